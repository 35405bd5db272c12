/*
 * Feeds a RecyclerView from a list of UnifiedFeed items, in which a null entry becomes the loading
 * footer. getItemViewType maps each item to a numeric type, and onCreateViewHolder inflates a
 * matching layout and holder for that type. onBindViewHolder casts the holder back and hands the
 * item's data, along with the shared click and action listeners, to the custom view. A payload
 * bind whose first payload is a UnifiedFeed takes a lighter refresh path for social, content and
 * event rows. The list is held by reference, so footer changes made here also change the caller's
 * list.
 */
package app.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.date.ToolbarStyleHelper;
import app.listeners2.ContentClickListener;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.content.views.ContentView;
import com.cybenex.content.views.NewEventContentView;
import com.cybenex.dashboard.customviews.CustomErrorView;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.interactions.views.SurveyView;
import com.cybenex.socialfeed.view.SocialFeedView;
import com.cybenex.util.Utilities;

import actions.ActionListener;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Shared with the constructor's caller, not copied. A trailing null is the loading footer that
     * addLoadingItem adds and removeLoadingItem takes off.
     */
    ArrayList<UnifiedFeed> feedItems;
    ContentClickListener unifiedFeedClickListener;
    /**
     * Set only through setActionListener, so it is null for any row bound before that call. Only
     * social feed rows receive it.
     */
    private ActionListener actionListener;

    public FeedAdapter2(Context context, ArrayList<UnifiedFeed> feedItems, ContentClickListener unifiedFeedClickListener) {
        this.context = context;
        this.feedItems = feedItems;
        this.unifiedFeedClickListener = unifiedFeedClickListener;
    }

    /**
     * Dispatches on the holder's view type, which onCreateViewHolder used to build the holder, so
     * each cast matches the holder class. Any exception is printed and binding of that row stops
     * where it threw.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            switch (holder.getItemViewType()) {
                case 8:
                    SocialFeedViewHolder socialFeedViewHolder = (SocialFeedViewHolder) holder;
                    socialFeedViewHolder.socialFeedView.bind(feedItems.get(position).getSocialFeedData(), position, unifiedFeedClickListener, actionListener);
                    break;
                case 9:
                    SurveyViewHolder surveyViewHolder = (SurveyViewHolder) holder;
                    surveyViewHolder.surveyView.setUpPresenter(unifiedFeedClickListener, feedItems.get(position).getInteractionDetails(), position);
                    break;
                case 0:
                    ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                    contentViewHolder.contentView.setupPresenter(unifiedFeedClickListener, feedItems.get(position).getContent(), position);
                    break;
                case 5:
                    ((EventContentViewHolder)holder).eventContentView.bindContent(unifiedFeedClickListener, feedItems.get(position).getContent(), position);
                    break;
                case 18:
                    ErrorViewHolder errorViewHolder = (ErrorViewHolder) holder;
                    errorViewHolder.errorView.setErrorData(feedItems.get(position).getError());
                    // The listener is attached only when present; with a null listener the error
                    // view keeps whatever listener it already had from an earlier bind.
                    if (unifiedFeedClickListener != null) {
                        errorViewHolder.errorView.setOnUnifiedFeedItemClickListener(unifiedFeedClickListener);
                    }
                    break;
                case 14:
                    FeedProgressViewHolder progressViewHolder = (FeedProgressViewHolder) holder;
                    progressViewHolder.progressBar.setVisibility(View.VISIBLE);
                    break;
                // Reached only for type 13, the offline row, because getItemViewType returns no
                // other value that lacks its own case.
                default:
                    NoConnectionViewHolder noConnectionViewHolder = (NoConnectionViewHolder) holder;
                    noConnectionViewHolder.noConnectionText.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * RecyclerView calls this overload for partial updates. The partial path runs only when the
     * first payload is a UnifiedFeed; otherwise super forwards to the two-argument full bind
     * above.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads == null || payloads.isEmpty() || !(payloads.get(0) instanceof UnifiedFeed)) {
            super.onBindViewHolder(holder, position, payloads);
        }
        else {
            if(holder != null) {
                try {
                    // Types 18, 14 and 13 have no case here, so a UnifiedFeed payload on those
                    // rows leaves them as they are.
                    switch (holder.getItemViewType()) {
                        case 8:
                            SocialFeedViewHolder socialFeedViewHolder = (SocialFeedViewHolder) holder;
                            // An edited item only refreshes its current views. Otherwise the
                            // full bind runs again with both listeners.
                            if(feedItems.get(position).getSocialFeedData().isEdited()){
                                socialFeedViewHolder.socialFeedView.refresh(feedItems.get(position).getSocialFeedData(), position);
                            } else {
                                socialFeedViewHolder.socialFeedView.bind(feedItems.get(position).getSocialFeedData(), position, unifiedFeedClickListener, actionListener);
                            }
                            break;
                        case 9:
                            SurveyViewHolder surveyViewHolder = (SurveyViewHolder) holder;
                            surveyViewHolder.surveyView.setUpPresenter(unifiedFeedClickListener, feedItems.get(position).getInteractionDetails(), position);
                            break;
                        case 0:
                            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                            // bindContent re-binds the row in place: content type 7 its applaud
                            // parts, other content its like parts, then the shared rows.
                            contentViewHolder.contentView.bindContent(feedItems.get(position).getContent(), position);
                            break;
                        case 5:
                            ((EventContentViewHolder)holder).eventContentView.bindAll(feedItems.get(position).getContent(), position);
                            break;
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * The type values mirror getItemViewType. Each layout is inflated with attachToRoot false
     * because RecyclerView attaches the view itself. If inflation or a holder constructor throws,
     * the exception is printed and the method returns null.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            View view;
            switch (viewType) {
                case 8:
                    view = inflater.inflate(LayoutRes.item_socialfeed, parent, false);
                    return new SocialFeedViewHolder(view);
                case 0:
                    view = inflater.inflate(LayoutRes.item_idea, parent, false);
                    return new ContentViewHolder(view);
                case 9:
                    view = inflater.inflate(LayoutRes.item_interaction, parent, false);
                    return new SurveyViewHolder(view);
                case 5:
                    view = inflater.inflate(LayoutRes.event_iitem_idea, parent, false);
                    return new EventContentViewHolder(view);
                case 18:
                    view = inflater.inflate(LayoutRes.item_error_view, parent, false);
                    return new ErrorViewHolder(view);
                case 14:
                    view = inflater.inflate(LayoutRes.progress_item, parent, false);
                    return new FeedProgressViewHolder(view);
                // Type 13 and any unlisted value get the no-connection layout.
                default:
                    view = inflater.inflate(LayoutRes.layout_no_internet, parent, false);
                    return new NoConnectionViewHolder(view);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Releases image resources of social feed and content rows when their holders go back to the
     * pool. Holders of other types pass through with nothing done.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {

        try {
            if (holder instanceof SocialFeedViewHolder) {
                try {
                    SocialFeedView view = ((SocialFeedViewHolder) holder).socialFeedView;
                    if (view != null) {
                        view.releaseImages();
                    }
                } catch (Exception e) {
                    // A failure in releaseImages is logged here, so super.onViewRecycled below
                    // still runs.
                    Utilities.Log(e);
                }
                super.onViewRecycled(holder);
            } else if (holder instanceof ContentViewHolder) {
                // Unlike the branch above, super.onViewRecycled sits inside this try, so it is
                // skipped if clearImages throws.
                try {
                    ContentView view = ((ContentViewHolder) holder).contentView;
                    if (view != null) {
                        view.clearImages();
                    }
                    super.onViewRecycled(holder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            Utilities.Log(e);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return feedItems != null ? feedItems.size() : 0;
    }

    // View types: 0 content, 5 event, 8 social feed, 9 survey, 13 offline, 14 loading footer, 18 error
    @Override
    public int getItemViewType(int position) {
        if (feedItems.get(position) == null) {
            return 14;
        } else if (feedItems.get(position).getPosition() == 13) {
            return 13;
        }

        else if(feedItems.get(position).getPosition() == 0){
            // Items of kind 0 must carry non-null content, or this throws.
            if(feedItems.get(position).getContent().getType() == DeepLinkHandler.ContentType.Event.getValue()){
                return 5;
            }else {
                return 0;
            }
        }
        else if(feedItems.get(position).getPosition() == 8){
            return 8;
        }
        else if(feedItems.get(position).getPosition() == 18){
            return 18;
        }
        else if(feedItems.get(position).getPosition() == 9){
            return 9;
        }
        else {
            return 8;
        }
    }

    /**
     * Removes only a trailing null footer. After the removal, size() equals the footer's old
     * index. For example, with 10 items plus a footer, index 10 is removed, size becomes 10, and
     * position 10 is reported.
     */
    public void removeLoadingItem() {
        if (feedItems != null && !feedItems.isEmpty() && feedItems.get(feedItems.size() - 1) == null) {
            feedItems.remove(feedItems.size() - 1);
            notifyItemRemoved(feedItems.size());
        }
    }
    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Appends the null footer only to a non-empty list whose last entry is not already a footer,
     * so repeated calls add at most one. An empty list gets no footer. notifyItemInserted reports
     * size()-1, the new last index.
     */
    public void addLoadingItem() {

        if (feedItems != null && feedItems.size() > 0 && feedItems.get(feedItems.size() - 1) != null) {

            feedItems.add(null);
            notifyItemInserted(feedItems.size() - 1);

        }

    }




    private static class SocialFeedViewHolder extends RecyclerView.ViewHolder {
        SocialFeedView socialFeedView;

        public SocialFeedViewHolder(@NonNull View itemView) {
            super(itemView);
            socialFeedView = itemView.findViewById(ViewIds.view_socialfeed);
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        ContentView contentView;
        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(ViewIds.contentview);
        }
    }

    private class ErrorViewHolder extends RecyclerView.ViewHolder {

        CustomErrorView errorView;

        public ErrorViewHolder(@NonNull View itemView) {
            super(itemView);

            errorView = (CustomErrorView) itemView.findViewById(ViewIds.errorView);
        }
    }

    private class NoConnectionViewHolder extends RecyclerView.ViewHolder {
        TextView noConnectionText;

        NoConnectionViewHolder(View view) {
            super(view);
            this.noConnectionText = view.findViewById(ViewIds.tvNoConnection);
        }
    }

    private class FeedProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        FeedProgressViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(ViewIds.progressBar);
            // A result of -1 is taken as no configured color, and the social_feed_username_color
            // resource is used instead. Either color tints the spinner through SRC_IN, which keeps
            // the drawable's shape and replaces its color.
            if (ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()) != -1) {
                progressBar.getIndeterminateDrawable().setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()), android.graphics.PorterDuff.Mode.SRC_IN);
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color), android.graphics.PorterDuff.Mode.SRC_IN);
            }
        }
    }

    private class SurveyViewHolder extends RecyclerView.ViewHolder {

        SurveyView surveyView;

        public SurveyViewHolder(@NonNull View itemView) {
            super(itemView);

            surveyView = itemView.findViewById(ViewIds.view_interaction);
        }
    }

    /**
     * Looks up the same view id as ContentViewHolder but types it as NewEventContentView, so the
     * event layout must hold that view class under this id.
     */
    private class EventContentViewHolder extends RecyclerView.ViewHolder {
        NewEventContentView eventContentView;

        public EventContentViewHolder(@NonNull View itemView) {
            super(itemView);
            eventContentView = itemView.findViewById(ViewIds.contentview);
        }
    }

}
