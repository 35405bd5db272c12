/*
 * Shows a paged list of bookmarked feed items and keeps it in step with changes made on other
 * screens. Each item is content (UnifiedFeed.getPosition value 0), a social feed post (8) or an
 * interaction (9). onViewCreated reads the arguments, builds the list, registers five local
 * broadcast receivers in setupViews, asks FeedViewModel for the first page and then attaches the
 * observers that append pages, show errors and drive the loaders. Scrolling raises offset and
 * requests the next page, while pull-to-refresh and a new sort reset offset to 0 so the next page
 * replaces the list. Changes made here are broadcast after an isXUpdating flag is set, and each
 * receiver searches on an io thread, then touches the adapter on the main thread.
 */
package com.cybenex.dashboard.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybenex.base.BaseFragment;
import com.cybenex.base.BaseModel;
import com.cybenex.content.activities.NestedCommentsActivity;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.ExternalShare;
import com.cybenex.content.viewmodels.ContentViewModel2;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.interactions.NewInteraction.fragments.SubmissionFragment;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.network.LoadingState;
import com.cybenex.socialfeed.activities.PostFeedActivityNew;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.CalendarHelper;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.dashboard.FeedAdapter2;
import actions.ActionListener;
import app.comment.edit.EditCommentDialog;
import app.attendees.ContentDetailFragment;
import app.attendees.RecognitionDetailFragment;
import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;
import app.viewmodels2.ActivityViewModelFactory;
import surveydetails.SurveyDetailsFragment;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;
import app.leaderboard.LeaderboardFragment;
import app.listeners2.ContentClickListener;
import app.listeners2.SortListener;
import permission.PermissionUtils;
import app.prefs.HubPrefs;
import scroll.EndlessScrollListener;
import app.resources4.AppHelper;
import sdk.R;
import app.socialfeed.ProfileFragment;
import app.socialfeed.SocialFeedDetailFragment;
import app.socialfeed.SocialFeedFragment;
import app.viewmodel2.FeedViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookmarkFragment extends BaseFragment<FeedViewModel> implements ActionListener, ContentClickListener, SortListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page index that buildRequestParams sends as "offset". onLoadMore adds one per page, and
     * onRefresh and onSortChanged set it back to 0. observeFeed and observeLoadErrors read 0 as a
     * first load, so a page arriving while it is 0 replaces the list instead of extending it.
     */
    public int offset = 0;
    public int loadedPages = 0;
    /**
     * Owner of the listed bookmarks, taken from the "extra_user_id" argument in readExtras and
     * left at 0 when that key is absent. socialFeedReceiver applies actions 555 and 13 only when
     * this equals the id HubPrefs holds for the logged-in user.
     */
    public int userId;
    /**
     * Backing list for the adapter: setupViews hands this same instance to FeedAdapter2, so every
     * add, remove or clear here must be followed by a notify call. The receivers change item
     * fields from an io thread but change the list's size only in their main-thread onComplete.
     */
    public ArrayList<UnifiedFeed> feedItems;
    public RecyclerView bookmarkList;
    public SwipeRefreshLayout swipeLayout;
    public FeedAdapter2 adapter;
    public EndlessScrollListener scrollListener;
    /**
     * Shared by the RecyclerView and the paging listener built in createScrollListener.
     */
    public LinearLayoutManager layoutManager;
    /**
     * Root view passed to onViewCreated; setupViews looks up the list and the swipe layout in it,
     * so it must be set first.
     */
    public View createdView;
    /**
     * Sort choices from UiHelper.getDynamicSorts; onSortChanged copies the selected flag to the
     * options whose value matches the chosen sort and clears it on the rest.
     */
    public ArrayList<Sort> sortOptions;
    /**
     * Last sort chosen in onSortChanged; it stays null until the first choice.
     */
    public Sort selectedSort = null;
    /**
     * Set in setupViews and used both to register the receivers and to send this fragment's own
     * updates, so those updates also come back to this fragment's receivers.
     */
    public LocalBroadcastManager broadcastManager;
    /**
     * Each flag is set to true by the matching broadcast method just before it sends. When the
     * fragment's own broadcast comes back, the receiver for that channel sees the flag still set
     * and skips re-applying the change for the actions that check it. It then clears the flag so
     * that later broadcasts from other screens are applied.
     */
    public boolean isSocialFeedUpdating, isContentUpdating, isInteractionUpdating;
    /**
     * Content picked with action 3 before the calendar confirm dialog opens; onPermissionsGranted
     * adds it to the calendar when request code 3 is granted.
     */
    public Content pendingCalendarContent;
    /**
     * Second view model, scoped to this fragment in setupViews, that fetches share links for
     * actions 17 and 23; observeShareResults handles each result.
     */
    public ContentViewModel2 externalShareViewModel;
    /**
     * Chooses the share path in observeShareResults. Action 23 sets it to true, so the link is
     * stored on the item and the item itself is shared. Action 17 sets it to false, so the content
     * title and the link are shared as plain text.
     */
    public boolean isPendingLike;
    /**
     * Position in feedItems of the item whose share link was requested; observeShareResults reads
     * it when the link comes back.
     */
    public int selectedIndex;
    // Keeps the bookmark state of interactions in sync with updates from other screens.
    public BroadcastReceiver interactionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The index is written on the io thread and read in onComplete on the main thread, so
            // it is held in a one-element array that both anonymous classes can reach. Java
            // lambdas and anonymous classes cannot assign to a captured local. It starts at -1, so
            // onComplete does nothing when no item matched.
            final int[] index = {-1};
            // run executes on the io scheduler and onComplete on the Android main thread, so the
            // search and the field updates stay off the main thread while the adapter notify calls
            // run on it.
            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    try {
                        int action = intent.getIntExtra("extra_interaction_bookmark_action", -1);
                        intent.getIntExtra("extra_interaction_id", -1);
                        // 42 is the action code that broadcastInteractionUpdate sends when the
                        // user toggles an interaction bookmark (see the action 42 branch of
                        // onItemSelected).
                        if (action == 42) {
                            InteractionDetailsModel interactionDetailsModel = intent.getParcelableExtra("extra_interaction_bookmark");
                            // While isInteractionUpdating is set, the broadcast is this fragment's
                            // own and removeInteractionItem has already applied it, so the search
                            // is skipped and index stays -1.
                            if (!isInteractionUpdating) {
                                if (interactionDetailsModel != null) {
                                    for (int i = 0; i < feedItems.size(); i++) {
                                        if (feedItems.get(i) != null && feedItems.get(i).getInteractionDetails() != null) {
                                            // Only the first item with the same identifier is
                                            // updated; the break leaves any later duplicates as
                                            // they are.
                                            if (interactionDetailsModel.getIdentifier() == feedItems.get(i).getInteractionDetails().getIdentifier()) {
                                                index[0] = i;
                                                feedItems.get(i).getInteractionDetails().setBookmark(interactionDetailsModel.getBookmark());
                                                feedItems.get(i).getInteractionDetails().refresh();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // The exception is caught here, so the Completable still completes and
                        // onComplete runs and clears the flag.
                        logException(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {
                    try {
                        int action = intent.getIntExtra("extra_interaction_bookmark_action", -1);
                        intent.getIntExtra("extra_interaction_id", -1);
                        if (!isInteractionUpdating) {
                            if (action == 42){
                                // index stays -1 when the search was skipped or matched nothing.
                                // The list checks keep remove and notify away from an empty list.
                                if (feedItems != null && !feedItems.isEmpty() && index[0] >= 0) {
                                    InteractionDetailsModel interactionDetailsModel = feedItems.get(index[0]).getInteractionDetails();
                                    // A bookmarks screen must drop an interaction as soon as it is
                                    // no longer bookmarked. If it is still bookmarked, the row is
                                    // announced as changed instead.
                                    if (interactionDetailsModel != null && !interactionDetailsModel.getBookmark()) {
                                        // Removing and announcing the same index keeps the
                                        // adapter's positions aligned with feedItems.
                                        feedItems.remove(index[0]);
                                        adapter.notifyItemRemoved(index[0]);
                                    } else {
                                        adapter.notifyItemChanged(index[0]);
                                    }
                                }
                            }
                        }
                        // Cleared after every broadcast on this channel, whatever its action, so
                        // only the first broadcast after broadcastInteractionUpdate is treated as
                        // this fragment's own.
                        isInteractionUpdating = false;
                    } catch (Exception e) {}
                }

                @Override
                public void onError(Throwable e) {

                }
            });
        }
    };
    /**
     * Applies post changes broadcast on "social_feed_object_update_action": in-place updates of a
     * matching row, deletion (action 5) and a new post by the list owner (action 13).
     */
    public BroadcastReceiver socialFeedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras are read on the main thread before the async work starts; run and
            // onComplete branch on the same final action value, so the two halves stay paired.
            int action = intent.getIntExtra("extra_social_feed_action", -1);
            int feedId = intent.getIntExtra("extra_social_feed_id", -1);
            // One-element holders let run hand the matched row and a prepared item to onComplete,
            // because the anonymous classes cannot assign to captured locals.
            final int[] position = {-1};
            final UnifiedFeed[] newPost = new UnifiedFeed[1];
            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    // Action codes that update an item in place: 1 is sent by
                    // applySocialFeedUpdate and 6 by onSocialFeedFlagged. 41 is the bookmark
                    // removal sent from updateFeedItem. 555 is accepted only when this list
                    // belongs to the logged-in user.
                    if (action == 1 || action == 6 ||
                            (action == 555 && userId == HubPrefs.loadUserId(getActivity())) ||
                            action == 11 || action == 12 || action == 41) {
                        if (feedItems != null && !feedItems.isEmpty()) {
                            // An echo of this fragment's own broadcastSocialFeedUpdate is skipped
                            // here, which leaves position at -1, and the flag is cleared below.
                            if (!isSocialFeedUpdating) {
                                SocialFeedDataModel socialFeedDataModel = intent.getParcelableExtra("extra_social_feed");
                                for (int i = 0; i < feedItems.size(); i++) {
                                    if (feedItems.get(i) != null) {
                                        if (feedItems.get(i).getSocialFeedData() != null && socialFeedDataModel != null) {
                                            if (feedId == feedItems.get(i).getSocialFeedData().getId()) {
                                                position[0] = i;
                                                // attachSocialFeedData replaces the row's post data
                                                // with the broadcast copy, and loadRichText prepares
                                                // its text again for display.
                                                feedItems.get(i).attachSocialFeedData(getActivity(), socialFeedDataModel);
                                                feedItems.get(i).getSocialFeedData().loadRichText(getActivity(), true);
                                                break;
                                            }
                                        }

                                    }
                                }
                            }
                            // Cleared only on this path, when the list has items; a broadcast that
                            // arrives while the list is null or empty leaves the flag as it was.
                            isSocialFeedUpdating = false;
                        }

                    } else if (action == 5) {
                        // Deletion is not gated by isSocialFeedUpdating. When the deletion came
                        // from this fragment, onSocialFeedDeleted has already removed the row, so
                        // no id matches and position stays -1.
                        for (int i = 0; i < feedItems.size(); i++) {
                            if (feedItems.get(i) != null) {
                                if (feedItems.get(i).getSocialFeedData() != null) {
                                    if (feedId == feedItems.get(i).getSocialFeedData().getId()) {
                                        // The item is removed in onComplete, on the main thread.
                                        position[0] = i;
                                        break;
                                    }
                                }
                            }
                        }
                    } else if (action == 13) {
                        // Action 13 prepares a new row only when userId matches the logged-in
                        // user's id; the same test is repeated in onComplete before inserting.
                        if (userId == HubPrefs.loadUserId(getActivity())) {
                            SocialFeedDataModel socialFeedDataModel = intent.getParcelableExtra("extra_social_feed");
                            UnifiedFeed unifiedFeed = new UnifiedFeed();
                            if (feedItems != null && socialFeedDataModel != null) {
                                // 8 is the type value that the other handlers read as a social
                                // feed post, as in the getPosition() == 8 checks in
                                // commentEditReceiver and observeShareResults.
                                unifiedFeed.setPosition(8);
                                unifiedFeed.attachSocialFeedData(getActivity(), socialFeedDataModel);
                                unifiedFeed.getSocialFeedData().refresh();
                                newPost[0] = unifiedFeed;
                            }
                        }
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onComplete() {
                    try {
                        if (action == 1 || action == 6 ||
                                (action == 555 && userId == HubPrefs.loadUserId(getActivity())) ||
                                action == 11 || action == 12 || action == 41) {
                            // position starts at -1, so nothing is refreshed when no item
                            // matched.
                            if (position[0] >= 0) {
                                if (action == 1) {
                                    // Action 1 passes the item as a payload, so the adapter can do
                                    // a partial rebind of that row; the other actions rebind it
                                    // fully.
                                    adapter.notifyItemChanged(position[0], feedItems.get(position[0]));
                                } else {
                                    adapter.notifyItemChanged(position[0]);
                                }
                                if (action == 41) {
                                    // Action 41 is an unbookmark, so the row leaves the list once
                                    // its post reports no bookmark; a post that is still
                                    // bookmarked only gets the rebind above.
                                    if (feedItems != null && feedItems.get(position[0]).getSocialFeedData() != null && !feedItems.get(position[0]).getSocialFeedData().isBookmark()) {
                                        feedItems.remove(position[0]);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } else if (action == 5) {
                            if (position[0] >= 0) {
                                feedItems.remove(position[0]);
                                adapter.notifyItemRemoved(position[0]);
                            }
                        } else if (action == 13 && userId == HubPrefs.loadUserId(getActivity())) {
                            if (newPost[0] != null) {
                                // A new post goes to the top of the list; the whole list is
                                // redrawn even when run prepared nothing.
                                feedItems.add(0, newPost[0]);
                            }
                            adapter.notifyDataSetChanged();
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
     * Copies an edited comment list and count onto the post (type 8) or content (type 0) whose id
     * matches "extra_content_id", then redraws that row. A missing list or an id of -1 leaves
     * position at -1, so nothing is redrawn.
     */
    public BroadcastReceiver commentEditReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final int[] position = {-1};
            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    int commentsCount = intent.getIntExtra("extra_comment_count", -1);
                    int id = intent.getIntExtra("extra_content_id", -1);
                    ArrayList<Comment> comments = intent.getParcelableArrayListExtra("extra_comment_list");
                    if (comments != null && id != -1) {
                        for (int i = 0; i < feedItems.size(); i++) {
                            // The first item of either type whose id matches takes the update, and
                            // the loop stops there.
                            if (feedItems.get(i).getPosition() == 8 && feedItems.get(i).getSocialFeedData() != null) {
                                if (feedItems.get(i).getSocialFeedData().getId() == id) {
                                    feedItems.get(i).getSocialFeedData().setCommentCount(commentsCount);
                                    feedItems.get(i).getSocialFeedData().setComments(comments);
                                    feedItems.get(i).getSocialFeedData().refresh();
                                    position[0] = i;
                                    break;
                                }
                            } else if (feedItems.get(i).getPosition() == 0 && feedItems.get(i).getContent() != null) {
                                if (feedItems.get(i).getContent().getId() == id) {
                                    feedItems.get(i).getContent().setCommentCount(commentsCount);
                                    feedItems.get(i).getContent().setComments(comments);
                                    feedItems.get(i).getContent().refresh();
                                    position[0] = i;
                                    break;
                                }
                            }
                        }
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {
                    if (position[0] != -1) {
                        adapter.notifyItemChanged(position[0]);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }
            });

        }
    };
    /**
     * Swaps the updated main comment into the preview comments of the matching post or content
     * item. This receiver does not track which row changed, so onComplete redraws the whole list
     * after every broadcast.
     */
    public BroadcastReceiver commentReplyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    try {
                        int id = intent.getIntExtra("extra_content_id", -1);
                        int mainCommentId = intent.getIntExtra("extra_main_comment_id", -1);
                        Comment childComment = intent.getParcelableExtra("extra_main_comment");
                        int commentCount = intent.getIntExtra("extra_comment_count", -1);
                        if (id != -1) {
                            for (int i = 0; i < feedItems.size(); i++) {
                                if (feedItems.get(i).getPosition() == 8 && feedItems.get(i).getSocialFeedData() != null) {
                                    if (feedItems.get(i).getSocialFeedData().getId() == id) {
                                        // The inner loop does not stop at the first match, so
                                        // every preview comment whose id equals mainCommentId is
                                        // replaced with childComment.
                                        for (int j = 0; j < feedItems.get(i).getSocialFeedData().getComments().size(); j++) {
                                            if (feedItems.get(i).getSocialFeedData().getComments().get(j).getCommentId() == mainCommentId) {
                                                ArrayList<Comment> comments = feedItems.get(i).getSocialFeedData().getComments();
                                                comments.set(j, childComment);
                                                if (childComment == null) {
                                                    // For a post, the count is taken from the broadcast
                                                    // only when childComment is null; otherwise the
                                                    // stored count is kept.
                                                    feedItems.get(i).getSocialFeedData().setCommentCount(commentCount);
                                                }
                                                feedItems.get(i).getSocialFeedData().setComments(comments);
                                            }
                                        }
                                        feedItems.get(i).getSocialFeedData().refresh();
                                        break;
                                    }
                                } else if (feedItems.get(i).getPosition() == 0 && feedItems.get(i).getContent() != null) {
                                    if (feedItems.get(i).getContent().getId() == id) {

                                        for (int j = 0; j < feedItems.get(i).getContent().getComments().size(); j++) {
                                            if (feedItems.get(i).getContent().getComments().get(j).getCommentId() == mainCommentId) {
                                                ArrayList<Comment> comments = feedItems.get(i).getContent().getComments();
                                                comments.set(j, childComment);
                                                // For content, the count is copied whenever a
                                                // comment matched; with no count extra the value
                                                // written is -1.
                                                feedItems.get(i).getContent().setCommentCount(commentCount);
                                                feedItems.get(i).getContent().setComments(comments);
                                            }
                                        }
                                        feedItems.get(i).getContent().refresh();
                                        break;
                                    }

                                }
                            }
                        }
                    } catch (Exception e) {
                        logException(e);
                    }

                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {
                    // Whole-list redraw, because run does not report which row it changed.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Throwable e) {
                    logException(e);
                }
            });
        }
    };
    /**
     * Applies content changes broadcast on "content_object_update_action", one branch per action
     * code: 9 like and viewed state, 14 viewed mark, 15 comment count, 16 translation and RSVP, 10
     * new bookmarked content, 17 bookmark state and 18 acknowledgement. run changes the matching
     * Content in place and records its row; onComplete then redraws, inserts or removes that row
     * on the main thread.
     */
    public BroadcastReceiver contentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final int[] index = new int[1];
            // The extras are read once on the main thread; the finals are shared by both halves.
            final int action = intent.getIntExtra("extra_content_action", -1);
            final int id = intent.getIntExtra("extra_content_id", -1);
            final int commentCount = intent.getIntExtra("extra_content_comment_count", -1);
            final UnifiedFeed[] newFeed = new UnifiedFeed[1];
            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    try {
                        // Action 9 is what this fragment broadcasts after actions 1 and 29 in
                        // onItemSelected, so the isContentUpdating check below skips that echo.
                        if (action == 9) {
                            // A return inside run still completes the Completable normally, so
                            // onComplete runs for this action as well.
                            if (feedItems == null || feedItems.isEmpty()) {
                                return;
                            }
                            Content likedContent = intent.getParcelableExtra("extra_content_item");
                            if (!isContentUpdating && likedContent != null) {
                                for (int j = 0; j < feedItems.size(); j++) {
                                    if (feedItems.get(j) != null) {
                                        if (feedItems.get(j).getContent() != null && likedContent.getId() == feedItems.get(j).getContent().getId()) {
                                            index[0] = j;
                                            feedItems.get(j).getContent().setLiked(likedContent.isLiked());
                                            feedItems.get(j).getContent().setLikeCount(likedContent.getLikeCount());
                                            feedItems.get(j).getContent().setViewed(likedContent.isViewed());
                                            feedItems.get(j).getContent().setLikedUsers(likedContent.getLikedUsers());
                                            feedItems.get(j).getContent().refresh();
                                            break;
                                        }
                                    }

                                }
                            }
                            // Cleared after the search whether or not a row matched, so only one
                            // broadcast is treated as this fragment's own.
                            isContentUpdating = false;
                        } else if (action == 14) {
                            if (feedItems == null || feedItems.isEmpty()) {
                                return;
                            }
                            Content content = intent.getParcelableExtra("extra_content_item");
                            if (content != null) {
                                for (int i = 0; i < feedItems.size(); i++) {
                                    if (feedItems.get(i) != null) {
                                        if (feedItems.get(i).getContent() != null && content.getId() == feedItems.get(i).getContent().getId()) {
                                            index[0] = i;
                                            feedItems.get(i).getContent().setViewed(true);
                                            break;
                                        }
                                    }

                                }
                            }
                        } else if (action == 15) {
                            if (feedItems == null || feedItems.isEmpty()) {
                                return;
                            }
                            for (int i = 0; i < feedItems.size(); i++) {
                                if (feedItems.get(i) != null) {
                                    if (feedItems.get(i).getContent() != null && id == feedItems.get(i).getContent().getId()) {
                                        feedItems.get(i).getContent().setCommentCount(commentCount);
                                        index[0] = i;
                                        break;
                                    }
                                }
                            }
                        } else if (action == 16) {
                            if (feedItems == null || feedItems.isEmpty()) {
                                return;
                            }
                            Content viewsContent = intent.getParcelableExtra("extra_content_item");
                            for (int i = 0; i < feedItems.size(); i++) {
                                if (feedItems.get(i) != null) {
                                    if (feedItems.get(i).getContent() != null && viewsContent != null) {
                                        if (viewsContent.getId() == feedItems.get(i).getContent().getId()) {
                                            index[0] = i;
                                            feedItems.get(i).getContent().setTranslated(viewsContent.isTranslated());
                                            feedItems.get(i).getContent().setRsvpStatus(viewsContent.getRsvpStatus());
                                            feedItems.get(i).getContent().setRsvpCount(viewsContent.getRsvpCount());
                                            feedItems.get(i).getContent().setRsvpUsers(viewsContent.getRsvpUsers());
                                            break;
                                        }
                                    }

                                }
                            }
                        } else if (action == 10) {
                            // New content is prepared here only when it is bookmarked. onComplete
                            // inserts it at the top, on the main thread.
                            Content content = intent.getParcelableExtra("extra_content_item");
                            if (feedItems != null && content != null && content.isBookmark()) {
                                UnifiedFeed unifiedFeed = new UnifiedFeed();
                                unifiedFeed.attachContent(content, getActivity());
                                unifiedFeed.setPosition(0);
                                newFeed[0] = unifiedFeed;
                            }
                        } else if (action == 17) {
                            if (feedItems == null || feedItems.isEmpty()) {
                                return;
                            }
                            Content content = intent.getParcelableExtra("extra_content_item");
                            if (!isContentUpdating && content != null) {
                                for (int j = 0; j < feedItems.size(); j++) {
                                    if (feedItems.get(j) != null) {
                                        if (feedItems.get(j).getContent() != null && content.getId() == feedItems.get(j).getContent().getId()) {
                                            index[0] = j;
                                            feedItems.get(j).getContent().setBookmark(content.isBookmark());
                                            feedItems.get(j).getContent().refresh();
                                            break;
                                        }
                                    }

                                }
                            }
                            isContentUpdating = false;
                        } else if (action == 18) {
                            if (feedItems == null || feedItems.isEmpty()) {
                                return;
                            }
                            Content content = intent.getParcelableExtra("extra_content_item");
                            if (!isContentUpdating && content != null) {
                                for (int j = 0; j < feedItems.size(); j++) {
                                    if (feedItems.get(j) != null) {
                                        if (feedItems.get(j).getContent() != null && content.getId() == feedItems.get(j).getContent().getId()) {
                                            index[0] = j;
                                            feedItems.get(j).getContent().setAcknowledged(content.isAcknowledged());
                                            break;
                                        }
                                    }

                                }
                            }
                            isContentUpdating = false;
                        }
                    } catch (Exception e) {
                        logException(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onComplete() {
                    try {
                        if (action == 9) {
                            if (index[0] >= 0) {
                                // The changed item is passed as a payload so that the adapter can
                                // do a partial rebind.
                                adapter.notifyItemChanged(index[0], feedItems.get(index[0]));
                            }
                        } else if (action == 14 || action == 15 || action == 16) {
                            if (index[0] >= 0) {
                                adapter.notifyDataSetChanged();
                            }
                        } else if (action == 10) {
                            if (newFeed[0] != null) {
                                feedItems.add(0, newFeed[0]);
                                // notifyItemInserted(0) shifts the existing rows down by one
                                // without a full redraw.
                                adapter.notifyItemInserted(0);
                            }
                        } else if (action == 17) {
                            if (feedItems != null && !feedItems.isEmpty()) {
                                // A content item that no longer reports a bookmark leaves this
                                // list; one that is still bookmarked stays as it is.
                                if (!feedItems.get(index[0]).getContent().isBookmark()) {
                                    feedItems.remove(index[0]);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else if (action == 18) {
                            if (feedItems != null && !feedItems.isEmpty()) {
                                if (index[0] >= 0) {
                                    adapter.notifyItemChanged(index[0], feedItems.get(index[0]));
                                }
                            }
                        }
                    } catch (Exception e) {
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
     * registerForActivityResult has to be called before the fragment reaches the created state,
     * which a field initializer ensures. Action 19 hands this launcher to
     * PostFeedActivityNew.startForEdit, and its results arrive in handleActivityResult.
     */
    public ActivityResultLauncher<Intent> resultLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    this::handleActivityResult
            );

    /**
     * Applies a post edited in PostFeedActivityNew back to its row. Only a RESULT_OK result whose
     * "activity_result_request_code" is 555, the code that action 19 passes to startForEdit, is
     * used. The row comes from the returned "socialFeedPosition", and -1 changes nothing. For
     * example, if the result reports position 3, row 3 gets the new data, the list redraws and it
     * scrolls back to row 3.
     */
    private void handleActivityResult(ActivityResult result) {
        try {
            if (result.getResultCode() == AppCompatActivity.RESULT_OK) {
                if (result.getData() != null && result.getData().getIntExtra("activity_result_request_code", 0) == 555) {
                    if (result.getData() != null) {
                        try {
                            if (getActivity() != null) {
                                SocialFeedDataModel socialFeedDataModel = result.getData().getParcelableExtra("extra_param_result_key");
                                if (socialFeedDataModel != null) {
                                    // Rich text is prepared before the data is attached, so the
                                    // redraw shows the formatted text.
                                    socialFeedDataModel.loadRichText(getActivity(), true);
                                    int itemPosition = result.getData().getIntExtra("socialFeedPosition", -1);
                                    if (itemPosition != -1) {
                                        feedItems.get(itemPosition).attachSocialFeedData(getActivity(), socialFeedDataModel);
                                        adapter.notifyDataSetChanged();
                                        bookmarkList.scrollToPosition(itemPosition);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            logException(e);
                        }
                    }
                }
            }
        } catch (Exception r) {
            logException(r);
        }

    }

    /**
     * The bundle may carry "extra_user_id", which readExtras reads; getViewModelFactory also hands
     * the whole bundle to the view model factory.
     */
    public static BookmarkFragment newInstance(Bundle bundle) {
        BookmarkFragment fragment = new BookmarkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads only when the list is empty, that is, while an error or empty view stands in for it;
     * with items on screen a retry does nothing. The request reuses the current offset.
     */
    @Override
    public void onRetry() {
        try {
            if (!isContentVisible()) {
                if (selectedSort != null) {
                    viewModel.loadFeed(buildRequestParams());
                } else {
                    viewModel.loadFeed(buildRequestParams());
                }
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Shows each error event through handleError and removes the paging footer that onLoadMore may
     * have added. observeLoadErrors observes the same error events, so both observers run for
     * every error.
     */
    public final void observeErrors() {
        viewModel.getErrorEvents().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                try {
                    handleError(throwable);
                    adapter.removeLoadingItem();
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * Turns a fetched share link into a share action for the item at selectedIndex. With
     * isPendingLike set, the link is written onto the item according to its type value (8 post
     * share link, 0 content URL, 9 interaction slug), and then AppHelper.shareItem shares the
     * item. Otherwise the content's title and the link are joined with one space and shared as
     * text: title "Town hall" and link L give "Town hall L".
     */
    public final void observeShareResults() {
        externalShareViewModel.getExternalShare().observe(getViewLifecycleOwner(), new Observer<ExternalShare>() {
            @Override
            public void onChanged(ExternalShare externalShare) {
                try {
                    if (isPendingLike) {
                        if (feedItems.get(selectedIndex).getPosition() == 8) {
                            feedItems.get(selectedIndex).getSocialFeedData().setShareLink(externalShare.getShareLink());
                            AppHelper.shareItem(getActivity(), feedItems.get(selectedIndex).getSocialFeedData());
                        } else if (feedItems.get(selectedIndex).getPosition() == 0) {
                            feedItems.get(selectedIndex).getContent().setUrl(externalShare.getShareLink());
                            AppHelper.shareItem(getActivity(), feedItems.get(selectedIndex).getContent());
                        } else if (feedItems.get(selectedIndex).getPosition() == 9) {
                            feedItems.get(selectedIndex).getInteractionDetails().setSlug(externalShare.getShareLink());
                            AppHelper.shareItem(getActivity(), feedItems.get(selectedIndex).getInteractionDetails());
                        }
                    } else {
                        AppHelper.shareText(getActivity(), feedItems.get(selectedIndex).getContent().getTitle() + " " + externalShare.getShareLink());
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * Appends each loaded page. Offset 0 means a first load or a refresh, so the old items are
     * cleared first. An empty page does not come here: the view model reports it as an error,
     * and observeLoadErrors clears the old list when it answers a refresh.
     */
    public final void observeFeed() throws Exception {
        viewModel.getFeed().observe(getViewLifecycleOwner(), new Observer<List<UnifiedFeed>>() {
            @Override
            public void onChanged(List<UnifiedFeed> unifiedFeeds) {
                // The footer that onLoadMore adds is removed first, so the new items are appended
                // after real rows and not after the footer.
                adapter.removeLoadingItem();
                if (!unifiedFeeds.isEmpty()) {
                    hideLoading();
                    if (offset == 0) {
                        feedItems.clear();
                    }
                    // setupViews and onLoadStarted switch pull-to-refresh off; it is switched back
                    // on once a page with items arrives.
                    if (swipeLayout != null) {
                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                        swipeLayout.setEnabled(true);
                        swipeLayout.setActivated(true);
                    }
                    feedItems.addAll(unifiedFeeds);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * On any load error the pull spinner stops and pull-to-refresh stays off until a page with
     * items arrives in observeFeed. An error on a later page, with offset above 0, keeps the items
     * already shown.
     */
    public final void observeLoadErrors() throws Exception {
        viewModel.getErrorEvents().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                try {
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setEnabled(false);
                    swipeLayout.setActivated(false);
                    // An empty first page (a refresh after every bookmark was removed elsewhere)
                    // comes as this error: the old items are cleared, so the empty message shows.
                    if (offset == 0 && throwable.getCause() instanceof GeneralException && !feedItems.isEmpty()) {
                        feedItems.clear();
                        adapter.notifyDataSetChanged();
                    }
                    handleError(throwable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Passes each loading state to handleLoadingState; a failure there is logged and the observer
     * stays attached.
     */
    public final void observeRequestState() throws Exception {
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState state) {
                try {
                    handleLoadingState(state);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * Builds the paging listener that setupViews attaches to the list. Each onLoadMore call
     * requests the next page while FeedViewModel reports more feeds: with offset 2 the next
     * request carries offset 3.
     */
    public final EndlessScrollListener createScrollListener(LinearLayoutManager layoutManager) {
        return new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // When the view model reports no more feeds, nothing is requested and offset stays
                // where it is.
                if (hasMore()) {
                    if (viewModel.hasMoreFeeds()) {
                        adapter.addLoadingItem();
                    }
                    // offset is raised before buildRequestParams reads it, so the request asks for
                    // the next page and not the current one.
                    offset++;
                    // Cached row views are dropped from the pool before the next page is bound.
                    bookmarkList.getRecycledViewPool().clear();
                    viewModel.loadFeed(buildRequestParams());
                }
            }

            @Override
            public void onLoadStarted() {
                // Pull-to-refresh is off while a page loads, so a refresh cannot reset offset in
                // the middle of paging.
                if (swipeLayout != null) {
                    swipeLayout.setEnabled(false);
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setActivated(false);
                }
            }

            public void onLoadError() {

            }

            @Override
            public void onLoadFinished() {
                // Re-enabled only when the list has items, the same condition under which
                // observeFeed enables it.
                if (isContentVisible() && swipeLayout != null) {
                    swipeLayout.setEnabled(true);
                    swipeLayout.setActivated(true);
                }
            }

            @Override
            public void onLoadReset() {

            }

            @Override
            public boolean hasMore() {
                return viewModel.hasMoreFeeds();
            }
        };
    }

    /**
     * Colours the pull spinner with the toolbar foreground on the toolbar background;
     * onViewCreated calls it after setupViews has found swipeLayout.
     */
    @Override
    public void refreshContent() {
        if (swipeLayout != null) {
            swipeLayout.setColorSchemeColors(getToolbarForegroundColor());
            swipeLayout.setProgressBackgroundColorSchemeColor(getToolbarBackgroundColor());
        }
    }

    /**
     * When "extra_user_id" is missing, userId keeps its previous value, which is 0 on a new
     * fragment.
     */
    public final void readExtras() {
        if (getArguments() != null) {
            if (getArguments().containsKey("extra_user_id")) {
                userId = getArguments().getInt("extra_user_id");
            }
            if (getArguments().containsKey("extra_label")) {
                getArguments().getString("extra_label");
            }
        }
    }

    /**
     * Needs createdView to be set, because the list and swipe views are looked up in it. feedItems
     * is created before FeedAdapter2, so the adapter shares that list instance. The five receivers
     * registered here stay registered until onDestroyView.
     */
    public final void setupViews() throws Exception {
        externalShareViewModel = ViewModelProviders.of(this).get(ContentViewModel2.class);
        feedItems = new ArrayList<>();
        sortOptions = new ArrayList<>();
        // The empty list created just above is replaced by the dynamic sorts, and
        // invalidateOptionsMenu then rebuilds the menu.
        sortOptions = UiHelper.getDynamicSorts(getActivity());
        getActivity().invalidateOptionsMenu();
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Each receiver listens on its own action string. The broadcast methods below send on
        // three of them, so this fragment's own changes come back through these receivers.
        broadcastManager.registerReceiver(socialFeedReceiver, new IntentFilter("social_feed_object_update_action"));
        broadcastManager.registerReceiver(commentEditReceiver, new IntentFilter("action_comment_edited"));
        broadcastManager.registerReceiver(contentReceiver, new IntentFilter("content_object_update_action"));
        broadcastManager.registerReceiver(commentReplyReceiver, new IntentFilter("action_comment_reply_update"));
        broadcastManager.registerReceiver(interactionReceiver, new IntentFilter("interaction_object_update_action"));
        bookmarkList = createdView.findViewById(R.id.rvBookmark);
        swipeLayout = createdView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        bookmarkList.setLayoutManager(layoutManager);
        // The fragment serves both as the adapter's click listener and as its action listener, so
        // row events arrive in onItemSelected, updateFeedItem and toggleLike.
        adapter = new FeedAdapter2(getActivity(), feedItems, this);
        adapter.setActionListener(this);
        bookmarkList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Stays off until the first page with items arrives in observeFeed.
        swipeLayout.setEnabled(false);
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_socialfeed_item));
        bookmarkList.addItemDecoration(divider);
        // No item animator, so the insertions and removals made by the receivers redraw at once
        // without animated moves.
        bookmarkList.setItemAnimator(null);
        scrollListener = createScrollListener(layoutManager);
        bookmarkList.addOnScrollListener(scrollListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bookmark;
    }

    @Override
    public Class<FeedViewModel> getViewModelClass() {
        return FeedViewModel.class;
    }

    /**
     * Passes the fragment arguments to the factory, so the view model gets the same bundle that
     * newInstance stored.
     */
    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new ActivityViewModelFactory(getActivity().getApplication(), getActivity(), getArguments());
    }

    /**
     * Order matters here: createdView is set before setupViews reads views from it, and loadFeed
     * starts before the observers attach. LiveData hands its latest value to an observer when it
     * attaches, so a result that lands first still reaches observeFeed.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The language is applied in its own try, so a failure there is logged without stopping
        // the setup below.
        try {
            UiHelper.setAppLanguage(getActivity(), HubPrefs.getLocale(getActivity()));
        } catch (Exception e) {
            logException(e);
        }
        try {
            createdView = view;
            readExtras();
            setToolbarTitle(getContext().getResources().getString(R.string.my_bookmark));
            setupViews();
            refreshContent();
            if (selectedSort != null) {
                viewModel.loadFeed(buildRequestParams());
            } else {
                viewModel.loadFeed(buildRequestParams());
            }
            observeRequestState();
            observeFeed();
            observeLoadErrors();
            observeErrors();
            observeShareResults();
        } catch (Exception e) {
            logException(e);
        }

    }

    /**
     * Builds the request map from offset alone; after two load-more calls, for example, it is
     * {offset=2}.
     */
    public final Map<String, Object> buildRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("offset", offset);
        return params;
    }

    /**
     * Maps view model loading states to the two loaders. LOADING shows the full-screen loading
     * only when no pull spinner is running and the list is empty, so paging and refresh keep the
     * list on screen. The circular states start and dismiss the separate loader.
     */
    public final void handleLoadingState(LoadingState state) throws Exception {
        switch (state) {
            case LOADING:
                if (!swipeLayout.isRefreshing() && !isContentVisible()) {
                    showLoading();
                }
                break;

            case LOADING_COMPLETED:
                hideLoading();
                break;

            case CIRCULAR_LOADING:
                startLoader();
                break;

            case CIRCULAR_LOADING_COMPLETED:
                dismissLoader();
                break;
        }
    }

    /**
     * Ignored while a pull refresh is spinning or when the same sort value is chosen again.
     * Otherwise the list is emptied at once and reloaded from offset 0.
     */
    @Override
    public void onSortChanged(Sort sort, int position) {
        try {
            // selectedSort starts as null, so the first choice is always taken.
            if (sort != null && (selectedSort == null || sort.getSortValue() != selectedSort.getSortValue()) && !swipeLayout.isRefreshing()) {
                selectedSort = sort;
                // The selected flag is copied from the chosen sort to each option with the same
                // value and cleared on every other option.
                for (Sort item : sortOptions) {
                    if (item.getSortValue() == selectedSort.getSortValue()) {
                        item.setSelected(selectedSort.getSelected());
                    } else {
                        item.setSelected(false);
                    }
                }
                // Clearing and redrawing before the new page arrives removes the old sort's items
                // at once, and offset 0 makes observeFeed start a fresh list.
                offset = 0;
                feedItems.clear();
                viewModel.loadFeed(buildRequestParams());
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            logException(e);
        }
    }


    /**
     * Dispatches adapter actions in two chains. The first handles navigation and local updates for
     * actions 8, 0, 1 and the group in the final else; an exception in that group returns early.
     * The second chain then runs for every action that got this far but acts only on the comment,
     * interaction, acknowledgement and calendar codes it lists. No code appears in both chains, so
     * each action is handled by at most one branch.
     */
    @Override
    public void onItemSelected(int action, Object item, int position) {

        // Action 8 opens the post's detail screen, with this row's position and no shared
        // elements.
        if (action == 8) {
            try {
                SocialFeedDataModel socialFeedDataModel = (SocialFeedDataModel) item;
                ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
                transitionListener.onTransitionRequested(
                        SocialFeedDetailFragment.newInstance(getActivity(), socialFeedDataModel, socialFeedDataModel.getId(), position, true),
                        sharedElements
                );

            } catch (Exception e) {
                logException(e);
            }
        } else if (action == 0) {
            try {
                Content content = (Content) item;
                ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();

                // Type 7 content opens the recognition detail screen; every other type opens the
                // general content detail screen.
                if (content.getType() == 7) {
                    transitionListener.onTransitionRequested(
                            RecognitionDetailFragment.newInstanceWithContent(content),
                            sharedElements
                    );
                } else {
                    transitionListener.onTransitionRequested(
                            ContentDetailFragment.newInstanceFromContent(content),
                            sharedElements
                    );
                }
            } catch (Exception e) {
                logException(e);
            }

        } else if (action == 1) {
            try {
                Content content = (Content) item;
                // The row is updated here first and then broadcast as action 9 with
                // isContentUpdating set, so other screens sync while this fragment's own receiver
                // skips the echo.
                updateContentItem(position, content);
                broadcastContentUpdate(content, 9);
            } catch (Exception e) {
                logException(e);
            }

        } else {
            try {
                if (action == 26) {
                    // runOnUiThread makes handleError run on the main thread whichever thread
                    // reported the error; only a WrappedException is shown.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (item instanceof WrappedException) {
                                WrappedException wrappedException = (WrappedException) item;
                                handleError(wrappedException);
                            }
                        }
                    });
                } else if (action == 16) {
                    try {
                        ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
                        transitionListener.onTransitionRequested(
                                ProfileFragment.newInstance(getActivity(), (Integer) item, false),
                                sharedElements
                        );
                    } catch (Exception e) {
                        logException(e);
                    }
                } else if (action == 19) {
                    SocialFeedDataModel postItem = (SocialFeedDataModel) item;
                    // 555 is the request code that handleActivityResult checks before it applies
                    // the edited post.
                    PostFeedActivityNew.startForEdit(
                            this,
                            555,
                            postItem,
                            position,
                            (postItem.getChannel() != null && postItem.getChannel() != null) ? postItem.getChannel() : null, true, resultLauncher);
                } else if (action == 22) {
                    if (item instanceof SocialFeedDataModel) {
                        try {
                            if (((SocialFeedDataModel) item).getChannel() != null) {
                                ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
                                transitionListener.onTransitionRequested(
                                        SocialFeedFragment.newInstance(((SocialFeedDataModel) item).getChannel()),
                                        sharedElements
                                );
                            }
                        } catch (Exception e) {
                            logException(e);
                        }
                    }
                } else if (action == 17) {
                    isPendingLike = false;
                    selectedIndex = position;
                    // The share id depends on the item's type value: the post id for 8, the
                    // content id for 0, and 0 for anything else.
                    int id = feedItems.get(position).getPosition() == 8 ? feedItems.get(position).getSocialFeedData().getId() :
                            feedItems.get(position).getPosition() == 0 ? feedItems.get(position).getContent().getId() : 0;
                    externalShareViewModel.fetchExternalShare(id);

                } else if (action == 23) {
                    isPendingLike = true;
                    selectedIndex = position;
                    // Action 23 also covers interactions (type 9), whose identifier is used; any
                    // other type sends 0.
                    int id = feedItems.get(position).getPosition() == 8 ? feedItems.get(position).getSocialFeedData().getId() :
                            feedItems.get(position).getPosition() == 0 ? feedItems.get(position).getContent().getId() :
                                    feedItems.get(position).getPosition() == 9 ? feedItems.get(position).getInteractionDetails().getIdentifier() : 0;
                    externalShareViewModel.fetchExternalShare(id);
                } else if (action == 40) {
                    Content notesContent = (Content) item;
                    // The action 17 broadcast goes out before the local removal.
                    // LocalBroadcastManager delivers it later on the main thread, so by the time
                    // contentReceiver sees it the row is gone and the flag makes the receiver skip
                    // the search.
                    broadcastContentUpdate(notesContent, 17);
                    removeContentItem(position, notesContent);
                } else if (action == 4) {
                    Content content = (Content) item;
                    updateContentItem(position, content);
                    // Action 4 updates the row and broadcasts it as action 16, the translation and
                    // RSVP update.
                    broadcastContentUpdate(content, 16);
                } else if (action == 42) {
                    InteractionDetailsModel interactionDetailsModel = (InteractionDetailsModel) item;
                    // Sent as action 42 before the row is removed; interactionReceiver sees
                    // isInteractionUpdating set, skips the search and only clears the flag.
                    broadcastInteractionUpdate(interactionDetailsModel, 42);
                    removeInteractionItem(position, interactionDetailsModel);
                }
            } catch (Exception e) {
                logException(e);
                return;
            }
        }

        try {
            if (action == 9) {
                InteractionDetailsModel detailsModel = (InteractionDetailsModel) item;
                // Action 9 asks the view model to load the interaction's details by identifier.
                viewModel.loadInteractionDetails(detailsModel.getIdentifier());
            } else if (action == 20) {
                InteractionDetailsModel detailsModel = (InteractionDetailsModel) item;
                ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
                transitionListener.onTransitionRequested(
                        LeaderboardFragment.newSurveyInstance(detailsModel.getIdentifier(), detailsModel.getTitle()),
                        sharedElements
                );
            } else if (action == 21) {
                InteractionDetailsModel detailsModel = (InteractionDetailsModel) item;
                // Action 21 opens the details screen only when getShowResultToUser reports
                // consolidated submissions; action 51 below opens the submission screen only for
                // individual submissions.
                if (detailsModel != null && detailsModel.getShowResultToUser() != null && detailsModel.getShowResultToUser().isConsolidatedSubmissions()) {
                    openInteractionDetails(detailsModel);
                }
            } else if (action == 51) {
                InteractionDetailsModel detailsModel = (InteractionDetailsModel) item;
                if (detailsModel != null && detailsModel.getShowResultToUser() != null
                        && detailsModel.getShowResultToUser().isIndividualSubmissions()) {
                    openSurvey(detailsModel);
                }
            } else if (action == 30 || action == 33) {
                // Actions 30 and 33 open the nested comments for the first reply of the first
                // preview comment. Both lists must be non-empty: get(0) on an empty list throws,
                // and the catch at the end of this method only logs it.
                Content detailData = (Content) item;
                Bundle bundle = new Bundle();
                bundle.putInt("content_id", detailData.getId());
                bundle.putInt("comment_id", detailData.getComments().get(0).getCommentId());
                if (detailData.getComments().get(0).getReplies() != null && detailData.getComments().get(0).getReplies().size() > 0)
                    bundle.putInt("reply_id", detailData.getComments().get(0).getReplies().get(0).getCommentId());

                if (detailData.getType() == 7) {
                    // The image falls back in order: the recognition template image, then the
                    // content image, then the video URL, and otherwise an empty string. A
                    // recognition with no template image but an image URL sends that image URL.
                    String memberImageUrl = "";
                    if (detailData.getRecognitionTemplate() != null && !TextUtils.isEmpty(detailData.getRecognitionTemplate().getImageUrl())) {
                        memberImageUrl = detailData.getRecognitionTemplate().getImageUrl();
                    } else if (detailData.getImage() != null && !TextUtils.isEmpty(detailData.getImage().getImageUrl())) {
                        memberImageUrl = detailData.getImage().getImageUrl();
                    } else if (detailData.getVideo() != null && !TextUtils.isEmpty(detailData.getVideo().getVideoUrl())) {
                        memberImageUrl = detailData.getVideo().getVideoUrl();
                    }
                    bundle.putString("posted_user_image", memberImageUrl);
                } else {
                    // Other types skip the template and try the image, then the video URL.
                    String memberImageUrl = "";
                    if (detailData.getImage() != null && !TextUtils.isEmpty(detailData.getImage().getImageUrl())) {
                        memberImageUrl = detailData.getImage().getImageUrl();
                    } else if (detailData.getVideo() != null && !TextUtils.isEmpty(detailData.getVideo().getVideoUrl())) {
                        memberImageUrl = detailData.getVideo().getVideoUrl();
                    }
                    bundle.putString("posted_user_image", memberImageUrl);
                }

                bundle.putParcelable("extra_content", detailData);
                bundle.putString("posted_user_name", detailData.getCreatedBy().getFirstName() + " " + detailData.getCreatedBy().getLastName());
                bundle.putString("comment_title", detailData.getTitle());
                bundle.putBoolean("extra_can_comment", UiHelper.canComment(detailData));
                bundle.putBoolean("extra_can_view_comment", UiHelper.canViewComments(detailData));
                // navigated_from tells the two actions apart: 33 sends "onReplyChildComment" and
                // 30 sends "child_comment".
                bundle.putString("navigated_from", action == 33 ? "onReplyChildComment" : "child_comment");
                bundle.putString("comment_text", detailData.getComments().get(0).getReplies().get(0).getCommentText());
                bundle.putParcelable("child_comment", detailData.getComments().get(0).getReplies().get(0));
                bundle.putInt("CONTENT_TYPE", detailData.getType());
                NestedCommentsActivity.launch(getActivity(), bundle);
            } else if (action == 29) {
                Content acknowledgeData = (Content) item;
                // Acknowledgement changes are broadcast as action 9, the same code as a like
                // change, so receivers copy the like and viewed fields.
                updateContentItem(position, acknowledgeData);
                broadcastContentUpdate(acknowledgeData, 9);
            } else if (action == 3) {
                // The content is kept so that onPermissionsGranted can add it to the calendar once
                // request code 3 is granted.
                pendingCalendarContent = (Content) item;
                UiHelper.showConfirmDialog(getContext(),
                        this,
                        getContext().getResources().getString(R.string.alert),
                        getContext().getResources().
                                getString(R.string.calendar_event_alert_message,
                                        pendingCalendarContent.getTitle()),
                        getContext().getResources().getString(R.string.yes),
                        getContext().getResources().getString(R.string.cancel));
            } else if (action == 31) {
                // Actions 31 and 32 open EditCommentDialog for the first preview comment, or, for
                // 32, for that comment's first reply as well.
                Content commentData = (Content) item;
                Bundle bundle = new Bundle();
                bundle.putInt("content_id", commentData.getId());
                bundle.putString("navigated_from", "parent_comment");
                bundle.putParcelable("parent_comment", commentData.getComments().get(0));
                bundle.putInt("CONTENT_TYPE", commentData.getType());
                EditCommentDialog.newInstance(bundle).show(getActivity().getSupportFragmentManager(), EditCommentDialog.class.getName());
            } else if (action == 32) {
                Content commentData = (Content) item;
                Bundle bundle = new Bundle();
                bundle.putInt("content_id", commentData.getId());
                bundle.putString("navigated_from", "child_comment");
                bundle.putParcelable("parent_comment", commentData.getComments().get(0));
                bundle.putParcelable("child_comment", commentData.getComments().get(0).getReplies().get(0));
                bundle.putInt("CONTENT_TYPE", commentData.getType());
                EditCommentDialog.newInstance(bundle).show(getActivity().getSupportFragmentManager(), EditCommentDialog.class.getName());
            } else if (action == 43 || action == 28) {
                // Actions 43 and 28 open nested comments for the first preview comment itself; the
                // image fallback is the same as in the 30 and 33 branch.
                Content detailData = (Content) item;

                Bundle bundle = new Bundle();
                bundle.putInt("content_id", detailData.getId());
                bundle.putInt("comment_id", detailData.getComments().get(0).getCommentId());
                if (detailData.getComments().get(0).getReplies() != null && detailData.getComments().get(0).getReplies().size() > 0)
                    bundle.putInt("reply_id", detailData.getComments().get(0).getReplies().get(0).getCommentId());

                if (detailData.getType() == 7) {
                    String memberImageUrl = "";
                    if (detailData.getRecognitionTemplate() != null && !TextUtils.isEmpty(detailData.getRecognitionTemplate().getImageUrl())) {
                        memberImageUrl = detailData.getRecognitionTemplate().getImageUrl();
                    } else if (detailData.getImage() != null && !TextUtils.isEmpty(detailData.getImage().getImageUrl())) {
                        memberImageUrl = detailData.getImage().getImageUrl();
                    } else if (detailData.getVideo() != null && !TextUtils.isEmpty(detailData.getVideo().getVideoUrl())) {
                        memberImageUrl = detailData.getVideo().getVideoUrl();
                    }
                    bundle.putString("posted_user_image", memberImageUrl);
                } else {
                    String memberImageUrl = "";
                    if (detailData.getImage() != null && !TextUtils.isEmpty(detailData.getImage().getImageUrl())) {
                        memberImageUrl = detailData.getImage().getImageUrl();
                    } else if (detailData.getVideo() != null && !TextUtils.isEmpty(detailData.getVideo().getVideoUrl())) {
                        memberImageUrl = detailData.getVideo().getVideoUrl();
                    }
                    bundle.putString("posted_user_image", memberImageUrl);
                }

                bundle.putString("posted_user_name", detailData.getCreatedBy().getFirstName() + " " + detailData.getCreatedBy().getLastName());
                bundle.putString("comment_title", detailData.getTitle());
                bundle.putBoolean("extra_can_comment", UiHelper.canComment(detailData));
                bundle.putBoolean("extra_can_view_comment", UiHelper.canViewComments(detailData));
                // 43 sends "onReplyParentComment" and 28 sends "parent_comment", which tells the
                // two entry points apart.
                bundle.putString("navigated_from", action == 43 ? "onReplyParentComment" : "parent_comment");
                bundle.putString("comment_text", detailData.getComments().get(0).getComment());
                bundle.putParcelable("extra_content", detailData);
                bundle.putParcelable("parent_comment", detailData.getComments().get(0));
                bundle.putInt("CONTENT_TYPE", detailData.getType());
                NestedCommentsActivity.launch(getActivity(), bundle);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * This method and openInteractionDetails both pass the model under "survey_details"; they
     * differ only in the screen opened, SubmissionFragment here and SurveyDetailsFragment there.
     */
    public void openSurvey(InteractionDetailsModel detailsModel) {
        ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
        Bundle args = new Bundle();
        args.putParcelable("survey_details", detailsModel);
        transitionListener.onTransitionRequested(
                SubmissionFragment.newInstance(args),
                sharedElements);
    }

    public void openInteractionDetails(InteractionDetailsModel detailsModel) {
        ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
        Bundle args = new Bundle();
        args.putParcelable("survey_details", detailsModel);
        transitionListener.onTransitionRequested(
                SurveyDetailsFragment.newInstance(args),
                sharedElements);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Sets isSocialFeedUpdating before sending, so socialFeedReceiver skips its in-place update
     * when this broadcast reaches it and then clears the flag. The post, its id and the action
     * code travel as extras.
     */
    public final void broadcastSocialFeedUpdate(SocialFeedDataModel socialFeedDataModel, int action) {
        try {
            isSocialFeedUpdating = true;
            Intent intent = new Intent("social_feed_object_update_action");
            intent.putExtra("extra_social_feed", socialFeedDataModel);
            intent.putExtra("extra_social_feed_id", socialFeedDataModel.getId());
            intent.putExtra("extra_social_feed_action", action);
            broadcastManager.sendBroadcast(intent);
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Sends only the model and the action; interactionReceiver matches rows by the model's
     * identifier, not by an id extra.
     */
    public final void broadcastInteractionUpdate(InteractionDetailsModel detailsModel, int action) {
        try {
            isInteractionUpdating = true;
            Intent intent = new Intent("interaction_object_update_action");
            intent.putExtra("extra_interaction_bookmark", detailsModel);
            intent.putExtra("extra_interaction_bookmark_action", action);
            broadcastManager.sendBroadcast(intent);
        } catch (Exception r) {
            logException(r);
        }
    }

    /**
     * Sets isContentUpdating before sending, so contentReceiver skips actions 9, 17 and 18 when
     * they come back from this fragment. Other screens registered on the same action string apply
     * them.
     */
    public final void broadcastContentUpdate(Content content, int action) {
        try {
            isContentUpdating = true;
            Intent intent = new Intent("content_object_update_action");
            intent.putExtra("extra_content_item", content);
            intent.putExtra("extra_content_action", action);
            broadcastManager.sendBroadcast(intent);
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Adapter callback for post changes. Action 1 copies like data and broadcasts it, 5 deletes
     * the row, 6 flags the post, 14 applies translated text, and 41 unbookmarks by broadcasting
     * first and then removing the row locally. Actions 1, 6 and 14 pass the item as a payload for
     * a partial rebind.
     */
    @Override
    public void updateFeedItem(int position, int action, BaseModel<SocialFeedDataModel> model) {
        try {
            if (action == 1) {
                applySocialFeedUpdate(position, model);
                adapter.notifyItemChanged(position, feedItems.get(position));
            } else if (action == 5) {
                onSocialFeedDeleted(position, model);
                // The full redraw follows the notifyItemRemoved already sent in
                // onSocialFeedDeleted.
                adapter.notifyDataSetChanged();
            } else if (action == 6) {
                onSocialFeedFlagged(position, model);
                adapter.notifyItemChanged(position, feedItems.get(position));
            } else if (action == 14) {
                applyFeedImage(position, model);
                adapter.notifyItemChanged(position, feedItems.get(position));
            } else if (action == 41) {
                broadcastSocialFeedUpdate(model.getData(), 41);
                removeSocialFeedItem(position, model);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    public void onTabChanged() {

    }

    @Override
    public void toggleBookmark(int action, int requestCode, boolean isAllTab, SocialFeedDataModel socialFeedDataModel) {

    }

    @Override
    public void onAction(int position, int pos, BaseModel<Comment> comments) {

    }

    public void onCalendarPermissionRequested() {
        PermissionUtils.requestCalendar(this);
    }

    /**
     * Only offset is reset here. The old items stay on screen until the first page arrives and
     * observeFeed clears them, or until an empty result arrives and observeLoadErrors does.
     */
    @Override
    public void onRefresh() {
        offset = 0;
        viewModel.loadFeed(buildRequestParams());
    }

    /**
     * True when the list has at least one item; onRetry, handleLoadingState and onLoadFinished use
     * it to tell an empty screen from a filled one.
     */
    @Override
    public boolean isContentVisible() {
        ArrayList<UnifiedFeed> feedItems = this.feedItems;
        return feedItems != null && !feedItems.isEmpty();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the options menu; onOptionsItemSelected leaves handling
        // to the base class.
        setHasOptionsMenu(true);

    }

    /**
     * Unregisters the receivers that setupViews registered. Broadcasts then stop reaching a
     * fragment whose views are gone, and a later onViewCreated can register the receivers again
     * without duplicate delivery.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (broadcastManager != null && socialFeedReceiver != null) {
                broadcastManager.unregisterReceiver(socialFeedReceiver);
            }
            if (broadcastManager != null && commentEditReceiver != null) {
                broadcastManager.unregisterReceiver(commentEditReceiver);
            }
            if (broadcastManager != null && commentReplyReceiver != null) {
                broadcastManager.unregisterReceiver(commentReplyReceiver);
            }
            if (broadcastManager != null && contentReceiver != null) {
                broadcastManager.unregisterReceiver(contentReceiver);
            }
            if (broadcastManager != null && contentReceiver != null) {
                broadcastManager.unregisterReceiver(interactionReceiver);
            }

        } catch (Exception e) {
            logException(e);
        }

    }

    /**
     * Removes a content item after an unbookmark and shows the empty-bookmark error view once the
     * list is empty. With more than one item, the first row whose content id matches is removed;
     * with exactly one item, that item is removed without checking its id. For example, [A(5),
     * B(7)] with id 7 leaves [A(5)], while [A(5)] with any content leaves an empty list and the
     * empty message.
     */
    public void removeContentItem(int position, Content content) throws Exception {
        try {
            if (feedItems.size() > 0) {
                try {
                    if (feedItems.size() > 1) {
                        for (int i = 0; i < feedItems.size(); i++) {
                            if (feedItems.get(i) != null && feedItems.get(i).getContent() != null
                                    && content.getId() == feedItems.get(i).getContent().getId()) {
                                feedItems.remove(feedItems.get(i));
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else if (feedItems.size() == 1) {
                        feedItems.remove(0);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
            if (feedItems.isEmpty()) {
                handleError(new GeneralException(getActivity().getResources().getString(R.string.empty_bookmark), ErrorDisplayMode.ERROR_VIEW));
            }
        } catch (Exception e) {
            logException(e);
        }

        if (feedItems.isEmpty()) {
            handleError(new GeneralException(getActivity().getResources().getString(R.string.empty_bookmark), ErrorDisplayMode.ERROR_VIEW));
        }
    }

    /**
     * Replaces the content of the row at position and redraws only that row; a position outside
     * the list throws, and the exception is caught and logged.
     */
    public void updateContentItem(int position, Content content) throws Exception {
        try {
            feedItems.get(position).attachContent(content, getActivity());
            adapter.notifyItemChanged(position);
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Same removal rule as removeContentItem, matched by interaction identifier; when the list
     * ends up empty, the paging footer is removed as well.
     */
    public void removeInteractionItem(int position, InteractionDetailsModel detailsModel) {
        try {
            if (feedItems.size() > 0) {
                try {
                    if (feedItems.size() > 1) {
                        for (int i = 0; i < feedItems.size(); i++) {
                            if (feedItems.get(i) != null && feedItems.get(i).getInteractionDetails() != null
                                    && detailsModel.getIdentifier() == feedItems.get(i).getInteractionDetails().getIdentifier()) {
                                feedItems.remove(feedItems.get(i));
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else if (feedItems.size() == 1) {
                        feedItems.remove(0);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
            if (feedItems.isEmpty()) {
                handleError(new GeneralException(getActivity().getResources().getString(R.string.empty_bookmark), ErrorDisplayMode.ERROR_VIEW));
            }
        } catch (Exception e) {
            logException(e);
        }

        if (feedItems.isEmpty()) {
            handleError(new GeneralException(getActivity().getResources().getString(R.string.empty_bookmark), ErrorDisplayMode.ERROR_VIEW));
            adapter.removeLoadingItem();
        }
    }

    /**
     * Same removal rule, matched by post id, and applied only when the model reports data; a model
     * without data leaves the list as it is.
     */
    public final void removeSocialFeedItem(int position, BaseModel<SocialFeedDataModel> model) {
        try {
            if (model.hasData()) {
                if (feedItems.size() > 0) {
                    try {
                        if (feedItems.size() > 1) {
                            SocialFeedDataModel socialFeedDataModel = model.getData();
                            for (int i = 0; i < feedItems.size(); i++) {
                                if (feedItems.get(i) != null && feedItems.get(i).getSocialFeedData() != null) {
                                    if (socialFeedDataModel.getId() == feedItems.get(i).getSocialFeedData().getId()) {
                                        feedItems.remove(feedItems.get(i));
                                        break;
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else if (feedItems.size() == 1) {
                            feedItems.remove(0);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        logException(e);
                    }
                }
                if (feedItems.isEmpty()) {
                    handleError(new GeneralException(getActivity().getResources().getString(R.string.empty_bookmark), ErrorDisplayMode.ERROR_VIEW));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For action 1 only, stores the liked state, marks the post as edited and sets its locked flag
     * from isChecked, then redraws the row with a payload; applySocialFeedUpdate sets locked back
     * to false.
     */
    @Override
    public void toggleLike(int pos, int action, boolean isLiked, boolean isChecked) {
        if (action == 1) {
            feedItems.get(pos).getSocialFeedData().setLiked(isLiked);
            feedItems.get(pos).getSocialFeedData().setEdited(true);
            feedItems.get(pos).getSocialFeedData().setLocked(isChecked);
            adapter.notifyItemChanged(pos, feedItems.get(pos));
        }
    }

    /**
     * The post is broadcast as action 5 before it is removed, so other lists drop it as well while
     * this fragment's receiver finds no match. An empty list afterwards gets a toast-mode error
     * instead of the empty view.
     */
    public final void onSocialFeedDeleted(int pos, BaseModel<SocialFeedDataModel> model) throws Exception {
        if (model.hasData()) {
            broadcastSocialFeedUpdate(feedItems.get(pos).getSocialFeedData(), 5);
            feedItems.remove(pos);
            adapter.notifyItemRemoved(pos);
            if (feedItems.isEmpty()) {
                handleError(new GeneralException(ErrorDisplayMode.ERROR_TOAST));
            }
        }
    }

    /**
     * Marks the post as flagged and broadcasts action 6; the caller redraws the row.
     */
    public final void onSocialFeedFlagged(int pos, BaseModel<SocialFeedDataModel> model) throws Exception {
        if (model.hasData()) {
            feedItems.get(pos).getSocialFeedData().setFlagged(true);
            broadcastSocialFeedUpdate(feedItems.get(pos).getSocialFeedData(), 6);
            Toast.makeText(getActivity(), getString(R.string.post_flagged), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When the returned post is selected and has translated text, the text is copied and rendered
     * and the row's post is marked selected. In every other case, including a null model or null
     * data, the row's post is unselected. For example, selected with the text "Hola" sets and
     * renders "Hola", while selected with empty text unselects.
     */
    public final void applyFeedImage(int position, BaseModel<SocialFeedDataModel> model) {
        if (model != null && model.getData() != null) {
            if (model.getData().isSelected() && !TextUtils.isEmpty(model.getData().getTranslatedText())) {
                feedItems.get(position).getSocialFeedData().setTranslatedText(model.getData().getTranslatedText());
                feedItems.get(position).getSocialFeedData().loadTranslatedText(getActivity(), true);
                feedItems.get(position).getSocialFeedData().setSelected(true);
            } else {
                feedItems.get(position).getSocialFeedData().setSelected(false);
            }
        } else {
            feedItems.get(position).getSocialFeedData().setSelected(false);
        }
    }

    /**
     * Copies the like count, liked state and like visibility from the returned post, unlocks the
     * row's post, marks it edited and broadcasts it as action 1. Liked users are replaced only
     * when the returned list is non-empty: the existing list is cleared and refilled, or a new one
     * is created. An empty or null returned list leaves the old users in place.
     */
    public final void applySocialFeedUpdate(int position, BaseModel<SocialFeedDataModel> model) throws Exception {
        SocialFeedDataModel socialFeedDataModel = model.getData();
        feedItems.get(position).getSocialFeedData().setLikeCount(socialFeedDataModel.getLikeCount());
        feedItems.get(position).getSocialFeedData().setLiked(socialFeedDataModel.isLiked());
        feedItems.get(position).getSocialFeedData().setLikeVisibility(socialFeedDataModel.getLikeVisibility());
        feedItems.get(position).getSocialFeedData().setLocked(false);
        feedItems.get(position).getSocialFeedData().setEdited(true);
        if (socialFeedDataModel.getLikedUsers() != null && !socialFeedDataModel.getLikedUsers().isEmpty()) {
            if (feedItems.get(position).getSocialFeedData().getLikedUsers() != null) {
                feedItems.get(position).getSocialFeedData().getLikedUsers().clear();
            } else {
                feedItems.get(position).getSocialFeedData().setLikedUsers(new ArrayList<>());
            }
            feedItems.get(position).getSocialFeedData().getLikedUsers().addAll(socialFeedDataModel.getLikedUsers());
        }
        broadcastSocialFeedUpdate(feedItems.get(position).getSocialFeedData(), 1);
    }

    /**
     * Dispatches on the request code. Code 2 saves "isPermissionAskedSecondTime" as true, 3 adds
     * pendingCalendarContent to the calendar and 1 shows the download toast. Code 4 turns on trial
     * mode and opens the QR scanner, but only when the host activity is a DashboardActivity.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        try {
            if (requestCode == 2) {
                HubPrefs.saveBooleanPref(getActivity(), "isPermissionAskedSecondTime", true);
            } else if (requestCode == 3) {
                CalendarHelper.addEventToCalendar(getContext(), pendingCalendarContent);
            } else if (requestCode == 1) {
                Utilities.showDownloadToast(getActivity());
            } else if (requestCode == 4) {
                HubPrefs.isTrialMode = true;
                if (getActivity() != null && getActivity() instanceof DashboardActivity)
                    UiHelper.launchQrScanner(getActivity(), ((DashboardActivity) getActivity()).activityResultLauncher);
            }
        } catch (Exception e) {
            logException(e);
        }

    }
}
