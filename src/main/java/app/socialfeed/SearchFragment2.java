/*
 * A search screen with a search bar, a tab strip and a view pager holding a feed-search page, a
 * people-search page, or both. onCreate reads the launch arguments. onCreateView binds the views,
 * chooses titles and hints, creates both child pages and then observes app permissions from the
 * dashboard view model. Each permission update rebuilds the pager, either as a single global feed
 * page or through configureTabs. Typed text is debounced through a Handler and sent to the page
 * that is showing. The last query sent to each page is kept so it can be put back in the search
 * bar when tabs change.
 */
package app.socialfeed;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cybenex.base.BaseFragment;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions;
import com.cybenex.dashboard.newmodels.apppermissionmodels.HESearch;
import com.cybenex.users.activities.UserListActivity;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.dashboard.ContentPagerAdapter;
import app.prefs.HubPrefs;
import app.resources4.AppHelper;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.viewmodel2.AppViewModel;

/**
 * The fragment is its own query listener. The listener is detached around programmatic setQuery
 * calls so that restoring saved text does not start a search.
 */
public class SearchFragment2 extends BaseFragment<AppViewModel> implements SearchView.OnQueryTextListener {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private UserSearchFragment peopleFragment;
    private GlobalSearchFragment feedFragment;
    private SearchView searchView;
    private ContentPagerAdapter pagerAdapter;
    String feedTitle, queryHint;
    boolean showGlobalSearch;
    boolean singlePageSearch;
    /**
     * Latest text from onQueryTextChange; searchRunnable reads it once the delay has passed.
     */
    String queryText;
    /**
     * Last query sent to each page; it is written back into the search bar when tabs are switched
     * or rebuilt.
     */
    String feedQuery;
    String peopleQuery;
    Bundle args;
    HESearch searchSettings;
    /**
     * Both stay false until permissions arrive; items missing from the permissions keep their
     * previous values.
     */
    boolean feedSearchAllowed = false, userSearchAllowed = false;
    /**
     * These come from the permission display order. feedSearchMode 1 puts the feed tab first and
     * any other value puts people first. userSearchMode only picks the hint shown on page 1.
     */
    int feedSearchMode = 0, userSearchMode = 0;
    Toolbar searchToolbar;

    /**
     * The bundle is read in onCreate and is also passed whole to GlobalSearchFragment in
     * bindViews.
     */
    public static SearchFragment2 newInstance(Bundle bundle) {
        SearchFragment2 fragment = new SearchFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each view is null-checked, so a call before bindViews skips the views that are missing. Only
     * Resources.NotFoundException is caught here; callers catch anything else.
     */
    private void applySearchBarColors() {
        try {
            if (searchToolbar != null) {
                searchToolbar.setBackgroundColor(getToolbarBackgroundColor());
            }
            if (searchView != null) {
                searchView.setBackgroundColor(getToolbarBackgroundColor());
                ((EditText) searchView.findViewById(ViewIds.search_src_text)).setHintTextColor(Color.LTGRAY);
                ((EditText) searchView.findViewById(ViewIds.search_src_text)).setTextColor(getResources().getColor(ColorIds.text_color));
            }
            if (tabLayout != null) {
                tabLayout.setBackgroundColor(getToolbarBackgroundColor());
                // Normal and selected tabs use the same text colour; updateTabAlpha alone marks
                // the selected tab.
                tabLayout.setTabTextColors(getToolbarForegroundColor(), getToolbarForegroundColor());
            }
        } catch (Resources.NotFoundException ex) {
            logException(ex);
        }
    }

    /**
     * Global mode: a single feed page with the tab strip hidden. No saved query is restored here.
     */
    private void setupSearchView() {
        pagerAdapter.addFragment(feedFragment, feedTitle);
        searchView.setQueryHint(queryHint);
        searchView.setOnQueryTextListener(this);
        tabLayout.setVisibility(View.GONE);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * A no-argument Handler uses the looper of the thread that builds the fragment; searchRunnable
     * is posted to it.
     */
    Handler handler = new Handler();
    private long debounceDelay = 800; // Delay in milliseconds
    private long lastQueryTime = 0;
    int tabId;
    int screenType;
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // A reposted runnable fires about 800 ms after the last keystroke, and it passes if
            // that keystroke is more than 300 ms old. Example: typing at 1000 posts for 1800, and
            // 1800 > 1300 passes.
            if (System.currentTimeMillis() > lastQueryTime + debounceDelay - 500) {
                try {
                    // The target is whichever page is showing, so a query goes only to the visible
                    // page. Any failure is logged and that search is dropped.
                    Fragment currentFragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                    if (currentFragment instanceof GlobalSearchFragment) {

                        // The text is saved per page so onPageSelected can restore it later.
                        feedQuery = queryText;
                        feedFragment.onQueryChanged(queryText);
                    } else if (currentFragment instanceof UserSearchFragment) {
                        peopleQuery = queryText;
                        peopleFragment.onSearchTextChanged(queryText);
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
        }
    };

    /**
     * Expects a fresh pagerAdapter from the permission observer. With only one kind of search
     * allowed, the feed page is shown if feed search is allowed; otherwise the people page is
     * shown, which includes the case where neither is allowed.
     */
    private void configureTabs() {

        if (singlePageSearch) {
            // Detached so that setQuery below does not post a debounced search.
            searchView.setOnQueryTextListener(null);
            if (feedSearchAllowed) {
                pagerAdapter.addFragment(feedFragment, feedTitle);
                searchView.setQueryHint(queryHint);
                searchView.setQuery(TextUtils.isEmpty(feedQuery) ? "" : feedQuery, false);
            } else {
                pagerAdapter.addFragment(peopleFragment, getResources().getString(StringIds.People));
                searchView.setQueryHint(getString(StringIds.hint_user_search_new));
                searchView.setQuery(TextUtils.isEmpty(peopleQuery) ? "" : peopleQuery, false);
            }
            searchView.setOnQueryTextListener(this);
            tabLayout.setVisibility(View.GONE);
        } else {
            // Both searches are allowed, so both pages are added, ordered by feedSearchMode.
            if (feedSearchMode == 1) {
                searchView.setQueryHint(queryHint);
                pagerAdapter.addFragment(feedFragment, feedTitle);
                pagerAdapter.addFragment(peopleFragment, getResources().getString(StringIds.People));
            } else {
                searchView.setQueryHint(getString(StringIds.hint_user_search_new));

                pagerAdapter.addFragment(peopleFragment, getResources().getString(StringIds.People));
                pagerAdapter.addFragment(feedFragment, feedTitle);

            }

            tabLayout.setVisibility(View.VISIBLE);

            // Permissions can update more than once, and each update would otherwise stack another
            // listener. The clear must come before setupWithViewPager, which adds its own listener
            // to the pager.
            viewPager.clearOnPageChangeListeners();
            tabLayout.setupWithViewPager(viewPager);
            updateTabAlpha(0);
            tabLayout.setSelectedTabIndicatorColor(getToolbarForegroundColor());
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Update alpha based on selected position
                    updateTabAlpha(position);
                    // As in configureTabs, the restored text must not trigger a search.
                    searchView.setOnQueryTextListener(null);
                    if (position == 0) {
                        if (feedSearchMode == 1) {
                            searchView.setQueryHint(queryHint);
                        } else {
                            searchView.setQueryHint(getString(StringIds.hint_user_search_new));
                        }
                        // Page 0 restores the saved query of whichever tab feedSearchMode puts
                        // first.
                        searchView.setQuery(feedSearchMode == 1 ? (TextUtils.isEmpty(feedQuery) ? "" : feedQuery) : (TextUtils.isEmpty(peopleQuery) ? "" : peopleQuery), false);

                    } else {

                        if (userSearchMode == 2) {
                            searchView.setQueryHint(getString(StringIds.hint_user_search_new));
                        } else {
                            searchView.setQueryHint(queryHint);
                        }
                        // Page 1 holds the tab that was added second: people when feedSearchMode
                        // is 1, feed otherwise.
                        searchView.setQuery(feedSearchMode == 1 ? (TextUtils.isEmpty(peopleQuery) ? "" : peopleQuery) : (TextUtils.isEmpty(feedQuery) ? "" : feedQuery), false);

                    }
                    searchView.setOnQueryTextListener(SearchFragment2.this);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Do nothing
                }
            });
        }

        // The adapter is attached last, after the tabs and listeners are wired up.
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void refreshContent() {
        try {
            applySearchBarColors();

        } catch (Exception ex) {
            logException(ex);

        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_search;
    }

    @Override
    public Class<AppViewModel> getViewModelClass() {
        return AppViewModel.class;
    }

    @Nullable
    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public boolean isContentVisible() {
        return false;
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void onSocketConnected() throws Exception {

    }

    @Override
    public void onSocketDisconnected() throws Exception {

    }

    /**
     * Arguments are read before super.onCreate. A tabId of -1 makes bindViews fall back to
     * screenType for the hint.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            args = getArguments();
            showGlobalSearch = getArguments().getBoolean("extra_show_global_search", false);
            tabId = getArguments().getInt("extra_tab_id", -1);
            screenType = getArguments().getInt("type_to_open_screen", -1);

        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Each change cancels the pending search and reposts it for 800 ms later, so typing "a" then
     * "ab" 300 ms apart runs one search, with "ab". Returning false leaves the SearchView's
     * default handling in place.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        queryText = newText;
        handler.removeCallbacks(searchRunnable);
        lastQueryTime = System.currentTimeMillis();
        handler.postDelayed(searchRunnable, debounceDelay);
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The locale is set before bindViews, which reads every title and hint with getString.
        // Bind or colour failures are logged and rootView is still returned.
        UiHelper.setAppLanguage(getActivity(), HubPrefs.getLocale(getActivity()));
        try {
            bindViews();

            applySearchBarColors();
        } catch (Exception ex) {
            logException(ex);
        }


        return rootView;
    }

    /**
     * Content strings are the default. tabId decides the title and hint, and screenType is used
     * only when tabId is -1 and changes only the hint. Example: screenType 8 gives
     * hint_feed_search_new and keeps the post_new title.
     */
    private void bindViews() throws Exception {
        searchView = rootView.findViewById(ViewIds.searchView);
        searchToolbar = (Toolbar) rootView.findViewById(ViewIds.app_bar);
        searchToolbar.setBackgroundColor(getToolbarBackgroundColor());
        queryHint = getString(StringIds.title_caption_posted_new);
        feedTitle = getString(StringIds.post_new);
        if (tabId != -1) {
            if (tabId == AppHelper.FeedCategory.CONTENT.getValue()) {
                feedTitle = getString(StringIds.post_new);
                queryHint = getString(StringIds.title_caption_posted_new);
            } else if (tabId == AppHelper.FeedCategory.SOCIAL.getValue()) {
                feedTitle = getString(StringIds.social);
                queryHint = getString(StringIds.hint_feed_search_new);

            } else if (tabId == AppHelper.FeedCategory.RECOGNITION.getValue()) {
                feedTitle = getString(StringIds.recognition);
                queryHint = getString(StringIds.title_caption_posted);
            }

        } else {
            if (screenType != -1) {
                if (screenType == 0) {
                    queryHint = getString(StringIds.title_caption_posted_new);
                } else if (screenType == 8) {
                    queryHint = getString(StringIds.hint_feed_search_new);

                } else if (screenType == 7) {
                    queryHint = getString(StringIds.title_caption_posted);
                }

            }
        }

        searchView.setOnQueryTextListener(this);
        searchView.setBackgroundColor(getToolbarBackgroundColor());
        styleSearchView(searchView);
        viewPager = rootView.findViewById(ViewIds.viewPager);
        tabLayout = rootView.findViewById(ViewIds.tabLayout);
        // The adapter and both pages are created here, but pages are added only once permissions
        // arrive.
        pagerAdapter = new ContentPagerAdapter(getChildFragmentManager());
        feedFragment = GlobalSearchFragment.newInstance(args);
        peopleFragment = UserSearchFragment.newInstance(UserListActivity.Mode.SEARCH_ONLY);
        // This is called last because the observer uses pagerAdapter and both pages.
        observePermissions();
    }

    /**
     * Pages are added only when the host is DashboardActivity with a view model; otherwise the
     * pager stays empty. The observer is tied to the view lifecycle.
     */
    private void observePermissions() {
        if (getActivity() instanceof DashboardActivity && ((DashboardActivity) getActivity()).getDashboardViewModel() != null) {

            ((DashboardActivity) getActivity()).getDashboardViewModel().getAppPermissions().observe(getViewLifecycleOwner(), new Observer<AppPermissions>() {
                @Override
                public void onChanged(AppPermissions appPermissions) {
                    if (appPermissions != null) {
                        try {

                            searchSettings = appPermissions.getSearch();
                            // A new adapter on each update keeps pages from being added twice.
                            pagerAdapter = new ContentPagerAdapter(getChildFragmentManager());
                            // The global-search argument overrides the permission settings.
                            if (showGlobalSearch) {
                                setupSearchView();

                            } else {
                                if (searchSettings != null) {
                                    if (searchSettings.getContentItem() != null) {
                                        feedSearchAllowed = searchSettings.getContentItem().getEnabled();
                                        feedSearchMode = searchSettings.getContentItem().getDisplayOrder();
                                    }
                                    if (searchSettings.getUserItem() != null) {
                                        userSearchAllowed = searchSettings.getUserItem().getEnabled();
                                        userSearchMode = searchSettings.getUserItem().getDisplayOrder();
                                    }

                                }

                                // Example: content enabled and users disabled gives a single feed
                                // page, while both enabled gives two tabs.
                                singlePageSearch = feedSearchAllowed == false || userSearchAllowed == false;
                                configureTabs();
                            }
                        } catch (Exception ex) {
                            logException(ex);
                        }

                    }
                }
            });
        }
    }


    /**
     * This depends on the TabLayout's view tree: child 0 holds the tab views, and child 1 of each
     * is the title. If the tree differs, an exception is logged and the alphas stay as they were.
     * Example: at position 1, tab 0 gets 0.6 and tab 1 gets 1.
     */
    private void updateTabAlpha(int position) {
        try {
            // Iterate over all the tabs in the TabLayout
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                // Get the title text view of the tab
                TextView textView = (TextView) ((LinearLayout) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i)).getChildAt(1);

                // Check if this tab is the selected tab
                if (i == position) {
                    // Set the alpha for the selected tab to 1 (fully visible)
                    textView.setAlpha(1f);
                } else {
                    // Set the alpha for the other tabs to 0.6 (partially transparent)
                    textView.setAlpha(0.6f);
                }
            }
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }


    /**
     * Only direct children of the SearchView's first child are recoloured; nested views are left
     * as they are.
     */
    private void styleSearchView(SearchView searchView) {
        try {

            View v = searchView.getChildAt(0);
            v.setBackgroundResource(DrawableIds.bg_white_rounded);

            if (v instanceof LinearLayout) {
                LinearLayout ly = ((LinearLayout) v);

                for (int i = 0; i < ly.getChildCount(); i++) {
                    if (ly.getChildAt(i) instanceof EditText) {
                        ((EditText) ly.getChildAt(i)).setTextColor(Color.BLACK);
                        ((EditText) ly.getChildAt(i)).setHintTextColor(Color.LTGRAY);
                    } else if (ly.getChildAt(i) instanceof ImageView) {
                        ((ImageView) ly.getChildAt(i)).setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
                    }
                }
            }

        } catch (Exception ex) {
            logException(ex);
        }
    }

}
