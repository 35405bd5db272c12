/*
 * A GeneralException subtype marked as EmptyDataError that carries a retry flag alongside its
 * message and display mode.
 */
package error;

public class DownloadException extends GeneralException implements EmptyDataError {
    /**
     * False for the no-argument constructor; only the three-argument constructor sets it.
     */
    public boolean retryable = false;

    public DownloadException() {
    }

    public DownloadException(boolean retry, String message, ErrorDisplayMode type) {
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
