/*
 * Drives a RecyclerView from a list of SocialFeedDataModel entries, where a null entry stands for
 * the loading row. getItemViewType maps each position to type 1 or 2, and onCreateViewHolder
 * inflates the matching layout into a SocialFeedHolder or a ProgressHolder. onBindViewHolder
 * passes feed rows to SocialFeedView.bind together with the shared click listener and loader.
 * addLoadingItem and removeLoadingItem keep at most one null at the tail and send the matching
 * notification. onViewRecycled frees a feed row's images before the row is reused.
 */
package adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.socialfeed.view.SocialFeedView;

import app.date.ToolbarStyleHelper;
import app.resources2.ColorResources;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import app.listeners2.ContentClickListener;
import actions.ActionListener;

import java.util.ArrayList;
import java.util.List;

// View types: 1 is a feed item, 2 is the loading placeholder (a null entry in items).
public class SocialFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * The list is kept by the reference passed in, so the caller and this adapter share it.
     * getItemCount reads it with no null check, so it must be set before the RecyclerView asks for
     * a count.
     */
    public ArrayList<SocialFeedDataModel> items;

    /**
     * Tints the spinner with the helper's button color. When the helper returns -1, the
     * social_feed_username_color resource is used instead.
     */
    public class ProgressHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressHolder(View view) {
            super(view);
            progressBar = view.findViewById(ViewIds.progressBar);
            if (ToolbarStyleHelper.getButtonBackgroundColor(view.getContext()) != -1) {
                progressBar.getIndeterminateDrawable().setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(view.getContext()), PorterDuff.Mode.SRC_IN);
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(ColorResources.social_feed_username_color), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public ActionListener loader;
    public static class SocialFeedHolder extends RecyclerView.ViewHolder {
        public SocialFeedView socialFeedView;

        public SocialFeedHolder(View view) {
            super(view);
            socialFeedView = view.findViewById(ViewIds.view_socialfeed);
        }
    }

    public ContentClickListener listener;

    public SocialFeedAdapter(Context context, ArrayList<SocialFeedDataModel> items,
                             ContentClickListener listener, ActionListener loader) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.loader = loader;
    }

    /**
     * Type 1 and the default case both bind the model at this position, while type 2 only forces
     * the spinner visible. Any exception is printed and swallowed, so a row whose bind fails keeps
     * whatever it last showed.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder != null) {
                int viewType = holder.getItemViewType();
                switch (viewType) {
                    case 1:
                        SocialFeedHolder feedHolder = (SocialFeedHolder) holder;
                        feedHolder.socialFeedView.bind(items.get(position), position, listener, loader);
                        break;
                    case 2:
                        ProgressHolder progressHolder = (ProgressHolder) holder;
                        progressHolder.progressBar.setVisibility(View.VISIBLE);
                        break;
                    default:
                        SocialFeedHolder socialFeedHolder = (SocialFeedHolder) holder;
                        socialFeedHolder.socialFeedView.bind(items.get(position), position, listener, loader);
                        break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Partial updates only run when the first payload is a SocialFeedDataModel, and even then the
     * row is redrawn from items, not from the payload. For example, notifyItemChanged(3, model)
     * with items.get(3).isEdited() true calls refresh(items.get(3), 3) instead of a full bind. Any
     * other payload goes to super, which falls back to the two-argument bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads != null && !payloads.isEmpty() && payloads.get(0) instanceof SocialFeedDataModel) {
            try {
                // Only feed rows are updated here; a loading row that receives such a payload
                // stays as it is.
                if (holder != null && holder.getItemViewType() == 1) {
                    SocialFeedHolder feedHolder = (SocialFeedHolder) holder;
                    if (items.get(position).isEdited()) {
                        feedHolder.socialFeedView.refresh(items.get(position), position);
                    }else{
                        feedHolder.socialFeedView.bind(items.get(position), position, listener, loader);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view;
        try {
            switch (viewType) {
                case 1:
                    view = layoutInflater.inflate(LayoutRes.item_socialfeed, parent, false);
                    return new SocialFeedHolder(view);
                case 2:
                    view = layoutInflater.inflate(LayoutRes.progress_item, parent, false);
                    return new ProgressHolder(view);
                default:
                    view = layoutInflater.inflate(LayoutRes.item_socialfeed, parent, false);
                    return new SocialFeedHolder(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when inflation throws.
        return null;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        try {
            // A ProgressHolder fails this cast and the exception is ignored, so loading rows skip
            // image release but still reach super.
            SocialFeedHolder feedHolder = (SocialFeedHolder) holder;
            if (feedHolder != null && feedHolder.socialFeedView != null) {
                feedHolder.socialFeedView.releaseImages();
            }
        } catch (Exception e) {
            // ignore
        }

        super.onViewRecycled(holder);
    }

    public void removeLoadingItem() {
        if (items != null && !items.isEmpty()) {
            // Only a trailing null is removed. After removal, items.size() equals the old last
            // index: 11 entries with null at index 10 become 10 entries, and position 10 is
            // reported removed.
            if (items.get(items.size() - 1) == null) {
                items.remove(items.size() - 1);
                notifyItemRemoved(items.size());
            }
        }
    }

    public void addLoadingItem() {
        // Empty lists and lists already ending in null are skipped, so at most one placeholder
        // sits at the tail. A list of 10 entries gains a null at index 10, and position 10 is
        // reported inserted.
        if (items != null && items.size() > 0 && items.get(items.size() - 1) != null) {
            items.add(null);
            notifyItemInserted(items.size() - 1);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? 2 : 1;
    }
}
