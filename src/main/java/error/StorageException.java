/*
 * A checked SdkException subtype built from a message and a display mode.
 */
package error;

public class StorageException extends SdkException {
    public StorageException(String message, ErrorDisplayMode type) {
        super(message, type);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
