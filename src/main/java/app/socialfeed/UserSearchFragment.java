/*
 * Hosts a user list and a separate search list for a user-picking screen, driven by a view model
 * whose LiveData streams are observed once the views exist: loading state, matched users, search
 * results and two error streams. The factory methods pack the mode and the pick limits into
 * arguments. onCreate unpacks them, and onCreateView builds the views, wires endless scrolling for
 * each list and, in modes other than search-only and pick, starts the first page load. In pick
 * mode, taps on either list move users in and out of selectedUsers under limits set per content
 * type, and the chosen users show in a strip above the lists. The done button hands that list to
 * the host through UserSelectionListener, and the page counters, query and selection lists are
 * state shared by the scroll listeners, observers and click handlers.
 */
package app.socialfeed;

import android.app.Activity;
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

import app.listeners.ThrottledClickListener;
import app.content4.RecognizedUsersAdapter;
import app.date.ToolbarStyleHelper;
import app.prefs.HubPrefs;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import scroll.EndlessScrollListener;
import app.social.adapters.UserListAdapter;
import app.viewmodel2.UserSearchViewModel;
import app.viewmodel2.UserSearchViewModelFactory;

import com.cybenex.base.BaseFragment;
import com.cybenex.base.model.UserData;
import com.cybenex.content.views.RecognizedUserView;
import com.cybenex.network.LoadingState;
import com.cybenex.users.activities.UserListActivity;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import error.ErrorDisplayMode;
import error.StorageException;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class UserSearchFragment extends BaseFragment<UserSearchViewModel>
        implements UserListAdapter.OnUserClickListener, SwipeRefreshLayout.OnRefreshListener,
        RecognizedUsersAdapter.OnUserDeleteListener {

    /**
     * Builds a fragment with only the mode argument. onCreate then falls back to -1 for available
     * points and max users and to 0 for content type and individual points, and leaves the
     * preselected list and group ids null.
     */
    public static UserSearchFragment newInstance(UserListActivity.Mode action) {
        UserSearchFragment fragment = new UserSearchFragment();
        Bundle args = new Bundle();
        args.putString("extra_action", action.name());
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Stores every option as a fragment argument so it is available again when the fragment is
     * re-created. The mode is stored by enum name and turned back into a constant by valueOf in
     * onCreate. Group ids are put only when non-null, and a missing key reads back as null, so
     * both cases look the same to onCreate.
     */
    public static UserSearchFragment newInstanceWithOptions(UserListActivity.Mode action,
                                                            ArrayList<UserData> selectedUsers,
                                                            String hintText, long individualPoints,
                                                            int availablePoints, int maxUsers,
                                                            int contentType,
                                                            ArrayList<Integer> groupIds) {
        UserSearchFragment fragment = new UserSearchFragment();
        Bundle args = new Bundle();
        args.putString("extra_action", action.name());
        args.putString("extra_hint_text", hintText);
        args.putInt("CONTENT_TYPE", contentType);
        args.putInt("extra_available_points", availablePoints);
        args.putLong("extra_individual_points", individualPoints);
        args.putInt("extra_max_users", maxUsers);
        args.putParcelableArrayList("extra_user_list", selectedUsers);
        if (groupIds != null)
            args.putIntegerArrayList("extra_group_ids", groupIds);
        fragment.setArguments(args);

        return fragment;
    }

    private UserListActivity.Mode action; // decides what the users can do on selecting a user.
    private ArrayList<UserData> preselectedUsers; // users that come pre marked/selected from previous activity pages.
    /**
     * Users picked on this screen. It is created empty in initViews and seeded from
     * preselectedUsers unless the content type is 1; this same list object is shown in
     * recognizedUserView and handed to the selection listener.
     */
    private ArrayList<UserData> selectedUsers;

    /**
     * userAdapter shows the paged full list backed by users, and searchAdapter shows the paged
     * query results backed by searchResults; both report clicks to this fragment.
     */
    private UserListAdapter userAdapter, searchAdapter;
    private RecyclerView userListView, searchListView;
    /**
     * Zero-based page counters. The scroll listeners advance them, and refresh, retry and a new
     * query reset them to 0; the observers treat page 0 as "replace the list" and any later page
     * as "append". maxUsers and availablePoints are -1 when the caller gave none.
     */
    private int userPage = 0, searchPage = 0, maxUsers, availablePoints;
    /**
     * Last query text, stored untrimmed. It gates retry and the swipe-refresh re-enable, and
     * isContentVisible counts the full user list only while this is empty.
     */
    private String searchQuery = "";
    private SwipeRefreshLayout swipeRefreshLayout;
    private ArrayList<UserData> searchResults, users;
    private TextView hintText;
    private Button doneButton;
    private View dividerView, dividerLayout;
    private ProgressBar progressBar;

    /**
     * Set to true by either error observer and back to false when the search-prompt error view is
     * shown; onRetry does nothing while it is false.
     */
    private boolean loadingFinished;

    private long individualPoints;
    private int contentType;
    private ArrayList<Integer> groupIds;

    /**
     * Set in onAttach only when the host context implements the interface. If it stays null,
     * pressing done logs an error instead of delivering the selection.
     */
    private UserSelectionListener selectionListener;

    private RecognizedUserView recognizedUserView;



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof UserSelectionListener)
            selectionListener = (UserSelectionListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, action stays null. Null matches none of the mode checks, so the
        // fragment then takes the full-list path and loads the first page of matched users.
        if (getArguments() != null) {
            String mode = getArguments().getString("extra_action");
            preselectedUsers = getArguments().getParcelableArrayList("extra_user_list");
            individualPoints = getArguments().getLong("extra_individual_points", 0);
            // -1 stands for "not given" for both points and max users. Content type 7 checks for
            // -1 before applying these limits, and the hint and the long-click fallback act only
            // on a positive maxUsers.
            availablePoints = getArguments().getInt("extra_available_points", -1);
            maxUsers = getArguments().getInt("extra_max_users", -1);
            contentType = getArguments().getInt("CONTENT_TYPE", 0);
            groupIds = getArguments().getIntegerArrayList("extra_group_ids");
            getArguments().getString("extra_hint_text");
            // An empty or missing mode string falls back to LIST_AND_SEARCH. A non-empty string
            // that is not a constant name makes valueOf throw.
            if (!TextUtils.isEmpty(mode)) {
                action = UserListActivity.Mode.valueOf(mode);
            } else {
                action = UserListActivity.Mode.LIST_AND_SEARCH;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A failure while applying the saved locale is only logged, so the view is still built.
        try {
            UiHelper.setAppLanguage(requireActivity(), HubPrefs.getLocale(requireActivity()));
        } catch (Exception e) {
            logException(e);
        }
        // In search-only and pick modes the screen starts on an error view carrying the search
        // prompt text, because nothing loads until at least two characters are typed. Any failure
        // during view setup is logged, and rootView is still returned.
        try {
            if (action == UserListActivity.Mode.SEARCH_ONLY || action == UserListActivity.Mode.PICK)
                handleError(new StorageException(requireContext().getResources().
                        getString(StringIds.error_user_search_new), ErrorDisplayMode.ERROR_VIEW));
            initViews();
            refreshContent();
        } catch (Exception e) {
            logException(e);
        }
        return rootView;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_user_search;
    }

    @Override
    public void refreshContent() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeColors(getToolbarForegroundColor());
            swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getToolbarBackgroundColor());
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    /**
     * With a non-empty selection, shows the strip scrolled to the newest pick, the done button and
     * the divider. Otherwise it hides the strip and makes the divider invisible, which keeps its
     * space; the done button's visibility is left as it was.
     */
    private void updateSelectedView() throws Exception {
        if (selectedUsers != null && !selectedUsers.isEmpty()) {
            recognizedUserView.setUsers(selectedUsers, this);
            recognizedUserView.setVisibility(View.VISIBLE);
            recognizedUserView.scrollToPosition(selectedUsers.size() - 1);
            doneButton.setVisibility(View.VISIBLE);
            dividerLayout.setVisibility(View.VISIBLE);

        } else {
            recognizedUserView.setVisibility(View.GONE);

            dividerLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the done button is handled here; its clicks arrive through the
        // ThrottledClickListener set at the end of initViews. The listener receives the live
        // selectedUsers list.
        if (v == doneButton) {
            if (selectionListener != null) {
                selectionListener.onUsersSelected(selectedUsers);
            } else
                logError(String.format("%1$s is not Implemented!", UserSelectionListener.class.getName()));
        }
    }

    /**
     * Reads rootView and viewModel, so it runs from onCreateView. It creates the users,
     * searchResults and selectedUsers lists, so every observer and click handler below relies on
     * it having run first.
     */
    private void initViews() throws Exception {
        swipeRefreshLayout = rootView.findViewById(ViewIds.sReFreshLayout);

        hintText = rootView.findViewById(ViewIds.tvHint);
        dividerView = rootView.findViewById(ViewIds.divider);
        doneButton = rootView.findViewById(ViewIds.btnDone);
        ToolbarStyleHelper.ToggleCreateEvent(doneButton, ToolbarStyleHelper.getButtonBackgroundColor(requireContext()), ToolbarStyleHelper.getButtonForegroundColor(requireContext()));
        // For content type 1 the done button shows the next-step text instead.
        if (contentType == 1)
            doneButton.setText(getResources().getString(StringIds.next));
        dividerLayout = rootView.findViewById(ViewIds.layout_divider);


        userListView = rootView.findViewById(ViewIds.rvUserList);
        recognizedUserView = rootView.findViewById(ViewIds.rvRecognizedUserList);
        progressBar = rootView.findViewById(ViewIds.progress_bar);

        // The small progress bar is the inline indicator used while content is already on screen.
        // It starts hidden and is tinted with the toolbar background colour.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(), PorterDuff.Mode.SRC_IN);
        }

        users = new ArrayList<>();
        searchResults = new ArrayList<>();
        selectedUsers=new ArrayList<>();

        // The adapters hold the users and searchResults list objects, so the lists change on
        // screen by calling clear or addAll on those objects followed by a notify call; the lists
        // must never be replaced with new ones.
        userAdapter = new UserListAdapter(this, users, ToolbarStyleHelper.getButtonBackgroundColor(requireContext()),
                ToolbarStyleHelper.getButtonForegroundColor(requireContext()), true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        userListView.setLayoutManager(linearLayoutManager);
        userListView.setAdapter(userAdapter);

        //users list search adapter setup
        searchListView = rootView.findViewById(ViewIds.rvUserSearch);

        searchAdapter = new UserListAdapter(this, searchResults,
                ToolbarStyleHelper.getButtonBackgroundColor(requireContext()),
                ToolbarStyleHelper.getButtonForegroundColor(requireContext()),
                true, true);
        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(requireActivity());

        searchListView.setLayoutManager(searchLayoutManager);

        searchListView.setAdapter(searchAdapter);


        // For the full list: load the next page when the listener asks and more users exist, hide
        // the keyboard when a scroll starts, disable pull-to-refresh once scrolled away from the
        // top and re-enable it back at the top.
        userListView.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // The counter is advanced before the request, so the matched-users observer sees a
                // non-zero page and appends instead of replacing.
                userPage++;
                viewModel.loadMatchedUsers(userPage, contentType, groupIds);
            }

            @Override
            public boolean hasMore() {
                return viewModel.getHasMoreUsers();
            }

            @Override
            public void onScrollStarted() {
                try {
                    UiHelper.hideKeyboard(requireActivity());
                } catch (Exception e) {
                    logException(e);
                }
            }

            @Override
            public void onScrolledFromTop() {
                swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onScrolledToTop() {
                // && binds tighter than ||, so this returns when the trimmed query has two or more
                // characters, or whenever the mode is SEARCH_ONLY. For the query " a " the trimmed
                // length is 1, so refresh is re-enabled.
                if (!TextUtils.isEmpty(searchQuery.trim()) && searchQuery.trim().length() >= 2 || action == UserListActivity.Mode.SEARCH_ONLY)
                    return;
                swipeRefreshLayout.setEnabled(true);
            }

            @Override
            public void onScrollStopped() {

            }
        });

        // The search list pages the same way, using the stored query and the view model's
        // more-matches flag. Its top and stop callbacks do nothing, so only the full list changes
        // the refresh state.
        searchListView.addOnScrollListener(new EndlessScrollListener(searchLayoutManager) {
            @Override
            public void onLoadMore() {
                // Advancing first makes the search observer append this page rather than clear the
                // earlier results.
                searchPage++;
                viewModel.searchUsers(searchQuery, searchPage, contentType, groupIds);
            }

            @Override
            public boolean hasMore() {
                return viewModel.getHasMoreMatches();
            }

            @Override
            public void onScrollStarted() {
                try {
                    UiHelper.hideKeyboard(requireActivity());
                } catch (Exception e) {
                    logException(e);
                }
            }

            @Override
            public void onScrolledFromTop() {

            }

            @Override
            public void onScrolledToTop() {

            }

            @Override
            public void onScrollStopped() {

            }
        });

        // Observers are tied to the view lifecycle owner, so they stop with the view and are
        // registered again if the view is re-created.
        updateHintText();
        observeUserResponses();
        observeUserList();
        observeSearchResults();
        observeSearchErrors();
        observeErrors();


        // Only modes other than search-only and pick load the first page at once. Refresh starts
        // disabled in every mode; outside search-only the refresh listener is attached, and the
        // matched-users observer enables refresh once a page arrives.
        if (action != UserListActivity.Mode.SEARCH_ONLY) {
            if (action != UserListActivity.Mode.PICK) {
                viewModel.loadMatchedUsers(userPage, contentType, groupIds);
            }
            swipeRefreshLayout.setEnabled(false);
            swipeRefreshLayout.setOnRefreshListener(this);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
        // Preselected users are copied into the selection and shown in the strip, except for
        // content type 1, where markPreselectedUsers instead flags them as disabled in the loaded
        // lists. With none given, pick mode shows the search prompt, and the null list is replaced
        // by an empty one so later isEmpty and remove calls have a list to work on.
        if (preselectedUsers != null && !preselectedUsers.isEmpty()) {

            if (contentType != 1) {
                selectedUsers.addAll(preselectedUsers);
                recognizedUserView.setUsers(selectedUsers, this);
                recognizedUserView.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                dividerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (action == UserListActivity.Mode.PICK)
                handleError(new StorageException(requireContext().getResources().
                        getString(StringIds.error_user_search_new), ErrorDisplayMode.ERROR_VIEW));

            preselectedUsers = new ArrayList<>();
        }


        doneButton.setOnClickListener(new ThrottledClickListener(this));

    }

    /**
     * Passes each loading state to handleResponse and logs any exception, so a failure there does
     * not escape the observer.
     */
    private void observeUserResponses() throws Exception {
        viewModel.getLoadingStatus().observe(getViewLifecycleOwner(), loadingState -> {
            try {
                handleResponse(loadingState);
            } catch (Exception e) {
                logException(e);
            }
        });
    }

    /**
     * Handles getErrors. It marks loading as finished so retry can work and stops the refresh
     * spinner. On the first search page it clears stale results before showing the error. The
     * trailing loading row is then removed only if results remain, which after that clear means a
     * later page failed.
     */
    private void observeErrors() throws Exception {
        viewModel.getErrors().observe(getViewLifecycleOwner(), throwable -> {
            try {
                loadingFinished = true;
                swipeRefreshLayout.setRefreshing(false);

                if (searchPage == 0) {
                    if (searchResults != null && !searchResults.isEmpty()) {
                        searchResults.clear();
                        searchAdapter.notifyDataSetChanged();
                    }
                }
                handleError(throwable);
                if (searchAdapter != null && searchResults != null && !searchResults.isEmpty())
                    searchAdapter.removeLoadingItem();

            } catch (Exception e) {
                logException(e);
            }


        });
    }

    private void observeSearchResults() throws Exception {
        viewModel.getSearchResults().observe(getViewLifecycleOwner(), new Observer<List<UserData>>() {
            @Override
            public void onChanged(List<UserData> users) {
                try {
                    // An empty later page is ignored, while an empty first page clears the
                    // earlier results.
                    if (!users.isEmpty()) {
                        // The loading row is removed before new rows are appended, so it never
                        // ends up mid-list, and a new one is added only if the view model reports
                        // more matches. For example, page 0 with 20 users followed by page 1 with
                        // 5 gives 25 rows, plus a loading row while more remain.
                        hideEmptyState();
                        searchAdapter.removeLoadingItem();
                        if (searchPage == 0)
                            searchResults.clear();
                        // Flags are set on these same objects in place on an io thread, using
                        // preselectedUsers and selectedUsers, so rows keep their selected state
                        // across searches.
                        markPreselectedUsers(users);
                        searchResults.addAll(users);
                        Utilities.e("ABC", "isSearchNextPageAvailable : " + viewModel.getHasMoreMatches());
                        searchAdapter.notifyDataSetChanged();

                        if (viewModel.getHasMoreMatches())
                            searchAdapter.addLoadingItem();

                        searchListView.setVisibility(View.VISIBLE);
                    } else if (searchPage == 0) {
                        searchResults.clear();
                        searchAdapter.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    logException(ex);
                }
            }
        });
    }

    /**
     * For each page of matched users, the first page, or any page that arrives while
     * pull-to-refresh is spinning, replaces the list, and later pages append. Refresh is
     * re-enabled outside search-only mode, and a loading row is added when the view model reports
     * more users.
     */
    private void observeUserList() throws Exception {
        viewModel.getMatchedUsers().observe(getViewLifecycleOwner(),
                userData -> {

                    try {
                        hideEmptyState();
                        userAdapter.removeLoadingItem();

                        if (swipeRefreshLayout.isRefreshing() || userPage == 0) {
                            swipeRefreshLayout.setRefreshing(false);
                            if (users != null)
                                users.clear();
                        }

                        markPreselectedUsers(userData);
                        if (action != UserListActivity.Mode.SEARCH_ONLY) {
                            swipeRefreshLayout.setEnabled(true);
                        }
                        users.addAll(userData);
                        if (viewModel.getHasMoreUsers())
                            userAdapter.addLoadingItem();

                        userAdapter.notifyDataSetChanged();
                        userListView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        logException(e);
                    }
                });
    }

    /**
     * Handles getErrorEvents for the full list. It marks loading as finished and stops refresh,
     * and when nothing is visible it disables pull-to-refresh so retry goes through the error
     * view. The loading row is removed only while content is still shown.
     */
    private void observeSearchErrors() throws Exception {
        viewModel.getErrorEvents().observe(getViewLifecycleOwner(), throwable -> {
            try {
                loadingFinished = true;
                swipeRefreshLayout.setRefreshing(false);
                if (!isContentVisible())
                    swipeRefreshLayout.setEnabled(false);
                handleError(throwable);
                if (userAdapter != null && isContentVisible())
                    userAdapter.removeLoadingItem();
            } catch (Exception e) {
                logException(e);
            }
        });
    }


    /**
     * Handles taps in the full list. In pick mode a selected row is deselected and dropped from
     * both selection lists, and an unselected row is checked against the limit for its content
     * type before it is selected. Outside pick mode the tap opens the user's profile. The row flag
     * is read by position in users, while List.remove matches the passed object by equals.
     */
    @Override
    public void onUserClick(int position, UserData selectedUser) {
        try {
            if (action == UserListActivity.Mode.PICK) {
                if (users.get(position).isSelected()) {
                    users.get(position).setSelected(false);
                    selectedUsers.remove(selectedUser);
                    if (preselectedUsers != null && !preselectedUsers.isEmpty())
                        preselectedUsers.remove(selectedUser);

                    // For content types 21 and 22, deselecting reports the now shorter selection
                    // to the host at once.
                    if (contentType == 21 || contentType == 22)
                        if (selectionListener != null)
                            selectionListener.onUsersSelected(selectedUsers);
                } else {
                    // Content type 7 checks the count cap, skipped at -1, then the points budget:
                    // the user is added first and rolled back if individualPoints times the new
                    // count exceeds availablePoints. With 50 points each and 120 available, the
                    // third pick gives 150 > 120 and is undone with a toast.
                    if (contentType == 7) {
                        if (maxUsers != -1 && selectedUsers.size() >= maxUsers) {
                            Toast.makeText(requireActivity(), getString(StringIds.max_user, maxUsers), Toast.LENGTH_SHORT).show();
                        } else {

                            users.get(position).setSelected(true);
                            selectedUsers.add(selectedUser);

                            if (availablePoints != -1 && individualPoints * selectedUsers.size() > availablePoints) {
                                Toast.makeText(requireActivity(), getString(StringIds.error_points), Toast.LENGTH_SHORT).show();
                                users.get(position).setSelected(false);
                                selectedUsers.remove(selectedUser);
                            }
                        }
                    } else if (contentType == 1) {
                        // Content types 1 and 4 both cap the count at maxUsers and differ only in
                        // the toast text.
                        if (selectedUsers.size() < maxUsers) {
                            users.get(position).setSelected(true);
                            selectedUsers.add(selectedUser);
                        } else
                            Toast.makeText(requireActivity(), getString(StringIds.max_user, maxUsers), Toast.LENGTH_SHORT).show();
                    } else if (contentType == 4) {
                        if (selectedUsers.size() < maxUsers) {
                            users.get(position).setSelected(true);
                            selectedUsers.add(selectedUser);
                        } else
                            Toast.makeText(requireActivity(), getString(StringIds.alert_max_user, maxUsers), Toast.LENGTH_SHORT).show();
                    } else if (contentType == 21 || contentType == 22) {
                        // Content types 21 and 22 allow one selected user at a time; the toast
                        // still quotes maxUsers.
                        if (selectedUsers.size() < 1) {
                            users.get(position).setSelected(true);
                            selectedUsers.add(selectedUser);
                        } else
                            Toast.makeText(requireActivity(), getString(StringIds.max_user, maxUsers), Toast.LENGTH_SHORT).show();
                    } else {
                        // Any other content type selects on a plain tap with no limit.
                        users.get(position).setSelected(true);
                        selectedUsers.add(selectedUser);
                    }
                }
                // Redraws the changed row, then updates the strip, divider and done button from
                // the new selection.
                userAdapter.notifyItemChanged(position);
                updateSelectedView();

            } else {
                UiHelper.openUserProfile(requireActivity(), selectedUser.getId(), selectedUser.getPreferredIdentifier(), true);
            }
        } catch (Exception ex) {
            logException(ex);
        }
    }

    /**
     * Applies the same rules as onUserClick to rows in searchResults; here the fallback branch
     * also caps the count when maxUsers is positive. If the row's selection really changed, the
     * matching user in the full list is toggled too, so both lists agree.
     */
    @Override
    public void onUserLongClick(int position, UserData selectedUser) {
        try {
            if (action == UserListActivity.Mode.PICK) {
                // Taken before any change, so a blocked pick, whether by a limit or a points
                // rollback, leaves the full list untouched.
                boolean wasSelected = searchResults.get(position).isSelected();
                if (searchResults.get(position).isSelected()) {
                    searchResults.get(position).setSelected(false);
                    selectedUsers.remove(selectedUser);
                    if (preselectedUsers != null && !preselectedUsers.isEmpty())
                        preselectedUsers.remove(selectedUser);

                    if (contentType == 21 || contentType == 22)
                        if (selectionListener != null)
                            selectionListener.onUsersSelected(selectedUsers);
                } else {
                    if (contentType == 7) {
                        if (maxUsers != -1 && selectedUsers.size() >= maxUsers) {
                            Toast.makeText(requireActivity(), getString(StringIds.max_user, maxUsers), Toast.LENGTH_SHORT).show();
                        } else {

                            searchResults.get(position).setSelected(true);
                            selectedUsers.add(selectedUser);

                            if (availablePoints != -1 && individualPoints * selectedUsers.size() > availablePoints) {
                                Toast.makeText(requireActivity(), getString(StringIds.error_points), Toast.LENGTH_SHORT).show();
                                searchResults.get(position).setSelected(false);
                                selectedUsers.remove(selectedUser);
                            }
                        }
                    } else if (contentType == 1) {
                        if (selectedUsers.size() < maxUsers) {
                            searchResults.get(position).setSelected(true);
                            selectedUsers.add(selectedUser);
                        } else
                            Toast.makeText(requireActivity(), getString(StringIds.max_user, maxUsers), Toast.LENGTH_SHORT).show();
                    } else if (contentType == 4) {
                        if (selectedUsers.size() < maxUsers) {
                            searchResults.get(position).setSelected(true);
                            selectedUsers.add(selectedUser);
                        } else
                            Toast.makeText(requireActivity(), getString(StringIds.alert_max_user, maxUsers), Toast.LENGTH_SHORT).show();
                    } else if (contentType == 21 || contentType == 22) {
                        if (selectedUsers.size() < 1) {
                            searchResults.get(position).setSelected(true);
                            selectedUsers.add(selectedUser);
                        } else
                            Toast.makeText(requireActivity(), getString(StringIds.max_user, maxUsers), Toast.LENGTH_SHORT).show();
                    } else {
                        if (maxUsers > 0) {

                            if (selectedUsers.size() < maxUsers) {
                                searchResults.get(position).setSelected(true);
                                selectedUsers.add(selectedUser);

                            } else
                                Toast.makeText(requireActivity(), getString(StringIds.alert_max_user, maxUsers), Toast.LENGTH_SHORT).show();

                        } else {
                            searchResults.get(position).setSelected(true);
                            selectedUsers.add(selectedUser);
                        }
                    }
                }
                searchAdapter.notifyItemChanged(position);
                updateSelectedView();
                // toggleUserSelection flips the flag rather than setting it, so this relies on the
                // full-list copy having had the same old state as this row.
                if (searchResults.get(position).isSelected() != wasSelected)
                    toggleUserSelection(selectedUser);
            } else {
                UiHelper.openUserProfile(requireActivity(), selectedUser.getId(), selectedUser.getPreferredIdentifier(), true);
            }
        } catch (Exception ex) {
            logException(ex);
        }
    }

    /**
     * Runs only after an error stream has set loadingFinished. Search-only and pick modes retry
     * the search from page 0 and do nothing when the query is under two characters. Other modes
     * reload the first user page when no such query is set and retry the search otherwise; the
     * length here is checked untrimmed.
     */
    @Override
    public void onRetry() {
        try {
            if (loadingFinished) {
                if (action == UserListActivity.Mode.SEARCH_ONLY || action == UserListActivity.Mode.PICK) {
                    if (TextUtils.isEmpty(searchQuery) || searchQuery.length() < 2)

                        return;
                    searchPage = 0;
                    viewModel.searchUsers(searchQuery, searchPage, contentType, groupIds);
                } else if (TextUtils.isEmpty(searchQuery) || searchQuery.length() < 2) {
                    userPage = 0;
                    users.clear();
                    userAdapter.notifyDataSetChanged();
                    viewModel.loadMatchedUsers(userPage, contentType, groupIds);
                } else {
                    searchPage = 0;
                    viewModel.searchUsers(searchQuery, searchPage, contentType, groupIds);
                }
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * The hint shows only for a positive maxUsers. For example, 5 gives the Pick_up_to text, a
     * space, 5, the people text and a period. A value of -1 or 0 hides the hint together with its
     * divider.
     */
    private void updateHintText() {
        if (maxUsers > 0) {
            hintText.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            hintText.setText(getResources().getString(StringIds.Pick_up_to) + " " + maxUsers + getResources().getString(StringIds.people) + ".");
        } else {
            hintText.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

    }

    /**
     * In pick mode, flags each loaded user whose id matches a preselected one, as disabled for
     * content type 1 and as selected otherwise, and selects any user that matches the current
     * selection. The loops run on an io thread and change the objects in place. Errors are only
     * logged, and completion redraws nothing.
     */
    private void markPreselectedUsers(final List<UserData> users) throws Exception {
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {

                if (action == UserListActivity.Mode.PICK) // marked Users loaded are based on Mode.PICK.
                    for (int i = 0; i < users.size(); i++) {
                        UserData user = users.get(i);
                        if (!preselectedUsers.isEmpty())
                            for (int j = 0; j < preselectedUsers.size(); j++) {
                                if (user.getId().equals(preselectedUsers.get(j).getId()))
                                    if (contentType == 1) {
                                        user.setDisabled(true);
                                    } else
                                        user.setSelected(true);
                            }
                        if (!selectedUsers.isEmpty())
                            for (int k = 0; k < selectedUsers.size(); k++) {
                                if (user.getId().equals(selectedUsers.get(k).getId()))
                                    user.setSelected(true);
                            }
                    }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                logException(e);
            }
        });

    }

    /**
     * Flips the selected flag of every full-list user whose id matches, skipping null entries, on
     * an io thread, then redraws the whole list on the main thread. Because it flips rather than
     * sets, calling it twice restores the original state.
     */
    private void toggleUserSelection(UserData user) {
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                for (UserData _user : users) {
                    if (_user == null)
                        continue;
                    if (_user.getId().equals(user.getId())) {
                        if (_user.isSelected())
                            _user.setSelected(false);
                        else
                            _user.setSelected(true);
                    }

                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
                userAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                logException(e);
            }
        });
    }

    /**
     * Works like toggleUserSelection but on searchResults. There is no null check on entries here,
     * and errors are reported through Utilities.Log.
     */
    private void toggleSearchUser(UserData user) {
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                for (UserData _user : searchResults) {
                    if (_user.getId().equals(user.getId())) {
                        if (_user.isSelected())
                            _user.setSelected(false);
                        else
                            _user.setSelected(true);
                    }

                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
                searchAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                Utilities.Log(e);
            }
        });
    }

    /**
     * Receives query text from the host. Two or more trimmed characters start a fresh search from
     * page 0 and swap the search list in. Anything shorter clears the results and then shows the
     * search prompt in search-only and pick modes or brings the full list back otherwise. The
     * query is stored as typed, so " ab " is searched with its spaces, and a null query throws in
     * trim and is logged.
     */
    public void onSearchTextChanged(String query) {
        try {

            if (!TextUtils.isEmpty(query.trim()) && query.trim().length() >= 2) {
                if (query.trim().length() >= 2) {
                    searchQuery = query;
                    searchPage = 0;

                    viewModel.searchUsers(searchQuery, searchPage, contentType, groupIds);

                    searchListView.setVisibility(View.VISIBLE);
                    userListView.setVisibility(View.GONE);
                }
            } else {
                hideEmptyState();
                searchResults.clear();
                searchListView.setVisibility(View.GONE);

                if (action == UserListActivity.Mode.SEARCH_ONLY || action == UserListActivity.Mode.PICK) {
                    handleError(new StorageException(requireContext().getResources().
                            getString(StringIds.error_user_search_new), ErrorDisplayMode.ERROR_VIEW));
                    // Clearing the flag keeps onRetry from starting a search while only the prompt
                    // is shown.
                    loadingFinished = false;
                } else
                    userListView.setVisibility(View.VISIBLE);
                searchQuery = query;
            }
        } catch (Exception ex) {
            logException(ex);
        }
    }

    /**
     * Content counts as visible when full-list users exist and no query is stored, or when any
     * search results exist. handleResponse and the error observer use this to choose between
     * full-screen and inline loading and error handling.
     */
    @Override
    public boolean isContentVisible() {
        return (users != null && !users.isEmpty() && TextUtils.isEmpty(searchQuery)) ||
                (searchResults != null && !searchResults.isEmpty());
    }

    @Override
    public Class<UserSearchViewModel> getViewModelClass() {
        return UserSearchViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The factory is built from the host activity and its application, so it can only be
        // called while the fragment is attached.
        return new UserSearchViewModelFactory(requireActivity().getApplication(), requireActivity());
    }


    @Override
    public void onRefresh() {
        try {
            if (action != UserListActivity.Mode.SEARCH_ONLY) {
                userPage = 0;
                users.clear();
                userAdapter.notifyDataSetChanged();
                viewModel.loadMatchedUsers(userPage, contentType, groupIds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * LOADING shows the full-screen loading state when nothing is visible and the inline progress
     * bar otherwise, and in both cases it does nothing while the pull-to-refresh spinner is
     * running. LOADING_COMPLETED hides both indicators, and other states are ignored.
     */
    private void handleResponse(LoadingState loadingState) throws Exception {
        switch (loadingState) {
            case LOADING:
                if (!isContentVisible()) {
                    if (swipeRefreshLayout != null) {
                        if (!swipeRefreshLayout.isRefreshing())
                            showLoading();
                    } else
                        showLoading();
                } else {
                    if (swipeRefreshLayout != null) {
                        if (!swipeRefreshLayout.isRefreshing()) {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.VISIBLE);

                            }
                        }
                    } else {
                        if (progressBar != null)
                            progressBar.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case LOADING_COMPLETED:
                hideLoading();
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Called when a user is removed from the selection strip. It flips the user's flag in both
     * lists and drops the user from the preselected list. When the selection is then empty, it
     * hides the divider, and in search-only and pick modes it shows the search prompt with retry
     * blocked. Content types 21 and 22 keep the done button visible.
     */
    @Override
    public void onUserDelete(int position, UserData selectedUser) {
        try {
            toggleUserSelection(selectedUser);
            toggleSearchUser(selectedUser);
            preselectedUsers.remove(selectedUser);
            if (selectedUsers.isEmpty()) {
                dividerLayout.setVisibility(View.INVISIBLE);
                if (action == UserListActivity.Mode.SEARCH_ONLY || action == UserListActivity.Mode.PICK) {
                    handleError(new StorageException(requireContext().getResources().
                            getString(StringIds.error_user_search_new), ErrorDisplayMode.ERROR_VIEW));
                    loadingFinished = false;
                }
            }
            if (contentType == 21 || contentType == 22)
                doneButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    public void onSocketConnected() throws Exception {

    }

    @Override
    public void onSocketDisconnected() throws Exception {

    }

    /**
     * Implemented by the host to receive the selection when done is pressed, and also after each
     * deselect for content types 21 and 22.
     */
    public interface UserSelectionListener {
        void onUsersSelected(ArrayList<UserData> selectedUsers);
    }

    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof UserListActivity) {
            UserListActivity activity1 = (UserListActivity) activity;
        }
        super.onAttach(activity);
    }
}
