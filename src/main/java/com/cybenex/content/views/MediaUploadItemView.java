/*
 * Shows the progress of one media upload and reports its outcome. bindUpload or
 * bindUploadWithListener copy the paths, tags and ids from an UploadMediaType, sum the file sizes
 * and call startUpload, which picks an uploader by the media source and keeps it so cancelUpload
 * can reach its request. Uploader callbacks move the progress bar and percentage label, send a
 * finished response to parseUploadResult and send errors to showError, and both report to the
 * UploadCallback. That callback comes from the hosting context in initViews or is passed in
 * explicitly. The retry icon resets the row and runs startUpload again on the same files.
 */
package com.cybenex.content.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import app.listeners.ThrottledClickListener;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cybenex.chat.new_models.ChatMediaResult;
import com.cybenex.content.new_models.UploadMediaType;
import com.cybenex.content.new_models.UploadedMedia;
import com.cybenex.content.new_models.UploadedMediaResult;
import com.cybenex.network.MediaUploader;
import com.cybenex.network.MultiFileUploader;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.cybenex.settings.models.ProfileImageMediaResult;
import com.cybenex.socialfeed.models.ErrorDataModel;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import java.util.ArrayList;
import java.util.List;

import upload.UploadCategory;

public class MediaUploadItemView extends RelativeLayout implements View.OnClickListener {

    /**
     * Implemented by the hosting context or passed to bindUploadWithListener; parseUploadResult
     * and showError are the only places in this view that call it.
     */
    public interface UploadCallback {
        /**
         * Called if a media is uploaded successfully.
         *
         * @param category   Denotes to which module the uploaded media belongs to.
         * @param imageUrlList List of uploaded media.
         */
        void onUploadSucceeded(UploadCategory category, List<UploadedMedia> imageUrlList);

        /**
         * Called if an upload fails.
         */
        void onUploadFailed();

    }


    public ProgressBar progressBar;
    public TextView titleView;
    public TextView percentageView;
    public TextView errorView;
    public ImageView retryView;
    public UploadCallback listener;

    /**
     * Copied from the bound UploadMediaType and handed to the uploader; they are kept so that a
     * retry resends the same files.
     */
    public ArrayList<String> filePaths;
    public ArrayList<String> fileNames;
    public ArrayList<Integer> fileIds;
    /**
     * Sum of the file sizes, treated as bytes, computed at bind and read only by the size label
     * after a successful upload.
     */
    public long totalSize;
    /**
     * Its source chooses both the uploader and the parsing branch, and its target is the category
     * passed to onUploadSucceeded. Its caption and count fill in the media entry when the response
     * body is not parsed.
     */
    public UploadMediaType uploadMediaType;
    /**
     * The label of the bound type, set as the part name of every MultiFileUploader this view
     * creates.
     */
    public String uploadId;

    // The uploader of the running upload (a MediaUploader for CHAT, else a MultiFileUploader),
    // kept so cancelUpload can cancel its request.
    public MediaUploader mediaUploader;
    public MultiFileUploader multiFileUploader;
    /**
     * Inflates the progress row into this layout and wires the retry icon. If the context does not
     * implement UploadCallback, the cast throws, the exception is logged and listener stays null,
     * which makes bindUpload throw.
     */
    public final void initViews(Context context) throws Exception {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(LayoutRes.layout_progress, this);
        progressBar = rootView.findViewById(ViewIds.progressbar);
        titleView = rootView.findViewById(ViewIds.tvTitle);
        percentageView = rootView.findViewById(ViewIds.tvPercentage);
        errorView = rootView.findViewById(ViewIds.tvError);
        retryView = rootView.findViewById(ViewIds.ivRetry);
        retryView.setOnClickListener(new ThrottledClickListener(this));
        try {
            listener = (UploadCallback) context;
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    /**
     * Cancels the request of the running upload if there is one and then drops the uploader, so
     * calling this a second time does nothing. The cancelled request ends in onError, so the row
     * shows its error and the listener hears onUploadFailed, never onUploadSucceeded.
     */
    public void cancelUpload() {
        try {
            // A null call means the uploader holds no request to cancel, so only the references
            // are cleared.
            if (mediaUploader != null && mediaUploader.call != null) {
                Utilities.e("Cancelled","Cancelled");
                mediaUploader.call.cancel();
            }
            if (multiFileUploader != null && multiFileUploader.call != null) {
                Utilities.e("Cancelled","Cancelled");
                multiFileUploader.call.cancel();
            }
            mediaUploader = null;
            multiFileUploader = null;
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.e("Exception While CAncel",e.getMessage());
        }
    }

    /**
     * Marks the row as failed: it shows the error and retry views, hides the percentage and fills
     * the bar to 100 with the error drawable. The error text is left as it is, unlike in the
     * failure branch of parseUploadResult. A null listener makes the last line throw after the UI
     * has changed.
     */
    public final void showError() throws Exception {
        errorView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.VISIBLE);
        percentageView.setVisibility(View.GONE);
        progressBar.setProgress(100);
        progressBar.setProgressDrawable(getContext().getDrawable(DrawableIds.background_error_media_progress_bar));
        listener.onUploadFailed();
    }

    /**
     * Turns the uploader's response into an UploadedMediaResult and reports it. Only the CHAT and
     * USER sources read the body; other sources build one media entry from the bound type whatever
     * the body holds. Any exception, including one thrown by the listener's success call, falls
     * through to showError, so the row then shows failure.
     */
    public final void parseUploadResult(String response) {
        try {
            UploadedMediaResult uploadedMediaResult;

            if (!TextUtils.isEmpty(response)) {
                Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();
                if (uploadMediaType.getSource() == UploadCategory.CHAT) {
                    ChatMediaResult result = gson.fromJson(response,
                            ChatMediaResult.class);
                    uploadedMediaResult = new UploadedMediaResult();
                    // A true isEmpty() is taken as success and gives one media entry whose image
                    // URL is the returned data URL; otherwise the first error becomes the only
                    // entry of the error list.
                    if (result.isEmpty()) {
                        ArrayList<UploadedMedia> uploadedMediaList = new ArrayList<>();
                        UploadedMedia uploadedMedia = new UploadedMedia();
                        uploadedMedia.setImageUrl(result.getData().getUrl());
                        uploadedMediaList.add(uploadedMedia);
                        uploadedMediaResult.setMediaList(uploadedMediaList);
                    } else {
                        ArrayList<ErrorDataModel> dataModelList = new ArrayList<>();
                        ErrorDataModel errorDataModel = new ErrorDataModel();
                        errorDataModel.setDetail(result.getFirstError());
                        dataModelList.add(errorDataModel);
                        uploadedMediaResult.setErrorList(dataModelList);
                    }
                } else if (uploadMediaType.getSource() == UploadCategory.USER) {
                    ProfileImageMediaResult result = gson.fromJson(response,
                            ProfileImageMediaResult.class);
                    uploadedMediaResult = new UploadedMediaResult();
                    // Same shape as the CHAT branch, but the image URL is the returned media key.
                    if (result.isEmpty()) {
                        ArrayList<UploadedMedia> uploadedMediaList = new ArrayList<>();
                        UploadedMedia uploadedMedia = new UploadedMedia();
                        uploadedMedia.setImageUrl(result.getMedia().getKey());
                        uploadedMediaList.add(uploadedMedia);
                        uploadedMediaResult.setMediaList(uploadedMediaList);
                    } else {
                        ArrayList<ErrorDataModel> dataModelList = new ArrayList<>();
                        ErrorDataModel errorDataModel = new ErrorDataModel();
                        errorDataModel.setDetail(result.getFirstError());
                        dataModelList.add(errorDataModel);
                        uploadedMediaResult.setErrorList(dataModelList);
                    }
                } else if (uploadMediaType.getTarget() == UploadCategory.USER) {
                    uploadedMediaResult = new UploadedMediaResult();
                    ArrayList<UploadedMedia> uploadedMediaList = new ArrayList<>();
                    UploadedMedia uploadedMedia = new UploadedMedia();
                    uploadedMedia.setImageUrl(uploadMediaType.getCaption());
                    uploadedMediaList.add(uploadedMedia);
                    uploadedMediaResult.setMediaList(uploadedMediaList);
                } else {
                    // Every remaining source reports an empty image URL with the bound type's
                    // count as the media id.
                    uploadedMediaResult = new UploadedMediaResult();
                    ArrayList<UploadedMedia> uploadedMediaList = new ArrayList<>();
                    UploadedMedia uploadedMedia = new UploadedMedia();
                    uploadedMedia.setImageUrl("");
                    uploadedMedia.setMediaId(uploadMediaType.getCount());
                    uploadedMediaList.add(uploadedMedia);
                    uploadedMediaResult.setMediaList(uploadedMediaList);
                    Log.e("Model Media ID",String.valueOf(uploadMediaType.getCount()));
                }
            } else {
                // With an empty or null body, a USER source still succeeds with the caption as
                // URL, and every other source, CHAT included, gets the entry with an empty URL and
                // the count as id.
                if (uploadMediaType.getSource() == UploadCategory.USER) {
                    uploadedMediaResult = new UploadedMediaResult();
                    ArrayList<UploadedMedia> uploadedMediaList = new ArrayList<>();
                    UploadedMedia uploadedMedia = new UploadedMedia();
                    uploadedMedia.setImageUrl(uploadMediaType.getCaption());
                    uploadedMediaList.add(uploadedMedia);
                    uploadedMediaResult.setMediaList(uploadedMediaList);
                } else {
                    uploadedMediaResult = new UploadedMediaResult();
                    ArrayList<UploadedMedia> uploadedMediaList = new ArrayList<>();
                    UploadedMedia uploadedMedia = new UploadedMedia();
                    uploadedMedia.setImageUrl("");
                    uploadedMedia.setMediaId(uploadMediaType.getCount());
                    uploadedMediaList.add(uploadedMedia);
                    uploadedMediaResult.setMediaList(uploadedMediaList);
                    Log.e("Model Media ID",String.valueOf(uploadMediaType.getCount()));
                }
            }

            if (uploadedMediaResult.isSuccess()) {
                // Whole-number division: 500,000 bytes gives 488 KB. 3,500,000 bytes gives 3417
                // KB, which is at least 1024, so the label reads 3 MB.
                long sizeInKB = totalSize / 1024;
                if (sizeInKB < 1024) {
                    percentageView.setText(getContext().getString(StringIds.uploaded_file_size, sizeInKB, "KB"));
                } else {
                    long sizeInMB = sizeInKB / 1024;
                    percentageView.setText(getContext().getString(StringIds.uploaded_file_size, sizeInMB, "MB"));
                }
                errorView.setVisibility(View.GONE);
                percentageView.setVisibility(View.VISIBLE);
                // Success is reported with the target category, not the source.
                listener.onUploadSucceeded(uploadMediaType.getTarget(), uploadedMediaResult.getMediaList());
            } else {
                // Does the same UI work as showError but also puts the first error message into
                // the error view.
                errorView.setVisibility(View.VISIBLE);
                retryView.setVisibility(View.VISIBLE);
                errorView.setText(uploadedMediaResult.getFirstErrorMessage());
                percentageView.setVisibility(View.GONE);
                progressBar.setProgress(100);
                progressBar.setProgressDrawable(getContext().getDrawable(DrawableIds.background_error_media_progress_bar));
                listener.onUploadFailed();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                showError();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final long computeTotalSize() throws Exception {
        // Adds UiHelper.getFileSize for each path; filePaths must already be set, so bind calls
        // this only after copying the lists.
        long totalSize = 0;
        for (String path : filePaths) {
            totalSize += UiHelper.getFileSize(path);
        }
        return totalSize;
    }

    /**
     * Each source uses a different uploader and form part name. CHAT sends a single "image" part,
     * USER sends "file", and SOCIALFEED and all other sources send "files" with the source value.
     * Only the last branch also passes the target value, or null when there is none. The uploader
     * is kept in mediaUploader or multiFileUploader, so cancelUpload can cancel its request.
     */
    public final void startUpload() throws Exception {
        if (this.uploadMediaType.getSource() == UploadCategory.CHAT) {


            mediaUploader = new MediaUploader();

            // CHAT passes empty strings for both value arguments, and its listener reports one
            // overall percentage.
            mediaUploader.upload(UploadCategory.CHAT, "", "", "image", filePaths, new MediaUploader.UploadListener() {
                @Override
                public void onComplete(String response) {
                    parseUploadResult(response);
                }

                @Override
                public void onProgress(int percentUploaded) {
                    progressBar.setProgress(percentUploaded);
                    // The label stops at 99% even when the bar reaches 100, so 100% is never
                    // shown; on success parseUploadResult replaces the label with the file size.
                    if (percentUploaded > 99) {
                        percentageView.setText("99%");
                    } else {
                        percentageView.setText(percentUploaded + "%");
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    try {
                        showError();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } else if (this.uploadMediaType.getSource() == UploadCategory.USER) {
            multiFileUploader = new MultiFileUploader();
            // The part name must be set before upload is called, since the request is built from
            // this uploader.
            multiFileUploader.partName = this.uploadId;
            multiFileUploader.upload(UploadCategory.USER, "", "", "file", filePaths, fileNames, fileIds, new MultiFileUploader.UploadListener() {
                @Override
                public void onComplete(String result) {
                    parseUploadResult(result);
                }

                @Override
                public void onProgress(int file, int currentProgress, int total) {
                    // The USER branch drives both the bar and the label from the first callback
                    // argument.
                    progressBar.setProgress(file);
                    if (file > 99) {
                        percentageView.setText("99%");
                    } else {
                        percentageView.setText(file + "%");
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    try {
                        showError();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } else if (this.uploadMediaType.getSource() == UploadCategory.SOCIALFEED) {
            multiFileUploader = new MultiFileUploader();
            multiFileUploader.partName = this.uploadId;
            multiFileUploader.upload(UploadCategory.CONTENT, this.uploadMediaType.getSource().getValue(), "", "files", filePaths, fileNames, fileIds, new MultiFileUploader.UploadListener() {
                @Override
                public void onComplete(String result) {
                    parseUploadResult(result);
                }

                @Override
                public void onProgress(int file, int currentProgress, int total) {
                    // totalFile and the file-count ratio go only into the log line; the bar and
                    // the label follow currentProgress.
                    int totalFile = getFileNamesOf(MediaUploadItemView.this).size();
                    Double percentage = (Double.parseDouble(file + "") / Double.parseDouble(totalFile + "")) * 100;
                    progressBar.setProgress(currentProgress);
                    Log.w("percentge vak", "Percent: " + percentage + " Current :  " + file + "  Total : " + totalFile + "  fileCount : " + total + "  Actula Percent : " + currentProgress + "%");
                    if (currentProgress > 99) {
                        percentageView.setText("99%");
                    } else {
                        percentageView.setText(currentProgress + "%");
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    try {
                        showError();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } else {
            multiFileUploader = new MultiFileUploader();
            multiFileUploader.partName = this.uploadId;
            // The target value may be null here, while the SOCIALFEED branch always sends an empty
            // string in this position.
            multiFileUploader.upload(UploadCategory.CONTENT, this.uploadMediaType.getSource().getValue(),
                    this.uploadMediaType.getTarget() != null ? this.uploadMediaType.getTarget().getValue() : null,
                    "files", filePaths, fileNames, fileIds, new MultiFileUploader.UploadListener() {
                        @Override
                        public void onComplete(String result) {
                            parseUploadResult(result);
                        }

                        @Override
                        public void onProgress(int file, int currentProgress, int total) {
                            int totalFile = getFileNamesOf(MediaUploadItemView.this).size();
                            Double percentage = (Double.parseDouble(file + "") / Double.parseDouble(totalFile + "")) * 100;
                            progressBar.setProgress(currentProgress);
                            Log.w("percentge vak", "Percent: " + percentage + " Current :  " + file + "  Total : " + totalFile + "  fileCount : " + total + "  Actula Percent : " + currentProgress + "%");
                            if (currentProgress > 99) {
                                percentageView.setText("99%");
                            } else {
                                percentageView.setText(currentProgress + "%");
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            try {
                                showError();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
        }
    }

    //region Constructors
    public MediaUploadItemView(Context context, AttributeSet attrs) {
        // Only attribute-taking constructors exist, and each one ends in the four-argument
        // constructor that builds the views.
        this(context, attrs, 0);
    }

    public MediaUploadItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MediaUploadItemView(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        MutableLiveData l1 = new MutableLiveData();
        MutableLiveData l2 = new MutableLiveData();
        // A failure in initViews is only printed, and any view field it did not reach stays null.
        try {
            initViews(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    public void bindUpload(UploadMediaType mediaType, ArrayList<UploadMediaType> files, AppCompatActivity lifecycleOwner) throws Exception {
        // uploadId is set before the listener check, so it changes even when the call then throws.
        this.uploadId = mediaType.getLabel();
        if (listener == null) {
            throw new Exception(String.format("%1$s is not Implemented!",
                    UploadCallback.class.getSimpleName()));
        }

        this.uploadMediaType = mediaType;
        titleView.setText(this.uploadMediaType.getText());

        // A null or empty path list throws after the title is set and before any upload starts.
        if (this.uploadMediaType.getPaths() == null || this.uploadMediaType.getPaths().isEmpty()) {
            throw new Exception("List is Empty at %1$s");
        }

        filePaths = this.uploadMediaType.getPaths();
        fileNames = this.uploadMediaType.getTags();
        fileIds = this.uploadMediaType.getIds();
        // The size is computed before startUpload, because the completion callback can call
        // parseUploadResult, which reads totalSize.
        totalSize = computeTotalSize();

        startUpload();
    }

    public void bindUploadWithListener(UploadMediaType mediaType, ArrayList<UploadMediaType> files, AppCompatActivity lifecycleOwner, UploadCallback listener) throws Exception {
        // Same steps as bindUpload, but the given listener replaces the one taken from the
        // context, and a null listener throws.
        this.listener = listener;
        this.uploadId = mediaType.getLabel();
        if (this.listener == null) {
            throw new Exception(String.format("%1$s is not Implemented!",
                    UploadCallback.class.getSimpleName()));
        }

        this.uploadMediaType = mediaType;
        this.titleView.setText(this.uploadMediaType.getText());

        if (this.uploadMediaType.getPaths() == null || this.uploadMediaType.getPaths().isEmpty()) {
            throw new Exception("List is Empty at %1$s");
        }

        this.filePaths = this.uploadMediaType.getPaths();
        this.fileNames = this.uploadMediaType.getTags();
        this.fileIds = this.uploadMediaType.getIds();
        this.totalSize = this.computeTotalSize();

        this.startUpload();
    }

    @Override
    public void onClick(View v) {
        try {
            if (v == retryView) {
                // Retry restores the starting look of the row and reruns startUpload with the type
                // and file lists from the last bind, replacing the kept uploader with a new one.
                errorView.setVisibility(View.GONE);
                retryView.setVisibility(View.GONE);
                percentageView.setText("");
                percentageView.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                progressBar.setProgressDrawable(getContext().getDrawable(DrawableIds.background_media_progress_bar));
                startUpload();
            }
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    /**
     * Lets code that holds a row mark it failed, which also notifies its listener.
     */
    public static void failUpload(MediaUploadItemView mediaUploadItemView) throws Exception {
        mediaUploadItemView.showError();
    }

    public static void handleUploadResponse(MediaUploadItemView mediaUploadItemView, String result) {
        // Runs the full parsing path, so the row's listener hears success or failure just as after
        // an uploader callback.
        mediaUploadItemView.parseUploadResult(result);
    }

    public static TextView getPercentageViewOf(MediaUploadItemView mediaUploadItemView) {
        return mediaUploadItemView.percentageView;
    }

    public static ProgressBar getProgressBarOf(MediaUploadItemView mediaUploadItemView) {
        return mediaUploadItemView.progressBar;
    }

    /**
     * Also used inside the progress callbacks to count the files of the row.
     */
    public static ArrayList getFileNamesOf(MediaUploadItemView mediaUploadItemView) {
        return mediaUploadItemView.fileNames;
    }
}
