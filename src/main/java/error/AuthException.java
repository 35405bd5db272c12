/*
 * A checked SdkException subtype built only from a message and a display mode, adding no state of
 * its own.
 */
package error;

public class AuthException extends SdkException {
    public AuthException(String message, ErrorDisplayMode type) {
        super(message, type);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
