/*
 * Downloads a URL to a local file on a background thread and reports back through a listener.
 * download starts a new thread that opens the output file, reads the HTTP body in 1024-byte chunks
 * and writes them out, calling reportProgress after each span of more than 150 KB. It then
 * disconnects, closes the file and calls notifyComplete. Every notify method posts the listener
 * call to the handler, so callbacks run on the handler's thread, and without a handler none are
 * made. Malformed URLs and I/O failures go to notifyError, while any other exception is only
 * logged.
 */
package app.download;

import android.content.Context;
import android.os.Handler;

import com.cybenex.util.Utilities;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader implements Downloader {


    private Handler handler;
    /**
     * The constructor assigns the passed listener, or a no-op listener when the passed
     * listener is null.
     */
    private DownloadListener listener = new NoOpListener();


    public HttpDownloader( Context context, Handler handler, DownloadListener listener) {
        this.handler = handler;
        this.listener = listener != null ? listener : new NoOpListener();
    }

    @Override
    public void download( final String url, final String savePath) {
        // Each call starts its own thread, so download returns at once and two calls run their
        // transfers side by side.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int count;
                    File file = new File(savePath);
                    // The output file is created or truncated here, before the URL is parsed or
                    // the connection opened.
                    FileOutputStream output = new FileOutputStream(file);

                    URL downloadUrl = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) downloadUrl.openConnection();
                    // might be -1: server did not report the length
                    int lengthOfFile = connection.getContentLength();
    
                    // download the file
                    byte[] data = new byte[1024];
                    InputStream input = new BufferedInputStream(connection.getInputStream());


                    int total = 0;
                    int diff = 0;
                    // report progress roughly every 150 KB
                    final int interval = 150 * 1024;

                    while ((count = input.read(data)) > 0) {
                        output.write(data, 0, count);
                        total += count;
                        diff += count;
                        if (listener != null) {
                            // Progress is reported only once more than 150 KB has built up since
                            // the last report. With full 1024-byte reads, the first report comes
                            // after 151 reads, at 154624 bytes. Bytes read after the last report
                            // are not sent as progress.
                            if (diff > interval) {
                                diff = 0;
                                // The server's length is passed through as the total even when it
                                // is -1.
                                reportProgress(total, lengthOfFile);
                            }

                        }
                    }
                    connection.disconnect();

                    // close streams and connections
                    output.close();

                    // savePath is delivered to the listener as the file name.
                    notifyComplete(url, savePath);

                } catch (MalformedURLException e) {
                    notifyError(e);
                } catch (IOException e) {
                    notifyError(e);
                }catch (Exception e){
                    // Exceptions other than malformed-URL and I/O ones end here and never reach
                    // the listener.
                    Utilities.Log(e);
                }
            }
        }).start();
    }

    public void notifyError(final Exception e) {
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(e);
            }
        });

    }

    private void reportProgress(final int current, final int total) {
        notifyProgress(current, total);
    }

    private void notifyProgress(final int current, final int total) {
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(current, total);
            }
        });


    }

    public void notifyComplete(final String url, final String mediaFile) {
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(url, mediaFile);
            }
        });

    }


    /**
     * Its callbacks are empty, which lets the notify methods call listener without null checks.
     * Because it is an inner class, an instance needs an enclosing HttpDownloader.
     */
    public class NoOpListener implements DownloadListener {
        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onProgress(int current, int total) {

        }

        @Override
        public void onComplete(String url, String fileName) {

        }
    }
}
