/*
 * Queries the Android media store for images, videos, GIFs, audio or documents and groups the rows
 * into picker folders. Each public getter collects raw items into one list through readSafely and
 * a query method. toFolders then builds the result: an all-items folder first, then one folder for
 * each parent directory name, in order of first appearance. All queries run synchronously on the
 * caller's thread.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.AlbumFolder;
import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.hemediapicker.album.DocFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import compress.CompressTask;

/**
 * Reads the device's media store into folders for the picker. Every list starts with a folder
 * holding all items, newest first, followed by one folder per directory. The reads run on the
 * caller's thread; without read access only the empty first folder is returned.
 */
public class GifLoadConfig {

    /**
     * Used only to reach the content resolver.
     */
    public final Context context;

    public GifLoadConfig(Context context) {
        this.context = context;
    }

    /** Images. */
    public ArrayList<AlbumFolder> getCameraFolders() {
        List<Object> items = new ArrayList<>();
        readSafely(() -> queryAlbum(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, items));
        return toFolders(items);
    }

    /** Videos. */
    public ArrayList<AlbumFolder> getFileFolders() {
        List<Object> items = new ArrayList<>();
        readSafely(() -> queryAlbum(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, items));
        return toFolders(items);
    }

    /** Images and videos. */
    public ArrayList<AlbumFolder> getStockFolders() {
        List<Object> items = new ArrayList<>();
        // Each query is wrapped on its own, so a refused image read still lets the video read run.
        readSafely(() -> queryAlbum(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, items));
        readSafely(() -> queryAlbum(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, items));
        // Each query already returns newest first; this merges the two lists by date added,
        // descending. The sort is stable, so an image and a video with equal dates keep the image
        // first.
        Collections.sort(items, (a, b) -> Long.compare(((AlbumFile) b).getDateAdded(), ((AlbumFile) a).getDateAdded()));
        return toFolders(items);
    }

    /** GIF images. */
    public ArrayList<AlbumFolder> getAlbumFolders() {
        List<Object> items = new ArrayList<>();
        // Passing a MIME type makes queryAlbum add a selection on the mime_type column.
        readSafely(() -> queryAlbum(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/gif", items));
        return toFolders(items);
    }

    /** Audio files. */
    public ArrayList<AlbumFolder> getAudioFolders() {
        List<Object> items = new ArrayList<>();
        readSafely(() -> queryAudio(items));
        return toFolders(items);
    }

    /** Documents (PDF, Office, text and zip files). */
    public ArrayList<AlbumFolder> getDocFolders() {
        List<Object> items = new ArrayList<>();
        readSafely(() -> queryDocuments(items));
        return toFolders(items);
    }

    /** Without read access to the media store the lists stay empty. */
    private void readSafely(Runnable read) {
        // Only SecurityException is caught; any other failure reaches the caller.
        try {
            read.run();
        } catch (SecurityException e) {
            // no permission to read the media store: nothing to list
        }
    }

    private ArrayList<AlbumFolder> toFolders(List<Object> items) {
        // The all-items folder has an empty name and starts selected.
        AlbumFolder all = new AlbumFolder();
        all.setName("");
        all.setSelected(true);
        // Folders are keyed by the parent directory's name alone, so /a/Camera and /b/Camera share
        // one folder. Insertion order keeps folders in the order their first item appears, so with
        // newest-first input the folder holding the newest item comes first.
        LinkedHashMap<String, AlbumFolder> byDirectory = new LinkedHashMap<>();
        for (Object item : items) {
            // For album items the file id holds the path, as set in queryAlbum.
            String path = item instanceof AlbumFile ? ((AlbumFile) item).getFileId()
                    : item instanceof AudioFile ? ((AudioFile) item).getPath() : ((DocFile) item).getPath();
            File parent = new File(path).getParentFile();
            // A path with no parent falls into a folder with an empty name.
            String directory = parent == null ? "" : parent.getName();
            AlbumFolder folder = byDirectory.get(directory);
            if (folder == null) {
                folder = new AlbumFolder();
                folder.setName(directory);
                byDirectory.put(directory, folder);
            }
            // Each item goes into both the all-items folder and its directory folder, through the
            // add method for its type.
            for (AlbumFolder target : new AlbumFolder[]{all, folder}) {
                if (item instanceof AlbumFile) {
                    target.addFile((AlbumFile) item);
                } else if (item instanceof AudioFile) {
                    target.addAudioFile((AudioFile) item);
                } else {
                    target.addDocFile((DocFile) item);
                }
            }
        }
        ArrayList<AlbumFolder> folders = new ArrayList<>();
        folders.add(all);
        // The all-items folder is always first, even when no item was found.
        folders.addAll(byDirectory.values());
        return folders;
    }

    private void queryAlbum(Uri uri, String mimeType, List<Object> out) {
        // The video URI selects the video columns; any other URI reads the image columns.
        boolean video = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // Column order matters, because the cursor is read by index: 0 to 6, plus 7 for duration
        // on video rows.
        String[] columns = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT};
        // With no MIME type, both the selection and its arguments stay null, so every row of the
        // URI is returned.
        String selection = mimeType == null ? null : MediaStore.MediaColumns.MIME_TYPE + "=?";
        String[] args = mimeType == null ? null : new String[]{mimeType};
        try (Cursor cursor = context.getContentResolver().query(uri, columns, selection, args,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            // A null cursor ends the loop at once, and try-with-resources skips close on a null
            // resource.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a file path are skipped, because the path serves as both the file
                // id and the url.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                AlbumFile file = new AlbumFile();
                file.setFileId(path);
                file.setUrl(path);
                file.setName(cursor.getString(1));
                file.setMimeType(cursor.getString(2));
                file.setSize(cursor.getLong(3));
                // Date added is kept as the media store gives it; getStockFolders sorts on this
                // value.
                file.setDateAdded(cursor.getLong(4));
                file.setWidth(cursor.getLong(5));
                file.setHeight(cursor.getLong(6));
                // The folder name field receives the file extension from CompressTask.extensionOf.
                file.setFolderName(CompressTask.extensionOf(path));
                file.setEnabled(true);
                // The rotation field carries the media type constant: TYPE_VIDEO for video rows,
                // TYPE_GIF for image/gif and TYPE_IMAGE for other images.
                if (video) {
                    file.setRotation(CompressTask.TYPE_VIDEO);
                    file.setDuration(cursor.getLong(7));
                } else {
                    file.setRotation("image/gif".equals(file.getMimeType()) ? CompressTask.TYPE_GIF : CompressTask.TYPE_IMAGE);
                }
                out.add(file);
            }
        }
    }

    private void queryAudio(List<Object> out) {
        // The indexes 0 to 5 read in the loop follow this column order.
        String[] columns = {MediaStore.Audio.AudioColumns.DATA, MediaStore.Audio.AudioColumns.TITLE,
                MediaStore.Audio.AudioColumns.DISPLAY_NAME, MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.DURATION};
        // Rows are sorted newest first by date added, though that column is not read.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Audio.AudioColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Rows with no path are dropped before an AudioFile is built.
                if (TextUtils.isEmpty(cursor.getString(0))) {
                    continue;
                }
                AudioFile file = new AudioFile();
                file.setPath(cursor.getString(0));
                file.setTitle(cursor.getString(1));
                file.setDisplayName(cursor.getString(2));
                file.setAlbum(cursor.getString(3));
                file.setArtist(cursor.getString(4));
                file.setDuration(cursor.getLong(5));
                out.add(file);
            }
        }
    }

    private void queryDocuments(List<Object> out) {
        String[] mimeTypes = {"application/pdf", "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "text/plain", "application/zip"};
        // Builds one placeholder for each MIME type: with the nine types above it reads mime_type
        // IN (?,?,?,?,?,?,?,?,?), and the array is passed as the arguments.
        StringBuilder selection = new StringBuilder(MediaStore.Files.FileColumns.MIME_TYPE + " IN (");
        for (int i = 0; i < mimeTypes.length; i++) {
            selection.append(i == 0 ? "?" : ",?");
        }
        selection.append(")");
        String[] columns = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), columns,
                selection.toString(), mimeTypes, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                DocFile file = new DocFile();
                file.setPath(path);
                // An empty display name falls back to the last part of the path.
                file.setName(!TextUtils.isEmpty(cursor.getString(1)) ? cursor.getString(1) : new File(path).getName());
                file.setMimeType(cursor.getString(2));
                file.setExtension(CompressTask.extensionOf(path));
                file.setSize(cursor.getLong(3));
                // DATE_MODIFIED is in seconds, so it is scaled to milliseconds; for example, 5
                // becomes 5000.
                file.setLastModified(cursor.getLong(4) * 1000L);
                // Subject, description and summary are filled with the path, the extension and the
                // MIME type.
                file.setSubject(path);
                file.setDescription(file.getExtension());
                file.setSummary(file.getMimeType());
                out.add(file);
            }
        }
    }
}
