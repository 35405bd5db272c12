/*
 * Shows one user's posts in a paged feed list. onViewCreated sets up the list, pull-to-refresh and
 * three view model observers, then requests the first page; the endless scroll listener requests
 * later pages. The offset field is shared by every load path: 0 means the arriving page replaces
 * the list, and any other value appends to it.
 */
package app.leaderboard;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybenex.base.BaseFragment;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.network.LoadingState;

import java.util.ArrayList;

import app.dashboard.FeedAdapter2;
import app.listeners2.ContentClickListener;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;
import app.viewmodels2.SavedStateProfileViewModelFactory;
import app.viewmodels2.UserPostsViewModel;
import scroll.EndlessScrollListener;

/**
 * Posts of one user (GET content/post/user/{id}), newest first, paged as the list scrolls and
 * refreshed by pulling down. The arguments carry "extra_user_id" and "extra_user_name".
 */
public class YourPostsFragment extends BaseFragment<UserPostsViewModel>
        implements SwipeRefreshLayout.OnRefreshListener, ContentClickListener {

    private static final int SORT_NEWEST = 0;

    public final ArrayList<UnifiedFeed> items = new ArrayList<>();
    public FeedAdapter2 adapter;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Start index of the page being requested; it is set before each load() and read again by the
     * feed observer when that page arrives.
     */
    public int offset = 0;

    public static YourPostsFragment newInstance(Bundle args) {
        YourPostsFragment fragment = new YourPostsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            setToolbarTitle(viewModel.getIndent());
            refreshLayout = view.findViewById(ViewIds.swipeRefreshLayout);
            refreshLayout.setOnRefreshListener(this);
            RecyclerView list = view.findViewById(ViewIds.recyclerView);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            list.setLayoutManager(manager);
            adapter = new FeedAdapter2(getContext(), items, this);
            list.setAdapter(adapter);
            list.addOnScrollListener(new EndlessScrollListener(manager) {
                @Override
                public void onLoadMore() {
                    if (viewModel.hasMore()) {
                        // The next page starts after the posts already shown: with 20 posts
                        // loaded, offset becomes 20.
                        offset = items.size();
                        load();
                    }
                }

                @Override
                public boolean hasMore() {
                    return viewModel.hasMore();
                }
            });

            viewModel.getStatus().observe(getViewLifecycleOwner(), state -> {
                // The full-screen loader shows only on a first load with an empty list; during a
                // pull refresh the swipe spinner shows instead.
                if (state == LoadingState.LOADING && items.isEmpty() && !refreshLayout.isRefreshing()) {
                    showLoading();
                } else if (state == LoadingState.LOADING_COMPLETED) {
                    // Completion clears both indicators, whichever one was showing.
                    hideLoading();
                    refreshLayout.setRefreshing(false);
                }
            });
            viewModel.getErrors().observe(getViewLifecycleOwner(), this::handleError);
            viewModel.getFeed().observe(getViewLifecycleOwner(), page -> {
                // Offset 0 marks a first load or a refresh, so the old posts are dropped before
                // the new page is added.
                if (offset == 0) {
                    items.clear();
                }
                // A null page adds nothing, but the list is still redrawn; after a refresh this
                // leaves it empty.
                if (page != null) {
                    hideEmptyState();
                    items.addAll(page);
                }
                adapter.notifyDataSetChanged();
            });
            // The first request starts at offset 0, including when the view is created again.
            offset = 0;
            load();
        } catch (Exception e) {
            logException(e);
        }
    }

    public final void load() {
        // Always sorts newest first; the user id comes from the view model.
        viewModel.loadPosts(viewModel.userId, SORT_NEWEST, offset);
    }

    @Override
    public void onRefresh() {
        // Resetting offset makes the arriving page replace the list instead of extending it.
        offset = 0;
        load();
    }

    @Override
    public void onItemSelected(int action, Object object, int position) {
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_your_posts;
    }

    @Override
    public Class<UserPostsViewModel> getViewModelClass() {
        return UserPostsViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new SavedStateProfileViewModelFactory(requireActivity().getApplication(), requireActivity(), getArguments());
    }

    @Override
    public void refreshContent() {
    }

    @Override
    public boolean isContentVisible() {
        // True once any post has been added.
        return !items.isEmpty();
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
    }

    @Override
    public void onRetry() {
        // A retry reloads from the first page.
        onRefresh();
    }
}
