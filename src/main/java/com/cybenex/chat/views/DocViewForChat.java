/*
 * Shows a document attachment inside a chat bubble as a type icon and a file name, with upload,
 * retry and open-on-tap behaviour built on MediaView. A MessageHistory reaches the view through
 * setChatDocView, which wraps it in a HistoryUpdateTask; onClick and getMessageHistory later read
 * the history back through that task, so setChatDocView must run before either. bindMessage starts
 * sending attachments whose URL does not begin with "https:", while setDocName and setDocIcon fill
 * in the bubble. Tapping the bubble opens non-zip files directly; zip files may first go through a
 * storage-permission request, whose grant in onPermissionsGranted downloads the URL kept in
 * docUrl.
 */
package com.cybenex.chat.views;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import download.DownloadListener;
import app.listeners.ThrottledClickListener;
import permission.PermissionUtils;
import app.resources3.Drawable2;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.chat.tasks.HistoryUpdateTask;

import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.customview.BaseRelativeLayout;
import com.cybenex.util.Utilities;

public class DocViewForChat extends MediaView implements DownloadListener {
    public ImageView docTypeIcon;
    public TextView docName;
    /**
     * Created anew by setChatDocView; null until then, so onClick and getMessageHistory fail
     * before the first bind.
     */
    public HistoryUpdateTask docViewHelper;
    public RelativeLayout bubbleBackground;
    /**
     * Filled on a bubble tap with the attachment URL minus its query string, and kept so the later
     * permission callback can download the same file.
     */
    public String docUrl;

    /**
     * Uses rootView, which must already be set when the superclass constructor returns. Bubble
     * taps go through a ThrottledClickListener that wraps this view and so end up in onClick
     * below.
     */
    public final void initViews() throws Exception {
            docTypeIcon = rootView.findViewById(ViewIds.ivDocType);
            docName = rootView.findViewById(ViewIds.tvDocName);
            bubbleBackground = (RelativeLayout) rootView.findViewById(ViewIds.msg_bubble_background);
            bubbleBackground.setOnClickListener(new ThrottledClickListener(this));
    }

    @Override
    public void bindMessage(MessageHistory history) throws Exception {
        // Sending starts only for an attachment whose URL is non-empty, does not begin with
        // "https:", has not failed to upload, and is not already uploading. Every other case only hides
        // the progress indicator.
        if (history.getAttachment() != null && !TextUtils.isEmpty(history.getAttachment().getUrl()) && !history.getAttachment().getUrl().startsWith("https:") && !history.getAttachment().isUploadFailed() && !uploading) {
            // The type icon stays hidden while the upload runs.
            hideRetry();
            docTypeIcon.setVisibility(View.GONE);
            sendMedia(history);
        } else hideProgress();
    }

    @Override
    public void showRetry(MessageHistory history) throws Exception {
        super.showRetry(history);
    }

    @Override
    public void setDocName(MessageHistory history) throws Exception {
        if (history.getAttachment() != null && !TextUtils.isEmpty(history.getAttachment().getFileName())) {
            docName.setText(history.getAttachment().getFileName());
            docName.setVisibility(View.VISIBLE);
        } else {
            // Visibility is left as it was here, so a label hidden earlier stays hidden.
            docName.setText(hostContext.getResources().getString(StringIds.document));
        }
    }

    @Override
    public void setDocIcon(MessageHistory history) throws Exception {
        hideRetry();
        // The icon is chosen by extension only for an attachment that has not failed to upload and has an extension. Any
        // other attachment gets the generic document icon. A null attachment throws here, unlike
        // in setDocName.
        if (!TextUtils.isEmpty(history.getAttachment().getExtension()) && !history.getAttachment().isUploadFailed()) {
            docTypeIcon.setImageResource(Utilities.getAttachmentIconByExtension(history.getAttachment().getExtension()));
            docTypeIcon.setVisibility(View.VISIBLE);
        } else {
            docTypeIcon.setImageResource(Drawable2.ic_doc);
        }
    }

    public DocViewForChat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DocViewForChat(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * The shorter constructors pass 0 for the missing style arguments and end here. A failure in
     * initViews is only logged, which leaves the view fields null.
     */
    public DocViewForChat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        try {
            initViews();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public Context getCurrentContext() {
        return hostContext;
    }

    @Override
    public MessageHistory getMessageHistory() throws Exception {
        return docViewHelper.getHistory();
    }

    @Override
    public int getResourceId() {
        return LayoutRes.layout_chat_docview;
    }

    /**
     * The request code must match the one onClick used for the running SDK level. Below R it is 1;
     * from R upward it is 10. For example, on R a grant with code 1 is ignored. Nothing happens if
     * docUrl is empty.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (requestCode == 10) {
                    if (!TextUtils.isEmpty(docUrl)) {
                        downloadAndOpen(docUrl);
                    }
                }
            }
            else {
                if (requestCode == 1) {
                    if (!TextUtils.isEmpty(docUrl)) {
                        downloadAndOpen(docUrl);
                    }
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onDownloadStarted() throws Exception {
        // The icon is hidden for the length of the download and shown again by onDownloadCompleted
        // or onDownloadFailed. onDownloadProgress does nothing.
        docTypeIcon.setVisibility(View.GONE);
    }

    @Override
    public void onDownloadProgress(int percentage) throws Exception {

    }

    @Override
    public void onDownloadCompleted() throws Exception {
        docTypeIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        try {
            // Retry sends the history that setChatDocView stored. The icon is hidden again while
            // the upload runs.
            if (view == retryLayout) {
                docTypeIcon.setVisibility(View.GONE);
                sendMedia(docViewHelper.getHistory());
            } else if (view == bubbleBackground) {
                // Taps on an attachment still uploading do nothing.
                if (!docViewHelper.getHistory().getAttachment().isUploading()) {
                    // Saved in the field, not a local, because the permission path reads it later
                    // in onPermissionsGranted.
                    docUrl = docViewHelper.getHistory().getAttachment().getUrl();
                    // Strip the query string from the URL
                    if(docUrl.contains("?")){
                            // For example, "files/report.zip?sig=abc" becomes "files/report.zip",
                            // so getFileExtension sees "zip".
                            int index = docUrl.indexOf('?');
                        docUrl = docUrl.substring(0, index);
                    }
                    String extension = Utilities.getFileExtension(docUrl);
                    if(extension.equalsIgnoreCase("zip")) {
                        // Below R the general permission set is requested with code 1. From R
                        // through S the read-storage set is requested with code 10. Above S no
                        // request is made and the download starts at once.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            requestPermissions(BaseRelativeLayout.permissions, 1);
                        }
                        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&  Build.VERSION.SDK_INT <= Build.VERSION_CODES.S){
                            requestPermissions(PermissionUtils.STORAGE_READ_PERMISSIONS, 10);
                        }
                        else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.S){
                            if(!TextUtils.isEmpty(docUrl)) {
                                downloadAndOpen(docUrl);
                            }
                        }
                    }
                    else  {
                        // Non-zip files open from the attachment's own URL, which keeps any query
                        // string, rather than from the stripped docUrl.
                        Utilities.OpenAttachedDocument(getCurrentContext(), 0, docViewHelper.getHistory().getAttachment().getId(),
                                docViewHelper.getHistory().getAttachment().getUrl(), false, true,
                                docViewHelper.getHistory().getAttachment().isSecure(), docViewHelper.getHistory().isSentByCurrentUser(), this);
                    }

                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onDownloadFailed() throws Exception {
        docTypeIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Each bind replaces the helper with a new task and executes it, so the newest history
     * replaces the one read by onClick and getMessageHistory.
     */
    public void setChatDocView(MessageHistory history) throws Exception {
        docViewHelper = new HistoryUpdateTask(this, history);
        docViewHelper.execute();
    }
}
