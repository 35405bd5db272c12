/*
 * Loads the folders for one media type on a background thread and marks previously selected items
 * as selected inside them. It then hands the folders and the matched selections to a callback on
 * the UI thread. The constructor used decides which selection list and which callback are set.
 * mediaType then picks both the folder getter in doInBackground and the callback in onPostExecute,
 * so it must agree with that constructor. doInBackground searches only the first returned folder,
 * flags each match as selected and collects it into a FolderResult, which onPostExecute unpacks.
 */
package app.media;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.AlbumFolder;
import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.hemediapicker.album.DocFile;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Load the album files in the album folder.</p>
 * Also supports audio and doc files.
 */
public class GifLoadTask extends AsyncTask<Void, Void, GifLoadTask.FolderResult> {

    /**
     * Caller's earlier selections for album types 0, 1, 2 and 5; null when the audio or doc
     * constructor was used.
     */
    public List<AlbumFile> albumFiles;

    public List<AudioFile> audioFiles;

    public List<DocFile> docFiles;

    /**
     * Chooses the folder getter and the result kind: 3 means audio, 4 means docs, and 0, 1, 2 and
     * 5 mean album files. Any other value throws in doInBackground.
     */
    public int mediaType;

    public GifLoadConfig folderSource;
    public GifLoadListener albumCallback;
    public RecorderLoadListener audioCallback;
    public DocCallback docCallback;

    /**
     * Album constructor; the audio and doc fields stay null, so mediaType must be 0, 1, 2 or 5, or
     * onPostExecute calls a null callback.
     */
    public GifLoadTask(int mediaType, List<AlbumFile> selectedFiles, GifLoadConfig folderSource, GifLoadListener callback) {
        this.mediaType = mediaType;
        this.albumFiles = selectedFiles;
        this.folderSource = folderSource;
        this.albumCallback = callback;
    }

    /**
     * Audio constructor; mediaType must be 3 for onPostExecute to reach audioCallback.
     */
    public GifLoadTask(int mediaType, List<AudioFile> selectedFiles, GifLoadConfig folderSource, RecorderLoadListener callback) {
        this.mediaType = mediaType;
        this.audioFiles = selectedFiles;
        this.folderSource = folderSource;
        this.audioCallback = callback;
    }

    /**
     * Doc constructor; mediaType must be 4 for onPostExecute to reach docCallback.
     */
    public GifLoadTask(int mediaType, List<DocFile> selectedDocs, GifLoadConfig folderSource, DocCallback callback) {
        this.mediaType = mediaType;
        this.docFiles = selectedDocs;
        this.folderSource = folderSource;
        this.docCallback = callback;
    }

    /**
     * Runs on the AsyncTask worker thread, so folder loading stays off the UI thread; the returned
     * FolderResult is passed to onPostExecute.
     */
    @Override
    public FolderResult doInBackground(Void... params) {
        ArrayList<AlbumFolder> pickerFolders;
        switch (mediaType) {
            case 5:
                pickerFolders = folderSource.getAlbumFolders();
                break;
            case 4:
                pickerFolders = folderSource.getDocFolders();
                break;
            case 1:
                pickerFolders = folderSource.getFileFolders();
                break;
            case 2:
                pickerFolders = folderSource.getStockFolders();
                break;
            case 0:
                pickerFolders = folderSource.getCameraFolders();
                break;
            case 3:
                pickerFolders = folderSource.getAudioFolders();
                break;
            default:
                // An unknown media type stops here instead of returning a result with no folders.
                throw new AssertionError("This should not be the case.");
        }

        // Type 3 holds audio files, type 4 doc files, all other types album files.
        FolderResult folderResult = new FolderResult();
        switch (mediaType) {
            case 3:
                ArrayList<AudioFile> audioFilesList = new ArrayList<>();

                if(audioFiles != null && !audioFiles.isEmpty()) {
                    // Only the first folder is searched, so at least one folder must exist
                    // whenever selections are given.
                    List<AudioFile> audios = pickerFolders.get(0).getAudioFiles();

                    // Compares every selection with every folder entry. Each equal folder entry is
                    // flagged and appended, so duplicates in either list give repeated entries in
                    // the result.
                    for (AudioFile selectedAudio : audioFiles) {
                        for (int j = 0; j < audios.size(); j++) {
                            AudioFile folderAudio = audios.get(j);
                            if(selectedAudio.equals(folderAudio)) {
                                folderAudio.setSelected(true);
                                audioFilesList.add(folderAudio);
                            }
                        }
                    }
                }

                // Folders are set even when nothing was selected, so the callback receives an
                // empty selection list rather than null.
                FolderResult.setFolders(folderResult, pickerFolders);
                FolderResult.setAudios(folderResult, audioFilesList);
                break;

            case 4:
                ArrayList<DocFile> docFileList = new ArrayList<>();

                if(docFiles != null && !docFiles.isEmpty()) {
                    List<DocFile> folderDocs = pickerFolders.get(0).getDocFiles();

                    for (DocFile selectedDoc : docFiles) {
                        for (int j = 0; j < folderDocs.size(); j++) {
                            DocFile folderDoc = folderDocs.get(j);
                            // Docs match by subject rather than by equals. For example, a selected
                            // doc with subject "Report" marks every folder doc whose subject is
                            // "Report".
                            if(selectedDoc.getSubject().equals(folderDoc.getSubject())) {
                                folderDoc.setSelected(true);

                                // The matched folder doc takes the selected doc's extension, or an
                                // empty string when that extension is null or empty, replacing
                                // whatever the folder doc had.
                                if (!TextUtils.isEmpty(selectedDoc.getExtension()))
                                    folderDoc.setExtension(selectedDoc.getExtension());
                                else folderDoc.setExtension("");

                                docFileList.add(folderDoc);
                            }
                        }
                    }
                }

                FolderResult.setFolders(folderResult, pickerFolders);
                FolderResult.setDocs(folderResult, docFileList);
                break;

            case 0:
            case 1:
            case 2:
            case 5:
                ArrayList<AlbumFile> albumFileList = new ArrayList<>();

                if(albumFiles != null && !albumFiles.isEmpty()) {
                    List<AlbumFile> folderFiles = pickerFolders.get(0).getFiles();

                    for (AlbumFile selectedFile : albumFiles) {

                        // Remote files are not in the local folders, so they are kept selected as they are.
                        if (selectedFile != null && !TextUtils.isEmpty(selectedFile.getFileId()) && selectedFile.getFileId().contains("http")) {
                            selectedFile.setSelected(true);
                            selectedFile.setSelectionIndex(selectedFile.getSelectionIndex());
                            albumFileList.add(selectedFile);
                        }

                        for (int j = 0; j < folderFiles.size(); j++) {
                            AlbumFile folderFile = folderFiles.get(j);
                            // Local items match by URL; a selection with a null URL matches
                            // nothing here.
                            if(selectedFile.getUrl() != null && selectedFile.getUrl().equals(folderFile.getUrl())) {
                                folderFile.setSelected(true);
                                // The folder entry takes the selection's index, so the order in
                                // which items were picked carries over to the reloaded entries.
                                folderFile.setSelectionIndex(selectedFile.getSelectionIndex());
                                albumFileList.add(folderFile);
                            }
                        }
                    }
                }

                // All four album types share this branch; only the folder getter called earlier
                // differs between them.
                FolderResult.setFolders(folderResult, pickerFolders);
                FolderResult.setAlbums(folderResult, albumFileList);
                break;

            default:
                break;
        }

        return folderResult;
    }

    /**
     * Runs on the UI thread after doInBackground. Each case reads only the list that
     * doInBackground filled for the same mediaType.
     */
    @Override
    public void onPostExecute(FolderResult result) {
        switch (mediaType) {
            case 3:
                audioCallback.onAudiosLoaded(FolderResult.getFolders(result), FolderResult.getAudios(result));
                break;

            case 4:
                docCallback.onDocsLoaded(FolderResult.getFolders(result), FolderResult.getDocs(result));
                break;

            case 0:
            case 1:
            case 2:
            case 5:
                albumCallback.onAlbumsLoaded(FolderResult.getFolders(result), FolderResult.getAlbums(result));
                break;
            default:
                break;
        }
    }

    /**
     * Album load callback.
     */
    public interface GifLoadListener {
        /**
         * After the album load completes.
         * @param albumFolders folders.
         * @param selected album results of selection.
         */
        void onAlbumsLoaded(ArrayList<AlbumFolder> albumFolders, ArrayList<AlbumFile> selected);
    }

    /**
     * Audio load callback.
     */
    public interface RecorderLoadListener {
        /**
         * After the audio file load completes.
         * @param albumFolders folders.
         * @param selected audio file results of selection.
         */
        void onAudiosLoaded(ArrayList<AlbumFolder> albumFolders, ArrayList<AudioFile> selected);
    }


    /**
     * Doc file load callback.
     */
    public interface DocCallback {
        /**
         * After the doc file load completes.
         *
         * @param albumFolders folders.
         * @param selected doc file results of selection.
         */
        void onDocsLoaded(ArrayList<AlbumFolder> albumFolders, ArrayList<DocFile> selected);
    }

    /**
     * The result of a folder.
     */
    public static class FolderResult {
        /**
         * Only folders and the one list for the task's media type are filled; the other lists stay
         * null.
         */
        public ArrayList<AlbumFolder> folders;
        public ArrayList<AlbumFile> albums;
        public ArrayList<AudioFile> audios;
        public ArrayList<DocFile> docs;

        public static ArrayList<AlbumFolder> getFolders(FolderResult result) {
            return result.folders;
        }

        /**
         * Each setter returns the value it assigned, which the calls in doInBackground ignore.
         */
        public static ArrayList<AlbumFolder> setFolders(FolderResult result, ArrayList<AlbumFolder> folders) {
            return result.folders = folders;
        }

        public static ArrayList<AlbumFile> getAlbums(FolderResult result) {
            return result.albums;
        }

        public static ArrayList<AlbumFile> setAlbums(FolderResult result, ArrayList<AlbumFile> albums) {
            return result.albums = albums;
        }

        public static ArrayList<AudioFile> getAudios(FolderResult result) {
            return result.audios;
        }

        public static ArrayList<AudioFile> setAudios(FolderResult result, ArrayList<AudioFile> audios) {
            return result.audios = audios;
        }

        public static ArrayList<DocFile> getDocs(FolderResult result) {
            return result.docs;
        }

        public static ArrayList<DocFile> setDocs(FolderResult result, ArrayList<DocFile> docs) {
            return result.docs = docs;
        }
    }
}
