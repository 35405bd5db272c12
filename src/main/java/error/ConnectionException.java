/*
 * A GeneralException subtype marked as EmptyDataError that also records whether the failed
 * operation may be retried.
 */
package error;

public class ConnectionException extends GeneralException implements EmptyDataError {
    /**
     * Stays false with the no-argument constructor; only the three-argument constructor sets it.
     */
    public boolean retryable = false;

    public ConnectionException() {
    }

    public ConnectionException(boolean retry, String message, ErrorDisplayMode type) {
        super(message, type);
        retryable = retry;
    }

    public boolean isRetryable() {
        return this.retryable;
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
