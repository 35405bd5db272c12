/*
 * Takes a queued Intent holding a MessageHistory and a ResultReceiver, and when the attachment has
 * a path and the network is up, runs uploadFiles on an io thread. uploadFiles wraps the local
 * files in ProgressFileBody parts that get this service as their callback, and the callbacks
 * forward progress and completion to the receiver with result code 5. A failure, including no
 * network, resets the attachment's upload flags and sends code 4. lastProgress is shared by all
 * callbacks on the service instance.
 */
package com.cybenex.chat.services;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import app.resources4.StringIds;

import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.network.ProgressFileBody;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import error.ErrorDisplayMode;
import error.SdkException;
import error.WrappedException;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import okhttp3.MultipartBody;

public class HEChatMediaUploadService extends JobIntentService implements ProgressFileBody.UploadCallback {

    /**
     * The highest percentage reported so far; onProgress drops any value that is not above it.
     * Only onProgress assigns it, so it carries over between work items handled by the same
     * instance.
     */
    public int lastProgress = 0;

    @Override
    public void onHandleWork(Intent intent) {
        processIntent(intent);
    }

    /**
     * Builds form-data parts from the attachment's local paths; anything thrown here, such as an
     * encoding failure, is caught by Completable.fromAction and ends in onError.
     */
    private void uploadFiles(MessageHistory message, ResultReceiver receiver) throws Exception {

        List<MultipartBody.Part> files = new ArrayList<>();

        // A video gets two parts, the file under "file" and the thumbnail under "thumbnail", and
        // each has its own progress body.
        if (message.getAttachment().isVideo()) {

            File filePath = new File(message.getAttachment().getUrl());
            ProgressFileBody fileBody = new ProgressFileBody(message, receiver, filePath, HEChatMediaUploadService.this);
            // The file name is URL-encoded as UTF-8, so a name like "my clip.mp4" is sent as
            // "my+clip.mp4".
            MultipartBody.Part file = MultipartBody.Part.createFormData("file", URLEncoder.encode(filePath.getName(), "utf-8"), fileBody);
            files.add(file);

            File thumbPath = new File(message.getAttachment().getThumbnail());
            ProgressFileBody thumbBody = new ProgressFileBody(message, receiver, thumbPath, HEChatMediaUploadService.this);
            MultipartBody.Part thumb = MultipartBody.Part.createFormData("thumbnail", URLEncoder.encode(thumbPath.getName(), "utf-8"), thumbBody);
            files.add(thumb);

            Utilities.logDebug("file", message.getAttachment().getUrl());
            Utilities.logDebug("thumbnail", message.getAttachment().getThumbnail());
        } else {
            // Non-video types are matched ignoring case; image, audio and document each add one
            // "file" part, and any other type adds none.
            if (message.getType().equalsIgnoreCase("image")) {
                File filePath = new File(message.getAttachment().getUrl());
                ProgressFileBody fileBody = new ProgressFileBody(message, receiver, filePath, HEChatMediaUploadService.this);
                MultipartBody.Part file = MultipartBody.Part.createFormData("file", URLEncoder.encode(filePath.getName(), "utf-8"), fileBody);
                files.add(file);
            } else if (message.getType().equalsIgnoreCase("audio")) {
                File filePath = new File(message.getAttachment().getUrl());
                ProgressFileBody fileBody = new ProgressFileBody(message, receiver, filePath, HEChatMediaUploadService.this);
                MultipartBody.Part file = MultipartBody.Part.createFormData("file", URLEncoder.encode(filePath.getName(), "utf-8"), fileBody);
                files.add(file);
            } else if (message.getType().equalsIgnoreCase("document")) {
                File filePath = new File(message.getAttachment().getUrl());
                ProgressFileBody fileBody = new ProgressFileBody(message, receiver, filePath, HEChatMediaUploadService.this);
                MultipartBody.Part file = MultipartBody.Part.createFormData("file", URLEncoder.encode(filePath.getName(), "utf-8"), fileBody);
                files.add(file);
            }
        }
    }

    @Override
    public void onProgress(MessageHistory messageHistory, ResultReceiver resultReceiver, int percentage) {
        // Zero and values that do not rise are skipped. With lastProgress at 40, a report of 35 or
        // 40 sends nothing, while 41 updates the attachment and notifies the receiver.
        if (percentage != 0 && percentage > lastProgress) {
            lastProgress = percentage;
            messageHistory.getAttachment().setUploadProgress(percentage);
            messageHistory.setAttachmentType(percentage);
            notifyUpdate(messageHistory, resultReceiver);
        }
    }

    @Override
    public void onFailure() {
        Utilities.logDebug("onError", "onError");
    }

    @Override
    public void onComplete(MessageHistory message, ResultReceiver resultReceiver) {
        Utilities.logDebug("onFinish", "onFinish");
        // Progress is forced to 100 before notifying, whatever percentage was reported last.
        message.getAttachment().setUploadProgress(100);
        notifyUpdate(message, resultReceiver);
    }

    @Override
    public void onStart() {
        Utilities.logDebug("uploadStart", "uploadStart");
    }

    /**
     * Returns without action when the Intent is null, lacks the message extra, or the attachment
     * or its path is empty; any exception is logged and not rethrown. The receiver extra may be
     * null, and the notify methods allow for that.
     */
    public final void processIntent(Intent intent) {
        try {
            if (intent != null) {
                if (intent.hasExtra("extra_param_result_key")) {
                    MessageHistory message = intent.getParcelableExtra("extra_param_result_key");
                    final ResultReceiver resultReceiver = intent.getParcelableExtra("extraParamResultReceiver");

                    if (message != null && message.getAttachment() != null && !TextUtils.isEmpty(message.getAttachment().getUrl())) {
                        startUpload(message, resultReceiver);
                    }
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void startUpload(final MessageHistory message, final ResultReceiver resultReceiver) {
        // Connectivity is checked before any work is scheduled; without it the attachment is
        // marked failed at once, on the calling thread.
        if (UiHelper.isNetworkConnected(HEChatMediaUploadService.this)) {
            final CompletableObserver completableObserver = new CompletableObserver() {
                @Override
                public void onSubscribe(final Disposable disposable) {

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(final Throwable e) {
                    Utilities.Log(e);
                    // getMessage() may return null, and String.valueOf turns that into the text
                    // "null" so building the exception does not fail.
                    final WrappedException wrappedException =
                            new WrappedException(new SdkException(String.valueOf(e.getMessage())), ErrorDisplayMode.ERROR_NONE);
                    // All four flags are reset together so the attachment reads as failed, not
                    // uploading, not uploaded and at 0 percent before the receiver sees it.
                    message.getAttachment().setUploadFailed(true);
                    message.getAttachment().setUploading(false);
                    message.getAttachment().setUploaded(false);
                    message.getAttachment().setUploadProgress(0);
                    notifyError("Error", wrappedException, message, resultReceiver);
                }
            };

            // The work runs on the io scheduler and the result is observed on the main thread.
            // Errors are logged, the attachment is marked failed and code 4 is sent to the receiver.
            Completable.fromAction(() -> uploadFiles(message, resultReceiver))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(completableObserver);
        } else {
            final WrappedException wrappedException =
                    new WrappedException(new SdkException(getString(StringIds.connection_error_network)), ErrorDisplayMode.ERROR_NONE);
            message.getAttachment().setUploadFailed(true);
            message.getAttachment().setUploading(false);
            message.getAttachment().setUploaded(false);
            message.getAttachment().setUploadProgress(0);
            notifyError("Error", wrappedException, message, resultReceiver);
        }
    }

    public final void notifyUpdate(MessageHistory messageHistory, ResultReceiver resultReceiver) {
        // A null receiver means the update is dropped; code 5, with the message under
        // "extraParamMessage", is the progress channel.
        if (resultReceiver != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extraParamMessage", messageHistory);
            resultReceiver.send(5, bundle);
        }
    }

    public final void notifyError(final String msg, final WrappedException exc, MessageHistory messageHistory, ResultReceiver resultReceiver) {
        // Code 4 carries the error text, the message and the exception, and the receiver can tell
        // it apart from a progress update by the code alone.
        if (resultReceiver != null) {
            Bundle bundle = new Bundle();
            bundle.putString("extraParamErrorMsg", msg);
            bundle.putParcelable("extraParamMessage", messageHistory);
            bundle.putSerializable("extraParamException", exc);
            resultReceiver.send(4, bundle);
        }
    }
}
