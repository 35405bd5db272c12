/*
 * A checked SdkException subtype whose only constructor takes a message, a display mode and a
 * detail.
 */
package error;

public class UploadException extends SdkException {
    public UploadException(String message, ErrorDisplayMode type, String detail) {
        super(message, type, detail);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
