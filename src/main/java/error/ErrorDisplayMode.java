/*
 * Display modes that an SdkException or a WrappedException can carry; ERROR_NONE is the default
 * for both.
 */
package error;

public enum ErrorDisplayMode {
    ERROR_VIEW("view"),
            ERROR_ALERT("alert"),
            ERROR_TOAST("toast"),
            ERROR_LOG("log"),
            ERROR_NONE("none");

    /**
     * The label argument is not stored, so no constant holds its string.
     */
    ErrorDisplayMode(String name) {
    }
}
