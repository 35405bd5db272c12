/*
 * Streams one file into an OkHttp request and reports its progress to an UploadCallback, passing
 * along the message and ResultReceiver the body was built with. writeTo counts bytes for this file
 * alone and posts a ProgressUpdate to the main thread per 2048-byte chunk. ProgressUpdate sends
 * onComplete at 100 percent, onProgress below that, and onFailure when the total is zero.
 */
package com.cybenex.network;

import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.cybenex.chat.new_models.MessageHistory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ProgressFileBody extends RequestBody {
    public ResultReceiver resultReceiver;
    public MessageHistory message;
    public File file;
    public UploadCallback listener;

    public ProgressFileBody(MessageHistory message, ResultReceiver resultReceiver, File file, UploadCallback listener) {
        this.resultReceiver = resultReceiver;
        this.message = message;
        this.file = file;
        this.listener = listener;
        // onStart runs from the constructor on the constructing thread, before any byte is
        // written. A null listener throws here.
        listener.onStart();
    }

    @Override
    public long contentLength() throws IOException {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("*" + "/" + "*");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = file.length();
        byte[] buffer = new byte[2048];
        FileInputStream in = new FileInputStream(file);
        try {
            Handler updater = new Handler(Looper.getMainLooper());

            // The count is local to each writeTo call, so if OkHttp writes the body again it
            // starts over at zero.
            long bytesSent = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                // update progress on UI thread
                bytesSent = bytesSent + read;

                sink.write(buffer, 0, read);
                updater.post(new ProgressUpdate(bytesSent, fileLength));
            }
        } finally {
            in.close();
        }
    }

    public class ProgressUpdate implements Runnable {
        public long uploaded;
        public long total;

        public ProgressUpdate(long uploaded, long total) {
            this.uploaded = uploaded;
            this.total = total;
        }

        @Override
        public void run() {
            try {
                // Example: 1024 of 4096 bytes gives 25.
                double percent = (int) ((double) uploaded / (double) total * 100.0);
                // A zero total throws ArithmeticException here, which is reported as
                // onFailure.
                long progressPercent = 100 * uploaded / total;
                // Reaching 100 calls onComplete instead of onProgress. The percent is floored, so
                // this fires only on the chunk that ends the file. An empty file writes no chunk
                // and never completes.
                if ((int) percent == 100) {
                    listener.onComplete(message, resultReceiver);
                } else {
                    listener.onProgress(message, resultReceiver, (int) percent);
                }
            } catch (ArithmeticException e) {
                listener.onFailure();
                e.printStackTrace();
            }
        }
    }

    public interface UploadCallback {
        void onProgress(MessageHistory message, ResultReceiver resultReceiver, int progress);

        void onFailure();

        void onComplete(MessageHistory message, ResultReceiver resultReceiver);

        void onStart();
    }
}
