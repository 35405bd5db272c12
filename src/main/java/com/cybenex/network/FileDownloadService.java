/*
 * Runs each download request on its own background thread inside a started service and reports the
 * outcome through a ResultReceiver. FileDownloader.start packs a DownloadRequest and a main-looper
 * ResultReceiver into an Intent. onStartCommand rebuilds the request from the same extra keys and
 * calls download, which streams the url to the file path, can extract a zip with unzip, and sends
 * the STATUS_ codes back. The receiver turns those codes into DownloadListener calls, so the extra
 * keys and status values on both sides must stay in step.
 */
package com.cybenex.network;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads one file per request in the background and reports start, progress (percent),
 * completion and failure to the request's listener on the main thread. A downloaded zip file can
 * be extracted into a folder of its own.
 */
public class FileDownloadService extends Service {

    /**
     * Result codes passed through ResultReceiver.send. The receiver in FileDownloader.start maps
     * them back, and any code other than the first three, including 4, becomes onDownloadFailed.
     */
    private static final int STATUS_STARTED = 1;
    private static final int STATUS_PROGRESS = 2;
    private static final int STATUS_COMPLETED = 3;
    private static final int STATUS_FAILED = 4;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null refuses binding.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent can arrive when the system restarts the service. There is no request to
        // run then, so this start id is stopped at once.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        DownloadRequest request = new DownloadRequest(intent.getStringExtra("url"), intent.getStringExtra("filePath"));
        request.setUnzip(intent.getBooleanExtra("unzip", false));
        request.setOverwrite(intent.getBooleanExtra("overwrite", false));
        request.setUnzipPath(intent.getStringExtra("unzipPath"));
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        // Each start gets its own thread, so several downloads can run at once. stopSelf(startId)
        // stops the service only when startId is the most recent start, so a download that
        // finishes does not end one started later.
        new Thread(() -> {
            download(request, receiver);
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    /**
     * A request without a receiver still downloads, but its reports are dropped.
     */
    private static void send(ResultReceiver receiver, int status, Bundle data) {
        if (receiver != null) {
            receiver.send(status, data);
        }
    }

    /**
     * Runs on the caller's thread and blocks until the transfer and any extraction finish.
     * STATUS_STARTED is sent first, then progress, then completed or failed.
     */
    static void download(DownloadRequest request, ResultReceiver receiver) {
        send(receiver, STATUS_STARTED, null);
        File file = new File(request.getFilePath());
        try {
            // An existing file is reused without network access unless overwrite is set. The unzip
            // step and the completed report still run for it.
            if (!file.exists() || request.isOverwrite()) {
                File parent = file.getParentFile();
                if (parent != null) {
                    // The mkdirs result is not checked. If the folder can't be made, opening the
                    // FileOutputStream throws and the request fails.
                    parent.mkdirs();
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                try {
                    // getContentLength returns -1 when the length is unknown or above
                    // Integer.MAX_VALUE. In that case no progress is reported.
                    int length = connection.getContentLength();
                    try (InputStream input = new BufferedInputStream(connection.getInputStream());
                         OutputStream output = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long total = 0;
                        // -1 is never a computed percent, so the first value, even 0, is always
                        // sent.
                        int lastPercent = -1;
                        int count;
                        while ((count = input.read(buffer)) != -1) {
                            output.write(buffer, 0, count);
                            total += count;
                            if (length > 0) {
                                // total is a long, so total * 100 cannot overflow an int. For
                                // example, 512000 of 2048000 bytes gives 25.
                                int percent = (int) (total * 100 / length);
                                // One message is sent per new percent value, not one per buffer
                                // read.
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    Bundle progress = new Bundle();
                                    progress.putInt("progress", percent);
                                    send(receiver, STATUS_PROGRESS, progress);
                                }
                            }
                        }
                    }
                } finally {
                    // disconnect runs even when reading or writing throws.
                    connection.disconnect();
                }
            }
            // Extraction needs all three: the flag, a target folder, and a name ending in .zip in
            // any letter case.
            if (request.isUnzip() && request.getUnzipPath() != null && file.getName().toLowerCase().endsWith(".zip")) {
                unzip(file, new File(request.getUnzipPath()));
            }
            Bundle done = new Bundle();
            done.putString("filePath", file.getPath());
            send(receiver, STATUS_COMPLETED, done);
        } catch (Exception e) {
            // Any exception, from the download or the extraction, deletes the file at the path,
            // including one that already existed, and reports failure without details.
            file.delete();
            send(receiver, STATUS_FAILED, null);
        }
    }

    /** Extracts the zip file into the folder; entries that would leave the folder are skipped. */
    static void unzip(File zip, File folder) throws Exception {
        folder.mkdirs();
        // The trailing separator makes the prefix test match only paths inside the folder. With
        // root /data/out/, the path /data/output/a does not match, and an entry that resolves to
        // /data/out itself is skipped too.
        String root = folder.getCanonicalPath() + File.separator;
        try (ZipInputStream input = new ZipInputStream(new java.io.FileInputStream(zip))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = input.getNextEntry()) != null) {
                // Entry names come from the archive. Canonicalizing resolves .. parts, so the
                // entry ../a.txt under /data/out becomes /data/a.txt and is skipped.
                File target = new File(folder, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (OutputStream output = new FileOutputStream(target)) {
                    int count;
                    // read on a ZipInputStream returns -1 at the end of the current entry, so this
                    // loop copies one entry. The buffer is reused across entries.
                    while ((count = input.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                    }
                }
            }
        }
    }

    /** What to download, where to save it and whether to extract it. */
    public static class DownloadRequest {
        private final String url;
        private final String filePath;
        /**
         * Only unzip, overwrite and unzipPath can change after construction. All three travel as
         * intent extras and default to false, false and null when absent.
         */
        private boolean unzip;
        private boolean overwrite;
        private String unzipPath;

        public DownloadRequest(String url, String filePath) {
            this.url = url;
            this.filePath = filePath;
        }

        public String getUrl() {
            return url;
        }

        public String getFilePath() {
            return filePath;
        }

        public boolean isUnzip() {
            return unzip;
        }

        public void setUnzip(boolean unzip) {
            this.unzip = unzip;
        }

        public boolean isOverwrite() {
            return overwrite;
        }

        /** With false, a file already at the path is kept and reported as downloaded. */
        public void setOverwrite(boolean overwrite) {
            this.overwrite = overwrite;
        }

        public String getUnzipPath() {
            return unzipPath;
        }

        public void setUnzipPath(String unzipPath) {
            this.unzipPath = unzipPath;
        }
    }

    /**
     * These callbacks run on the main thread, because start builds its ResultReceiver with a
     * main-looper Handler.
     */
    public interface DownloadListener {
        void onDownloadStarted();

        void onDownloadProgress(int progress);

        void onDownloadCompleted(String downloadedFilePath);

        void onDownloadFailed();
    }

    /** Starts a request in the service and hands its reports to the listener. */
    public static final class FileDownloader {
        private final DownloadRequest request;
        private final DownloadListener listener;

        private FileDownloader(DownloadRequest request, DownloadListener listener) {
            this.request = request;
            this.listener = listener;
        }

        public static FileDownloader create(DownloadRequest request, DownloadListener listener) {
            return new FileDownloader(request, listener);
        }

        public void start(Context context) {
            ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
                @Override
                protected void onReceiveResult(int status, Bundle data) {
                    switch (status) {
                        case STATUS_STARTED:
                            listener.onDownloadStarted();
                            break;
                        case STATUS_PROGRESS:
                            // Only progress and completed reports carry a Bundle; the other
                            // statuses send null. data is therefore read only in these two
                            // branches.
                            listener.onDownloadProgress(data.getInt("progress"));
                            break;
                        case STATUS_COMPLETED:
                            listener.onDownloadCompleted(data.getString("filePath"));
                            break;
                        // Covers STATUS_FAILED and any unknown code.
                        default:
                            listener.onDownloadFailed();
                            break;
                    }
                }
            };
            Intent intent = new Intent(context, FileDownloadService.class);
            intent.putExtra("url", request.getUrl());
            intent.putExtra("filePath", request.getFilePath());
            intent.putExtra("unzip", request.isUnzip());
            intent.putExtra("overwrite", request.isOverwrite());
            intent.putExtra("unzipPath", request.getUnzipPath());
            // The receiver travels inside the intent, and onStartCommand reads it back under the
            // same key.
            intent.putExtra("receiver", receiver);
            context.startService(intent);
        }
    }
}
