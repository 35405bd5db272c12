/*
 * Holds four wildcard MIME patterns and a static flag, false by default.
 */
package app.mime;

public class MimeTypes {
    public static final String[] mimeTypes = {"text/*", "application/*", "image/*", "audio/*"};

    public static boolean enabled = false;
}
