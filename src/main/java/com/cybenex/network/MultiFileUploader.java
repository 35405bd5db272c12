/*
 * Uploads local files through HubApiClient in one of three ways chosen by uploadFiles. Chat
 * attachments and CHAT send all parts in a single multipart request. USER sends only the first
 * file through uploadFile. Every other type sends one uploadFile request per file, each started
 * from the previous one's success callback. startUpload stores the settings in public fields, sums
 * the file sizes into totalSize and calls uploadFiles. Each file streams through FileRequestBody
 * or TypedFileBody, which add to the shared bytesSent and post a ProgressUpdate to the main thread
 * per 2048-byte chunk; ProgressUpdate forwards changes in whole percent to the UploadListener.
 */
package com.cybenex.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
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

public class MultiFileUploader {
    public String location;
    public UploadCategory type;

    /**
     * Sum of UiHelper.getFileSize over filePaths, set by startUpload. Each body divides the shared
     * bytesSent by it, so progress covers the whole batch.
     */
    public long totalSize = 0;
    public long baseOffset = 0;
    public String module;
    public String fieldName = "";
    public String partName;
    public MessageHistory message;
    /**
     * Shared by all bodies of this uploader, including across the chained sequential requests, so
     * it counts the bytes of every file sent so far. startUpload does not reset it.
     */
    public long bytesSent = 0;
    /**
     * The last percent seen on the main thread, which ProgressUpdate uses to skip repeats.
     */
    public int lastPercent = 0;
    public List<MultipartBody.Part> parts = new ArrayList<>();
    public Map<String, RequestBody> formFields = new HashMap<>();
    public ArrayList<String> filePaths = new ArrayList<>();
    /**
     * Names that match filePaths by index. The USER and sequential paths pass the name at a file's
     * index to uploadFile.
     */
    public ArrayList<String> fileNames = new ArrayList<>();


    public UploadListener listener;
    /**
     * In the sequential path this is the 1-based number of the file being sent. In the USER path
     * it counts 200 responses.
     */
    public int uploadedCount;
    // The request in flight, kept so the upload can be cancelled.
    public Call<ResponseBody> call;

    public MultiFileUploader() {

    }

    // Receives completion, progress and error callbacks of an upload
    public interface UploadListener {
        void onComplete(String file);
        /**
         * The meaning of loop and count depends on the upload, as ProgressUpdate.run sets out.
         * progress is always the percent of totalSize.
         */
        void onProgress(int loop, int progress, int count);
        void onError(Throwable error);
    }


    /**
     * Returns the MimeTypeMap type for the text after the last '.'. It returns "" when that text
     * is empty or the lookup throws, and null when MimeTypeMap does not know the extension.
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
            String mime = getMimeType(file.toString());
            // An empty lookup, from a path ending in '.', gets the same application/octet-stream
            // fallback as a null one.
            return MediaType.parse(TextUtils.isEmpty(mime) ? "application/octet-stream" : mime);
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // fileLength is the batch total, so the percent grows across files rather than
            // restarting for each one.
            long fileLength = totalSize;
            byte[] buffer = new byte[2048];
            FileInputStream in = new FileInputStream(file);
            try {
                // Each chunk posts one ProgressUpdate to the main looper. The update runs later on
                // the main thread with the byte count captured when it was posted.
                Handler updater = new Handler(Looper.getMainLooper());
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // update progress on UI thread
                    bytesSent += read;
                    sink.write(buffer, 0, read);
                    updater.post(new ProgressUpdate(bytesSent, fileLength));
                }
            } finally {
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
            // Example: files of 1000 and 3000 bytes give a total of 4000. Once the first file is
            // fully written, bytesSent is 1000 and percent is 25.
            int percent = (int) ((double) uploaded / (double) total * 100.0);
            Utilities.e("size", "uploaded " + String.valueOf(uploaded) + "__" + percent + "__" + total);
            long progressPercent = 100 * (baseOffset + uploaded) / totalSize;
            // With 2048-byte chunks, several chunks can share a whole percent. For a
            // 1,000,000-byte total each chunk adds about 0.2, so only about one post in five
            // reaches the listener.
            if (lastPercent != percent) {
                // Survey uploads get (bytes sent, percent, uploadedCount), and USER uploads get
                // the percent twice. Every other upload gets (uploadedCount, percent,
                // uploadedCount), which in the sequential path is the 1-based number of the file
                // being sent.
                if (!TextUtils.isEmpty(module) && module.equalsIgnoreCase(UploadCategory.SURVEY.getValue())) {
                    listener.onProgress((int) uploaded, percent, uploadedCount);
                } else if (type == UploadCategory.USER) {
                    listener.onProgress(percent, percent, uploadedCount);
                } else {
                    listener.onProgress(uploadedCount, percent, uploadedCount);
                }
            }
            lastPercent = percent;

        }
    }


    /**
     * Streams and posts progress the same way as FileRequestBody, but uses a content type given by
     * the caller instead of one looked up from the file name. The per-file upload methods pass the
     * same type that they put in the Content-Type header.
     */
    public class TypedFileBody extends RequestBody {
        public File file;
        public final MediaType contentType;

        public TypedFileBody(File file, MediaType contentType) {
            this.file = file;
            this.contentType = contentType;
        }

        @Override
        public long contentLength() throws IOException {
            return file.length();
        }

        @Override
        public MediaType contentType() {
            return contentType;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long fileLength = totalSize;
            byte[] buffer = new byte[2048];
            FileInputStream in = new FileInputStream(file);
            try {
                Handler updater = new Handler(Looper.getMainLooper());

                int read;
                while ((read = in.read(buffer)) != -1) {
                    // update progress on UI thread
                    bytesSent += read;
                    sink.write(buffer, 0, read);
                    updater.post(new ProgressUpdate(bytesSent, fileLength));
                }
            } finally {
                in.close();
            }
        }

    }

    /**
     * Uploads a single file in one uploadFile request, with docName as partName, a TypedFileBody
     * and a Content-Type header equal to the body's type. It returns after enqueueing, and the
     * result arrives in the callback.
     */
    public final void uploadUserFile(String file, String docName) throws Exception {
        File imageFile = new File(file);
        partName = docName;
        // The MIME type is looked up through a throwaway FileRequestBody. If the lookup yields
        // null, a generic binary type is used.
        final String finalContentType = new FileRequestBody(imageFile).contentType().toString();
        formFields.put("module", textBody(module));
        if (!TextUtils.isEmpty(location)) {
            formFields.put("location", textBody(location));
        }
        // Double-brace initialisation creates an anonymous HashMap subclass holding the single
        // Content-Type entry. It captures finalContentType, which is why that local is final.
        Map<String, String> headers = new HashMap<String, String>() {{
            // uploaded file content type
            put("Content-Type", finalContentType);
        }};
        call = HubApiClient.getInstance().uploadFile(partName, new TypedFileBody(imageFile, MediaType.parse(finalContentType)), headers);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // body().string() consumes the body, so the later toString() checks never see
                    // the content. A null body is logged by its status code instead.
                    Log.e("responseBody", response.body() != null ? response.body().string() : String.valueOf(response.code()));
                    if (response.code() == 200 && response.body() != null && !TextUtils.isEmpty(response.body().toString())) {
                        uploadedCount = uploadedCount + 1;
                        // onComplete fires only when uploadedCount reaches filePaths.size(). This
                        // method sends one file, so on a new uploader with a one-element list the
                        // first 200 response completes it.
                        if (uploadedCount == filePaths.size()) {
                            listener.onComplete("");
                        }
                    } else if (response.code() == 200) {
                        uploadedCount = uploadedCount + 1;
                        if (uploadedCount == filePaths.size()) {
                            listener.onComplete("");
                        }

                    } else {
                        // Any code other than 200, including other 2xx codes such as 201, is
                        // reported as an IOException that carries the code.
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
                listener.onError(t);
            }
        });
    }


    /**
     * Uploads files one at a time, starting the next request only from the previous one's success
     * callback. Non-200 responses stop the chain and call onError.
     */
    public final void uploadSequentially(final ArrayList<String> filePaths, final ArrayList<String> fileNames, final int index) {

        // The chain ends here, and onComplete fires with an empty string once index passes the
        // last file. An empty list completes at once, without any request.
        if (index == filePaths.size()) {
            listener.onComplete("");
            return;
        }

        // Set before the request so that progress for this file carries its 1-based number; for
        // example, index 1 reports 2.
        uploadedCount = index + 1;
        File imageFile = new File(filePaths.get(index));
        partName = fileNames.get(index);
        final String finalContentType = new FileRequestBody(imageFile).contentType().toString();
        formFields.put("module", textBody(module));
        if (!TextUtils.isEmpty(location)) {
            formFields.put("location", textBody(location));
        }
        Map<String, String> headers = new HashMap<String, String>() {{
            // uploaded file content type
            put("Content-Type", finalContentType);
        }};
        // Each file replaces call, so cancelling through call stops the current file. Its
        // onFailure then calls onError, and the chain does not go on.
        call = HubApiClient.getInstance().uploadFile(partName, new TypedFileBody(imageFile, MediaType.parse(finalContentType)), headers);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    Log.e("responseBody", response.body() != null ? response.body().string() : String.valueOf(response.code()));
                    if (response.code() == 200 && response.body() != null && !TextUtils.isEmpty(response.body().toString())) {
                        // The next file starts from this callback, so at most one request of the
                        // chain is in flight. A 200 response continues the chain whether or not it
                        // has a body.
                        uploadSequentially(filePaths, fileNames, index + 1);
                    } else if (response.code() == 200) {
                        uploadSequentially(filePaths, fileNames, index + 1);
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
                listener.onError(t);
            }
        });
    }


    public RequestBody textBody(String text) {

        return RequestBody.create(MediaType.parse("text/plain"), text);

    }

    /**
     * Chooses the transport from type and message. Chat messages and CHAT send one multipart
     * request handled by the callback below, while USER and all remaining types hand off to
     * uploadUserFile or uploadSequentially and return early.
     */
    public final void uploadFiles() throws Exception {

        MultipartBody.Part body = null;
        Call<ResponseBody> responseBodyCall;
        // Requires both a set message and type CHAT_MESSAGE. A video sends the file and its
        // thumbnail as two parts, the other kinds send one "file" part, and tagName tells the
        // server the kind.
        if (message != null && type == UploadCategory.CHAT_MESSAGE) {
            String tagName = null;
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
                body = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName().replaceAll("/[^\\\\x00-\\\\x7F]/g", ""), "utf-8"), fileBody);
                parts.add(body);
                tagName = "audio";
            } else if (message.getType().equalsIgnoreCase("document")) {
                File file = new File(message.getAttachment().getUrl());
                FileRequestBody fileBody = new FileRequestBody(file);
                body = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName().replaceAll("/[^\\\\x00-\\\\x7F]/g", ""), "utf-8"), fileBody);
                parts.add(body);
                tagName = "document";
            }

            // tagName is null when the message type matches none of the four kinds.
            responseBodyCall = HubApiClient.getInstance().uploadRoomAttachment(parts, tagName);
        } else {
            // These defaults apply when no path is non-empty. Otherwise both end up describing the
            // last non-empty path in the list.
            String contentType = "image/jpeg";
            File imageFile = new File("");
            for (String filePath : filePaths) {
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    imageFile = file;
                    // indexOf finds the first occurrence, so a path listed twice takes the name at
                    // its first position for both parts.
                    int index = filePaths.indexOf(filePath);
                    // Only this loop allows a null fileNames. The USER and sequential paths below
                    // call fileNames.get without a check.
                    if (fileNames != null) {
                        partName = fileNames.get(index);
                    }
                    FileRequestBody partBody = new FileRequestBody(file);
                    // The part is named by fieldName, the key given to startUpload, and the file
                    // name is URL-encoded, so a space becomes '+'.
                    body = MultipartBody.Part.createFormData(fieldName, URLEncoder.encode(file.getName().replaceAll("/[^\\\\x00-\\\\x7F]/g", ""), "utf-8"), partBody);
                    contentType = partBody.contentType().toString();
                    parts.add(body);
                }
            }
            formFields.put("module", textBody(module));
            if (!TextUtils.isEmpty(location)) {
                formFields.put("location", textBody(location));
            }
            RequestBody fileBody = RequestBody.create(MediaType.parse(contentType), imageFile);
            final String finalContentType = contentType;
            Map<String, String> headers = new HashMap<String, String>() {{
                // uploaded file content type
                put("Content-Type", finalContentType);
            }};

            // Only CHAT sends the parts built above, all in one request.
            if (type == UploadCategory.CHAT) {
                responseBodyCall = HubApiClient.getInstance().uploadRoomImages(parts);
            } else if (type == UploadCategory.USER) {
                // USER uploads only the first path with the first name, and this call sends no
                // further paths.
                uploadUserFile(filePaths.get(0), fileNames.get(0));
                return;
            } else {
                // Every other type sends files one request at a time, starting at index 0.
                // Progress and completion then come from the callbacks in uploadSequentially.
                uploadSequentially(filePaths, fileNames, 0);
                return;
            }
        }
        // Stored before enqueue so that the running request can be cancelled through call.
        call = responseBodyCall;
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    Log.e("responseBody", response.body() != null ? response.body().string() : String.valueOf(response.code()));
                    // Any 200 response completes the upload. Error details are parsed only for
                    // CHAT_MESSAGE. Other failing status codes are reported as an upload error.
                    if (response.code() == 200 && response.body() != null && !TextUtils.isEmpty(response.body().toString())) {
                        listener.onComplete("");
                    } else if (response.code() == 200) {
                        listener.onComplete("");

                    } else if (type == UploadCategory.CHAT_MESSAGE && response.errorBody() != null) {
                        // The error body of a failed chat-message upload is parsed as
                        // ChatMediaResult, and its first error becomes an SdkException. A body
                        // that is not valid JSON throws, and the catch reports that exception
                        // instead.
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
                listener.onError(t);
            }
        });
    }


    /**
     * Forwards every argument to startUpload unchanged.
     */
    public void upload(UploadCategory type,
                       String module,
                       String location,
                       String key,
                       ArrayList<String> filePaths, ArrayList<String> fileNames, ArrayList<Integer> pixel, UploadListener listener) throws Exception {
        startUpload(type, module, location, key, filePaths, fileNames, pixel, listener);

    }

    /**
     * Stores the settings before calling uploadFiles, because the bodies and ProgressUpdate read
     * module, type, listener, filePaths and totalSize from these fields while bytes are written.
     * filePaths must be non-null. For the USER and sequential paths, fileNames must also be
     * non-null and at least as long as filePaths.
     */
    public final void startUpload(UploadCategory type,
                                  String module,
                                  String location,
                                  String key,
                                  ArrayList<String> filePaths,
                                  ArrayList<String> fileNames,
                                  ArrayList<Integer> pixel,
                                  UploadListener listener) throws Exception {
        Utilities.e("survey_media", "uploadMultipleFile ");
        this.module = module;
        this.location = location;
        this.listener = listener;
        this.filePaths = filePaths;
        this.fileNames = fileNames;
        this.type = type;
        this.fieldName = key;
        this.baseOffset = 0;
        totalSize = 0;
        Utilities.e("FileSize", String.valueOf(filePaths.size()));
        // Example: on a new uploader, three files of 2000, 2000 and 4000 bytes give totalSize
        // 8000, so finishing the second file in the sequential path shows 50 percent.
        for (int i = 0; i < filePaths.size(); i++) {
            totalSize = totalSize + UiHelper.getFileSize(filePaths.get(i));
        }
        uploadFiles();

    }
}
