/*
 * A checked SdkException subtype created from a display mode, with or without a message.
 */
package error;

public class ParsingException extends SdkException {
    /**
     * The message stays null with this constructor.
     */
    public ParsingException(ErrorDisplayMode type) {
        super(type);
    }

    public ParsingException(String message, ErrorDisplayMode type) {
        super(message, type);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
