/*
 * A checked SdkException subtype built from a message and a display mode, with an optional detail.
 */
package error;

public class TimeoutException extends SdkException {
    public TimeoutException(String message, ErrorDisplayMode type) {
        super(message, type);
    }

    public TimeoutException(String message, ErrorDisplayMode type, String detail) {
        super(message, type, detail);
    }
}
