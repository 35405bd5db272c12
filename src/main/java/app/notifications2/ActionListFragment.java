/*
 * Shows the actions and feed items of one notification: a centred grid of action buttons above a
 * paged list of feed rows, both built from the NotificationDetails passed in the arguments.
 * onCreate reads the arguments, and onCreateView calls setupViews, which fills the shared items
 * list, registers four local broadcast receivers, wires both RecyclerViews, lays out the grid and
 * starts observing the view models. Taps arrive through onItemSelected and the listener callbacks,
 * which edit items in place, notify feedAdapter and often broadcast the change. The receivers
 * apply the same kinds of change from any sender, this fragment included, by matching ids. Further
 * pages come from NotificationViewModel as scrolling nears the end, and visible rows are reported
 * to activity tracking once per position.
 */
package app.notifications2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.app.fragments.ReferralCodeFragment;
import com.cybenex.app.model.AppReferral;
import com.cybenex.appactivitytrackor.models.AppSection;
import com.cybenex.base.BaseFragment;
import com.cybenex.base.BaseModel;
import com.cybenex.content.activities.NestedCommentsActivity;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.ExternalShare;
import com.cybenex.content.viewmodels.ContentViewModel2;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.dashboard.newmodels.notificationmodels.ARScan;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationCampaignAction;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationCampaignItem;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationDetails;
import com.cybenex.dashboard.newmodels.notificationmodels.Weblink;
import com.cybenex.interactions.NewInteraction.fragments.SubmissionFragment;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.network.LoadingState;
import com.cybenex.notifications.views.ActionGridView;
import com.cybenex.socialfeed.activities.PostFeedActivityNew;
import com.cybenex.socialfeed.models.FeedVideoItem;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.CalendarHelper;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.resources4.AppHelper;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import app.socialfeed.ProfileFragment;
import app.socialfeed.SocialFeedDetailFragment;
import app.socialfeed.SocialFeedFragment;
import app.comment.edit.EditCommentDialog;
import app.leaderboard.LeaderboardFragment;
import app.attendees.ContentDetailFragment;
import app.attendees.RecognitionDetailFragment;
import app.notification.NotificationViewModel;
import app.notification.NotificationViewModelFactory;
import app.activitytracking.ActivityTrackingViewModel;
import app.date.ToolbarStyleHelper;
import app.prefs.HubPrefs;
import permission.PermissionUtils;
import error.WrappedException;
import surveydetails.SurveyDetailsFragment;

import feed.adapter.ActionGridAdapter;
import feed.adapter.FeedAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import actions.ActionListener;
import app.listeners2.ContentClickListener;
import scroll.EndlessScrollListener;

/**
 * Implements the listener interfaces itself, so FeedAdapter and ActionGridAdapter are both handed
 * this fragment and call back into it. The generic argument makes the inherited viewModel a
 * NotificationViewModel, matching getViewModelClass and getViewModelFactory below.
 */
public class ActionListFragment
        extends BaseFragment<NotificationViewModel>
        implements ContentClickListener, ActionListener, ActionGridView.Listener {

    /**
     * Feed list of notification rows, driven by feedAdapter and linearLayoutManager and watched by
     * endlessScrollListener for paging and tracking.
     */
    public RecyclerView actionsRecycler;
    /**
     * Grid of action buttons; it only gets a layout manager and an adapter when the notification
     * has at least one action.
     */
    public RecyclerView gridRecycler;

    /**
     * Built in loadActions over the padded list that contains null spacer cells, not over the raw
     * action list.
     */
    public ActionGridAdapter actionsAdapter;
    /**
     * Created over items; the fragment changes items directly and then calls this adapter's notify
     * methods with the same positions, so positions in items and in the adapter must stay in step.
     */
    public FeedAdapter feedAdapter;

    /**
     * Six columns wide (spanCount); action cells take two columns and spacer cells one or two,
     * which is how rows with fewer than three actions end up centred.
     */
    public GridLayoutManager gridLayoutManager;
    /**
     * Also the source of the last visible position used for tracking when scrolling stops.
     */
    public LinearLayoutManager linearLayoutManager;

    /**
     * Set in setupViews and used both to register the four receivers and to send this fragment's
     * own updates. It stays null when setupViews never ran, which onDestroy checks before
     * unregistering.
     */
    public androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager;

    /**
     * Read from the arguments in onCreate; onCreateView refuses to build the screen when it is
     * null, and isContentVisible answers from it.
     */
    public NotificationDetails notificationDetails;

    /**
     * Rows shown by feedAdapter; filled from the details in setupViews and extended by later pages
     * in observeDetails. Receivers and click handlers index into it by adapter position or search
     * it by id.
     */
    public ArrayList<NotificationCampaignItem> items;

    /**
     * Supplies share links through getExternalShare and the circular loader state observed in
     * observeCircularLoading.
     */
    public ContentViewModel2 contentViewModel;
    /**
     * Receives the rows that became visible, for feed tracking, and the content-share event.
     */
    public ActivityTrackingViewModel analyticsViewModel;

    /**
     * Content chosen for a calendar entry by action 3, kept until permission is granted with code
     * 3 and CalendarHelper adds it.
     */
    public Content pendingCalendarContent;
    /**
     * Decides which branch observeShare takes: true after action 23, which shares a row by
     * position, false after action 17, which shares a Content object directly.
     */
    public boolean isShareInProgress;
    /**
     * Position in items of the row being shared while isShareInProgress is true; observeShare
     * reads the row's type and model from it.
     */
    public int shareIndex;
    /**
     * Content being shared when isShareInProgress is false; its title goes into the share text and
     * its id into the tracked event.
     */
    public Content pendingShareContent;

    /**
     * Column count of the action grid; the span lookup also returns it for any action count it has
     * no case for.
     */
    public int spanCount = 6;
    /**
     * Page of notification rows last requested; 0 means only the rows that came with the arguments
     * have been shown.
     */
    public int pageIndex = 0;
    /**
     * Notification id passed to loadNotifications for each further page; -1 when the fragment had
     * no arguments.
     */
    public int notificationId;
    /**
     * One past the last visible position, recomputed on every loadPage call.
     */
    public int loadedCount = 0;
    /**
     * Count of leading positions already reported to tracking; it only grows, so loadPage reports
     * each position at most once.
     */
    public int trackedCount = 0;
    /**
     * Comes from the arguments; decides whether a loading row is added at first and whether page 1
     * may be requested. From page 1 on, viewModel.isHasMore decides instead.
     */
    public boolean hasNextPage;

    /**
     * Kept in a field so its own onScrolled callback can ask it for the currently visible
     * positions.
     */
    public EndlessScrollListener endlessScrollListener;

    /**
     * Toolbar title; null or empty values are replaced by the actions string in setupViews.
     */
    public String label;

    public Toolbar appBarToolbar;

    /**
     * Applies content changes broadcast on content_object_update_action, including the ones this
     * fragment sends itself with actions 9, 16 and 17. The matching row is found by content id and
     * edited on the io scheduler; the found index is handed through a one-element array to the
     * main-thread observer, which notifies feedAdapter.
     */
    public BroadcastReceiver contentUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An array because the anonymous Action and observer can only capture effectively
            // final locals. It stays 0 when no row matches, so onComplete then notifies row 0.
            final int[] position = new int[1];
            // All three extras default to -1, so an intent without extra_content_action matches no
            // branch and changes nothing.
            int action = intent.getIntExtra("extra_content_action", -1);
            int contentId = intent.getIntExtra("extra_content_id", -1);
            int commentCount = intent.getIntExtra("extra_content_comment_count", -1);

            // The search and the field writes run on an io thread; only the adapter notification
            // in onComplete is moved back to the main thread.
            io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
                @Override
                public void run() throws Exception {
                    try {
                        // Action 9 copies like and view state, 14 marks the item viewed, 15
                        // sets the comment count, 16 copies like and RSVP state, 17 copies the
                        // saved flag, and 18 copies attendees. Other action values change nothing.
                        if (action == 9) {
                            if (items != null && !items.isEmpty()) {
                                final Content contentItem = intent.getParcelableExtra("extra_content_item");
                                if (contentItem != null) {
                                    for (int i = 0; i < items.size(); i++) {
                                        if (items.get(i) != null) {
                                            // Rows without a content item, such as social posts,
                                            // are skipped; only the first row whose content id
                                            // equals the broadcast item's id is updated.
                                            if (items.get(i).getContentItem() != null && contentItem.getId() == items.get(i).getContentItem().getId()) {
                                                position[0] = i;
                                                items.get(i).getContentItem().setLiked(contentItem.isLiked());
                                                items.get(i).getContentItem().setLikeCount(contentItem.getLikeCount());
                                                items.get(i).getContentItem().setViewed(contentItem.isViewed());
                                                items.get(i).getContentItem().setLikedUsers(contentItem.getLikedUsers());
                                                items.get(i).getContentItem().refresh();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (action == 14) {
                            if (items != null && !items.isEmpty()) {
                                final Content itemCopy = intent.getParcelableExtra("extra_content_item");
                                if (itemCopy != null) {
                                    for (int index = 0; index < items.size(); index++) {
                                        //Check if feed is not null
                                        if (items.get(index) != null) {
                                            //Check if feed model is not null
                                            if (items.get(index).getContentItem() != null) {
                                                //Check if feeds id matches
                                                if (itemCopy.getId() == items.get(index).getContentItem().getId()) {
                                                    position[0] = index;
                                                    //Update the feed item
                                                    items.get(index).getContentItem().setViewed(true);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (action == 15) {
                            // This branch needs no parcel: it matches by the extra_content_id
                            // extra and writes extra_content_comment_count as is, which is -1 when
                            // the extra is missing.
                            if (items != null && !items.isEmpty()) {
                                for (int index = 0; index < items.size(); index++) {
                                    //Check if feed is not null
                                    if (items.get(index) != null) {
                                        //Check if feed model is not null
                                        if (items.get(index).getContentItem() != null) {
                                            //Check if feeds id matches
                                            if (contentId == items.get(index).getContentItem().getId()) {

                                                items.get(index).getContentItem().setCommentCount(commentCount);
                                                position[0] = index;

                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (action == 16) {
                            if (items != null && !items.isEmpty()) {
                                // Here the null check on the copy sits inside the loop, so a
                                // missing parcel walks the whole list without changing anything.
                                final Content itemCopy = intent.getParcelableExtra("extra_content_item");

                                for (int index = 0; index < items.size(); index++) {
                                    //Check if feed is not null
                                    if (items.get(index) != null) {
                                        //Check if feed model is not null
                                        if (items.get(index).getContentItem() != null) {
                                            //Check if feeds id matches
                                            if (itemCopy != null && itemCopy.getId() == items.get(index).getContentItem().getId()) {
                                                position[0] = index;
                                                //Update the feed item
                                                items.get(index).getContentItem().setLiked(itemCopy.isLiked());
                                                items.get(index).getContentItem().setLikeCount(itemCopy.getLikeCount());
                                                items.get(index).getContentItem().setRsvpStatus(itemCopy.getRsvpStatus());
                                                items.get(index).getContentItem().setRsvpCount(itemCopy.getRsvpCount());
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (action == 17) {
                            if (items != null && !items.isEmpty()) {
                                final Content itemCopy = intent.getParcelableExtra("extra_content_item");
                                if (itemCopy != null) {
                                    for (int index = 0; index < items.size(); index++) {
                                        //Check if feed is not null
                                        if (items.get(index) != null) {
                                            //Check if feed model is not null
                                            if (items.get(index).getContentItem() != null) {
                                                //Check if feeds id matches
                                                if (itemCopy.getId() == items.get(index).getContentItem().getId()) {
                                                    position[0] = index;
                                                    //Update the feed item
                                                    items.get(index).getContentItem().setBookmark(itemCopy.isBookmark());
                                                    items.get(index).getContentItem().refresh();
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (action == 18) {
                            if (items != null && !items.isEmpty()) {
                                final Content itemCopy = intent.getParcelableExtra("extra_content_item");

                                if (itemCopy != null) {
                                    for (int index = 0; index < items.size(); index++) {
                                        //Check if feed is not null
                                        if (items.get(index) != null) {
                                            //Check if feed model is not null
                                            if (items.get(index).getContentItem() != null) {
                                                //Check if feeds id matches
                                                if (itemCopy.getId() == items.get(index).getContentItem().getId()) {
                                                    position[0] = index;
                                                    //Update the feed item
                                                    items.get(index).getContentItem().setRsvpUsers(itemCopy.getRsvpUsers());
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions in the search are only logged, so onComplete still runs and
                        // notifies position[0].
                        logException(e);
                    }
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.CompletableObserver() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        }

                        @Override
                        public void onComplete() {
                            try {
                                // Both branches make the same call with the row as payload so the
                                // adapter can bind partially; actions outside 9 and 14 to 18
                                // notify nothing.
                                if (action == 9
                                        || action == 17 || action == 18) {

                                    feedAdapter.notifyItemChanged(position[0], items.get(position[0]));
                                } else if (action == 14
                                        || action == 15
                                        || action == 16) {

                                    feedAdapter.notifyItemChanged(position[0], items.get(position[0]));

                                }
                            } catch (Exception e) {
                                // With an empty items list, items.get(0) throws here; it is
                                // printed and otherwise ignored.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            logException(e);
                        }
                    });
        }
    };

    /**
     * Applies edited comments broadcast on action_comment_edited to the matching social post or
     * content row. Nothing changes unless the intent carries a comment list and a content id other
     * than -1.
     */
    public BroadcastReceiver commentUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final int[] position = new int[1];

            io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
                        @Override
                        public void run() throws Exception {

                                // Defaults to -1 when missing, and that value is written to the
                                // matched model as is.
                                int commentCount = intent.getIntExtra("extra_comment_count", -1);
                                int contentId = intent.getIntExtra("extra_content_id", -1);


                                ArrayList commentList = intent.getParcelableArrayListExtra("extra_comment_list");
                                if (commentList != null && contentId != -1) {
                                    // Within each row the social post id is compared first and the
                                    // content item id second, so the first row in list order
                                    // matching either id wins.
                                    for (int i = 0; i < items.size(); i++) {
                                        if (items != null
                                                && items.get(i).getSocialFeedPostData() != null
                                                && items.get(i).getSocialFeedPostData().getId() == contentId) {
                                            items.get(i).getSocialFeedPostData().setCommentCount(commentCount);
                                            items.get(i).getSocialFeedPostData().setComments(commentList);
                                            items.get(i).getSocialFeedPostData().refresh();
                                            position[0] = i;
                                            break;
                                        } else if (items != null
                                                && items.get(i).getContentItem() != null
                                                && items.get(i).getContentItem().getId() == contentId) {
                                            items.get(i).getContentItem().setCommentCount(commentCount);
                                            items.get(i).getContentItem().setComments(commentList);
                                            items.get(i).getContentItem().refresh();
                                            position[0] = i;
                                            break;
                                        }
                                    }
                                }
                        }
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.CompletableObserver() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        }

                        @Override
                        public void onComplete() {
                            // Called without a payload, so the whole row is rebound; when nothing
                            // matched this is row 0.
                            feedAdapter.notifyItemChanged(position[0]);
                        }

                        // Errors thrown in the run, such as a null row, end here and are dropped
                        // without logging, so no notification happens then.
                        @Override
                        public void onError(Throwable e) {
                        }
                    });
            }

    };

    /**
     * Copies interaction bookmark state broadcast on interaction_object_update_action, which
     * onInteractionBookmarked sends with action 42. Only action 42 is handled, and the whole list
     * is redrawn afterwards.
     */
    public BroadcastReceiver interactionUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
                @Override
                public void run() throws Exception {
                    try {
                        int interactionBookmarkAction = intent.getIntExtra("extra_interaction_bookmark_action", -1);
                        intent.getIntExtra("extra_interaction_id", -1);
                        InteractionDetailsModel bookmarkModel = intent.getParcelableExtra("extra_interaction_bookmark");

                        // bookmarkModel is only dereferenced once a row with an interaction is
                        // reached, so a missing parcel fails there and is logged; the first row
                        // with the same identifier takes the bookmark value.
                        if (interactionBookmarkAction == 42) {
                            for (NotificationCampaignItem feedItem : items) {
                                //Check if feed is not null
                                if (feedItem != null) {
                                    //Check if feed model is not null
                                    if (feedItem.getInteraction() != null) {
                                        //Check if feeds id matches
                                        if (bookmarkModel.getIdentifier() == feedItem.getInteraction().getIdentifier()) {
                                            //Update the feed item
                                            feedItem.getInteraction().setBookmark(bookmarkModel.getBookmark());
                                            break;

                                        }
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception e){
                        logException(e);
                    }
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.CompletableObserver() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        }

                        @Override
                        public void onComplete() {
                            // Redraws every row, even when nothing matched or an exception was
                            // logged in the run.
                            feedAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }
    };

    /**
     * Applies social post changes broadcast on social_feed_object_update_action, from this
     * fragment's broadcastSocialFeedUpdate or other senders. Nothing happens unless
     * UiHelper.isFilterEnabled returns true for the activity, and that check is made again in
     * onComplete.
     */
    public BroadcastReceiver socialFeedUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Rows are matched against this id extra; the parcelled model is only used as the
            // replacement value.
            final int action = intent.getIntExtra("extra_social_feed_action", -1);
            final int socialFeedId = intent.getIntExtra("extra_social_feed_id", -1);
            // found tells onComplete whether a row was removed, since position alone cannot tell a
            // removal at index 0 from no match.
            final int[] position = {0};
            final boolean[] found = {false};

            // With trampoline for both subscribeOn and observeOn, the action and then onComplete
            // run on the thread that called onReceive before onReceive returns, so the list change
            // and the adapter notification happen in one pass.
            io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
                @Override
                public void run() throws Exception {

                        if(UiHelper.isFilterEnabled(getActivity())) {
                            // These actions replace the matching row's whole post model with the
                            // broadcast copy, then rebuild its rich text and refresh it.
                            if (action == 1
                                    || action == 6
                                    || action == 555
                                    || action == 11
                                    || action == 12
                                    || action == 41) {
                                if (items != null && !items.isEmpty()) {
                                    final SocialFeedDataModel itemCopy = intent.getParcelableExtra("extra_social_feed");
                                    for (int i = 0; i < items.size(); i++) {
                                        if (items.get(i) != null
                                                && items.get(i).getSocialFeedPostData() != null
                                                && itemCopy != null
                                                && socialFeedId == items.get(i).getSocialFeedPostData().getId()) {
                                            position[0] = i;

                                            items.get(i).setSocialFeedPostData(itemCopy);
                                            items.get(i).getSocialFeedPostData().loadRichText(getActivity(), true);
                                            items.get(i).getSocialFeedPostData().refresh();
                                            break;
                                        }
                                    }
                                }
                            } else if (action == 5) {
                                // Action 5 deletes the first row whose post id matches; rows
                                // without a post are skipped.
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i) != null
                                            && items.get(i).getSocialFeedPostData() != null
                                            && socialFeedId == items.get(i).getSocialFeedPostData().getId()) {
                                        position[0] = i;

                                        // Removes the entry here on the receiving thread. The
                                        // adapter's removeItem then runs on that same thread at the
                                        // same index.
                                        items.remove(items.get(i));
                                        found[0] = true;
                                        break;
                                    }
                                }
                            }
                        }
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.trampoline())
                    .observeOn(io.reactivex.schedulers.Schedulers.trampoline())
                    .subscribe(new io.reactivex.CompletableObserver() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        }

                        @Override
                        public void onComplete() {
                            try {
                                if (UiHelper.isFilterEnabled(getActivity())) {
                                    if (action == 1
                                            || action == 6
                                            || action == 555
                                            || action == 11
                                            || action == 12
                                            || action == 41) {
                                        // Only positions above 0 are notified, so a change to row
                                        // 0, like a missed match, leaves the list as drawn. Action
                                        // 1 passes the row as payload; the other actions rebind
                                        // the whole row.
                                        if (position[0] > 0) {
                                            if (action == 1) {
                                                feedAdapter.notifyItemChanged(position[0], items.get(position[0]));
                                            } else {
                                                feedAdapter.notifyItemChanged(position[0]);
                                            }
                                        }
                                    } else if (action == 5 && found[0]) {
                                        // Reached only when found is true, so a missed match tells
                                        // the adapter nothing.
                                        feedAdapter.notifyItemRemoved(position[0]);
                                    }
                                }
                            } catch (Exception e) {
                                logException(e);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }
    };

    /**
     * Registered in a field initializer because registerForActivityResult has to be called before
     * the fragment is created. It is handed to PostFeedActivityNew.startForEdit when a post is
     * edited through action 19.
     */
    public androidx.activity.result.ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
            activityResult -> handleActivityResult(activityResult)
    );

    /**
     * Only a RESULT_OK result that carries data is looked at; anything else is ignored, and
     * failures are logged.
     */
    private void handleActivityResult(ActivityResult activityResult) {
        try {
            if (activityResult.getResultCode() == Activity.RESULT_OK && activityResult.getData() != null) {
                activityResult.getData().getIntExtra("activity_result_request_code", 0);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * All four values go into the arguments bundle so they survive re-creation. They are read back
     * in onCreate.
     */
    public static ActionListFragment newInstance(String label, int id, boolean updated, NotificationDetails details) {
        ActionListFragment instance = new ActionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_id", id);
        bundle.putString("extra_label", label);
        // Stored under extra_is_next_page and read back as hasNextPage, which decides whether the
        // first list shows a loading row and whether page 1 may be requested.
        bundle.putBoolean("extra_is_next_page", updated);
        bundle.putParcelable("extra_notification_detail", details);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_actionlist;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Opts into menu callbacks; onOptionsItemSelected only defers to the base class.
        setHasOptionsMenu(true);
        // Without arguments the details are null, the id is -1, hasNextPage is false and the label
        // is the actions string.
        this.notificationDetails = getArguments() != null ? (NotificationDetails) getArguments().getParcelable("extra_notification_detail") : null;
        this.hasNextPage = getArguments() != null && getArguments().getBoolean("extra_is_next_page");
        this.notificationId = getArguments() != null ? getArguments().getInt("extra_id", -1) : -1;
        // With arguments but no label this is null; setupViews then replaces it with the actions
        // string.
        this.label = getArguments() != null ? getArguments().getString("extra_label") : getResources().getString(StringIds.actions);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            // The language is applied before any view text is set, and a failure here is logged
            // without stopping the screen from being built.
            UiHelper.setAppLanguage(getActivity(), HubPrefs.getLocale(getActivity()));
        } catch (Exception e) {
            logException(e);
        }
        try {
            // Without details nothing is set up: the exception is logged, no receivers are
            // registered, and rootView is returned with neither list wired.
            if (notificationDetails == null) {
                throw new Exception(String.format("%1$s is null!", NotificationDetails.class.getSimpleName()));
            }
            setupViews();
        } catch (Exception e) {
            logException(e);
        }
        return rootView;
    }

    /**
     * Turns the notification's actions into a centred grid of up to five action cells on the
     * six-column gridLayoutManager, padding with null spacer cells and giving each padded position
     * a span. gridLayoutManager and gridRecycler must already exist, which is why setupViews
     * creates them before calling this. With no actions the grid gets neither layout manager nor
     * adapter.
     */
    public final void loadActions() throws Exception{

        if (notificationDetails.getActions() != null && !notificationDetails.getActions().isEmpty()) {
            List<NotificationCampaignAction> data = notificationDetails.getActions();

            for (int i = 0; i < data.size(); i++) {
                // Each action prepares its own display data from the view's context before the
                // adapter sees it.
                data.get(i).populateDisplay(rootView.getContext(), data.get(i));
            }
            // Null entries are empty spacer cells in the grid
            ArrayList<NotificationCampaignAction> islandList = new ArrayList<>();


            // Worked layouts, as cell and span, six columns per row: one action is null 2, a0 2;
            // two are null 1, a0 2, a1 2, null 1; three fill one row at 2 each; four repeat the
            // two-action pattern on two rows.
            switch (data.size()) {


                case 1:
                    islandList.add(null);
                    islandList.add(data.get(0));
                    break;
                case 2:
                    for (int i = 0; i < data.size(); i++) {
                        if (i == 0) {
                            islandList.add(null);
                            islandList.add(data.get(i));
                        } else {
                            islandList.add(data.get(i));

                            islandList.add(null);
                        }
                    }
                    break;

                case 3:
                    for (int i = 0; i < data.size(); i++) {
                        islandList.add(data.get(i));

                    }
                    break;
                case 4:
                    for (int i = 0; i < data.size(); i++) {

                        if (i == 0 || i == 2) {
                            islandList.add(null);
                            islandList.add(data.get(i));
                        } else {
                            islandList.add(data.get(i));

                            islandList.add(null);
                        }
                    }
                    break;
                // Five actions give a0, a1, a2 on the first row, then null, a3, a4 with spans 1, 2
                // and 2, so the second row covers five of the six columns.
                case 5:
                    for (int i = 0; i < data.size(); i++) {

                        if (i == 3 || i == 6) {
                            islandList.add(null);
                            islandList.add(data.get(i));
                        } else {
                            islandList.add(data.get(i));

                        }
                    }
                    break;

            }
            // Six or more actions match no case above, so islandList stays empty and the grid
            // shows no cells.
            actionsAdapter = new ActionGridAdapter(this, islandList);

            // Spans are chosen from the action count and the padded position i, and they must
            // mirror the padding built above, or cells would wrap into the wrong rows.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    switch (data.size()) {

                        case 1:

                            return 2;

                        case 2:

                            if (i == 0 || i == 3) {
                                return 1;

                            }
                            return 2;

                        case 3:

                            return 2;

                        case 4:

                            if (i == 0 || i == 3 || i == 4 || i == 7) {
                                return 1;

                            }
                            return 2;

                        case 5:

                            if (i >= 0 && i <= 2) {
                                return 2;

                            } else if (i == 3 || i == 6) {
                                return 1;

                            }
                            return 2;

                    }
                    // Only reached for action counts with no case, where the grid has no cells.
                    return spanCount;
                }
            });

            gridRecycler.setLayoutManager(gridLayoutManager);
            gridRecycler.setAdapter(actionsAdapter);
        }
    }

    /**
     * Called once from setupViews after the first rows are in place; the loading row is appended
     * only when the arguments said a next page exists.
     */
    public final void refreshFeed() throws Exception{
       if(hasNextPage) {
           feedAdapter.addLoadingItem();
       }
        feedAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the whole screen in one pass and is called from onCreateView only after
     * notificationDetails was checked for null. The order matters: items is filled before
     * FeedAdapter is built over it, the grid layout manager exists before loadActions, and the
     * view models are fetched before the observers that use them.
     */
    public final void setupViews()throws Exception {

        appBarToolbar = (Toolbar) this.rootView.findViewById(ViewIds.app_bar);

        if (TextUtils.isEmpty(label)) {
            label = getResources().getString(StringIds.actions);
        }

        ToolbarStyleHelper.styleBackToolbar(getActivity(), appBarToolbar, label);
        // A new list, so this fragment edits its own list rather than the one held by the details
        // object.
        this.items = new ArrayList<>();

        if (notificationDetails.getItems() != null) {
            this.items.addAll(notificationDetails.getItems());
        }

        // The receivers are registered here and unregistered in onDestroy. setupViews must run at most
        // once per view, or the registrations would pile up.
        broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.registerReceiver(contentUpdateReceiver, new IntentFilter("content_object_update_action"));
        broadcastManager.registerReceiver(commentUpdateReceiver, new IntentFilter("action_comment_edited"));
        broadcastManager.registerReceiver(socialFeedUpdateReceiver, new IntentFilter("social_feed_object_update_action"));
        broadcastManager.registerReceiver(interactionUpdateReceiver, new IntentFilter("interaction_object_update_action"));
        actionsRecycler = (RecyclerView) rootView.findViewById(ViewIds.rvActions);
        // Six columns; see loadActions for how the cells are spread across them.
        gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        linearLayoutManager = new LinearLayoutManager(getContext());

        gridRecycler = (RecyclerView) rootView.findViewById(ViewIds.rvGrid);
        feedAdapter = new FeedAdapter(this, this, items);
        actionsRecycler.setAdapter(feedAdapter);
        actionsRecycler.setLayoutManager(linearLayoutManager);

        androidx.recyclerview.widget.DividerItemDecoration itemDecoration = new androidx.recyclerview.widget.DividerItemDecoration(getContext(), androidx.recyclerview.widget.DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(androidx.core.content.ContextCompat.getDrawable(getActivity(), DrawableIds.divider_socialfeed_item));
        actionsRecycler.addItemDecoration(itemDecoration);
        // Item animations are off, so the frequent notifyItemChanged calls redraw rows without
        // change animations.
        actionsRecycler.setItemAnimator(null);

        // Paging and tracking hook for the feed list.
        endlessScrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // pageIndex is raised before the request, so the first call asks for page 1; page
                // 0 is the data that came with the arguments.
                pageIndex++;
                viewModel.loadNotifications(notificationId, pageIndex);

            }

            @Override
            public boolean hasMore() {

                // Before any further page was requested, the next-page flag from the arguments
                // decides; after that the view model's own flag does.
                if (pageIndex == 0) {
                    return hasNextPage;
                }
                return viewModel.isHasMore();
            }

            @Override
            public void onScrollUp() {
            }


            @Override
            public void onScrollStopped() {
                try {
                    // findLastVisibleItemPosition gives -1 when no row is visible, which loadPage
                    // turns into a count of 0 and ignores.
                    loadPage(linearLayoutManager.findLastVisibleItemPosition());
                } catch (Exception e) {

                    logException(e);
                }
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrolled() {
                try {
                    // Collections.max throws on an empty list of visible positions; that lands in
                    // the catch and is logged.
                    loadPage(Collections.max(endlessScrollListener.getVisiblePositions()));
                } catch (Exception e) {

                    logException(e);
                }
            }
        };
        actionsRecycler.addOnScrollListener(endlessScrollListener);

        // Scoped to this fragment through ViewModelProviders.of(this), so they last as long as the
        // fragment does.
        contentViewModel = ViewModelProviders.of(this).get(ContentViewModel2.class);
        analyticsViewModel = ViewModelProviders.of(this).get(ActivityTrackingViewModel.class);


        // Grid first, then the list with its optional loading row, then the observers that bring
        // further pages, loaders, errors and share links.
        loadActions();
        refreshFeed();

        observeLoadingState();
        observeCircularLoading();
        observeErrors();
        observeDetails();
        observeShare();
    }

    /**
     * Forwards every error from the notification view model to handleError, with this fragment as
     * lifecycle owner.
     */
    public final void observeErrors() {
        viewModel.getErrorLiveData().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                handleError(throwable);
            }
        });
    }

    /**
     * Applies a bookmark toggle to the row at position: action 41 targets its social post and
     * action 40 its content item. Any other action changes nothing.
     */
    @Override
    public void toggleBookmark(int position, int action, boolean status, SocialFeedDataModel feedData) {
        try {
            if (action == 41) {
                items.get(position).getSocialFeedPostData().setBookmark(status);
              feedAdapter.notifyItemChanged(position, items.get(position));

            }
            if (action == 40) {
                items.get(position).getContentItem().setBookmark(status);
                feedAdapter.notifyItemChanged(position, items.get(position));

            }
        } catch (Exception e) {
            // A missing row or model is printed and otherwise ignored, so the row keeps its old
            // state.
            e.printStackTrace();
        }
    }


    // Reports each newly visible item to activity tracking once
    public final void loadPage(int lastVisibleItem) throws Exception {
        // Example: with trackedCount 0 and last visible position 4, loadedCount is 5, rows 0 to 4
        // are reported and trackedCount becomes 5; a later call with position 3 reports nothing.
        this.loadedCount = lastVisibleItem + 1;

        // A visible position beyond items, such as the loading row, fails the size check and
        // reports nothing until items grows to cover it.
        if (items.size() >= loadedCount && trackedCount < loadedCount) {
            List<NotificationCampaignItem> itemList = items.subList(trackedCount, loadedCount);
            trackedCount = loadedCount;

            analyticsViewModel.trackFeedItems(itemList, AppSection.NOTIFICATION.getValue(), "");
        }
    }

    /**
     * Turns a fetched share link into a share sheet. Actions 17 and 23 in onItemSelected both call
     * fetchExternalShare, and isShareInProgress, set just before, tells this observer which source
     * the link belongs to.
     */
    public final void observeShare() {
        contentViewModel.getExternalShare().observe(this, new Observer<ExternalShare>() {
            @Override
            public void onChanged(final ExternalShare externalShare) {
                try {
                        if (isShareInProgress) {
                            // Type names are compared ignoring case, and the link is stored on the
                            // row's model as share link, URL or slug before AppHelper.shareItem is
                            // called; any other type shares nothing.
                            if (items.get(shareIndex).getType().equalsIgnoreCase("social")) {

                                items.get(shareIndex).getSocialFeedPostData().setShareLink(externalShare.getShareLink());
                                AppHelper.shareItem(getActivity(), items.get(shareIndex).getSocialFeedPostData());
                            } else if (items.get(shareIndex).getType().equalsIgnoreCase("content")) {
                                items.get(shareIndex).getContentItem().setUrl(externalShare.getShareLink());
                                AppHelper.shareItem(getActivity(), items.get(shareIndex).getContentItem());
                            } else if (items.get(shareIndex).getType().equalsIgnoreCase("survey")) {
                                items.get(shareIndex).getInteraction().setSlug(externalShare.getShareLink());
                                AppHelper.shareItem(getActivity(), items.get(shareIndex).getInteraction());

                            }
                        } else {
                            // The shared text is the content title, one space, then the link.
                            String shareMessage = pendingShareContent.getTitle() + " " + externalShare.getShareLink();
                            AppHelper.shareText(getActivity(), shareMessage);


                                    // Only this branch tracks an event, keyed by the content id as
                                    // a string.
                                    analyticsViewModel.trackAppEvent(String.valueOf(pendingShareContent.getId()), "content-share");

                        }
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * Receives each further page requested by onLoadMore and puts its rows into items for
     * feedAdapter.
     */
    public final void observeDetails() {
        viewModel.getNotificationDetails().observe(this, new Observer<NotificationDetails>() {
            @Override
            public void onChanged(NotificationDetails notificationDetails) {
                try {
                    hideEmptyState();

                    feedAdapter.items.clear();
                    items.addAll(notificationDetails.getItems());

                    // The loading row is added again only while the view model reports more pages,
                    // the same flag hasMore consults after page 0.
                    if (viewModel.isHasMore()) {
                        feedAdapter.addLoadingItem();
                    }

                    feedAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * Maps the content view model's circular loading states onto the base loader; every other
     * state, and null, is ignored.
     */
    public final void observeCircularLoading() {
        contentViewModel.getLoadingState().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                if (loadingState != null) {
                    switch (loadingState) {
                        case CIRCULAR_LOADING:
                            startLoader();
                            break;
                        case CIRCULAR_LOADING_COMPLETED:
                            dismissLoader();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }


    /**
     * Opens the referral code screen through transitionListener with an empty shared element list.
     */
    @Override
    public void onReferralClicked(final AppReferral appReferral) {
        ArrayList<kotlin.Pair<View, String>> sharedElements = new ArrayList<>();
        transitionListener.onTransitionRequested(ReferralCodeFragment.newInstance(), sharedElements);
    }


    /**
     * LOADING and LOADING_COMPLETED drive the list loading view, while the survey and circular
     * pairs both drive the blocking loader; other states and null are ignored.
     */
    public final void observeLoadingState() {

        viewModel.getLoadingState().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState state) {
                if (state != null) {
                    switch (state) {
                        case LOADING:
                            showLoading();
                            break;

                        case LOADING_COMPLETED:
                            hideLoading();
                            break;

                        case SURVEY_LOADING:
                            startLoader();
                            break;

                        case SURVEY_LOADING_COMPLETED:
                            dismissLoader();
                            break;

                        case CIRCULAR_LOADING:
                            startLoader();
                            break;

                        case CIRCULAR_LOADING_COMPLETED:
                            dismissLoader();
                            break;

                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Empty, so action 18 in onItemSelected, which calls it, has no visible effect.
     */
    @Override
    public void onRetry() {
    }

    @Override
    public Class<NotificationViewModel> getViewModelClass() {
        return NotificationViewModel.class;
    }

    /**
     * Built from the hosting activity and its application, so it can only be called while the
     * fragment is attached.
     */
    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new NotificationViewModelFactory(getActivity().getApplication(), getActivity());
    }

    /**
     * True when the details from the arguments carry at least one action or one row; null details
     * or any exception give false. Pages loaded later do not change the answer.
     */
    @Override
    public boolean isContentVisible() {
        try {
            NotificationDetails details = this.notificationDetails;
            if (details != null) {
                if (details.getActions() != null &&
                        !this.notificationDetails.getActions().isEmpty()) {
                    return true;
                } else if (this.notificationDetails.getItems() != null && !this.notificationDetails.getItems().isEmpty()) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            logException(e);
            return false;
        }
    }

    @Override
    public void refreshContent() {

    }

    /**
     * Central dispatcher for taps from the list: action picks the behaviour and decides what
     * object must be cast to, and position is the row in items. Any exception, such as a wrong
     * cast or a missing comment, is logged by the outer catch and the tap does nothing.
     */
    @Override
    public void onItemSelected(int action, Object object, int position) {
        try {
            if (action == 8) {
                try {
                    // Action 8 opens the detail screen of a social post at its row position.
                    SocialFeedDataModel model = ((SocialFeedDataModel) object);

                    model.setDisplayLanguage(AppSection.FEED.getValue());

                    ArrayList<kotlin.Pair<View, String>> sharedElements = new ArrayList<>();
            transitionListener.onTransitionRequested(SocialFeedDetailFragment.newInstance(getActivity(), model, model.getId(), position, true), sharedElements);

                } catch (Exception e) {
                    logException(e);

            }
        } else if (action == 0) {

                try {
                    Content content = (Content) object;
                    content.setPlainText(AppSection.FEED.getValue());

                    ArrayList<kotlin.Pair<View, String>> sharedElements = new ArrayList<>();

                    // Content type 7 opens the recognition detail screen; every other type opens
                    // the general content detail.
                    if (content.getType() == 7) {
                        transitionListener.onTransitionRequested(RecognitionDetailFragment.newInstanceWithContent(content), sharedElements);
                    } else {
                        transitionListener.onTransitionRequested(ContentDetailFragment.newInstanceFromContent(content), sharedElements);
                    }

                } catch (Exception e) {
                    logException(e);
            }

        } else if (action == 30 || action == 33) {

                // Actions 30 and 33 open the nested comments on the first reply of the first
                // comment; 33 marks the navigation as a reply to that child comment.
                try {
                    Content content = (Content) object;

                    Bundle args = new Bundle();
                args.putInt("content_id", content.getId());

                // Only the first comment is used, so the content must carry at least one comment
                // for this path.
                int parentCommentId = content.getComments().get(0).getCommentId();
                args.putInt("comment_id", parentCommentId);

                if(content.getComments().get(0).getReplies() != null && content.getComments().get(0).getReplies().size() > 0) {
                    int replayId = content.getComments().get(0).getReplies().get(0).getCommentId();
                    args.putInt("reply_id", replayId);
                }

                if (content.getType() == 7) {
                    // Type 7 prefers the recognition template image, then the creator's image,
                    // else an empty string.
                    String profileImage = content.getRecognitionTemplate() != null && !TextUtils.isEmpty(content.getRecognitionTemplate().getImageUrl())
                            ? content.getRecognitionTemplate().getImageUrl() : content.getCreatedBy() != null && !TextUtils.isEmpty(content.getCreatedBy().getImageUrl())
                            ? content.getCreatedBy().getImageUrl() : content.getCreatedBy() != null && !TextUtils.isEmpty(content.getCreatedBy().getImageUrl()) ? content.getCreatedBy().getImageUrl() : "";
                    args.putString("posted_user_image", profileImage);
                } else {
                    String profileImage = content.getCreatedBy() != null && !TextUtils.isEmpty(content.getCreatedBy().getImageUrl())
                            ? content.getCreatedBy().getImageUrl() : content.getCreatedBy() != null && !TextUtils.isEmpty(content.getCreatedBy().getImageUrl()) ? content.getCreatedBy().getImageUrl() : "";
                    args.putString("posted_user_image", profileImage);
                }

                args.putParcelable("extra_content", content);
                args.putString("posted_user_name", content.getCreatedBy().getFirstName() +" "+content.getCreatedBy().getLastName());
                args.putString("comment_title", content.getTitle());
                args.putBoolean("extra_can_comment", UiHelper.canComment(content));
                args.putBoolean("extra_can_view_comment", UiHelper.canViewComments(content));

                String nestedFrom = action == 33 ? "onReplyChildComment" : "child_comment";
                args.putString("navigated_from",nestedFrom);

                // This read needs at least one reply; with none it throws and the catch below logs
                // it, so the nested comments screen does not open.
                String commentText = content.getComments().get(0).getReplies().get(0).getCommentText();
                args.putString("comment_text", commentText );
                args.putParcelable("child_comment", content.getComments().get(0).getReplies().get(0));
                args.putInt("CONTENT_TYPE", content.getType());

                NestedCommentsActivity.launch(getActivity(),args);

            } catch (Exception e) {
                logException(e);
            }
        } else if(action == 28 || action == 43) {

                // Actions 28 and 43 open the nested comments on the first comment itself, with 43
                // marking a reply to it; no child comment is passed.
                try {
                    Content content = (Content) object;

                    Bundle args = new Bundle();
                args.putInt("content_id", content.getId());

                int parentCommentId = content.getComments().get(0).getCommentId();
                args.putInt("comment_id", parentCommentId);

                if(content.getComments().get(0).getReplies() != null && content.getComments().get(0).getReplies().size() > 0) {
                    int replayId = content.getComments().get(0).getReplies().get(0).getCommentId();
                    args.putInt("reply_id", replayId);
                }

                if (content.getType() == 7) {
                    String profileImage = content.getRecognitionTemplate() != null && !TextUtils.isEmpty(content.getRecognitionTemplate().getImageUrl())
                            ? content.getRecognitionTemplate().getImageUrl() : content.getCreatedBy() != null && !TextUtils.isEmpty(content.getCreatedBy().getImageUrl())
                            ? content.getCreatedBy().getImageUrl() : content.getCreatedBy() != null && !TextUtils.isEmpty(content.getCreatedBy().getImageUrl()) ? content.getCreatedBy().getImageUrl() : "";
                    args.putString("posted_user_image", profileImage);
                } else {
                    String profileImage = content.getCreatedBy() != null && !TextUtils.isEmpty(content.getCreatedBy().getImageUrl())
                            ? content.getCreatedBy().getImageUrl() : content.getCreatedBy() != null && !TextUtils.isEmpty(content.getCreatedBy().getImageUrl()) ? content.getCreatedBy().getImageUrl() : "";
                    args.putString("posted_user_image", profileImage);
                }

                args.putString("posted_user_name", content.getCreatedBy().getFirstName() +" "+content.getCreatedBy().getLastName());
                args.putString("comment_title", content.getTitle());
                args.putBoolean("extra_can_comment", UiHelper.canComment(content));
                args.putBoolean("extra_can_view_comment", UiHelper.canViewComments(content));

                String nestedFrom = action == 43 ? "onReplyParentComment" : "parent_comment";
                args.putString("navigated_from",nestedFrom);

                args.putString("comment_text", content.getComments().get(0).getComment() );
                args.putParcelable("extra_content", content);
                args.putParcelable("parent_comment",content.getComments().get(0));
                args.putInt("CONTENT_TYPE", content.getType());

                NestedCommentsActivity.launch(getActivity(),args);

            } catch (Exception e) {
                logException(e);
            }
        } else if (action == 31) {
                // Action 31 opens the edit dialog for the first comment; this branch has no own
                // try, so a wrong cast or missing comment reaches the outer catch.
                Content content = (Content) object;
                Bundle args = new Bundle();
                args.putInt("content_id", content.getId());
                args.putString("navigated_from", "parent_comment");
                args.putParcelable("parent_comment", content.getComments().get(0));
                args.putInt("CONTENT_TYPE", content.getType());
                EditCommentDialog.newInstance(args).show(getActivity().getSupportFragmentManager(), EditCommentDialog.class.getName());
        } else if (action == 32) {
                // Action 32 edits the first reply of the first comment, passing both the parent
                // and the child.
                Content content = (Content) object;
                Bundle args = new Bundle();
                args.putInt("content_id", content.getId());
                args.putString("navigated_from", "child_comment");
                args.putParcelable("parent_comment", content.getComments().get(0));
                args.putParcelable("child_comment", content.getComments().get(0).getReplies().get(0));
                args.putInt("CONTENT_TYPE", content.getType());
                EditCommentDialog.newInstance(args).show(getActivity().getSupportFragmentManager(), EditCommentDialog.class.getName());
        } else if (action == 17) {
                // Shares a Content object: the flag is cleared before the fetch, so observeShare
                // builds a text share from pendingShareContent.
                this.isShareInProgress = false;
            this.pendingShareContent = (Content) object;
            contentViewModel.fetchExternalShare(pendingShareContent.getId());
        } else if (action == 23) {
                // Shares the row at position: observeShare later reads shareIndex to store the
                // link on that row's model.
                this.isShareInProgress = true;
                this.shareIndex = position;

                // Stays 0 for types other than social, content or survey, and a link is still
                // requested for id 0.
                int contentId = 0;
            if(items.get(position).getType().equalsIgnoreCase("social")){
                contentId = items.get(position).getSocialFeedPostData().getId();
            }
            else if(items.get(position).getType().equalsIgnoreCase("content")){
                contentId = items.get(position).getContentItem().getId();
            }
            else if(items.get(position).getType().equalsIgnoreCase("survey")) {
                contentId = items.get(position).getInteraction().getIdentifier();
            }

            contentViewModel.fetchExternalShare(contentId);
        } else if (action == 16) {
                try {
                    ArrayList<kotlin.Pair<View, String>> sharedElements = new ArrayList<>();
                // object must be an Integer for this cast; the profile screen is opened through
                // transitionListener.
                transitionListener.onTransitionRequested(ProfileFragment.newInstance(getActivity(), (Integer) object, false), sharedElements);
            } catch (Exception e) {
                    logException(e);
            }
        } else if (action == 1) {


                try {
                    // Action 1 stores the new content on the row and broadcasts it as action 9,
                    // which contentUpdateReceiver also applies to the matching row once delivered.
                    Content content = (Content) object;
                    refreshContentAt(position, content);
                    broadcastContentUpdate(content, 9);
                } catch (Exception e) {
                    logException(e);
                }
        } else if (action == 29) {

                try {
                    // Action 29 updates the row only, with no broadcast.
                    Content content = (Content) object;
                    refreshContentAt(position, content);
                } catch (Exception e) {
                    logException(e);
                }
        } else if (action == 26) {
                // Posted to the UI thread; only a WrappedException is passed on to handleError,
                // other objects are ignored.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (object instanceof WrappedException) {
                            handleError((WrappedException) object);
                        }
                    }
                });
        }  else if (action == 18) {
                onRetry();
        } else if (action == 3) {
                // Kept until permission is granted. The dialog gets this fragment as its listener;
                // onPositive requests calendar permission, and onPermissionsGranted with code 3
                // adds the event.
                this.pendingCalendarContent = (Content) object;
                UiHelper.showConfirmDialog(getContext(), this, getContext().getResources().getString(StringIds.alert), getContext().getResources().getString(StringIds.calendar_event_alert_message, pendingCalendarContent.getTitle()), getContext().getResources().getString(StringIds.yes), getContext().getResources().getString(StringIds.cancel));
        } else if (action == 20) {
                InteractionDetailsModel interactionDetailsModel = (InteractionDetailsModel) object;
                ArrayList<kotlin.Pair<View, String>> sharedElements = new ArrayList<>();
                transitionListener.onTransitionRequested(LeaderboardFragment.newSurveyInstance(interactionDetailsModel.getIdentifier(), interactionDetailsModel.getTitle()), sharedElements);
        } else if (action == 21) {
                InteractionDetailsModel model = (InteractionDetailsModel) object;
                // Consolidated results open only when the survey allows them; otherwise the tap
                // does nothing.
                if (model != null && model.getShowResultToUser() != null && model.getShowResultToUser().isConsolidatedSubmissions()) {
                    openSurveyDetails(model);
                }
        } else if (action == 51) {
                InteractionDetailsModel model = (InteractionDetailsModel) object;
                // Individual submissions open only when the survey allows them; otherwise the tap
                // does nothing.
                if (model != null && model.getShowResultToUser() != null && model.getShowResultToUser().isIndividualSubmissions()) {
                    openSurvey(model);
                }
        } else if (action == 19) {
                SocialFeedDataModel socialFeedDataModel = (SocialFeedDataModel) object;
                // Starts editing with request code 555 and the row position; the channel is passed
                // when present, null otherwise.
                PostFeedActivityNew.startForEdit(this, 555, socialFeedDataModel, position,
                        ((socialFeedDataModel.getChannel() != null) && (socialFeedDataModel.getChannel() != null)) ? socialFeedDataModel.getChannel() : null,
                        true, activityResultLauncher);

        } else if (action == 9) {
                InteractionDetailsModel interactionDetailsModel = (InteractionDetailsModel) object;
                // Asks the view model to load the interaction's details by its identifier.
                viewModel.loadInteractionDetails(interactionDetailsModel.getIdentifier());

        } else if (action == 22) {
               // Opens the channel feed only for a social post that has a channel; other objects
               // are ignored.
               if(object instanceof SocialFeedDataModel) {
                   try {
                       if ((((SocialFeedDataModel) object).getChannel() != null)) {
                           ArrayList<kotlin.Pair<View, String>> sharedElements = new ArrayList<>();
                           transitionListener.onTransitionRequested(SocialFeedFragment.newInstance(
                                   ((SocialFeedDataModel) object).getChannel()), sharedElements);
                       }
                   } catch (Exception e) {
                       logException(e);
                   }
               }
        }

        else if (action == 4) {

            Content content = (Content) object;
            // Action 4 broadcasts as 16, which copies like and RSVP state into matching rows.
            refreshContentAt(position, content);

            broadcastContentUpdate(content, 16);
        }
           else if (action == 40) {

                Content content = (Content) object;
            // Action 40 broadcasts as 17, which copies the saved flag into matching rows.
            updateContentAt(position, content);
            broadcastContentUpdate(content, 17);
        } else if (action == 42) {

            // Action 42 updates the row and broadcasts the bookmark for interactionUpdateReceiver.
            InteractionDetailsModel interactionDetailsModel = (InteractionDetailsModel) object;
            onInteractionBookmarked(position, interactionDetailsModel);
        }



            } catch (Exception e) {
                logException(e);
    }
    }

    /**
     * Plays the video URL through AppHelper; failures go to Utilities.Log rather than
     * logException.
     */
    @Override
    public void onVideoClicked(final FeedVideoItem feedVideoItem) {
        try {
            String link = feedVideoItem.getVideoUrl();
            AppHelper.playVideo(getContext(), link);

        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Replaces the content model of the row at position, passing the activity to setContentItem,
     * and notifies that row with itself as payload; a bad position is logged.
     */
    public void updateContentAt(int position, Content content) throws Exception{

        try {

            items.get(position).setContentItem(content, getActivity());
            //Pass the notified changes to adapter
            feedAdapter.notifyItemChanged(position, items.get(position));
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Same steps as updateContentAt; used by actions 1, 29 and 4, while action 40 uses
     * updateContentAt.
     */
    public void refreshContentAt(int position, Content content) throws Exception{

        try {
            items.get(position).setContentItem(content, getActivity());
            feedAdapter.notifyItemChanged(position, items.get(position));
        }catch (Exception e){
            logException(e);
        }
    }

    /**
     * Sends the content on content_object_update_action with the given action.
     * LocalBroadcastManager.sendBroadcast queues delivery on the main thread, so registered
     * receivers, this fragment's contentUpdateReceiver included, run after the current call
     * returns.
     */
    public final void broadcastContentUpdate(Content content, int action) {


        try {

            Intent broadcastIntent = new Intent("content_object_update_action");
            broadcastIntent.putExtra("extra_content_item", content);
            broadcastIntent.putExtra("extra_content_action", action);
            broadcastManager.sendBroadcast(broadcastIntent);
        } catch (Exception e) {

            logException(e);

        }
    }

    /**
     * Sends an interaction bookmark update that interactionUpdateReceiver reads; that receiver
     * acts only on action 42.
     */
    public final void broadcastInteractionUpdate(InteractionDetailsModel model, int action) {


        try {

            Intent broadcastIntent = new Intent("interaction_object_update_action");
            broadcastIntent.putExtra("extra_interaction_bookmark", model);
            broadcastIntent.putExtra("extra_interaction_bookmark_action", action);
            broadcastManager.sendBroadcast(broadcastIntent);
        } catch (Exception e) {

            logException(e);

        }
    }



    /**
     * Sends a social post update; the id goes into its own extra because socialFeedUpdateReceiver
     * matches rows by it. A null feed throws at getId and is logged, so nothing is sent.
     */
    public final void broadcastSocialFeedUpdate(SocialFeedDataModel feed, int action) {


        try {

            Intent broadcastIntent = new Intent("social_feed_object_update_action");
            broadcastIntent.putExtra("extra_social_feed", feed);
            broadcastIntent.putExtra("extra_social_feed_id", feed.getId());
            broadcastIntent.putExtra("extra_social_feed_action", action);
            broadcastManager.sendBroadcast(broadcastIntent);
        } catch (Exception e) {

            logException(e);

        }
    }

    /**
     * Reached from onPositive after the calendar confirmation shown for action 3.
     */
    public void requestCalendarPermission() {
        PermissionUtils.requestCalendar(this);
    }

    @Override
    public void onPositive() {
        requestCalendarPermission();
    }

    /**
     * Empty, so comment actions delivered through this callback are ignored here.
     */
    @Override
    public void onAction(int position, int action, BaseModel<Comment> comment) {

    }

    /**
     * Code 4 turns on trial mode and starts the QR scanner through the DashboardActivity's
     * launcher, only when the host is that activity; code 3 adds pendingCalendarContent to the
     * calendar. Other codes do nothing.
     */
    @Override
    public void onPermissionsGranted(int code) {
        try {
            if (code == 4) {
                HubPrefs.isTrialMode = true;

                if (getActivity() != null) {
                    if (getActivity() instanceof DashboardActivity) {
                        UiHelper.launchQrScanner(getActivity(), ((DashboardActivity) getActivity()).activityResultLauncher);

                    }

                }
            } else if (code == 3) {
                CalendarHelper.addEventToCalendar(getContext(), pendingCalendarContent);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Receivers are removed here, matching the single registration in setupViews; broadcastManager
     * is null when setupViews never ran, for example with null details.
     */
    @Override
    public void onDestroy() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(contentUpdateReceiver);
            broadcastManager.unregisterReceiver(commentUpdateReceiver);
            broadcastManager.unregisterReceiver(socialFeedUpdateReceiver);
            broadcastManager.unregisterReceiver(interactionUpdateReceiver);
        }
        super.onDestroy();
    }

    public void onEmptyClick() {

    }

    /**
     * Opens the link with its title through AppHelper, passing the weblink's external browser flag
     * through; failures go to Utilities.Log.
     */
    @Override
    public void onWebLinkClicked(Weblink weblink) {
        try {
            AppHelper.openLinkInWebView(getContext(), weblink.getLink(), weblink.getTitle(), false, weblink.isOpenInExternalBrowser());

        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Only asks for camera permission; the scan model itself is not passed on, and
     * onPermissionsGranted starts the QR scanner for code 4.
     */
    @Override
    public void onScanClicked(ARScan scanModel) {
        PermissionUtils.requestCamera(this);
    }

    /**
     * Looks the menu up again by id through AppHelper; menu type 14 asks for camera permission
     * instead of navigating, and an unknown id shows a toast.
     */
    @Override
    public void onMenuClicked(AppMenu appMenu) {

        try {
            AppMenu menu = AppHelper.findMenuById(getContext(), appMenu.getMenuId());
            if (menu != null) {
                if (menu.getMenuType() != 14) {
                    AppHelper.navigateToMenu(getActivity(), transitionListener, menu, false);
                } else {
                    PermissionUtils.requestCamera(this);
                }
            } else {
                Toast.makeText(getActivity(), getContext().getResources().getString(StringIds.menu_not_available), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            logException(e);
        }


    }

    @Override
    public void onSocketConnected() throws Exception {

    }

    @Override
    public void onSocketDisconnected() throws Exception {

    }

    /**
     * Replaces the row's interaction, redraws it and broadcasts action 42;
     * interactionUpdateReceiver then matches this row by identifier as well and redraws the whole
     * list.
     */
    public void onInteractionBookmarked(final int position, InteractionDetailsModel interactionDetailsModel) {
        items.get(position).setInteraction(interactionDetailsModel);
        feedAdapter.notifyItemChanged(position, items.get(position));

        broadcastInteractionUpdate(interactionDetailsModel, 42);

    }

    /**
     * Only action 1 is handled: status sets the liked flag, isLiked sets the locked flag, and the
     * post is marked edited before the row is redrawn.
     */
    @Override
    public void toggleLike(final int position, final int action, boolean status, boolean isLiked) {
        if (action == 1) {
            try {
                items.get(position).getSocialFeedPostData().setLiked(status);
                items.get(position).getSocialFeedPostData().setEdited(true);
                items.get(position).getSocialFeedPostData().setLocked(isLiked);
                feedAdapter.notifyItemChanged(position, items.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes a server response for a social post row by action and then notifies that row, except
     * for action 5, where onSocialFeedDeleted removes the row and notifies the removal itself.
     */
    @Override
    public void updateFeedItem(int position, int action, BaseModel<SocialFeedDataModel> response) {
        try {
            if (action == 1) {
                onSocialFeedUpdated(position, response);
                feedAdapter.notifyItemChanged(position, items.get(position));

            } else if (action == 5) {
                onSocialFeedDeleted(position, response);
            } else if (action == 6) {
                onSocialFeedFlagged(position, response);
                feedAdapter.notifyItemChanged(position, items.get(position));
            } else if (action == 14) {
                onSocialFeedLinkLoaded(position, response);
                feedAdapter.notifyItemChanged(position, items.get(position));
            } else if (action == 41) {
                onSocialFeedLiked(position, response);
                feedAdapter.notifyItemChanged(position, items.get(position));
            }
        } catch (Exception e) {
            logException(e);
        }

    }


    /**
     * Copies only the bookmark flag from the response, redraws the row and broadcasts action 41;
     * with no data nothing changes. updateFeedItem notifies the same row again afterwards.
     */
    public final void onSocialFeedLiked(final int position, BaseModel<SocialFeedDataModel> response) {
        try {
            if (response.hasData()) {
                items.get(position).getSocialFeedPostData().setBookmark(response.getData().isBookmark());
                feedAdapter.notifyItemChanged(position, items.get(position));

                broadcastSocialFeedUpdate(items.get(position).getSocialFeedPostData(), 41);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the translated text when the response is selected and carries a non-empty translation;
     * in every other case, a null response included, the post is marked not selected.
     */
    public final void onSocialFeedLinkLoaded(final int position, BaseModel<SocialFeedDataModel> response) {
        try {
            if (response != null && response.getData() != null) {
                if (response.getData().isSelected() && !TextUtils.isEmpty(response.getData().getTranslatedText())) {
                    items.get(position).getSocialFeedPostData().setTranslatedText(response.getData().getTranslatedText());
                    items.get(position).getSocialFeedPostData().loadTranslatedText(getActivity(), true);
                    items.get(position).getSocialFeedPostData().setSelected(true);
                } else {
                    items.get(position).getSocialFeedPostData().setSelected(false);

                }
            } else {
                items.get(position).getSocialFeedPostData().setSelected(false);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Broadcasts action 6 before setting the flag locally, then shows a toast; nothing happens
     * when the response has no data.
     */
    public final void onSocialFeedFlagged(final int position, BaseModel<SocialFeedDataModel> response) throws Exception{

        try {
            if (response.hasData()) {
                broadcastSocialFeedUpdate(items.get(position).getSocialFeedPostData(), 6);

                items.get(position).getSocialFeedPostData().setFlagged(true);
                //Show message "Post Flagged"
                Toast.makeText(getActivity(), getString(StringIds.post_flagged), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Copies like count, liked flag and like visibility from the response, unlocks the post and
     * marks it edited, then broadcasts action 1. A response without data throws at the first read
     * and is logged before any field changes.
     */
    public final void onSocialFeedUpdated(final int position, BaseModel<SocialFeedDataModel> response) throws Exception{

        try {
            //Get social feed details data model
            SocialFeedDataModel feed = response.getData();
            items.get(position).getSocialFeedPostData().setLikeCount(feed.getLikeCount());

            items.get(position).getSocialFeedPostData().setLiked(feed.isLiked());
            items.get(position).getSocialFeedPostData().setLikeVisibility(feed.getLikeVisibility());
            items.get(position).getSocialFeedPostData().setLocked(false);
            items.get(position).getSocialFeedPostData().setEdited(true);
            if (feed.getLikedUsers() != null &&
                    !feed.getLikedUsers().isEmpty()) {
                if (items.get(position).getSocialFeedPostData().getLikedUsers() != null) {
                    // Reuses the existing list when there is one, so other holders of that list
                    // see the new liked users. They are left as they are when the response has none.
                    items.get(position).getSocialFeedPostData().getLikedUsers().clear();
                } else {

                    items.get(position).getSocialFeedPostData().setLikedUsers(new ArrayList<>());
                }
                items.get(position).getSocialFeedPostData().getLikedUsers().addAll(feed.getLikedUsers());
            }
            broadcastSocialFeedUpdate(items.get(position).getSocialFeedPostData(), 1);

        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Broadcasts action 5 before removing the row; because delivery is queued, this fragment's own
     * socialFeedUpdateReceiver runs after the removal below and searches only the rows that
     * remain.
     */
    public final void onSocialFeedDeleted(final int position, BaseModel<SocialFeedDataModel> response) throws Exception {
        try {
            if (response.hasData()) {
                broadcastSocialFeedUpdate(items.get(position).getSocialFeedPostData(), 5);

                //Remove the item from feeds items list
                items.remove(position);
                //Set the notify changes to feed adapter
                feedAdapter.notifyItemRemoved(position);

            }
        } catch (Exception e) {
            logException(e);
        }

    }

    /**
     * Opens the submission screen with the interaction under survey_details; action 51 calls it
     * for individual submissions.
     */
    public void openSurvey(InteractionDetailsModel interactionDetailsModel) {

        ArrayList<kotlin.Pair<View, String>> sharedElements = new ArrayList<>();
        Bundle args = new Bundle();
        args.putParcelable("survey_details", interactionDetailsModel);
        transitionListener.onTransitionRequested(SubmissionFragment.newInstance(args), sharedElements);
    }

    /**
     * Opens the survey details screen with the same survey_details argument; action 21 calls it
     * for consolidated results.
     */
    public void openSurveyDetails(InteractionDetailsModel interactionDetailsModel) {
        ArrayList<kotlin.Pair<View, String>> sharedElements = new ArrayList<>();
        Bundle args = new Bundle();
        args.putParcelable("survey_details", interactionDetailsModel);
        transitionListener.onTransitionRequested(SurveyDetailsFragment.newInstance(args), sharedElements);

    }
}
