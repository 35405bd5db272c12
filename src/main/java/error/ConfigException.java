/*
 * A checked SdkException subtype with one constructor that takes a message and a display mode.
 */
package error;

public class ConfigException extends SdkException {
    public ConfigException(String message, ErrorDisplayMode type) {
        super(message, type);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
