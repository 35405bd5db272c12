package loading;

import android.app.Activity;
import android.media.MediaScannerConnection;

/**
 * Adds a new media file (a crop, a trim, a recording) to the device's media store so that it
 * shows in the album.
 */
public class Loader {

    public final Activity activity;

    public Loader(Activity activity) {
        this.activity = activity;
    }

    public void load(String path) {
        MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{path}, null, null);
    }
}
