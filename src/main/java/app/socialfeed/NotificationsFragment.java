/*
 * Shows the user's notifications as a paged list in a RecyclerView, with dismissing,
 * pull-to-refresh and opening of a row's details, all driven by LiveData from the view model. The
 * fragment keeps the only copy of the rows in `notifications`, which the adapter shares, and the
 * current page start in `offset`. Each request (`load`, delete, details) only calls the view
 * model; the observers registered in `onViewCreated` then change the list, the spinners and the
 * navigation. `onViewCreated` must register those observers before its first `load()`, so the
 * first page has somewhere to go.
 */
package app.socialfeed;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybenex.base.BaseFragment;
import com.cybenex.dashboard.newmodels.notificationmodels.Notification;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationDeleteRequestModel;
import com.cybenex.network.LoadingState;

import java.util.ArrayList;
import java.util.Collections;

import app.activitytracking.NotificationTrackingViewModel;
import app.dashboard.NotificationAdapter;
import app.indexing.IndexListener;
import app.notifications2.ActionListFragment;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.viewmodel2.NotificationViewModel;
import app.viewmodel2.SettingsViewModelFactory;
import listeners2.ItemChangeListener;
import scroll.EndlessScrollListener;

/**
 * The notifications tab (GET notification?offset): newest first, paged as the list scrolls and
 * refreshed by pulling down. A swiped row is dismissed (DELETE notification/delete-all with its id);
 * a tapped row that carries actions opens its campaign feed (GET notification/{id}/feed) in
 * ActionListFragment. The rows listed are reported as seen (PATCH notification/multiple-view).
 */
public class NotificationsFragment extends BaseFragment<NotificationViewModel>
        implements SwipeRefreshLayout.OnRefreshListener, IndexListener, ItemChangeListener {

    public final ArrayList<Notification> notifications = new ArrayList<>();
    public final ArrayList<Notification> selectedNotifications = new ArrayList<>();
    public NotificationAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public int offset = 0;
    /**
     * True while a next-page request is in flight; it stops the scroll listener from sending the
     * same page twice and tells the status observer to drop the footer row.
     */
    public boolean loadingMore;
    /** The row whose campaign feed is being fetched; its text becomes the next screen's title. */
    public Notification openedNotification;
    /** Ids sent for dismissal, removed from the list once the server confirms. */
    public final ArrayList<Integer> pendingDeletes = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            setToolbarTitle(getString(StringIds.notifications));
            offset = 0;
            refreshLayout = view.findViewById(ViewIds.swipe_container);
            refreshLayout.setOnRefreshListener(this);
            RecyclerView list = view.findViewById(ViewIds.rvNotifications);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            list.setLayoutManager(manager);
            adapter = new NotificationAdapter(getContext(), notifications, selectedNotifications, this, this);
            list.setAdapter(adapter);
            list.addOnScrollListener(new EndlessScrollListener(manager) {
                @Override
                public void onLoadMore() {
                    // More pages are asked for only when none is already loading and the view
                    // model reports a next page.
                    if (!loadingMore && viewModel.isHasNextPage()) {
                        loadingMore = true;
                        adapter.addLoadingItem();
                        // `offset` is read after the loading row is added. Because it is not zero,
                        // the page observer appends the new page instead of clearing the list.
                        offset = notifications.size() - 1;
                        load();
                    }
                }

                @Override
                public boolean hasMore() {
                    return viewModel.isHasNextPage();
                }
            });

            viewModel.getLoadingStatus().observe(getViewLifecycleOwner(), state -> {
                // The full-screen loader shows only on a first, empty load. A pull-to-refresh
                // already shows its own spinner, and a filled list keeps its rows on screen.
                if (state == LoadingState.LOADING && notifications.isEmpty() && !refreshLayout.isRefreshing()) {
                    showLoading();
                } else if (state == LoadingState.LOADING_COMPLETED) {
                    hideLoading();
                    refreshLayout.setRefreshing(false);
                    if (loadingMore) {
                        loadingMore = false;
                        adapter.removeLoadingItem();
                    }
                }
            });
            // This second status stream shows the loader whatever the list holds, unlike the
            // paging stream above.
            viewModel.getLoadingState().observe(getViewLifecycleOwner(), state -> {
                if (state == LoadingState.LOADING) {
                    showLoading();
                } else if (state == LoadingState.LOADING_COMPLETED) {
                    hideLoading();
                }
            });
            viewModel.getErrorAlert().observe(getViewLifecycleOwner(), this::handleError);
            viewModel.getErrors().observe(getViewLifecycleOwner(), error -> {
                // After an error, no pending ids are left over, so a later delete result cannot
                // remove a row whose dismissal failed.
                pendingDeletes.clear();
                handleError(error);
            });
            viewModel.getNotifications().observe(getViewLifecycleOwner(), page -> {
                adapter.removeLoadingItem();
                // An offset of zero marks a first load or a refresh, so the new page replaces the
                // list rather than adding to it.
                if (offset == 0) {
                    notifications.clear();
                }
                if (page != null) {
                    hideEmptyState();
                    notifications.addAll(page);
                    // The listed notifications are reported as seen (those not yet interacted with).
                    new ViewModelProvider(this).get(NotificationTrackingViewModel.class).trackNotifications(page);
                }
                // This runs even when the page is null, so the removed loading row disappears from
                // the screen.
                adapter.notifyDataSetChanged();
            });
            viewModel.getDeleteResult().observe(getViewLifecycleOwner(), result -> {
                // The loop walks backwards so that removing a row does not shift the indices still
                // to be checked. Null entries are skipped because the list can hold them.
                for (int i = notifications.size() - 1; i >= 0; i--) {
                    if (notifications.get(i) != null && pendingDeletes.contains(notifications.get(i).getId())) {
                        notifications.remove(i);
                    }
                }
                pendingDeletes.clear();
                adapter.notifyDataSetChanged();
                // Once the last row is dismissed, a refresh from offset zero fetches whatever the
                // server still has.
                if (notifications.isEmpty()) {
                    onRefresh();
                }
            });
            viewModel.getDetails().observe(getViewLifecycleOwner(), details -> {
                if (details == null || openedNotification == null || transitionListener == null) {
                    return;
                }
                // The opened row is cleared before navigating. If LiveData delivers the same
                // details again when observers re-attach, the null check above returns early and
                // the feed screen does not open a second time.
                Notification notification = openedNotification;
                openedNotification = null;
                transitionListener.onTransitionRequested(
                        ActionListFragment.newInstance(notification.getMessage(), notification.getId(),
                                viewModel.isHasMorePages(), details),
                        new ArrayList<>());
            });
            load();
        } catch (Exception e) {
            logException(e);
        }
    }

    public final void load() {
        viewModel.fetchNotifications(offset);
    }

    @Override
    public void onRefresh() {
        offset = 0;
        load();
    }

    /** A swiped row: dismiss that notification. */
    @Override
    public void onIndexSelected(int index) {
        // Out-of-range indices and null rows are ignored, so a stale swipe callback cannot throw.
        if (index < 0 || index >= notifications.size() || notifications.get(index) == null) {
            return;
        }
        Notification notification = notifications.get(index);
        // The id is recorded before the request goes out, so the delete-result observer can tell
        // which row to remove.
        pendingDeletes.add(notification.getId());
        NotificationDeleteRequestModel request = new NotificationDeleteRequestModel();
        request.setIds(Collections.singletonList(notification.getId()));
        viewModel.deleteNotification(request);
    }

    /** A tapped row: rows with actions open their campaign feed. */
    @Override
    public void onItemChanged(int position, Object input) {
        if (!(input instanceof Notification)) {
            return;
        }
        Notification notification = (Notification) input;
        // Rows without actions do nothing when tapped. For the others, the row is kept so the
        // details observer can take its message and id.
        if (notification.isActionExists()) {
            openedNotification = notification;
            viewModel.fetchNotificationDetails(notification.getId(), null);
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_notifications;
    }

    @Override
    public Class<NotificationViewModel> getViewModelClass() {
        return NotificationViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new SettingsViewModelFactory(requireActivity().getApplication(), requireActivity());
    }

    @Override
    public void refreshContent() {
        onRefresh();
    }

    @Override
    public boolean isContentVisible() {
        // Reports content only when at least one row is listed.
        return !notifications.isEmpty();
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
    }

    @Override
    public void onRetry() {
        onRefresh();
    }
}
