/*
 * Root checked exception of the error package, pairing the standard message with a display mode
 * and an optional detail string. Subclasses choose which of the five constructors to expose.
 * Callers read these values back through getType and getDetail.
 */
package error;

public class SdkException extends Exception {
    /**
     * Defaults to ERROR_NONE; only the constructors that take a type, or setType, change it.
     */
    public ErrorDisplayMode type = ErrorDisplayMode.ERROR_NONE;
    /**
     * Null unless the three-argument constructor supplies it.
     */
    public String detail;

    public SdkException() {
        super();
    }

    public SdkException(String message) {
        super(message);
    }

    public SdkException(ErrorDisplayMode type) {
        super();
        this.type = type;
    }

    public SdkException(String message, ErrorDisplayMode type) {
        super(message);
        this.type = type;
    }

    public SdkException(String message, ErrorDisplayMode type, String detail) {
        super(message);
        this.type = type;
        this.detail = detail;
    }

    public String getDetail() {
        return this.detail;
    }

    public ErrorDisplayMode getType() {
        return type;
    }

    public void setType(ErrorDisplayMode type) {
        this.type = type;
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
