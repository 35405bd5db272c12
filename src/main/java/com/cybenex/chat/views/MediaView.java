/*
 * Base view for chat bubbles that carry a file: it inflates the subclass layout, shows upload or
 * download progress, and offers a retry button after a failed upload. sendMedia hands the
 * attachment paths to MediaUploader, whose callbacks drive the progress views and finish in
 * handleUploadResponse or handleUploadError. Both of those update the attachment flags in the
 * MessageHistory and report to listener, which is the hosting context when it implements
 * MessageCallback. downloadAndOpen stores a remote file in app storage, and openFile then hands it
 * to another app. The uploading flag and the progress and retry views are the state these paths
 * share.
 */
package com.cybenex.chat.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cybenex.chat.new_models.ChatMediaResult;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.customview.BaseRelativeLayout;
import com.cybenex.hemediapicker.album.provider.CameraFileProvider;
import com.cybenex.network.FileDownloadService;
import com.cybenex.network.MediaUploader;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.cybenex.util.Utilities;
import com.cybenex.util.AppFileUtils;
import com.cybenex.util.UiHelper;

import app.resources4.StringIds;
import app.resources4.ViewIds;

import app.date.ToolbarStyleHelper;

import error.ErrorDisplayMode;
import error.SdkException;
import error.WrappedException;

import upload.UploadCategory;

import callbacks.MessageCallback;

import text.TextSanitizer;

import app.listeners.ThrottledClickListener;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

public abstract class MediaView extends BaseRelativeLayout implements View.OnClickListener {
    public ProgressBar progressBar;
    public TextView progressText;
    public RelativeLayout retryLayout;
    /**
     * The constructor context, used to start downloads, grant URI access and launch viewers.
     */
    public Context hostContext;
    /**
     * Null when the constructor context does not implement MessageCallback; the upload handlers
     * then throw at their listener call, and the exception is logged.
     */
    public MessageCallback listener;
    /**
     * Holds this view itself, because initViews inflates into this.
     */
    public View rootView;
    /**
     * True from the first upload progress callback until a response or error arrives; bindMessage
     * checks it before sending.
     */
    public boolean uploading;

    /**
     * Never hides the retry layout, which is left to hideRetry; history must have a non-null
     * attachment.
     */
    public void showRetry(MessageHistory history) throws Exception {
        if (history.getAttachment().isUploadFailed()) {
            retryLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the retry layout reacts, and a retry re-sends the subclass's current history;
            // any exception, including one from getMessageHistory, is logged.
            if (v == retryLayout) {
                sendMedia(getMessageHistory());
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void downloadAndOpen(final String path) throws Exception {
        // The local copy is the app storage directory plus TextSanitizer.getFileName(path), so two
        // paths that give the same name map to the same file.
        String fullPath = AppFileUtils.getAppStorageDir(getContext()).getAbsolutePath();
        String fileName = TextSanitizer.getFileName(path);
        final File file = new File(fullPath, fileName);
        final String filePath = file.getAbsolutePath();
        // An existing file opens at once, with no download and no progress shown.
        if (file.exists()) {
            openFile(file);
        } else {
            String dirPath = AppFileUtils.getAppStorageSubDir(getContext(), "UnZipped" + File.separator + file.getName()).getAbsolutePath();
            FileDownloadService.DownloadRequest downloadReq = new FileDownloadService.DownloadRequest(path, filePath);
            downloadReq.setUnzip(true);
            downloadReq.setOverwrite(false);
            downloadReq.setUnzipPath(dirPath);
            FileDownloadService.FileDownloader.create(downloadReq, new FileDownloadService.DownloadListener() {
                @Override
                public void onDownloadFailed() {
                    try {
                        Utilities.e("FileDownloadService", "onDownloadFailed");
                        // Each callback calls the subclass hook first and then updates the shared
                        // progress views.
                        MediaView.this.onDownloadFailed();
                        progressBar.setVisibility(View.GONE);
                        progressText.setVisibility(View.GONE);
                        progressBar.setProgress(0);
                    } catch (Exception e) {
                        Utilities.Log(e);
                    }


                }

                @Override
                public void onDownloadProgress(int progress) {
                    try {
                        Utilities.e("File Download", "PROGRESS: " + progress);

                        MediaView.this.onDownloadProgress(progress);
                        hideRetry();
                        progressBar.setVisibility(View.VISIBLE);
                        progressText.setVisibility(View.VISIBLE);
                        progressBar.setProgress(progress);
                        // Caps the label at 99%: for example, 42 shows 42% and 100 shows 99%,
                        // until completion hides the label.
                        if (progress < 100)
                            progressText.setText(progress + "%");
                        else
                            progressText.setText("99%");
                    } catch (Exception e) {

                        Utilities.Log(e);
                    }

                }

                @Override
                public void onDownloadCompleted(String downloadedFilePath) {
                    try {
                        Utilities.e("FileDownloadService", "onDownloadCompleted " + downloadedFilePath);
                        MediaView.this.onDownloadCompleted();
                        progressBar.setVisibility(View.GONE);
                        progressText.setVisibility(View.GONE);
                        progressBar.setProgress(0);
                        // Opens the file computed before the download, not downloadedFilePath and
                        // not the unzip folder.
                        openFileFor(MediaView.this, file);
                    } catch (Exception e) {
                        Utilities.Log(e);
                    }
                }

                @Override
                public void onDownloadStarted() {
                    Utilities.e("FileDownloadService", "onDownloadStarted");
                    try {
                        MediaView.this.onDownloadStarted();
                    } catch (Exception e) {
                        Utilities.Log(e);
                    }

                }
            }).start(hostContext);
        }
    }

    public void hideProgress() throws Exception {
        // Resetting to 0 makes the next upload or download start from an empty bar.
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        progressBar.setProgress(0);
    }

    public void hideRetry() throws Exception {
        retryLayout.setVisibility(View.GONE);
    }

    /**
     * Runs inside the constructor, so getResourceId is called before subclass fields are assigned;
     * declared final, so subclasses cannot override it.
     */
    public final void initViews(Context context) {
        hostContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // inflate with a non-null root attaches the layout to that root and returns the root, so
        // rootView is this MediaView.
        rootView = inflater.inflate(getResourceId(), this);
        progressBar = (ProgressBar) rootView.findViewById(ViewIds.msg_progressbar_attach);
        progressText = (TextView) rootView.findViewById(ViewIds.tvProgress);
        TextView retry = (TextView) rootView.findViewById(ViewIds.tvRetry);
        retryLayout = (RelativeLayout) rootView.findViewById(ViewIds.rlRetry);

        progressText.setTextColor(ToolbarStyleHelper.getButtonBackgroundColor(context));
        // Retry taps reach onClick through ThrottledClickListener.
        retryLayout.setOnClickListener(new ThrottledClickListener(this));
    }

    public final void handleUploadError(Throwable throwable, MessageHistory history) {
        try {
            Utilities.e("File Upload", "ERROR");
            // View state is reset first, then the attachment is marked failed; the mark must come
            // before showRetry, which checks isUploadFailed before showing the retry layout.
            uploading = false;
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            progressBar.setProgress(0);
            history.getAttachment().setUploadFailed(true);
            history.getAttachment().setUploading(false);
            history.getAttachment().setUploaded(false);
            history.getAttachment().setUploadProgress(0);
            WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_NONE);
            showRetry(history);
            // If listener is null this throws after retry is already visible, and the exception is
            // only logged.
            listener.onMessageError(wrappedException, history);
        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    public final void handleUploadResponse(String response, MessageHistory history) {
        try {
            // A null or empty response does nothing: progress stays visible and uploading keeps
            // its value.
            if (!TextUtils.isEmpty(response)) {
                // Uses a Gson instance with PostProcessingEnabler registered. Malformed JSON
                // throws into the catch below, so the listener is not called and progress stays
                // shown.
                ChatMediaResult mediaResult = new com.google.gson.GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create().fromJson(response, ChatMediaResult.class);
                // The attachment is updated only when mediaResult.isEmpty() returns true; the
                // cleanup and listener call after this block run in both cases.
                if (mediaResult.isEmpty()) {
                    Utilities.e("Response file", mediaResult.getData().getUrl());
                    // The thumbnail is replaced only when the server sent one, while the URL is
                    // always replaced.
                    if(!TextUtils.isEmpty(mediaResult.getData().getThumbnail())){
                        Utilities.e("Response thumbnail", mediaResult.getData().getThumbnail());
                        history.getAttachment().setThumbnail(mediaResult.getData().getThumbnail());
                    }
                    history.getAttachment().setUrl(mediaResult.getData().getUrl());
                    history.getAttachment().setUploading(false);
                    history.getAttachment().setUploaded(true);
                    history.getAttachment().setUploadProgress(100);
                    history.getAttachment().setUploadFailed(false);
                    if (!history.getType().equalsIgnoreCase("text"))
                        history.setMessage(MessageFormat.format("app:///?{0}={1}", history.getType(), mediaResult.getData().getUrl()));
                }
                Utilities.e("File Upload", "FINISHED");
                hideRetry();
                uploading = false;
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                progressBar.setProgress(0);
                listener.onResult(history);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public final void openFile(File file) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri path = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            path = Uri.fromFile(file);
        else
            path = FileProvider.getUriForFile(getContext(), CameraFileProvider.getFileProviderAuthority(hostContext), file);

        Utilities.e("Path", path.toString());
        // Grants read access to this app's own package; the intent flag below is what extends read
        // access to the receiving app.
        hostContext.grantUriPermission(hostContext.getPackageName(), path, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The MIME type is fixed to application/zip whatever the file is.
        intent.setDataAndType(path, "application/zip");
        // When no viewer matches, the user sees the empty_action_view toast instead.
        if (intent.resolveActivity(hostContext.getPackageManager()) != null)
            hostContext.startActivity(intent);
        else
            Toast.makeText(hostContext, hostContext.getResources().getString(StringIds.empty_action_view), Toast.LENGTH_SHORT).show();
    }

    public void sendMedia(final MessageHistory history) {
        // Videos upload two paths, the file URL and then its thumbnail; other types upload only
        // the URL. A null attachment throws here, outside the try.
        ArrayList<String> uploadFilePaths = new ArrayList<>();
        if (history.getAttachment().isVideo()) {
            uploadFilePaths.add(history.getAttachment().getUrl());
            uploadFilePaths.add(history.getAttachment().getThumbnail());
        } else {
            uploadFilePaths.add(history.getAttachment().getUrl());
        }

        try {
            // When offline, MediaUploader is skipped and the code goes straight to the failure
            // path, which shows retry.
            if (UiHelper.isNetworkConnected(getContext())) {
                MediaUploader mediaUploader = new MediaUploader();
                mediaUploader.setMessage(history);

                mediaUploader.upload(UploadCategory.CHAT_MESSAGE, "", "", null, uploadFilePaths, new MediaUploader.UploadListener() {
                    @Override
                    public void onComplete(String response) {
                        // Success and failure both pass through the static helpers to reach this
                        // view's final handlers.
                        onUploadResult(MediaView.this, response, history);
                    }

                    @Override
                    public void onProgress(int progress) {
                        try {
                            Utilities.e("File Upload", "PROGRESS: " + history.getAttachment().getUrl() + " " + progress);
                            hideRetry();
                            // uploading turns true only once progress arrives; bindMessage reads
                            // this flag before sending.
                            uploading = true;
                            progressBar.setVisibility(View.VISIBLE);
                            progressText.setVisibility(View.VISIBLE);
                            progressBar.setProgress(progress);
                            if (progress < 100)
                                progressText.setText(progress + "%");
                            else
                                progressText.setText("99%");

                        } catch (Exception e) {
                            Utilities.Log(e);
                        }

                    }

                    @Override
                    public void onError(Throwable error) {
                        try {
                            onUploadError(MediaView.this, error, history);
                        } catch (Exception e) {
                            Utilities.Log(e);
                        }
                    }
                });
            } else {
                SdkException sdkException = new SdkException(getContext().getResources().getString(StringIds.connection_error_network));
                history.getAttachment().setUploadFailed(true);
                history.getAttachment().setUploading(false);
                history.getAttachment().setUploaded(false);
                history.getAttachment().setUploadProgress(0);
                // handleUploadError wraps this WrappedException in another one and sets the same
                // attachment flags again, so the listener receives a nested wrapper.
                handleUploadError(new WrappedException(sdkException, ErrorDisplayMode.ERROR_NONE), history);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Download hooks, called from downloadAndOpen's listener before the base view updates its
     * progress views.
     */
    public abstract void onDownloadFailed() throws Exception;

    /**
     * Supplies the history that a retry tap re-sends.
     */
    public abstract MessageHistory getMessageHistory() throws Exception;

    /**
     * The layout resource inflated by initViews during construction.
     */
    public abstract int getResourceId();

    public abstract void onDownloadProgress(int progress) throws Exception;

    public abstract void onDownloadStarted() throws Exception;

    public abstract void onDownloadCompleted() throws Exception;

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        try {
            // listener is taken from the context only when the context implements MessageCallback;
            // initViews runs either way.
            if (context instanceof MessageCallback)
                listener = (MessageCallback) context;
            initViews(context);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Static forwarders that let the anonymous listeners reach this view's final handlers.
     */
    public static void onUploadResult(MediaView mediaView, String result, MessageHistory history) {
        mediaView.handleUploadResponse(result, history);
    }

    public static void onUploadError(MediaView mediaView, Throwable t, MessageHistory history) {
        mediaView.handleUploadError(t, history);
    }

    public static void openFileFor(MediaView mediaView, File file) throws Exception {
        mediaView.openFile(file);
    }
}
