/*
 * Shows a paged list of departments and, once the typed query has at least two trimmed characters,
 * a second paged list of name-search results, and lets the user pick departments under a mode read
 * from the fragment arguments. newInstance packs the arguments and onCreate reads them back.
 * onCreateView calls initViews, which finds the views, builds one adapter over departments and one
 * over searchResults, attaches endless-scroll listeners, subscribes to the view model's LiveData
 * and requests page 0. In PICK mode taps flip the selected flag in the tapped list and add or
 * remove the department in selectedDepartments, capped by maxDepartments, and redraw the chip row.
 * In PICK_SINGLE mode a tap reports one department straight to the host's DepartmentPickListener.
 */
package com.cybenex.interactions.NewInteraction.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybenex.base.BaseFragment;
import com.cybenex.base.model.Department;
import com.cybenex.interactions.NewInteraction.activities.SearchDepartmentListActivity;
import com.cybenex.interactions.NewInteraction.customview.HorizontalDepartmentListView;
import com.cybenex.network.LoadingState;
import com.cybenex.util.Utilities;

import adapters.DepartmentAdapter;
import adapters.DepartmentSearchAdapter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import app.listeners.ThrottledClickListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import io.reactivex.CompletableObserver;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import scroll.EndlessScrollListener;
import app.date.ToolbarStyleHelper;
import app.viewmodels.DepartmentViewModel;
import app.viewmodels.DepartmentViewModelFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets its DepartmentViewModel through BaseFragment from getViewModelClass and
 * getViewModelFactory. The fragment itself is the click listener for both adapters and the chip
 * row, the swipe-refresh listener and the search-text listener.
 */
public class DepartmentSearchFragment extends BaseFragment<DepartmentViewModel>
        implements DepartmentAdapter.DepartmentClickListener, SwipeRefreshLayout.OnRefreshListener, DepartmentSearchAdapter.SearchTextListener {

    public RecyclerView recyclerView;
    public RecyclerView searchRecyclerView;
    public ProgressBar progressBar;

    /**
     * Replaced in onCreate only when the argument is non-empty. In SEARCH_ONLY, and in any mode
     * other than PICK and PICK_SINGLE, the click handlers change no selection.
     */
    public SearchDepartmentListActivity.Mode action = SearchDepartmentListActivity.Mode.SEARCH_ONLY;

    /**
     * Both adapters hold these same list instances, created in initViews, so the lists are cleared
     * and filled in place and are never reassigned.
     */
    public ArrayList<Department> departments;
    /**
     * Read from the arguments in onCreate, or an empty list when none was passed; PICK mode grows
     * and shrinks it as the user taps.
     */
    public ArrayList<Department> selectedDepartments;
    public ArrayList<Department> searchResults;

    public DepartmentAdapter departmentAdapter;
    public DepartmentAdapter searchAdapter;

    public SwipeRefreshLayout swipeRefreshLayout;
    public Button doneButton;
    public View dividerView;
    public TextView hintText;

    public HorizontalDepartmentListView departmentListView;

    /**
     * Zero-based page indexes: the scroll listeners increment them, and refresh or a new query
     * resets them to 0. page == 0 tells observeDepartments to replace the list rather than append
     * to it.
     */
    public int page = 0;
    public int searchPage = 0;
    /**
     * With no argument this stays 0, so canSelectDepartment rejects every department that is not
     * already selected.
     */
    public int maxDepartments = 0;
    /**
     * Holds the raw, untrimmed text from onSearchQueryChanged. While it is non-empty,
     * isContentVisible no longer counts the department list.
     */
    public String searchQuery = "";
    public String hintMessage = "";
    public DepartmentPickListener pickListener;

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_department_search;
    }

    @Override
    public Class<DepartmentViewModel> getViewModelClass() {
        return DepartmentViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The factory receives the same arguments bundle this fragment reads, so the view model
        // sees the same mode and selection.
        return new DepartmentViewModelFactory(getActivity().getApplication(), getActivity(), getArguments());
    }


    /***
     * @param action               Department Search Mode as Mode
     * @param selectedDepartments  Departments List to be pre-selected as ArrayList<Department>
     * @param hintText             Hint text to be displayed as String
     * @param maxDepartments       Max count of departments as int.
     */
    public static DepartmentSearchFragment newInstance(SearchDepartmentListActivity.Mode action,
                                                       ArrayList<Department> selectedDepartments
            , String hintText, int maxDepartments) {
        // These keys must match the ones onCreate reads; the mode is stored by enum name and
        // restored with valueOf.
        Bundle args = new Bundle();
        args.putString("extra_action", action.name());
        args.putParcelableArrayList("extra_department_list",
                selectedDepartments);
        args.putInt("extra_max_departments", maxDepartments);
        args.putString("extra_hint_text", hintText);

        DepartmentSearchFragment fragment = new DepartmentSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /***
     * Called when user selects a department from the list. this department will now be the only and final selection.
     * @param department
     */
    public final void notifySingleSelection(Department department) {
        // Replaces the whole selection with this one department and reports it. With no host
        // listener it only logs, and the selection stays unchanged.
        if (pickListener != null) {
            selectedDepartments.clear();
            selectedDepartments.add(department);
            pickListener.onDepartmentsPicked(selectedDepartments);
        } else {
            logError(String.format("%1$s is not Implemented!", DepartmentPickListener.class.getName()));
        }
    }

    /***
     * Updates Hint text at the header of List.
     */
    public final void updateHint() {
        // hintMessage can be null when the argument is missing; TextUtils.isEmpty treats null as
        // empty, so the header is then hidden.
        if (!TextUtils.isEmpty(hintMessage)) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(hintMessage);
        } else {
            hintText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRetry() {
        // Retries only when the list on screen is empty. The method goes on when departments is
        // non-null and empty with no query, or when searchResults is non-null and empty. For
        // example, with the query "abc" and no search results it goes on; with 20 departments and
        // no query it returns.
        if ((departments == null || !departments.isEmpty() || !TextUtils.isEmpty(searchQuery))
                && (searchResults == null || !searchResults.isEmpty())) {
            return;
        }
        hideEmptyState();
        // A search is retried only when the trimmed query has more than 2 characters, although
        // onSearchQueryChanged searches from 2. A query of "ab" therefore retries page 0 of the
        // department list.
        if (!TextUtils.isEmpty(searchQuery) && searchQuery.trim().length() > 2) {
            searchPage = 0;
            viewModel.loadDepartmentsByName(searchQuery, searchPage);
        } else {
            page = 0;
            viewModel.loadDepartments(page);
        }
    }

    /**
     * In PICK mode with a non-empty selection, sets the selected flag on every incoming department
     * whose id matches a selected one; it only sets flags and never clears them. The loop runs on
     * an io thread, and the call returns as soon as the work is scheduled. Nothing is notified
     * when it finishes; only errors are logged.
     */
    public final void markSelectedDepartments(final List<Department> departments) throws Exception {
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                if (action == SearchDepartmentListActivity.Mode.PICK && !selectedDepartments.isEmpty()) {
                    for (int i = 0; i < departments.size(); i++) {
                        Department item = departments.get(i);
                        for (int j = 0; j < selectedDepartments.size(); j++) {
                            if (item.getId() == selectedDepartments.get(j).getId()) {
                                item.setSelected(true);
                            }
                        }
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        logException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Flips the selected flag of each entry in departments whose id matches the sender, on an io
     * thread, then redraws departmentAdapter on the main thread. This mirrors a change made in the
     * search list or the chip row onto the main list.
     */
    public final void toggleDepartment(final Department sender) {
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                for (Department item : departments) {
                    if (item != null && item.getId() == sender.getId()) {
                        if (item.isSelected()) {
                            item.setSelected(false);
                        } else {
                            item.setSelected(true);
                        }
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        logException(e);
                    }

                    @Override
                    public void onComplete() {
                        departmentAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Same id-based flip as toggleDepartment but over searchResults, redrawing searchAdapter on
     * completion; errors go to Utilities.Log instead of logException.
     */
    public final void toggleSearchResult(final Department sender) {
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                for (Department item : searchResults) {
                    if (item != null && item.getId() == sender.getId()) {
                        if (item.isSelected()) {
                            item.setSelected(false);
                        } else {
                            item.setSelected(true);
                        }
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Utilities.Log(e);
                    }

                    @Override
                    public void onComplete() {
                        searchAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * LOADING shows the full-screen loader when nothing is visible, and the small progress bar
     * when content is already shown. Both are skipped while the swipe spinner is running.
     * LOADING_COMPLETED hides the loader and the progress bar; any other state is ignored.
     */
    public final void handleLoadingState(final LoadingState state) throws Exception {
        switch (state) {
            case LOADING: {
                if (!isContentVisible()) {
                    if (swipeRefreshLayout != null) {
                        if (!swipeRefreshLayout.isRefreshing()) {
                            showLoading();
                        }
                    } else {
                        showLoading();
                    }
                } else {
                    if (swipeRefreshLayout != null) {
                        if (!swipeRefreshLayout.isRefreshing() && progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            }
            case LOADING_COMPLETED:
                hideLoading();
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tints the done button with the toolbar button colors; the null check matters because
        // this runs after initViews, which can fail and be only logged.
        if (doneButton != null) {
            ToolbarStyleHelper.ToggleCreateEvent(doneButton, ToolbarStyleHelper.getButtonBackgroundColor(getContext())
                    , ToolbarStyleHelper.getButtonForegroundColor(getContext()));
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeColors(getToolbarForegroundColor());
            swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getToolbarBackgroundColor());
        }
    }

    @Override
    public void refreshContent() {
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // When the host does not implement the interface, pickListener stays null and every pick
        // is only logged.
        if (context instanceof DepartmentPickListener) {
            pickListener = (DepartmentPickListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            String action = getArguments().getString("extra_action");

            selectedDepartments =
                    getArguments().getParcelableArrayList("extra_department_list");

            if (selectedDepartments == null) {
                selectedDepartments = new ArrayList<>();
            }

            maxDepartments =
                    getArguments().getInt("extra_max_departments", 0);
            hintMessage = getArguments().getString("extra_hint_text");

            getArguments().getInt("extra_department_selected_item_attribute_id", -1);
            // valueOf throws IllegalArgumentException for a name that is not a Mode constant; an
            // empty or missing name keeps the SEARCH_ONLY default.
            if (!TextUtils.isEmpty(action)) {
                this.action = SearchDepartmentListActivity.Mode.valueOf(action);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Passes selectedDepartments itself, not a copy, so later taps change the list the host
        // received.
        if (v == doneButton) {
            if (pickListener != null) {
                pickListener.onDepartmentsPicked(selectedDepartments);
            } else {
                logError(String.format("%1$s is not Implemented!", DepartmentPickListener.class.getName()));
            }
        }
    }

    public final void updateSelectionView() throws Exception {
        // With a selection, shows the chip row, the done button and the divider. Otherwise it
        // hides the chips and the button, and sets the divider to INVISIBLE so it keeps its space.
        if (selectedDepartments != null && !selectedDepartments.isEmpty()) {

            // Horizontal list for list items.
            departmentListView.setupList(selectedDepartments, this);
            departmentListView.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);

        } else {
            departmentListView.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDepartmentClick(int position, Department sender) {
        try {
            if (action == SearchDepartmentListActivity.Mode.PICK) {
                if (canSelectDepartment(sender)) {
                    boolean selected = departments.get(position).isSelected();

                    if (selected) {
                        departments.get(position).setSelected(false);

                        selectedDepartments.remove(sender);
                    } else {
                        departments.get(position).setSelected(true);

                        selectedDepartments.add(sender);
                    }

                    departmentAdapter.notifyItemChanged(position);
                    updateSelectionView();
                }
            } else if (action == SearchDepartmentListActivity.Mode.PICK_SINGLE) {
                sender.setSelected(true);
                notifySingleSelection(sender);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    public void onDepartmentSecondaryClick(int position, Department sender) {
        try {
            if (action == SearchDepartmentListActivity.Mode.PICK) {
                if (canSelectDepartment(sender)) {
                    boolean selected = searchResults.get(position).isSelected();

                    if (selected) {
                        searchResults.get(position).setSelected(false);
                        selectedDepartments.remove(sender);
                    } else {
                        searchResults.get(position).setSelected(true);
                        selectedDepartments.add(sender);
                    }
                    searchAdapter.notifyItemChanged(position);
                    updateSelectionView();

                    toggleDepartment(sender);
                }
            } else if (action == SearchDepartmentListActivity.Mode.PICK_SINGLE) {
                sender.setSelected(true);
                notifySingleSelection(sender);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    public void onDeleteClick(int position, Department sender) {
        try {
            // In PICK_SINGLE mode, deselecting a chip drops the department from the selection
            // without reporting a pick.
            if (action == SearchDepartmentListActivity.Mode.PICK_SINGLE) {
                sender.setSelected(false);
                selectedDepartments.remove(sender);
            }

            toggleDepartment(sender);
            toggleSearchResult(sender);
            if (selectedDepartments.isEmpty()) {
                doneButton.setVisibility(View.GONE);
                dividerView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            logError(String.format("Class name : %1$s, %2$s",
                    DepartmentSearchFragment.class.getName(),
                    e.getMessage())
            );
        }
    }

    @Override
    public void onRefresh() {
        page = 0;

        try {
            departments.clear();
            searchResults.clear();

            departmentAdapter.notifyDataSetChanged();
            searchAdapter.notifyDataSetChanged();

            showLoading();
        } catch (Exception e) {
            e.printStackTrace();

            Utilities.Log(e);
        }

        viewModel.loadDepartments(page);
    }

    @Override
    public boolean isContentVisible() {
        // Example: with the query "ab", 20 loaded departments and no search results, this returns
        // false, so handleLoadingState shows the full-screen loader.
        return ((departments != null && !departments.isEmpty() && TextUtils.isEmpty(searchQuery)) || (searchResults != null && !searchResults.isEmpty()));
    }

    @Override
    public void onSocketConnected() throws Exception {
    }

    @Override
    public void onSocketDisconnected() throws Exception {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is expected to be set by the super call. A failure in initViews is only logged
        // and the view is still returned.
        super.onCreateView(inflater, container, savedInstanceState);

        try {
            initViews();
        } catch (Exception e) {
            logError(String.format("Class name : %1$s, %2$s",
                    DepartmentSearchFragment.class.getName(),
                    e.getMessage())
            );        }
        return rootView;
    }

    public final void initViews() throws Exception {
        // Order matters: views first, then the lists and adapters, then the observers, which are
        // registered before loadDepartments(0) so its first emission reaches them.
        swipeRefreshLayout =
                rootView.findViewById(ViewIds.sReFreshLayout);
        hintText =
                rootView.findViewById(ViewIds.tvHint);
        doneButton =
                rootView.findViewById(ViewIds.btnDone);
        dividerView =
                rootView.findViewById(ViewIds.layout_divider);
        recyclerView =
                rootView.findViewById(ViewIds.rvList);
        departmentListView =
                rootView.findViewById(ViewIds.rvRecognizedUserList);
        progressBar =
                rootView.findViewById(ViewIds.progress_bar);

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(), PorterDuff.Mode.SRC_IN);
        }

        departments = new ArrayList<>();
        searchResults = new ArrayList<>();

        departmentAdapter =
                new DepartmentAdapter(this, departments, getToolbarBackgroundColor(), getToolbarForegroundColor(), true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(departmentAdapter);


        //Layout of search RecyclerView.
        searchRecyclerView = rootView.findViewById(ViewIds.rvSearch);

        searchAdapter =
                new DepartmentAdapter(this, searchResults, getToolbarBackgroundColor(), getToolbarForegroundColor(), true, true);
        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(getActivity());
        searchRecyclerView.setLayoutManager(searchLayoutManager);
        searchRecyclerView.setAdapter(searchAdapter);

        // Loads the next department page when the user nears the end, while the view model reports
        // more pages.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public boolean hasMore() {
                return viewModel.getHasNextDepartments();
            }

            @Override
            public void onLoadMore() {
                page++;
                viewModel.loadDepartments(page);
            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollStarted() {
                // Pull-to-refresh is off while the list scrolls, so a drag over the list does not
                // trigger a reload.
                swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onScrollStopped() {
                if (swipeRefreshLayout != null) {
                    // Turned back on only when the query is empty or shorter than 2 characters, so
                    // a refresh, which reloads the department list, cannot fire while search
                    // results are showing.
                    if (TextUtils.isEmpty(searchQuery) || searchQuery.length() < 2) {
                        swipeRefreshLayout.setEnabled(true);
                    }
                }
            }
        });

        //Endless scroll listener need to be added in search recycler view.
        searchRecyclerView.addOnScrollListener(new EndlessScrollListener(searchLayoutManager) {
            @Override
            public boolean hasMore() {
                // Search paging uses the view model's content flag, separate from
                // getHasNextDepartments used for the main list.
                return viewModel.getHasNextContent();
            }

            @Override
            public void onLoadMore() {
                // Pages the current searchQuery as stored, untrimmed, the same way
                // onSearchQueryChanged sends it.
                searchPage++;
                viewModel.loadDepartmentsByName(searchQuery, searchPage);
            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollStarted() {

            }

            @Override
            public void onScrollStopped() {
            }
        });

        observeLoadingState();
        observeDepartments();
        observeSearchResults();
        observeErrors();
        observeSearchErrors();

        viewModel.loadDepartments(page);

        updateSelectionView();
        updateHint();

        swipeRefreshLayout.setOnRefreshListener(this);
        doneButton.setOnClickListener(new ThrottledClickListener(this));
        // The empty-state button reuses onRetry, which does nothing unless the visible list is
        // empty.
        rootView.<TextView>findViewById(ViewIds.tvTryAgain).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRetry();
                    }
                });
    }

    public final void observeLoadingState() throws Exception {
        viewModel.getLoadingState().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                try {
                    handleLoadingState(loadingState);
                } catch (Exception e) {
                    logError(String.format("Class name : %1$s, %2$s",
                            DepartmentSearchFragment.class.getName(),
                            e.getMessage())
                    );
                }
            }
        });
    }

    public final void observeDepartments() throws Exception {
        // On a refresh or page 0 the list is replaced; otherwise the page is appended. The loading
        // footer is removed before adding and re-added only when more pages exist, which keeps it
        // as the last row.
        viewModel.getDepartmentsLiveData().observe(this, new Observer<List<Department>>() {
            @Override
            public void onChanged(List<Department> departmentResponse) {
                try {
                    hideEmptyState();

                    if (swipeRefreshLayout.isRefreshing() || page == 0) {
                        swipeRefreshLayout.setRefreshing(false);

                        departments.clear();
                    }
                    markSelectedDepartments(departmentResponse);
                    departmentAdapter.removeLoadingItem();

                    departments.addAll(departmentResponse);

                    if (viewModel.getHasNextDepartments()) {
                        departmentAdapter.addLoadingItem();
                    }
                    departmentAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    logError(String.format("Class name : %1$s, %2$s",
                            DepartmentSearchFragment.class.getName(),
                            ex.getMessage())
                    );
                }
            }
        });
    }

    public final void observeErrors() throws Exception {
        viewModel.getErrorLiveData().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                // Stops the swipe spinner first so it cannot keep spinning after a failed load,
                // then leaves the error to BaseFragment.handleError.
                swipeRefreshLayout.setRefreshing(false);

                handleError(throwable);
            }
        });
    }

    public final void observeSearchErrors() throws Exception {
        viewModel.getContentErrorLiveData().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    // A failure on the first search page clears the earlier query's results, so
                    // they are not shown under the new query; a failure on a later page keeps what
                    // is loaded.
                    if (searchPage == 0 && searchResults != null && !searchResults.isEmpty()) {
                        searchResults.clear();
                        searchAdapter.notifyDataSetChanged();
                    }
                    handleError(throwable);

                    if (searchAdapter != null && searchResults != null && !searchResults.isEmpty()) {
                        searchAdapter.removeLoadingItem();
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    public final void observeSearchResults() throws Exception {
        // Empty responses are ignored entirely, so an empty page leaves the current results and
        // any loading footer as they were. A non-empty page disables pull-to-refresh, and page 0
        // replaces the previous results.
        viewModel.getDepartments().observe(this, new Observer<List<Department>>() {
            @Override
            public void onChanged(List<Department> departmentList) {
                try {
                    if (!departmentList.isEmpty()) {
                        searchAdapter.removeLoadingItem();
                        swipeRefreshLayout.setEnabled(false);
                        if (searchPage == 0) {
                            searchResults.clear();
                        }
                        markSelectedDepartments(departmentList);
                        searchResults.addAll(departmentList);
                        searchAdapter.notifyDataSetChanged();

                        if (viewModel.getHasNextContent()) {
                            searchAdapter.addLoadingItem();
                        }
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * Called by the search adapter as the text changes. A trimmed length under 2 switches back to
     * the department list; otherwise a new search starts from page 0 with the untrimmed text. For
     * example, " a " trims to "a", one character, so the department list is shown and the search
     * results are cleared.
     */
    public void onSearchQueryChanged(String query) {
        try {
            hideEmptyState();
            searchQuery = query;
            //if length is smaller than 2, we show department list and hide search list.
            if (TextUtils.isEmpty(query.trim()) || query.trim().length() < 2) {
                searchResults.clear();
                handleLoadingState(LoadingState.LOADING_COMPLETED);
                swipeRefreshLayout.setEnabled(true);
                searchRecyclerView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                if (query.trim().length() >= 2) {
                    //Load content using string query and page number
                    searchPage = 0;
                    viewModel.loadDepartmentsByName(query, searchPage);
                    //Text length is at least 2, we hide department list and show search list.
                    searchRecyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            logException(ex);
        }
    }

    public final boolean canSelectDepartment(Department department) {
        // An already-selected department is always allowed, so it can be deselected at the limit.
        // Otherwise selection is allowed only while the count is below maxDepartments; a null
        // department with room left also passes. When the limit is reached, a toast shows the
        // maximum.
        if (department != null && department.isSelected()) {
            return true;
        }
        else if (selectedDepartments != null && selectedDepartments.size() < maxDepartments) {
            return true;
        } else {
            Toast.makeText(getActivity(), getString(StringIds.max_department_select, maxDepartments), Toast.LENGTH_SHORT).show();
        }

        return false;
    }

    /**
     * The host activity implements this and receives the selection list from the done button, or a
     * one-item list in PICK_SINGLE mode.
     */
    public interface DepartmentPickListener {
        void onDepartmentsPicked(ArrayList<Department> selectedDepartments);
    }
}
