/*
 * A checked SdkException subtype built from a message alone, or from a message with a display mode
 * and a detail.
 */
package error;

public class ServerException extends SdkException {
    /**
     * Keeps the default ERROR_NONE mode and a null detail.
     */
    public ServerException(String message) {
        super(message);
    }

    public ServerException(String message, ErrorDisplayMode type, String detail) {
        super(message, type, detail);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
