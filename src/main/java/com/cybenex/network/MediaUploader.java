/*
 * Sends local files to the server in one multipart request through HubApiClient and reports
 * progress and the outcome to an UploadListener. startUpload stores the caller's settings in
 * public fields, sums the file sizes into totalSize and then calls uploadFiles. uploadFiles takes
 * the chat attachment path when a message was set and the type is CHAT_MESSAGE, and otherwise
 * builds one part per file path. Each part streams its file through FileRequestBody, which adds to
 * the shared bytesSent and posts a ProgressUpdate to the main thread for each chunk. The Retrofit
 * callback ends the upload with onComplete or onError.
 */
package com.cybenex.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.cybenex.chat.new_models.ChatMediaResult;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.GsonProvider;
import app.api.HubApiClient;

import error.ErrorDisplayMode;
import error.SdkException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.BufferedSink;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import upload.UploadCategory;

public class MediaUploader {
    public String module;
    public String location;
    public UploadCategory type;
    /**
     * Denominator for progress. startUpload sets it to the sum of UiHelper.getFileSize over
     * filePaths, so a part's percent is measured against the whole batch, not against its own
     * file.
     */
    public long totalSize = 0;
    public long baseOffset = 0;
    public String fieldName = "";
    public MessageHistory message;
    /**
     * Running byte count shared by every FileRequestBody of this uploader, so it keeps growing
     * from one part to the next. startUpload resets totalSize and baseOffset but not this field.
     */
    public long bytesSent = 0;
    /**
     * uploadFiles appends to this list, and the whole list is passed in a single call to
     * HubApiClient.
     */
    public List<MultipartBody.Part> parts = new ArrayList<>();
    public Map<String, RequestBody> formFields = new HashMap<>();
    public ArrayList<String> filePaths = new ArrayList<>();
    public UploadListener listener;
    // The request in flight, kept so the upload can be cancelled.
    public Call<ResponseBody> call;


    public MediaUploader() {

    }
    public interface UploadListener {
        void onComplete(String file);
        void onProgress(int progress);
        void onError(Throwable error);
    }

    /**
     * Takes the text after the last '.' and asks Android's MimeTypeMap for its type, so "clip.mp4"
     * is looked up as "mp4". With no '.' at all, lastIndexOf returns -1 and the whole string is
     * used as the extension. A trailing '.' gives an empty extension, and the method returns "".
     * An unknown extension yields null from MimeTypeMap, and any exception is logged and leaves
     * "".
     */
    public String getMimeType(String url) {
        String type = "";
        try {
            String extension = url.substring(url.lastIndexOf('.') + 1);
            if (!TextUtils.isEmpty(extension)) {
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                type = mime.getMimeTypeFromExtension(extension);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return type;
    }

    /**
     * Request body that streams a file from disk in 2048-byte chunks and reports progress as it
     * writes. contentLength is the file's length on disk at the time OkHttp asks.
     */
    public class FileRequestBody extends RequestBody {
        public File file;

        public FileRequestBody(File file) {
            this.file = file;
        }

        @Override
        public long contentLength() throws IOException {
            return file.length();
        }

        @Override
        public MediaType contentType() {
            // A null lookup result is passed on as a null content type, while an empty result
            // still goes to MediaType.parse.
            String mimeType = getMimeType(file.toString());
            return mimeType == null ? null : MediaType.parse(mimeType);
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // fileLength is the batch total from totalSize, not this file's length, so the percent
            // keeps rising across parts instead of restarting.
            long fileLength = totalSize;
            byte[] buffer = new byte[2048];
            FileInputStream in = new FileInputStream(file);
            try {
                // The handler targets the main looper, so listener.onProgress runs on the main
                // thread while this loop keeps writing on the request thread. Each posted runnable
                // carries the byte count at the moment it was posted.
                Handler updater = new Handler(Looper.getMainLooper());
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // update progress on UI thread
                    bytesSent += read;
                    sink.write(buffer, 0, read);
                    updater.post(new ProgressUpdate(bytesSent, fileLength));
                }
            } finally {
                // Closing in finally releases the file handle even when a read or a sink write
                // throws.
                in.close();
            }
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
            // Example: 2048 of 8192 total bytes gives 2048 / 8192 * 100 = 25, truncated to an int.
            int percent = (int) ((double) uploaded / (double) total * 100.0);
            long progressPercent = 100 * (baseOffset + uploaded) / totalSize;
            // The survey module gets the raw byte count, not a percent: after two full chunks it
            // receives 4096. Every other module gets the percent.
            if (!TextUtils.isEmpty(module) && module.equalsIgnoreCase(UploadCategory.SURVEY.getValue())) {
                listener.onProgress((int) uploaded);
            } else {
                listener.onProgress(percent);
            }
        }
    }

    /**
     * Must be called before startUpload for the chat attachment path, because startUpload never
     * sets message.
     */
    public void setMessage(MessageHistory message) {
        this.message = message;
    }


    public RequestBody textBody(String text) {

        return RequestBody.create(MediaType.parse("text/plain"), text);

    }

    /**
     * Builds the parts and the Retrofit call from the fields set by startUpload, stores the call
     * and enqueues it. The method returns before any bytes are sent.
     */
    public final void uploadFiles() throws Exception {

        MultipartBody.Part body = null;
        Call<ResponseBody> responseBodyCall;
        // The chat path needs both a non-null message and type CHAT_MESSAGE. Any other combination
        // uploads filePaths instead.
        if (message != null && type == UploadCategory.CHAT_MESSAGE) {
            String tagName = null;
            // A video is detected through its attachment before the message type is checked, and
            // it sends two parts: the file under "file" and its thumbnail under "thumbnail".
            // Images, audio and documents send one "file" part each, and tagName tells the server
            // the kind.
            if (message.getAttachment().isVideo()) {
                File file = new File(message.getAttachment().getUrl());
                FileRequestBody fileBody = new FileRequestBody(file);
                body = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName().replaceAll("/[^\\\\x00-\\\\x7F]/g", ""), "utf-8"), fileBody);
                parts.add(body);
                File thumbnailFile = new File(message.getAttachment().getThumbnail());
                FileRequestBody thumbnailBody = new FileRequestBody(thumbnailFile);
                MultipartBody.Part thumbnail = MultipartBody.Part.createFormData("thumbnail", URLEncoder.encode(thumbnailFile.getName().replaceAll("/[^\\\\x00-\\\\x7F]/g", ""), "utf-8"), thumbnailBody);
                parts.add(thumbnail);
                Utilities.e("file", message.getAttachment().getUrl());
                Utilities.e("thumbnail", message.getAttachment().getThumbnail());
                tagName = "video";
            } else if (message.getType().equalsIgnoreCase("image")) {
                File file = new File(message.getAttachment().getUrl());
                FileRequestBody fileBody = new FileRequestBody(file);
                body = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName().replaceAll("/[^\\\\x00-\\\\x7F]/g", ""), "utf-8"), fileBody);
                parts.add(body);
                tagName = "image";
            } else if (message.getType().equalsIgnoreCase("audio")) {
                File file = new File(message.getAttachment().getUrl());
                FileRequestBody fileBody = new FileRequestBody(file);
                body = MultipartBody.Part.createFormData("file",
                        URLEncoder.encode(file.getName()
                                .replaceAll("/[^\\\\x00-\\\\x7F]/g", ""),"utf-8")
                                .replaceAll("\\s+",""),fileBody);
                parts.add(body);
                tagName = "audio";
            } else if (message.getType().equalsIgnoreCase("document")) {
                File file = new File(message.getAttachment().getUrl());
                FileRequestBody fileBody = new FileRequestBody(file);
                body = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName().replaceAll("/[^\\\\x00-\\\\x7F]/g", ""), "utf-8"), fileBody);
                parts.add(body);
                tagName = "document";
            }
            // If the message type matches none of the four kinds, tagName stays null and parts
            // holds only what it already held.
            responseBodyCall = HubApiClient.getInstance().uploadRoomAttachment(parts, tagName);
        } else {
            // Empty or null paths are skipped. Each remaining file becomes one part named by
            // fieldName, the key given to startUpload, and carries the plain file name without URL
            // encoding.
            for (String filePath : filePaths) {
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    FileRequestBody fileBody = new FileRequestBody(file);
                    body = MultipartBody.Part.createFormData(fieldName, file.getName(), fileBody);
                    parts.add(body);

                }
            }
            formFields.put("module", textBody(module));
            // formFields is filled but not passed to uploadRoomImages.
            formFields.put("location", textBody(location));
            responseBodyCall = HubApiClient.getInstance().uploadRoomImages(parts);
        }
        // Stored before enqueue so that a holder of this uploader can cancel the running request.
        call = responseBodyCall;
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The body is read once and handed to onComplete. Any other outcome is
                    // reported through onError.
                    if (response.isSuccessful() && response.body() != null) {
                        listener.onComplete(response.body().string());
                    } else if (type == UploadCategory.CHAT_MESSAGE && response.errorBody() != null) {
                        // A failed chat upload with an error body reports the server's first error
                        // as an SdkException. If that body is not valid JSON for ChatMediaResult,
                        // Gson throws and the catch below reports that exception instead.
                        ChatMediaResult chatMediaResult = GsonProvider.getGson().fromJson(response.errorBody().string(), ChatMediaResult.class);
                        listener.onError(new SdkException(chatMediaResult.getFirstError(), ErrorDisplayMode.ERROR_NONE));
                    } else {
                        listener.onError(new IOException("Upload failed with code " + response.code()));
                    }
                } catch (Exception e) {
                    Utilities.Log(e);
                    listener.onError(e);
                }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utilities.e("FileUploader", "onFailure");
                // Network failures and cancellation arrive here, and the Throwable is passed on
                // unchanged.
                listener.onError(t);
            }
        });
    }

    public void upload(UploadCategory type,
                       String module,
                       String location,
                       String key,
                       ArrayList<String> filePaths,
                       UploadListener listener) throws Exception {
        startUpload(type, module, location, key, filePaths, listener);

    }

    /**
     * The settings must be stored before uploadFiles runs, because the bodies and progress
     * runnables read module, listener and totalSize from these fields while bytes are written. A
     * null filePaths throws at filePaths.size().
     */
    public final void startUpload(UploadCategory type,
                                  String module,
                                  String location,
                                  String key,
                                  ArrayList<String> filePaths,
                                  UploadListener listener) throws Exception {
        this.module = module;
        this.location = location;
        this.listener = listener;
        this.filePaths = filePaths;
        this.type = type;
        this.fieldName = key;
        this.baseOffset = 0;
        totalSize = 0;
        Utilities.e("survey_media", "uploadMultipleFile ");
        Utilities.e("FileSize", String.valueOf(filePaths.size()));
        // Example: files of 3000 and 5000 bytes give totalSize 8000, so on a new uploader 4000
        // bytes sent across both parts reads as 50 percent.
        for (int i = 0; i < filePaths.size(); i++) {
            totalSize = totalSize + UiHelper.getFileSize(filePaths.get(i));
        }
        uploadFiles();
    }




}
