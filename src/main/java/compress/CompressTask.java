package compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.cybenex.hemediapicker.album.AlbumFile;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Turns local file paths into picker items. Images (except GIFs) are scaled down and re-encoded
 * as JPEG into new files; videos, GIFs and other files are used as they are.
 */
public class CompressTask extends AsyncTask<String, Void, ArrayList<AlbumFile>> {

    /** Media types kept in AlbumFile.rotation, as the picker screens read them. */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_GIF = 3;

    public final CompressOptions options;
    public final CompressListener listener;

    public CompressTask(CompressOptions options, CompressListener listener) {
        this.options = options;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected ArrayList<AlbumFile> doInBackground(String... paths) {
        ArrayList<AlbumFile> files = new ArrayList<>();
        for (String path : paths) {
            if (!TextUtils.isEmpty(path)) {
                files.add(compress(path, options));
            }
        }
        return files;
    }

    @Override
    protected void onPostExecute(ArrayList<AlbumFile> files) {
        if (listener != null) {
            listener.onCompressed(files);
        }
    }

    /** Media type of a file by its extension: GIF, video or image. */
    public static int mediaTypeOf(String path) {
        String mimeType = mimeTypeOf(path);
        if (mimeType == null) {
            return TYPE_IMAGE;
        }
        if (mimeType.equals("image/gif")) {
            return TYPE_GIF;
        }
        return mimeType.startsWith("video/") ? TYPE_VIDEO : TYPE_IMAGE;
    }

    public static String mimeTypeOf(String path) {
        String extension = extensionOf(path);
        return extension.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public static String extensionOf(String path) {
        int dot = path.lastIndexOf('.');
        return dot == -1 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * Builds the item for one file, compressing an image first. The item keeps the caption,
     * mentions and flags of the options' source item.
     */
    public static AlbumFile compress(String path, CompressOptions options) {
        int type = mediaTypeOf(path);
        String output = path;
        if (type == TYPE_IMAGE) {
            output = compressImage(path, options);
        }
        AlbumFile file = options != null && options.source != null ? new AlbumFile(options.source) : new AlbumFile();
        if (options != null && options.source != null) {
            file.setPath(options.source.getPath());
            file.setMentionedUsers(options.source.getMentionedUsers());
            file.setSelectionIndex(options.source.getSelectionIndex());
            file.setCropped(options.source.isCropped());
        }
        File source = new File(output);
        file.setFileId(output);
        file.setUrl(output);
        file.setName(source.getName());
        file.setFolderName(extensionOf(output));
        file.setMimeType(mimeTypeOf(output));
        file.setSize(source.length());
        file.setLastModified(source.lastModified());
        file.setRotation(type);
        file.setCompressed(true);
        file.setEnabled(true);
        if (type == TYPE_VIDEO) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(output);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (duration != null) {
                    file.setDuration(Long.parseLong(duration));
                }
            } catch (Exception ignored) {
                // no duration for an unreadable video
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // nothing to release
                }
            }
        }
        return file;
    }

    /**
     * Scales the image so that its longest side is at most options.maxImageSide and writes it as
     * JPEG to a new file beside the temporary files. Returns the original path when the image
     * cannot be read or written.
     */
    public static String compressImage(String path, CompressOptions options) {
        int maxSide = options != null ? options.maxImageSide : 1920;
        int quality = options != null ? options.quality : 80;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return path;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        decode.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, decode);
        if (bitmap == null) {
            return path;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > maxSide) {
            float scale = maxSide / (float) longest;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        try {
            File out = File.createTempFile("IMG_", ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            }
            return out.getPath();
        } catch (Exception e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }

    public interface CompressListener {
        void onStart();

        void onCompressed(ArrayList<AlbumFile> data);
    }
}
