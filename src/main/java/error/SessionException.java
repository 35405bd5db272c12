/*
 * A checked SdkException subtype that requires a message, a display mode and a detail string.
 */
package error;

public class SessionException extends SdkException {
    public SessionException(String message, ErrorDisplayMode type, String detail) {
        super(message, type, detail);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
