/*
 * Shows one user's content in two swipeable tabs, "received" and "posted", each a
 * ContentListFragment inside a ViewPager. onViewCreated first reads the arguments, then titles the
 * toolbar with the label, then builds both pages from the same user name, sort value and user
 * filter. The two pages differ only in their label and in extra_content_filter: 2 for received, 1
 * for posted. Tab titles are dimmed except for the selected one, both on first display and on
 * every page change. An exception thrown during setup is logged, so the screen can be left without
 * tabs rather than crashing.
 */
package app.attendees;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cybenex.base.BaseFragment;
import com.cybenex.util.Utilities;

import app.dashboard.ContentPagerAdapter;

import app.resources4.ViewIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;

import app.presenter.TertiaryApplicationViewModel;

public class UserRecognitionsFragment extends BaseFragment<TertiaryApplicationViewModel> {

    public String userName;
    public String label;

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ContentPagerAdapter pagerAdapter;
    public int filterUserId;

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_user_recognitions;
    }

    @Override
    public Class<TertiaryApplicationViewModel> getViewModelClass() {
        return TertiaryApplicationViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    public static UserRecognitionsFragment newInstance(Bundle bundle) {
        UserRecognitionsFragment fragment = new UserRecognitionsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the fragment take part in options-menu callbacks; onOptionsItemSelected below only
        // defers to the base class.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public View rootView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupTabs finds the pager and tab views through rootView, so it must be set before
        // setupTabs runs.
        rootView = view;

        // readArguments must come first, because the toolbar title and both page bundles use the
        // label, user name and filter id that it fills in.
        try {
            readArguments();

            setToolbarTitle(label);

            setupTabs();

        } catch (Exception e) {
            logException(e);
        }
    }

    public final void readArguments() throws Exception{
        if (getArguments() != null) {
            // A missing key gives -1. With no arguments bundle at all, filterUserId keeps its
            // field default of 0, and userName and label stay null.
            filterUserId = getArguments().getInt("extra_content_filter_userid", -1);
            userName = getArguments().getString("extra_user_name");
            label = getArguments().getString("extra_label");
            // The empty-string fallback applies only when arguments exist, so the child bundles
            // never get a null name from this branch.
            if (TextUtils.isEmpty(userName))
                userName = "";
        }
    }

    public final void setupTabs() throws Exception{
        viewPager = (ViewPager) rootView.findViewById(ViewIds.viewPager);
        tabLayout = (TabLayout) rootView.findViewById(ViewIds.tabLayout);

        pagerAdapter = new ContentPagerAdapter(getChildFragmentManager());

        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putString("extra_label", getString(StringIds.posted));
        fragmentBundle.putString("extra_user_name", userName);
        fragmentBundle.putInt("extra_content_sort", 1);
        fragmentBundle.putInt("extra_posted_by", 0);
        fragmentBundle.putBoolean("extra_from_user_recognition", true);
        fragmentBundle.putInt("extra_content_filter", 1);
        // The id is forwarded only when nonzero, so 0 (no arguments) omits the key, while -1 (key
        // absent) is passed on as is.
        if (filterUserId != 0)
            fragmentBundle.putInt("extra_content_filter_userid", filterUserId);

        ContentListFragment postedBy = ContentListFragment.newInstance(fragmentBundle);

        Bundle receivedBundle = new Bundle();
        receivedBundle.putString("extra_label", getString(StringIds.received));
        receivedBundle.putString("extra_user_name", userName);
        receivedBundle.putInt("extra_content_sort", 1);
        receivedBundle.putInt("extra_posted_by", 0);
        receivedBundle.putBoolean("extra_from_user_recognition", true);
        receivedBundle.putInt("extra_content_filter", 2);
        if (filterUserId != 0)
            receivedBundle.putInt("extra_content_filter_userid", filterUserId);

        ContentListFragment receivedFor = ContentListFragment.newInstance(receivedBundle);

        // Received is added before Posted, so it is page and tab 0, which matches the
        // highlightTab(0) call below.
        pagerAdapter.addFragment(receivedFor, getString(StringIds.received));
        pagerAdapter.addFragment(postedBy, getString(StringIds.posted));

        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setBackgroundColor(getToolbarBackgroundColor());
        tabLayout.setTabTextColors(getToolbarForegroundColor(), getToolbarForegroundColor());
        tabLayout.setSelectedTabIndicatorColor(getToolbarForegroundColor());

        // The page-change listener is only registered afterwards, so the first page's title is
        // highlighted by hand here.
        highlightTab(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                highlightTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    // Shows the selected tab's title fully opaque and dims the others.
    public final void highlightTab(int selectedTab){
        try
        {
            for (int i = 0; i < tabLayout.getTabCount(); i++)
            {
                // Reaches into the TabLayout's child views: its first child holds one LinearLayout
                // per tab, whose child at index 1 is taken as the title. If the layout differs, a
                // cast or null error ends the loop, is logged, and leaves the remaining alphas
                // unchanged.
                LinearLayout tabs = (LinearLayout) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                TextView tabTextView = (TextView) tabs.getChildAt(1);

                // With two tabs and selectedTab 1, tab 0 gets alpha 0.6 and tab 1 gets 1.0.
                if (i == selectedTab)
                    tabTextView.setAlpha(1.0f);
                else
                    tabTextView.setAlpha(0.6f);
            }
        }
        catch (Exception ex)
        {
            Utilities.Log(ex);
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onPermissionsGranted(int forCode) {

    }

    @Override
    public void refreshContent() {

    }

    /**
     * Always reports false; this fragment keeps no visible-content state of its own, and its
     * retry, permission and refresh hooks above do nothing.
     */
    @Override
    public boolean isContentVisible() {
        return false;
    }
}
