/*
 * Shows a paged list of anniversary content items. Users can like an item, post a wish as a
 * comment, and like, reply to, edit, delete or flag an item's first comment, and local broadcasts
 * keep the list in step with other screens. initViews links the RecyclerView and adapter to the
 * contents list, registers the three receivers, and subscribes to the list, like and comment
 * LiveData of three view models. Each listener callback records the tapped position in
 * commentPosition or contentPosition before calling a view model, and the matching observer later
 * reads that position to patch the item and notify the adapter. In search mode the toolbar is
 * hidden, pages come from loadMilestoneContents, and like and comment changes are rebroadcast to
 * every registered receiver.
 */
package app.socialfeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybenex.base.BaseFragment;
import com.cybenex.content.activities.CommentsAndLikesActivity;
import com.cybenex.content.activities.NestedCommentsActivity;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.DeletedComment;
import com.cybenex.content.new_models.Request.CommentRequest;
import com.cybenex.content.new_models.Request.LikeRequest;
import com.cybenex.content.viewmodels.CommentViewModel;
import com.cybenex.content.viewmodels.ContentViewModel2;
import com.cybenex.dashboard.activities.RecognitionCommentsAndLikesActivity;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.network.LoadingState;
import com.cybenex.socialfeed.view.SocialFeedView;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.dialog.ConfirmListener;
import app.dialog.CustomAlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;
import app.comment.edit.EditCommentDialog;
import app.dashboard.ContentAdapter;
import app.dialogs.FlagDialog;
import app.dialogs.WishDialog;
import error.ConfigException;
import error.ErrorDisplayMode;
import app.listeners2.ContentListener;
import app.listeners2.SortListener;
import androidx.recyclerview.widget.DividerItemDecoration;
import app.listeners.ClickThrottle;
import app.listeners.ThrottledClickListener;
import main.R;
import scroll.EndlessScrollListener;
import app.prefs.HubPrefs;
import app.presenter.ActivityViewModelFactory;
import statusbar.StatusBarColorHelper;
import app.date.ToolbarStyleHelper;
import app.content4.ContentKind;
import app.viewmodel2.ContentListViewModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own listener for the adapter, swipe refresh, wish sheet, comment menu, flag dialog
 * and delete confirmation, so every user action comes back into this class.
 */
public class AnniversaryFragment extends BaseFragment<ContentListViewModel>
        implements ContentListener,
        SwipeRefreshLayout.OnRefreshListener,
        WishDialog.WishListener,
        SortListener,
        FlagDialog.FlagListener,
        ConfirmListener {
    /**
     * Built in initViews from the contents list; later code changes that list and then notifies
     * this adapter.
     */
    public ContentAdapter adapter;
    /**
     * Zero-based page of the latest request; onLoadMore adds one before loading and onRefresh
     * resets it to 0. Example: after two scroll-to-end loads it is 2.
     */
    public int pageIndex = 0;
    /**
     * Receivers change it on the io scheduler and then notify the adapter on the main thread;
     * observers change it directly on the main thread.
     */
    public ArrayList<Content> contents;
    public LocalBroadcastManager localBroadcastManager;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Position of the item the latest adapter callback came from. The comment, delete, flag and
     * menu handlers read it to find the item whose first comment they act on.
     */
    public int commentPosition;
    /**
     * Set only for the like and wish actions; the like and reply observers read it to find which
     * item a server result belongs to.
     */
    public int contentPosition;

    public ContentViewModel2 recognitionViewModel;
    public CommentViewModel commentViewModel;
    /**
     * Wish bottom sheet opened by action 2; null until the first one is shown, and dismissed when
     * the posted reply arrives.
     */
    public WishDialog likesSheet;
    /**
     * Read from the arguments in onCreate. It switches loading to loadMilestoneContents, hides the
     * toolbar and turns on the rebroadcasting of likes and comment changes.
     */
    public boolean isFromSearch;
    public String searchText;
    public int milestoneType;
    /**
     * When set in search mode, the next page delivered clears the list before appending, so new
     * results replace the old ones instead of extending them.
     */
    public boolean isReloadPending;

    /**
     * Registered in initViews for the content update, comment edited and reply update actions; all
     * three go to handleCommentEdited.
     */
    public BroadcastReceiver commentEditedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleCommentEdited(intent);
        }
    };
    /**
     * Registered only for content_object_update_action and acts only on action 9. It copies the
     * liked flag, like count, viewed flag and liked users into the item with the same id.
     */
    public BroadcastReceiver contentUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 when the extra is missing, which matches no branch below.
            final int action = intent.getIntExtra("extra_content_action", -1);
            // A single-element array lets the anonymous Action store the found position and the
            // observer read it afterwards, since captured locals must be effectively final.
            final int[] index = new int[1];
            // The list scan runs on the io scheduler and the adapter call on the main thread,
            // because RecyclerView must be notified from the UI thread.
            Completable.fromAction(new Action() {
                        @Override
                        public void run() throws Exception {
                            try {
                                // 9: like state of a content item changed
                                if (action == 9 && contents != null && !contents.isEmpty()) {
                                    Content content = intent.getParcelableExtra("extra_content_item");
                                    if (content != null) {
                                        for (int i = 0; i < contents.size(); i++) {
                                            // Items are matched by id, not by position, because
                                            // the broadcast may come from another list whose order
                                            // differs.
                                            if (contents.get(i) != null && content.getId() == contents.get(i).getId()) {
                                                index[0] = i;
                                                contents.get(i).setLiked(content.isLiked());
                                                contents.get(i).setLikeCount(content.getLikeCount());
                                                contents.get(i).setViewed(content.isViewed());
                                                contents.get(i).setLikedUsers(content.getLikedUsers());
                                                // Called after all four fields are copied, so it
                                                // sees the updated like state.
                                                contents.get(i).refresh();
                                                break;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                logException(e);
                            }

                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                            try {
                                if (action == 9 && index[0] >= 0) {
                                    // Passes the changed item as the payload of notifyItemChanged
                                    // for that row.
                                    adapter.notifyItemChanged(index[0], contents.get(index[0]));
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
     * Registered only for action_comment_edited. It copies the comment count, and the comment list
     * when one is sent, into the item with the given content id.
     */
    public BroadcastReceiver commentCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final int[] index = new int[1];
            Completable.fromAction(new Action() {
                        @Override
                        public void run() throws Exception {
                            try {
                                int contentId = intent.getIntExtra("extra_content_id", -1);
                                int commentId = intent.getIntExtra("action_comment_edited", -1);
                                // The count is taken from the extra as given. sendCommentEdited
                                // sends the count but no list, so comments is null here for
                                // those broadcasts and the item's own list is kept.
                                int commentCount = intent.getIntExtra("extra_comment_count", 0);
                                ArrayList<Comment> comments = intent.getParcelableArrayListExtra("extra_comment_list");
                                Utilities.e("List CommentCount", String.valueOf(commentCount));
                                if (contents != null && !contents.isEmpty()) {
                                    for (int i = 0; i < contents.size(); i++) {
                                        Content content = contents.get(i);
                                        if (content != null && contentId == content.getId()) {
                                            // Example: an intent with extra_content_id 42 and
                                            // extra_comment_count 5 sets the item with id 42 to 5
                                            // comments; if the count extra is missing, the count
                                            // becomes 0.
                                            content.setCommentCount(commentCount);
                                            if (comments != null) {
                                                content.setComments(comments);
                                            }
                                            content.refresh();
                                            index[0] = i;
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                logException(e);
                            }

                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                            // Runs on the main thread after the scan, using the position the scan
                            // stored in index[0].
                            adapter.notifyItemChanged(index[0]);
                        }

                        @Override
                        public void onError(Throwable e) {
                            logException(e);
                        }
                    });

        }
    };
    /**
     * Set by onWishSubmit and cleared by the reply observer, so a reply result is treated as a new
     * wish only after a wish was posted.
     */
    public boolean isPostingComment = false;
    /**
     * Set before likeComment in onCommentReplied; tells the reply observer to copy like state into
     * the first comment instead of inserting a comment.
     */
    public boolean isLikingComment = false;
    /**
     * Taken from the content's canComment permission when a comment callback arrives; gates the
     * Edit menu action.
     */
    public boolean canEditComment = false;

    /**
     * Only the search menu item opens the search screen; the home item and any other id do
     * nothing. The bundle asks for anniversary milestones in search mode, and the shared element
     * list is left empty.
     */
    private void openSearch(MenuItem item) {
        if (item.getItemId() != android.R.id.home && item.getItemId() == R.id.action_search) {
            ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();

            Bundle bundle = new Bundle();
            bundle.putInt("milestone_type", DeepLinkHandler.CelebrationType.Anniversary.getValue());
            bundle.putBoolean("IS_FROM_SEARCH", true);
            SearchFragment2 searchFragment = SearchFragment2.newInstance(bundle);
            transitionListener.onTransitionRequested(searchFragment, sharedElements);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routed through ClickThrottle, and true is returned for every item, marking it as
        // handled.
        ClickThrottle.getInstance().runThrottled(() -> openSearch(item));
        return true;
    }

    public static AnniversaryFragment newInstance() {
        return new AnniversaryFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_anniversary;
    }

    @Override
    public Class<ContentListViewModel> getViewModelClass() {
        return ContentListViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public void onRetry() {
        onRefresh();
    }

    /**
     * Patches the list in place for one of three intent shapes, tested in order. The first is the
     * action_comment_edited action with a comment list; the second is an int extra named
     * action_comment_edited equal to 33; anything else is treated as a reply update carrying a
     * main comment.
     */
    public final void handleCommentEdited(Intent intent) {
        final int[] index = {0};
        Completable.fromAction(new Action() {
                    @Override
                    public void run() throws Exception {
                        try {
                            // Read before the branch test. The first branch takes every intent
                            // whose action is action_comment_edited, so the value 33 is acted on
                            // only for the content update and reply update actions.
                            int actionCommentEdited = intent.getIntExtra("action_comment_edited", -1);
                            if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase("action_comment_edited")) {
                                ArrayList<Comment> comments = intent.getParcelableArrayListExtra("extra_comment_list");
                                if (comments != null && comments.size() > 0) {
                                    // Only the first comment of the list is used, and it is
                                    // matched against the first comment of each item.
                                    Comment comment = comments.get(0);
                                    if (comment != null) {
                                        comment.refresh();
                                        // refreshDisplay needs the activity; if the fragment is
                                        // detached, requireActivity throws and the catch below
                                        // logs it.
                                        comment.refreshDisplay(requireActivity(), true);
                                    }
                                    if (contents != null) {
                                        for (int i = 0; i < contents.size(); i++) {
                                            if (contents.get(i).getComments().size() > 0) {
                                                if (contents.get(i).getComments().get(0).getCommentId() == comment.getCommentId()) {
                                                    contents.get(i).getComments().set(0, comment);
                                                    index[0] = i;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (actionCommentEdited == 33) {
                                // 33: a comment was deleted
                                Comment deletedComment = intent.getParcelableExtra("extra_main_comment");
                                boolean removed = false;
                                // Unlike the other branches, this one searches every comment of
                                // each item, so a deleted comment is found even when it is not the
                                // item's first one.
                                for (int i = 0; i < contents.size(); i++) {
                                    if (deletedComment != null && contents.get(i).getComments().size() > 0) {
                                        for (int j = 0; j < contents.get(i).getComments().size(); j++) {
                                            if (contents.get(i).getComments().get(j).getCommentId() == deletedComment.getCommentId()) {
                                                contents.get(i).getComments().remove(j);
                                                index[0] = i;
                                                // Example: if an item with a comment count of 3
                                                // loses its second comment, the matched comment is
                                                // removed and the count drops to 2.
                                                contents.get(i).setCommentCount(contents.get(i).getCommentCount() - 1);
                                                removed = true;
                                                break;
                                            }
                                        }
                                        // The outer loop stops at the item where the deleted id
                                        // was found.
                                        if (removed) {
                                            break;
                                        }
                                    }
                                }
                            } else {
                                // Reply updates replace the first comment of the item whose first
                                // comment has the main comment's id.
                                int parentCommentId = intent.getIntExtra("extra_main_comment_id", -1);
                                int parentCommentcount = intent.getIntExtra("extra_comment_count", 0);
                                ArrayList<Comment> comments = intent.getParcelableArrayListExtra("extra_comment_list");
                                Comment mainComment = intent.getParcelableExtra("extra_main_comment");
                                if (mainComment != null) {
                                    mainComment.refresh();
                                    mainComment.refreshDisplay(requireActivity(), true);
                                    if (contents != null) {
                                        for (int i = 0; i < contents.size(); i++) {
                                            if (contents.get(i).getComments() != null && contents.get(i).getComments().size() > 0) {
                                                if (contents.get(i).getComments().get(0).getCommentId() == mainComment.getCommentId()) {
                                                    index[0] = i;
                                                    contents.get(i).getComments().set(0, mainComment);

                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            logException(e);
                        }

                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        try {
                            // Notifies the row position stored by whichever branch matched.
                            adapter.notifyItemChanged(index[0]);
                        } catch (Exception e) {
                            Utilities.Log(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        logException(e);
                    }
                });

    }

    /**
     * Reads rootView, so it must run after the base view is inflated. It registers the receivers,
     * builds the list, starts the first load and subscribes every observer.
     */
    public final void initViews() throws Exception {
        localBroadcastManager = LocalBroadcastManager.getInstance(requireActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("content_object_update_action");
        intentFilter.addAction("action_comment_edited");
        intentFilter.addAction("action_comment_reply_update");
        // Registered here and unregistered in onDestroyView, so each created view holds one
        // registration.
        localBroadcastManager.registerReceiver(commentCountReceiver, new IntentFilter("action_comment_edited"));
        // avoid a duplicate registration
        localBroadcastManager.unregisterReceiver(commentEditedReceiver);
        // This filter includes "content_object_update_action", and it is registered for
        // commentEditedReceiver. contentUpdateReceiver is registered for that action as well, so
        // the like sync with action 9 reaches this fragment through it.
        localBroadcastManager.registerReceiver(commentEditedReceiver, intentFilter);
        localBroadcastManager.registerReceiver(contentUpdateReceiver, new IntentFilter("content_object_update_action"));
        RelativeLayout rlMain = rootView.findViewById(R.id.rlMain);
        // ContentViewModel2 is scoped to this fragment with the default factory, while
        // CommentViewModel is built by ActivityViewModelFactory from the application and the
        // activity.
        recognitionViewModel = ViewModelProviders.of(this).get(ContentViewModel2.class);
        commentViewModel = ViewModelProviders.of(this, new ActivityViewModelFactory(requireActivity().getApplication(), requireActivity())).get(CommentViewModel.class);
        // A fresh list each time the view is created; it is handed to the adapter below, and later
        // code changes it and then notifies the adapter.
        contents = new ArrayList<>();

        recyclerView = rootView.findViewById(R.id.rvAnniversary);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        adapter = new ContentAdapter(contents, true, this);
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(requireActivity(), LinearLayoutManager.VERTICAL);
        dividerDecoration.setDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.divider_socialfeed_item));
        recyclerView.addItemDecoration(dividerDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Search mode starts with an error view titled by getSearchTitle instead of a request;
        // otherwise page 0 is loaded.
        if (isFromSearch) {
            handleError(new ConfigException(getSearchTitle(), ErrorDisplayMode.ERROR_VIEW));
        } else {
            viewModel.loadContents(pageIndex);
        }

        swipeRefreshLayout.setOnRefreshListener(this);
        // Swipe refresh is turned off while a page loads, which keeps onRefresh from clearing the
        // list and resetting pageIndex during that load; hasMore asks the view model whether
        // another page exists.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Example: with pageIndex 0, the first load-more requests page 1; search mode uses
                // the same counter with the current searchText and milestoneType.
                pageIndex += 1;
                if (isFromSearch) {
                    viewModel.loadMilestoneContents(pageIndex, searchText, milestoneType);
                } else {
                    viewModel.loadContents(pageIndex);
                }
            }

            @Override
            public void onLoadStarted() {
                swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onLoadFinished() {
                swipeRefreshLayout.setEnabled(true);
            }

            @Override
            public boolean hasMore() {
                return viewModel.hasNextPage();
            }

            @Override
            public void onScrollStarted() {
                // Handle scroll start if needed
            }

            @Override
            public void onScrollStopped() {
                // Handle scroll stop if needed
            }
        });

        // Each observer is tied to the view lifecycle owner, so it stops when the view is
        // destroyed and is added again by the next initViews.
        observeLoadingState();
        observeCommentLoadingState();
        observeContents();
        observeListErrors();
        observeContentUpdates();
        observeUpdateErrors();
        observeCommentUpdates();
        observeErrors();
        observeDeletedComments();
        observeFlagResult();
        // The refresh spinner takes the toolbar foreground and background colours.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeColors(getToolbarForegroundColor());
            swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getToolbarBackgroundColor());
        }
    }

    /**
     * Handles reply results from CommentViewModel for both a new wish and a comment like; the two
     * flags tell them apart.
     */
    public final void observeCommentUpdates() {
        commentViewModel.getReplyLiveData().observe(getViewLifecycleOwner(), new Observer<Comment>() {
            @Override
            public void onChanged(Comment comment) {


                // Captured before the flags are cleared, for the rebroadcast at the end.
                Content contentObject = contents.get(contentPosition);
                if (isPostingComment) {
                    // The success message names the item's first recognised user.
                    Toast.makeText(requireContext(), requireContext().getResources().getString(R.string.anniversary_wish_success_msg, contents.get(contentPosition).getRecognizedUsers().get(0).getFirstName()), Toast.LENGTH_SHORT).show();
                    contents.get(contentPosition).setCommentCount(comment.getCommentCount());
                    // After a wish from action 2, commentPosition and contentPosition hold the
                    // same position, so these lines update one item; the new comment goes in at
                    // index 0, the comment the other handlers act on.
                    contents.get(commentPosition).setCommentCount(comment.getCommentCount());
                    contents.get(commentPosition).getComments().add(0, comment);
                    contents.get(commentPosition).refresh();
                }
                isPostingComment = false;
                if (isLikingComment) {
                    // Only the liked flag and like count are copied into the existing first
                    // comment; its other fields are kept.
                    Comment likeComment = contents.get(commentPosition).getComments().get(0);
                    likeComment.setLiked(comment.isLiked());
                    likeComment.setLikeCount(comment.getLikeCount());
                    contents.get(commentPosition).getComments().set(0, likeComment);
                    adapter.notifyItemChanged(commentPosition);
                    isLikingComment = false;
                } else {
                    adapter.notifyItemChanged(commentPosition);
                }
                if (likesSheet != null) {
                    likesSheet.dismiss();
                }

                // In search mode the new count is broadcast under action_comment_edited; an
                // exception from sendCommentEdited is only printed.
                if (isFromSearch) {
                    try {
                        sendCommentEdited(contentObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Comment request failures go to the base error handling.
     */
    public final void observeErrors() {
        commentViewModel.getErrorLiveData().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                handleError(throwable);
            }
        });
    }

    /**
     * Each delivered page is appended, not replaced. The trailing loading item is removed first
     * and added back only when another page exists, so it stays the last row.
     */
    public final void observeContents() {
        viewModel.getContents().observe(getViewLifecycleOwner(), contents -> {
            try {
                // In search mode with a reload pending, the old results are cleared once and the
                // flag is reset before appending.
                if (isFromSearch && isReloadPending) {
                    isReloadPending = false;
                    if (AnniversaryFragment.this.contents != null) {
                        AnniversaryFragment.this.contents.clear();
                    }
                }
                // Any delivered page stops the pull-to-refresh spinner.
                swipeRefreshLayout.setRefreshing(false);
                adapter.removeLoadingItem();
                AnniversaryFragment.this.contents.addAll(contents);
                if (viewModel.hasNextPage()) {
                    adapter.addLoadingItem();
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                logException(e);
            }
        });
    }

    /**
     * Dispatches adapter actions: 1 toggles the like, 6 and 7 open the recognition
     * comments-and-likes screen with extra_is_for_comment true and false, and 2 opens the wish
     * sheet. commentPosition is recorded for every action, contentPosition only for 1 and 2.
     */
    @Override
    public void onItemUpdated(int action, Object object, int position) {

        try {
            commentPosition = position;
            Content contentObject = (Content) object;
            if (action == 1) {
                contentPosition = position;
                recognitionViewModel.toggleLike(contentObject);
            } else if (action == 6) {
                try {
                    // Nothing opens when both the users area and the action area of the item are
                    // hidden.
                    if (contentObject.getUsersVisibility() == View.GONE && contentObject.getActionVisibility() == View.GONE) {

                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("extra_id", contentObject.getId());
                        bundle.putBoolean("extra_is_for_comment", true);
                        bundle.putBoolean("extra_can_comment", contentObject.getPermissions().getCanComment());
                        bundle.putBoolean("extra_can_like", contentObject.getPermissions().getCanLike());
                        bundle.putBoolean("extra_can_view_comment", true);
                        bundle.putBoolean("extra_is_liked", contentObject.isLiked());
                        bundle.putString("extra_from", CommentsAndLikesActivity.Source.CONTENT.name());
                        bundle.putString("extra_label", contentObject.getTitle());
                        // Takes the first recognised user; if the item has none, the exception is
                        // logged by the catch below.
                        bundle.putParcelable("extra_user", contentObject.getRecognizedUsers().get(0));
                        bundle.putInt("extra_toolbar_color", getResources().getColor(R.color.anniversary));
                        bundle.putString("extra_recognized_date", contentObject.getRecognizedDate());
                        bundle.putParcelable("extra_content", contentObject);
                        bundle.putInt("CONTENT_TYPE", 2);
                        RecognitionCommentsAndLikesActivity.start(requireActivity(), bundle);
                    }
                } catch (Exception e) {
                    logException(e);
                }

            } else if (action == 7) {
                try {
                    // Nothing opens when the user cannot like the item and its action area is
                    // hidden.
                    if (!contentObject.getPermissions().getCanLike() && contentObject.getActionVisibility() == View.GONE) {

                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("extra_id", contentObject.getId());
                        bundle.putBoolean("extra_is_for_comment", false);
                        bundle.putBoolean("extra_can_comment", contentObject.getPermissions().getCanComment());
                        bundle.putBoolean("extra_can_like", contentObject.getPermissions().getCanLike());
                        bundle.putBoolean("extra_can_view_comment", true);
                        bundle.putBoolean("extra_is_liked", contentObject.isLiked());
                        bundle.putString("extra_from", CommentsAndLikesActivity.Source.CONTENT.name());
                        bundle.putString("extra_label", contentObject.getTitle());
                        bundle.putParcelable("extra_user", contentObject.getRecognizedUsers().get(0));
                        bundle.putInt("extra_toolbar_color", getResources().getColor(R.color.anniversary));
                        bundle.putString("extra_recognized_date", contentObject.getRecognizedDate());
                        bundle.putParcelable("extra_content", contentObject);
                        bundle.putInt("CONTENT_TYPE", 2);
                        RecognitionCommentsAndLikesActivity.start(requireActivity(), bundle);
                    }

                } catch (Exception e) {
                    logException(e);
                }

            } else if (action == 2) {
                try {
                    contentPosition = position;
                    // Kept in likesSheet so the comment loading state can drive its progress and
                    // the reply observer can dismiss it.
                    likesSheet = WishDialog.newInstance(contentObject.getRecognizedUsers().get(0));
                    likesSheet.setListener(this);
                    likesSheet.show(requireActivity().getSupportFragmentManager(), WishDialog.class.getName());
                } catch (Exception e) {
                    logException(e);
                }

            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onContentShared(Content contentObject) {

    }

    @Override
    public void onContentDeleted(Content contentObject) {

    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    /**
     * Styles the toolbar for this screen. The anniversary title and colour are the defaults,
     * replaced by the app_toolbar_* values from ToolbarStyleHelper when present; the toolbar is
     * then hidden in search mode and set as the support action bar.
     */
    @Override
    public void refreshContent() {
        RelativeLayout rlInteractionDetails = (RelativeLayout) toolbar.findViewById(widgets.R.id.rlInteractionDetails);
        TextView tvTitle = (TextView) toolbar.findViewById(widgets.R.id.tvTitle);
        ImageView ivImage = (ImageView) toolbar.findViewById(widgets.R.id.ivImage);
        ImageView btnBack = (ImageView) toolbar.findViewById(widgets.R.id.ivBack);
        rlInteractionDetails.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.anniversary_title));
        toolbar.setBackgroundColor(getResources().getColor(R.color.anniversary));
        rlInteractionDetails.setBackgroundColor(getResources().getColor(R.color.anniversary));
        HashMap<String, String> styleMap = ToolbarStyleHelper.loadStyleValues(requireContext());
        if (styleMap != null && styleMap.containsKey("app_toolbar_background_color")) {
            // Color.parseColor throws IllegalArgumentException for a value it cannot parse.
            rlInteractionDetails.setBackgroundColor(Color.parseColor(styleMap.get("app_toolbar_background_color")));
            toolbar.setBackgroundColor(Color.parseColor(styleMap.get("app_toolbar_background_color")));
        }

        if (styleMap != null && styleMap.containsKey("app_toolbar_foreground_color")) {
            tvTitle.setTextColor(Color.parseColor(styleMap.get("app_toolbar_foreground_color")));
        }
        ivImage.setVisibility(View.GONE);
        btnBack.setColorFilter(getToolbarForegroundColor());
        // Back is wrapped in ThrottledClickListener and calls the activity's back handling.
        btnBack.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().onBackPressed();
            }
        }));
        // Runs 10 ms later on the current thread's looper, after the updateStatusBarColor call
        // below. SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, hence the version check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((AppCompatActivity) requireContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                updateStatusBarColor();
            }
        }, 10);
        if (isFromSearch) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }

        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            updateStatusBarColor();
        }
    }

    /**
     * Applies the server's like result to the item at contentPosition, collapses it with
     * setShowFull(false) and redraws it. In search mode the result is broadcast with action 9, so
     * contentUpdateReceiver copies it in every registered list, this one included.
     */
    public final void observeContentUpdates() throws Exception {
        recognitionViewModel.getLikeResult().observe(getViewLifecycleOwner(), new Observer<Content>() {
            @Override
            public void onChanged(Content content) {
                try {
                    contents.get(contentPosition).setLiked(content.isLiked());
                    contents.get(contentPosition).setLikeCount(content.getLikeCount());
                    contents.get(contentPosition).setLikedUsers(content.getLikedUsers());
                    contents.get(contentPosition).setShowFull(false);
                    contents.get(contentPosition).refresh();
                    adapter.notifyItemChanged(contentPosition);
                    if (isFromSearch) {
                        sendContentUpdate(content, 9);
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    public final void observeListErrors() {
        viewModel.getErrors().observe(getViewLifecycleOwner(), throwable -> {
            handleError(throwable);
        });
    }

    /**
     * On a like failure the error is shown, and the item at contentPosition is collapsed and
     * redrawn without changing its like fields.
     */
    public final void observeUpdateErrors() throws Exception {
        recognitionViewModel.getErrors().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                handleError(throwable);
                contents.get(contentPosition).setShowFull(false);
                adapter.notifyItemChanged(contentPosition);
            }
        });
    }

    /**
     * Marks a wish as in progress and posts the text as a non-admin comment on the item at
     * contentPosition, which was set when the sheet opened; the result comes back through
     * getReplyLiveData.
     */
    @Override
    public void onWishSubmit(String wishText) throws Exception {
        isPostingComment = true;
        CommentRequest commentRequest = new CommentRequest();
        commentRequest.setPostedAsAdmin(false);
        commentRequest.setComment(wishText);
        commentViewModel.createComment(contents.get(contentPosition).getId(), commentRequest);
    }

    @Override
    public void onCancel() {

    }

    /**
     * Removes the first comment and lowers the count only if its id matches the deleted one; the
     * whole list is redrawn and the count broadcast in either case.
     */
    public final void observeDeletedComments() {
        commentViewModel.getDeletedLiveData().observe(getViewLifecycleOwner(), new Observer<DeletedComment>() {
            @Override
            public void onChanged(DeletedComment deletedComment) {
                try {
                    if (deletedComment.getCommentId() == contents.get(commentPosition).getComments().get(0).getCommentId()) {
                        contents.get(commentPosition).getComments().remove(0);
                        contents.get(commentPosition).setCommentCount(contents.get(commentPosition).getCommentCount() - 1);
                    }
                    adapter.notifyDataSetChanged();
                    // This fragment's own commentCountReceiver also receives this broadcast and
                    // sets the same count again.
                    sendCommentEdited(contents.get(commentPosition));
                } catch (Exception e) {
                    logException(e);
                }

            }
        });
    }

    /**
     * A flag result updates the flagged state of the first comment of the item at commentPosition
     * and broadcasts that item's comment count.
     */
    public final void observeFlagResult() {
        commentViewModel.getUpdatedCommentLiveData().observe(getViewLifecycleOwner(), new Observer<Comment>() {
            @Override
            public void onChanged(Comment comment) {
                Toast.makeText(requireActivity(), requireContext().getResources().getString(R.string.success_flag_comment), Toast.LENGTH_SHORT).show();
                contents.get(commentPosition).getComments().get(0).setFlagged(comment.isFlagged());
                try {
                    sendCommentEdited(contents.get(commentPosition));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onPermissionGranted() {

    }

    /**
     * Menu choices arrive as Sort values holding MenuAction ordinals; every choice acts on the
     * first comment of the item at commentPosition.
     */
    @Override
    public void onSortChanged(Sort sort, int position) {
        if (sort.getSortValue() == SocialFeedView.MenuAction.EDIT.ordinal()) {
            // canEditComment comes from the content's comment permission, not from the comment
            // itself.
            if (canEditComment) {
                Bundle bundle = new Bundle();
                bundle.putInt("content_id", contents.get(commentPosition).getId());
                bundle.putParcelable("parent_comment", contents.get(commentPosition).getComments().get(0));
                bundle.putString("navigated_from", "parent_comment");
                bundle.putInt("CONTENT_TYPE", contents.get(commentPosition).getType());
                UiHelper.hideKeyboard(requireActivity());
                EditCommentDialog commentDialog = EditCommentDialog.newInstance(bundle);
                commentDialog.show(requireActivity().getSupportFragmentManager(), EditCommentDialog.class.getName());
            } else {
                Toast.makeText(requireActivity(), requireActivity().getString(R.string.editing_has_disable), Toast.LENGTH_SHORT).show();
            }
        } else if (sort.getSortValue() == SocialFeedView.MenuAction.DELETE.ordinal()) {
            // This fragment is the ConfirmListener, so confirming calls onConfirm, which asks the
            // view model to delete the comment.
            CustomAlertDialog dialog = new CustomAlertDialog(requireActivity(), requireContext().getResources().getString(R.string.delete), requireContext().getString(R.string.want_to_delete_comment), this);
            dialog.show();
        } else if (sort.getSortValue() == SocialFeedView.MenuAction.FLAG.ordinal()) {
            // Opens the flag dialog unless isFlagged is true for the content item; the submitted
            // reason goes to onFlagSubmitted.
            if (!contents.get(commentPosition).isFlagged()) {
                FlagDialog flagDialog = FlagDialog.newInstance(ContentKind.COMMENT);
                flagDialog.show(requireActivity().getSupportFragmentManager(), FlagDialog.class.getName());
                flagDialog.setListener(this::onFlagSubmitted);
            } else {
                Toast.makeText(requireActivity(), requireActivity().getString(R.string.comment_already_flagged), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Broadcasts a content item and an action code under content_object_update_action. Both
     * contentUpdateReceiver and commentEditedReceiver in every registered fragment receive it, and
     * a failure here is logged, not thrown.
     */
    public final void sendContentUpdate(Content content, int action) {
        try {
            Intent intent = new Intent("content_object_update_action");
            intent.putExtra("extra_content_item", content);
            intent.putExtra("extra_content_action", action);
            localBroadcastManager.sendBroadcast(intent);
        } catch (Exception e) {
            logException(e);
        }
    }

    public final void sendCommentEdited(Content content) throws Exception {
        Intent intent = new Intent("action_comment_edited");
        // This broadcast carries no comment list, so commentCountReceiver keeps the item's
        // comments.
        intent.putExtra("extra_comment_count", Integer.valueOf(content.getCommentCount()));
        // Receivers match items by this id, not by position.
        intent.putExtra("extra_content_id", content.getId());
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void onFlagSubmitted(String flagReason) throws Exception {
        // Flags the first comment of the item at commentPosition with the chosen reason; the
        // result arrives through getUpdatedCommentLiveData.
        commentViewModel.flagComment(contents.get(commentPosition).getComments().get(0).getCommentId(), flagReason, 2);
    }

    /**
     * True when at least one item is loaded; updatePagingState uses it to decide whether to show
     * the full-screen loader.
     */
    @Override
    public boolean isContentVisible() {
        try {
            return contents != null && !contents.isEmpty();
        } catch (Exception e) {
            logException(e);
        }
        return false;
    }

    /**
     * Also reached through onRetry. It resets to page 0 and redraws an empty list before
     * reloading; in search mode nothing is requested while searchText is empty, so the list stays
     * empty.
     */
    @Override
    public void onRefresh() {
        try {
            pageIndex = 0;
            contents.clear();
            adapter.notifyDataSetChanged();
            if (isFromSearch) {
                if (!TextUtils.isEmpty(searchText)) {
                    viewModel.loadMilestoneContents(pageIndex, searchText, milestoneType);
                }
            } else {
                viewModel.loadContents(pageIndex);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Opens the reply thread for one comment with reply_id 0. The poster image comes from the
     * first recognised user, and the poster name joins the creator's first and last names with a
     * space.
     */
    public final void private_openNestedComments(Content object, Comment commentObject, int commentPosition) {
        try {
            UiHelper.hideKeyboard(requireActivity());
            Bundle bundle = new Bundle();
            Content selectedPostObject = object;
            bundle.putInt("content_id", selectedPostObject.getId());
            bundle.putInt("comment_id", commentObject.getCommentId());
            bundle.putInt("reply_id", 0);
            bundle.putString("comment_title", selectedPostObject.getTitle());
            bundle.putBoolean("extra_can_comment", selectedPostObject.getPermissions().getCanComment());
            bundle.putBoolean("extra_can_like", selectedPostObject.getPermissions().getCanLike());
            bundle.putBoolean("extra_can_view_comment", true);
            bundle.putString("navigated_from", "onLoadMoreComment");
            bundle.putString("comment_text", commentObject.getComment());
            bundle.putString("posted_user_image", selectedPostObject.getRecognizedUsers().get(0).getIdentifier());
            bundle.putString("posted_user_name", selectedPostObject.getCreatedBy().getFirstName() + " " +
                    selectedPostObject.getCreatedBy().getLastName());
            bundle.putInt("CONTENT_TYPE", 2);
            bundle.putParcelable("extra_content", selectedPostObject);
            bundle.putParcelable("extra_main_comment", commentObject);
            NestedCommentsActivity.launch(requireActivity(), bundle);
        } catch (Exception exception) {
            Utilities.Log(exception);
        }
    }

    /**
     * Opens the list of users who reacted to a comment; commentType 35 selects parent_comment and
     * any other value child_comment, and the only call in this class passes 35.
     */
    public void private_openCommentLikes(int commentType, int position, Content object, Comment commentObject) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("argument_id", object.getId());
            bundle.putInt("comment_id", commentObject.getCommentId());
            bundle.putString("navigated_from", commentType == 35 ? "parent_comment" : "child_comment");
            bundle.putInt("extra_milestone_type", 35);
            bundle.putBoolean("extra_is_liked", object.isLiked());
            bundle.putParcelable("extra_content", null);
            bundle.putInt("extra_id", object.getId());
            bundle.putBoolean("extra_is_for_comment", false);
            bundle.putBoolean("extra_can_comment", false);
            bundle.putBoolean("extra_can_like", object.getPermissions().getCanLike());
            bundle.putBoolean("extra_can_view_comment", false);
            bundle.putString("extra_from", CommentsAndLikesActivity.Source.CONTENT.name());
            bundle.putInt("CONTENT_TYPE", 2);
            bundle.putString("extra_label", requireContext().getResources().getString(R.string.people_who_reacted));
            CommentsAndLikesActivity.start(requireActivity(), bundle);
        } catch (Exception exception) {
            Utilities.Log(exception);
        }
    }

    /**
     * Records the position and the edit permission, then dispatches on the method name. Unknown
     * names do nothing, and any exception is dropped without logging.
     */
    @Override
    public void onCommentReplied(Comment commentObject, String methodName, Object
            object, int position) {
        try {
            Content selectedPostObject = (Content) object;
            canEditComment = selectedPostObject.getPermissions().getCanComment();
            commentPosition = position;
            if (methodName.equals("onReplyParentComment")) {
                private_openNestedComments(selectedPostObject, commentObject, position);
            } else if (methodName.equals("onLikeCountComment")) {
                private_openCommentLikes(35, position, selectedPostObject, commentObject);
            } else if (methodName.equals("onLikeParentComment")) {
                // The request asks for the opposite of the comment's current like state; the
                // result returns through getReplyLiveData, and isLikingComment routes it.
                isLikingComment = true;
                LikeRequest likeRequest = new LikeRequest();
                likeRequest.setLike(!commentObject.isLiked());
                commentViewModel.likeComment(commentObject, selectedPostObject.getId(), commentObject.getCommentId(), likeRequest);
            } else if (methodName.equals("onCommentProfileClick")) {
                // Opens the author of the item's first comment, not of commentObject.
                UiHelper.openUserDetails(requireContext(), selectedPostObject.getComments().get(0).getCommentedBy().getId(), false);
            } else if (methodName.equals("onMenuParentComment")) {
                showCommentMenu(commentObject, position);
            }
        } catch (Exception e) {

        }
    }

    /**
     * A comment by the current user gets Delete then Edit, and any other comment gets Flag.
     * setPosition carries each entry's drawable resource, and the sheet reports the choice to
     * onSortChanged.
     */
    public final void showCommentMenu(Comment comment, int position) throws Exception {
        try {

            ArrayList<Sort> arrayList = new ArrayList<>();
            // Ownership is decided by comparing the comment author's id with the user id loaded
            // from HubPrefs.
            if (comment.getCommentedBy().getId() == HubPrefs.loadUserId(requireContext())) {
                Sort sort = new Sort();
                sort.setSortValue(SocialFeedView.MenuAction.DELETE.ordinal());
                sort.setSortText(getResources().getString(R.string.delete));
                sort.setPosition(R.drawable.ic_delete_post);

                Sort editSort = new Sort();
                editSort.setSortValue(SocialFeedView.MenuAction.EDIT.ordinal());
                editSort.setSortText(getResources().getString(R.string.edit));
                editSort.setPosition(R.drawable.ic_edit_post);

                arrayList.add(sort);
                arrayList.add(editSort);
            } else {
                Sort sort = new Sort();
                sort.setSortValue(SocialFeedView.MenuAction.FLAG.ordinal());
                sort.setSortText(getResources().getString(R.string.flag_comment));
                sort.setPosition(R.drawable.ic_flag_post);
                arrayList.add(sort);
            }


            SortBottomSheet sortBottomSheet = SortBottomSheet.newInstance(arrayList);
            sortBottomSheet.show(requireActivity().getSupportFragmentManager(), "Menus");
            sortBottomSheet.setSortListener(this);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    public final void observeLoadingState() throws NullPointerException {
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                try {
                    updatePagingState(loadingState);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    public final void observeCommentLoadingState() throws NullPointerException {
        commentViewModel.getLoadingStateLiveData().observe(getViewLifecycleOwner(), new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                try {
                    updateCommentLoading(loadingState);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * LOADING shows the full-screen loader only while the list is empty; once rows are shown,
     * LOADING changes nothing on screen.
     */
    public final void updatePagingState(LoadingState loadingState) throws Exception {
        switch (loadingState) {
            case LOADING:
                if (!isContentVisible()) {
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
            default:
                break;
        }
    }

    /**
     * Shows progress and disables sending in the wish sheet while a comment request runs. If no
     * sheet has been opened yet, likesSheet is null and the resulting exception is logged.
     */
    public final void updateCommentLoading(LoadingState loadingState) throws Exception {
        try {
            switch (loadingState) {
                case LOADING:
                    likesSheet.showProgress();
                    likesSheet.setSendEnabled(false);
                    break;
                case LOADING_COMPLETED:
                    likesSheet.hideProgress();
                    likesSheet.setSendEnabled(true);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are read before super.onCreate runs; milestoneType is -1 and isFromSearch
        // false when they are absent.
        if (getArguments() != null) {
            isFromSearch = getArguments().getBoolean("IS_FROM_SEARCH", false);
            milestoneType = getArguments().getInt("milestone_type", -1);
        }
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Inflates into the toolbar's own menu, not the menu passed in, and clears it first, so
     * repeated calls such as the one from onHiddenChanged do not add the items twice.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        if (toolbar != null) {
            if (toolbar.getMenu() != null) {
                toolbar.getMenu().clear();
            }
            toolbar.inflateMenu(R.menu.menu_idea);
            Menu toolbarMenu = toolbar.getMenu();
            if (toolbarMenu != null) {
                tintMenuIcons(toolbarMenu);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews needs the root view set up by the base onCreateView; its failures are logged
        // and the view is still returned.
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            initViews();
        } catch (Exception e) {
            logException(e);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The receivers registered in initViews are unregistered here.
        localBroadcastManager.unregisterReceiver(contentUpdateReceiver);
        localBroadcastManager.unregisterReceiver(commentCountReceiver);
        localBroadcastManager.unregisterReceiver(commentEditedReceiver);
        super.onDestroyView();

    }

    /**
     * Deletes the first comment of the item at commentPosition; observeDeletedComments applies the
     * result.
     */
    @Override
    public void onConfirm() {
        commentViewModel.deleteComment(contents.get(commentPosition).getComments().get(0).getCommentId());
    }

    /**
     * Hiding restores the default system UI flags and sets the status bar to the toolbar
     * background. Showing again reapplies the light status bar and rebuilds the toolbar menu when
     * it has no visible items.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            ((AppCompatActivity) requireContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            ((AppCompatActivity) requireContext()).getWindow().setStatusBarColor(getToolbarBackgroundColor());
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ((AppCompatActivity) requireContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            updateStatusBarColor();
            if (requireActivity() != null && toolbar != null) {
                // A menu with no visible items is treated like a missing one and rebuilt.
                if (toolbar.getMenu() == null || (toolbar.getMenu() != null && !toolbar.getMenu().hasVisibleItems())) {
                    Utilities.e("Notifications Fragment", "Menu was null.. Calling OnCreateOptionsMenu Again");
                    try {
                        requireActivity().invalidateOptionsMenu();
                        onCreateOptionsMenu(toolbar.getMenu(), requireActivity().getMenuInflater());
                    } catch (Exception e) {
                        logException(e);
                    }
                }

            }
        }
    }

    public final String getSearchTitle() {
        // The two strings are joined directly, with no separator added.
        return getString(R.string.search_for) + getString(R.string.anniversary_title);
    }

    /**
     * Acts only in search mode; when getToolbarBackgroundColor returns -1, the
     * social_feed_username_color resource is used instead.
     */
    public final void updateStatusBarColor() {
        if (isFromSearch) {
            if (getToolbarBackgroundColor() != -1) {
                StatusBarColorHelper.setStatusBarColor((AppCompatActivity) requireActivity(), getToolbarBackgroundColor());
            } else {
                StatusBarColorHelper.setStatusBarColor((AppCompatActivity) requireActivity(), getResources().getColor(R.color.social_feed_username_color));
            }
        }
    }
}
