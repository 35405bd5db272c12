/*
 * Feeds a RecyclerView from a list of Content in which a null entry marks the loading row at the
 * end. getItemViewType maps null to type -1 and any other entry to type 2. onCreateViewHolder
 * inflates a progress row or a milestone row for that type, and onBindViewHolder passes the
 * listener, the Content and its position to the milestone view with the compact flag set to false.
 * addLoadingItem and removeLoadingItem append or drop that trailing null and post the matching
 * notification, so the list and the RecyclerView stay in step.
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

public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference from the constructor, so changes the caller makes show on the next bind;
     * removeLoadingItem looks for the placeholder only in the last slot.
     */
    public ArrayList<Content> items;
    public ContentListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            try {
                // Switches on the type getItemViewType gave this position, so each cast matches
                // the holder onCreateViewHolder built for that type.
                switch (holder.getItemViewType()) {
                    case 2: {
                        ((MilestoneViewHolder) holder).milestoneView.bind(listener, items.get(position), position, false);
                    }
                    break;

                    case -1:
                        ((ProgressViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                        break;
                }
            } catch (Exception exc) {
                // A failed bind, such as a bad cast or index, is logged and leaves the row as it
                // was.
                Utilities.Log(exc);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Returned as null if viewType is neither 2 nor -1 or if inflation throws.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        try {
            switch (viewType) {
                case 2: {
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

    public ContentAdapter(ArrayList<Content> content, boolean isDashboard, ContentListener listener) {
        this.items = content;
        this.listener = listener;
    }

    public void removeLoadingItem() {
        if (items != null && !items.isEmpty()) {
            if (items.get(items.size() - 1) == null) {
                items.remove(items.size() - 1);
                // size() after the removal equals the placeholder's old index: a list of 6 with
                // the null at index 5 shrinks to 5, and position 5 is reported removed.
                notifyItemRemoved(items.size());
            }
        }
    }

    // A null entry stands for the loading row at the end of the list.
    public void addLoadingItem() throws NullPointerException, ArrayIndexOutOfBoundsException {
        // items must be non-null; the placeholder lands at index size()-1, which is the position
        // reported inserted.
        items.add(null);
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return (items.get(position) == null) ? -1 : 2;
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(ViewIds.progressBar);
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

    public class MilestoneViewHolder extends RecyclerView.ViewHolder {
        public CustomMilestoneView milestoneView;

        public MilestoneViewHolder(View v) {
            super(v);
            milestoneView = v.findViewById(ViewIds.milestone_view);
        }
    }
}
