package app.decode;

/**
 * Outcome of one run of a block decoder: the result it produced, if any, and whether decoding of
 * the segment is finished.
 */
public final class StepResult {

    public final DecodeResult result;

    public final boolean finished;

    public StepResult(final boolean finished) {
        this(null, finished);
    }

    public StepResult(final DecodeResult result, final boolean finished) {
        this.result = result;
        this.finished = finished;
    }

    public DecodeResult getResult() {
        return result;
    }

    public boolean isFinished() {
        return finished;
    }
}
