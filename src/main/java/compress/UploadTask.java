/*
 * Gives each local video item of a list a JPEG thumbnail in the app's cache directory, on a
 * background thread. onPreExecute calls showThumbnailLoading on the main thread. doInBackground
 * changes the items in place. onPostExecute passes that same list object to onCompressed.
 */
package compress;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cybenex.hemediapicker.album.AlbumFile;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Makes the checked items ready to hand over: every local video gets a thumbnail image file.
 * Items that are already remote (edit mode) are passed on unchanged.
 */
public class UploadTask extends AsyncTask<String, Void, ArrayList<AlbumFile>> {

    public final Activity activity;
    public final ArrayList<AlbumFile> files;
    public final boolean editMode;
    public final Callback callback;

    public UploadTask(Activity activity, ArrayList<AlbumFile> files, boolean editMode, Callback callback) {
        this.activity = activity;
        this.files = files;
        this.editMode = editMode;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.showThumbnailLoading();
    }

    @Override
    protected ArrayList<AlbumFile> doInBackground(String... params) {
        for (AlbumFile file : files) {
            String path = file.getFileId();
            // Rotation holds the media type that CompressTask.compress set. An item is skipped
            // unless it is a video with a non-empty path that has no "http" in it and no thumbnail
            // yet, so a second run does not redo finished items.
            if (file.getRotation() != CompressTask.TYPE_VIDEO || TextUtils.isEmpty(path) || path.contains("http")
                    || !TextUtils.isEmpty(file.getThumbnailPath())) {
                continue;
            }
            Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            if (thumbnail == null) {
                continue;
            }
            // The name comes from the video's file name, so /a/clip.mp4 gives thumb_clip.mp4.jpg
            // in the cache directory.
            File out = new File(activity.getCacheDir(), "thumb_" + new File(path).getName() + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                // Set only when writing the JPEG did not throw.
                file.setThumbnailPath(out.getPath());
            } catch (Exception ignored) {
                // the item goes on without a thumbnail
            } finally {
                thumbnail.recycle();
            }
        }
        return files;
    }

    @Override
    protected void onPostExecute(ArrayList<AlbumFile> result) {
        callback.onCompressed(result);
    }

    public interface Callback {
        void showThumbnailLoading();

        void onCompressed(ArrayList<AlbumFile> checkedList);
    }
}
