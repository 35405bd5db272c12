/*
 * Binds a list of UnifiedFeed entries into a RecyclerView as content cards, social feed cards,
 * error cards, a no-connection row and a trailing loading spinner. getItemViewType turns each
 * entry's getPosition value into a view type. onCreateViewHolder inflates the matching layout, and
 * the two onBindViewHolder overloads fill it, with the payload overload refreshing content and
 * social rows in part. The list is shared with the caller, and addLoadingItem and
 * removeLoadingItem edit it in place and send the matching notify calls. feedCallbacks must be set
 * through setFeedCallbacks before social rows bind, or they receive null.
 */
package app.social.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import actions.ActionListener;
import app.date.ToolbarStyleHelper;
import app.listeners2.ContentClickListener;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.content.views.ContentView;
import com.cybenex.dashboard.customviews.CustomErrorView;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.socialfeed.view.SocialFeedView;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, so the caller and this adapter edit the same list; a null
     * entry stands for the loading row.
     */
    public ArrayList<UnifiedFeed> feedItems;
    public ContentClickListener listener;

    public Context context;

    /**
     * Passed to every social feed bind, in both bind overloads; it stays null until
     * setFeedCallbacks is called.
     */
    public ActionListener feedCallbacks;

    public FeedAdapter(Context context, ArrayList<UnifiedFeed> posts, ContentClickListener listener) {
        this.context = context;
        this.feedItems = posts;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemViewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Any failure while inflating or building a holder is printed, and this method then
        // returns null instead of a holder.
        try {
            View itemView;
            switch (viewType) {
                case 0:
                    itemView = inflater.inflate(LayoutRes.item_idea, parent, false);
                    itemViewHolder = new ContentViewHolder(itemView);
                    break;

                case 8:
                    itemView = inflater.inflate(LayoutRes.item_socialfeed, parent, false);
                    itemViewHolder = new SocialFeedViewHolder(itemView);
                    break;
                case 14:
                    itemView = inflater.inflate(LayoutRes.progress_item, parent, false);
                    itemViewHolder = new LoadingViewHolder(itemView);
                    break;

                case 18:
                    itemView = inflater.inflate(LayoutRes.item_error_view, parent, false);
                    itemViewHolder = new ErrorViewHolder(itemView);
                    break;

                // Every type not listed above, including 13 from getItemViewType, gets the
                // no-internet layout.
                default:
                    itemView = inflater.inflate(LayoutRes.layout_no_internet, parent, false);
                    itemViewHolder = new NoConnectionViewHolder(itemView);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // Each case casts to the holder class that onCreateViewHolder makes for that type;
            // type 14 reads nothing from the list because its entry is null.
            switch (holder.getItemViewType()) {
                case 8:
                    SocialFeedViewHolder vh = (SocialFeedViewHolder) holder;
                    vh.socialFeedView.bind(feedItems.get(position).getSocialFeedData(), position, listener, feedCallbacks);
                    break;
                case 0:
                    ContentViewHolder contentHolder = (ContentViewHolder) holder;
                    contentHolder.contentView.setupPresenter(listener, feedItems.get(position).getContent(), position);
                    break;
                case 14:
                    LoadingViewHolder loadingHolder = (LoadingViewHolder) holder;
                    loadingHolder.progressBar.setVisibility(View.VISIBLE);
                    break;
                case 18:
                    ErrorViewHolder errorHolder = (ErrorViewHolder) holder;
                    errorHolder.errorView.setErrorData(feedItems.get(position).getError());
                    if (listener != null) {
                        errorHolder.errorView.setOnUnifiedFeedItemClickListener(listener);
                    }
                    break;
                // Covers type 13 and any other unlisted type; only the no-connection text is made
                // visible, and nothing is read from the entry.
                default:
                    NoConnectionViewHolder noConnectionHolder = (NoConnectionViewHolder) holder;
                    noConnectionHolder.noConnectionText.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (Exception e) {
            // A failing bind is only printed, leaving the row with whatever it showed before.
            e.printStackTrace();
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        // a UnifiedFeed payload updates the bound row in place instead of rebinding it
        if (payloads != null && !payloads.isEmpty() && payloads.get(0) instanceof UnifiedFeed) {
            if (holder != null) {
                try {
                    // Only the first payload is checked, and it acts purely as a signal, since all
                    // data is read again from feedItems at this position. Types 13, 14 and 18 have
                    // no case, so such a payload leaves those rows unchanged.
                    switch (holder.getItemViewType()) {
                        case 0:
                            ContentViewHolder contentHolder = (ContentViewHolder) holder;
                            // Recognitions refresh only their applause icon and applause text;
                            // all other types refresh the header, footer and actions.
                            if (feedItems.get(position).getContent().getType() == DeepLinkHandler.ContentType.RECOGNITION.getValue()) {
                                contentHolder.contentView.onMute(feedItems.get(position).getContent());
                                contentHolder.contentView.onFlag(feedItems.get(position).getContent());
                            } else {
                                contentHolder.contentView.onSave(feedItems.get(position).getContent());
                                contentHolder.contentView.onExpand(feedItems.get(position).getContent());
                                contentHolder.contentView.bindContent(feedItems.get(position).getContent(), position);
                            }
                            break;
                        case 8:
                            SocialFeedViewHolder vh = (SocialFeedViewHolder) holder;
                            // A social entry that is not yet loaded gets the full bind with
                            // listener and callbacks; a loaded one only refreshes with its data
                            // and position.
                            if (feedItems.get(position).getSocialFeedData().isLoaded()) {
                                vh.socialFeedView.refresh(feedItems.get(position).getSocialFeedData(), position);
                            } else {
                                vh.socialFeedView.bind(feedItems.get(position).getSocialFeedData(), position, listener, feedCallbacks);
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Without a UnifiedFeed payload the RecyclerView base method runs, which falls back to
            // the two-argument bind above.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Removes the trailing null placeholder if there is one. Example: with six entries and a null
     * at index 5, the null is removed and the size becomes 5, so notifyItemRemoved(5) uses the new
     * size as the removed index.
     */
    public void removeLoadingItem() {
        if (feedItems != null && !feedItems.isEmpty()) {
            if (feedItems.get(feedItems.size() - 1) == null) {
                feedItems.remove(feedItems.size() - 1);
                notifyItemRemoved(feedItems.size());
            }
        }
    }

    public void setFeedCallbacks(ActionListener feedCallbacks) {
        this.feedCallbacks = feedCallbacks;
    }

    /**
     * Appends one null placeholder, but only to a non-empty list whose last entry is not already
     * null. Repeated calls therefore add at most one, and an empty feed gets no spinner. Example:
     * five entries become six, and notifyItemInserted(5) is sent.
     */
    public void addLoadingItem() {
        if (feedItems != null && feedItems.size() > 0) {
            if (feedItems.get(feedItems.size() - 1) != null) {
                feedItems.add(null);
                notifyItemInserted(feedItems.size() - 1);
            }
        }
    }

    public static class SocialFeedViewHolder extends RecyclerView.ViewHolder {

        public SocialFeedView socialFeedView;

        public SocialFeedViewHolder(View itemView) {
            super(itemView);
            socialFeedView = itemView.findViewById(ViewIds.view_socialfeed);
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {

        public ContentView contentView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            contentView = (ContentView) itemView.findViewById(ViewIds.contentview);
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(ViewIds.progressBar);
            // A button color of -1 selects the social_feed_username_color resource instead. Opaque
            // white is also -1 as an int color, so a white button color takes the same path.
            if (ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()) != -1) {
                progressBar.getIndeterminateDrawable().setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()), PorterDuff.Mode.SRC_IN);
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color), android.graphics.PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public class NoConnectionViewHolder extends RecyclerView.ViewHolder {

        public TextView noConnectionText;

        public NoConnectionViewHolder(View itemView) {
            super(itemView);
            noConnectionText = (TextView) itemView.findViewById(ViewIds.tvNoConnection);
        }
    }

    public class ErrorViewHolder extends RecyclerView.ViewHolder {

        public CustomErrorView errorView;

        public ErrorViewHolder(View itemView) {
            super(itemView);
            errorView = itemView.findViewById(ViewIds.errorView);
        }
    }

    public int getItemCount() {
        // Returns 0 for a null list, so no position is requested from a null list.
        return feedItems != null ? feedItems.size() : 0;
    }


    // a null entry is the loading placeholder row
    public int getItemViewType(int position) {
        if (feedItems.get(position) == null) {
            return 14;
        } else if (feedItems.get(position).getPosition() == 13) {
            return 13;
        } else if (feedItems.get(position).getPosition() == 0) {
            return 0;
        } else if (feedItems.get(position).getPosition() == 8) {
            return 8;
        } else if (feedItems.get(position).getPosition() == 18) {
            return 18;
        } else {
            return 8;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Social rows release their images and content rows clear theirs before the base call;
        // other holder types skip both steps and the base call here.
        try {
            if (holder instanceof SocialFeedViewHolder) {
                // This inner try lets super.onViewRecycled run even when releaseImages throws.
                try {
                    if (((SocialFeedViewHolder) holder).socialFeedView != null)
                        ((SocialFeedViewHolder) holder).socialFeedView.releaseImages();
                } catch (Exception e) {
                    Utilities.Log(e);
                }
                super.onViewRecycled(holder);
            } else if (holder instanceof ContentViewHolder) {
                try {
                    if (((ContentViewHolder) holder).contentView != null)
                        ((ContentViewHolder) holder).contentView.clearImages();
                    // This base call shares the try with clearImages, so it runs only when
                    // clearing returns normally.
                    super.onViewRecycled(holder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }
}
