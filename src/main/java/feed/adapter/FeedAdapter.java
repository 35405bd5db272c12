/*
 * Shows a mixed feed of campaign items in a RecyclerView by mapping each item's type string to a
 * view type and a matching holder. getItemViewType gives 0 for content, 9 for survey, 8 for
 * social, 24 for reward and -1 for a null entry. onCreateViewHolder inflates the layout for that
 * number, and the two-argument onBindViewHolder hands the item's model and the shared listeners to
 * the row's view. A UnifiedFeed payload triggers a partial rebind of social and content rows.
 * addLoadingItem and removeLoadingItem keep a null entry at the end as the loading row, and
 * onViewRecycled frees the images of recycled social and content rows.
 */
package feed.adapter;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.content.new_models.Content;
import com.cybenex.content.views.ContentView;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationCampaignItem;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.interactions.views.SurveyView;
import com.cybenex.rewards.views.RewardView;
import com.cybenex.socialfeed.view.SocialFeedView;
import com.cybenex.util.Utilities;

import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import app.date.ToolbarStyleHelper;
import app.listeners2.ContentClickListener;
import actions.ActionListener;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference from the constructor, so the caller and the adapter share one list; a null
     * entry marks the loading row.
     */
    public ArrayList<NotificationCampaignItem> items;
    public ActionListener actionListener;
    public ContentClickListener interactionListener;

    public FeedAdapter(ContentClickListener interactionListener, ActionListener actionListener, ArrayList<NotificationCampaignItem> items) {
        this.items = items;
        this.actionListener = actionListener;
        this.interactionListener = interactionListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception during binding is logged and swallowed, so a failing row keeps whatever
        // its recycled holder last showed instead of crashing the list.
        try {
            switch (holder.getItemViewType()) {
                case 8:
                    SocialFeedViewHolder socialFeedViewHolder = (SocialFeedViewHolder) holder;
                    socialFeedViewHolder.socialFeedView.bind(this.items.get(position).getSocialFeedPostData(), position, interactionListener, actionListener);
                    break;
                case 0:
                    ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                    Content content = this.items.get(position).getContentItem();
                    // The featured flag is cleared on the model itself before binding, so the feed
                    // shows content in its non-featured form.
                    content.setFeatured(false);
                    contentViewHolder.contentView.setupPresenter(interactionListener, content, position);
                    break;
                case -1:
                    ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
                    // The loading row has no data to bind; this only makes sure the spinner is
                    // visible.
                    progressViewHolder.progressBar.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    SurveyViewHolder surveyViewHolder = (SurveyViewHolder) holder;
                    InteractionDetailsModel model = this.items.get(position).getInteraction();
                    // As with content, the interaction model is changed in place to non-featured
                    // before the view reads it.
                    model.setFeatured(false);
                    surveyViewHolder.surveyView.setUpPresenter(interactionListener, model, position);
                    break;
                case 24:
                    RewardViewHolder rewardViewHolder = (RewardViewHolder) holder;
                    rewardViewHolder.rewardView.startPresenter(interactionListener, this.items.get(position).getReward(), position);
                    break;
            }
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {

        // Only a payload list whose first element is a UnifiedFeed gets a partial update; an empty
        // or other payload falls through to super, which in RecyclerView.Adapter runs the
        // two-argument full bind.
        if (payloads != null && !payloads.isEmpty() && payloads.get(0) instanceof UnifiedFeed) {

            if (holder != null) {
                try {
                    // Survey, reward and loading rows ignore this payload and keep their current
                    // binding.
                    switch (holder.getItemViewType()) {
                        case 8:
                            SocialFeedViewHolder socialFeedViewHolder = (SocialFeedViewHolder) holder;
                            // An edited post is refreshed in place, while an unedited one is
                            // rebound in full with both listeners, as in a normal bind.
                            if (items.get(position).getSocialFeedPostData().isEdited()) {
                                socialFeedViewHolder.socialFeedView.refresh(items.get(position).getSocialFeedPostData(), position);
                            } else {
                                socialFeedViewHolder.socialFeedView.bind(items.get(position).getSocialFeedPostData(), position, interactionListener, actionListener);
                            }
                            break;
                        case 0:
                            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                            // content type 7 is bound as a recognition post
                            if (items.get(position).getContentItem().getType() == 7) {
                                contentViewHolder.contentView.onMute(items.get(position).getContentItem());
                                contentViewHolder.contentView.onFlag(items.get(position).getContentItem());
                            } else {
                                // Only the like row, like summary and comment-count footer are rebound;
                                // setupPresenter is not called again.
                                contentViewHolder.contentView.onSave(items.get(position).getContentItem());
                                contentViewHolder.contentView.onExpand(items.get(position).getContentItem());
                                contentViewHolder.contentView.onUnlike(items.get(position).getContentItem());
                            }

                            break;
                    }
                } catch (Exception ex) {
                    Utilities.Log(ex);
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        try {
            // Each case must match a number from getItemViewType and the cast in onBindViewHolder;
            // a view type not listed here gets the social feed row.
            switch (viewType) {
                case 8:
                    view = inflater.inflate(LayoutRes.item_socialfeed, parent, false);
                    return new SocialFeedViewHolder(view);
                case 0:
                    view = inflater.inflate(LayoutRes.item_idea, parent, false);
                    return new ContentViewHolder(view);
                case -1:
                    view = inflater.inflate(LayoutRes.progress_item, parent, false);
                    return new ProgressViewHolder(view);
                case 9:
                    view = inflater.inflate(LayoutRes.item_interaction, parent, false);
                    return new SurveyViewHolder(view);
                case 24:
                    view = inflater.inflate(LayoutRes.item_reward, parent, false);
                    return new RewardViewHolder(view);
                default:
                    view = inflater.inflate(LayoutRes.item_socialfeed, parent, false);
                    return new SocialFeedViewHolder(view);
            }
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
        // Reached only after an exception during inflation or holder creation has been logged.
        return null;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        try {
            // Social and content rows drop their images when recycled; other holders are left as
            // they are.
            if (holder instanceof SocialFeedViewHolder) {
                try {
                    SocialFeedView socialFeedView = ((SocialFeedViewHolder) holder).socialFeedView;
                    if (socialFeedView != null)
                        socialFeedView.releaseImages();
                } catch (Exception ex) {
                    Utilities.Log(ex);
                }
                // Called outside the inner try, so the base hook still runs when releasing the
                // images fails.
                super.onViewRecycled(holder);
            } else if (holder instanceof ContentViewHolder) {
                try {
                    ContentView contentView = ((ContentViewHolder) holder).contentView;
                    if (contentView != null)
                        contentView.clearImages();
                    super.onViewRecycled(holder);
                } catch (Exception ex) {
                    Utilities.Log(ex);
                }
            }
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    /**
     * Removes the loading row only when the last entry is null, so a call with no loading row
     * present does nothing. After removal the list size equals the removed row's old index: with
     * 11 entries and a null at index 10, the list shrinks to 10 and notifyItemRemoved(10) is sent.
     */
    public void removeLoadingItem() {
        if (items != null && !items.isEmpty()) {
            if (items.get(items.size() - 1) == null) {
                items.remove(items.size() - 1);
                notifyItemRemoved(items.size());
            }
        }
    }

    /**
     * Appends a null entry as the loading row and reports it at the new last index; for example, a
     * list of 10 becomes 11 and notifyItemInserted(10) is sent. The list must be non-null, and
     * each call adds another null while removeLoadingItem removes only one.
     */
    public void addLoadingItem() {
        items.add(null);
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty feed rather than failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row slot rather than the item and changes
        // when rows shift.
        return position;
    }

    // a null item is the loading row; unknown types use the social feed layout
    @Override
    public int getItemViewType(int position) {
        // Type strings match case-insensitively, so "Survey" and "SURVEY" both give 9.
        if (items.get(position) != null) {
            if (items.get(position).getType().equalsIgnoreCase("content")) {
                return 0;
            } else if (items.get(position).getType().equalsIgnoreCase("survey")) {
                return 9;
            } else if (items.get(position).getType().equalsIgnoreCase("social")) {
                return 8;
            } else if (items.get(position).getType().equalsIgnoreCase("reward")) {
                return 24;
            } else
                return 8;
        } else
            return -1;
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(ViewIds.progressBar);
            // A configured button color tints the spinner; when getButtonBackgroundColor returns
            // -1 it is treated as unset, and the social feed username color is used instead.
            if (ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()) != -1)
                progressBar.getIndeterminateDrawable().setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()), PorterDuff.Mode.SRC_IN);
            else
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * The socialFeedView found here is the one that bind, refresh and releaseImages later act on.
     */
    public static class SocialFeedViewHolder extends RecyclerView.ViewHolder {

        public SocialFeedView socialFeedView;

        public SocialFeedViewHolder(View itemView) {
            super(itemView);
            this.socialFeedView = itemView.findViewById(ViewIds.view_socialfeed);
        }
    }

    public static class RewardViewHolder extends RecyclerView.ViewHolder {

        public RewardView rewardView;

        public RewardViewHolder(View itemView) {
            super(itemView);
            this.rewardView = itemView.findViewById(ViewIds.rewardView);
        }
    }

    public class SurveyViewHolder extends RecyclerView.ViewHolder {

        public SurveyView surveyView;

        public SurveyViewHolder(View itemView) {
            super(itemView);
            this.surveyView = itemView.findViewById(ViewIds.view_interaction);
        }
    }

    /**
     * The contentView found here is what setupPresenter, the payload updates and clearImages all
     * act on.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {

        public ContentView contentView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            this.contentView = itemView.findViewById(ViewIds.contentview);
        }
    }
}
