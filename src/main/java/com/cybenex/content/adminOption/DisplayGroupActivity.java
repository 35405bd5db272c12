/*
 * A screen that lists display groups loaded through UserSegmentViewModel and lets the user tick
 * any of them. onCreate sets the app language, registers the back handler and calls init. init
 * wires the recycler view, reads the preselected groups from the intent extra display_group_list,
 * attaches the observers and then starts the load. When the groups arrive, entries whose id
 * matches a preselected one are marked selected; adapter callbacks then add to or remove from
 * selectedGroups. Back, the home button and Done all go through the back dispatcher, which returns
 * selectedGroups in the same extra with RESULT_OK.
 */
package com.cybenex.content.adminOption;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.date.ToolbarStyleHelper;
import app.listeners.ThrottledClickListener;
import app.prefs.HubPrefs;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.cybenex.base.BaseActivity;
import com.cybenex.network.LoadingState;
import com.cybenex.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class DisplayGroupActivity extends BaseActivity<UserSegmentViewModel>
        implements UserSegmentAdapter.OnSegmentCheckedListener,
        SwipeRefreshLayout.OnRefreshListener {

    public Button doneButton;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Holds every group delivered by the view model; this is the list given to the adapter.
     */
    public ArrayList<DisplayGroupModel> groups = new ArrayList<>();
    /**
     * The current selection, seeded from the intent and returned as the result; entries are
     * matched by id, not by object.
     */
    public ArrayList<DisplayGroupModel> selectedGroups = new ArrayList<>();
    public boolean loading;

    public UserSegmentAdapter adapter;
    public LinearLayoutManager layoutManager;

    public DisplayGroupActivity() {
        new Handler();
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.layout_usersegmant;
    }

    public final void init() throws Exception {
        List<DisplayGroupModel> modelsList = new ArrayList<>();
        refreshLayout = findViewById(ViewIds.sReFreshLayout);
        doneButton = findViewById(ViewIds.btnDone);
        ShimmerFrameLayout shimmer_layout = findViewById(ViewIds.shimmerLayout);
        recyclerView = findViewById(ViewIds.userSegmentRecycle);
        layoutManager = new LinearLayoutManager(this);

        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // With no item animator, notifyDataSetChanged redraws the rows without change animations.
        recyclerView.setItemAnimator(null);
        adapter = new UserSegmentAdapter(this::onSegmentChecked);
        adapter.setSegments(groups);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Runs before the observers and the load, so selectedGroups is in place when the first
        // groups arrive.
        loadGroupsFromIntent();

        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(getToolbarForegroundColor());
            refreshLayout.setProgressBackgroundColorSchemeColor(getToolbarBackgroundColor());
        }
        ToolbarStyleHelper.ToggleCreateEvent(doneButton, ToolbarStyleHelper.getButtonBackgroundColor(this),
                ToolbarStyleHelper.getButtonForegroundColor(this));
        refreshLayout.setOnRefreshListener(this);
        doneButton.setOnClickListener(new ThrottledClickListener(this));
        observeLoadState();
        observeGroups();
        observeErrors();
        viewModel.loadSegments();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        };

        // Done gets its listener again here, so a tap runs the back-press path that returns the
        // selection.
        doneButton.setOnClickListener(new ThrottledClickListener(listener));
    }

    public final void loadGroupsFromIntent() throws Exception {
        if (getIntent() != null) {
            // A missing extra gives null, which is replaced by an empty list so later size checks
            // and adds work.
            selectedGroups = getIntent().getParcelableArrayListExtra("display_group_list");
            if (selectedGroups == null) {
                selectedGroups = new ArrayList<>();
            }
        }
    }

    public final void observeErrors() {
        viewModel.getErrorData().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable response) {
                // On an error the refresh spinner stops, the loading flag clears and the base
                // activity handles the throwable.
                refreshLayout.setRefreshing(false);
                loading = false;
                handleApiError(response);
            }
        });
    }

    @Override
    public Class<UserSegmentViewModel> getViewModelClass() {
        return UserSegmentViewModel.class;
    }

    public final void observeLoadState() {
        viewModel.getLoadingState().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                try {
                    if (loadingState != null) {
                        switch (loadingState) {
                            case LOADING:
                                if (refreshLayout != null) {
                                    // shouldShowToast returns false here, so the progress helper
                                    // appears whenever the pull-to-refresh spinner is not already
                                    // showing.
                                    if (!refreshLayout.isRefreshing() && !shouldShowToast()) {
                                        initProgressHelper();
                                    }
                                }
                                break;
                            case LOADING_COMPLETED:
                                dismissLoader();
                                break;
                        }
                    }
                } catch (Exception e) {
                    logError(e);
                }
            }
        });
    }

    public final void observeGroups() {
        viewModel.getSegments().observe(this, new Observer<List<DisplayGroupModel>>() {
            @Override
            public void onChanged(List<DisplayGroupModel> response) {
                try {
                    refreshLayout.setRefreshing(false);
                    loading = false;
                    // Each delivery appends the groups, then marks each one whose id equals a
                    // preselected id; with groups 1, 2 and 3 and a preselection of 2, only group 2
                    // is set selected before the adapter refreshes.
                    groups.addAll(response);
                    if(selectedGroups.size() > 0){
                        for(int i =0; i < selectedGroups.size(); i++){
                            DisplayGroupModel model = selectedGroups.get(i);
                            for(int j = 0; j < groups.size(); j++){
                                if(groups.get(j).getId() == selectedGroups.get(i).getId()){
                                    groups.get(j).setSelected(true);
                                }
                            }

                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    logError(e);
                }
            }
        });
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void setProgressVisible(boolean isLoading) {

    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onSocketConnected() {

    }

    @Override
    public boolean shouldShowToast() {
        return false;
    }

    @Override
    public void onSocketReconnecting() {

    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before init builds the views.
        UiHelper.setAppLanguage(this, HubPrefs.getLocale(this));
        setOnBackPressed();
        try {
            init();
            // Reached only when init does not throw.
            setToolbarTitle("Display Groups");
        } catch (Exception e) {
            logError(e);
        }
    }

    public final void setOnBackPressed() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The extra is added only for a non-empty selection, so an empty choice returns
                // RESULT_OK with an intent that has no display_group_list.
                Intent intent = new Intent();
                if (selectedGroups != null && selectedGroups.size() > 0) {
                    intent.putParcelableArrayListExtra("display_group_list", selectedGroups);
                }
                setResult(RESULT_OK, intent);
                finish();

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through the dispatcher, so the callback above sets the
        // result before the activity finishes.
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSegmentChecked(int pos, DisplayGroupModel model, Boolean selected) {
        if (selected) {
            selectedGroups.add(model);
        } else {
            for (int i = 0; i < selectedGroups.size(); i++) {
                if (selectedGroups.get(i).getId() == model.getId()) {
                    selectedGroups.remove(i);
                    return;
                }
            }
        }
    }
}
