package compress;

import android.os.AsyncTask;

import com.cybenex.hemediapicker.album.AlbumFile;

/**
 * Compresses one edited file (a cropped image or a trimmed video) and hands back the item that
 * replaces the edited one.
 */
public class FileCompressTask extends AsyncTask<String, Void, AlbumFile> {

    public final CompressOptions options;
    public final Callback callback;

    public FileCompressTask(CompressOptions options, Callback callback) {
        this.options = options;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.showConverting();
    }

    @Override
    protected AlbumFile doInBackground(String... paths) {
        return CompressTask.compress(paths[0], options);
    }

    @Override
    protected void onPostExecute(AlbumFile file) {
        callback.replaceCurrentFile(file);
    }

    public interface Callback {
        void showConverting();

        void replaceCurrentFile(AlbumFile mediaFile);
    }
}
