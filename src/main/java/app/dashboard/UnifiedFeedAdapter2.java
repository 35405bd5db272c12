/*
 * Feeds a RecyclerView dashboard from a list of UnifiedFeed entries, choosing each row's layout
 * from the entry's integer position code and binding it from that entry or from three
 * adapter-owned side lists (featured items, milestones and wish contents). It also serves a
 * sticky-header decoration: a header is an entry coded 11 whose sticky header is visible, and the
 * decoration asks for the nearest such entry above a row, its layout and its binding. A null entry
 * at the end is a loading spinner and an entry coded 18 is an error row; both are added and
 * removed by helper methods that notify the recycler. The side lists are replaced in place by
 * setters that do not notify, so callers must trigger a refresh, and partial rebinds go through
 * payloads.
 */
package app.dashboard;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.StickyHeaderDecoration;
import app.listeners.ThrottledClickListener;
import app.listeners2.ActionListener;
import app.listeners2.ContentClickListener;
import app.listeners2.SortListener2;
import app.date.ToolbarStyleHelper;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.HEFeaturedItem;
import com.cybenex.content.new_models.MilestoneData;
import com.cybenex.content.views.ContentView;
import com.cybenex.dashboard.customviews.CustomErrorView;
import com.cybenex.dashboard.customviews.CustomMilestoneViewPagerLayoutRecyclerView;
import com.cybenex.dashboard.customviews.CustomViewPagerLayoutUsingRecyclerView;
import com.cybenex.dashboard.customviews.CustomWishLinearLayoutView;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.interactions.views.SurveyView;
import com.cybenex.socialfeed.view.SocialFeedView;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the recycler adapter and the decoration's header source over the same feedItems
 * list, so header lookups use the same indexes as rows.
 */
public class UnifiedFeedAdapter2  extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements StickyHeaderDecoration.HeaderAdapter {

    public Context context;
    /**
     * Backing list held by reference, so it is shared with the caller. The adapter changes it
     * directly when adding or removing loading and error rows, and a null element marks the
     * loading row.
     */
    public ArrayList<UnifiedFeed> feedItems;
    /**
     * Owned list filled by setFeaturedItems. Every featured-pager row binds this same instance.
     */
    public ArrayList<HEFeaturedItem> featuredItems;
    /**
     * Owned list filled by setMilestones and bound by every milestone pager row.
     */
    public ArrayList<MilestoneData> milestones;
    /**
     * Owned list filled by setContents and bound by every wish row.
     */
    public ArrayList<Content> contents;
    public ActionListener stickyClickListener;
    public ContentClickListener feedClickListener;
    public actions.ActionListener socialFeedListener;
    public SortListener2 viewPagerListener;
    /**
     * True from addErrorItem until removeErrorItem. removeErrorItem relies on it to know that an
     * error row was appended.
     */
    public boolean hasError = false;

    /**
     * Keeps the given list by reference rather than copying it. The three side lists start empty
     * so the has-checks and setters never see null.
     */
    public UnifiedFeedAdapter2(Context context, ArrayList<UnifiedFeed> feedItems) {
        this.context = context;
        this.feedItems = feedItems;
        featuredItems = new ArrayList<>();
        milestones = new ArrayList<>();
        contents = new ArrayList<>();
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        int headerPosition = 0;
        do {
            if (isHeaderPosition(itemPosition)) {
                headerPosition = itemPosition;
                break;
            }
            itemPosition -= 1;
        } while (itemPosition >= 0);
        return headerPosition;
    }

    /**
     * Click handler for the header drawn by the decoration. It forwards to onLoadMore only when a
     * listener has been set.
     */
    private void onStickyHeaderClick(View v) {
        if (stickyClickListener != null) {
            stickyClickListener.onLoadMore();
        }
    }

    @Override
    public void bindHeader(View headerView, int headerPosition) {
        try {
            if (feedItems.get(headerPosition).getStickyHeader() != null) {
                if (feedItems.get(headerPosition).getStickyHeader().getVisibility() == View.VISIBLE) {
                    ImageView stickyHeaderIcon;
                    TextView stickyHeaderTitle, stickyHeaderHeading;
                    stickyHeaderIcon = (ImageView) headerView.findViewById(ViewIds.iv_sticky_header_title); //icon
                    stickyHeaderTitle = (TextView) headerView.findViewById(ViewIds.tv_sticky_header_title); // title
                    stickyHeaderHeading = (TextView) headerView.findViewById(ViewIds.tv_sticky_header_heading); // heading

                    // Icon failures are caught and logged on their own, so the title, heading and
                    // click listener below are still set.
                    try {
                        // An icon resource of 0 means there is no icon, so the icon view is
                        // collapsed.
                        if (feedItems.get(headerPosition).getStickyHeader().getIconResource() != 0) {
                            stickyHeaderIcon.setVisibility(View.VISIBLE);
                            stickyHeaderIcon.setImageResource(feedItems.get(headerPosition).getStickyHeader().getIconResource());
                        } else {
                            stickyHeaderIcon.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Utilities.Log(e);
                    }

                    // Each bind installs a new throttled listener, which replaces the one already
                    // on this view.
                    headerView.setOnClickListener(new ThrottledClickListener((view) -> onStickyHeaderClick(view)));
                    stickyHeaderTitle.setText(feedItems.get(headerPosition).getStickyHeader().getTitle());
                    stickyHeaderHeading.setText(feedItems.get(headerPosition).getStickyHeader().getHeading());
                    stickyHeaderHeading.setVisibility(View.VISIBLE);
                } else {
                    headerView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getHeaderLayoutId(int headerPosition) {
        try {
            // 11 is the sticky header item type
            if (feedItems.get(headerPosition).getPosition() == 11) {
                if (feedItems.get(headerPosition).getStickyHeader().getVisibility() == View.VISIBLE) {
                    return LayoutRes.layout_sticky_view_header;
                } else {
                    return LayoutRes.layout_sticky_view_header_null;
                }
            } else {
                return LayoutRes.layout_sticky_view_header_null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return LayoutRes.layout_sticky_view_header_null;
    }

    @Override
    public boolean isHeaderPosition(int itemPosition) {
        try {
            return feedItems.get(itemPosition) != null && feedItems.get(itemPosition).getPosition() == 11 && feedItems.get(itemPosition).getStickyHeader().getVisibility() == View.VISIBLE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads != null && !payloads.isEmpty() && payloads.get(0) instanceof UnifiedFeed) {
            if (holder != null) {
                try {
                    switch (holder.getItemViewType()) {
                        case 11: // sticky header
                            // This partial refresh updates the icon, title, dividers and
                            // background but does not touch the heading text.
                            StickyHeaderViewHolder viewHolder = (StickyHeaderViewHolder) holder;
                            if (feedItems.get(position).getStickyHeader().getVisibility() == View.VISIBLE) {
                                viewHolder.setItemVisible(true);
                                if (feedItems.get(position).getStickyHeader().getIconResource() != 0) {
                                    viewHolder.headerIcon.setVisibility(View.VISIBLE);
                                    viewHolder.headerIcon.setVisibility(View.VISIBLE);
                                    viewHolder.headerIcon.setImageResource(feedItems.get(position).getStickyHeader().getIconResource());

                                    // The click listener is attached only when there is an icon.
                                    // Without an icon, whatever listener an earlier bind set on
                                    // this holder stays in place.
                                    viewHolder.headerView.setOnClickListener(new ThrottledClickListener((view) -> onStickyPayloadClick(view)));
                                } else {
                                    viewHolder.headerIcon.setVisibility(View.GONE);
                                }
                                if (feedItems.get(position).getStickyHeader().getTitle() != null) {
                                    viewHolder.headerTitle.setVisibility(View.VISIBLE);
                                    viewHolder.headerTitle.setText(feedItems.get(position).getStickyHeader().getTitle());
                                } else {
                                    viewHolder.headerTitle.setVisibility(View.GONE);
                                }
                                // getDividerVisibility is passed straight to setVisibility, so it
                                // must be one of View's visibility constants.
                                viewHolder.dividerBottom.setVisibility(feedItems.get(position).getStickyHeader().getDividerVisibility());
                                viewHolder.dividerTop.setVisibility(feedItems.get(position).getStickyHeader().getDividerVisibility());
                                // A background colour of 0 leaves the current background
                                // unchanged, so a reused holder keeps the colour it last had.
                                if (feedItems.get(position).getStickyHeader().getBackgroundColor() != 0) {
                                    viewHolder.headerView.setBackgroundColor(feedItems.get(position).getStickyHeader().getBackgroundColor());
                                }
                            } else {
                                viewHolder.setItemVisible(false);
                            }
                            break;
                        case 12: // featured items pager
                            CustomViewPagerViewHolder viewPagerViewHolder = (CustomViewPagerViewHolder) holder;
                            // The pager always receives the list. An empty list then collapses the
                            // row to zero size.
                            viewPagerViewHolder.viewPager.setData(this.featuredItems);
                            if (!featuredItems.isEmpty()) {
                                viewPagerViewHolder.setItemVisible(true);
                            } else {
                                viewPagerViewHolder.setItemVisible(false);
                            }
                            break;
                        case 46: // wishes
                            WishViewHolder wishViewHolder = (WishViewHolder) holder;
                            wishViewHolder.wishLayout.setTodayWish(contents);
                            if (!contents.isEmpty()) {
                                wishViewHolder.setItemVisible(true);
                            } else {
                                wishViewHolder.setItemVisible(false);
                            }
                            break;
                        case 0: // content
                            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                            // The partial content update calls bindContent, while the full bind
                            // calls setupPresenter with the click listener.
                            contentViewHolder.contentView.bindContent(feedItems.get(position).getContent(), position);
                            break;
                        case 9: // survey
                            SurveyViewHolder surveyViewHolder = (SurveyViewHolder) holder;
                            surveyViewHolder.surveyView.refreshModel(feedItems.get(position).getInteractionDetails());
                            break;
                        case 8: // social feed
                            SocialFeedViewHolder socialFeedViewHolder = (SocialFeedViewHolder) holder;
                            // An edited social-feed entry is refreshed in place. Otherwise it is
                            // bound afresh with both listeners, as in the full bind.
                            if (feedItems.get(position).getSocialFeedData().isEdited())
                                socialFeedViewHolder.socialFeedView.refresh(feedItems.get(position).getSocialFeedData(), position);
                            else
                                socialFeedViewHolder.socialFeedView.bind(feedItems.get(position).getSocialFeedData(), position, feedClickListener, socialFeedListener);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (payloads != null && !payloads.isEmpty() && payloads.get(0) instanceof String) {
            if (holder != null) {
                // Only the featured pager reacts to a String payload. Other row types ignore it
                // and keep their current binding.
                switch (holder.getItemViewType()) {
                    case 12: // featured items pager
                        CustomViewPagerViewHolder viewHolder = (CustomViewPagerViewHolder) holder;
                        if (!featuredItems.isEmpty()) {
                            viewHolder.setItemVisible(true);
                        } else {
                            viewHolder.setItemVisible(false);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            // The default adapter implementation delegates to onBindViewHolder(holder, position),
            // the full bind below.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Same effect as onStickyHeaderClick, for header rows bound through the payload path.
     */
    private void onStickyPayloadClick(View v) {
        if (stickyClickListener != null) {
            stickyClickListener.onLoadMore();
        }
    }

    /**
     * Same effect as onStickyHeaderClick, for header rows bound through the full bind.
     */
    private void onStickyTitleClick(View v) {
        if (stickyClickListener != null) {
            stickyClickListener.onLoadMore();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The inflater comes from the adapter's context rather than the parent's, while inflating
        // against the parent still gives rows RecyclerView.LayoutParams.
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            View itemView;

            switch (viewType) {
                case 11: // sticky header
                    itemView = inflater.inflate(LayoutRes.layout_sticky_view_header, parent, false);
                    viewHolder = new StickyHeaderViewHolder(itemView);
                    break;
                case 14: // loading item
                    itemView = inflater.inflate(LayoutRes.progress_item, parent, false);
                    viewHolder = new ProgressViewHolder(itemView);
                    break;
                case 12: // featured items pager
                    itemView = inflater.inflate(LayoutRes.item_custom_view_pager_layout, parent, false);
                    viewHolder = new CustomViewPagerViewHolder(itemView);
                    break;
                case 46: // wishes
                    itemView = inflater.inflate(LayoutRes.item_custom_wish_layout, parent, false);
                    viewHolder = new WishViewHolder(itemView);
                    break;

                case 44: // milestones pager
                    itemView = inflater.inflate(LayoutRes.item_custom_milestone_view_pager_layout, parent, false);
                    viewHolder = new MilestoneViewHolder(itemView);
                    break;
                case 15: // announcement
                    itemView = inflater.inflate(LayoutRes.item_announcements, parent, false);
                    viewHolder = new AnnouncementViewHolder(itemView);
                    break;
                case 0: // content
                    itemView = inflater.inflate(LayoutRes.item_idea, parent, false);
                    viewHolder = new ContentViewHolder(itemView);
                    break;

                case 8: // social feed
                    itemView = inflater.inflate(LayoutRes.item_socialfeed, parent, false);
                    viewHolder = new SocialFeedViewHolder(itemView);
                    break;

                case 9: // survey
                    itemView = inflater.inflate(LayoutRes.item_interaction, parent, false);
                    viewHolder = new SurveyViewHolder(itemView);
                    break;
                case 18: // error
                    itemView = inflater.inflate(LayoutRes.item_error_view, parent, false);
                    viewHolder = new ErrorViewHolder(itemView);
                    break;
                default:
                    itemView = inflater.inflate(LayoutRes.layout_no_internet, parent, false);
                    viewHolder = new NoConnectionViewHolder(itemView);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {

            switch (holder.getItemViewType()) {
                case 14: // loading item
                    ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
                    progressViewHolder.progressBar.setVisibility(View.VISIBLE);
                    break;
                case 11: // sticky header
                    StickyHeaderViewHolder viewHolder = (StickyHeaderViewHolder) holder;
                    if (feedItems.get(position).getStickyHeader().getVisibility() == View.VISIBLE) {
                        viewHolder.setItemVisible(true);
                        if (feedItems.get(position).getStickyHeader().getIconResource() != 0) {
                            try {
                                // This branch runs only when the sticky header is visible, so the
                                // icon is made VISIBLE here.
                                viewHolder.headerIcon.setVisibility(feedItems.get(position).getStickyHeader().getVisibility());
                                viewHolder.headerIcon.setImageResource(feedItems.get(position).getStickyHeader().getIconResource());
                            } catch (Exception e) {
                                Utilities.Log(e);
                            }

                            // The whole header row becomes clickable, and a throttled listener
                            // triggers onLoadMore.
                            viewHolder.headerView.setOnClickListener(new ThrottledClickListener((view) -> onStickyTitleClick(view)));
                        } else {
                            viewHolder.headerIcon.setVisibility(View.GONE);
                        }
                        if (feedItems.get(position).getStickyHeader().getTitle() != null) {
                            viewHolder.headerTitle.setVisibility(View.VISIBLE);
                            viewHolder.headerTitle.setText(feedItems.get(position).getStickyHeader().getTitle());
                        } else {
                            viewHolder.headerTitle.setVisibility(View.GONE);

                        }
                        // A null heading hides the heading view, so a reused holder does not keep
                        // an older heading.
                        if (feedItems.get(position).getStickyHeader().getHeading() != null) {
                            viewHolder.headerHeading.setVisibility(View.VISIBLE);
                            viewHolder.headerHeading.setText(feedItems.get(position).getStickyHeader().getHeading());
                        } else {
                            viewHolder.headerHeading.setVisibility(View.GONE);

                        }
                        viewHolder.dividerBottom.setVisibility(feedItems.get(position).getStickyHeader().getDividerVisibility());
                        viewHolder.dividerTop.setVisibility(feedItems.get(position).getStickyHeader().getDividerVisibility());
                        if (feedItems.get(position).getStickyHeader().getBackgroundColor() != 0) {
                            viewHolder.headerView.setBackgroundColor(feedItems.get(position).getStickyHeader().getBackgroundColor());
                        }

                    } else {
                        viewHolder.setItemVisible(false);
                    }
                    break;
                case 46: // wishes
                    WishViewHolder wishViewHolder = (WishViewHolder) holder;
                    wishViewHolder.wishLayout.setTodayWish(contents);
                    if (!contents.isEmpty()) {
                        wishViewHolder.setItemVisible(true);
                    } else {
                        wishViewHolder.setItemVisible(false);
                    }
                    break;
                case 12: // featured items pager
                    CustomViewPagerViewHolder viewPagerViewHolder = (CustomViewPagerViewHolder) holder;
                    // The listener is set only when one exists. Because setViewPagerListener
                    // ignores null, a listener once set is never cleared.
                    viewPagerViewHolder.viewPager.setData(this.featuredItems);

                    if (viewPagerListener != null) {
                        viewPagerViewHolder.viewPager.setOnViewPagerItemClickListener(viewPagerListener);
                    }
                    if (!featuredItems.isEmpty()) {
                        viewPagerViewHolder.setItemVisible(true);
                    } else {
                        viewPagerViewHolder.setItemVisible(false);
                    }
                    break;
                case 44: // milestones pager
                    MilestoneViewHolder milestoneViewHolder = (MilestoneViewHolder) holder;
                    // Milestones follow the same rule as the featured pager: bind the shared list,
                    // attach the listener if any, and collapse the row when the list is empty.
                    milestoneViewHolder.milestoneViewPager.setData(this.milestones);
                    if (viewPagerListener != null) {
                        milestoneViewHolder.milestoneViewPager.setOnViewPagerItemClickListener(viewPagerListener);
                    }
                    if (!milestones.isEmpty()) {
                        milestoneViewHolder.setItemVisible(true);
                    } else {
                        milestoneViewHolder.setItemVisible(false);
                    }
                    break;
                case 18: // error
                    ErrorViewHolder errorViewHolder = (ErrorViewHolder) holder;
                    // Shows the Throwable stored on the entry, which addErrorItem creates with
                    // code 18.
                    errorViewHolder.errorView.setErrorData(feedItems.get(position).getError());
                    if (feedClickListener != null) {
                        errorViewHolder.errorView.setOnUnifiedFeedItemClickListener(feedClickListener);
                    }
                    break;
                case 8: // social feed
                    SocialFeedViewHolder socialFeedViewHolder = (SocialFeedViewHolder) holder;
                    socialFeedViewHolder.socialFeedView.bind(feedItems.get(position).getSocialFeedData(), position, feedClickListener, socialFeedListener);
                    break;
                case 9: // survey
                    SurveyViewHolder surveyViewHolder = (SurveyViewHolder) holder;
                    surveyViewHolder.surveyView.setUpPresenter(feedClickListener, feedItems.get(position).getInteractionDetails(), position);
                    break;

                case 15: // announcement
                    // Announcement rows are created, but this case binds no data to them.
                    AnnouncementViewHolder announcementViewHolder = (AnnouncementViewHolder) holder;
                    break;
                case 0: // content
                    ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                    contentViewHolder.contentView.setupPresenter(feedClickListener, feedItems.get(position).getContent(), position);
                    break;
                default:
                    // Reached for type 13 and any other type without a case. The holder is a
                    // NoConnectionViewHolder because onCreateViewHolder uses the same fallback.
                    NoConnectionViewHolder noConnectionViewHolder = (NoConnectionViewHolder) holder;
                    noConnectionViewHolder.noConnectionText.setVisibility(View.VISIBLE);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // a null entry is the loading item
        if (feedItems.get(position) == null)
            return 14;
        else if (feedItems.get(position).getPosition() == 11)
            return 11;
        else if (feedItems.get(position).getPosition() == 12)
            return 12;
        else if (feedItems.get(position).getPosition() == 13)
            return 13;
        else if (feedItems.get(position).getPosition() == 0)
            return 0;
        else if (feedItems.get(position).getPosition() == 9)
            return 9;
        else if (feedItems.get(position).getPosition() == 8)
            return 8;
        else if (feedItems.get(position).getPosition() == 15)
            return 15;
        else if (feedItems.get(position).getPosition() == 18)
            return 18;
        else if (feedItems.get(position).getPosition() == 44)
            return 44;
        else if (feedItems.get(position).getPosition() == 46)
            return 46;
        else
            return 8;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

        try {
            if (holder instanceof SocialFeedViewHolder) {
                try {
                    SocialFeedView socialFeedView = ((SocialFeedViewHolder) holder).socialFeedView;
                    if (socialFeedView != null) {
                        socialFeedView.releaseImages();
                    }
                } catch (Exception e) {
                    Utilities.Log(e);
                }
                super.onViewRecycled(holder);
            } else if (holder instanceof ContentViewHolder) {
                try {
                    ContentView contentView = ((ContentViewHolder) holder).contentView;
                    if (contentView != null) {
                        contentView.clearImages();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onViewRecycled(holder);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null backing list counts as empty.
        return feedItems != null ? feedItems.size() : 0;
    }

    /**
     * Appends the null sentinel that getItemViewType turns into a spinner row. Every call appends
     * another one, so callers that want only one spinner check hasLoadingItem first.
     */
    public void addLoadingItem() {
        feedItems.add(null);
        // notifyItemInserted receives the index of the sentinel just appended.
        notifyItemInserted(feedItems.size() - 1);

    }

    /**
     * Removes the sentinel only when it is the last entry. After removal the size equals the
     * removed index: 11 entries become 10, and index 10 is reported as removed.
     */
    public void removeLoadingItem() {
        if (feedItems != null && !feedItems.isEmpty()) {
            if (feedItems.get(feedItems.size() - 1) == null) {
                feedItems.remove(feedItems.size() - 1);
                notifyItemRemoved(feedItems.size());
            }
        }
    }

    /**
     * Appends a synthetic entry coded 18 that carries the error, then refreshes the whole list
     * rather than notifying a single insertion.
     */
    public void addErrorItem(Throwable e) {
        hasError = true;
        UnifiedFeed feed = new UnifiedFeed();
        feed.setPosition(18);
        feed.setError(e);
        feedItems.add(feed);
        notifyDataSetChanged();
    }

    /**
     * When hasError is set, removes the final entry, so the error row must still be last. An entry
     * appended after it would be removed in its place.
     */
    public void removeErrorItem() {
        if (hasError) {
            hasError = false;
            feedItems.remove(feedItems.size() - 1);
            notifyItemRemoved(feedItems.size());
        }
    }

    public boolean hasError() {
        return hasError;
    }

    public boolean hasFeaturedItems() {
        return featuredItems != null && !featuredItems.isEmpty();
    }

    public boolean hasMilestones() {
        return milestones != null && !milestones.isEmpty();
    }

    /**
     * Uses the same test as removeLoadingItem: the last entry is the null sentinel.
     */
    public boolean hasLoadingItem() {
        return feedItems != null && !feedItems.isEmpty()
                && feedItems.get(feedItems.size() - 1) == null;
    }

    public boolean hasContents() {
        return contents != null && !contents.isEmpty();
    }


    /**
     * Replaces the contents of the owned list in place, so pagers already holding this list see
     * the new items. A null argument makes addAll throw; the exception is printed and the list
     * stays cleared. No notify is issued, so a caller must refresh the pager row, for example with
     * a String payload.
     */
    public void setFeaturedItems(List<HEFeaturedItem> featuredItems) {
        try {
            if (this.featuredItems != null) {
                this.featuredItems.clear();
                this.featuredItems.addAll(featuredItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same in-place replacement as setFeaturedItems, for the milestone pager's list. It also sends
     * no notification.
     */
    public void setMilestones(List<MilestoneData> milestones) {
        try {
            if (this.milestones != null) {
                this.milestones.clear();
                this.milestones.addAll(milestones);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStickyClickListener(ActionListener listener) {
        stickyClickListener = listener;
    }

    public void setFeedClickListener(ContentClickListener feedClickListener) {
        this.feedClickListener = feedClickListener;
    }

    /**
     * A null listener is ignored, so the current listener stays in place.
     */
    public void setViewPagerListener(SortListener2 listener) {
        if (listener != null) {
            viewPagerListener = listener;
        }
    }

    public void setSocialFeedListener(actions.ActionListener socialFeedListener) {
        this.socialFeedListener = socialFeedListener;
    }

    /**
     * Same in-place replacement for the wish row's contents. Bound rows update only after the
     * caller notifies.
     */
    public void setContents(List<Content> contents) {
        try {
            if (this.contents != null) {
                this.contents.clear();
                this.contents.addAll(contents);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the views of a sticky-header row, looked up by id once when the holder is created.
     */
    public class StickyHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerTitle, headerHeading;
        public View headerView, dividerTop, dividerBottom;
        public ImageView headerIcon;

        /**
         * headerView is the whole row, so background, click and visibility changes apply to the
         * entire header.
         */
        public StickyHeaderViewHolder(View itemView) {
            super(itemView);
            headerView = itemView;
            try {
                headerTitle = (TextView) itemView.findViewById(ViewIds.tv_sticky_header_title);
                headerHeading = (TextView) itemView.findViewById(ViewIds.tv_sticky_header_heading);
                headerIcon = (ImageView) itemView.findViewById(ViewIds.iv_sticky_header_title);
                dividerTop = itemView.findViewById(ViewIds.dividerTop);
                dividerBottom = itemView.findViewById(ViewIds.dividerBottom);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Hiding also shrinks the layout params to 0 by 0 so the row takes no space; showing
         * restores wrap-content height and full width. The cast needs RecyclerView.LayoutParams,
         * which rows inflated against the recycler parent have.
         */
        public void setItemVisible(boolean setVisible) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) headerView.getLayoutParams();
            if (setVisible) {
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                headerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
            }
            headerView.setLayoutParams(params);
        }
    }

    /**
     * onViewRecycled clears this holder's ContentView images.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public ContentView contentView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            contentView = (ContentView) itemView.findViewById(ViewIds.contentview);
        }
    }

    /**
     * The text and image views are looked up into locals only, so the holder keeps nothing to
     * bind.
     */
    public class AnnouncementViewHolder extends RecyclerView.ViewHolder {

        public AnnouncementViewHolder(View itemView) {
            super(itemView);
            TextView tvAnnouncement = (TextView) itemView.findViewById(ViewIds.tvAnnouncement);
            ImageView ivAnnouncement = (ImageView) itemView.findViewById(ViewIds.ivAnnouncement);
        }
    }

    public class SurveyViewHolder extends RecyclerView.ViewHolder {
        public SurveyView surveyView;

        public SurveyViewHolder(View itemView) {
            super(itemView);
            surveyView = (SurveyView) itemView.findViewById(ViewIds.view_interaction);
        }
    }

    public class ErrorViewHolder extends RecyclerView.ViewHolder {
        public CustomErrorView errorView;

        public ErrorViewHolder(View itemView) {
            super(itemView);
            errorView = (CustomErrorView) itemView.findViewById(ViewIds.errorView);
        }
    }

    /**
     * Unlike the other holders, this one is static, so it holds no reference to the adapter.
     */
    public static class SocialFeedViewHolder extends RecyclerView.ViewHolder {
        public SocialFeedView socialFeedView;

        public SocialFeedViewHolder(View itemView) {
            super(itemView);
            socialFeedView = (SocialFeedView) itemView.findViewById(ViewIds.view_socialfeed);
        }
    }

    /**
     * Tints the indeterminate spinner with the helper's button colour unless the helper returns
     * -1. In that case a colour resource is used instead.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(ViewIds.progressBar);
            if (ToolbarStyleHelper.getButtonBackgroundColor(v.getContext()) != -1) {
                progressBar.getIndeterminateDrawable().setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(v.getContext()), PorterDuff.Mode.SRC_IN);
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color), PorterDuff.Mode.SRC_IN);

            }
        }
    }

    /**
     * Holds the message view that the fallback bind makes visible.
     */
    public class NoConnectionViewHolder extends RecyclerView.ViewHolder {
        public TextView noConnectionText;

        public NoConnectionViewHolder(View v) {
            super(v);
            noConnectionText = v.findViewById(ViewIds.tvNoConnection);
        }
    }
    /**
     * The row starts hidden until a bind with a non-empty featuredItems list calls
     * setItemVisible(true).
     */
    public class CustomViewPagerViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public CustomViewPagerLayoutUsingRecyclerView viewPager;

        public CustomViewPagerViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // The pager is told once, at creation, to show its sticky header.
            viewPager = rootView.findViewById(ViewIds.mCustomViewPagerLayout);
            try {
                viewPager.setStickyHeaderVisibility(true);
                itemView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Uses the same collapse rule as the sticky header holder: GONE plus zero size when
         * hidden.
         */
        public void setItemVisible(boolean setVisible) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            if (setVisible) {
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                rootView.setVisibility(View.VISIBLE);
            } else {
                rootView.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
            }
            rootView.setLayoutParams(params);
        }
    }

    /**
     * Wish row that starts hidden until a bind finds non-empty contents.
     */
    public class WishViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public CustomWishLinearLayoutView wishLayout;

        public WishViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            wishLayout = rootView.findViewById(ViewIds.mCustomWishLayout);
            try {
                rootView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setItemVisible(boolean setVisible) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            if (setVisible) {
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                rootView.setVisibility(View.VISIBLE);
            } else {
                rootView.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
            }
            rootView.setLayoutParams(params);
        }
    }

    /**
     * Milestone pager row that starts hidden until a bind finds non-empty milestones.
     */
    public class MilestoneViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public CustomMilestoneViewPagerLayoutRecyclerView milestoneViewPager;

        public MilestoneViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            milestoneViewPager = rootView.findViewById(ViewIds.mCustomMilestoneViewPagerLayout);
            try {
                rootView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setItemVisible(boolean setVisible) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            if (setVisible) {
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                rootView.setVisibility(View.VISIBLE);
            } else {
                rootView.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
            }
            rootView.setLayoutParams(params);
        }
    }
}
