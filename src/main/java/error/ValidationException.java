/*
 * A GeneralException subtype built from a message and a display mode, adding no state.
 */
package error;

public class ValidationException extends GeneralException {

    public ValidationException(String message, ErrorDisplayMode type) {
        super(message, type);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
