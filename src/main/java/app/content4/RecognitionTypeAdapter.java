/*
 * Shows recognition templates in a list with at most one chosen at a time, drawing null entries as
 * a loading spinner. getItemViewType returns 1 for a template and 2 for null, and
 * onCreateViewHolder inflates the matching row or spinner layout. onBindViewHolder fills the
 * title, description and image, then rewrites each template's selected flag against the shared
 * selectedPosition. A row click marks its template, has the previously chosen row rebound and
 * hands the template to the listener. onViewRecycled cancels the row's image load before the
 * holder is reused.
 */
package app.content4;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cybenex.content.new_models.RecognitionTemplet;
import com.cybenex.util.Utilities;
import com.makeramen.roundedimageview.RoundedImageView;

import app.date.ToolbarStyleHelper;
import app.image.ImageLoader;
import app.listeners.ThrottledClickListener;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import java.util.List;

public class RecognitionTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RecognitionTemplet> templates;
    /**
     * -1 means nothing is chosen yet. Binding adopts the first template seen with isSelected true;
     * later flagged templates are cleared on their own bind.
     */
    private int selectedPosition = -1;
    private OnTemplateSelectedListener selectListener;

    public interface OnTemplateSelectedListener {
        void onTemplateSelected(RecognitionTemplet item);
    }

    /**
     * The caller's list is stored as given, so later changes to it appear once the adapter is
     * notified.
     */
    public RecognitionTypeAdapter(List<RecognitionTemplet> data, OnTemplateSelectedListener listener) {
        this.templates = data;
        this.selectListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder != null) {
            try {
                TemplateViewHolder stampHolder;
                // view type 1 is a template item, 2 is the loading indicator
                switch (holder.getItemViewType()) {
                    case 1:
                        stampHolder = (TemplateViewHolder) holder;
                        stampHolder.titleText.setText(templates.get(position).getTitle());
                        stampHolder.descriptionText.setText(templates.get(position).getDescription());

                        // Adoption happens only while nothing is chosen. If row 3 binds first with
                        // its flag set, selectedPosition becomes 3, and a flagged row 5 bound
                        // afterwards is set to false at the else branch.
                        if (selectedPosition == -1) {
                            if (templates.get(position).isSelected()) {
                                selectedPosition = position;
                            }
                        }

                        // Every bind rewrites the model flag, so only the template at
                        // selectedPosition keeps isSelected true.
                        if (selectedPosition == position) {
                            templates.get(position).setSelected(true);
                        } else {
                            templates.get(position).setSelected(false);
                        }
                        ImageLoader.getInstance().loadImage(stampHolder.itemView.getContext(), templates.get(position).getImageUrl(), stampHolder.imageView);
                        // The listener captures position from this bind, so it holds the index the
                        // row had when it was last bound.
                        stampHolder.rootLayout.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                templates.get(position).setSelected(true);

                                //update view
                                if (selectedPosition != position) {
                                    // The old row is notified before selectedPosition moves. It
                                    // rebinds in a later layout pass, sees that it no longer
                                    // matches selectedPosition, and has its flag cleared.
                                    notifyItemChanged(selectedPosition);
                                    selectedPosition = position;
                                }

                                // The listener runs on every click, including repeat taps on the
                                // row that is already chosen.
                                selectListener.onTemplateSelected(templates.get(position));
                            }
                        }));
                        break;
                    case 2:
                        ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
                        progressViewHolder.progressBar.setVisibility(View.VISIBLE);
                        break;

                }
            } catch (Exception exception) {
                // A failure here is only printed, so the row can stay partly bound.
                exception.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        try {
            switch (viewType) {
                case 1:
                    View itemView = inflater.inflate(LayoutRes.item_recognition_type, parent, false);
                    return new TemplateViewHolder(itemView);

                case 2:
                    View loadingIndicator = inflater.inflate(LayoutRes.progress_item, parent, false);
                    return new ProgressViewHolder(loadingIndicator);

            }
        } catch (Exception e) {
            Utilities.Log(e);
            return null;
        }

        // Any view type other than 1 or 2 gets no holder.
        return null;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        try {
            if (holder instanceof TemplateViewHolder) {
                TemplateViewHolder intakeholder = (TemplateViewHolder) holder;
                if (intakeholder != null) {
                    // Clearing the Glide request and the drawable stops a reused row from showing
                    // the previous template's image while the new one loads.
                    Glide.with(intakeholder.itemView.getContext()).clear(intakeholder.imageView);
                    intakeholder.imageView.setImageDrawable(null);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null list entry is the loading placeholder and gets the spinner layout.
        if (templates.get(position) == null)
            return 2;
        else
            return 1;
    }

    public class TemplateViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public RelativeLayout rootLayout;
        public TextView descriptionText;
        public RoundedImageView imageView;

        public TemplateViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(ViewIds.tvTitle);
            rootLayout = itemView.findViewById(ViewIds.rlMain);
            descriptionText = itemView.findViewById(ViewIds.tvDescription);
            imageView = itemView.findViewById(ViewIds.ivImage);

        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(ViewIds.progressBar);
            // The spinner takes the themed button color unless that lookup returns -1. In that
            // case it falls back to the username color resource, and SRC_IN tints only the drawn
            // pixels.
            if (ToolbarStyleHelper.getButtonBackgroundColor(v.getContext()) != -1) {

                progressBar.getIndeterminateDrawable().
                        setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(v.getContext()), PorterDuff.Mode.SRC_IN);
            } else {
                progressBar.getIndeterminateDrawable().
                        setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color), PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
