/*
 * Shows a paged feed of milestone posts for one celebration type and lets the user like posts,
 * send a wish as a comment, and like, edit, delete or flag the first comment shown on a post.
 * Pages come from MilestoneViewModel into contentList, which is the same list the
 * ContentLoadingAdapter renders, so every change is a list mutation followed by a notify call.
 * Like and comment results arrive through LiveData from ContentViewModel2 and CommentViewModel.
 * They are routed by shared state: selectedPosition and clickedIndex say which post is affected,
 * and the isPostingComment and isEditingComment flags say how a comment result is applied. Other
 * screens keep the list in sync through three LocalBroadcastManager receivers. Call order:
 * onCreate reads the arguments, onCreateView runs setupReceiversAndViews to register the receivers
 * and observers, and onDestroyView unregisters the receivers.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dashboard.ContentLoadingAdapter;
import app.dialog.ConfirmListener;
import app.dialog.CustomAlertDialog;
import app.resources3.ResourceIds;
import androidx.recyclerview.widget.DividerItemDecoration;
import app.dialogs.FlagDialog;
import app.dialogs.WishDialog;
import app.presenter.ActivityViewModelFactory;
import app.content4.ContentKind;
import app.prefs.HubPrefs;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.MenuRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import scroll.EndlessScrollListener;
import app.comment.edit.EditCommentDialog;
import app.comment.edit.SortFilterDialog;
import app.date.ToolbarStyleHelper;
import app.listeners.ClickThrottle;
import app.listeners.ThrottledClickListener;
import kotlin.Pair;
import app.viewmodel2.MilestoneViewModel;

import com.cybenex.base.BaseFragment;
import com.cybenex.content.activities.CommentsAndLikesActivity;
import com.cybenex.content.activities.NestedCommentsActivity;
import com.cybenex.content.new_models.Campaign;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.DeletedComment;
import com.cybenex.content.new_models.MilestoneData;
import com.cybenex.content.new_models.RecognitionTemplet;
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

import error.ConfigException;
import error.ErrorDisplayMode;

import app.listeners2.ContentListener;
import app.callback.SortListener;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment for a milestone feed, typed to MilestoneViewModel, that serves as the callback target
 * for the adapter, swipe refresh, wish, sort, flag and confirm dialogs, so most user actions come
 * back into it as listener calls.
 */
public class BirthdayFragment extends BaseFragment<MilestoneViewModel> implements ContentListener, SwipeRefreshLayout.OnRefreshListener, WishDialog.WishListener, SortListener, app.listeners2.SortListener, FlagDialog.FlagListener, ConfirmListener {
    /**
     * Zero-based page index for the next request. onLoadMore increments it, and onRefresh,
     * onSortApplied, a new search and a failed-load retry set it back to 0. observeContents
     * replaces the list instead of appending while it is 0.
     */
    public int pageOffset = 0;
    public ContentLoadingAdapter adapter;
    public RecyclerView recyclerView;
    public ConstraintLayout selectionLayout;
    /**
     * Backing list passed by reference to the adapter in setupReceiversAndViews, so adding,
     * removing or editing items here changes what is drawn once a notify call follows.
     */
    public ArrayList<Content> contentList;
    public CommentViewModel commentViewModel;
    public SwipeRefreshLayout swipeRefresh;
    public TextView filterText, yearText;
    public ImageView filterIcon, yearIcon;
    public SortFilterDialog filterDialog, yearDialog;
    /**
     * Index of the post whose like or wish request is in flight. It is set only by the like and
     * wish actions in onItemUpdated and is read when observeContentLike, observeLikeErrors or
     * observeCommentPosted gets the result.
     */
    public int selectedPosition;
    public LocalBroadcastManager localBroadcastManager;
    public WishDialog replyDialog;
    /**
     * isSearchMode comes from the "SEARCH" argument and is handed to the adapter. isFromSearch
     * comes from "IS_FROM_SEARCH" and switches loading to filtered queries. isSearching is raised
     * by each new query so its first result replaces the old list.
     */
    public boolean isSearchMode = false, isFromSearch, isSearching;
    /**
     * Celebration type sent with filtered loads and put into the bundles of the screens this
     * fragment opens. It is taken from the milestone when one is passed, otherwise from the
     * "milestone_type" argument, defaulting to -1.
     */
    public int milestoneType;
    public ContentViewModel2 contentViewModel;
    public String searchText;
    /**
     * Time-filter value used both to pick the initial primary sort and as a query parameter. It
     * falls back to the ALL filter when no milestone is passed.
     */
    public int filterType;
    public MilestoneData milestone;
    /**
     * Index of the post the last comment action touched. Comment results, delete confirmation,
     * flagging and the edit menu all read it, and all of them work on that post's first comment.
     */
    public int clickedIndex;

    /**
     * Listens for three actions (content update, comment edited, reply update) and hands every
     * intent to handleCommentUpdate, which decides what the intent means.
     */
    public BroadcastReceiver commentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleCommentUpdate(intent);
        }
    };

    /**
     * Applies like-state changes that another instance broadcasts through sendContentUpdate with
     * action code 9. Any other action code leaves the list unchanged.
     */
    public BroadcastReceiver contentUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action code defaults to -1 when the extra is missing, which matches no branch
            // below.
            int action = intent.getIntExtra("extra_content_action", -1);
            // One-element array, because the anonymous Action and observer can only capture
            // effectively final locals. It carries the matched index from the io-thread scan to
            // the main-thread notify.
            int index[] = new int[1];
            // The list scan runs on the io scheduler and the adapter notify runs on the main
            // thread, because RecyclerView must only be touched from the main thread.
            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    try {
                        if (action == 9) {
                            if (contentList == null || contentList.isEmpty()) {
                                return;
                            }

                            Content content = intent.getParcelableExtra("extra_content_item");
                            if (content == null) {
                                return;
                            }
                            for (int i = 0; i < contentList.size(); i++) {
                                if (contentList.get(i) == null) {
                                    continue;
                                }

                                // Posts are matched by id, not by object identity, because the
                                // broadcast carries a parcelled copy.
                                if (content.getId() == contentList.get(i).getId()) {
                                    index[0] = i;
                                    contentList.get(i).setLiked(content.isLiked());
                                    contentList.get(i).setLikeCount(content.getLikeCount());
                                    contentList.get(i).setViewed(content.isViewed());
                                    contentList.get(i).setLikedUsers(content.getLikedUsers());
                                    contentList.get(i).refresh();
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
                            try {
                                if (action == 9) {
                                    if (index[0] >= 0) {
                                        // Passing the item as the payload lets the adapter do a
                                        // partial rebind of just that row.
                                        adapter.notifyItemChanged(index[0], contentList.get(index[0]));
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
     * Handles "action_comment_edited" broadcasts that carry a post id, a comment count and a
     * comment list, and replaces the count and comments of the matching post. commentReceiver also
     * hears this action because its filter includes it.
     */
    public BroadcastReceiver commentsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int index[] = new int[1];
            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    try {
                        int contentId = intent.getIntExtra("extra_content_id", -1);
                        int action = intent.getIntExtra("action_comment_edited", -1);
                        int commentCount = intent.getIntExtra("extra_comment_count", 0);
                        ArrayList<Comment> commentList = intent.getParcelableArrayListExtra("extra_comment_list");
                        Utilities.e("List CommentCount", String.valueOf(commentCount));
                        // An empty or missing list returns at once, and onComplete still notifies
                        // index 0.
                        if (contentList == null || contentList.isEmpty()) {
                            return;
                        }

                        for (int i = 0; i < contentList.size(); i++) {
                            Content content = contentList.get(i);
                            if (content == null) {
                                continue;
                            }

                            // The update is applied only when a non-empty comment list is
                            // attached. Broadcasts from sendCommentEdited carry only an id and a
                            // count, so they change nothing in this receiver.
                            if (contentId == content.getId() && commentList != null && commentList.size() > 0) {
                                content.setCommentCount(commentCount);
                                content.setComments(commentList);
                                index[0] = i;
                                content.refresh();
                                break;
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
     * isPostingComment is raised by onWishSubmit. It sends comment loading states to the wish
     * dialog and makes the next reply result be inserted as a new comment. isEditingComment is
     * raised when a comment is liked, so the reply result only refreshes like fields. canComment
     * stores the post permission read in onCommentReplied for the later Edit menu check.
     */
    public boolean isPostingComment = false, isEditingComment = false, canComment = false;


    /**
     * Public no-argument constructor required for fragment re-creation. State arrives through the
     * arguments set by newInstance.
     */
    public BirthdayFragment() {
        new Sort();
        new Sort();
    }

    /**
     * The caller's bundle becomes the arguments, so it must use the keys onCreate reads ("SEARCH",
     * "IS_FROM_SEARCH", "milestone_type", "extra_milestone_data").
     */
    public static BirthdayFragment newInstance(Bundle bundle) {
        BirthdayFragment fragment = new BirthdayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Wraps the milestone under the key onCreate reads, so filterType and milestoneType are taken
     * from it.
     */
    public static BirthdayFragment newInstance(MilestoneData milestoneData) {
        BirthdayFragment fragment = new BirthdayFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_milestone_data", milestoneData);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the screen once the root view exists. It registers the receivers, gets the view
     * models, wires the list, starts the first load and registers every LiveData observer.
     * contentList must exist before the adapter is created, and the view models must exist before
     * the observers that read them.
     */
    public final void setupReceiversAndViews() throws Exception {
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // This combined filter is used only for commentReceiver. The other two receivers get
        // single-action filters.
        IntentFilter contentFilter = new IntentFilter();
        contentFilter.addAction("content_object_update_action");
        contentFilter.addAction("action_comment_edited");
        contentFilter.addAction("action_comment_reply_update");
        localBroadcastManager.registerReceiver(commentsReceiver, new IntentFilter("action_comment_edited"));
        localBroadcastManager.registerReceiver(contentUpdateReceiver, new IntentFilter("content_object_update_action"));
        // LocalBroadcastManager adds a second entry if the same receiver is registered twice, so
        // removing it first keeps commentReceiver from handling each broadcast twice when this
        // method runs again.
        localBroadcastManager.unregisterReceiver(commentReceiver);
        localBroadcastManager.registerReceiver(commentReceiver, contentFilter);
        contentViewModel = ViewModelProviders.of(this).get(ContentViewModel2.class);
        // The comment view model is built by a factory that receives the application and the
        // activity, while ContentViewModel2 uses the default provider scoped to this fragment.
        commentViewModel = ViewModelProviders.of(this, new ActivityViewModelFactory(getActivity().getApplication(), getActivity())).get(CommentViewModel.class);
        contentList = new ArrayList<>();
        recyclerView = rootView.findViewById(ViewIds.rvBirthday);
        yearIcon = rootView.findViewById(ViewIds.ivYearMilestone);
        filterIcon = rootView.findViewById(ViewIds.ivFilterMilestone);
        selectionLayout = rootView.findViewById(ViewIds.llSelection);
        filterText = rootView.findViewById(ViewIds.tvFilterMilestone);
        yearText = rootView.findViewById(ViewIds.tvYearMilestone);
        swipeRefresh = rootView.findViewById(ViewIds.swipeRefreshLayout);
        adapter = new ContentLoadingAdapter(contentList, true, this, isSearchMode);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        final DividerItemDecoration itemDecorator = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        itemDecorator.setDrawable(ContextCompat.getDrawable(getActivity(), DrawableIds.divider_socialfeed_item));
        recyclerView.addItemDecoration(itemDecorator);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // A search screen starts empty and shows a "Search for ..." prompt in the error view.
        // Content loads only after onSearchQueryChanged receives at least two characters.
        if (isFromSearch) {
            handleError(new ConfigException(buildSearchTitle(), ErrorDisplayMode.ERROR_VIEW));
        } else {
            if (milestone != null) {
                viewModel.loadMilestoneContent(milestone, pageOffset);
            }
        }
        swipeRefresh.setOnRefreshListener(this);
        // hasMore gates onLoadMore, and swipe refresh is enabled only while the list is scrolled
        // to the top, so a downward drag elsewhere scrolls the list instead of refreshing.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public boolean hasMore() {
                return viewModel.getHasMore();
            }

            @Override
            public void onScrolledToTop() {
                swipeRefresh.setEnabled(true);
            }

            @Override
            public void onScrolledFromTop() {
                swipeRefresh.setEnabled(false);
            }

            @Override
            public void onLoadMore() {
                // The increment comes before the request, so after the initial page 0 the first
                // load-more asks for page 1.
                pageOffset++;
                if (isFromSearch) {
                    // Search pages reuse the current query text, type and time filter, so later
                    // pages stay consistent with page 0.
                    viewModel.loadFilteredContent(pageOffset, searchText, milestoneType, filterType);
                } else {
                    if (milestone != null) {
                        viewModel.loadMilestoneContent(milestone, pageOffset);
                    }
                }
            }
        });
        // Year and filter controls all route through the throttled wrapper to this fragment's
        // onClick, which opens the matching dialog.
        yearIcon.setOnClickListener(new ThrottledClickListener(this));
        yearText.setOnClickListener(new ThrottledClickListener(this));
        filterIcon.setOnClickListener(new ThrottledClickListener(this));
        filterText.setOnClickListener(new ThrottledClickListener(this));
        // Each observer is bound to the view lifecycle owner, so they stop when the view is
        // destroyed and are registered again on the next onCreateView.
        observeLoadState();
        observeFeedState();
        observeContents();
        observeCampaigns();
        observeNetworkError();
        observeContentLike();
        observeLikeErrors();
        observeCommentPosted();
        observeErrors();
        observeDeletedComment();
        observeFlagSuccess();
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeColors(getToolbarForegroundColor());
            swipeRefresh.setProgressBackgroundColorSchemeColor(getToolbarBackgroundColor());
        }
        selectionLayout.setVisibility(View.VISIBLE);
        // Outside search mode, type 2 shows both the year and filter selectors and fetches
        // campaigns for the year list. Types 1 and 4 show only the filter. Every other type, and
        // all search screens, hide the whole selection bar.
        if (milestone != null && !isSearchMode) {
            if (milestone.getMilestoneType() == 2) {
                // Campaigns arrive later through observeCampaigns, which replaces the year
                // options. This applyYearSelection call works on whatever options the view model
                // holds at this moment.
                viewModel.loadCampaigns(milestoneType, 0);
                applyYearSelection(viewModel.getSorts());
            } else if (milestone.getMilestoneType() == 1 || milestone.getMilestoneType() == 4) {
                yearIcon.setVisibility(View.GONE);
                yearText.setVisibility(View.GONE);
            } else {
                selectionLayout.setVisibility(View.GONE);
                yearIcon.setVisibility(View.GONE);
                yearText.setVisibility(View.GONE);
            }
        } else {
            selectionLayout.setVisibility(View.GONE);
            yearIcon.setVisibility(View.GONE);
            yearText.setVisibility(View.GONE);
        }
        // Marks the current primary filter among the date options for this milestone type,
        // choosing it from filterType on first use.
        applyFilterSelection(UiHelper.getDateFilterOptions(getActivity(), milestone.getMilestoneType()));
        // Pushes the current year and filter selections into the labels and into the milestone
        // used for later loads.
        updateFilterLabels(viewModel.getSecondarySort(), viewModel.getPrimarySort());
    }

    /**
     * Marks exactly one option as selected and returns the same list it was given. If no primary
     * sort is set yet, the option whose value equals filterType becomes the primary sort. Example:
     * options with values 0, 1, 2, filterType 1 and no primary sort give primary value 1, with
     * only that option selected. A null or empty list is returned as is.
     */
    public final ArrayList<Sort> applyFilterSelection(ArrayList<Sort> sorts) {
        if (sorts != null && !sorts.isEmpty()) {
            if (viewModel.getPrimarySort() == null) {
                for (Sort sort : sorts) {
                    if (filterType == sort.getSortValue()) {
                        viewModel.setPrimarySort(sort);
                        break;
                    }
                }
            }

            for (Sort sort : sorts) {
                if (sort.getSortValue() == viewModel.getPrimarySort().getSortValue()) {
                    sort.setSelected(true);
                } else {
                    sort.setSelected(false);
                }
            }
        }

        return sorts;
    }

    /**
     * Works like applyFilterSelection for the year list, but seeds the secondary sort from the
     * first option already flagged as selected instead of from a field. Afterwards only the option
     * matching the secondary sort's value stays selected.
     */
    public final ArrayList<Sort> applyYearSelection(ArrayList<Sort> sorts) {
        if (sorts != null && !sorts.isEmpty()) {
            if (viewModel.getSecondarySort() == null) {
                for (Sort sort : sorts) {
                    if (sort.getSelected()) {
                        viewModel.setSecondarySort(sort);
                        break;
                    }
                }
            }

            for (Sort sort : sorts) {
                if (sort.getSortValue() == viewModel.getSecondarySort().getSortValue()) {
                    sort.setSelected(true);
                } else {
                    sort.setSelected(false);
                }
            }
        }
        return sorts;
    }

    /**
     * When a like request fails, it shows the error and collapses the expanded state of the post
     * at selectedPosition so the row redraws in its normal form.
     */
    public final void observeLikeErrors() throws Exception {
        ContentViewModel2.likeReturnErrors(contentViewModel).observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                handleError(throwable);
                contentList.get(selectedPosition).setShowFull(false);
                adapter.notifyItemChanged(selectedPosition);
            }
        });
    }

    /**
     * Copies the like flag, count and liked users from the server's result onto the post at
     * selectedPosition and redraws that row. On a search screen it also broadcasts the new state
     * with code 9, so any registered contentUpdateReceiver applies it by post id.
     */
    public final void observeContentLike() throws Exception {
        contentViewModel.likeResult.observe(getViewLifecycleOwner(), new Observer<Content>() {
            @Override
            public void onChanged(Content content) {
                try {
                    contentList.get(selectedPosition).setLiked(content.isLiked());
                    contentList.get(selectedPosition).setLikeCount(content.getLikeCount());
                    contentList.get(selectedPosition).setLikedUsers(content.getLikedUsers());
                    contentList.get(selectedPosition).setLikeCount(content.getLikeCount());
                    contentList.get(selectedPosition).setShowFull(false);
                    contentList.get(selectedPosition).refresh();
                    adapter.notifyItemChanged(selectedPosition);
                    if (isFromSearch) {
                        sendContentUpdate(content, 9);
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * Broadcasts the whole post with an action code. contentUpdateReceiver acts only on code 9.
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

    /**
     * A retry from the error view runs a full refresh from page 0.
     */
    @Override
    public void onRetry() {
        onRefresh();
    }

    /**
     * A feed load error empties the list and shows the error. It then re-applies the year and
     * filter labels, because the error view may have replaced the screen content.
     */
    public final void observeNetworkError() {
        viewModel.getErrorEvents().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                contentList.clear();
                adapter.notifyDataSetChanged();
                handleError(throwable);
                updateFilterLabels(viewModel.getSecondarySort(), viewModel.getPrimarySort());
                isContentVisible();
            }
        });
    }

    /**
     * The reply LiveData delivers results both for new wishes (createComment) and for comment
     * likes (likeComment), and the two flags decide which case applies. For a wish,
     * selectedPosition and clickedIndex were both set to the same row by onItemUpdated.
     */
    public final void observeCommentPosted() {
        commentViewModel.getReplyLiveData().observe(getViewLifecycleOwner(), new Observer<Comment>() {
            @Override
            public void onChanged(Comment comment) {
                Content content = contentList.get(selectedPosition);
                if (isPostingComment) {
                    // The success toast names the first recognized user of the post, which is the
                    // person the wish went to.
                    Toast.makeText(getContext(), getContext().getResources().getString(StringIds.birthday_wish_success_msg, contentList.get(selectedPosition).getRecognizedUsers().get(0).getFirstName()), Toast.LENGTH_SHORT).show();
                    contentList.get(clickedIndex).setCommentCount(comment.getCommentCount());
                    // The new comment goes to index 0, the slot the row displays and the one edit,
                    // delete and flag later act on.
                    contentList.get(clickedIndex).getComments().add(0, comment);
                    contentList.get(clickedIndex).refresh();
                }
                // Cleared before the edit check, so later comment loading states go back to
                // handleFeedState.
                isPostingComment = false;
                if (isEditingComment) {
                    // For a comment like, only the like flag and count are copied onto the comment
                    // already shown, and its text and other fields stay as they are.
                    Comment commentNewData = contentList.get(clickedIndex).getComments().get(0);
                    commentNewData.setLiked(comment.isLiked());
                    commentNewData.setLikeCount(comment.getLikeCount());
                    contentList.get(clickedIndex).getComments().set(0, commentNewData);
                    adapter.notifyItemChanged(clickedIndex);
                    isEditingComment = false;
                } else {
                    adapter.notifyItemChanged(clickedIndex);
                }
                if (replyDialog != null) {
                    replyDialog.dismiss();
                }
                // A search screen tells other listeners the post's new comment count.
                if (isFromSearch) {
                    try {
                        sendCommentEdited(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * After a flag succeeds, it marks the post's first comment as flagged and broadcasts the
     * post's comment count. The adapter is not notified here.
     */
    public final void observeFlagSuccess() {
        commentViewModel.getUpdatedCommentLiveData().observe(getViewLifecycleOwner(), new Observer<Comment>() {
            @Override
            public void onChanged(Comment comment) {
                Toast.makeText(getActivity(), getContext().getResources().getString(StringIds.success_flag_comment), Toast.LENGTH_SHORT).show();
                contentList.get(clickedIndex).getComments().get(0).setFlagged(comment.isFlagged());
                try {
                    sendCommentEdited(contentList.get(clickedIndex));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The broadcast carries only the comment count and post id, with no comment list.
     */
    public final void sendCommentEdited(Content content) throws Exception {
        Intent intent = new Intent("action_comment_edited");
        intent.putExtra("extra_comment_count", Integer.valueOf(content.getCommentCount()));
        intent.putExtra("extra_content_id", content.getId());
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Removes the post's first comment and lowers the count by one only when the deleted id
     * matches that comment. Example: a count of 3 with a matching id becomes 2. The whole list is
     * redrawn either way, and the count is broadcast.
     */
    public final void observeDeletedComment() {
        commentViewModel.getDeletedLiveData().observe(getViewLifecycleOwner(), new Observer<DeletedComment>() {

            @Override
            public void onChanged(DeletedComment deletedComment) {
                try {
                    if (deletedComment.getCommentId() == contentList.get(clickedIndex).getComments().get(0).getCommentId()) {
                        contentList.get(clickedIndex).getComments().remove(0);
                        contentList.get(clickedIndex).setCommentCount(contentList.get(clickedIndex).getCommentCount() - 1);
                    }

                    adapter.notifyDataSetChanged();
                    sendCommentEdited(contentList.get(clickedIndex));
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * Errors from any comment request go to the shared error handler.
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
     * Applies comment changes from other screens. An intent whose action string is
     * "action_comment_edited" replaces a post's first comment with the edited one. Otherwise an
     * int extra of 33 under the same key removes that comment from whichever post holds it. Any
     * other intent replaces a post's first comment with the attached main comment. The scan runs
     * on io and the redraw of the matched row runs on the main thread.
     */
    public final void handleCommentUpdate(Intent intent) {
        // Starts at 0, so when nothing matches, onComplete redraws row 0.
        int index[] = {0};
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                try {
                    int action = intent.getIntExtra("action_comment_edited", -1);
                    if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase("action_comment_edited")) {
                        ArrayList<Comment> commentList = intent.getParcelableArrayListExtra("extra_comment_list");
                        if (commentList != null && commentList.size() > 0) {
                            Comment editedComment = commentList.get(0);
                            if (editedComment != null) {
                                // The comment's display state is refreshed on the background
                                // thread, before it goes into the list.
                                editedComment.refresh();
                                editedComment.refreshDisplay(getActivity(), true);
                            }
                            if (contentList != null) {
                                for (int i = 0; i < contentList.size(); i++) {
                                    // Only each post's first comment is compared, because that is
                                    // the one the row displays.
                                    if (contentList.get(i).getComments().size() > 0 && contentList.get(i).getComments().get(0).getCommentId() == editedComment.getCommentId()) {
                                        contentList.get(i).getComments().set(0, editedComment);
                                        index[0] = i;
                                        break;
                                    }
                                }
                            }

                        }
                    } else {
                        if (action == 33) {
                            Comment comment = intent.getParcelableExtra("extra_main_comment");
                            if (comment != null) {
                                // Every comment of every post is searched. The inner break leaves
                                // only the inner loop, so scanning goes on through later posts and
                                // index ends up at the last post that matched.
                                for (int i = 0; i < contentList.size(); i++) {
                                    if (contentList.get(i).getComments().size() <= 0) {
                                        continue;
                                    }
                                    for (int j = 0; j < contentList.get(i).getComments().size(); j++) {
                                        if (contentList.get(i).getComments().get(j).getCommentId() == comment.getCommentId()) {
                                            contentList.get(i).getComments().remove(j);
                                            contentList.get(i).setCommentCount(contentList.get(i).getCommentCount() - 1);
                                            index[0] = i;
                                            break;
                                        }
                                    }
                                }
                            }

                        } else {
                            int contentId = intent.getIntExtra("extra_main_comment_id", -1);
                            int commentCount = intent.getIntExtra("extra_comment_count", 0);
                            ArrayList<Comment> commentList = intent.getParcelableArrayListExtra("extra_comment_list");
                            Comment comment = intent.getParcelableExtra("extra_main_comment");
                            // Without an attached main comment this branch does nothing.
                            if (comment != null) {
                                comment.refresh();
                                comment.refreshDisplay(getActivity(), true);

                                if (contentList != null) {
                                    for (int i = 0; i < contentList.size(); i++) {
                                        if (contentList.get(i).getComments() == null) {
                                            continue;
                                        }

                                        if (contentList.get(i).getComments().size() <= 0) {
                                            continue;
                                        }

                                        if (contentList.get(i).getComments().get(0).getCommentId() == comment.getCommentId()) {
                                            index[0] = i;
                                            contentList.get(i).getComments().set(0, comment);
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
                            // Only the matched row is rebound, on the main thread.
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
     * Layout that BaseFragment inflates into rootView.
     */
    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_birthday;
    }

    /**
     * Class BaseFragment uses to get the viewModel field.
     */
    @Override
    public Class<MilestoneViewModel> getViewModelClass() {
        return MilestoneViewModel.class;
    }

    /**
     * Dispatches adapter events by action code: 1 toggles the like, 6 opens the comments screen, 7
     * opens the likes screen and 2 opens the wish dialog. clickedIndex is updated for every code,
     * selectedPosition only for 1 and 2. Any exception in this method, such as a failed cast of
     * object, is caught and produces no visible result.
     */
    @Override
    public void onItemUpdated(int action, Object object, int index) {
        try {
            clickedIndex = index;
            Content content = (Content) object;
            if (action == 1) {
                selectedPosition = index;
                contentViewModel.toggleLike(content);
            } else if (action == 6) {
                try {
                    // Nothing opens when the post hides both its user row and its action row.
                    if (content.getUsersVisibility() == View.GONE && content.getActionVisibility() == View.GONE) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("extra_id", content.getId());
                    bundle.putBoolean("extra_is_for_comment", true);
                    // Comment and like permissions come from the post, while viewing comments is
                    // always allowed.
                    bundle.putBoolean("extra_can_comment", content.getPermissions().getCanComment());
                    bundle.putBoolean("extra_can_like", content.getPermissions().getCanLike());
                    bundle.putBoolean("extra_can_view_comment", true);
                    bundle.putBoolean("extra_is_liked", content.isLiked());
                    bundle.putString("extra_from", CommentsAndLikesActivity.Source.CONTENT.name());
                    bundle.putString("extra_label", content.getTitle());
                    // The first recognized user, the post's toolbar color and the milestone name
                    // make up the header of the opened screen.
                    bundle.putParcelable("extra_user", content.getRecognizedUsers().get(0));
                    bundle.putInt("extra_toolbar_color", getResources().getColor(ColorIds.birthday));
                    bundle.putString("extra_recognized_date", content.getRecognizedDate());
                    bundle.putParcelable("extra_content", content);
                    bundle.putInt("CONTENT_TYPE", milestoneType);
                    bundle.putString("extra_milestone_name", milestone.getMilestoneName());
                    RecognitionCommentsAndLikesActivity.start(getActivity(), bundle);
                } catch (Exception e) {
                    logException(e);
                }
            } else if (action == 7) {
                try {
                    // The likes screen stays closed only when liking is not permitted and the
                    // action row is hidden. If either one holds, it opens.
                    if (!content.getPermissions().getCanLike() && content.getActionVisibility() == View.GONE) {
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putInt("extra_id", content.getId());
                    // Same bundle as action 6 except this flag, which opens the screen on likes
                    // instead of comments.
                    bundle.putBoolean("extra_is_for_comment", false);
                    bundle.putBoolean("extra_can_comment", content.getPermissions().getCanComment());
                    bundle.putBoolean("extra_can_like", content.getPermissions().getCanLike());
                    bundle.putBoolean("extra_can_view_comment", true);
                    bundle.putBoolean("extra_is_liked", content.isLiked());
                    bundle.putString("extra_from", CommentsAndLikesActivity.Source.CONTENT.name());
                    bundle.putString("extra_label", content.getTitle());
                    bundle.putParcelable("extra_user", content.getRecognizedUsers().get(0));
                    bundle.putInt("extra_toolbar_color", getResources().getColor(ColorIds.birthday));
                    bundle.putString("extra_recognized_date", content.getRecognizedDate());
                    bundle.putParcelable("extra_content", content);
                    bundle.putInt("CONTENT_TYPE", milestoneType);
                    bundle.putString("extra_milestone_name", milestone.getMilestoneName());
                    RecognitionCommentsAndLikesActivity.start(getActivity(), bundle);
                } catch (Exception e) {
                    logException(e);
                }
            } else if (action == 2) {
                try {
                    selectedPosition = index;
                    // The dialog is addressed to the post's first recognized user and reports back
                    // through onWishSubmit.
                    replyDialog = WishDialog.newInstance(content.getRecognizedUsers().get(0));
                    replyDialog.setListener(this);
                    replyDialog.show(getActivity().getSupportFragmentManager(), WishDialog.class.getName());

                } catch (Exception e) {
                    logException(e);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onContentShared(Content content) {

    }

    /**
     * Styles the shared toolbar for this screen. It sets the milestone name as the title, or the
     * default title when the name is empty, then applies the default color. Colors from the style
     * map override it when present. It also wires the back button and shows the toolbar only
     * outside search.
     */
    @Override
    public void refreshContent() {
        RelativeLayout container = toolbar.findViewById(ResourceIds.rlInteractionDetails);
        TextView tvTitle = toolbar.findViewById(ResourceIds.tvTitle);
        ImageView imageView = toolbar.findViewById(ResourceIds.ivImage);
        ImageView backButton = toolbar.findViewById(ResourceIds.ivBack);
        container.setVisibility(View.VISIBLE);
        if (milestone != null && !TextUtils.isEmpty(milestone.getMilestoneName())) {
            tvTitle.setText(milestone.getMilestoneName());
        } else {
            tvTitle.setText(getResources().getString(StringIds.birthday_title));
        }

        toolbar.setBackgroundColor(getResources().getColor(ColorIds.birthday));
        container.setBackgroundColor(getResources().getColor(ColorIds.birthday));

        HashMap<String, String> styleMap = ToolbarStyleHelper.loadStyleValues(getContext());
        // Style values must be strings Color.parseColor accepts, such as "#RRGGBB". Otherwise
        // parseColor throws IllegalArgumentException.
        if (styleMap != null && styleMap.containsKey("app_toolbar_background_color")) {
            container.setBackgroundColor(Color.parseColor(styleMap.get("app_toolbar_background_color")));
            toolbar.setBackgroundColor(Color.parseColor(styleMap.get("app_toolbar_background_color")));
            int color = Color.parseColor(styleMap.get("app_toolbar_background_color"));

        }
        if (styleMap != null && styleMap.containsKey("app_toolbar_foreground_color")) {
            tvTitle.setTextColor(Color.parseColor(styleMap.get("app_toolbar_foreground_color")));
            int color = Color.parseColor(styleMap.get("app_toolbar_foreground_color"));
        }
        // The back arrow is tinted with the toolbar foreground color and throttled against double
        // taps.
        backButton.setColorFilter(getToolbarForegroundColor());
        backButton.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        }));
        // Posted to the main-thread Handler to run about 10 ms later instead of at once. It sets
        // dark status bar icons on API 23+ and then applies the search status bar color.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // Make status bar icons dark in new devices.
                    ((AppCompatActivity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                updateStatusBar();
            }
        }, 10);
        // Search screens hide this toolbar.
        if (isFromSearch) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            updateStatusBar();
        }
    }

    /**
     * Restarts paging at 0 and clears the list, and observeContents repopulates it from the next
     * result. On a search screen nothing is requested while the query is empty.
     */
    @Override
    public void onRefresh() {
        try {
            pageOffset = 0;
            contentList.clear();
            if (isFromSearch) {
                if (!TextUtils.isEmpty(searchText)) {
                    viewModel.loadFilteredContent(pageOffset, searchText, milestoneType, filterType);
                }
            } else {
                if (milestone != null) {
                    viewModel.loadMilestoneContent(milestone, pageOffset);
                }
            }
        } catch (Exception e) {
            logException(e);
        }
    }


    @Override
    public void onPermissionsGranted(int action) {

    }

    @Override
    public void onContentDeleted(Content content) {

    }

    public void onLoadingStarted() {

    }

    /**
     * The flag is raised before the request, so the comment view model's loading states drive the
     * wish dialog's progress and the result is treated as a new comment. The wish is posted to the
     * post at selectedPosition as a non-admin comment.
     */
    @Override
    public void onWishSubmit(String message) throws Exception {
        isPostingComment = true;
        CommentRequest commentRequest = new CommentRequest();
        commentRequest.setPostedAsAdmin(false);
        commentRequest.setComment(message);
        commentViewModel.createComment(contentList.get(selectedPosition).getId(), commentRequest);
    }

    @Override
    public void onSortChanged(Sort sort, Sort filter) {

    }

    @Override
    public void onReset() {

    }

    /**
     * Reloads only when the picked year or filter value differs from the current one. Example: the
     * current filter value is 1 and the user picks 2 with no year, so the primary sort becomes 2,
     * the labels update, the list is cleared and page 0 is requested. Picking 1 again does
     * nothing. Exceptions are caught and ignored.
     */
    @Override
    public void onSortApplied(Sort yearFilter, Sort filterType, boolean isRefreshNeeded, int position) {
        try {
            if (yearFilter != null && yearFilter.getSortValue() != viewModel.getSecondarySort().getSortValue()
                    || (filterType != null && filterType.getSortValue() != viewModel.getPrimarySort().getSortValue())) {
                if (yearFilter != null && yearFilter.getSortValue() != viewModel.getSecondarySort().getSortValue()) {
                    viewModel.setSecondarySort(yearFilter);
                }
                if (filterType != null && filterType.getSortValue() != viewModel.getPrimarySort().getSortValue()) {
                    viewModel.setPrimarySort(filterType);
                }
                updateFilterLabels(viewModel.getSecondarySort(), viewModel.getPrimarySort());
                contentList.clear();
                adapter.notifyDataSetChanged();
                pageOffset = 0;
                viewModel.loadMilestoneContent(milestone, 0);
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onTemplatesFiltered(Sort pickedFilter, Sort pickedSort, ArrayList<Integer> arrayList, List<RecognitionTemplet> list) {

    }

    /**
     * Opens the reaction list of one comment. A from value of 35 is sent as "parent_comment" and
     * any other value as "child_comment". Commenting and viewing comments are disabled on that
     * screen, and the content extra is explicitly null.
     */
    public void openLikesList(int from, int positionClicked, Content content, Comment contentComment) {
        try {

            Bundle bundle = new Bundle();
            bundle.putInt("argument_id", content.getId());
            bundle.putInt("comment_id", contentComment.getCommentId());
            bundle.putString("navigated_from", from == 35 ? "parent_comment" : "child_comment");
            bundle.putInt("extra_milestone_type", 35);
            bundle.putBoolean("extra_is_liked", content.isLiked());
            bundle.putParcelable("extra_content", null);


            bundle.putInt("extra_id", content.getId());
            bundle.putBoolean("extra_is_for_comment", false);
            bundle.putBoolean("extra_can_comment", false);
            bundle.putBoolean("extra_can_like", content.getPermissions().getCanLike());
            bundle.putBoolean("extra_can_view_comment", false);
            bundle.putString("extra_from", CommentsAndLikesActivity.Source.CONTENT.name());
            bundle.putInt("CONTENT_TYPE", milestoneType);
            bundle.putString("extra_label", getContext().getResources().getString(StringIds.people_who_reacted));
            CommentsAndLikesActivity.start(getActivity(), bundle);
        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    /**
     * Dispatches comment actions by the string tag the adapter sends. Each call first stores the
     * post's comment permission in canComment and the row in clickedIndex, so the later menu,
     * delete and flag steps target this post.
     */
    @Override
    public void onCommentReplied(Comment comment, String from, Object object, int openFromPosition) {
        try {
            Content content = ((Content) object);
            canComment = content.getPermissions().getCanComment();
            clickedIndex = openFromPosition;
            if (from.equals("onReplyParentComment")) {
                openNestedComments(content, comment, openFromPosition);
            } else if (from.equals("onLikeCountComment")) {
                openLikesList(35, openFromPosition, content, comment);
            } else if (from.equals("onLikeParentComment")) {
                isEditingComment = true;
                LikeRequest likeRequest = new LikeRequest();
                // Requests the opposite of the current like state, so a liked comment is unliked.
                // isEditingComment makes the reply result update only the like fields.
                likeRequest.setLike(!comment.isLiked() == true ? true : false);
                commentViewModel.likeComment(comment, content.getId(), comment.getCommentId(), likeRequest);
            } else if (from.equals("onCommentProfileClick")) {
                // Opens the profile of the author of the post's first comment, whichever comment
                // was tapped.
                UiHelper.openUserDetails(getContext(), ((Content) object).getComments().get(0).getCommentedBy().getId(), false);
            } else if (from.equals("onMenuParentComment")) {
                showCommentMenu(comment, openFromPosition);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onCancel() {

    }

    /**
     * Runs when the delete dialog is confirmed. It deletes the first comment of the post at
     * clickedIndex, and observeDeletedComment handles the result.
     */
    @Override
    public void onConfirm() {
        commentViewModel.deleteComment(contentList.get(clickedIndex).getComments().get(0).getCommentId());
    }

    /**
     * Handles a choice from showCommentMenu, where each option's value is a MenuAction ordinal.
     * Edit needs canComment from the last onCommentReplied, Delete asks for confirmation first,
     * and Flag opens the flag dialog only if the post is not already flagged. It uses the post's
     * flagged state.
     */
    @Override
    public void onSortChanged(Sort action, int position) {
        if (action.getSortValue() == SocialFeedView.MenuAction.EDIT.ordinal()) { // Edit
            if (canComment) {
                Bundle editCommentBundle = new Bundle();
                editCommentBundle.putInt("content_id", contentList.get(clickedIndex).getId());
                editCommentBundle.putParcelable("parent_comment", contentList.get(clickedIndex).getComments().get(0));
                editCommentBundle.putString("navigated_from", "parent_comment");
                editCommentBundle.putInt("CONTENT_TYPE", contentList.get(clickedIndex).getType());
                UiHelper.hideKeyboard(getActivity());
                EditCommentDialog dialog = EditCommentDialog.newInstance(editCommentBundle);
                dialog.show(getActivity().getSupportFragmentManager(), EditCommentDialog.class.getName());
            } else {
                Toast.makeText(getActivity(), getActivity().getString(StringIds.editing_has_disable), Toast.LENGTH_SHORT).show();
            }
        } else if (action.getSortValue() == SocialFeedView.MenuAction.DELETE.ordinal()) {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity(), getContext().getResources().getString(StringIds.delete), getContext().getString(StringIds.want_to_delete_comment), this);
            customAlertDialog.show();
        } else if (action.getSortValue() == SocialFeedView.MenuAction.FLAG.ordinal()) { // Flag
            if (!contentList.get(clickedIndex).isFlagged()) {
                FlagDialog flagDialog = FlagDialog.newInstance(ContentKind.COMMENT);
                flagDialog.show(getActivity().getSupportFragmentManager(), FlagDialog.class.getName());
                // The listener is attached after show, so onFlagSubmitted receives the flag
                // message.
                flagDialog.setListener(this::onFlagSubmitted);
            } else {
                Toast.makeText(getActivity(), getActivity().getString(StringIds.comment_already_flagged), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Flags the first comment of the post at clickedIndex with the user's message.
     * observeFlagSuccess handles the result.
     */
    @Override
    public void onFlagSubmitted(String message) throws Exception {
        commentViewModel.flagComment(contentList.get(clickedIndex).getComments().get(0).getCommentId(), message, 2);
    }

    /**
     * Opens the reply thread of one comment, passing the post, the comment and the permissions.
     * The header image comes from the first recognized user and the name from the post's creator.
     */
    public final void openNestedComments(Content content, Comment comment, int openFromPosition) {
        try {
            UiHelper.hideKeyboard(getActivity());
            Bundle bundle = new Bundle();
            bundle.putInt("content_id", content.getId());
            bundle.putInt("comment_id", comment.getCommentId());
            bundle.putInt("reply_id", 0);
            bundle.putString("comment_title", content.getTitle());
            bundle.putBoolean("extra_can_comment", content.getPermissions().getCanComment());
            bundle.putBoolean("extra_can_like", content.getPermissions().getCanLike());
            bundle.putBoolean("extra_can_view_comment", true);
            bundle.putString("navigated_from", "onLoadMoreComment");
            bundle.putString("comment_text", comment.getComment());
            bundle.putString("posted_user_image", content.getRecognizedUsers().get(0).getIdentifier());
            bundle.putString("posted_user_name", content.getCreatedBy().getFirstName() + " " + content.getCreatedBy().getLastName());
            bundle.putInt("CONTENT_TYPE", milestoneType);
            bundle.putParcelable("extra_content", content);
            bundle.putParcelable("extra_main_comment", comment);
            NestedCommentsActivity.launch(getActivity(), bundle);
        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    /**
     * Builds the comment's options menu. The user's own comments, matched by comparing the author
     * id with the stored user id, get Delete and Edit, and anyone else's get Flag. Each option's
     * icon drawable id is stored through setPosition, and the choice returns to
     * onSortChanged(Sort, int). Only a missing resource is caught here.
     */
    public final void showCommentMenu(Comment comment, int position) throws Exception {
        try {
            ArrayList<Sort> sorts = new ArrayList<>();
            if (comment.getCommentedBy().getId().intValue() == HubPrefs.loadUserId(getContext())) {
                Sort sortDelete = new Sort();
                sortDelete.setSortValue(SocialFeedView.MenuAction.DELETE.ordinal());
                sortDelete.setSortText(getResources().getString(StringIds.delete));
                sortDelete.setPosition(DrawableIds.ic_delete_post);

                Sort sortEdit = new Sort();
                sortEdit.setSortValue(SocialFeedView.MenuAction.EDIT.ordinal());
                sortEdit.setSortText(getResources().getString(StringIds.edit));
                sortEdit.setPosition(DrawableIds.ic_edit_post);

                sorts.add(sortDelete);
                sorts.add(sortEdit);
            } else {
                Sort sortFlag = new Sort();
                sortFlag.setSortValue(SocialFeedView.MenuAction.FLAG.ordinal());
                sortFlag.setSortText(getResources().getString(StringIds.flag_comment));
                sortFlag.setPosition(DrawableIds.ic_flag_post);
                sorts.add(sortFlag);
            }

            SortBottomSheet sortBottomSheet = SortBottomSheet.newInstance(sorts);
            sortBottomSheet.show(getActivity().getSupportFragmentManager(), "Menus");
            sortBottomSheet.setSortListener(this);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Feed loading states from the milestone view model drive the full-screen or circular loaders.
     */
    public final void observeLoadState() throws NullPointerException {
        viewModel.getLoadingStatus().observe(getViewLifecycleOwner(), new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                try {
                    handleFeedState(loadingState);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * Comment loading states go to the wish dialog while a wish is being posted, and to the screen
     * loaders otherwise.
     */
    public final void observeFeedState() throws NullPointerException {
        commentViewModel.getLoadingStateLiveData().observe(getViewLifecycleOwner(), new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                try {
                    if (isPostingComment) {
                        handleReplyState(loadingState);
                    } else {
                        handleFeedState(loadingState);
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * Returns null, so no custom factory is supplied for MilestoneViewModel.
     */
    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    /**
     * When hidden, it resets the system UI flags and status bar color for the screen underneath.
     * When shown again, it restores dark status bar icons and the status bar color, and rebuilds
     * the toolbar menu if it has no visible items.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            ((AppCompatActivity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            ((AppCompatActivity) getContext()).getWindow().setStatusBarColor(getToolbarBackgroundColor());
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // Make status bar icons dark in new devices.
                ((AppCompatActivity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            updateStatusBar();
            if (getActivity() != null) {
                // True when the toolbar menu is missing or shows nothing.
                if (toolbar != null && (toolbar.getMenu() == null || (toolbar.getMenu() != null && !toolbar.getMenu().hasVisibleItems()))) {
                    Utilities.e("Notifications Fragment", "Menu was null.. Calling OnCreateOptionsMenu Again");
                    try {
                        getActivity().invalidateOptionsMenu();
                        onCreateOptionsMenu(toolbar.getMenu(), getActivity().getMenuInflater());
                    } catch (Exception e) {
                        logException(e);
                    }
                }

            }
        }
    }

    /**
     * Throttles menu taps and always reports the item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ClickThrottle.getInstance().runThrottled(() -> onSearchSelected(item));
        return true;
    }

    /**
     * Home does nothing here. Search opens the search screen for this milestone, or for the
     * birthday type when no milestone exists, flagged with IS_FROM_SEARCH so that screen loads
     * filtered content. No shared-element pairs are passed.
     */
    private void onSearchSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

        } else if (item.getItemId() == ViewIds.action_search) {
            ArrayList<Pair<View, String>> pairs = new ArrayList<>();
            Bundle bundle = new Bundle();
            if (milestone != null) {
                bundle.putParcelable("extra_milestone_data", milestone);
                bundle.putInt("milestone_type", milestone.getMilestoneType());
                bundle.putInt("extra_filters", milestone.getFilter());
            } else {
                bundle.putInt("milestone_type", DeepLinkHandler.CelebrationType.Birthday.getValue());
            }

            bundle.putBoolean("IS_FROM_SEARCH", true);
            Fragment fragment = SearchFragment2.newInstance(bundle);
            transitionListener.onTransitionRequested(fragment, pairs);
        }
    }

    /**
     * Inflates into the toolbar's own menu rather than the one passed in. Clearing it first keeps
     * repeated calls from onHiddenChanged from adding the search item twice.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        if (toolbar != null) {
            if (toolbar.getMenu() != null) {
                toolbar.getMenu().clear();
            }
            toolbar.inflateMenu(MenuRes.menu_idea);
            Menu menuSearch = toolbar.getMenu();
            if (menuSearch != null) {
                tintMenuIcons(menuSearch);
                tintMenu(menuSearch);
            }
        }
    }

    /**
     * Reads the arguments before calling super.onCreate. A missing milestone is replaced by an
     * empty MilestoneData with the ALL time filter, so later calls on milestone have an object to
     * use. Without any arguments milestone stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (getArguments() != null) {
            isSearchMode = getArguments().getBoolean("SEARCH", false);
            isFromSearch = getArguments().getBoolean("IS_FROM_SEARCH", false);
            milestoneType = getArguments().getInt("milestone_type", -1);
            milestone = getArguments().getParcelable("extra_milestone_data");
            if (milestone != null) {
                filterType = milestone.getFilter();
                milestoneType = milestone.getMilestoneType();
            } else {
                milestone = new MilestoneData();
                filterType = DeepLinkHandler.TimeFilter.ALL.getValue();
            }
        }
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * The base class inflates the layout into rootView, and all wiring then happens in
     * setupReceiversAndViews. A failure there is only logged, and the partly wired view is still
     * returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        try {
            setupReceiversAndViews();
        } catch (Exception e) {
            logException(e);
        }
        return rootView;
    }

    /**
     * A year tap opens the year dialog with the options marked by applyYearSelection. A filter tap
     * opens the filter dialog with the date options marked by applyFilterSelection. Opening one
     * dismisses the other if it is showing, detached or not added, so only one sort dialog stays
     * up.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        Bundle bundle = new Bundle();
        if (view == yearIcon || view == yearText) {
            bundle.putParcelableArrayList("extra_milestone_year", applyYearSelection(viewModel.getSorts()));
            yearDialog = SortFilterDialog.newInstance(bundle);
            yearDialog.setCallback(this);
            yearDialog.show(getActivity().getSupportFragmentManager(), SortFilterDialog.class.getName());
            if (filterDialog != null && filterDialog.getDialog() != null) {
                if (filterDialog.getDialog().isShowing() || (!filterDialog.isAdded() || filterDialog.isDetached())) {
                    try {
                        filterDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if (view == filterIcon || view == filterText) {
            bundle.putParcelableArrayList("extra_milestone_filters", applyFilterSelection(UiHelper.getDateFilterOptions(getActivity(), milestoneType)));
            filterDialog = SortFilterDialog.newInstance(bundle);
            filterDialog.setCallback(this);
            filterDialog.show(getActivity().getSupportFragmentManager(), SortFilterDialog.class.getName());
            if (yearDialog != null && yearDialog.getDialog() != null) {
                if (yearDialog.getDialog().isShowing() || (!yearDialog.isAdded() || yearDialog.isDetached())) {
                    try {
                        yearDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Unregisters the receivers registered in setupReceiversAndViews, so broadcasts stop reaching
     * a fragment without a view.
     */
    @Override
    public void onDestroyView() {
        localBroadcastManager.unregisterReceiver(contentUpdateReceiver);
        localBroadcastManager.unregisterReceiver(commentsReceiver);
        localBroadcastManager.unregisterReceiver(commentReceiver);
        super.onDestroyView();
    }

    /**
     * Builds the year options: the "all" filter options first, then one option per campaign with
     * the anniversary year as its text and the campaign id as its value. The list is stored in the
     * view model. An empty or null campaign list keeps the previous options.
     */
    public final void observeCampaigns() {
        viewModel.getCampaignData().observe(getViewLifecycleOwner(), new Observer<List<Campaign>>() {
            @Override
            public void onChanged(List<Campaign> campaigns) {
                if (campaigns != null && campaigns.size() > 0) {
                    ArrayList<Sort> years = new ArrayList<>(UiHelper.getAllFilterOption(getActivity()));
                    for (int i = 0; i < campaigns.size(); i++) {
                        Sort sort = new Sort();
                        sort.setSortText(campaigns.get(i).getAnniversaryYear());
                        sort.setSortValue(campaigns.get(i).getId());
                        years.add(sort);
                        viewModel.setSorts(years);
                    }
                }
            }
        });
    }

    /**
     * Takes each loaded page. Page 0, or the first result of a new search, replaces the list, and
     * later pages are appended. Example: 20 shown items plus a 10-item page give 30. The loading
     * footer is removed before appending and added again only when more pages exist. If the view
     * model reports a failed load, the list is cleared and page 0 is requested again.
     */
    public final void observeContents() {
        viewModel.getContentData().observe(getViewLifecycleOwner(), new Observer<List<Content>>() {
            @Override
            public void onChanged(List<Content> contents) {
                try {
                    if (isFromSearch) {
                        if (isSearching) {
                            isSearching = false;
                            if (contentList != null) {
                                contentList.clear();
                            }
                        }
                    }

                    if (pageOffset == 0) {
                        if (contentList != null) {
                            contentList.clear();
                        }
                    }
                    swipeRefresh.setRefreshing(false);
                    adapter.removeLoadingItem();
                    contentList.addAll(contents);
                    if (viewModel.getHasMore()) {
                        adapter.addLoadingItem();
                    }
                    adapter.notifyDataSetChanged();
                    if (viewModel.getLoadFailed()) {
                        contentList.clear();
                        adapter.notifyDataSetChanged();
                        pageOffset = 0;
                        viewModel.loadMilestoneContent(milestone, pageOffset);
                        viewModel.setLoadFailed(false);
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * A query shorter than two characters after trimming clears the list and shows the search
     * prompt. Example: " a " trims to "a", so the prompt appears. Two or more characters, such as
     * "ab", start a filtered load at page 0 with isSearching raised, so the result replaces the
     * old list.
     */
    public void onSearchQueryChanged(String query) {
        try {
            if (TextUtils.isEmpty(query.trim()) || query.trim().length() < 2) {
                contentList.clear();
                searchText = query;
                adapter.notifyDataSetChanged();
                handleError(new ConfigException(buildSearchTitle(), ErrorDisplayMode.ERROR_VIEW));
            } else {
                if (query.trim().length() >= 2) {
                    isSearching = true;
                    searchText = query;
                    pageOffset = 0;
                    viewModel.loadFilteredContent(pageOffset, query, milestoneType, filterType);
                }
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Colors the status bar only on search screens. It uses the toolbar background color, or the
     * username color when that color is -1.
     */
    public final void updateStatusBar() {
        if (isFromSearch) {
            if (getToolbarBackgroundColor() != -1) {
                ((AppCompatActivity) getContext()).getWindow().setStatusBarColor(getToolbarBackgroundColor());
            } else {
                ((AppCompatActivity) getContext()).getWindow().setStatusBarColor(getResources().getColor(ColorIds.social_feed_username_color));
            }
        }
    }

    /**
     * Builds the empty-search prompt as the "search for" text followed by the milestone name, or a
     * fallback for the new-hire, anniversary or birthday type. Any other type gets the plain
     * search text.
     */
    public final String buildSearchTitle() {
        if (milestone.getMilestoneType() == DeepLinkHandler.CelebrationType.NEW_HIRE.getValue()) {
            return getString(StringIds.search_for) + (milestone != null && !TextUtils.isEmpty(milestone.getMilestoneName()) ? milestone.getMilestoneName() : getContext().getResources().getString(StringIds.new_hire));
        } else if (milestone.getMilestoneType() == DeepLinkHandler.CelebrationType.Anniversary.getValue()) {
            return getString(StringIds.search_for) + (milestone != null && !TextUtils.isEmpty(milestone.getMilestoneName()) ? milestone.getMilestoneName() : getContext().getResources().getString(StringIds.anniversary_small));
        } else if (milestone.getMilestoneType() == DeepLinkHandler.CelebrationType.Birthday.getValue()) {
            return getString(StringIds.search_for) + (milestone != null && !TextUtils.isEmpty(milestone.getMilestoneName()) ? milestone.getMilestoneName() : getContext().getResources().getString(StringIds.a_birthday));
        }

        return getString(StringIds.search);
    }

    /**
     * The full-screen loader is shown only while the list is empty, so loading further pages does
     * not cover rows already shown. Circular states use the separate overlay loader.
     */
    public final void handleFeedState(LoadingState state) throws Exception {
        switch (state) {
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
     * The year selection is the first argument and the filter the second. Each non-null one sets
     * its label, becomes the view model's current sort and is written into the milestone, whose
     * filter and year values are then sent with the next loadMilestoneContent.
     */
    public void updateFilterLabels(Sort sortType, Sort filterType) {
        if (filterType != null) {
            filterText.setText(filterType.getSortText());
            viewModel.setPrimarySort(filterType);
            milestone.setFilter(filterType.getSortValue());
        }
        if (sortType != null) {
            yearText.setText(sortType.getSortText());
            viewModel.setSecondarySort(sortType);
            milestone.setYear(sortType.getSortValue());
        }
    }

    /**
     * While a wish posts, the dialog shows progress and cannot be cancelled, and both are undone
     * on completion. Failures here, such as an unset dialog, are only logged.
     */
    public final void handleReplyState(LoadingState state) throws Exception {
        try {
            switch (state) {
                case LOADING:
                    replyDialog.showProgress();
                    replyDialog.setCancelable(false);
                    break;
                case LOADING_COMPLETED:
                    replyDialog.hideProgress();
                    replyDialog.setCancelable(true);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Reports whether the list has any items. It is used to skip the full-screen loader when
     * content is already shown.
     */
    @Override
    public boolean isContentVisible() {
        try {
            if (contentList != null) {
                return !contentList.isEmpty();
            }
            return false;
        } catch (Exception e) {
            logException(e);
            return false;
        }
    }

}
