/*
 * Attachment list for previewing, where tapping a row's title opens the attachment. Tapping the
 * rest of the row does nothing. The tap builds a full URL and picks a viewer: the PDF viewer if
 * the PDF check passes, the swipe-to-dismiss viewer for png, jpg, jpeg or gif, and a web view
 * otherwise. Unlike the row-click list, no connectivity check runs before opening. A second
 * constructor can hide each row's download icon.
 */
package app.content4;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.content.new_models.Attachment;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.dragtodismiss.MediaData;
import com.cybenex.pdfviewpager.activities.PDFViewPagerActivity;
import com.cybenex.util.Utilities;

import app.listeners.ThrottledClickListener;
import app.resources4.AppHelper;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class AttachmentPreviewAdapter extends RecyclerView.Adapter<AttachmentPreviewAdapter.AttachmentPreviewViewHolder> {

    public Context context;
    public ArrayList<Attachment> attachments;
    public LayoutInflater inflater;
    public boolean showInline = false;
    /**
     * Read only in the holder's constructor, so it must be set before holders are created.
     */
    public boolean hideDownload = false;

    /**
     * This constructor leaves hideDownload false, so download icons stay visible.
     */
    public AttachmentPreviewAdapter(Context context, ArrayList<Attachment> attachments, boolean showInline) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.attachments = attachments;
        this.showInline = showInline;
    }

    public AttachmentPreviewAdapter(Context context, ArrayList<Attachment> attachments, boolean showInline, boolean hideDownload) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.attachments = attachments;
        this.showInline = showInline;
        this.hideDownload = hideDownload;
    }

    @Override
    public AttachmentPreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(LayoutRes.new_content_attachment_list_row, parent, false);
        return new AttachmentPreviewViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AttachmentPreviewViewHolder holder, int position) {
        try{

            final Attachment attachment = attachments.get(position);

            // Icon rule, compared case-insensitively: "pdf" gives the pdf icon, "png", "jpg" and
            // "jpeg" give the image icon, and anything else gives the doc icon.
            String extension = Utilities.getFileExtension(Utilities.getFileUrlOnWebActivity(attachment.getUrl()));
            Drawable drawable;
            if (extension.equalsIgnoreCase("pdf")) {
                drawable = ContextCompat.getDrawable(context, DrawableIds.new_ic_pdf);
            } else if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")) {
                drawable = ContextCompat.getDrawable(context, DrawableIds.new_ic_image);
            } else drawable = ContextCompat.getDrawable(context, DrawableIds.new_ic_doc);

            holder.thumbnail.setImageDrawable(drawable);

            // An empty title leaves the inflated title text in place.
            if (!TextUtils.isEmpty(attachment.getTitle()))
                holder.title.setText(attachment.getTitle());

            // Only the title view is clickable here, not the whole row.
            holder.title.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // A null or empty URL from Utilities.getFileUrl ends in the "url not
                        // found" toast instead of a launch.
                        String url = Utilities.getFileUrl(attachment.getUrl());
                        String title = attachment.getTitle();

                        if (url != null && url.length() > 0) {
                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                url = "http://" + url;
                            }

                            Utilities.e("Url", url);
                            // The PDF check comes first, so a URL it accepts never reaches the
                            // image test.
                            if (Utilities.checkToShowPdfViewer(url)) {
                                PDFViewPagerActivity.launch(context, Utilities.extractUrlForAttachment(attachment.getTitle(), url),
                                        title, true, showInline);
                            } else {

                                String fileExtension = Utilities.getFileExtension(Utilities.getFileUrlOnWebActivity(url));
                                // "gif" opens the image viewer here even though the icon rule
                                // above gives gif rows the doc icon.
                                if (fileExtension.equalsIgnoreCase("png") || fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("jpeg") || fileExtension.equalsIgnoreCase("gif")) {
                                    try {

                                        ArrayList<MediaData> items = new ArrayList<MediaData>();
                                        MediaData mediaData = new MediaData();
                                        mediaData.setDuration(attachment.getDuration());
                                        mediaData.setPath(url);
                                        items.add(mediaData);
                                        // The cast fails for a non-Activity context; the catch
                                        // logs it and nothing opens.
                                        DragToDismissActivity.start((Activity) context, items, attachment.getDuration(), -1, holder.itemView, showInline);
                                    } catch (Exception e) {
                                        Utilities.Log(e);
                                    }

                                } else
                                    AppHelper.openWebViewWithAttachment(context, url,
                                            !TextUtils.isEmpty(title) ? title : "", true, showInline);
                            }
                        } else {
                            Toast.makeText(context, context.getString(StringIds.url_not_found), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        Utilities.Log(e);
                    }
                }
            }));

        }catch (Exception e){
            Utilities.Log(e);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position is the view type, so holders stay with their own position.
        return position;
    }


    @Override
    public int getItemCount() {
        return attachments.size();
    }

    public class AttachmentPreviewViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView thumbnail, downloadIcon;

        public AttachmentPreviewViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(ViewIds.tvAttachment);
            thumbnail = (ImageView) view.findViewById(ViewIds.ivAttachment);
            downloadIcon = (ImageView) view.findViewById(ViewIds.icDownload);
            // Hiding happens once, when the holder is created; changing hideDownload later does
            // not affect holders that already exist.
            if (hideDownload) {
                downloadIcon.setVisibility(View.GONE);
            }

        }
    }
}
