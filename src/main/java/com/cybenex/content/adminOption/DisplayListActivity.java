/*
 * Shows a refreshable list of displays loaded through DisplayListViewModel, lets the user tick
 * entries, and hands the ticked ones back to the caller. onCreate calls init, which wires the
 * views and adapter, reads earlier picks from the launching Intent, attaches observers for loading
 * state, data and errors, and then asks the view model to load. When data arrives, items whose id
 * matches one in selectedItems are marked selected before the adapter refreshes, and checkbox
 * callbacks keep selectedItems up to date. The system back key, the toolbar home button and Done
 * all end in one back callback, which sets the result and finishes.
 */
package com.cybenex.content.adminOption;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.cybenex.base.BaseActivity;
import com.cybenex.network.LoadingState;
import com.cybenex.util.UiHelper;

import app.listeners.ThrottledClickListener;
import app.prefs.HubPrefs;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;
import app.date.ToolbarStyleHelper;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;


public class DisplayListActivity extends BaseActivity<DisplayListViewModel> implements DisplayListAdapter.OnDisplayItemCheckedListener, SwipeRefreshLayout.OnRefreshListener {

    public LinearLayoutManager layoutManager;
    private final Handler handler = new Handler();
    /**
     * The adapter holds this same list by reference from init, so adding to it and calling
     * notifyDataSetChanged is how new rows appear.
     */
    public ArrayList<DisplayListModel> items = new ArrayList<>();
    /**
     * Holds the picks that travel in and out under the Intent extra display_list; checkbox
     * callbacks add entries here and remove them.
     */
    public ArrayList<DisplayListModel> selectedItems = new ArrayList<>();
    public DisplayListAdapter adapter;
    public DisplayListModel selectedModel;
    public Button doneButton;
    public boolean loading;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public int getLayoutResId() {
        return LayoutRes.layout_usersegmant;
    }

    @Override
    public Class<DisplayListViewModel> getViewModelClass() {
        return DisplayListViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public void setProgressVisible(boolean isProgressVisible) {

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

    @Override
    public boolean shouldShowToast() {
        return false;
    }

    @Override
    public void onLayoutReady() {

    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    /**
     * When the extra is missing, selectedItems becomes a new empty list, so the later loops and
     * add and remove calls get a list rather than null.
     */
    public final void loadSelectedItemsFromIntent() throws Exception {
        if (getIntent() != null) {
            Intent intent = getIntent();
            selectedItems = intent.getParcelableArrayListExtra("display_list");
            if (selectedItems == null) {
                selectedItems = new ArrayList<>();
            }
        }
    }

    public final void observeItems() {
        viewModel.getDisplayLists().observe(this, new Observer<List<DisplayListModel>>() {
            @Override
            public void onChanged(List<DisplayListModel> models) {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    loading = false;
                    // Marks items matching selectedModel on the scheduler from Schedulers, then
                    // handles the result on the one from AndroidSchedulers, where views and the adapter are
                    // touched.
                    Completable.fromAction(new Action() {
                        @Override
                        public void run() throws Exception {
                            // Runs on the io thread and marks models in place before they reach
                            // the main thread. When selectedModel is null this step changes
                            // nothing.
                            if (selectedModel != null) {
                                for (DisplayListModel item : models) {
                                    if (item.getId() == selectedModel.getId()) {
                                        item.setSelected(true);
                                    }
                                }
                            }
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CompletableObserver() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onComplete() {
                                    items.addAll(models);
                                    // Marks each loaded item whose id equals a previously picked
                                    // one, so rows picked before this screen opened show as
                                    // ticked. For example, picks with ids 3 and 7 tick the rows
                                    // with ids 3 and 7.
                                    for (int i = 0; i < selectedItems.size(); i++) {
                                        DisplayListModel selectedModel = selectedItems.get(i);
                                        for (int j = 0; j < items.size(); j++) {
                                            DisplayListModel item = items.get(j);
                                            if (item.getId() == selectedItems.get(i).getId()) {
                                                item.setSelected(true);
                                            }
                                        }
                                    }
                                    adapter.notifyDataSetChanged();

                                    // This refers to the field, not the loop variable of the same
                                    // name, which is out of scope here.
                                    if (selectedModel != null) {
                                        doneButton.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Errors thrown while marking items end up here instead of in
                                    // the observer's catch block.
                                    logError(e);
                                }
                            });

                } catch (Exception e) {
                    logError(e);
                }
            }
        });
    }

    public final void observeErrors() {
        viewModel.getErrorLiveData().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                swipeRefreshLayout.setRefreshing(false);
                loading = false;
                handleApiError(throwable);
            }
        });
    }

    public final void observeState() {
        viewModel.getSurveyLoadingState().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState state) {
                if (state != null) {
                    try {
                        switch (state) {
                            case LOADING:
                                // Because shouldShowToast returns false here, the progress helper
                                // opens only when no swipe refresh is running, so a
                                // pull-to-refresh does not also open it.
                                if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing() && !shouldShowToast()) {
                                    initProgressHelper();
                                }
                                break;
                            case LOADING_COMPLETED:
                                dismissLoader();
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        logError(e);
                    }
                }
            }
        });
    }

    /**
     * Order matters here. The adapter gets the items list before any data comes, and selectedItems
     * is read from the Intent before the observers and loadDisplayList run, so the first data
     * emission can already tick earlier picks.
     */
    public final void init() throws Exception {
        List<DisplayListModel> users = new ArrayList<>();
        swipeRefreshLayout = findViewById(ViewIds.sReFreshLayout);
        doneButton = findViewById(ViewIds.btnDone);
        ShimmerFrameLayout shimmerFrameLayout = findViewById(ViewIds.shimmerLayout);
        recyclerView = findViewById(ViewIds.userSegmentRecycle);
        layoutManager = new LinearLayoutManager(this);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(decoration);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        recyclerView.setItemAnimator(null);
        adapter = new DisplayListAdapter(this::onDisplayItemChecked);
        adapter.setItems(items);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        loadSelectedItemsFromIntent();

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeColors(getToolbarForegroundColor());
            swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getToolbarBackgroundColor());
        }
        ToolbarStyleHelper.ToggleCreateEvent(doneButton, ToolbarStyleHelper.getButtonBackgroundColor(this), ToolbarStyleHelper.getButtonForegroundColor(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        doneButton.setOnClickListener(new ThrottledClickListener(this));

        observeState();
        observeItems();
        observeErrors();
        viewModel.loadDisplayList();
        // This listener replaces the one set above, because a View holds only one click listener.
        // Tapping Done therefore goes through the back dispatcher, and the callback from
        // setOnBackPressed returns the selection.
        doneButton.setOnClickListener(new ThrottledClickListener(v -> getOnBackPressedDispatcher().onBackPressed()));

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before init, so any language change it makes is in place when views are looked
        // up.
        UiHelper.setAppLanguage(this, HubPrefs.getLocale(this));
        // If init fails, the failure is logged and the screen stays open without the back callback
        // or title, because setOnBackPressed and setToolbarTitle come after init in the same try
        // block.
        try {
            init();
            setOnBackPressed();
            setToolbarTitle("Display List");
        } catch (Exception e) {
            logError(e);
        }
    }

    public void onRefresh() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button uses the same dispatcher, so it returns the selection just as
        // the system back key does.
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void setOnBackPressed(){
        OnBackPressedDispatcher onBackPressedDispatcher = getOnBackPressedDispatcher();
        // Enabled from the start, so while this activity is at least started it receives back
        // presses sent through the dispatcher.
        onBackPressedDispatcher.addCallback(this, new OnBackPressedCallback(true){

            @Override
            public void handleOnBackPressed() {
                Intent output = new Intent();
                // RESULT_OK is set even for an empty selection. The extra is added only when at
                // least one item is picked, so for an empty selection callers get no display_list
                // extra.
                if(selectedItems != null && selectedItems.size() > 0){
                    output.putParcelableArrayListExtra("display_list", selectedItems);
                }
                setResult(Activity.RESULT_OK, output);
                finish();
            }
        });
    }

    @Override
    public void onDisplayItemChecked(int position, DisplayListModel user, Boolean isChecked) {
        // Checking appends the model as given. Unchecking removes that instance and then scans for
        // an entry with the same id, so a pick that came back from the Intent as a different
        // object with that id is still found.
        if (isChecked) {
            selectedItems.add(user);
        } else {
            selectedItems.remove(user);
            for (int i = 0; i < selectedItems.size(); i++) {
                if (selectedItems.get(i).getId() == user.getId()) {
                    selectedItems.remove(i);
                    break;
                }
            }
        }
    }
}
