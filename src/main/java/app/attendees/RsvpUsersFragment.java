/*
 * Shows a paged list of attendees for one event id and RSVP status, with pull-to-refresh and
 * load-more on scroll. onCreate reads the id and status from the arguments, and onCreateView
 * applies the app language, then builds the list, requests page 0 and attaches observers. Pages
 * arrive through the view model's attendees LiveData and are appended to a local list shared with
 * the adapter. Loading state and errors drive the base class's loading and error display. The page
 * counter is shared between the scroll listener, which advances it, and onRefresh, which resets it
 * to 0.
 */
package app.attendees;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.content4.AttendeeAdapter;
import app.prefs.HubPrefs;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.base.BaseFragment;
import com.cybenex.content.new_models.Attendee;
import com.cybenex.content.viewmodels.AttendeesViewModel;
import com.cybenex.network.LoadingState;
import com.cybenex.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

import scroll.EndlessScrollListener;

public class RsvpUsersFragment extends BaseFragment<AttendeesViewModel> implements AttendeeAdapter.OnAttendeeClickListener, SwipeRefreshLayout.OnRefreshListener {


    /**
     * Event id from the arguments; stays 0 if none were given.
     */
    public int extraId;

    /**
     * Zero-based index of the last page requested; after two load-more calls it is 2, and a
     * refresh sets it back to 0.
     */
    public int page;

    /**
     * Passed to the adapter; observeAttendees only appends to it and onRefresh clears it.
     */
    public ArrayList<Attendee> attendees;
    public AttendeeAdapter adapter;
    public RecyclerView attendeeList;
    public SwipeRefreshLayout swipeLayout;
    public int rsvpStatus;

    public static RsvpUsersFragment newInstance(int eventId, int rsvpStatus) {
        Bundle args = new Bundle();
        args.putInt("extra_id", eventId);
        args.putInt("extra_rsvp_status", rsvpStatus);
        RsvpUsersFragment fragment = new RsvpUsersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isContentVisible() {
        try {
            // Content counts as visible once at least one attendee is loaded.
            return attendees != null && !attendees.isEmpty();
        } catch (Exception e) {
            logException(e);
        }
        return false;

    }

    @Override
    public void onRetry() {
        // A retry is a full reload from page 0.
        onRefresh();
    }

    @Override
    public void refreshContent() {

    }

    @Override
    public Class<AttendeesViewModel> getViewModelClass() {
        return AttendeesViewModel.class;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragmen_rsvp_users;
    }

    public final void setupViews() throws Exception {
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(ViewIds.swipeRefreshLayout);
        // Recreated on each view creation, so a new view starts with an empty list and page 0.
        attendees = new ArrayList<>();
        page = 0;
        attendeeList = (RecyclerView) rootView.findViewById(ViewIds.rvRsvpUsers);
        adapter = new AttendeeAdapter(this, attendees, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        attendeeList.setLayoutManager(linearLayoutManager);
        attendeeList.setAdapter(adapter);
        // The first page is requested before the observers are attached, so the list has to be
        // cleared or updated only through the LiveData callbacks.
        // The page kept from an earlier view would be replayed into the fresh list; it is
        // replaced with an empty one first.
        viewModel.getAttendeesLiveData().setValue(new ArrayList<>());
        viewModel.loadAttendees(extraId, rsvpStatus, page);
        observeAttendees();
        observeState();
        observeErrors();
        swipeLayout.setOnRefreshListener(this);
        attendeeList.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // The counter is advanced before the request, so the first load-more asks for page
                // 1.
                page++;
                viewModel.loadAttendees(extraId, rsvpStatus, page);
            }

            @Override
            public void onScrollStarted() {
                // Pull-to-refresh is off while the list scrolls and back on when it stops, so a
                // refresh cannot reset page and clear the list during a scroll.
                swipeLayout.setEnabled(false);
            }

            @Override
            public void onScrollStopped() {
                swipeLayout.setEnabled(true);
            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public boolean hasMore() {
                // Load-more stops once the view model reports no further pages.
                return viewModel.isHasMore();
            }
        });
        if (swipeLayout != null) {
            // Colours the refresh spinner with the toolbar foreground and background colours.
            swipeLayout.setColorSchemeColors(getToolbarForegroundColor());
            swipeLayout.setProgressBackgroundColorSchemeColor(getToolbarBackgroundColor());
        }
    }


    @Override
    public void onAttendeeClick(int position, Attendee attendee) {
        UiHelper.openUserProfile(getActivity(), attendee.getAttendee().getId(), attendee.getAttendee().getPreferredIdentifier(), true);
    }

    public final void observeErrors() throws Exception {
        viewModel.getErrorLiveData().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable e) {
                handleError(e);
            }
        });
    }

    public final void observeState() throws Exception {
        viewModel.getLoadingStateLiveData().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                try {
                    handleState(loadingState);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    public final void observeAttendees() {
        viewModel.getAttendeesLiveData().observe(getViewLifecycleOwner(), new Observer<List<Attendee>>() {
            @Override
            public void onChanged(List<Attendee> attendees) {
                hideEmptyState();
                swipeLayout.setRefreshing(false);
                // Each emission is appended rather than swapped in, so the list grows page by
                // page; the empty list set in setupViews adds nothing.
                RsvpUsersFragment.this.attendees.addAll(attendees);
                RsvpUsersFragment.this.adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRefresh() {
        try {
            page = 0;
            // Cleared and redrawn before the reload because results are appended; otherwise the
            // old entries would stay ahead of the new page 0.
            attendees.clear();
            adapter.notifyDataSetChanged();
            viewModel.loadAttendees(extraId, rsvpStatus, page);
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    public final void handleState(LoadingState state) throws Exception {
        // Only LOADING and LOADING_COMPLETED change the display and other states are ignored; a
        // null state throws in the switch and is logged by observeState.
        switch (state) {
            case LOADING:
                showLoading();
                break;
            case LOADING_COMPLETED:
                hideLoading();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key reads as 0 from the Bundle.
            extraId = getArguments().getInt("extra_id");
            rsvpStatus = getArguments().getInt("extra_rsvp_status");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            // The language is applied before setupViews builds the list and requests the first
            // page.
            UiHelper.setAppLanguage(getContext(), HubPrefs.getLocale(getContext()));
            setupViews();

        } catch (Exception e) {
            logException(e);
        }
        // rootView is returned even if setup threw, so the layout is still shown.
        return rootView;
    }
}
