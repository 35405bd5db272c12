/*
 * Shows search results as a paged feed. A query that passes the length check in onQueryChanged
 * becomes a request built from the onCreate arguments, the query and pageNumber. The view model is
 * asked for products when openScreenType is 3 and for a global search otherwise. Results come back
 * through observed LiveData and go into feedItems, the list the adapter was built with; endless
 * scrolling raises pageNumber and a swipe refresh resets it to 0. A local broadcast patches loaded
 * content in place, and items that scroll into view are reported once each to a tracking view
 * model. initViews must run before any search, since it creates the list, the adapter and the
 * observers.
 */
package app.socialfeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybenex.appactivitytrackor.models.AppSection;
import com.cybenex.base.BaseFragment;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.viewmodels.ProductSearchRequestModel;
import com.cybenex.dashboard.newmodels.GlobalSearchRequestModel;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.network.LoadingState;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.CalendarHelper;
import com.cybenex.util.UiHelper;

import app.dashboard.UnifiedFeedAdapter;

import app.resources4.AppHelper;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import app.attendees.ContentDetailFragment;
import app.attendees.RecognitionDetailFragment;

import app.prefs.HubPrefs;

import app.viewmodel2.SearchViewModel;
import app.viewmodel2.SearchViewModelFactory;

import app.activitytracking.ActivityTrackingViewModel;

import error.ConfigException;
import error.ErrorDisplayMode;

import permission.PermissionUtils;

import scroll.EndlessScrollListener;

import app.listeners2.ContentClickListener;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import androidx.core.content.ContextCompat;

public class GlobalSearchFragment extends BaseFragment<SearchViewModel> implements SwipeRefreshLayout.OnRefreshListener, ContentClickListener {

    /**
     * Last query accepted by onQueryChanged; it feeds both request builders and the tracking call.
     */
    public String searchQuery;
    public int tabId;
    public int tabFilterId;
    public int socialChannelId;
    /**
     * Sent as the product request source; onCreate reads it with a default of 0.
     */
    public int postedBy = 0;
    public int openScreenType;
    public int sortFilter;
    /**
     * Sent as the request offset. While it is 0, each feed delivery replaces the list instead of
     * appending to it.
     */
    public int pageNumber = 0;
    public ArrayList<Integer> categoryIds = new ArrayList<>();
    public SwipeRefreshLayout refreshLayout;
    public ActivityTrackingViewModel searchViewModel;
    public RecyclerView recyclerView;
    public UnifiedFeedAdapter feedAdapter;
    public ArrayList<UnifiedFeed> feedItems;
    /**
     * Set by onQueryChanged so that the first delivery for a new query clears the old results.
     */
    public boolean isNewSearch;
    public LinearLayoutManager layoutManager;
    public EndlessScrollListener endlessScrollListener;
    public Content selectedContent;

    /**
     * One past the last visible adapter index, as computed in trackVisibleItems.
     */
    public int lastVisiblePosition = 0;
    /**
     * Exclusive end of the range already sent to tracking, so an item is reported only once until
     * the fragment is recreated.
     */
    public int lastLoadedPosition = 0;
    public LocalBroadcastManager localBroadcastManager;

    /**
     * The bundle is handed to setArguments before the fragment is returned, so onCreate can read the tab, type,
     * sort and filter extras from getArguments().
     */
    public static GlobalSearchFragment newInstance(Bundle bundle) {
        GlobalSearchFragment fragment = new GlobalSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The null check lets this run safely when the refresh layout has not been found.
     */
    public final void applyRefreshColors() throws Exception {
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(getToolbarForegroundColor());
            refreshLayout.setProgressBackgroundColorSchemeColor(getToolbarBackgroundColor());
        }
    }

    public void onViewsReady() {
    }

    @Override
    public boolean isContentVisible() {
        return false;
    }

    @Override
    public void refreshContent() {
    }

    @Override
    public void onSocketDisconnected() throws Exception {
    }

    @Override
    public void onSocketConnected() throws Exception {
    }

    /**
     * isContentVisible returns false here, so LOADING shows the full loader whenever a swipe
     * refresh is not already showing its own spinner. The survey states drive a separate loader.
     */
    public final void handleLoadingState(LoadingState state) throws Exception {
        switch (state) {
            case LOADING:
                if (!refreshLayout.isRefreshing() && !isContentVisible()) {
                    showLoading();
                }
                return;
            case LOADING_COMPLETED:
                hideLoading();
                return;
            case SURVEY_LOADING:
                startLoader();
                return;
            case SURVEY_LOADING_COMPLETED:
                dismissLoader();
                return;
            default:
        }
    }

    @Override
    public void onRetry() {
        if (!isContentVisible()) {
            // Stops for a null query or one that is blank after trimming; any other query restarts
            // from the first page.
            if (searchQuery == null || (TextUtils.isEmpty(searchQuery.trim()) && searchQuery.trim().length() <= 2)) {
                return;
            }
            pageNumber = 0;
            if (openScreenType == 3) {
                this.viewModel.searchProducts(buildProductRequest());
            } else {
                this.viewModel.searchGlobal(buildGlobalSearchRequest(), tabId, openScreenType);
            }
        }
    }

    /**
     * Keeps loaded results in step with content changed elsewhere. It is registered in initViews
     * for the content_object_update_action broadcast.
     */
    public BroadcastReceiver contentUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The list scan runs on an io thread and the adapter is notified on the main thread.
            // Exceptions inside run are caught and logged, so onComplete still fires and the list
            // is redrawn.
            Completable.fromAction(new Action() {

                @Override
                public void run() throws Exception {
                    try {
                        int action = intent.getIntExtra("extra_content_action", -1);
                        intent.getIntExtra("extra_content_id", -1);
                        intent.getIntExtra("extra_content_comment_count", -1);
                        // Action 16 swaps the broadcast content into the first feed item whose
                        // content id matches, through attachContent.
                        if (action == 16) {
                            if (feedItems != null && !feedItems.isEmpty()) {
                                Content contentItem = (Content) intent.getParcelableExtra("extra_content_item");
                                Iterator<UnifiedFeed> it = GlobalSearchFragment.this.feedItems.iterator();

                                // only the first matching feed item is updated
                                while (true) {
                                    if (it.hasNext()) {
                                        UnifiedFeed unifiedFeed = it.next();
                                        if (unifiedFeed == null || unifiedFeed.getContent() == null || contentItem == null || contentItem.getId() != unifiedFeed.getContent().getId()) {
                                            continue;
                                        }
                                        unifiedFeed.attachContent(contentItem, getActivity());
                                    }
                                    break;
                                }
                            }
                        } else if (action == 9 && feedItems != null && !feedItems.isEmpty()) {
                            Content content = (Content) intent.getParcelableExtra("extra_content_item");
                            Iterator<UnifiedFeed> it = GlobalSearchFragment.this.feedItems.iterator();
                            while (true) {
                                if (it.hasNext()) {
                                    UnifiedFeed unifiedFeed = it.next();
                                    if (unifiedFeed.getPosition() != 0) {
                                        continue;
                                    } else {
                                        Content contentFromFeed = unifiedFeed.getContent();
                                        if (contentFromFeed != null && content != null && content.getId() == contentFromFeed.getId()) {
                                            contentFromFeed.setCommentCount(content.getCommentCount());
                                            contentFromFeed.setComments(content.getComments());
                                            contentFromFeed.setLikeCount(content.getLikeCount());
                                            break;
                                        }
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        logException(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {

                @Override
                public void onComplete() {
                    feedAdapter.notifyDataSetChanged();
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                }

                @Override
                public void onError(Throwable e) {
                    logException(e);
                }
            });
        }
    };

    /**
     * Reports newly seen items one range at a time. For example, with lastLoadedPosition 0 and
     * lastVisibleIndex 4, lastVisiblePosition becomes 5 and items 0 to 4 are tracked. A later call
     * with index 4 sends nothing, and index 7 sends items 5 to 7. When fewer items are loaded than
     * the end of the range, nothing is sent.
     */
    public final void trackVisibleItems(int lastVisibleIndex) throws Exception {
        lastVisiblePosition = lastVisibleIndex + 1;
        if (feedItems.size() >= lastVisiblePosition && lastLoadedPosition < lastVisiblePosition) {
            // The end of the range is updated before the tracking call, so a repeated trigger
            // cannot report the same range twice.
            List<UnifiedFeed> itemsToTrack = feedItems.subList(lastLoadedPosition, lastVisiblePosition);
            lastLoadedPosition = lastVisiblePosition;
            searchViewModel.trackFeedItems(itemsToTrack, AppSection.SEARCH.getValue(), searchQuery);
        }
    }

    /**
     * Request for the product search that openScreenType 3 uses. The offset is pageNumber itself,
     * not an item count.
     */
    public final ProductSearchRequestModel buildProductRequest() {
        ProductSearchRequestModel productSearchRequestModel = new ProductSearchRequestModel();
        productSearchRequestModel.setSearch(searchQuery);
        productSearchRequestModel.setOffset(pageNumber);
        // Fixed page size of 10 for product searches.
        productSearchRequestModel.setLimit(10);
        productSearchRequestModel.setType(openScreenType);
        productSearchRequestModel.setSort(sortFilter);
        productSearchRequestModel.setSource(postedBy);
        return productSearchRequestModel;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_global_search;
    }

    @Override
    public Class<SearchViewModel> getViewModelClass() {
        return SearchViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new SearchViewModelFactory(getActivity().getApplication(), getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing extra becomes -1, and buildGlobalSearchRequest treats -1 as "no filter".
            // The sort defaults to 1 and postedBy to 0.
            tabId = getArguments().getInt("extra_tab_id", -1);
            tabFilterId = getArguments().getInt("extra_tabFilter_id", -1);
            openScreenType = getArguments().getInt("type_to_open_screen", -1);
            sortFilter = getArguments().getInt("extra_sort_filter", 1);
            socialChannelId = getArguments().getInt("extra_social_channel_id", -1);
            postedBy = getArguments().getInt("extra_posted_by", 0);
            // A missing or null category extra is replaced by an empty list, so later code can
            // call isEmpty without a null check.
            categoryIds = (ArrayList) getArguments().getSerializable("extra_categories");
            if (categoryIds == null) {
                categoryIds = new ArrayList<>();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The app language is applied before any string is loaded.
        UiHelper.setAppLanguage(getActivity(), HubPrefs.getLocale(getActivity()));
        try {
            // Before any query arrives, the error view shows the empty-search message.
            handleError(new ConfigException(getString(StringIds.error_empty_search_content), ErrorDisplayMode.ERROR_VIEW));
            initViews();
        } catch (Exception ex) {
            logException(ex);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Balances the registration in initViews. If initViews never ran or failed before
        // registering, localBroadcastManager is null and there is nothing to unregister.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(contentUpdateReceiver);
        }
        super.onDestroy();
    }

    /**
     * Request for every screen type except products; the offset is pageNumber.
     */
    public final GlobalSearchRequestModel buildGlobalSearchRequest() {
        GlobalSearchRequestModel globalSearchRequestModel = new GlobalSearchRequestModel();
        globalSearchRequestModel.setSearch(searchQuery);
        globalSearchRequestModel.setOffset(pageNumber);

        // Content tab with its filter switched off: return without tab, type and category filters
        if (tabId == AppHelper.FeedCategory.CONTENT.getValue() &&
                !UiHelper.isFilterEnabled(getContext())) {
            return globalSearchRequestModel;
        }

        // The -1 defaults from onCreate are sent as null instead of -1.
        if (tabId != -1) {
            globalSearchRequestModel.setTabId(tabId);
        } else {
            globalSearchRequestModel.setTabId(null);
        }
        if (tabFilterId != -1) {
            globalSearchRequestModel.setTabFilterId(tabFilterId);
        } else {
            globalSearchRequestModel.setTabFilterId(null);
        }
        if (openScreenType != -1) {
            globalSearchRequestModel.addType(openScreenType);
            // A social channel id is added only when the screen type is SOCIAL and a channel extra
            // was given.
            if (openScreenType == DeepLinkHandler.ContentType.SOCIAL.getValue() && socialChannelId != -1) {
                globalSearchRequestModel.addSocialChannelId(socialChannelId);
            }
        }
        // Category ids are attached only when at least one is present.
        if (categoryIds != null && !categoryIds.isEmpty()) {
            globalSearchRequestModel.setCategoryIds(categoryIds);
        }
        return globalSearchRequestModel;
    }

    /**
     * Builds the list, the scroll paging and the LiveData observers. The observers use
     * getViewLifecycleOwner, so this runs from onCreateView.
     */
    public final void initViews() throws Exception {
        // register content update broadcast
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Registered here and unregistered in onDestroy, so updates are received only while the view
        // exists.
        localBroadcastManager.registerReceiver(contentUpdateReceiver, new IntentFilter("content_object_update_action"));
        refreshLayout = rootView.findViewById(ViewIds.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = rootView.findViewById(ViewIds.rvGlobalSearch);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets this same list object. Later code changes feedItems and then notifies
        // the adapter.
        feedItems = new ArrayList<>();
        feedAdapter = new UnifiedFeedAdapter(this,
                feedItems);

        recyclerView.setAdapter(feedAdapter);
        DividerItemDecoration itemDecor = new DividerItemDecoration(getActivity(), 1);
        itemDecor.setDrawable(ContextCompat.getDrawable(getActivity(), DrawableIds.divider_socialfeed_item));
        recyclerView.addItemDecoration(itemDecor);
        recyclerView.setItemAnimator(null);
        // A second view model, used only for reporting seen items; searches go through
        // this.viewModel.
        searchViewModel = ViewModelProviders.of(this).get(ActivityTrackingViewModel.class);

        endlessScrollListener = new EndlessScrollListener(layoutManager) {

            @Override
            public void onLoadMore() {
                // Moves to the next page before the request is built, because both builders read
                // pageNumber as the offset.
                pageNumber += 1;
                recyclerView.getRecycledViewPool().clear();
                if (openScreenType == 3) {
                    GlobalSearchFragment.this.viewModel.searchProducts(buildProductRequest());
                } else {
                    GlobalSearchFragment.this.viewModel.searchGlobal(buildGlobalSearchRequest(), tabId, openScreenType);
                }
            }

            @Override
            public void onLoadStarted() {
                // Pull-to-refresh is switched off while a page loads, so a refresh cannot reset
                // pageNumber in the middle of a page load.
                if (refreshLayout != null) {
                    refreshLayout.setEnabled(false);
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setActivated(false);
                }
            }

            @Override
            public void onLoadFinished() {
                // isContentVisible returns false here, so this does not enable refresh;
                // observeFeed enables it when results arrive.
                if (isContentVisible() && refreshLayout != null) {
                    refreshLayout.setEnabled(true);
                    refreshLayout.setActivated(true);
                }
                try {
                    // The layout manager's last visible position is passed to
                    // tracking once a page finishes loading.
                    GlobalSearchFragment.this.trackVisibleItems(layoutManager.findLastVisibleItemPosition());
                } catch (Exception e) {
                    logException(e);
                }
            }

            @Override
            public boolean hasMore() {
                return GlobalSearchFragment.this.viewModel.isHasMore();
            }

            @Override
            public void onScrolledToEnd() {
                try {
                    // Tracks up to the highest visible position the scroll listener reports.
                    trackVisibleItems(Collections.max(endlessScrollListener.getVisiblePositions()));
                } catch (Exception e) {
                    logException(e);
                }
            }

            @Override
            public void onScrollStarted() {
                try {
                    UiHelper.hideKeyboard(getActivity());
                } catch (Exception e) {
                    logException(e);
                }
            }
        };
        recyclerView.addOnScrollListener(endlessScrollListener);
        refreshLayout.setOnRefreshListener(this);
        // Refresh stays disabled until the first results arrive in observeFeed.
        refreshLayout.setEnabled(false);
        applyRefreshColors();
        observeState();
        observeFeed();
        observeErrors();
    }

    /**
     * Applies each delivered page to the list the adapter shows.
     */
    public final void observeFeed() throws Exception {
        GlobalSearchFragment.this.viewModel.getFeed().observe(getViewLifecycleOwner(), new Observer<List<UnifiedFeed>>() {
            @Override
            public void onChanged(List<UnifiedFeed> contentList) {
                // isNewSearch is cleared after one use, so later pages of the same query append.
                if (isNewSearch) {
                    isNewSearch = false;
                    if (feedItems != null) {
                        feedItems.clear();
                    }
                }
                hideEmptyState();
                // Page 0 comes from a new query, a retry or a refresh, and it replaces the list
                // instead of extending it.
                if (pageNumber == 0 && feedItems != null) {
                    feedItems.clear();
                }

                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setEnabled(true);
                    refreshLayout.setActivated(true);
                }

                // The footer is removed before new items are appended, so it stays last. It is
                // added back only while the view model reports more pages.
                feedAdapter.removeLoadingFooter();
                feedItems.addAll(contentList);
                feedAdapter.notifyDataSetChanged();
                if (viewModel.isHasMore()) {
                    feedAdapter.addLoadingFooter();
                }
            }
        });
    }

    /**
     * On a failed request, refresh is disabled and the error goes to handleError.
     */
    public final void observeErrors() throws Exception {
        GlobalSearchFragment.this.viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), new Observer<Throwable>() {

            @Override
            public void onChanged(Throwable error) {
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(false);
                refreshLayout.setActivated(false);
                handleError(error);
                if (feedAdapter != null) {
                    // isContentVisible returns false here, so the footer is left in place.
                    if (isContentVisible()){
                        feedAdapter.removeLoadingFooter();
                    }
                }
            }
        });
    }

    public final void observeState() throws Exception {
        GlobalSearchFragment.this.viewModel.getLoadingState().observe(getViewLifecycleOwner(), new Observer<LoadingState>() {

            @Override
            public void onChanged(LoadingState state) {
                try {
                    handleLoadingState(state);
                } catch (Exception ex) {
                    logException(ex);
                }
            }
        });
    }

    /**
     * For example, " a " trims to "a" (length 1), which clears the results and shows the
     * empty-search message, while "ab" starts a new first-page search. A null query throws inside
     * the try and is only logged.
     */
    public void onQueryChanged(String query) {
        try {
            if (TextUtils.isEmpty(query.trim()) || query.trim().length() < 2) {
                feedItems.clear();
                searchQuery = query;
                feedAdapter.notifyDataSetChanged();
                handleError(new ConfigException(getString(StringIds.error_empty_search_content), ErrorDisplayMode.ERROR_VIEW));
            } else if (query.trim().length() >= 2) {
                isNewSearch = true;
                searchQuery = query;
                pageNumber = 0;
                if (openScreenType == 3) {
                    this.viewModel.searchProducts(buildProductRequest());
                } else {
                    this.viewModel.searchGlobal(buildGlobalSearchRequest(), tabId, openScreenType);
                }
            }
        } catch (Exception ex) {
            logException(ex);
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the current query from page 0. The page 0 delivery in observeFeed then replaces
        // the list.
        pageNumber = 0;
        if (openScreenType == 3) {
            this.viewModel.searchProducts(buildProductRequest());
        } else {
            this.viewModel.searchGlobal(buildGlobalSearchRequest(), tabId, openScreenType);
        }
    }

    public void onCalendarPermissionRequest() {
        PermissionUtils.requestCalendar(this);
    }

    /**
     * Request code 3 adds the event for selectedContent, the field that was stored when the type 3
     * item was selected.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        if (requestCode == 3) {
            try {
                CalendarHelper.addEventToCalendar(getContext(), selectedContent);
            } catch (Exception ex) {
                logException(ex);
            }
        }
    }

    /**
     * The type tells how data is cast: 8 is SocialFeedDataModel, 0 and 3 are Content, 16 is an
     * Integer for the profile and 9 is InteractionDetailsModel. The other types are ignored.
     */
    @Override
    public void onItemSelected(int type, Object data, int position) {
        if (type == 8) {
            try {
                SocialFeedDataModel socialFeedDataModel = (SocialFeedDataModel) data;
                ArrayList<Pair<View, String>> sharedViewList = new ArrayList<>();
                transitionListener.onTransitionRequested(SocialFeedDetailFragment.newInstance(getActivity(), socialFeedDataModel, socialFeedDataModel.getId(), position, false), sharedViewList);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (type == 0) {
            try {
                ArrayList<Pair<View, String>> sharedViewList = new ArrayList<>();
                // This local shadows the field, so opening content here leaves the calendar target
                // unchanged.
                Content selectedContent = (Content) data;
                // Content of type 7 opens the recognition detail screen; every other content type
                // opens the general content detail screen.
                if (selectedContent.getType() == 7) {
                    transitionListener.onTransitionRequested(RecognitionDetailFragment.newInstanceWithContent(selectedContent), sharedViewList);
                } else {
                    transitionListener.onTransitionRequested(ContentDetailFragment.newInstanceFromContent((Content) data), sharedViewList);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (type == 16) {
            ArrayList<Pair<View, String>> sharedViewList = new ArrayList<>();
            transitionListener.onTransitionRequested(ProfileFragment.newInstance(getActivity(), (Integer) data, false), sharedViewList);
        } else if (type == 3) {
            // Kept in the field so that onPermissionsGranted knows which content to add to the
            // calendar.
            selectedContent = (Content) data;
            UiHelper.showConfirmDialog(getContext(), this, getContext().getResources().getString(StringIds.alert), getContext().getResources().getString(StringIds.calendar_event_alert_message, selectedContent.getTitle()), getContext().getResources().getString(StringIds.yes), getContext().getResources().getString(StringIds.cancel));
        } else if (type == 9) {
            InteractionDetailsModel interactionDetailsModel = (InteractionDetailsModel) data;
            viewModel.loadInteractionDetails(interactionDetailsModel.getIdentifier());
        }
    }
}
