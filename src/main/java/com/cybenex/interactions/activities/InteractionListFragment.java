/*
 * Shows a paged, pull-to-refresh list of interactions from InteractionListViewModel and sends taps
 * on list items to survey details, submissions, a leaderboard, sharing or search. onViewCreated
 * builds the views first and then subscribes to the view model's LiveData streams. Each page the
 * view model emits is appended to the interactions list the adapter draws from, and a page that
 * arrives while the offset is 0 replaces the list instead. Scrolling to the end raises the offset
 * and requests another page, while a swipe resets it to 0. Bookmark and item updates travel as
 * local broadcasts on one action string, which this fragment both sends and receives, so the list
 * stays in step with other screens.
 */
package com.cybenex.interactions.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.ClickThrottle;

import com.cybenex.base.BaseFragment;
import com.cybenex.content.new_models.ExternalShare;
import com.cybenex.content.viewmodels.ContentViewModel2;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions;
import com.cybenex.dashboard.newmodels.apppermissionmodels.HESearch;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.interactions.NewInteraction.fragments.SubmissionFragment;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.network.LoadingState;
import com.cybenex.network.NetworkState;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import app.resources4.AppHelper;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.MenuRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import app.socialfeed.SearchFragment2;

import app.listeners2.ContentClickListener;

import app.interactions2.InteractionAdapter;

import app.interaction2.InteractionListViewModel;
import app.interaction2.InteractionListViewModelFactory;

import app.leaderboard.LeaderboardFragment;

import app.date.ToolbarStyleHelper;

import scroll.EndlessScrollListener;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;

import surveydetails.SurveyDetailsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ContentClickListener because the adapter is built with this fragment and reports item
 * actions back through onItemSelected.
 */
public class InteractionListFragment extends BaseFragment<InteractionListViewModel>
        implements SwipeRefreshLayout.OnRefreshListener, ContentClickListener {

    /**
     * Backing list shared with InteractionAdapter by reference. It is created once in setupViews
     * and then changed in place, so assigning a new list would cut the adapter off from later
     * updates.
     */
    public ArrayList<InteractionDetailsModel> interactions;
    public InteractionAdapter interactionAdapter;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView interactionRecyclerView;
    public EndlessScrollListener scrollListener;
    public ContentViewModel2 contentViewModel;
    /**
     * Interaction chosen for sharing. It is set before the share-link request so that
     * observeExternalShare knows which item to share.
     */
    public InteractionDetailsModel selectedInteraction;
    public Toolbar listToolbar;
    /**
     * Search permission taken from the dashboard. When it is set, onCreateOptionsMenu tints the
     * menu with a search action.
     */
    public HESearch searchConfig;
    public LocalBroadcastManager localBroadcastManager;
    public View listRootView;

    // Applies bookmark changes made on other screens to the matching list item
    public BroadcastReceiver bookmarkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // The scan runs on an IO thread and the adapter refresh runs on the main thread.
            // onComplete fires even when the scan logged an exception, because the try block
            // swallows it.
            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    try {
                        // Only action code 42 is applied; any other code, or a missing extra that
                        // defaults to -1, leaves the list untouched. Matching stops at the first
                        // item with the same identifier and copies only its bookmark value.
                        int action = intent.getIntExtra("extra_interaction_bookmark_action", -1);
                        int status = intent.getIntExtra("extra_interaction_id", -1);
                        InteractionDetailsModel interaction = intent.getParcelableExtra("extra_interaction_bookmark");
                        if (action == 42) {
                            for (InteractionDetailsModel interactionDetailsModel : interactions) {
                                if (interactionDetailsModel != null) {
                                    if (interaction.getIdentifier() == interactionDetailsModel.getIdentifier()) {
                                        interactionDetailsModel.setBookmark(interaction.getBookmark());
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
                public void onComplete() {
                    // Redraws the whole list because the index of the changed row is not tracked
                    // here.
                    interactionAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onSubscribe(Disposable d) {

                }
            });
        }

    };

    /**
     * The menu is stored under app_menu, and getViewModelFactory passes it on to the view model
     * factory through getFragmentArguments.
     */
    public static InteractionListFragment newInstance(AppMenu appMenu) {
        InteractionListFragment fragment = new InteractionListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("app_menu", appMenu);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void observeInteractions() throws NullPointerException {
        viewModel.getInteractions().observe(getViewLifecycleOwner(), new Observer<List<InteractionDetailsModel>>() {
            @Override
            public void onChanged(List<InteractionDetailsModel> interactionDetailsModels) {
                // Remove loading progress
                interactionAdapter.removeLoadingItem();
                // An offset of 0 means a fresh load, so the old items are dropped before the page
                // is added. Example: at offset 0 a page of 10 leaves 10 items; after onLoadMore at
                // offset 1, another 10 gives 20; a swipe resets the offset to 0, and the next page
                // leaves 10 again.
                if (viewModel.getOffset() == 0) {
                    if (interactions != null && !interactions.isEmpty()) {
                        interactions.clear();
                    }
                }
                interactions.addAll(interactionDetailsModels);
                interactionAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * This observer and observeLoadingState both feed handleViewState, so the list view model and
     * the content view model drive the same loader UI.
     */
    public final void observeViewState() throws NullPointerException {
        viewModel.getLoadingStateLiveData().observe(getViewLifecycleOwner(), new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                try {
                    handleViewState(loadingState);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    public final void observeLoadingState() throws NullPointerException {
        contentViewModel.getLoadingState().observe(getViewLifecycleOwner(), new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                try {
                    handleViewState(loadingState);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * Replaces the item in place and redraws only that row, passing the item as the payload. It
     * then broadcasts action 42 so other screens update, and this fragment's own bookmarkReceiver
     * also gets that broadcast and copies the bookmark onto the same item.
     */
    public void updateInteractionAt(int position, InteractionDetailsModel interactionDetailsModel) {
        interactions.set(position, interactionDetailsModel);
        interactionAdapter.notifyItemChanged(position, interactions.get(position));
        broadcastInteractionUpdate(interactionDetailsModel, 42);
    }

    /**
     * openSurveyResult and openSurveyDetails both pass the interaction under survey_details with
     * no shared-element pairs; they differ only in the fragment they open.
     */
    public void openSurveyResult(InteractionDetailsModel interactionDetailsModel) {
        ArrayList<Pair<View, String>> animPairs = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putParcelable("survey_details", interactionDetailsModel);
        transitionListener.onTransitionRequested(SubmissionFragment.newInstance(bundle), animPairs);
    }

    public void openSurveyDetails(InteractionDetailsModel interactionDetailsModel) {
        ArrayList<Pair<View, String>> animPairs = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putParcelable("survey_details", interactionDetailsModel);
        transitionListener.onTransitionRequested(SurveyDetailsFragment.newInstance(bundle), animPairs);
    }

    /**
     * Failures while broadcasting are logged rather than thrown, so the local list change made in
     * updateInteractionAt still stands.
     */
    public final void broadcastInteractionUpdate(InteractionDetailsModel interactionDetails, int action) {
        try {
            Intent intent = new Intent("interaction_object_update_action");
            intent.putExtra("extra_interaction_bookmark", interactionDetails);
            intent.putExtra("extra_interaction_bookmark_action", action);
            localBroadcastManager.sendBroadcast(intent);
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * The title falls back to the survey_list string when the view model's indent is empty or
     * null.
     */
    public final void setupToolbar() {
        ToolbarStyleHelper.styleActivityToolbar((AppCompatActivity) getActivity(), listToolbar, TextUtils.isEmpty(viewModel.getIndent()) ? getResources().
                getString(StringIds.survey_list) : viewModel.getIndent(), true);
    }

    /**
     * Must run before any observe call in onViewCreated, because it creates contentViewModel, the
     * interactions list and the adapter that the observers use.
     */
    public final void setupViews() {
        swipeRefreshLayout = listRootView.findViewById(ViewIds.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        contentViewModel = ViewModelProviders.of(this).get(ContentViewModel2.class);
        listToolbar = listRootView.findViewById(ViewIds.app_bar);
        interactionRecyclerView = listRootView.findViewById(ViewIds.lvInteractions);
        layoutManager = new LinearLayoutManager(getActivity());
        interactionRecyclerView.setLayoutManager(layoutManager);
        interactions = new ArrayList<>();
        interactionAdapter = new InteractionAdapter(this, getActivity(), interactions);
        interactionRecyclerView.setAdapter(interactionAdapter);
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), DrawableIds.divider_socialfeed_item));
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
        // as the view.
        localBroadcastManager.registerReceiver(bookmarkReceiver, new IntentFilter("interaction_object_update_action"));
        interactionRecyclerView.addItemDecoration(dividerDecoration);
        interactionRecyclerView.setItemAnimator(null);
        // The scroll listener is built with layoutManager, so it has to be created after the
        // layout manager is set above.
        setupScrollListener();
        interactionRecyclerView.addOnScrollListener(scrollListener);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeColors(getToolbarForegroundColor());
            swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getToolbarBackgroundColor());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * LOADING shows the full-screen loader only when the list is empty, so a refresh or a next
     * page keeps the existing items in view. LOADING_COMPLETED also stops the swipe spinner. The
     * survey and circular states share the same start and dismiss loader calls, and any other
     * state does nothing.
     */
    public final void handleViewState(LoadingState loadingState) throws Exception {
        switch (loadingState) {
            case LOADING:
                if (!isContentVisible()) {
                    showLoading();
                }
                break;
            case LOADING_COMPLETED:
                hideLoading();
                stopRefreshing();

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
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Stored before setupViews because every findViewById call there goes through this view.
        listRootView = view;
        try {
            setupViews();
            setupToolbar();
            observeViewState();
            observeLoadingState();
            observeNetworkState();
            observeErrors();
            observeExternalShare();
            observePermissions();
            observeInteractions();
            // When the view model already holds a survey list, no page is requested and swipe
            // refresh is turned off. Otherwise the first page is loaded.
            if (viewModel.getSurveyList() != null) {
                disableRefresh();
            } else {
                loadFirstPage();
            }

        } catch (Exception e) {
            // Any failure during setup is logged, which can leave the screen only partly set up
            // instead of crashing.
            logException(e);
        }

    }

    @Override
    public int getLayoutId() {
        return LayoutRes.he_activity_interactionlist;
    }

    @Override
    public Class<InteractionListViewModel> getViewModelClass() {
        return InteractionListViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // This factory is how the arguments set in newInstance reach the view model.
        return new InteractionListViewModelFactory(getActivity().getApplication(), this.getFragmentArguments());
    }

    // Dispatches list item actions by their action code
    @Override
    public void onItemSelected(int position, Object data, int column) {
        // The position argument carries the action code, not a list index. Only code 42 uses
        // column, as the index of the item to replace. Code 21 opens details only if the
        // interaction allows consolidated submissions, and code 51 opens results only if it allows
        // individual submissions. Unknown codes are ignored.
        if (position == 9) {
            InteractionDetailsModel interaction = (InteractionDetailsModel) data;
            viewModel.loadInteractionDetails(interaction.getIdentifier());
        } else if (position == 20) {
            InteractionDetailsModel interaction = (InteractionDetailsModel) data;
            ArrayList<Pair<View, String>> animPairs = new ArrayList<>();
            transitionListener.onTransitionRequested(LeaderboardFragment.newSurveyInstance(interaction
                    .getIdentifier(), interaction.getTitle()), animPairs);
        } else if (position == 21) {
            InteractionDetailsModel interactionDetailsModel = (InteractionDetailsModel) data;
            if (interactionDetailsModel != null && interactionDetailsModel.getShowResultToUser() != null && interactionDetailsModel.
                    getShowResultToUser().isConsolidatedSubmissions()) {
                openSurveyDetails(interactionDetailsModel);
            }
        } else if (position == 51) {
            InteractionDetailsModel interactionDetailsModel = (InteractionDetailsModel) data;
            if (interactionDetailsModel != null && interactionDetailsModel.getShowResultToUser() != null && interactionDetailsModel.
                    getShowResultToUser().isIndividualSubmissions()) {
                openSurveyResult(interactionDetailsModel);
            }
        } else if (position == 23) {
            if (data instanceof InteractionDetailsModel) {
                try {
                    // Stored before the request so the share-link observer can attach the link to
                    // this item.
                    selectedInteraction = (InteractionDetailsModel) data;
                    contentViewModel.fetchExternalShare(selectedInteraction.getIdentifier());
                } catch (Exception e) {
                    logException(e);
                }
            }
        } else if (position == 42) {
            updateInteractionAt(column, (InteractionDetailsModel) data);
        }
    }

    @Override
    public void refreshContent() {

    }

    @Override
    public void onRefresh() {
        try {
            // Resetting the offset to 0 makes observeInteractions clear the list when the first
            // page arrives.
            viewModel.setOffset(0);
            loadFirstPage();
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    public boolean isContentVisible() {
        // True once at least one item is loaded. This gates the full-screen loader, retry and
        // turning swipe refresh back on.
        boolean contentVisible = false;
        if (interactions != null && interactions.size() > 0) {
            contentVisible = true;
        }
        return contentVisible;
    }

    /**
     * Driven by the view model's view-state stream. Unlike handleViewState, it shows the loader
     * whether or not items are already listed.
     */
    public final void handleNetworkState(NetworkState state) throws Exception {
        switch (state) {
            case LOADING_STARTED:
                showLoading();
                break;
            case LOADING_COMPLETED:
                hideLoading();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onSocketConnected() throws Exception {

    }

    @Override
    public void onSocketDisconnected() throws Exception {

    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    public final void loadFirstPage() {
        // Also called on refresh and by onLoadMore after the offset changes. Every request is
        // built with buildQueryParams from the view model's state at the moment of the call.
        viewModel.loadInteractions(viewModel.buildQueryParams());
    }

    public final void disableRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    public final void enableRefreshIfNotEmpty() {
        // Swipe refresh comes back on scroll-up only when items exist, while onScrollDown always
        // turns it off.
        if (isContentVisible()) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setEnabled(true);
            }
        }
    }

    @Override
    public void onRetry() {
        // A retry reloads from offset 0 only when nothing is shown; with items on screen it does
        // nothing.
        if (!isContentVisible()) {
            onRefresh();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (listToolbar != null) {
            if (listToolbar.getMenu() != null) {
                // The toolbar menu is cleared before inflating because invalidateOptionsMenu from
                // observePermissions calls this method again, and inflateMenu would otherwise add
                // the items a second time.
                listToolbar.getMenu().clear();
            }
            listToolbar.inflateMenu(MenuRes.menu_idea);
            Menu menuTest = listToolbar.getMenu();
            if (menuTest != null) {
                // The post-story item from the shared menu resource is hidden on this screen.
                menuTest.findItem(ViewIds.action_post_story).setVisible(false);
                if (searchConfig != null) {
                    tintMenuWithSearchAction(menuTest, searchConfig);
                } else {
                    tintMenu(menuTest);
                }
            }
        }
    }

    public final void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public final Bundle getFragmentArguments() {
        return this.getArguments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        localBroadcastManager.unregisterReceiver(bookmarkReceiver);
    }

    public final void setupScrollListener() {
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // The loading footer is added only when more items exist, but the offset is raised
                // and a request is made on every call. hasMore reports the same view model flag to
                // the listener.
                if (viewModel.hasMoreItems()) {
                    interactionAdapter.addLoadingItem();
                }
                // Example: from offset 2 the next request runs at offset 3, and since that is not
                // 0, the results are appended.
                viewModel.setOffset(viewModel.getOffset() + 1);
                loadFirstPage();
            }

            @Override
            public boolean hasMore() {
                return viewModel.hasMoreItems();
            }

            @Override
            public void onScrollDown() {
                // Refresh is turned off while scrolling down so that the swipe gesture cannot
                // start a refresh in the middle of the list.
                disableRefresh();
            }

            @Override
            public void onScrollUp() {
                enableRefreshIfNotEmpty();
            }

            @Override
            public void onScrollStarted() {

            }

            @Override
            public void onScrollStopped() {

            }
        };
    }

    public final void observeNetworkState() throws NullPointerException {
        viewModel.getViewStateLiveData().observe(getViewLifecycleOwner(), new Observer<NetworkState>() {
            @Override
            public void onChanged(NetworkState networkState) {
                try {
                    handleNetworkState(networkState);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    public final void observePermissions() {
        // Only runs inside DashboardActivity when it has a dashboard view model. Elsewhere
        // searchConfig stays null and the menu is tinted without a search action.
        if (getActivity() instanceof DashboardActivity) {
            if (((DashboardActivity) getActivity()).getDashboardViewModel() != null) {
                ((DashboardActivity) getActivity()).getDashboardViewModel().getAppPermissions().observe(getViewLifecycleOwner(), new Observer<AppPermissions>() {
                    @Override
                    public void onChanged(AppPermissions hePermission) {
                        if (hePermission != null) {
                            try {
                                // Storing the config and invalidating the menu makes
                                // onCreateOptionsMenu rebuild the menu with the search action.
                                searchConfig = hePermission.getSearch();
                                if ((DashboardActivity) getActivity() != null) {
                                    ((DashboardActivity) getActivity()).invalidateOptionsMenu();
                                }
                            } catch (Exception e) {
                                logException(e);
                            }

                        }
                    }
                });
            }
        }
    }

    public final void observeErrors() {
        viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                try {
                    // The loading footer is removed first so a failed page does not leave a
                    // spinner row behind.
                    if (interactionAdapter != null) {
                        interactionAdapter.removeLoadingItem();
                    }
                    // HTTP 401 logs the user out, and every other error goes to handleError.
                    if (throwable instanceof HttpException && ((HttpException) throwable).code() == 401) {
                        logoutUser();
                    } else {
                        handleError(throwable);
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }

        });
    }

    public final void observeExternalShare() {
        contentViewModel.getExternalShare().observe(getViewLifecycleOwner(), new Observer<ExternalShare>() {
            @Override
            public void onChanged(ExternalShare externalShare) {
                try {
                    // Relies on selectedInteraction having been set by action code 23. The share
                    // link is written into the interaction's slug before the interaction is handed
                    // to AppHelper.shareItem.
                    selectedInteraction.setSlug(externalShare.getShareLink());
                    AppHelper.shareItem(getActivity(), selectedInteraction);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item handling goes through ClickThrottle, while super runs on every call.
        ClickThrottle.getInstance().runThrottled(() -> openGlobalSearch(item));
        return super.onOptionsItemSelected(item);
    }

    private void openGlobalSearch(MenuItem item) {
        // Home is matched but does nothing here. Only the search item opens SearchFragment2,
        // passing the menu's deeplink type, a global-search flag and the view model's category
        // ids.
        if (item.getItemId() == android.R.id.home) {

        } else if (item.getItemId() == ViewIds.action_search) {
            ArrayList<Pair<View, String>> animPairs = new ArrayList<>();
            Bundle bundle = new Bundle();
            bundle.putInt("type_to_open_screen", viewModel.getAppMenu().getDeeplinkType());
            bundle.putBoolean("extra_show_global_search", true);
            bundle.putSerializable("extra_categories", viewModel.getCategoryIds());
            transitionListener.onTransitionRequested(SearchFragment2.newInstance(bundle), animPairs);
        }
    }
}
