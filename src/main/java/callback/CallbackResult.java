package callback;

/**
 * What a picker callback gives back to the helper that called it. The callbacks have nothing to
 * report, so they return null.
 */
public final class CallbackResult {

    private CallbackResult() {
    }
}
