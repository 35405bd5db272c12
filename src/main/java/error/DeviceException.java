/*
 * A checked SdkException subtype whose only constructor requires a message, a display mode and a
 * detail string.
 */
package error;

public class DeviceException extends SdkException {
    public DeviceException(String message, ErrorDisplayMode type, String detail) {
        super(message, type, detail);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
