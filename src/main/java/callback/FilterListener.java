package callback;

/**
 * Told when a filter sheet is closed without a choice.
 */
public interface FilterListener {
    void onDismiss();
}
