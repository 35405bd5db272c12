/*
 * Shows the users who liked, applauded or celebrated a content item, social feed post or comment,
 * and lets the current user toggle their own like. Arguments read in onCreate decide which list is
 * loaded (filtered by comment id when navigated from a comment), which icons and labels appear,
 * and whether the like controls show. setUpViews wires the list, endless scrolling and the
 * LiveData observers, then requests page zero; the observers append users, show the count, and
 * when the view model publishes an updated content or social feed item they reload the list or
 * show an empty-state message. The fields liked, requestPending and resetPending are shared
 * between the observers and the click handlers, and updated items are sent out through
 * LocalBroadcastManager.
 */
package app.attendees;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.ThrottledClickListener;
import app.presenter.BundleViewModelFactory;
import app.prefs.HubPrefs;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import adapter.LikesAdapter;

import com.cybenex.base.BaseFragment;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.viewmodels.LikesViewModel;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.network.LoadingState;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import error.ConnectionException;
import error.DownloadException;
import error.ErrorDisplayMode;
import error.PlaybackException;

import scroll.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the likes list and receives both row taps from LikesAdapter and swipe-to-refresh gestures.
 */
public class LikeFragment extends BaseFragment<LikesViewModel> implements LikesAdapter.OnUserClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Zero-based page index passed to the view model; endless scrolling increments it and
     * onRefresh resets it to 0.
     */
    public int page = 0;
    public int argumentId;
    /**
     * Stays -1 when the arguments lack CONTENT_TYPE; compared against DeepLinkHandler ContentType
     * values to pick applause or like visuals.
     */
    public int contentType = -1;
    public int commentId;
    /**
     * -1 means no milestone; a Birthday or Anniversary value switches icons, labels and the empty
     * message to the celebrate variants.
     */
    public int milestoneType = -1;
    /**
     * When false, updateLikeButtonUi hides both like controls regardless of any other state.
     */
    public boolean canLike;
    /**
     * Starts from the arguments, then is overwritten by the content and social feed observers;
     * markCurrentUserLiked can only set it to true.
     */
    public boolean liked;
    /**
     * The values "parent_comment" and "child_comment", compared case-insensitively, select
     * comment-filtered loading and hide the like controls; onCreate defaults it to an empty
     * string.
     */
    public String navigatedFrom;

    public ImageView iconView;
    public TextView likeCountView;
    public TextView actionView;
    public ImageView likeIconView;
    public SwipeRefreshLayout swipeLayout;
    public RecyclerView likedUsersList;
    public LikesAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so observers mutate it in place and then
     * call notifyDataSetChanged.
     */
    public List<UserData> users;
    public LocalBroadcastManager broadcastManager;
    /**
     * Set by toggleLike so that only one toggle request is outstanding; cleared when a content,
     * social feed or error result arrives.
     */
    public boolean requestPending;
    /**
     * Set by onRefresh and cleared by each observer; while it is true, observeLoadState skips
     * loading-state changes.
     */
    public Boolean resetPending = false;

    /**
     * The bundle must hold the keys read in onCreate, which dereferences getArguments without a
     * null check.
     */
    public static LikeFragment newInstance(Bundle args) throws Exception {
        LikeFragment likeFragment = new LikeFragment();
        likeFragment.setArguments(args);
        return likeFragment;
    }

    /**
     * Reads views from rootView and uses viewModel, so it runs from onCreateView; the observers
     * are registered before the first page request at the end.
     */
    public final void setUpViews() throws Exception {
        requestPending = false;
        broadcastManager = LocalBroadcastManager.getInstance(requireActivity());
        swipeLayout = rootView.findViewById(ViewIds.swipLayout);
        likeCountView = rootView.findViewById(ViewIds.tvLikeCount);
        actionView = rootView.findViewById(ViewIds.tvAction);
        likeIconView = rootView.findViewById(ViewIds.ivLike);
        iconView = rootView.findViewById(ViewIds.ivIcon);
        // Created before the adapter because the adapter is constructed with this list.
        users = new ArrayList<>();
        likedUsersList = rootView.findViewById(ViewIds.rvLikedUser);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        likedUsersList.setLayoutManager(layoutManager);

        if (milestoneType != -1) {
            adapter = new LikesAdapter(contentType, milestoneType, this, users);
        } else {
            adapter = new LikesAdapter(contentType, milestoneType, this, users);
        }
        likedUsersList.setAdapter(adapter);
        // Clicks go through ThrottledClickListener to this fragment's onClick; the observers
        // attach fresh listeners again after onClick has removed them.
        iconView.setOnClickListener(new ThrottledClickListener(this));
        actionView.setOnClickListener(new ThrottledClickListener(this));
        // Loads the next page using the same comment-filter rule as the initial load; hasMore
        // defers to the view model, so scrolling stops requesting once it reports no more pages.
        likedUsersList.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                ++page;
                if (navigatedFrom.equalsIgnoreCase("parent_comment") || navigatedFrom.equalsIgnoreCase("child_comment")) {
                    viewModel.loadContentListFiltered(argumentId, commentId, page);
                } else {
                    viewModel.loadContentList(argumentId, page);
                }
            }

            @Override
            public boolean hasMore() {
                return viewModel.isHasMore();
            }

            @Override
            public void onScrollStarted() {

            }

            @Override
            public void onScrollStopped() {

            }

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {

            }
        });
        // Count icon: milestones use the celebrate icon; recognition opened from a comment uses
        // the all-likes icon and otherwise the applause icon; every other content type uses the
        // all-likes icon.
        if (milestoneType == DeepLinkHandler.CelebrationType.Birthday.getValue() || milestoneType == DeepLinkHandler.CelebrationType.Anniversary.getValue()) {
            likeIconView.setImageResource(DrawableIds.ic_celebrat_count);
        } else {
            if (contentType == DeepLinkHandler.ContentType.RECOGNITION.getValue()) {
                if (navigatedFrom.equalsIgnoreCase("parent_comment") || navigatedFrom.equalsIgnoreCase("child_comment")) {
                    likeIconView.setImageResource(DrawableIds.ic_all_likes);
                } else {
                    likeIconView.setImageResource(DrawableIds.ic_applause_count);
                }
            } else {
                likeIconView.setImageResource(DrawableIds.ic_all_likes);
            }
        }
        // The like count observer is registered first because observeContent and observeSocialFeed
        // later push values into that LiveData.
        observeLikeCount();
        observeUsers();
        observeLoadState();
        observeErrors();
        observeContent();
        observeSocialFeed();
        swipeLayout.setOnRefreshListener(this);
        if (swipeLayout != null) {
            swipeLayout.setColorSchemeColors(getToolbarForegroundColor());
            swipeLayout.setProgressBackgroundColorSchemeColor(getToolbarBackgroundColor());
        }
        // Initial request for page 0; a comment origin filters the likes by commentId as well as
        // argumentId.
        if (navigatedFrom.equalsIgnoreCase("parent_comment") || navigatedFrom.equalsIgnoreCase("child_comment")) {
            viewModel.loadContentListFiltered(argumentId, commentId, page);
        } else {
            viewModel.loadContentList(argumentId, page);
        }

    }

    /**
     * LOADING shows the progress indicator and LOADING_COMPLETED hides it; every other state
     * leaves the screen unchanged.
     */
    public final void handleLoadState(LoadingState loadingState) throws Exception {
        switch (loadingState) {

            case LOADING:
                showLoading();
                break;
            case LOADING_COMPLETED:
                hideLoading();
                break;
            default:
                break;
        }
    }

    /**
     * Reports content only once at least one user is in the list; any exception is logged and
     * treated as no content.
     */
    @Override // BaseFragment
    public boolean isContentVisible()
    {
        try {
            return users != null && !users.isEmpty();
        } catch (Exception e) {
            logException(e);
            return false;
        }
    }

    /**
     * For birthdays and anniversaries, liking is allowed only when the celebrated user is known
     * and is not the current user, and canLike is not consulted; for anything else canLike alone
     * decides.
     */
    public boolean isLikeEnabled() {
        if (milestoneType == DeepLinkHandler.CelebrationType.Birthday.getValue() || milestoneType == DeepLinkHandler.CelebrationType.Anniversary.getValue()) {
            return viewModel.getUserData() != null && viewModel.getUserData().getId() != HubPrefs.getCurrentUserId();
        } else {
            return canLike;

        }
    }

    /**
     * Handles an updated content item, using its liked flag and like count to refresh the button,
     * the count and the list.
     */
    public final void observeContent() {
        viewModel.getContentLiveData().observe(getViewLifecycleOwner(), new Observer<Content>() {
            @Override
            public void onChanged(Content content) {
                try {
                    swipeLayout.setRefreshing(false);
                    liked = content.isLiked();
                    resetPending = false;
                    viewModel.setLiked(liked);
                    updateLikeButtonUi();
                    // onClick removes both listeners after sending a toggle, so they are attached
                    // again here once the result has arrived.
                    iconView.setOnClickListener(new ThrottledClickListener(LikeFragment.this));
                    actionView.setOnClickListener(new ThrottledClickListener(LikeFragment.this));
                    requestPending = false;
                    // With zero likes the list is cleared and handleError shows an error-view
                    // message: a celebrate prompt naming the user and the lowercased occasion for
                    // milestones, an applaud prompt for recognition, or a like prompt otherwise.
                    if (content.getLikeCount() == 0) {
                        users.clear();
                        if (milestoneType == DeepLinkHandler.CelebrationType.Birthday.getValue() || milestoneType == DeepLinkHandler.CelebrationType.Anniversary.getValue()) {
                            // Stays empty when the view model has no user data, so the message is
                            // shown without a name.
                            String errorText = "";
                            if (viewModel.getUserData() != null) {
                                errorText = getResources().getString(StringIds.be_first_celebrate, Utilities.getUserName(viewModel.getUserData().getFirstName(), ""), milestoneType == DeepLinkHandler.CelebrationType.Birthday.getValue() ? getResources().getString(StringIds.birthday).toLowerCase() : getResources().getString(StringIds.anniversary).toLowerCase());
                            }
                            handleError(new ConnectionException(true, errorText, ErrorDisplayMode.ERROR_VIEW));
                        } else {
                            if (contentType == DeepLinkHandler.ContentType.RECOGNITION.getValue())
                            {
                                final String errorText = getResources().getString(StringIds.be_first_applaud);
                                handleError(new PlaybackException(true, errorText, ErrorDisplayMode.ERROR_VIEW));
                            } else
                            {
                                final String errorText = getResources().getString(StringIds.be_first_like);
                                handleError(new DownloadException(true, errorText, ErrorDisplayMode.ERROR_VIEW));
                            }
                        }
                    } else {
                        hideEmptyState();
                        // With at least one like, the list is reloaded from page 0 so it includes
                        // the change.
                        onRefresh();
                    }
                    // Setting the count here triggers observeLikeCount, which updates the count
                    // text and the button.
                    viewModel.getLikeCountLiveData().setValue(content.getLikeCount());
                    adapter.notifyDataSetChanged();
                    // Broadcasts the updated item with action code 9 through sendContentUpdate.
                    sendContentUpdate(content, 9);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * Shows each new like count as text and redraws the like button, clearing resetPending.
     */
    public final void observeLikeCount() {
        viewModel.getLikeCountLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                resetPending = false;
                likeCountView.setText(String.valueOf(integer));
                updateLikeButtonUi();
            }
        });
    }

    /**
     * Each emission is one page that is appended to the list, so page 0 with 20 users followed by
     * page 1 with 5 leaves 25 rows; onRefresh clears the list first when starting over.
     */
    public final void observeUsers() {
        viewModel.getLikesListLiveData().observe(getViewLifecycleOwner(), new Observer<List<UserData>>() {
            @Override
            public void onChanged(List<UserData> userData) {
                try {
                    hideEmptyState();
                    resetPending = false;
                    swipeLayout.setRefreshing(false);
                    // The loading footer is removed before appending and is added back only when
                    // more pages remain, so at most one footer sits at the end.
                    adapter.removeLoadingItem();
                    users.addAll(userData);
                    // Scans the list that now includes the new page, so the current user is found
                    // on whichever page they appear.
                    markCurrentUserLiked();
                    if (viewModel.isHasMore()) {
                        adapter.addLoadingItem();
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * On a failure, re-enables the like controls, clears both pending flags and hands the
     * throwable to handleError.
     */
    public final void observeErrors() {
        viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                swipeLayout.setRefreshing(false);
                resetPending = false;
                iconView.setOnClickListener(new ThrottledClickListener(LikeFragment.this));
                actionView.setOnClickListener(new ThrottledClickListener(LikeFragment.this));
                requestPending = false;
                handleError(throwable);
            }
        });
    }

    /**
     * Forwards the view model's loading state to handleLoadState unless a refresh is pending.
     */
    public final void observeLoadState() {
        viewModel.getSurveyLoadingState().observe(getViewLifecycleOwner(), new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                try {
                    // Loading states are ignored while a refresh is pending
                    if (!resetPending)
                        handleLoadState(loadingState);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    @Override
    public void onSocketConnected() throws Exception {

    }

    @Override
    public void onSocketDisconnected() throws Exception {

    }

    /**
     * Same flow as observeContent, but for a social feed item, and it broadcasts through
     * sendSocialFeedUpdate.
     */
    public final void observeSocialFeed() {
        viewModel.getSocialFeedLiveData().observe(getViewLifecycleOwner(), new Observer<SocialFeedDataModel>() {
            @Override
            public void onChanged(SocialFeedDataModel socialFeedItem) {
                try {
                    swipeLayout.setRefreshing(false);
                    liked = socialFeedItem.isLiked();
                    resetPending = false;
                    viewModel.setLiked(liked);
                    requestPending = false;
                    iconView.setOnClickListener(new ThrottledClickListener(LikeFragment.this));
                    actionView.setOnClickListener(new ThrottledClickListener(LikeFragment.this));
                    updateLikeButtonUi();
                    // Zero likes clears the list and shows the same empty-state messages as the
                    // content path; otherwise the list reloads from page 0.
                    if (socialFeedItem.getLikeCount() == 0) {
                        users.clear();
                        if (milestoneType == DeepLinkHandler.CelebrationType.Birthday.getValue() || milestoneType == DeepLinkHandler.CelebrationType.Anniversary.getValue()) {
                            String errorText = "";
                            if (viewModel.getUserData() != null) {
                                errorText = getResources().getString(StringIds.be_first_celebrate, Utilities.getUserName(viewModel.getUserData().getFirstName(), ""), milestoneType == DeepLinkHandler.CelebrationType.Birthday.getValue() ? getResources().getString(StringIds.birthday).toLowerCase() : getResources().getString(StringIds.anniversary).toLowerCase());
                            }
                            handleError(new ConnectionException(true, errorText, ErrorDisplayMode.ERROR_VIEW));
                        } else {
                            if (contentType == DeepLinkHandler.ContentType.RECOGNITION.getValue())
                            {
                                final String errorText = getResources().getString(StringIds.be_first_applaud);
                                handleError(new PlaybackException(true, errorText, ErrorDisplayMode.ERROR_VIEW));
                            } else
                            {
                                final String errorText = getResources().getString(StringIds.be_first_like);
                                handleError(new DownloadException(true, errorText, ErrorDisplayMode.ERROR_VIEW));
                            }
                        }
                    } else {
                        hideEmptyState();
                        onRefresh();
                    }
                    viewModel.getLikeCountLiveData().setValue(socialFeedItem.getLikeCount());
                    adapter.notifyDataSetChanged();
                    // Broadcasts the item with action code 1; its id is also sent as a separate
                    // extra.
                    sendSocialFeedUpdate(socialFeedItem,
                                         1);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /* Marks the like button as liked when the current user is among the listed users */
    public final void markCurrentUserLiked() {
        // Compares each user's id with the id of the user stored in HubPrefs, which is loaded
        // again on every iteration; a failure on one row is printed and the scan goes on to the
        // next.
        for (int i = 0; i < users.size(); i++) {
            try {
                if (users.get(i).getId() == HubPrefs.loadUserData(requireContext()).getId()) {
                    // Only ever sets liked to true; an unlike from the list is never detected
                    // here.
                    liked = true;
                    updateLikeButtonUi();
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the social feed toggle when the view model's content type is SOCIAL and the content
     * toggle otherwise; requestPending makes repeated calls do nothing until a result or an error
     * clears it.
     */
    public void toggleLike() {
        if (viewModel.getContentType() == DeepLinkHandler.ContentType.SOCIAL.getValue()) {
            if (!requestPending) {
                requestPending = true;
                viewModel.toggleLikeSocialFeed();
            }
        } else {
            if (!requestPending) {
                requestPending = true;
                viewModel.toggleLikeContent();
            }
        }
    }

    @Override// BaseFragment
    public Class<LikesViewModel> getViewModelClass() {
        return LikesViewModel.class;
    }

    /**
     * Passes the fragment's arguments bundle to the factory that builds LikesViewModel.
     */
    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new BundleViewModelFactory(requireActivity().getApplication(), getArguments());
    }

    /**
     * Sends a local broadcast with action "content_object_update_action" that carries the content
     * object and the action code; failures are logged.
     */
    public final void sendContentUpdate(Content content, int action) {
        try {
            Intent intent = new Intent("content_object_update_action");
            intent.putExtra("extra_content_item", content);
            intent.putExtra("extra_content_action", action);
            broadcastManager.sendBroadcast(intent);
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Same as sendContentUpdate for social feed items, with the item id as an extra of its own.
     */
    public final void sendSocialFeedUpdate(SocialFeedDataModel socialFeedDataModel,
                                      int action) {
        try {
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
     * Picks the icon and label for the like control: a celebrate icon for milestones, an applaud
     * icon for recognition and a like icon otherwise, each with a filled version when liked.
     */
    public final void updateLikeButtonUi() {
        if (canLike) {
            if (milestoneType == DeepLinkHandler.CelebrationType.Birthday.getValue() || milestoneType == DeepLinkHandler.CelebrationType.Anniversary.getValue()) {
                // The celebrate controls are hidden when the celebrated user is unknown or is the
                // current user, since users cannot celebrate themselves here.
                if (viewModel.getUserData() != null && viewModel.getUserData().getId() != HubPrefs.getCurrentUserId()) {
                    if (liked) {
                        iconView.setImageResource(DrawableIds.ic_celebrate_fill);
                    } else {
                        iconView.setImageResource(DrawableIds.ic_celebrate);
                    }
                    actionView.setText(getResources().getString(StringIds.celebrate));
                    setLikeButtonsVisible();
                } else {
                    iconView.setVisibility(View.GONE);
                    actionView.setVisibility(View.GONE);
                }
            } else {
                if (contentType == DeepLinkHandler.ContentType.RECOGNITION.getValue())
                {
                    if (liked)
                    {
                        iconView.setImageResource(DrawableIds.new_ic_applaud_fill);
                    } else
                    {
                        iconView.setImageResource(DrawableIds.new_ic_applaud_icon);
                    }
                    actionView.setText(getResources().getString(StringIds.applaud));
                    setLikeButtonsVisible();
                } else {
                    if (liked) {
                        iconView.setImageResource(DrawableIds.new_ic_liked);
                    } else { iconView.setImageResource(DrawableIds.new_ic_like); }
                    actionView.setText(getResources().getString(StringIds.like));
                    setLikeButtonsVisible();

                }
            }
        } else {
            iconView.setVisibility(View.GONE);
            actionView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the like controls, except when the screen was opened from a comment, where they stay
     * hidden.
     */
    public final void setLikeButtonsVisible() {
        if (navigatedFrom.equalsIgnoreCase("parent_comment") || navigatedFrom.equalsIgnoreCase("child_comment")) {
            iconView.setVisibility(View.GONE);
            actionView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            actionView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_like;
    }

    /**
     * Copies the arguments into fields before any view exists; getArguments must not be null, and
     * any missing key takes the default shown: 0, -1, false or an empty string.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        argumentId = getArguments().getInt("argument_id");
        commentId = getArguments().getInt("comment_id");
        contentType = getArguments().getInt("CONTENT_TYPE",-1);
        milestoneType = getArguments().getInt("extra_milestone_type", -1);
        canLike = getArguments().getBoolean("extra_can_like", false);
        liked = getArguments().getBoolean("extra_is_liked", false);
        navigatedFrom = getArguments().getString("navigated_from", "");
    }

    /**
     * Both the icon and the label send the same toggle, then detach their listeners so further
     * taps are ignored until an observer attaches new ones.
     */
    @Override
    public void onClick(View v) {
        if (v == iconView || v == actionView) {
            if (viewModel.getContentType() == DeepLinkHandler.ContentType.SOCIAL.getValue()) {
                viewModel.toggleLikeSocialFeed();
                actionView.setOnClickListener(null);
                iconView.setOnClickListener(null);
            } else {
                viewModel.toggleLikeContent();
                actionView.setOnClickListener(null);
                iconView.setOnClickListener(null);
            }
        }
    }

    /**
     * setUpViews reads rootView, so it runs after the super call; the app language is applied
     * first so the strings resolved during setup use the stored locale. Exceptions are logged and
     * rootView is still returned.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            UiHelper.setAppLanguage(requireContext(),HubPrefs.getLocale(requireContext()));
            setUpViews();
        } catch (Exception e) {
            logException(e);
        }
        return rootView;

    }

    @Override
    public void refreshContent() {
    }

    /**
     * Starts over from page 0: clears the list and sets resetPending, so loading states are
     * ignored until an observer delivers a result.
     */
    @Override
    public void onRefresh() {
        try {
            page = 0;
            resetPending = true;
            users.clear();
            if (navigatedFrom.equalsIgnoreCase("parent_comment") || navigatedFrom.equalsIgnoreCase("child_comment"))
            {
                viewModel.loadContentListFiltered(argumentId, commentId, page);
            } else
            {
                viewModel.loadContentList(argumentId, page);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Retrying from an error view runs the same full reload as a swipe refresh.
     */
    @Override
    public void onRetry() {
        onRefresh();
    }

    /**
     * Opens the tapped user's details page by id, passing false as the third argument.
     */
    @Override
    public void onUserClick(@NonNull UserData userData) {
        UiHelper.openUserDetails(requireActivity(), userData.getId(), false);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }
}
