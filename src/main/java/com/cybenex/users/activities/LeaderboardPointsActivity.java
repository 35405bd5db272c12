/*
 * Shows how points are earned on a leaderboard: it reads the id and name from the intent, sets up
 * a list and its headers, registers the observers, and only then asks the view model to load. Each
 * emission of activity groups is flattened into the single activities list that the adapter was
 * given, and that list is rebuilt in place. The points header stays hidden while the list is
 * empty, and loading state and errors are routed to the base screen's loader and error handler.
 */
package com.cybenex.users.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.base.PlainScreenActivity;
import com.cybenex.network.LoadingState;
import com.cybenex.users.newmodels.LeaderboardActivityModel;
import com.cybenex.users.newmodels.LeaderboardActivityWithPointsModel;
import com.cybenex.util.UiHelper;

import java.util.ArrayList;

import app.prefs.HubPrefs;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.social.adapters.ActivityPointsAdapter;
import app.viewmodels2.LeaderboardActivityViewModel;

/**
 * How points are earned on one leaderboard (GET leaderboard/{id}/activities): each activity with
 * its daily and monthly limits and the points it gives. Opened from the leaderboard's score menu
 * with the extras "leaderboardId" and "leaderboardName".
 */
public class LeaderboardPointsActivity extends PlainScreenActivity<LeaderboardActivityViewModel> {

    public RecyclerView recyclerView;
    public TextView titleView, pointsView;
    public ActivityPointsAdapter adapter;
    /**
     * The adapter holds this same list, so it is final and is cleared and refilled in place rather
     * than replaced; a new list would leave the adapter showing stale rows.
     */
    public final ArrayList<LeaderboardActivityWithPointsModel> activities = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is set before any of the strings below are read.
        UiHelper.setAppLanguage(this, HubPrefs.getLocale(this));
        // A missing id becomes 0, and that value is passed to loadActivities unchanged.
        int leaderboardId = getIntent().getIntExtra("leaderboardId", 0);
        String leaderboardName = getIntent().getStringExtra("leaderboardName");
        // An empty or missing name falls back to the generic leaderboard title.
        setToolbarTitle(TextUtils.isEmpty(leaderboardName) ? getString(StringIds.leaderboard) : leaderboardName);

        recyclerView = findViewById(ViewIds.ptDetailRecyclerVw);
        titleView = findViewById(ViewIds.actionTitle);
        titleView.setText(StringIds.activities);
        pointsView = findViewById(ViewIds.pointsTitle);
        pointsView.setText(StringIds.points);
        // Hidden until at least one activity arrives, so an empty screen shows no points column
        // header.
        pointsView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new ActivityPointsAdapter(this, activities, true);
        recyclerView.setAdapter(adapter);

        // Observers are registered before the load is started, so the first status, error and data
        // emissions have somewhere to go.
        observeActivities();
        viewModel.loadActivities(leaderboardId);
    }

    public final void observeActivities() {
        viewModel.getStatus().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                // Only these two states change the loader; any other state leaves it as it is.
                if (loadingState == LoadingState.LOADING) {
                    initProgressHelper();
                } else if (loadingState == LoadingState.LOADING_COMPLETED) {
                    dismissLoader();
                }
            }
        });
        viewModel.getErrors().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                handleApiError(throwable);
            }
        });
        viewModel.getActivities().observe(this, new Observer<ArrayList<LeaderboardActivityModel>>() {
            @Override
            public void onChanged(ArrayList<LeaderboardActivityModel> data) {
                // Clearing first makes each emission replace the rows instead of appending to
                // them.
                activities.clear();
                if (data != null) {
                    for (LeaderboardActivityModel model : data) {
                        // Null groups and groups without an activity list are skipped; for
                        // example, groups holding 3 and 0 activities give 3 rows, and the header
                        // becomes visible.
                        if (model != null && model.getActivities() != null) {
                            activities.addAll(model.getActivities());
                        }
                    }
                }
                pointsView.setVisibility(activities.isEmpty() ? View.GONE : View.VISIBLE);
                // A full refresh, because the whole list was rebuilt rather than changed item by
                // item.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button closes the screen, and the item is still passed on to the base
        // class.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_earnpoints_detail;
    }

    @Override
    public Class<LeaderboardActivityViewModel> getViewModelClass() {
        return LeaderboardActivityViewModel.class;
    }

    @Override
    public boolean shouldShowToast() {
        return false;
    }
}
