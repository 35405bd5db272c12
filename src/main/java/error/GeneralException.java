/*
 * Base for the retryable and validation errors; each constructor forwards to the matching
 * SdkException constructor.
 */
package error;

public class GeneralException extends SdkException {
    public GeneralException() {
        super();
    }

    public GeneralException(String message) {
        super(message);
    }

    /**
     * Sets the display mode but leaves the message null.
     */
    public GeneralException(ErrorDisplayMode type) {
        super(type);
    }

    public GeneralException(String message, ErrorDisplayMode type) {
        super(message, type);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
