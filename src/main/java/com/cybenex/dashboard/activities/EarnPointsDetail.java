/*
 * Shows how points can be earned as a vertical list of activity rows. onCreate applies the saved
 * locale, sets the toolbar title and builds the list and adapter in init. It then asks the view
 * model to fetch, and registers observers for loading state, errors and the activity list. Each
 * non-empty list delivered is appended to the list the adapter shares, and the two column titles
 * stay hidden until the first such list arrives.
 */
package com.cybenex.dashboard.activities;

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

import app.dashboard.PointsActivityAdapter;
import app.prefs.HubPrefs;

import com.cybenex.base.BaseActivity;
import com.cybenex.dashboard.newmodels.ActivityModel;
import com.cybenex.network.LoadingState;
import com.cybenex.util.UiHelper;

import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import java.util.ArrayList;

import app.viewmodel2.ActivityListViewModel;
import app.viewmodel2.ApplicationViewModelFactory;

public class EarnPointsDetail extends BaseActivity<ActivityListViewModel> {

    public RecyclerView recyclerView;
    public ArrayList<ActivityModel> activities;
    public PointsActivityAdapter adapter;
    public TextView actionTitle;
    public TextView pointsTitle;

    /**
     * Starts the screen with no extras; no data needs to be passed in.
     */
    public static void startDetail(Activity activity) {
        Intent intent = new Intent(activity, EarnPointsDetail.class);
        activity.startActivity(intent);
    }

    public final void observeErrors() {
        // Every error the view model posts goes to the base class's handleApiError while this
        // activity's lifecycle is active.
        viewModel.getErrorAlert().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                handleApiError(throwable);
            }
        });
    }

    public final void observeActivities() {
        viewModel.getActivities().observe(this, new Observer<ArrayList<ActivityModel>>() {
            @Override
            public void onChanged(final ArrayList<ActivityModel> activitiesList) {
                try {
                    // A null or empty list changes nothing, so the column titles stay hidden.
                    if (activitiesList != null && !activitiesList.isEmpty()) {
                        actionTitle.setVisibility(View.VISIBLE);
                        pointsTitle.setVisibility(View.VISIBLE);
                        // Rows are appended rather than replaced, so a list delivered twice shows
                        // its rows twice. This list is the same instance given to the adapter in
                        // init, which is why appending and then notifying updates the screen.
                        activities.addAll(activitiesList);

                        //trigger the UI to update
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Any exception is logged and swallowed, so the activity keeps running with
                    // whatever rows were added before the failure.
                    logError(e);
                }
            }
        });
    }

    public final void observeLoadingState() {
        viewModel.getLoadingStatus().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(final LoadingState status) {
                if (status != null) {
                    // Only the two listed states act; any other status is ignored.
                    switch (status) {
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

    @Override
    public boolean shouldShowToast() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_earnpoints_detail;
    }

    @Override
    public Class<ActivityListViewModel> getViewModelClass() {
        return ActivityListViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new ApplicationViewModelFactory(getApplication());
    }

    public final void init() {
        recyclerView = findViewById(ViewIds.ptDetailRecyclerVw);
        actionTitle = findViewById(ViewIds.actionTitle);
        // The text comes from a string resource id, and the title stays GONE until data arrives.
        actionTitle.setText(StringIds.actionTitle);
        actionTitle.setVisibility(View.GONE);
        pointsTitle = findViewById(ViewIds.pointsTitle);
        pointsTitle.setText(StringIds.pointsTitle);
        pointsTitle.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The list must exist before the adapter is built on it, and before the observers can
        // deliver rows into it.
        activities = new ArrayList<>();
        adapter = new PointsActivityAdapter(this, activities);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Change the locale as per the language selection from preferences
        UiHelper.setAppLanguage(EarnPointsDetail.this, HubPrefs.getLocale(this));
        setToolbarTitle(getString(StringIds.see_how_you_earn_points));
        // init runs before the fetch and the observers, so the views, list and adapter already
        // exist when the first value is delivered.
        init();

        // Request the activities
        viewModel.fetchActivities();

        // Observers
        observeLoadingState();
        observeErrors();
        observeActivities();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up button closes the screen, and the item is still passed to the
        // superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * These base-class callbacks need no action on this screen.
     */
    @Override
    public void setProgressVisible(boolean progressVisible) {

    }

    @Override
    public void onSocketConnected() {

    }

    @Override
    public void onSocketReconnecting() {

    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void onRetry() {

    }
}
