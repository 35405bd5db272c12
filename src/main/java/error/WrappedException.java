/*
 * Wraps a Throwable as its cause and tags it with a display mode; it is not an SdkException.
 */
package error;

public class WrappedException extends Throwable {

    public WrappedException(Throwable t, ErrorDisplayMode type) {
        super(t);
        this.type = type;
    }

    /**
     * This initializer runs before the constructor body, so the type passed to the constructor
     * replaces ERROR_NONE.
     */
    public ErrorDisplayMode type = ErrorDisplayMode.ERROR_NONE;

    public ErrorDisplayMode getType() {
        return type;
    }

    public ErrorDisplayMode setType(ErrorDisplayMode type) {
        return this.type = type;
    }

}
