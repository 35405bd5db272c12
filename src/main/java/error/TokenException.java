/*
 * A checked SdkException subtype that requires a message, a display mode and a detail string.
 */
package error;

public class TokenException extends SdkException {
    public TokenException(String message, ErrorDisplayMode type, String detail) {
        super(message, type, detail);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
