/*
 * Drives a RecyclerView of Content rows with a trailing loading row, where a null list entry
 * stands for the spinner. The view type decides the row. Type -1, for null, gives a
 * ProgressViewHolder. Type 2, for real content, gives a MilestoneViewHolder whose
 * CustomMilestoneView is bound with the listener, item, position and the compact flag set at
 * construction. addLoadingItem and removeLoadingItem change the list and notify the RecyclerView
 * in the same call.
 */
package app.dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.ContentListener;
import app.date.ToolbarStyleHelper;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.views.CustomMilestoneView;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

public class ContentLoadingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<Content> items;
    public ContentListener listener;
    /**
     * Forwarded to every milestone bind; it is set by the constructor, and because it is a public
     * field a later change applies only to rows bound afterwards.
     */
    public boolean compact = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            try {
                switch (holder.getItemViewType()) {
                    case 2: {
                        ((MilestoneViewHolder) holder).milestoneView.bind(listener, items.get(position), position, compact);
                    }
                    break;

                    case -1:
                        ((ProgressViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                        break;
                }
            } catch (Exception exc) {
                Utilities.Log(exc);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        try {
            switch (viewType) {
                case 2: {
                    // attachToRoot is false because RecyclerView adds the row itself; the parent
                    // is given only so the row's layout params are resolved against it.
                    v = inflater.inflate(LayoutRes.row_milestone, parent, false);
                    viewHolder = new MilestoneViewHolder(v);
                    break;
                }
                case -1: {
                    v = inflater.inflate(LayoutRes.progress_item, parent, false);
                    viewHolder = new ProgressViewHolder(v);
                    break;
                }
            }

        } catch (Exception exc) {
            Utilities.Log(exc);
        }
        return viewHolder;
    }

    public ContentLoadingAdapter(
            ArrayList<Content> content,
            boolean isDashboard,
            ContentListener listener,
            boolean compact
    ) {
        this.items = content;
        this.listener = listener;
        this.compact = compact;
    }

    public void removeLoadingItem() {
        // Only a null in the last slot is removed, so calling this with no loading row present, or
        // on an empty or null list, changes nothing.
        if (items != null && !items.isEmpty() && items.get(items.size() - 1) == null) {
            items.remove(items.size() - 1);
            notifyItemRemoved(items.size());
        }
    }

    // A null entry stands for the loading row at the end of the list.
    public void addLoadingItem() throws NullPointerException, ArrayIndexOutOfBoundsException {
        items.add(null);
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Any null entry, not only the last, gets type -1 and is shown as a spinner.
        return (items.get(position) == null) ? -1 : 2;
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(ViewIds.progressBar);
            // Uses the button background color from ToolbarStyleHelper when it returns anything
            // but -1, otherwise the social_feed_username_color resource; SRC_IN replaces the
            // spinner's color while keeping its shape.
            if (ToolbarStyleHelper.getButtonBackgroundColor(v.getContext()) != -1)
                progressBar.getIndeterminateDrawable().setColorFilter(
                        ToolbarStyleHelper.getButtonBackgroundColor(v.getContext()),
                        android.graphics.PorterDuff.Mode.SRC_IN);
            else
                progressBar.getIndeterminateDrawable().setColorFilter(
                        progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color),
                        android.graphics.PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Holds the CustomMilestoneView found by the milestone_view id; it is null if the inflated
     * layout lacks that id, and the resulting failure in bind is caught and logged.
     */
    public class MilestoneViewHolder extends RecyclerView.ViewHolder {
        public CustomMilestoneView milestoneView;

        public MilestoneViewHolder(View v) {
            super(v);
            milestoneView = v.findViewById(ViewIds.milestone_view);
        }
    }
}
