/*
 * Shows the user's claimed rewards as a paged list that supports pull-to-refresh. onViewCreated
 * resets page to 0, builds the views, requests page 0 and attaches the observers. page is shared
 * state: the scroll listener increments it, refresh and retry reset it, and the claims observer
 * reads it to decide between replacing the list and appending to it. The adapter holds the claims
 * list itself, so the observer changes that list in place and then notifies the adapter. A
 * trailing loading row is kept while the view model reports more pages. A tapped item opens either
 * the redemption screen or the claimed reward details.
 */
package app.rewards.claim;

import app.rewards.RewardClaimsAdapter;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.date.ToolbarStyleHelper;
import app.prefs.HubPrefs;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.rewards.viewmodel.ClaimedRewardsViewModel;
import app.rewards.viewmodel.ClaimedRewardsViewModelFactory;

import com.cybenex.base.BaseFragment;
import com.cybenex.network.LoadingState;
import com.cybenex.rewards.new_models.RewardClaim;
import com.cybenex.util.UiHelper;

import scroll.EndlessScrollListener;

import java.util.ArrayList;

public class ClaimedRewardsListFragment extends BaseFragment<ClaimedRewardsViewModel> implements SwipeRefreshLayout.OnRefreshListener, RewardClaimsAdapter.ClaimActionListener {

    public RecyclerView recyclerView;
    public RewardClaimsAdapter adapter;
    /**
     * The same ArrayList instance is given to the adapter in setupViews. It must be changed in
     * place and never reassigned, or the adapter would keep showing the old list.
     */
    public ArrayList<RewardClaim> claims;
    public LinearLayoutManager layoutManager;
    /**
     * Zero-based index of the last page requested. The claims observer treats 0 as "replace the
     * list".
     */
    public int page = 0;
    public View rootView;
    public Toolbar toolbar;
    public SwipeRefreshLayout swipeRefresh;

    public static ClaimedRewardsListFragment newInstance() {
        ClaimedRewardsListFragment frag = new ClaimedRewardsListFragment();
        return frag;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts again from the first page. Because page is reset first, the next result replaces the
     * list instead of being appended.
     */
    @Override
    public void onRetry() {
        hideEmptyState();
        page = 0;
        viewModel.fetchClaims(0);
    }

    @Override
    public void refreshContent() {
        // Each view is null-checked, so nothing is styled until setupViews has bound it. Errors
        // are logged.
        try {
            if (toolbar !=null) {
                toolbar.setBackgroundColor(getToolbarBackgroundColor());
            }
            if (swipeRefresh !=null) {
                swipeRefresh.setColorSchemeColors(getToolbarForegroundColor());
                swipeRefresh.setProgressBackgroundColorSchemeColor(getToolbarBackgroundColor());
            }
        } catch (Exception ex) {
            logException(ex);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            UiHelper.setAppLanguage(getActivity(), HubPrefs.getLocale(getActivity()));
        } catch (Exception localeException) {
            logException(localeException);
        }
        try {
            rootView = view;
            page = 0;
            setupViews();
            refreshContent();
            viewModel.fetchClaims(page);
            observeLoadingState();
            observeErrors();
            observeClaims();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_claimed_rewards_list;
    }

    @Override
    public Class<ClaimedRewardsViewModel> getViewModelClass() {
        return ClaimedRewardsViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new ClaimedRewardsViewModelFactory(getActivity().getApplication(), getActivity(), getArguments());
    }

    @Override
    public boolean isContentVisible() {
        return claims != null && !claims.isEmpty();
    }

    @Override
    public void onClaimButtonClicked(RewardClaim claim, int position) {

    }

    /**
     * The shared-element list is always empty. A claim with a redemption URL that is not yet
     * redeemed opens RewardDetailsFragment. One with a URL that is already redeemed only shows a
     * toast. One without a URL opens ClaimedRewardDetailsFragment with fromMenu false and the
     * claim's title.
     */
    @Override
    public void onClaimItemClicked(RewardClaim claim, int position) {
        ArrayList<kotlin.Pair<View, String>> sharedElements = new ArrayList<>();
        if (claim.hasRedemptionUrl()) {
            if (!claim.isRedeemed()) {
                transitionListener.onTransitionRequested(RewardDetailsFragment.newInstanceWithId(claim.getId(), claim.getRedemptionUrl()), sharedElements);
            } else {
                Toast.makeText(getContext(), getContext().getResources().getString(StringIds.error_redeemed_tango_reward), Toast.LENGTH_SHORT).show();
            }
        } else {
            transitionListener.onTransitionRequested(ClaimedRewardDetailsFragment.newInstance(claim.getId(), position, false, claim.getTitle()), sharedElements);
        }
    }

    /**
     * Must run before refreshContent styles the toolbar and swipe views, and before any result
     * arrives, because it creates claims and adapter.
     */
    public final void setupViews() throws Exception {
        claims = new ArrayList<>();
        toolbar = (Toolbar) rootView.findViewById(ViewIds.app_bar);
        ToolbarStyleHelper.styleInteractionToolbar(getActivity(), toolbar, getString(StringIds.claimed_rewards));

        swipeRefresh = rootView.findViewById(ViewIds.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setEnabled(true);
        swipeRefresh.setActivated(true);

        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.rvClaimedRewards);
        layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(createScrollListener(layoutManager));
        adapter = new RewardClaimsAdapter(getActivity(), claims, this, false);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The listener shares page with the fragment. onLoadMore increments page only while the view
     * model reports more results, and then requests that page.
     */
    public EndlessScrollListener createScrollListener(LinearLayoutManager manager) {
        return new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore() {
                if (hasMore()) {
                    page++;
                    try {
                        viewModel.fetchClaims(page);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onScrollStopped() {

            }

            @Override
            public void onScrollStarted() {

            }

            // Pull-to-refresh is turned off once the list leaves the top, so the gesture cannot
            // start from the middle of the list.
            @Override
            public void onScrolledFromTop() {
                if (swipeRefresh !=null) {
                    swipeRefresh.setEnabled(false);
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setActivated(false);
                }
            }

            @Override
            public void onScrolledToTop() {
                // Pull-to-refresh is turned back on at the top only if the list has items.
                if (isContentVisible() && swipeRefresh !=null) {
                    swipeRefresh.setEnabled(true);
                    swipeRefresh.setActivated(true);
                }
            }

            @Override
            public boolean hasMore() {
                return viewModel.getHasMore();
            }

        };
    }

    public final void observeClaims() {
        viewModel.getClaimedRewards().observe(getViewLifecycleOwner(), new Observer<ArrayList<RewardClaim>>() {
            @Override
            public void onChanged(ArrayList<RewardClaim> rewardClaims) {
                try {
                    // Null results, and empty ones outside a refresh, are ignored, so an empty page
                    // leaves the current list and its loading row untouched.
                    if (rewardClaims !=null && (!rewardClaims.isEmpty() || swipeRefresh.isRefreshing())) {
                        // The loading row is removed before new items are added, so at most one
                        // loading row exists and it stays last.
                        adapter.removeLoadingItem();
                        // A refresh, or a result for page 0, replaces the list. Any later page is
                        // appended. For example, a result for page 2 with 10 items adds them after
                        // the current rows. A refresh that returns an empty list clears
                        // everything, and isContentVisible then becomes false.
                        if (swipeRefresh.isRefreshing() || page == 0) {
                            swipeRefresh.setRefreshing(false);
                            claims.clear();
                        }

                        swipeRefresh.setEnabled(true);
                        swipeRefresh.setActivated(true);
                        claims.addAll(rewardClaims);
                        adapter.notifyDataSetChanged();
                        // The row is re-added only while the view model reports more pages, so the
                        // last page ends without a loading row.
                        if (viewModel.getHasMore()) {
                            adapter.addLoadingItem();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting page to 0 before the fetch makes the observer clear the list when the result
        // arrives.
        page = 0;
        viewModel.fetchClaims(0);
    }

    @Override
    public void onSocketDisconnected() throws Exception {
    }


    @Override
    public void onPermissionsGranted(int mode) {
    }

    @Override
    public void onSocketConnected() throws Exception {
    }

    public final void observeLoadingState() {
        // The full-screen loader appears only when there is no content and no pull-to-refresh in
        // progress. Later pages rely on the adapter's loading row instead. LOADING_COMPLETED
        // always hides it.
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                if (loadingState != null) {
                    try {
                        switch (loadingState) {
                            case LOADING:
                                if (swipeRefresh != null) {
                                    if (!swipeRefresh.isRefreshing() && !isContentVisible()) {
                                        showLoading();
                                    }
                                } else {
                                    if (!isContentVisible()) {
                                        showLoading();
                                    }
                                }
                                break;
                            case LOADING_COMPLETED:
                                hideLoading();
                                break;
                        }
                    } catch (Exception exception) {
                        logException(exception);
                    }
                }
            }
        });
    }

    public final void observeErrors() {
        // Pull-to-refresh is turned off while the error is shown. The trailing loading row is
        // removed only when items exist, so an error during paging leaves the loaded rows in
        // place.
        viewModel.getErrors().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                try {
                    swipeRefresh.setEnabled(false);
                    swipeRefresh.setActivated(false);
                    handleError(throwable);
                    if (adapter !=null && isContentVisible()) {
                        adapter.removeLoadingItem();
                    }

                } catch (Exception exception) {
                    logException(exception);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }
}
