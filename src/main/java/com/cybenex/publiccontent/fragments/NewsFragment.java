/*
 * Shows a paged, pull-to-refresh list of public content items. onCreateView calls
 * initRecyclerView, which builds the adapter over the shared contents list, subscribes to the view
 * model's network status, content and error LiveData, and requests page 0. When the scroll
 * listener calls onLoadMore, page is advanced and the next page requested while the view model
 * reports one; pull-to-refresh and onRetry reset page to 0. Each content emission replaces the
 * list when page is 0 and appends otherwise. A trailing loading item is then added if more pages
 * remain.
 */
package com.cybenex.publiccontent.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybenex.base.BaseFragment;
import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.network.LoadingState;

import androidx.core.content.ContextCompat;
import decoration.BackgroundColorDecoration;
import androidx.recyclerview.widget.DividerItemDecoration;
import app.publiccontent.PublicContentAdapter;
import publicviewmodel.PublicViewModel;
import publicviewmodel.PublicViewModelFactory;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;
import scroll.EndlessScrollListener;

import app.listeners2.ContentClickListener;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment<PublicViewModel> implements SwipeRefreshLayout.OnRefreshListener, ContentClickListener {
    public PublicContentAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayoutManager layoutManager;
    /**
     * The same list instance the adapter was built with; the content observer clears and fills it
     * in place so the adapter sees the changes.
     */
    public List<Content> contents;
    /**
     * Zero-based index of the last requested page; the content observer treats 0 as a fresh load
     * that replaces the list.
     */
    public int page = 0;

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_public_content_news_tab;
    }

    @Override
    public Class getViewModelClass() {
        return PublicViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new PublicViewModelFactory(getActivity().getApplication(), getActivity());
    }

    /**
     * Retrying is the same as a pull-to-refresh: the list reloads from page 0.
     */
    @Override
    public void onRetry() {

        onRefresh();
    }
    /**
     * Hides the adapter's loading indicator only while it is showing.
     */
    public final void closeAdapterItems() {
        if (adapter != null && adapter.isLoading())
            adapter.hideLoading();
    }

    /**
     * Uses rootView and viewModel, so both must be ready when onCreateView calls this. It ends by
     * requesting page 0, so the first content emission clears the list.
     */
    public final void initRecyclerView() throws Exception {
        contents = new ArrayList<>();
        adapter = new PublicContentAdapter(contents, this);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recyclerview);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(ViewIds.swipe_refresh);
        swipeRefreshLayout.setDistanceToTriggerSync(150);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        recyclerView.setItemAnimator(null);
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        dividerDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), DrawableIds.divider_socialfeed_item));

        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.addItemDecoration(new BackgroundColorDecoration(getActivity(), getResources().getColor(ColorIds.app_default_bg_color)));
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {

                // page advances only when the view model reports a next page, so it always equals
                // the last requested index.
                if (hasMore()) {
                    page++;
                    viewModel.loadContents(page);
                }
            }

            @Override
            public void onLoadStarted() {
                // Pull-to-refresh is disabled while a page loads, so a refresh cannot start in the
                // middle of a paging load.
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

            }

            @Override
            public void onScrollStopped() {
            }
        });

        observeNetworkStatus();
        observeContents();
        observeErrors();
        viewModel.loadContents(page);
        swipeRefreshLayout.setOnRefreshListener(this);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeColors(getToolbarForegroundColor());
            swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getToolbarBackgroundColor());
        }
    }

    /**
     * observer for  new added contents
     */
    public final void observeContents() {
        viewModel.getContents().observe(getViewLifecycleOwner(), new Observer<List<Content>>() {
            @Override
            public void onChanged(List<Content> contents) {
                try {
                    // The trailing loading row is removed and, if more pages remain, added back
                    // after the new items. For example, a page 0 of 10 items followed by a page 1
                    // of 10 gives 20 rows, plus a loading row when hasNextPage is true.
                    swipeRefreshLayout.setRefreshing(false);
                    adapter.removeLoadingItem();
                    if (page == 0) {
                        NewsFragment.this.contents.clear();
                    }
                    NewsFragment.this.contents.addAll(contents);

                    if (contents != null && !contents.isEmpty())
                        closeAdapterItems();

                    if (viewModel.hasNextPage())
                        adapter.addLoadingItem();
                    adapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    logException(ex);
                }
            }
        });
    }

    /**
     * observer for errors
     */
    public final void observeErrors() throws Exception {
        viewModel.getErrors().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    // After an error, pull-to-refresh stays disabled until the scroll listener's
                    // onLoadFinished enables it again.
                    swipeRefreshLayout.setEnabled(false);
                    swipeRefreshLayout.setActivated(false);
                    handleError(throwable);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemSelected(int type, Object data, int position) {

        // Only type 45 opens a screen; other types are ignored. The content is passed with
        // PUBLIC_CONTENT_HIDE_EXTRA set to true.
        if (type == 45) {
            Content content = (Content) data;
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_content", content);
            bundle.putBoolean("PUBLIC_CONTENT_HIDE_EXTRA", true);
            AppContentActivity.startScreen(getActivity(), AppContentActivity.ScreenType.CONTENT_DETAILS, bundle);
        }
    }

    /**
     * observe network and loading states
     */
    public final void observeNetworkStatus() throws NullPointerException {

        viewModel.getNetworkStatus().observe(getViewLifecycleOwner(), new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                try {
                    handleNetworkStatus(loadingState);
                } catch (Exception ex) {
                    logException(ex);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        try {

            // Clears the loading indicator and restarts from page 0; the content observer clears
            // the old items when the new result arrives.
            closeAdapterItems();
            page = 0;
            viewModel.loadContents(page);
        } catch (Exception ex) {
            logException(ex);
        }
    }

    @Override
    public void refreshContent() {

    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    /**
     * Loading states other than the four listed leave the UI unchanged.
     */
    public final void handleNetworkStatus(LoadingState status) {
        switch (status) {
            case LOADING:
                showLoading();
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

    @Override
    public boolean isContentVisible() {
        try {

            // True only when the list exists and holds at least one item.
            return !(contents == null || contents != null && contents.isEmpty());
        } catch (Exception ex) {
            logException(ex);
            return false;
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns rootView rather than the value returned by super; a failure in setup is logged
        // and the view is still returned.
        super.onCreateView(inflater, container, savedInstanceState);
        try {

            initRecyclerView();
        } catch (Exception ex) {
            logException(ex);
        }
        return rootView;
    }
}
