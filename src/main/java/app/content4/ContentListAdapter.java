/*
 * Feeds a RecyclerView from a list of Content entries and turns each entry into one of six row
 * kinds: event, idea, recognition, progress spinner, sticky header or load error. getItemViewType
 * picks the kind from the entry, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it in. The contents list is the caller's own object, and the loading and
 * error helpers change it in place by appending or removing its last entry and then notifying the
 * RecyclerView. Through StickyHeaderDecoration.HeaderAdapter the same entries also tell a
 * decoration which positions are headers, which layout to pin and how to fill it.
 */
package app.content4;

import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.date.ToolbarStyleHelper;
import app.layout.StickyHeaderDecoration;
import app.resources4.ColorIds;
import app.resources4.DimenIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.content.new_models.Content;
import com.cybenex.content.views.ContentView;
import com.cybenex.content.views.NewEventContentView;
import com.cybenex.dashboard.customviews.CustomErrorView;
import com.cybenex.util.Utilities;

import listener.ActionListener;
import app.listeners2.ContentClickListener;

import java.util.ArrayList;
import java.util.List;

public class ContentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderDecoration.HeaderAdapter {

    /**
     * Set by addErrorItem and cleared by removeErrorItem; it is how removeErrorItem knows the last
     * entry is the appended error row.
     */
    public boolean errorShown = false;
    /**
     * Both constructors replace this initial list, so the list passed in is the one read here and
     * changed by the add/remove helpers. A null entry stands for the loading row.
     */
    public List<Content> contents = new ArrayList<>();
    public ContentClickListener clickListener;
    /**
     * Passed to event views through setIsAction on every full bind.
     */
    public boolean isActionEnabled = true;
    /**
     * When true, entries with no special type become event rows (view type 5) instead of idea rows
     * (view type 1).
     */
    public boolean isEventList = false;


    /**
     * Leaves isActionEnabled true and isEventList false, so ordinary entries render as idea rows.
     */
    public ContentListAdapter(ContentClickListener listener, List<Content> contents) {
        this.contents = contents;
        this.clickListener = listener;
    }

    public ContentListAdapter(ContentClickListener listener, List<Content> contents, boolean isActionEnabled, boolean isEventList) {
        this.contents = contents;
        this.clickListener = listener;
        this.isActionEnabled = isActionEnabled;
        this.isEventList = isEventList;
    }

    /**
     * Used for idea (1) and recognition (3) rows; both layouts must hold a ContentView under
     * ViewIds.contentview.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public ContentView contentView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            contentView = (ContentView) itemView.findViewById(ViewIds.contentview);
        }
    }

    /**
     * Used for event rows (5); the view under the same ViewIds.contentview id is cast to
     * NewEventContentView instead.
     */
    public class EventContentViewHolder extends RecyclerView.ViewHolder {
        public NewEventContentView eventContentView;

        public EventContentViewHolder(View itemView) {
            super(itemView);
            eventContentView = (NewEventContentView) itemView.findViewById(ViewIds.contentview);
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(ViewIds.progressBar);

            // A result of -1 is taken to mean no button color, and the spinner falls back to the
            // social_feed_username_color resource. SRC_IN tints the indeterminate drawable with
            // that color while keeping its shape.
            int hex = ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext());
            if (hex != -1) {
                progressBar.getIndeterminateDrawable().setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()), PorterDuff.Mode.SRC_IN);
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color),
                        PorterDuff.Mode.SRC_IN);
            }

        }
    }


    /**
     * Holder for header rows (11); the whole item view is kept as headerView so setHeaderVisible
     * can resize it.
     */
    public class StickyHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, headingView;
        public ImageView iconView;
        public View dividerView, headerView;


        public StickyHeaderViewHolder(View itemView) {
            super(itemView);
            headerView = itemView;
            try {
                titleView = itemView.findViewById(ViewIds.tv_sticky_header_title);
                iconView = itemView.findViewById(ViewIds.iv_sticky_header_title);

                headingView = itemView.findViewById(ViewIds.tv_sticky_header_heading);
                TextView filterText = itemView.findViewById(ViewIds.tvFilter);
                dividerView = itemView.findViewById(ViewIds.dividerTop);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Shown, the row gets the margin_30 height and full width; hidden, it is GONE and sized 0
         * by 0 so it takes no space in the list. The cast needs RecyclerView.LayoutParams, which
         * views inflated with the RecyclerView as parent carry.
         */
        public void setHeaderVisible(boolean state) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) headerView.getLayoutParams();
            if (state) {
                layoutParams.height = headerView.getContext().getResources().getDimensionPixelSize(DimenIds.margin_30);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                headerView.setVisibility(View.VISIBLE);

            } else {
                headerView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;

            }
            // Writing the changed params back is what applies the new size and requests a layout
            // pass.
            headerView.setLayoutParams(layoutParams);
        }


    }

    /**
     * Partial bind: when the first payload is a Content, only event, idea and recognition rows are
     * refreshed, through bindAll or bindContent rather than the full setup. The data still comes
     * from contents at this position, not from the payload. Any other payload goes to super, which
     * ends in the two-argument onBindViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vholder, int position, List<Object> payloads) {
        if (payloads != null && !payloads.isEmpty() && payloads.get(0) instanceof Content) {
            // binding just the fields that are changed
            if (vholder != null) {
                try {
                    int viewType = vholder.getItemViewType();
                    switch (viewType) {
                        case 5: // event item
                            ((EventContentViewHolder) vholder).eventContentView.bindAll(contents.get(position), position);
                            break;
                        case 1: // idea item
                        case 3: // recognition item
                            ((ContentViewHolder) vholder).contentView.bindContent(contents.get(position), position);
                            break;
                    }
                } catch (Exception e) {
                    Utilities.Log(e);
                }
            }

        } else {
            super.onBindViewHolder(vholder, position, payloads);
        }
    }

    /**
     * Full bind, dispatched on the view type chosen by getItemViewType. Every failure inside is
     * logged, not rethrown, so one bad entry does not stop the list from binding.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vholder, int position) {
        if (vholder != null) {
            try {
                int viewType = vholder.getItemViewType();
                switch (viewType) {
                    case 5: // event item
                        ((EventContentViewHolder) vholder).eventContentView.bindContent(clickListener, contents.get(position), position);
                        ((EventContentViewHolder) vholder).eventContentView.setIsAction(isActionEnabled);
                        break;
                    case 1: // idea item
                    case 3: // recognition item
                        ((ContentViewHolder) vholder).contentView.setupPresenter(clickListener, contents.get(position), position);

                        break;
                    case 2: // progress item
                        ProgressViewHolder progressViewHolder = (ProgressViewHolder) vholder;
                        progressViewHolder.progressBar.setVisibility(View.VISIBLE);
                        break;

                    case 11: // sticky header item
                        StickyHeaderViewHolder stickyHeaderViewHolder = ((StickyHeaderViewHolder) vholder);
                        // Only header type 0 is drawn as a row; any other header type collapses
                        // the row to zero size. This matches isHeaderPosition, which also counts
                        // only type 0 as a header.
                        if (contents.get(position).getStickyHeader().getHeaderType() == 0) {
                            stickyHeaderViewHolder.setHeaderVisible(true);
                            stickyHeaderViewHolder.dividerView.setVisibility(View.VISIBLE);
                            // An icon resource of 0 means no icon, and a null title or heading
                            // hides that text view; each field is set on every bind because
                            // holders are reused.
                            if (contents.get(position).getStickyHeader().getIconResource() != 0) {
                                ((StickyHeaderViewHolder) vholder).iconView.setVisibility(View.VISIBLE);
                                ((StickyHeaderViewHolder) vholder).iconView.setImageResource(contents.get(position).getStickyHeader().getIconResource());
                                stickyHeaderViewHolder.dividerView.setVisibility(View.VISIBLE);
                            } else {
                                ((StickyHeaderViewHolder) vholder).iconView.setVisibility(View.GONE);
                            }


                            if (contents.get(position).getStickyHeader().getTitle() != null) {
                                ((StickyHeaderViewHolder) vholder).titleView.setVisibility(View.VISIBLE);
                                ((StickyHeaderViewHolder) vholder).titleView.setText(contents.get(position).getStickyHeader().getTitle());
                            } else {
                                ((StickyHeaderViewHolder) vholder).titleView.setVisibility(View.GONE);
                            }


                            if (contents.get(position).getStickyHeader().getHeading() != null) {
                                ((StickyHeaderViewHolder) vholder).headingView.setVisibility(View.VISIBLE);
                                ((StickyHeaderViewHolder) vholder).headingView.setText(contents.get(position).getStickyHeader().getHeading());
                            } else {
                                ((StickyHeaderViewHolder) vholder).headingView.setVisibility(View.GONE);
                            }

                            // A color of 0 leaves whatever background the reused view already has.
                            if (contents.get(position).getStickyHeader().getBackgroundColor() != 0) {
                                ((StickyHeaderViewHolder) vholder).headerView.setBackgroundColor(contents.get(position).getStickyHeader().getBackgroundColor());
                            }
                        } else {
                            stickyHeaderViewHolder.setHeaderVisible(false);
                        }
                        break;

                    case 18: // error item
                        ErrorViewHolder errorViewHolder = (ErrorViewHolder) vholder;
                        // The error row shows the Throwable stored on its entry; the click
                        // listener is only attached when one was given.
                        errorViewHolder.errorView.setErrorData(contents.get(position).getLoadError());
                        if (clickListener != null)
                            errorViewHolder.errorView.setOnUnifiedFeedItemClickListener(clickListener);
                }
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }


    }


    /**
     * Maps a view type to its layout and holder. A type outside the six cases, or an inflation
     * error (which is logged), leaves vh null and that null is returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View contentView = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        try {
            switch (viewType) {
                case 5: // event item
                    contentView = inflater.inflate(LayoutRes.event_iitem_idea, parent, false);
                    vh = new EventContentViewHolder(contentView);
                    break;
                case 3: // recognition item
                    contentView = inflater.inflate(LayoutRes.item_recognition, parent, false);
                    vh = new ContentViewHolder(contentView);
                    break;
                case 1: // idea item
                    contentView = inflater.inflate(LayoutRes.item_idea, parent, false);
                    vh = new ContentViewHolder(contentView);
                    break;
                case 2: // progress item
                    contentView = inflater.inflate(LayoutRes.progress_item, parent, false);
                    vh = new ProgressViewHolder(contentView);
                    break;

                case 11: // sticky header item
                    contentView = inflater.inflate(LayoutRes.contentlist_sticky_header, parent, false);
                    vh = new StickyHeaderViewHolder(contentView);
                    break;

                case 18: // error item
                    contentView = inflater.inflate(LayoutRes.item_error_view, parent, false);
                    vh = new ErrorViewHolder(contentView);
                    break;
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return vh;
    }


    /**
     * Before an idea or recognition holder is reused, its ContentView images are cleared; other
     * holder kinds pass straight to super.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        try {
            if (holder instanceof ContentViewHolder) {
                ContentView contentview = ((ContentViewHolder) holder).contentView;
                if (contentview != null) {
                    contentview.clearImages();
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
        super.onViewRecycled(holder);
    }

    /**
     * The appended null maps to view type 2, the progress row. With 10 entries the null lands at
     * index 10 and notifyItemInserted(10) is sent.
     */
    public void addLoadingItem() {
        contents.add(null);
        notifyItemInserted(contents.size() - 1);
    }

    /**
     * Only a trailing null is removed. After removal the size equals the old last index, so with
     * 11 entries the null at 10 is removed and notifyItemRemoved(10) is sent.
     */
    public void removeLoadingItem() {
        if (this.contents != null && !this.contents.isEmpty()) {
            if (this.contents.get(this.contents.size() - 1) == null) {
                this.contents.remove(this.contents.size() - 1);
                notifyItemRemoved(this.contents.size());
            }
        }
    }


    /**
     * Appends an entry of type 18 carrying the error, which getItemViewType maps to the error row;
     * the whole data set is reported as changed.
     */
    public void addErrorItem(Throwable error) {
        this.errorShown = true;
        Content content = new Content();
        content.setType(18);
        content.setLoadError(error);
        this.contents.add(content);
        notifyDataSetChanged();
    }

    /**
     * Removes the last entry when errorShown is set, so the error entry must still be last when
     * this runs. With 6 entries, index 5 goes and notifyItemRemoved(5) follows.
     */
    public void removeErrorItem() {
        if (this.errorShown) {
            this.errorShown = false;
            this.contents.remove(this.contents.size() - 1);
            notifyItemRemoved(this.contents.size());
        }
    }

    public boolean isErrorShown() {
        return errorShown;
    }


    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * The null check comes first so getType is never called on a loading row, and isEventList is
     * only consulted after the special types. Example: type 7 gives 3, type -1 gives 11, type 18
     * gives 18, and any other type gives 5 or 1. If an exception is thrown, 1 is returned.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            if (contents.get(position) == null) {
                return 2;
            } else if (contents.get(position).getType() == 7) {
                return 3;
            } else if (contents.get(position).getType() == -1) {
                return 11;
            } else if (contents.get(position).getType() == 18) {
                return 18;
            } else if (isEventList) {
                return 5;
            } else {
                return 1;
            }

        } catch (Exception e) {
            Log.d("Exception", e.getMessage());
        }
        return 1;
    }

    public void setContentChangeListener(ActionListener actionListener) {
    }


    /**
     * True only for a non-null entry of type -1 whose header type is 0; an out-of-range position
     * or a missing sticky header throws inside, which is caught, and the result is false.
     */
    @Override
    public boolean isHeaderPosition(int position) {
        try {
            return contents.get(position) != null && contents.get(position).getType() == -1 && contents.get(position).getStickyHeader().getHeaderType() == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The real header layout is used only for type -1 entries with header type 0. Every other
     * case, failures included, gets layout_sticky_view_header_null.
     */
    @Override
    public int getHeaderLayoutId(int headerPosition) {
        try {
            if (contents.get(headerPosition).getType() == -1) {
                if (contents.get(headerPosition).getStickyHeader().getHeaderType() == 0) {
                    return LayoutRes.contentlist_sticky_header;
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

    /**
     * Fills the pinned header view from the entry at headerPosition. A non-zero header type hides
     * it, and a null sticky header leaves the view untouched. Heading and filter icon are only
     * ever made visible here, never hidden, so when absent they keep their earlier state.
     */
    @Override
    public void bindHeader(View header, int headerPosition) {
        try {
            if (contents.get(headerPosition).getStickyHeader() != null) {
                if (contents.get(headerPosition).getStickyHeader().getHeaderType() == 0) {
                    ImageView iconView = (ImageView) header.findViewById(ViewIds.iv_sticky_header_title);
                    TextView titleView = (TextView) header.findViewById(ViewIds.tv_sticky_header_title);
                    TextView headingView = (TextView) header.findViewById(ViewIds.tv_sticky_header_heading);
                    TextView filterText = (TextView) header.findViewById(ViewIds.tvFilter);
                    ImageView filterIcon = (ImageView) header.findViewById(ViewIds.ivFilterIcon);
                    {

                        if (contents.get(headerPosition).getStickyHeader().getHeading() != null) {
                            headingView.setVisibility(View.VISIBLE);
                            headingView.setText(contents.get(headerPosition).getStickyHeader().getHeading());
                        }

                    }
                    if (contents.get(headerPosition).getStickyHeader().getFilterIconResId() != 0) {
                        filterIcon.setVisibility(View.VISIBLE);
                        filterIcon.setImageResource(contents.get(headerPosition).getStickyHeader().getFilterIconResId());
                    }
                    if (contents.get(headerPosition).getStickyHeader().getFilterTitle() != null) {
                        filterText.setVisibility(View.VISIBLE);
                        filterText.setText(contents.get(headerPosition).getStickyHeader().getFilterTitle());
                    } else {
                        filterText.setVisibility(View.GONE);

                    }

                    if (contents.get(headerPosition).getStickyHeader().getTitle() != null) {
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText(contents.get(headerPosition).getStickyHeader().getTitle());
                    } else {
                        titleView.setVisibility(View.GONE);

                    }

                    if (contents.get(headerPosition).getStickyHeader().getIconResource() != 0) {
                        iconView.setVisibility(View.VISIBLE);
                        iconView.setImageResource(contents.get(headerPosition).getStickyHeader().getIconResource());
                    } else {
                        iconView.setVisibility(View.GONE);
                    }
                } else {
                    header.setVisibility(View.GONE);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks back from the item to the nearest position isHeaderPosition accepts, and returns 0 if
     * none is found. With headers at 0 and 6, item 9 checks 9, 8, 7 and 6 and returns 6, while
     * item 3 returns 0.
     */
    @Override
    public int getHeaderPositionForItem(int adapterPosition) {
        int headerPosition = 0;
        int currentPosition = adapterPosition;
        do {
            if (this.isHeaderPosition(currentPosition)) {
                headerPosition = currentPosition;
                break;
            }
            currentPosition -= 1;
        } while (currentPosition >= 0);
        return headerPosition;
    }

    /**
     * Holder for error rows (18); the layout must hold a CustomErrorView under ViewIds.errorView.
     */
    public class ErrorViewHolder extends RecyclerView.ViewHolder {
        public CustomErrorView errorView;

        public ErrorViewHolder(View view) {
            super(view);
            errorView = (CustomErrorView) view.findViewById(ViewIds.errorView);


        }
    }


}
