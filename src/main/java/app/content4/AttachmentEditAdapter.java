/*
 * Adapter for the list of attachments being edited, one row per DocFile. Each row shows a title, a
 * type icon chosen from the file extension, a close button and a label field. The adapter never
 * changes the list itself: removals and label edits go, by row position, to the Activity given to
 * the constructor, which must implement EditAttachmentListener and update the list and the
 * adapter.
 */
package app.content4;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.cybenex.hemediapicker.album.DocFile;
import com.cybenex.util.Utilities;

import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import androidx.core.content.ContextCompat;

import java.util.List;

public class AttachmentEditAdapter extends RecyclerView.Adapter<AttachmentEditAdapter.AttachmentEditViewHolder> {
    public Activity activity;
    public List<DocFile> attachments;
    public EditAttachmentListener listener;
    public LayoutInflater inflater;

    /**
     * The caller's list is stored by reference, not copied, so the caller's later changes to it
     * are what the adapter shows once it is notified.
     */
    public AttachmentEditAdapter(Activity activity, List<DocFile> projectAttachments) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.attachments = projectAttachments;
        // The cast throws ClassCastException if the activity does not implement
        // EditAttachmentListener, so the adapter cannot be built without a listener.
        this.listener = (EditAttachmentListener) activity;
    }

    /**
     * Receives removals and label changes of the listed attachments.
     */
    public interface EditAttachmentListener {
        void onAttachmentRemoved(int position);

        void onAttachmentTextChanged(String s, int position);
    }

    @Override
    public AttachmentEditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(LayoutRes.row_attachment, parent, false);
        return new AttachmentEditViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AttachmentEditViewHolder holder, final int position) {
        try {


            // The name wins when it is non-empty; otherwise the extension is shown, so an
            // attachment with an empty name and extension "pdf" is titled "pdf".
            if (!TextUtils.isEmpty(attachments.get(position).getName()))
                holder.title.setText(attachments.get(position).getName());
            else holder.title.setText(attachments.get(position).getExtension());

            holder.closeButton.setColorFilter(activity.getResources().getColor(ColorIds.text_color), PorterDuff.Mode.SRC_IN);
            // The icon comes from the extension of the subject's URL, compared case-insensitively:
            // "PDF" gives the pdf icon, "png", "jpg" or "JPEG" give the image icon, and anything
            // else, "gif" included, gives the doc icon.
            String extension = Utilities.getFileExtension(Utilities.getFileUrlOnWebActivity(attachments.get(position).getSubject()));
            Drawable drawable;
            if (extension.equalsIgnoreCase("pdf")) {
                drawable = ContextCompat.getDrawable(activity, DrawableIds.new_ic_pdf);
            } else if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")) {
                drawable = ContextCompat.getDrawable(activity, DrawableIds.new_ic_image);
            } else drawable = ContextCompat.getDrawable(activity, DrawableIds.new_ic_doc);

            holder.image.setImageDrawable(drawable);

            // The label field is reset to empty on every bind and never refilled from the DocFile,
            // so a rebind drops any label typed so far.
            holder.editText.setText("");

            holder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing first fires this row's text watcher, so the listener receives an
                    // empty label for this position before it receives the removal.
                    holder.editText.getText().clear();
                    // This is the position captured at bind time; the listener must remove the
                    // entry and notify the adapter, or the row stays on screen.
                    listener.onAttachmentRemoved(position);
                }
            });


            holder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Hint rule: focused shows the "label" hint; unfocused and empty shows the
                    // "optional" hint; unfocused with text goes back to the "label" hint.
                    if (hasFocus) {
                        holder.inputLayout.setHint(activity.getResources().getString(StringIds.label));

                    } else {
                        if (holder.editText.getText().toString().length() == 0) {
                            holder.inputLayout.setHint(activity.getResources().getString(StringIds.attachment_optional));

                        } else {
                            holder.inputLayout.setHint(activity.getResources().getString(StringIds.label));

                        }
                    }


                }
            });


            holder.editText.addTextChangedListener(new TextWatcher() {
                @Override

                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Each edit sends the field's whole current text, not the change, along with
                    // the position captured at bind.
                    listener.onAttachmentTextChanged(editable.toString(), position);
                }
            });


        } catch (Exception e) {
            // Any failure while binding is only logged, which can leave the row partly bound.
            e.printStackTrace();
            Log.e("Exception", e.getMessage());
        }

    }


    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives each position its own type, so RecyclerView
        // does not hand a holder built for one position to another.
        return position;
    }


    @Override
    public int getItemCount() {
        // The count is read straight from the list, so the list must not be null.
        return attachments.size();
    }

    public class AttachmentEditViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView image, closeButton;
        public EditText editText;
        public TextInputLayout inputLayout;

        /**
         * Views are looked up once here and reused on each bind of this holder.
         */
        public AttachmentEditViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(ViewIds.tvAttachmentTitle);
            image = (ImageView) view.findViewById(ViewIds.ivImage);
            closeButton = (ImageView) view.findViewById(ViewIds.ivClose);
            editText = (EditText) view.findViewById(ViewIds.etAttachment);
            inputLayout = (TextInputLayout) view.findViewById(ViewIds.tilAttachment);
        }
    }
}
