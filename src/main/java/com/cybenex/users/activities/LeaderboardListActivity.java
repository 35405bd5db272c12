/*
 * Lists the user's leaderboards and opens a detail screen for a tapped row. onCreate sets the
 * language and title, and init builds the list and adapter. It then asks the view model to load,
 * and attaches observers for loading state, errors and results. Results are appended to
 * leaderboardList, the same list instance the adapter holds, followed by a data-set-changed
 * notification. Tapping a row packs the leaderboard's id, name and previous-leaderboard flag into
 * a bundle for AppContentActivity.
 */
package com.cybenex.users.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.adapters.LeaderboardAdapter;
import app.viewmodels2.LeaderboardListViewModel;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.resources4.LayoutRes;
import app.prefs.HubPrefs;

import com.cybenex.base.BaseActivity;
import com.cybenex.base.model.LeaderboardModel;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.network.LoadingState;
import com.cybenex.util.UiHelper;

import java.util.ArrayList;

public class LeaderboardListActivity extends BaseActivity<LeaderboardListViewModel> implements LeaderboardAdapter.OnItemClickListener {
    /**
     * rankView stays hidden until a non-empty result arrives.
     */
    public TextView titleView, rankView;
    public RecyclerView recyclerView;
    public LeaderboardAdapter adapter;
    /**
     * The adapter holds this by reference, so it must be mutated in place and then notified, never
     * reassigned.
     */
    public ArrayList<LeaderboardModel> leaderboardList;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LeaderboardListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiHelper.setAppLanguage(this, HubPrefs.getLocale(this));
        setToolbarTitle(getString(StringIds.My_LeaderBoards));

        init();

        // The load is requested before the observers attach. LiveData still delivers its latest
        // value once an observer becomes active, so no result is lost.
        viewModel.loadLeaderboards();

        observeLoadState();
        observeErrors();
        observeLeaderboard();
    }

    public final void init() {
        recyclerView = findViewById(ViewIds.ptDetailRecyclerVw);

        titleView = findViewById(ViewIds.actionTitle);
        // setText with an int resolves a string resource, not the number itself.
        titleView.setText(StringIds.leaderboard);

        rankView = findViewById(ViewIds.pointsTitle);
        rankView.setText(StringIds.your_Rank);
        rankView.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        leaderboardList = new ArrayList<>();
        // The adapter gets this activity plus a reference to onItemClick as the row-tap callback.
        adapter = new LeaderboardAdapter(this, leaderboardList, this::onItemClick);

        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onItemClick(int position, LeaderboardModel data) {
        Bundle bundle = new Bundle();
        // The type is fixed at 0, and the previous flag comes from the model.
        bundle.putInt("extra_leader_board_id", data.getId());
        bundle.putInt("extra_leader_board_type", 0);
        bundle.putBoolean("extra_showprevious_leaderboard", data.getPreviousLeaderboardExist());
        bundle.putString("extra_leaderboard_name", data.getTitle());
        AppContentActivity.startScreen(this, AppContentActivity.ScreenType.LEADER_BOARD_DETAILS, bundle);
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_earnpoints_detail;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public boolean shouldShowToast() {
        return false;
    }

    @Override
    public Class getViewModelClass() {
        return LeaderboardListViewModel.class;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen, and the event still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void setProgressVisible(boolean visible) {

    }

    @Override
    public void onSocketConnected() {

    }

    @Override
    public void onSocketReconnecting() {

    }

    @Override
    public void onRetry() {

    }

    public final void observeErrors() {
        viewModel.getErrors().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                handleApiError(throwable);
            }
        });
    }

    public final void observeLeaderboard() {
        viewModel.getLeaderboards().observe(this, new Observer<ArrayList<LeaderboardModel>>() {
            @Override
            public void onChanged(ArrayList<LeaderboardModel> data) {
                try {
                    // A null or empty emission is ignored and the current rows stay. A non-empty
                    // one is appended, not swapped in, so two emissions of 3 items give 6 rows.
                    if (data != null && !data.isEmpty()) {
                        rankView.setVisibility(View.VISIBLE);
                        leaderboardList.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    logError(e);
                }
            }
        });
    }

    public final void observeLoadState() {
        viewModel.getStatus().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                if (loadingState != null) {
                    // Only LOADING and LOADING_COMPLETED change the loader, and any other state is
                    // ignored.
                    switch (loadingState) {
                        case LOADING:
                            initProgressHelper();
                            break;

                        case LOADING_COMPLETED:
                            dismissLoader();
                            break;
                    }

                }
            }
        });
    }
}
