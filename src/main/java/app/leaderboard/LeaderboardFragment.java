/*
 * Shows a paged leaderboard for either a regular leaderboard or a survey, and keeps a pinned bar
 * with the signed-in user's rank whenever that user's row is off screen. onCreate reads the
 * arguments into fields. onViewCreated then builds the views, registers LiveData observers on the
 * view model and calls loadLeaderboard, and it must do so in that order because the observers
 * write into items, the adapter and the swipe spinner. Each user page that arrives is wrapped and
 * added to the shared items list, which backs the adapter. pageNumber, periodId and the other
 * fields decide which view-model load runs next. Picking a period in the dialog resets paging and
 * swaps the data source.
 */
package app.leaderboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.social.adapters.LeaderboardAdapter2;
import app.social.adapters.PlaceholderAdapter;

import app.listeners2.ContentClickListener;

import com.cybenex.base.BaseFragment;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.network.LoadingState;
import com.cybenex.users.activities.LeaderboardPointsActivity;
import com.cybenex.users.newmodels.LeadeboardPeroidModel;
import com.cybenex.users.newmodels.LeaderBoardUserModel;
import com.cybenex.users.newmodels.LeaderboardPeroid;
import com.cybenex.users.newmodels.UserLeaderboard;
import com.cybenex.users.newmodels.UserLeaderboardItem;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import kotlin.Pair;

import androidx.core.content.ContextCompat;

import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.ArrayList;

import app.overlay.MenuItem2;
import app.overlay.OverlayMenus;

import app.prefs.HubPrefs;

import app.socialfeed.ProfileFragment;

import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.MenuRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import scroll.EndlessScrollListener;

import app.listeners.ClickThrottle;
import app.listeners.ThrottledClickListener;

import app.ui.widget.RecyclerTouchListener;

import app.viewmodels2.LeaderboardViewModel;
import app.viewmodels2.LeaderboardViewModelFactory;

/**
 * Implements OnRefreshListener so that pull-to-refresh calls onRefresh. Implements
 * ContentClickListener so that the adapter, which is built with this fragment as its listener, can
 * report row taps to onItemSelected.
 */
public class LeaderboardFragment extends BaseFragment<LeaderboardViewModel> implements SwipeRefreshLayout.OnRefreshListener, ContentClickListener {
    /**
     * Zero-based page index passed to every load. Refresh, retry and a period pick reset it to 0,
     * and onLoadMore increments it. The user-leaderboard observers treat 0 as the first page, and
     * only a page-0 response triggers the overlay tour.
     */
    public int pageNumber = 0;
    public String label = "";
    /**
     * 0 means no leaderboard. When surveyId is also -1, loadLeaderboard issues no request at all.
     */
    public int leaderboardId = 0;
    /**
     * 0 means no past period is selected. Any other value, set from the period dialog, sends
     * loadLeaderboard to loadRanking.
     */
    public int periodId = 0;
    /**
     * Type 0 routes loads to loadUsersPage and is the only type for which onItemSelected opens a
     * profile. The survey factory always stores 0.
     */
    public int leaderboardType;
    /**
     * -1 means this is not a survey leaderboard, and any other value makes loadLeaderboard take
     * the survey branch. refreshContent shows the survey title band only when the id is greater
     * than 0.
     */
    public int surveyId = -1;

    public String leaderboardName;
    public boolean showPreviousLeaderboard;
    /**
     * Backing list handed to LeaderboardAdapter2 at construction. The observers change it in place
     * and then call notifyDataSetChanged. isContentVisible and the scroll scan also read it.
     */
    public ArrayList<UserLeaderboardItem> items;
    public Toolbar appBar;

    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayoutManager layoutManager;
    public TextView tvSurveyTitle;
    public ImageView ivIcon;
    public RecyclerView rvLeaderBoard;
    public EndlessScrollListener scrollListener;
    public LeaderboardAdapter2 leaderboardAdapter;
    public PlaceholderAdapter placeholderAdapter;
    /**
     * Set from a response whenever a user's id equals the id stored in HubPrefs.
     * currentUserPosition is that user's index inside the response's own user list.
     */
    public LeaderBoardUserModel currentUser;
    public int currentUserPosition = 0;

    public UserProfileImageView ivUserProfile;
    public TextView tvName;
    public ImageView ivRankIndicator;
    public ImageView ivDurationIcon;
    public TextView tvRank;
    public RelativeLayout rlSelfUser;
    /**
     * isCurrentUserLoaded gates updateCurrentUserBar and becomes true once showCurrentUser has a
     * user. isCurrentUserInView is set during down-scrolls when the user's row is among the
     * visible children.
     */
    public boolean isCurrentUserLoaded = false;
    public boolean isCurrentUserInView = false;
    /**
     * Adapter position of the signed-in user's row as last seen while scrolling down. Up-scrolls
     * compare against it.
     */
    public int currentUserViewPosition = 0;

    /**
     * State of the period picker dialog. A new adapter, list view and title view are created each
     * time the dialog opens.
     */
    public PeriodAdapter periodAdapter;
    public ArrayList<LeaderboardPeroid> periods;
    public RecyclerView rvPeriods;
    public RelativeLayout llContainerCurrentLeaderboard;
    public View separator;
    public Dialog periodDialog;
    public TextView tvPeriodTitle;
    /**
     * Last period row picked in the dialog. observePeriods uses it to mark the matching row as
     * selected when the list is rebuilt.
     */
    public LeaderboardPeroid selectedPeriod;
    /**
     * Id given to the synthetic first "current leaderboard" row. Picking a row with this id
     * reloads the live leaderboard instead of calling loadRanking.
     */
    public int currentPeriodId = 0;

    /**
     * Packs the arguments under the keys onCreate reads back. No survey id is stored, so surveyId
     * stays -1 and loads follow the leaderboard branches.
     */
    public static LeaderboardFragment newInstance(int leaderboardId, int leaderBoardType, String title, boolean showPreviousLeaderboard) {
        LeaderboardFragment fragment = new LeaderboardFragment();
        Bundle args = new Bundle();
        args.putString("extra_label", title);
        args.putInt("extra_leader_board_id", leaderboardId);
        args.putInt("extra_leader_board_type", leaderBoardType);
        args.putBoolean("extra_showprevious_leaderboard", showPreviousLeaderboard);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores type 0 and the survey id but no leaderboard id. For example, newSurveyInstance(42,
     * "Quiz") leaves leaderboardId at 0 and leads to loadUsersPage(42, 0, 0).
     */
    public static LeaderboardFragment newSurveyInstance(int surveyId, String title) {
        LeaderboardFragment fragment = new LeaderboardFragment();
        Bundle args = new Bundle();
        args.putString("extra_label", title);
        args.putInt("extra_leader_board_survey_id", surveyId);
        args.putInt("extra_leader_board_type", 0);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the caller's bundle as it is, so its keys must match those read in onCreate. This is
     * the only factory here that can supply extra_leaderboard_name.
     */
    public static LeaderboardFragment newInstanceFromBundle(Bundle args) {
        LeaderboardFragment fragment = new LeaderboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Enables the options menu so onCreateOptionsMenu and onOptionsItemSelected are called for the score action.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            if (getArguments().containsKey("extra_leader_board_id")) {
                leaderboardId = getArguments().getInt("extra_leader_board_id");
            }
            if (getArguments().containsKey("extra_leader_board_type")) {
                leaderboardType = getArguments().getInt("extra_leader_board_type");
            }
            if (getArguments().containsKey("extra_leader_board_survey_id")) {
                surveyId = getArguments().getInt("extra_leader_board_survey_id");
            }
            if (getArguments().containsKey("extra_label")) {
                label = getArguments().getString("extra_label");
            }
            if (getArguments().containsKey("extra_leaderboard_name")) {
                leaderboardName = getArguments().getString("extra_leaderboard_name");
                // initViews sets the title again once the toolbar has been looked up, and there
                // the leaderboard name takes precedence.
                setToolbarTitle(leaderboardName);
            }
            if (getArguments().containsKey("extra_showprevious_leaderboard")) {
                showPreviousLeaderboard = getArguments().getBoolean("extra_showprevious_leaderboard", false);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_leader_board;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // A language failure is logged and does not stop view setup below.
            UiHelper.setAppLanguage(getActivity(), HubPrefs.getLocale(getActivity()));
        } catch (Exception e) {
            logException(e);
        }
        try {
            initViews(view);

            observeLoadingStatus();
            observeErrors();

            observePeriods();
            observeUserLeaderboard();

            observeLeaderboardUsers();

            loadLeaderboard();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRetry() {
        try {
            hideEmptyState();
            pageNumber = 0;
            loadLeaderboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshContent() {
        if (surveyId > 0) {
            if (tvSurveyTitle != null) {
                tvSurveyTitle.setVisibility(View.VISIBLE);
                tvSurveyTitle.setBackgroundColor(getToolbarBackgroundColor());
                tvSurveyTitle.setTextColor(getToolbarForegroundColor());
            }
        } else {
            if (tvSurveyTitle != null) {
                tvSurveyTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRefresh() {
        try {
            pageNumber = 0;
            loadLeaderboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Survey leaderboard first, then a selected period, else the current leaderboard
    public final void loadLeaderboard() {
        // Example: surveyId -1, leaderboardId 7, periodId 0 and type 1 lead to
        // loadUserLeaderboard(7, pageNumber). With surveyId -1 and leaderboardId 0, no branch
        // runs.
        if (surveyId != -1) {
            viewModel.loadUsersPage(surveyId, leaderboardId, pageNumber);
        } else if (leaderboardId != 0) {
            if (periodId != 0) {
                viewModel.loadRanking(leaderboardId, periodId, pageNumber);
            } else if (leaderboardType == 0) {
                // surveyId is always -1 here because the first branch was not taken.
                viewModel.loadUsersPage(surveyId, leaderboardId, pageNumber);
            } else {
                viewModel.loadUserLeaderboard(leaderboardId, pageNumber);

            }
        }
    }

    /**
     * Builds the lists, toolbar, header views, adapter, pull-to-refresh and paging listener. It
     * throws if a required view id is absent from the layout.
     */
    public final void initViews(View view) throws Exception {
        items = new ArrayList<>();
        periods = new ArrayList<>();
        appBar = view.findViewById(ViewIds.app_bar);
        // Toolbar menu taps go through onOptionsItemSelected, which opens the points screen for
        // the score action.
        appBar.setOnMenuItemClickListener(this::onOptionsItemSelected);
        if (!TextUtils.isEmpty(label)) {
            setToolbarTitle(label);
        }
        // This if/else always sets a title. The final title is leaderboardName when it is
        // non-empty, and otherwise the generic leaderboard string.
        if (!TextUtils.isEmpty(leaderboardName)) {
            setToolbarTitle(leaderboardName);
        } else {
            setToolbarTitle(getResources().getString(StringIds.leaderboard));

        }
        rvLeaderBoard = view.findViewById(ViewIds.rvLeaderBoard);
        tvSurveyTitle = view.findViewById(ViewIds.tvSurveyTitle);
        ivIcon = view.findViewById(ViewIds.ivIcon);
        llContainerCurrentLeaderboard = view.findViewById(ViewIds.llContainerCurrentLeaderboard);
        separator = view.findViewById(ViewIds.seperator);
        // The previous-leaderboard container and its separator appear only when the argument asked
        // for them.
        if (showPreviousLeaderboard) {
            llContainerCurrentLeaderboard.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);

        } else {
            llContainerCurrentLeaderboard.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        }
        // With a real leaderboard id, the title and icon act as the entry point to the period
        // dialog. Without one, the title reads as a plain label.
        if (leaderboardId > 0) {
            tvSurveyTitle.setVisibility(View.VISIBLE);
            ivIcon.setVisibility(View.VISIBLE);
        } else {
            tvSurveyTitle.setText("Leaderboard");
            ivIcon.setVisibility(View.GONE);
        }

        // Current user respective views
        rlSelfUser = view.findViewById(ViewIds.rlSelfUser);
        tvName = view.findViewById(ViewIds.tvName);
        tvRank = view.findViewById(ViewIds.tvRank);
        ivUserProfile = view.findViewById(ViewIds.ivUserProfile);
        ivRankIndicator = view.findViewById(ViewIds.ivRankIndicator);
        LinearLayout llTextContainer = view.findViewById(ViewIds.llRank);
        // Uses the same view id as ivIcon, so both fields refer to the same ImageView. The overlay
        // tour and the period click handler therefore share one target.
        ivDurationIcon = view.findViewById(ViewIds.ivIcon);


        // Tapping the pinned bar opens the signed-in user's profile by passing their id to
        // onItemSelected. The item id 16 and the trailing 0 are not read there.
        rlSelfUser.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (currentUser != null) {
                        onItemSelected(16, currentUser.getId(), 0);
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
        }));
        // Asks the view model for the period list. observePeriods opens the dialog once the list
        // arrives, and the icon listener below does the same.
        tvSurveyTitle.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    viewModel.loadPeriods(leaderboardId, pageNumber);
                } catch (Exception e) {
                    logException(e);
                }
            }
        }));
        ivDurationIcon.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    viewModel.loadPeriods(leaderboardId, pageNumber);
                } catch (Exception e) {
                    logException(e);
                }
            }
        }));

        layoutManager = new LinearLayoutManager(getContext());
        rvLeaderBoard.setLayoutManager(layoutManager);
        // The adapter gets the same items instance the observers change, plus this fragment as its
        // click listener.
        leaderboardAdapter = new LeaderboardAdapter2(getContext(), items, this);
        rvLeaderBoard.setAdapter(leaderboardAdapter);
        rvLeaderBoard.setLayoutManager(layoutManager);
        // Removing the item animator redraws the frequent full refreshes and loading-row changes
        // without change animations.
        rvLeaderBoard.setItemAnimator(null);

        swipeRefreshLayout = view.findViewById(ViewIds.swipe_container);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setActivated(true);
        if (swipeRefreshLayout != null) {
            // The spinner takes the toolbar's foreground and background colours so it matches the
            // app bar.
            swipeRefreshLayout.setColorSchemeColors(getToolbarForegroundColor());

            swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getToolbarBackgroundColor());
        }
        // Must come after layoutManager is created, because the endless listener is built around
        // it.
        initScrollListener();
        rvLeaderBoard.addOnScrollListener(scrollListener);
    }

    /**
     * Builds the paging and pinned-bar listener. It asks the view model whether more pages exist,
     * loads the next page near the end, and hides or shows the self bar as the user's row enters
     * or leaves the screen.
     */
    public final void initScrollListener() {


        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public boolean hasMore() {
                return viewModel.hasMore();
            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onLoadMore() {
                // The increment happens only when more pages exist, so pageNumber never moves past
                // the last page the view model reports.
                if (hasMore()) {
                    pageNumber++;
                    loadLeaderboard();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // On a down-scroll, each attached child except the last is checked. Only adapter
                // positions below items.size() are looked up in items.
                if (dy > 0) {
                    try {
                        for (int i = 0; i < layoutManager.getChildCount() - 1; i++) {
                            View view = layoutManager.getChildAt(i);

                            if (view != null) {
                                if ((rvLeaderBoard.getChildAdapterPosition(view) < items.size())) {
                                    if (items.get(rvLeaderBoard.getChildAdapterPosition(view)).getUser() != null) {
                                        // When the signed-in user's row is visible, the pinned bar
                                        // is hidden and the row's position is remembered for
                                        // up-scroll checks.
                                        if (items.get(rvLeaderBoard.getChildAdapterPosition(view)).getUser().getId() == HubPrefs.loadUserId(getActivity())) {
                                            isCurrentUserInView = true;
                                            currentUserViewPosition = rvLeaderBoard.getChildAdapterPosition(view);
                                            updateCurrentUserBar(true);
                                        }
                                        if (!isCurrentUserInView) {
                                            updateCurrentUserBar(false);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        logException(e);
                    }
                } else {

                    // Example: the user's row was seen at position 30. Scrolling up until the
                    // first visible position is 29 shows the bar again, since the row is now below
                    // the viewport.
                    if (isCurrentUserInView && layoutManager.findFirstVisibleItemPosition() < currentUserViewPosition) {
                        updateCurrentUserBar(false);
                    }

                }
            }

            @Override
            public void onScrolledFromTop() {
                // Pull-to-refresh is disabled once the list leaves the top, unless a refresh is
                // running, so a downward swipe mid-list only scrolls.
                if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setEnabled(false);
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setActivated(false);
                }
            }

            @Override
            public void onScrolledToTop() {
                // Pull-to-refresh is re-enabled at the top only when the list has content.
                if (isContentVisible() && swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.setActivated(true);
                }
            }
        };
    }

    /**
     * Has no effect until showCurrentUser has loaded a user. Passing true hides the bar, and
     * passing false shows it.
     */
    public final void updateCurrentUserBar(boolean isUserInView) {

        if (isCurrentUserLoaded) {
            if (isUserInView) {
                rlSelfUser.setVisibility(View.GONE);
            } else {
                rlSelfUser.setVisibility(View.VISIBLE);
                rlSelfUser.setVisibility(View.VISIBLE);
            }
        }


    }


    /**
     * On any error this stops the spinner and removes the loading footer so paging is not left
     * hanging. It then rebuilds the menu and tour in their own try block so that a failure there
     * still lets handleError run.
     */
    public final void observeErrors() {
        viewModel.getErrors().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                try {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (leaderboardAdapter != null) {
                        leaderboardAdapter.removeLoadingItem();
                    }
                    try {
                        getActivity().invalidateOptionsMenu();
                        onCreateOptionsMenu(appBar.getMenu(), getActivity().getMenuInflater());
                        showOverlayTour();
                    } catch (Exception e) {
                        logException(e);
                    }
                    handleError(throwable);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });

    }

    /**
     * Each non-empty period response rebuilds the list as a synthetic current-leaderboard row
     * followed by the server's periods, and opens a fresh dialog. A null or empty response instead
     * dismisses any open dialog.
     */
    public final void observePeriods() throws Exception {
        viewModel.getPeriods().observe(getViewLifecycleOwner(), new Observer<LeadeboardPeroidModel>() {
            @Override
            public void onChanged(LeadeboardPeroidModel data) {
                try {
                    if (data != null && data.getPeriods() != null && !data.getPeriods().isEmpty()) {

                        periods.clear();
                        if (periods.size() == 0) {
                            LeaderboardPeroid currentPeriodRow = new LeaderboardPeroid();
                            currentPeriodRow.setId(currentPeriodId);
                            currentPeriodRow.setPeriodName(getString(StringIds.current_leaderboard));
                            periods.add(0, currentPeriodRow);
                            periods.addAll(data.getPeriods());

                            // Example: the server returns periods A (id 5) and B (id 9), and
                            // selectedPeriod has id 9. The list becomes current(0), A, B, and only
                            // B is marked selected. Before any pick, no flags are touched.
                            for (int i = 0; i < periods.size(); i++) {
                                if (selectedPeriod != null) {
                                    if (periods.get(i).getId() == selectedPeriod.getId()) {
                                        periods.get(i).setSelected(true);
                                    } else {
                                        periods.get(i).setSelected(false);
                                    }
                                }
                            }
                        }
                        // showPeriodDialog creates tvPeriodTitle, so it must run before the title
                        // text is set.
                        showPeriodDialog(getActivity());
                        // The dialog heading comes from the response's duration code through
                        // periodName. For example, 1 gives the weekly string.
                        String selectedPeriodTitle = periodName(data.getDuration());

                        tvPeriodTitle.setText(selectedPeriodTitle);
                    } else {

                        if (periodDialog != null) {
                            periodDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    handleError(e);
                }
            }
        });


    }

    /**
     * Forwards each loading state to handleLoadingState. An exception there is logged rather than
     * stopping later updates.
     */
    public final void observeLoadingStatus() throws NullPointerException {
        viewModel.getLoadingStatus().observe(getViewLifecycleOwner(), new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState state) {
                try {
                    handleLoadingState(state);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * Adds each non-empty user page to items. A null or empty value, such as the blank
     * UserLeaderboard posted when a period is picked, leaves the list alone but still rebuilds the
     * menu.
     */
    public final void observeUserLeaderboard() throws Exception {
        viewModel.getUserLeaderboard().observe(getViewLifecycleOwner(), new Observer<UserLeaderboard>() {
            @Override
            public void onChanged(UserLeaderboard leaderboard) {
                try {
                    if (leaderboard != null && leaderboard.getUsers() != null && !leaderboard.getUsers().isEmpty()) {
                        leaderboardAdapter.removeLoadingItem();
                        // A running pull-to-refresh means this response replaces the list, so the
                        // old rows are dropped before the new page is added.
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            items.clear();
                        }

                        if (items.isEmpty()) {
                            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            items.clear();
                            if (leaderboard.getUsers().size() > 0) {
                                for (int i = 0; i < leaderboard.getUsers().size(); i++) {
                                    UserLeaderboardItem leaderboardItem = new UserLeaderboardItem();
                                    // Every row gets the same constant passed to setRank. The rank
                                    // text shown on screen comes from the user model itself.
                                    leaderboardItem.setRank(2);
                                    leaderboardItem.setUser(leaderboard.getUsers().get(i));
                                    items.add(leaderboardItem);


                                    // The signed-in user is found by comparing each user's id with
                                    // the id stored in HubPrefs. A later match in the same page
                                    // overwrites an earlier one.
                                    if (leaderboard.getUsers().get(i).getId() == HubPrefs.loadUserId(getActivity())) {
                                        currentUser = leaderboard.getUsers().get(i);
                                        currentUserPosition = i;
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < leaderboard.getUsers().size(); i++) {
                                UserLeaderboardItem leaderboardItem = new UserLeaderboardItem();
                                leaderboardItem.setRank(2);
                                leaderboardItem.setUser(leaderboard.getUsers().get(i));
                                items.add(leaderboardItem);

                                if (leaderboard.getUsers().get(i).getId() == HubPrefs.loadUserId(getActivity())) {
                                    currentUser = leaderboard.getUsers().get(i);
                                    currentUserPosition = i;
                                }
                            }
                        }
                        if (leaderboardAdapter != null) {
                            leaderboardAdapter.notifyDataSetChanged();
                        }
                        showCurrentUser();

                        // The loading footer is added back after the rows only when the view model
                        // reports another page.
                        if (viewModel.hasMore()) {
                            leaderboardAdapter.addLoadingItem();
                        }
                    }
                    try {
                        getActivity().invalidateOptionsMenu();
                        onCreateOptionsMenu(appBar.getMenu(), getActivity().getMenuInflater());
                        // The overlay tour runs only for a first-page response, not after each
                        // load-more.
                        if (pageNumber == 0) {
                            showOverlayTour();
                        }
                    } catch (Exception e) {
                        logException(e);
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * This observes the same LiveData as observeUserLeaderboard, so each response runs both
     * observers; this one rebuilds items only for a page-0 response.
     */
    public final void observeLeaderboardUsers() throws Exception {
        viewModel.getUserLeaderboard().observe(getViewLifecycleOwner(), new Observer<UserLeaderboard>() {
            @Override
            public void onChanged(UserLeaderboard leaderboard) {
                try {
                    // For a page-0 response this observer clears and rebuilds items from that page
                    // alone. Later pages return early, leaving appending to
                    // observeUserLeaderboard.
                    if (leaderboard != null && leaderboard.getUsers() != null && !leaderboard.getUsers().isEmpty()) {
                        if (pageNumber == 0) {
                            items.clear();
                        } else {
                            return;
                        }
                        leaderboardAdapter.removeLoadingItem();
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            items.clear();
                        }

                        if (items.isEmpty()) {
                            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            items.clear();
                            if (leaderboard.getUsers().size() > 0) {
                                for (int i = 0; i < leaderboard.getUsers().size(); i++) {
                                    UserLeaderboardItem leaderboardItem = new UserLeaderboardItem();
                                    leaderboardItem.setRank(2);
                                    leaderboardItem.setUser(leaderboard.getUsers().get(i));
                                    items.add(leaderboardItem);


                                    if (leaderboard.getUsers().get(i).getId() == HubPrefs.loadUserId(getActivity())) {
                                        currentUser = leaderboard.getUsers().get(i);
                                        currentUserPosition = i;
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < leaderboard.getUsers().size(); i++) {
                                UserLeaderboardItem leaderboardItem = new UserLeaderboardItem();
                                leaderboardItem.setRank(2);
                                leaderboardItem.setUser(leaderboard.getUsers().get(i));
                                items.add(leaderboardItem);

                                if (leaderboard.getUsers().get(i).getId() == HubPrefs.loadUserId(getActivity())) {
                                    currentUser = leaderboard.getUsers().get(i);
                                    currentUserPosition = i;
                                }
                            }
                        }
                        if (leaderboardAdapter != null) {
                            leaderboardAdapter.notifyDataSetChanged();
                        }
                        showCurrentUser();

                        if (viewModel.hasMore()) {
                            leaderboardAdapter.addLoadingItem();
                        }
                    } else {
                        // A null or empty value clears items. This is how the blank value posted
                        // on a period pick empties the list before the new data arrives.
                        items.clear();
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }


    /**
     * Fills the pinned bar from currentUser and then decides its visibility after the next layout
     * pass. The post makes the visible positions reflect the freshly notified data.
     */
    public final void showCurrentUser() {
        try {
            if (currentUser != null) {
                isCurrentUserLoaded = true;
                if (!TextUtils.isEmpty(currentUser.getProfileImageUrl())) {
                    ivUserProfile.setUserProfile(currentUser.getDisplayName(), currentUser.getProfileImageUrl());
                } else {
                    ivUserProfile.setUserProfile(currentUser.getDisplayName(), "");
                }
                // The rank arrow's visibility and icon come from the user model only when the id
                // matches the stored signed-in id. Otherwise the arrow is hidden.
                if (currentUser.getId() == HubPrefs.loadUserId(getActivity())) {
                    ivRankIndicator.setVisibility(currentUser.getVisibility());
                    ivRankIndicator.setImageResource(currentUser.getArrowIcon());
                } else {
                    ivRankIndicator.setVisibility(View.GONE);
                }
                tvName.setText(currentUser.getUserName());
                tvRank.setText(currentUser.getRankText());

                rvLeaderBoard.post(new Runnable() {
                    @Override
                    public void run() {

                        if (((LinearLayoutManager) rvLeaderBoard.getLayoutManager()).findLastVisibleItemPosition() != -1) {
                            // Example: the last visible position is 8. currentUserPosition 11
                            // shows the bar because 11 > 10, while 10 hides it. A value of -1,
                            // meaning nothing is laid out yet, also hides it.
                            if (currentUserPosition > ((LinearLayoutManager) rvLeaderBoard.getLayoutManager()).findLastVisibleItemPosition() + 2) {
                                rlSelfUser.setVisibility(View.VISIBLE);
                            } else {
                                rlSelfUser.setVisibility(View.GONE);
                            }
                        } else {
                            rlSelfUser.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                rlSelfUser.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isContentVisible() {
        // A null or empty list means nothing is on screen. This picks the full-screen loader over
        // the spinner and blocks pull-to-refresh at the top.
        return !(items == null || items.isEmpty());
    }

    /**
     * The full-screen loader appears only for a load that is neither a pull refresh nor over
     * existing content. Completion hides it, and any other state is ignored.
     */
    public final void handleLoadingState(LoadingState state) throws Exception {
        switch (state) {
            case LOADING:
                if (!swipeRefreshLayout.isRefreshing() && !isContentVisible()) {
                    showLoading();
                }
                break;
            case LOADING_COMPLETED:
                hideLoading();
                break;
        }
    }

    /**
     * Returns a tour step pointing at the score menu action, or null once the step's preference is
     * set. Inside the branch the preference is false, so the step's shown flag is false.
     */
    public final MenuItem2 buildActivitiesOverlay() {
        if (!HubPrefs.readBooleanPref(getActivity(), "overlay_leaderboard_activities")) {
            MenuItem2 overlayAllProfiles = new MenuItem2();
            overlayAllProfiles.setTitle("");
            overlayAllProfiles.setDescription(getResources().getString(StringIds.see_which_activities_contribute_to_this_Leaderboard));
            overlayAllProfiles.setKey("overlay_leaderboard_activities");
            overlayAllProfiles.setShown(HubPrefs.readBooleanPref(getActivity(), "overlay_leaderboard_activities"));
            overlayAllProfiles.setTargetView(appBar.findViewById(ViewIds.action_leaderboard_score));
            return overlayAllProfiles;
        }
        return null;
    }

    /**
     * Same pattern as the activities step, but it targets the period icon and uses its own
     * preference key.
     */
    public final MenuItem2 buildDurationOverlay() {
        if (!HubPrefs.readBooleanPref(getActivity(), "overlay_leaderboard_duration")) {
            MenuItem2 overlayMyProfile = new MenuItem2();
            overlayMyProfile.setTitle("");
            overlayMyProfile.setDescription(getResources().getString(StringIds.see_leaderboards_for_various_periods));
            overlayMyProfile.setKey("overlay_leaderboard_duration");
            overlayMyProfile.setShown(HubPrefs.readBooleanPref(getActivity(), "overlay_leaderboard_duration"));
            overlayMyProfile.setTargetView(ivIcon);
            return overlayMyProfile;
        }
        return null;
    }


    /**
     * Runs only when the period icon is visible, which initViews allows only for a positive
     * leaderboardId. The duration step is added only when the previous-leaderboard argument is
     * set. Entries whose preference is already set are null and are passed on as built.
     */
    public final void showOverlayTour() {
        if (ivIcon != null && ivIcon.getVisibility() == View.VISIBLE) {
            ArrayList<MenuItem2> overlayItems = new ArrayList<>();
            overlayItems.add(buildActivitiesOverlay());

            if (showPreviousLeaderboard) {
                overlayItems.add(buildDurationOverlay());
            }

            if (!overlayItems.isEmpty()) {
                OverlayMenus.showFirstPending(getActivity(), overlayItems, ViewIds.targetLeaderboardLayout, ViewIds.btnLeaderboardSkip, new OverlayMenus.DismissCallback() {

                    @Override
                    public void onDismiss() {


                    }
                });
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (leaderboardId > 0) {
            try {
                if (appBar != null) {
                    if (appBar.getMenu() != null) {
                        appBar.getMenu().clear();
                    }
                    appBar.inflateMenu(MenuRes.score_icon);
                    if (appBar.getMenu() != null) {
                        tintMenu(appBar.getMenu());
                    }
                }
            } catch (Exception e) {
                logException(e);
            }
        }
    }

    /**
     * Reacts only to the score action. It opens the points screen with the leaderboard id and name
     * as extras.
     */
    private void openPointsScreen(MenuItem item) {
        if (item.getItemId() == ViewIds.action_leaderboard_score) {
            new ArrayList<>();
            Intent intent = new Intent(getContext(), LeaderboardPointsActivity.class);
            intent.putExtra("leaderboardId", leaderboardId);
            intent.putExtra("leaderboardName", leaderboardName);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        ClickThrottle.getInstance().runThrottled(new ClickThrottle.Action() {
            @Override
            public void run() {
                LeaderboardFragment.this.openPointsScreen(item);
            }
        });
        return super.onOptionsItemSelected(item);
    }


    @Override
    public Class<LeaderboardViewModel> getViewModelClass() {
        return LeaderboardViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new LeaderboardViewModelFactory(getActivity().getApplication(), getActivity(), getArguments());
    }


    /**
     * Maps a duration code to its label: 0 is daily, 1 weekly, 2 monthly and 3 custom. Any other
     * code gives an empty title.
     */
    public final String periodName(int pageNum) {
        if (pageNum == 0) {
            return getString(StringIds.daily);
        } else if (pageNum == 1) {
            return getString(StringIds.weekly);
        } else if (pageNum == 2) {
            return getString(StringIds.monthly);
        } else if (pageNum == 3) {
            return getString(StringIds.custom);
        } else {
            return "";
        }
    }

    /**
     * Builds a new dialog on every call and replaces the field references, so each period response
     * gets a freshly bound list over the shared periods.
     */
    public void showPeriodDialog(Activity activity) {
        periodDialog = new Dialog(activity);
        periodDialog.setCancelable(true);
        periodDialog.setContentView(LayoutRes.dialogue_leaderboard);

        rvPeriods = periodDialog.findViewById(ViewIds.recycler);
        tvPeriodTitle = periodDialog.findViewById(ViewIds.txtTilel);

        periodAdapter = new PeriodAdapter(getActivity(), periods);
        rvPeriods.setAdapter(periodAdapter);
        rvPeriods.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), DrawableIds.divider_leaderboard_item));
        rvPeriods.addItemDecoration(itemDecoration);
        rvPeriods.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rvPeriods, new RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LeaderboardPeroid leaderboardPeroid = periods.get(position);
                // Picking a row restarts paging for that period and remembers it for the selection
                // marks in observePeriods.
                periodId = leaderboardPeroid.getId();
                pageNumber = 0;
                selectedPeriod = leaderboardPeroid;

                tvSurveyTitle.setText(leaderboardPeroid.getPeriodName());
                // Posting a blank leaderboard empties items through observeLeaderboardUsers before
                // the new period's data arrives. observeUserLeaderboard skips the blank value.
                viewModel.getUserLeaderboard().postValue(new UserLeaderboard());

                // With currentPeriodId at 0, picking the current row also sets periodId to 0.
                // Later refresh and load-more calls then take the same non-ranking branch in
                // loadLeaderboard.
                if (periodId == currentPeriodId) {
                    if (leaderboardType == 0) {
                        viewModel.loadUsersPage(surveyId, leaderboardId, pageNumber);
                    } else {
                        viewModel.loadUserLeaderboard(leaderboardId, pageNumber);
                    }
                } else {
                    viewModel.loadRanking(leaderboardId, periodId, pageNumber);
                }
                periodDialog.dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        periodDialog.show();
        // Window size is applied after show(). The width is the value from Utilities.getWidth
        // minus 100, and the height wraps the content.
        periodDialog.getWindow().setLayout(Utilities.getWidth(activity) - 100, WindowManager.LayoutParams.WRAP_CONTENT);
        periodDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        periodDialog.getWindow().getDecorView().setBackground(ContextCompat.getDrawable(activity, DrawableIds.rounded_corner_for_dialog));
    }

    @Override
    public void onItemSelected(int itemId, Object param, int errorMessageResourceId) {
        try {
            if (leaderboardType == 0) {
                ArrayList<Pair<View, String>> sharedViews = new ArrayList<>();
                transitionListener.onTransitionRequested(ProfileFragment.newInstance(getActivity(), (Integer) param, false), sharedViews);
            }
        } catch (Exception e) {
            logException(e);
        }

    }

    @Override
    public void onPermissionsGranted(int itemId) {

    }
}
