/*
 * Shows recognition templates as rows with a title, an image and a tinted checkbox, plus a
 * progress row for null entries, and keeps a list of selected templates. Binding checks the box
 * from each template's isSelected flag and adds selected ones to selectedTemplets. A checkbox tap
 * flips the flag, adds or removes the template, then passes selectedTemplets to the
 * SelectionListener. onViewRecycled cancels the image load and unchecks the box, and the next bind
 * restores the box from the template. selectedTemplets is shared by binds and taps, and the
 * listener receives that same list object.
 */
package app.content4;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.date.ToolbarStyleHelper;
import app.listeners.ThrottledClickListener;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.bumptech.glide.Glide;
import com.cybenex.content.new_models.RecognitionTemplet;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class RecognitionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<RecognitionTemplet> templets;
    /**
     * Filled only as rows are bound or tapped, so a template that is selected but never bound does
     * not appear here.
     */
    List<RecognitionTemplet> selectedTemplets = new ArrayList<>();

    SelectionListener listener;

    public RecognitionAdapter(SelectionListener listener,List<RecognitionTemplet> templets) {
        this.listener = listener;
        this.templets = templets;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        try {
            if (holder != null) {

                // Type 1 is a template row and type 2 the progress row, matching getItemViewType;
                // any other value binds nothing.
                switch (holder.getItemViewType()) {
                    case 1:
                        RecognitionHolder recognitionHolder = (RecognitionHolder) holder;
                        final RecognitionTemplet templet = templets.get(position);

                        // Selected templates are checked and added, while unselected ones are only
                        // unchecked, so binding never removes anything from selectedTemplets.
                        if (templet.isSelected()) {
                            recognitionHolder.checkBox.setChecked(true);
                            // Binding adds a selected template only when selectedTemplets does
                            // not already hold it, so rebinds add no copies.
                            if (!selectedTemplets.contains(templet)) {
                                selectedTemplets.add(templet);
                            }
                        }
                        else {
                            recognitionHolder.checkBox.setChecked(false);
                        }

                        recognitionHolder.title.setText(templets.get(position).getTitle());

                        recognitionHolder.image.setShape(1);
                        recognitionHolder.image.loadImageFromUrl(templets.get(position).getImageUrl());

                        recognitionHolder.checkBox.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // isChecked already holds the state after the tap, so a checked
                                // box means the user has just selected this template.
                                if (recognitionHolder.checkBox.isChecked()) {
                                    recognitionHolder.checkBox.setSelected(true);
                                    RecognitionTemplet template = templets.get(position);
                                    template.setSelected(true);
                                    selectedTemplets.add(template);
                                }
                                else {
                                    recognitionHolder.checkBox.setSelected(false);
                                    templets.get(position).setSelected(false);
                                    // remove drops only the first equal entry.
                                    selectedTemplets.remove(templets.get(position));
                                }

                                // The listener gets the live selectedTemplets list, so later taps
                                // change what it holds.
                                if(listener!=null){
                                    listener.onSelectionChanged(selectedTemplets);
                                }
                            }
                        }));
                        break;
                    case 2:
                        ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
                        progressViewHolder.progressBar.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        try {
            // Any viewType other than 1 or 2 leaves viewHolder null. An inflation error is logged
            // and also returns null.
            switch (viewType) {
                case 1:
                    View connectionView = inflater.inflate(LayoutRes.filter_recognition_type, parent, false);
                    viewHolder = new RecognitionHolder(connectionView);
                    break;
                case 2:
                    View progress = inflater.inflate(LayoutRes.progress_item, parent, false);
                    viewHolder = new ProgressViewHolder(progress);
                    break;
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return viewHolder;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        try {
            if (holder instanceof RecognitionHolder) {
                RecognitionHolder deleteHolder = (RecognitionHolder) holder;
                if (deleteHolder != null) {
                    // The pending Glide request for this image is cancelled and its drawable
                    // dropped, so a recycled row cannot show an earlier template's picture.
                    Glide.with(deleteHolder.itemView.getContext()).clear(deleteHolder.image);
                    deleteHolder.image.setImageDrawable(null);
                    // Unchecking here changes only the view. The template's flag and
                    // selectedTemplets stay as they are, and the next bind sets the box again.
                    deleteHolder.checkBox.setChecked(false);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        // templets must not be null. Null entries count as rows and show as progress.
        return templets.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks a loading row.
        if (templets.get(position) == null)
            return 2;
        else {
            return 1;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when entries are inserted or removed.
        return position;
    }

    class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public ProgressViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(ViewIds.progressBar);

            // The button background color tints the spinner unless the helper returns -1, in which
            // case the social_feed_username_color resource is used.
            if (ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()) != -1)
                progressBar.getIndeterminateDrawable().setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()),
                        android.graphics.PorterDuff.Mode.SRC_IN);
            else
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color),
                        android.graphics.PorterDuff.Mode.SRC_IN);
        }
    }

    class RecognitionHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private UserProfileImageView image;
        AppCompatCheckBox checkBox;

        public RecognitionHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(ViewIds.tvTitle);
            image = itemView.findViewById(ViewIds.ivImage);
            checkBox = itemView.findViewById(ViewIds.ivCheckBox);

            // The unchecked and checked states both map to the button background color, so the box
            // keeps one tint in either state.
            ColorStateList colorStateList = new ColorStateList(new int[][]{

                    new int[]{-android.R.attr.state_checked},
                    new int[]{android.R.attr.state_checked},


            }, new int[]{
                    ToolbarStyleHelper.getButtonBackgroundColor(checkBox.getContext()),
                    ToolbarStyleHelper.getButtonBackgroundColor(checkBox.getContext())
            });

            CompoundButtonCompat.setButtonTintList(checkBox, colorStateList);
        }
    }

    /**
     * Called after each checkbox tap with the current selection.
     */
    public interface SelectionListener {
        void onSelectionChanged(List<RecognitionTemplet> selectedItems);
    }
}
