/*
 * Drives a feed RecyclerView from one list of Content items, mapping each item's type to a view
 * type, a layout and a holder, and also serves a sticky-header decoration from the same list.
 * getItemViewType picks the view type, onCreateViewHolder inflates the matching layout, and the
 * two onBindViewHolder overloads fill it, the payload overload handling partial refreshes. A null
 * element stands for the loading footer and a type-18 Content for the error footer; the footer
 * methods append or remove these at the end of the list and notify the adapter. Header taps from
 * both list rows and the decoration go to one ActionListener.
 */
package app.dashboard;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.date.ToolbarStyleHelper;
import app.layout.SwipeHeaderDecoration;
import app.listeners.ThrottledClickListener;
import com.cybenex.deeplinking.DeepLinkHandler;
import listener.ActionListener;
import app.listeners2.ContentClickListener;
import app.listeners2.ContentListener;
import app.listeners2.SortListener2;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.content.new_models.Content;
import com.cybenex.content.views.ContentView;
import com.cybenex.dashboard.customviews.CustomErrorView;
import com.cybenex.dashboard.customviews.CustomViewPagerLayoutUsingRecyclerView;
import com.cybenex.dashboard.views.AnniversaryView;
import com.cybenex.dashboard.views.BirthdayView;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements HeaderAdapter so the sticky-header decoration can ask which positions are headers,
 * which layout to use and how to bind it; those calls read the same contents list as the row
 * binding does.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeHeaderDecoration.HeaderAdapter {

    /**
     * Holds the caller's own list as passed to the constructor, so the footer methods change that
     * same list. Entries may be null, which marks the loading footer.
     */
    public ArrayList<Content> contents;
    /**
     * Set through setListener; the private click handlers below are its only callers.
     */
    public ActionListener listener;
    /**
     * Passed to birthday and anniversary views on each bind; setting it does not notify, so rows
     * already bound keep the old value until they are rebound.
     */
    public boolean showBadge;
    /**
     * Set by addErrorFooter and cleared by removeErrorFooter; it is what tells removeErrorFooter
     * that the last element is the error footer.
     */
    public boolean hasError = false;

    /**
     * Given to birthday and anniversary views when they are bound.
     */
    public ContentListener contentClickListener;
    /**
     * Given to content cards on a full bind and to the error footer view.
     */
    public ContentClickListener unifiedClickListener;
    /**
     * Given to the featured pager on bind, and only when it is not null.
     */
    public SortListener2 viewPagerClickListener;

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public ContentView contentView;

        public ContentViewHolder(View v) {
            super(v);
            contentView = v.findViewById(ViewIds.contentview);
        }
    }

    /**
     * Holds the sort and filter controls of a sticky header row. The lookups sit in a try, so an
     * exception leaves the later fields null instead of stopping construction.
     */
    public class SortHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView sortTitle;
        public TextView filterTitle;
        public ImageView sortIcon;
        public ImageView filterIcon;
        public LinearLayout filterLayout, sortLayout;
        public View root;

        public SortHeaderViewHolder(View v) {
            super(v);
            root = v;
            try {
                sortTitle = v.findViewById(ViewIds.tvSortTitle);
                sortIcon = v.findViewById(ViewIds.ivSortIcon);
                filterIcon = v.findViewById(ViewIds.ivFilterIcon);
                filterTitle = v.findViewById(ViewIds.tvFilter);
                filterLayout = v.findViewById(ViewIds.ll_filter);
                sortLayout = v.findViewById(ViewIds.ll_sort);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Hiding sets GONE and also zeroes the layout size, so the row takes no space in the list;
         * showing restores WRAP_CONTENT height and MATCH_PARENT width. The cast holds because the
         * row was inflated against the RecyclerView parent, which supplies
         * RecyclerView.LayoutParams.
         */
        public void setItemVisible(boolean isVisible) {
            RecyclerView.LayoutParams layout = (RecyclerView.LayoutParams) root.getLayoutParams();
            if (isVisible) {
                layout.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                layout.width = RecyclerView.LayoutParams.MATCH_PARENT;
                root.setVisibility(View.VISIBLE);
            } else {
                root.setVisibility(View.GONE);
                layout.height = 0;
                layout.width = 0;
            }
            // Reassigning the params is what makes the size change apply on the next layout pass.
            root.setLayoutParams(layout);
        }
    }

    public class AnniversaryViewHolder extends RecyclerView.ViewHolder {
        public AnniversaryView anniversaryView;

        public AnniversaryViewHolder(View v) {
            super(v);
            anniversaryView = v.findViewById(ViewIds.anniversaryview);
        }
    }

    public class BirthdayViewHolder extends RecyclerView.ViewHolder {
        public BirthdayView birthdayView;

        public BirthdayViewHolder(View v) {
            super(v);
            birthdayView = v.findViewById(ViewIds.birthdayview);
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;


        public ProgressViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(ViewIds.progressBar);
            // Tints the spinner with the toolbar button color, or with the feed username color
            // when the helper returns -1. SRC_IN keeps the drawable's shape and replaces its
            // colors.
            if (ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()) != -1) {
                progressBar.getIndeterminateDrawable().setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()), android.graphics.PorterDuff.Mode.SRC_IN);

            } else {
                progressBar.getIndeterminateDrawable().
                        setColorFilter(
                                progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color)
                                , android.graphics.PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public class ErrorViewHolder extends RecyclerView.ViewHolder {
        public CustomErrorView errorView;


        public ErrorViewHolder(@NonNull View itemView) {
            super(itemView);
            errorView = (CustomErrorView) itemView.findViewById(ViewIds.errorView);
        }
    }

    public class CustomViewPagerViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public CustomViewPagerLayoutUsingRecyclerView viewPager;


        public CustomViewPagerViewHolder(View view) {
            super(view);
            this.root = view;
            viewPager = (CustomViewPagerLayoutUsingRecyclerView) root.findViewById(ViewIds.mCustomViewPagerLayout);
            try {
                // The row starts hidden; onBindViewHolder shows it only once the featured list
                // turns out to be non-empty.
                viewPager.setStickyHeaderVisibility(true);
                root.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Same collapse and restore logic as the sort header row, applied to the featured pager
         * row.
         */
        public void setItemVisible(boolean isVisible) {
            RecyclerView.LayoutParams layout = (RecyclerView.LayoutParams) root.getLayoutParams();
            if (isVisible) {
                layout.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                layout.width = RecyclerView.LayoutParams.MATCH_PARENT;
                root.setVisibility(View.VISIBLE);
            } else {
                root.setVisibility(View.GONE);
                layout.height = 0;
                layout.width = 0;
            }
            root.setLayoutParams(layout);
        }

    }

    /**
     * Used for view types that have no layout of their own, including -1; nothing is bound to it.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * contents may be null, in which case getItemCount reports zero items. The header listener and
     * the pager listener are set later through their setters.
     */
    public FeedAdapter(ContentClickListener unifiedClickListener, ContentListener contentClickListener, ArrayList<Content> contents) {
        this.contents = contents;
        this.contentClickListener = contentClickListener;
        this.unifiedClickListener = unifiedClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        try {
            switch (type) {


                case 7:
                    v = inflater.inflate(LayoutRes.item_recognition, parent, false);
                    return new ContentViewHolder(v);

                case 14:
                    v = inflater.inflate(LayoutRes.progress_item, parent, false);
                    return new ProgressViewHolder(v);

                case 12:
                    v = inflater.inflate(LayoutRes.item_custom_view_pager_layout, parent, false);
                    return new CustomViewPagerViewHolder(v);

                case 11:
                    v = inflater.inflate(LayoutRes.layout_sticky_header, parent, false);
                    return new SortHeaderViewHolder(v);

                case 18:
                    v = inflater.inflate(LayoutRes.item_error_view, parent, false);
                    return new ErrorViewHolder(v);

                case 26:
                    v = inflater.inflate(LayoutRes.item_birthday, parent, false);
                    return new BirthdayViewHolder(v);

                case 27:
                    v = inflater.inflate(LayoutRes.item_anniversary, parent, false);
                    return new AnniversaryViewHolder(v);

                default:
                    v = inflater.inflate(LayoutRes.layout_sticky_view_header_null, parent, false);
                    return new EmptyViewHolder(v);
            }
        } catch (Exception e) {
            Utilities.Log(e);
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder's view type, so this switch and getItemViewType must agree on
        // the numbers. Any exception is logged and the rest of the bind is skipped, which can
        // leave the holder partly bound.
        if (holder != null) {

            try {
                switch (holder.getItemViewType()) {

                    case 7:
                        ContentViewHolder contentHolder = (ContentViewHolder) holder;
                        // Full bind: sets up the card's presenter with the unified listener and
                        // its position; partial payload updates call bindContent instead.
                        contentHolder.contentView.setupPresenter(unifiedClickListener, contents.get(position), position);
                        break;

                    case 14:
                        ProgressViewHolder progressHolder = (ProgressViewHolder) holder;
                        progressHolder.progressBar.setVisibility(View.VISIBLE);
                        break;

                    case 12:
                        CustomViewPagerViewHolder viewPagerViewHolder = (CustomViewPagerViewHolder) holder;
                        // Reads the featured list from the first element whatever the position, so
                        // the pager's data must be carried by contents.get(0).
                        viewPagerViewHolder.viewPager.setData(contents.get(0).getFeaturedList());
                        if (viewPagerClickListener != null)
                            viewPagerViewHolder.viewPager.setOnViewPagerItemClickListener(viewPagerClickListener);

                        // Shows the row only when there is something to page through; an empty
                        // list collapses it to zero size.
                        if (!contents.get(0).getFeaturedList().isEmpty()) {
                            viewPagerViewHolder.setItemVisible(true);
                        } else {
                            viewPagerViewHolder.setItemVisible(false);
                        }
                        break;


                    case 11:
                        SortHeaderViewHolder sortFilterHeaderViewHolder = (SortHeaderViewHolder) holder;
                        // Example: a type -1 item whose sticky header is GONE binds as a
                        // collapsed, zero-size row, matching isHeaderPosition returning false for
                        // it.
                        if (contents.get(position).getStickyHeader().getVisibility() == View.VISIBLE) {
                            sortFilterHeaderViewHolder.setItemVisible(true);
                            if (contents.get(position).getStickyHeader().getIconResource() != 0) {
                                sortFilterHeaderViewHolder.sortLayout.setVisibility(View.VISIBLE);
                                sortFilterHeaderViewHolder.sortIcon.setVisibility(View.VISIBLE);
                                sortFilterHeaderViewHolder.sortIcon.setImageResource(contents.get(position).getStickyHeader().getIconResource());
                                sortFilterHeaderViewHolder.sortIcon.setOnClickListener(new ThrottledClickListener(view -> onRecognitionIconClick(view)));
                            } else {
                                sortFilterHeaderViewHolder.sortIcon.setVisibility(View.GONE);
                            }
                            // Runs after the icon block, so a null title hides the icon and the
                            // sort layout even when an icon resource was set.
                            if (contents.get(position).getStickyHeader().getTitle() != null) {
                                sortFilterHeaderViewHolder.sortLayout.setVisibility(View.VISIBLE);
                                sortFilterHeaderViewHolder.sortTitle.setVisibility(View.VISIBLE);
                                sortFilterHeaderViewHolder.sortIcon.setVisibility(View.VISIBLE);
                                sortFilterHeaderViewHolder.sortTitle.setText(contents.get(position).getStickyHeader().getTitle());
                                sortFilterHeaderViewHolder.sortTitle.setOnClickListener(new ThrottledClickListener(view -> onRecognitionTitleClick(view)));
                            } else {
                                sortFilterHeaderViewHolder.sortLayout.setVisibility(View.GONE);
                                sortFilterHeaderViewHolder.sortIcon.setVisibility(View.GONE);
                                sortFilterHeaderViewHolder.sortTitle.setVisibility(View.GONE);
                            }

                            // A null or empty filter title hides the whole filter group.
                            if (!TextUtils.isEmpty(contents.get(position).getStickyHeader().getFilterTitle())) {
                                sortFilterHeaderViewHolder.filterLayout.setVisibility(View.VISIBLE);
                                sortFilterHeaderViewHolder.filterTitle.setVisibility(View.VISIBLE);
                                sortFilterHeaderViewHolder.filterIcon.setVisibility(View.VISIBLE);
                                sortFilterHeaderViewHolder.filterTitle.setText(contents.get(position).getStickyHeader().getFilterTitle());
                                sortFilterHeaderViewHolder.filterTitle.setOnClickListener(new ThrottledClickListener(view -> onFilterTextClick(view)));
                                sortFilterHeaderViewHolder.filterIcon.setOnClickListener(new ThrottledClickListener(view -> onFilterDownClick(view)));
                            } else {
                                sortFilterHeaderViewHolder.filterLayout.setVisibility(View.GONE);
                                sortFilterHeaderViewHolder.filterTitle.setVisibility(View.GONE);
                                sortFilterHeaderViewHolder.filterIcon.setVisibility(View.GONE);
                            }


                            // A zero color leaves the row's background as it was.
                            if (contents.get(position).getStickyHeader().getBackgroundColor() != 0) {
                                sortFilterHeaderViewHolder.root.setBackgroundColor(contents.get(position).getStickyHeader().getBackgroundColor());
                            }
                        } else {
                            sortFilterHeaderViewHolder.setItemVisible(false);
                        }
                        break;
                    case 18:
                        ErrorViewHolder errorViewHolder = (ErrorViewHolder) holder;
                        // The error footer's Content carries the Throwable given to
                        // addErrorFooter.
                        errorViewHolder.errorView.setErrorData(contents.get(position).getLoadError());
                        if (unifiedClickListener != null)
                            errorViewHolder.errorView.setOnUnifiedFeedItemClickListener(unifiedClickListener);
                        break;

                    case 26:
                        BirthdayViewHolder birthdayHolder = (BirthdayViewHolder) holder;
                        // Birthday and anniversary rows use the same bind call on their own view
                        // classes, with the badge flag and the content listener.
                        birthdayHolder.birthdayView.bindContent(showBadge, contents.get(position), contentClickListener);
                        break;

                    case 27:
                        AnniversaryViewHolder anniversaryViewHolder = (AnniversaryViewHolder) holder;
                        anniversaryViewHolder.anniversaryView.bindContent(showBadge, contents.get(position), contentClickListener);
                        break;
                }
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {

        // Three cases: with no payload, or a first payload that is neither a String nor a Content,
        // it falls back to super, which runs the full bind; with a String first payload only the
        // featured pager row refreshes its visibility; with a Content first payload only content
        // cards rebind their data. Example: a payload "x" on a pager row whose featured list is
        // empty collapses the row without rebinding the pager.
        if (payloads == null || payloads.isEmpty() || !(payloads.get(0) instanceof Content)
                || (payloads.get(0) instanceof String)) {
            if (payloads == null || payloads.isEmpty() || !(payloads.get(0) instanceof String)) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                if (holder != null)
                    if (holder.getItemViewType() == 12) {
                        CustomViewPagerViewHolder viewPagerViewHolder = (CustomViewPagerViewHolder) holder;
                        // A null or empty list hides the pager row before the featured list of the
                        // first element is read.
                        if (contents != null && contents.size() > 0 && !contents.get(0).getFeaturedList().isEmpty()) {
                            viewPagerViewHolder.setItemVisible(true);
                        } else {
                            viewPagerViewHolder.setItemVisible(false);
                        }

                    }
            }

        } else {

            try {
                if (holder != null)
                    switch (holder.getItemViewType()) {

                        case 7:
                            ContentViewHolder contentHolder = (ContentViewHolder) holder;
                            // Calls bindContent rather than setupPresenter, so the listener is not
                            // passed again on a partial update.
                            contentHolder.contentView.bindContent(contents.get(position), position);
                            break;

                    }
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }


    /**
     * Only a type -1 item whose sticky header is VISIBLE counts as a header. A null item gives
     * false directly; an out-of-range position or a null sticky header throws, and the catch
     * leaves the result false.
     */
    @Override
    public boolean isHeaderPosition(int position) {

        boolean isSticky = false;
        try {
            if (contents.get(position) != null) {
                if (contents.get(position).getType() == -1) {
                    isSticky = contents.get(position).getStickyHeader().getVisibility() == View.VISIBLE;
                }
            } else {
                isSticky = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSticky;

    }

    /**
     * Returns the sticky header layout only for the items isHeaderPosition accepts; every other
     * case, a thrown exception included, gets the empty header layout.
     */
    @Override
    public int getHeaderLayoutId(int position) {
        try {
            if (contents.get(position).getType() == -1) {
                if (contents.get(position).getStickyHeader().getVisibility() == View.VISIBLE) {
                    return LayoutRes.layout_sticky_header;
                } else
                    return LayoutRes.layout_sticky_view_header_null;
            } else {

                return LayoutRes.layout_sticky_view_header_null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return LayoutRes.layout_sticky_view_header_null;
        }
    }

    @Override
    public void bindHeader(View headerView, int position) {

        try {


            if (contents.get(position).getStickyHeader() != null) {
                if (contents.get(position).getStickyHeader().getVisibility() == View.VISIBLE) {
                    ImageView sortIcon = headerView.findViewById(ViewIds.ivSortIcon);
                    TextView sortTitle = headerView.findViewById(ViewIds.tvSortTitle);
                    LinearLayout sort_layout = headerView.findViewById(ViewIds.ll_sort);

                    ImageView filterIcon = headerView.findViewById(ViewIds.ivFilterIcon);
                    TextView filterTitle = headerView.findViewById(ViewIds.tvFilter);
                    LinearLayout filter_ll = headerView.findViewById(ViewIds.ll_filter);


                    if (contents.get(position).getStickyHeader().getIconResource() != 0) {
                        sort_layout.setVisibility(View.VISIBLE);
                        sortIcon.setVisibility(View.VISIBLE);
                        sortIcon.setImageResource(contents.get(position).getStickyHeader().getIconResource());
                    } else {
                        sortIcon.setVisibility(View.GONE);
                    }

                    // Listeners are attached whenever the header is visible, including to controls
                    // that the steps below may hide.
                    sortIcon.setOnClickListener(new ThrottledClickListener(v -> onSortIconClick(v)));
                    sortTitle.setOnClickListener(new ThrottledClickListener(v -> onSortTitleClick(v)));
                    filterIcon.setOnClickListener(new ThrottledClickListener(v -> onFilterIconClick(v)));
                    filterTitle.setOnClickListener(new ThrottledClickListener(v -> onFilterTitleClick(v)));


                    // Uses TextUtils.isEmpty, so an empty title as well as a null one hides the
                    // sort group, icon included.
                    if (!TextUtils.isEmpty(contents.get(position).getStickyHeader().getTitle())) {
                        sort_layout.setVisibility(View.VISIBLE);
                        sortTitle.setVisibility(View.VISIBLE);
                        sortIcon.setVisibility(View.VISIBLE);
                        sortTitle.setText(contents.get(position).getStickyHeader().getTitle());
                    } else {
                        sort_layout.setVisibility(View.GONE);
                        sortTitle.setVisibility(View.GONE);
                        sortIcon.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(contents.get(position).getStickyHeader().getFilterTitle())) {
                        filter_ll.setVisibility(View.VISIBLE);
                        filterTitle.setVisibility(View.VISIBLE);
                        filterIcon.setVisibility(View.VISIBLE);
                        filterTitle.setText(contents.get(position).getStickyHeader().getFilterTitle());
                    } else {
                        filter_ll.setVisibility(View.GONE);
                        filterTitle.setVisibility(View.GONE);
                        filterIcon.setVisibility(View.GONE);
                    }
                } else {
                    headerView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The click handlers share one mapping: sort clicks go to listener.onHeaderTap and filter
     * clicks go to listener.onHeaderRightTap. With no listener set, clicks do nothing.
     */
    private void onSortIconClick(View view) {
        if (listener != null)
            listener.onHeaderTap();
    }

    private void onSortTitleClick(View view) {
        if (listener != null)
            listener.onHeaderTap();

    }

    private void onFilterIconClick(View view) {
        if (listener != null)
            listener.onHeaderRightTap();

    }

    private void onFilterTitleClick(View view) {
        if (listener != null)
            listener.onHeaderRightTap();
    }

    /**
     * The recognition and filter-text handlers serve list-row headers bound in onBindViewHolder,
     * while the sort and filter handlers above serve the decoration header bound in bindHeader.
     */
    private void onRecognitionIconClick(View view) {
        if (listener != null)
            listener.onHeaderTap();
    }

    private void onRecognitionTitleClick(View view) {
        if (listener != null)
            listener.onHeaderTap();
    }

    private void onFilterTextClick(View view) {
        if (listener != null)
            listener.onHeaderRightTap();
    }

    private void onFilterDownClick(View view) {
        if (listener != null)
            listener.onHeaderRightTap();
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        int headerPosition = 0;
        do {
            if (this.isHeaderPosition(itemPosition)) {
                headerPosition = itemPosition;
                break;
            }
            itemPosition -= 1;
        } while (itemPosition >= 0);
        return headerPosition;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        if (contents.get(position) == null)
            return 14;
        else if (contents.get(position).getType() == 7)
            return 7;
        else if (contents.get(position).getType() == -1) {
            // content type -1 is the sticky sort/filter header
            return 11;
        } else if (contents.get(position).getType() == 12) {
            return 12;
        } else if (contents.get(position).getType() == 18) {
            return 18;
        } else {
            try {
                if ((contents.get(position).getMilestone() != null && contents.get(position).getMilestone().getUsers() != null && contents.get(position).getMilestone().getUsers().size() > 0))
                    return contents.get(position).getMilestone().getMilestoneType() == DeepLinkHandler.CelebrationType.Anniversary.getValue() ? 27 : 26;
            } catch (Exception e) {
                // ignored; falls back to the default view type
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return contents != null ? contents.size() : 0;
    }

    /**
     * Appends the null marker that getItemViewType turns into the progress row; after the add, its
     * index is size - 1.
     */
    public void addLoadingFooter() {
        contents.add(null);
        notifyItemInserted(contents.size() - 1);
    }

    /**
     * Appends a type-18 item holding the error and refreshes the whole list rather than notifying
     * a single insertion.
     */
    public void addErrorFooter(Throwable throwable) {
        hasError = true;
        Content content = new Content();
        content.setType(18);
        content.setLoadError(throwable);
        contents.add(content);
        notifyDataSetChanged();
    }

    /**
     * Removes the last element only when it is the null marker. After the removal the size equals
     * the old last index, so notifyItemRemoved(size) names the removed row; with five items and
     * the footer at 4, the size drops to 4 and position 4 is reported.
     */
    public void removeLoadingFooter() {
        if (contents != null && !contents.isEmpty()) {
            if (contents.get(contents.size() - 1) == null) {
                contents.remove(contents.size() - 1);
                notifyItemRemoved(contents.size());
            }
        }
    }

    /**
     * Removes whatever is last, so it relies on the error footer still being the last element, and
     * the list being non-empty, whenever hasError is true.
     */
    public void removeErrorFooter() {
        if (hasError) {
            hasError = false;
            contents.remove(contents.size() - 1);
            notifyItemRemoved(contents.size());
        }
    }

    /** Whether the null loading-footer marker is the last element. */
    public boolean isLoadingItemShown() {
        return contents != null && !contents.isEmpty() && contents.get(contents.size() - 1) == null;
    }

    public boolean hasError() {
        return hasError;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * A null argument is ignored and keeps the previous listener; the pager receives the new one
     * on its next bind.
     */
    public void setViewPagerClickListener(SortListener2 viewPagerClickListener) {
        if (viewPagerClickListener != null)
            this.viewPagerClickListener = viewPagerClickListener;
    }

}
