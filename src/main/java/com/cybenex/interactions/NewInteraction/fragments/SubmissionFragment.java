/*
 * Shows an interaction's survey submissions as a paged, pull-to-refresh list, or shows a single
 * submission handed in through the arguments. onCreate picks the mode from the arguments.
 * onViewCreated builds the list, registers the LiveData observers, then either requests the first
 * page or shows the single entry. The view model's survey id doubles as the page offset: refresh
 * and the initial load set it to 0, the scroll listener raises it by one per page, and the
 * submissions observer clears the rows on 0 and appends otherwise. A 401 error logs the user out;
 * other errors go to handleError.
 */
package com.cybenex.interactions.NewInteraction.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybenex.base.BaseFragment;
import com.cybenex.interactions.NewInteraction.models.SubmissionModel;
import com.cybenex.network.LoadingState;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapters.SubmissionAdapter;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.viewmodels.SubmissionsViewModelFactory;
import app.viewmodels.SurveySubmissionsViewModel;
import error.ErrorDisplayMode;
import error.GeneralException;
import scroll.EndlessScrollListener;

public class SubmissionFragment extends BaseFragment<SurveySubmissionsViewModel> implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The adapter is given this same list instance, so rows are changed in place and then
     * announced with notifyDataSetChanged; assigning a new list here would leave the adapter
     * showing the old one.
     */
    public ArrayList<SubmissionModel> submissions = new ArrayList<>();
    public SubmissionAdapter adapter;
    /**
     * Taken from getArguments in onCreate, before super.onCreate runs, and passed unchanged to the
     * view model factory.
     */
    public Bundle arguments;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * A non-null value puts the fragment in single-entry mode: no network load, and
     * pull-to-refresh stays disabled even after a page load finishes.
     */
    public SubmissionModel submission;
    public EndlessScrollListener scrollListener;
    public TextView titleView;

    public static SubmissionFragment newInstance(Bundle arguments) {
        SubmissionFragment fragment = new SubmissionFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            if (!TextUtils.isEmpty(viewModel.getInteractionTitle()))
                setToolbarTitle(viewModel.getInteractionTitle());
            else {
                setToolbarTitle("       ");
            }
            // initViews must run first: bindHeader needs titleView and the observers use the
            // adapter. observeSubmissions also checks whether rows already exist, before any are
            // added below.
            initViews(view);
            bindHeader();
            observeResponses();
            observeErrors();
            observeSubmissions();
            // A fragment built with a single submission shows only that entry, with refresh turned
            // off and no network call.
            // A recreated view starts again from the first page, which replaces the kept rows.
            if (submission == null) {
                // Offset 0 marks a first page, so the observer clears the existing rows before
                // adding the response.
                viewModel.setSurveyId(0);
                viewModel.loadSubmissions(buildQueryParams());
            } else {
                if (refreshLayout != null)
                    refreshLayout.setEnabled(false);
                ArrayList<SubmissionModel> submissionToAdd = new ArrayList<>();
                submissionToAdd.add(submission);
                submissions.clear();
                submissions.addAll(submissionToAdd);
                adapter.notifyDataSetChanged();
            }
            if (refreshLayout != null) {
                refreshLayout.setColorSchemeColors(getToolbarForegroundColor());
                refreshLayout.setProgressBackgroundColorSchemeColor(getToolbarBackgroundColor());
            }
        } catch (Exception e) {
            // Any failure during setup is printed and swallowed, so the fragment can stay partly
            // set up, for example with no observers registered.
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_submission;
    }

    @Override
    public Class<SurveySubmissionsViewModel> getViewModelClass() {
        return SurveySubmissionsViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new SubmissionsViewModelFactory(requireActivity().getApplication(), arguments);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at offset 0, so the resulting page replaces every row instead
        // of being appended.
        try {
            viewModel.setSurveyId(0);
            viewModel.loadSubmissions(buildQueryParams());
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    public void refreshContent() {

    }

    @Override
    public void onSocketConnected() throws Exception {

    }

    @Override
    public void onSocketDisconnected() throws Exception {

    }

    @Override
    public boolean isContentVisible() {
        // Lets handleState skip the full-screen loader when rows are already on screen.
        return submissions != null && submissions.size() > 0;
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    public final Map<String, String> buildQueryParams() {
        // Holds one entry, "offset", which is the current survey id as a decimal string. After the
        // first load and two scroll-triggered pages it is "2".
        Map<String, String> query = new HashMap<>();
        query.put("offset", viewModel.getSurveyId()+"");
        return query;
    }

    public final void initViews(View view) {
        try {
            titleView = view.findViewById(ViewIds.tvSurveyTitle);
            refreshLayout = view.findViewById(ViewIds.swipe_container);
            recyclerView = view.findViewById(ViewIds.rvSurveySubmission);
            // If a view is absent from the layout this throws and the catch below prints it, and
            // the adapter and scroll listener are never created.
            refreshLayout.setOnRefreshListener(this);

            layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            adapter = new SubmissionAdapter(requireActivity(), submissions);
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
            DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
            Drawable drawable = ContextCompat.getDrawable(getContext(), DrawableIds.divider_socialfeed_item);
            itemDecoration.setDrawable(drawable);

            // Must follow the layout manager's creation, since the listener is built around it.
            initScrollListener();

            recyclerView.addOnScrollListener(scrollListener);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setItemAnimator(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initScrollListener() {
        // The listener drives paging. onLoadMore raises the offset by one, so 0 becomes 1 and the
        // request sends "offset"="1". hasMore asks the view model whether another page exists.
        // Pull-to-refresh is disabled while a page loads, so a refresh and a page request don't
        // run at the same time.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                viewModel.setSurveyId(viewModel.getSurveyId() + 1);
                viewModel.loadSubmissions(buildQueryParams());
            }

            @Override
            public void onLoadStarted() {
                if (refreshLayout != null)
                    refreshLayout.setEnabled(false);
            }

            @Override
            public void onLoadFinished() {
                try {
                    // Re-enabled only in list mode; a single submission keeps refresh off.
                    if (refreshLayout != null && submission == null)
                        refreshLayout.setEnabled(true);
                } catch (Exception ex) {
                    logException(ex);
                }
            }

            @Override
            public void onScrolledToEnd() {

            }

            @Override
            public boolean hasMore() {
                return viewModel.getHasNextSubmissions();
            }

            @Override
            public void onLoadReset() {

            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so arguments and submission are already set when the base
        // class's onCreate runs.
        if (getArguments() != null) {
            arguments = getArguments();
            // The "survey-submission" key selects single-entry mode.
            if (getArguments()
                    .containsKey("survey-submission")) {
                submission = arguments.getParcelable("survey-submission");
            }
        }
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    public final void observeErrors() {
        // Bound to the lifecycle of this fragment's view, so the observer is removed when the
        // view is destroyed.
        viewModel.getErrorLiveData()
                .observe(getViewLifecycleOwner(), new Observer<Throwable>() {
                    @Override
                    public void onChanged(Throwable throwable) {
                        try {
                            // A failed page must not leave the loader or the list's loading footer
                            // on screen.
                            hideLoading();
                            if (adapter != null)
                                adapter.removeLoadingItem();
                            // An HTTP 401 ends the session through logoutUser instead of showing
                            // an error.
                            if (throwable instanceof HttpException
                                    && ((HttpException) throwable).code() == 401)
                                logoutUser();
                            else
                                handleError(throwable);
                        } catch (Exception ex) {
                            logException(ex);
                        }
                    }
                });
    }

    public final void observeResponses() throws NullPointerException {
        viewModel.getLoadingState()
                .observe(getViewLifecycleOwner(), new Observer<LoadingState>() {
                    @Override
                    public void onChanged(LoadingState loadingState) {
                        try {
                            handleState(loadingState);
                        }catch (Exception ex) {
                            logException(ex);
                        }
                    }
                });
    }

    public final void observeSubmissions() throws NullPointerException {
        // Captured once, at registration. LiveData hands a new observer its last value. When rows
        // were already kept, that first delivery is dropped so the stale list isn't applied, and
        // the fresh first-page load fills the list instead.
        final boolean hadRows = !submissions.isEmpty();
        viewModel.getSubmissionsLiveData()
                .observe(getViewLifecycleOwner(), new Observer<List<SubmissionModel>>() {
                    private boolean skipCached = hadRows;

                    @Override
                    public void onChanged(List<SubmissionModel> submission) {
                        if (skipCached) {
                            skipCached = false;
                            return;
                        }
                        hideEmptyState();
                        // The footer is removed before the list changes and re-added below only if
                        // another page exists, so it stays the last row.
                        adapter.removeLoadingItem();
                        // Example: with 20 rows shown, a 10-row response at offset 0 leaves 10
                        // rows, and the same response at offset 1 leaves 30.
                        if (viewModel.getSurveyId() == 0 && submissions != null && !submissions.isEmpty())
                            submissions.clear();
                        submissions.addAll(submission);

                        adapter.notifyDataSetChanged();

                        if (viewModel.getHasNextSubmissions())
                            adapter.addLoadingItem();

                        // For an empty first page, the empty-state message, formatted with the
                        // interaction title, is shown.
                        if (submissions == null || (submissions != null && submissions.size() == 0)) {
                            GeneralException generalException = new GeneralException(requireActivity().getResources().getString(StringIds.empty_message, viewModel.getInteractionTitle()), ErrorDisplayMode.ERROR_VIEW);
                            handleError(generalException);
                        }
                    }
                });
    }

    public final void bindHeader() {
        // Requires titleView from initViews. Without it the NullPointerException skips the rest of
        // onViewCreated's setup, including every observer, through that method's catch.
        titleView.setBackgroundColor(getToolbarBackgroundColor());
        titleView.setTextColor(getToolbarForegroundColor());
        titleView.setVisibility(View.GONE);
        titleView.setText(getString(StringIds.summary));
    }

    /**
     * LOADING shows the full-screen loader only when the user isn't pulling to refresh and no rows
     * are visible. LOADING_COMPLETED hides the loader and stops the refresh spinner. Any other
     * state is ignored, and exceptions reach the observer's catch, which logs them.
     */
    public final void handleState(LoadingState state) throws Exception {
        switch (state) {
            case LOADING:
                if (!refreshLayout.isRefreshing() && !isContentVisible())
                    showLoading();
                break;
            case LOADING_COMPLETED:
                hideLoading();
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                break;
        }
    }
}
