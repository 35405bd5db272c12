/*
 * A checked SdkException subtype that requires a message, a display mode and a detail string.
 */
package error;

public class PaymentException extends SdkException {
    public PaymentException(String message, ErrorDisplayMode type, String detail) {
        super(message, type, detail);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
