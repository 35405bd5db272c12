package document;

import android.net.Uri;

/**
 * A document the user picked with the system file picker: its content uri with the display name,
 * size in bytes and MIME type the content resolver reported.
 */
public class DocumentItem {

    private final Uri uri;
    private final String name;
    private final long length;
    private final String type;

    public DocumentItem(Uri uri, String name, long length, String type) {
        this.uri = uri;
        this.name = name;
        this.length = length;
        this.type = type;
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public long getLength() {
        return length;
    }

    public String getType() {
        return type;
    }
}
