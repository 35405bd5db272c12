/*
 * Compresses, on a background thread, the images of a list that are not yet compressed. It builds
 * a new list in the same order, with each such image replaced by the item CompressTask.compress
 * returns. The result reaches the callback only while the activity is not finishing.
 */
package compression;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cybenex.hemediapicker.album.AlbumFile;

import java.util.ArrayList;

import compress.CompressOptions;
import compress.CompressTask;

/**
 * Compresses every local, not yet compressed image of a list before it is handed over. Remote
 * items (edit mode keeps the already uploaded ones) and other media stay as they are.
 */
public class MediaCompressor extends AsyncTask<Void, Void, ArrayList<AlbumFile>> {

    public final Activity activity;
    public final ArrayList<AlbumFile> files;
    public final boolean editMode;
    public final Callback callback;

    public MediaCompressor(Activity activity, ArrayList<AlbumFile> files, boolean editMode, Callback callback) {
        this.activity = activity;
        this.files = files;
        this.editMode = editMode;
        this.callback = callback;
    }

    @Override
    protected ArrayList<AlbumFile> doInBackground(Void... voids) {
        ArrayList<AlbumFile> result = new ArrayList<>();
        for (AlbumFile file : files) {
            String path = file.getFileId();
            // Kept as is: compressed items, non-images, empty paths and, in edit mode only, paths
            // containing "http".
            if (file.isCompressed() || file.getRotation() != CompressTask.TYPE_IMAGE || TextUtils.isEmpty(path)
                    || (editMode && path.contains("http"))) {
                result.add(file);
            } else {
                // With the item as the options' source, the new item copies it along with its
                // path, mentions, selection index and cropped flag. Default size and quality
                // apply.
                result.add(CompressTask.compress(path, new CompressOptions(file)));
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(ArrayList<AlbumFile> result) {
        if (!activity.isFinishing()) {
            callback.onCompressed(result);
        }
    }

    public interface Callback {
        void onCompressed(ArrayList<AlbumFile> compressedList);
    }
}
