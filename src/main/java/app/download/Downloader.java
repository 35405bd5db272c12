/*
 * Contract for saving a URL's content to a path, with error, progress and completion callbacks.
 */
package app.download;

public interface Downloader {

    interface DownloadListener {
        void onError(Exception e);

        void onProgress(int current, int total);

        void onComplete(String url, String fileName);
    }

    void download (String url, String savePath);


}
