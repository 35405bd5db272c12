package com.cybenex.dashboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cybenex.ahbottomnavigation.AHBottomNavigation;
import com.cybenex.app.activities.TermsOfServiceActivity;
import com.cybenex.base.BaseFragment;
import com.cybenex.base.PlainScreenActivity;
import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.newmodels.NotificationChatCount;
import com.cybenex.dashboard.newmodels.appTermsOfServiceModels.AppTermsOfService;
import com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions;
import com.cybenex.dashboard.newmodels.appstylemodels.AppStyle;
import com.cybenex.pushnotification.ContinueActionHandlerReceiver;
import com.cybenex.settings.activities.EditProfileInitialActivity;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.attendees.ContentDetailFragment;
import app.attendees.RecognitionDetailFragment;
import app.notification2.ResultCallback;
import app.notification2.ServerLogout;
import app.overlay.OverlayMenus;
import app.prefs.HubPrefs;
import app.resources4.AppHelper;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;
import app.socialfeed.ChatListFragment;
import app.socialfeed.HomeFragment;
import app.socialfeed.NotificationsFragment;
import app.socialfeed.RecognitionFragment;
import app.socialfeed.SocialFeedFragment;
import app.viewmodel2.DashboardViewModel;
import chat.socket.ChatSocketHandler;
import kotlin.Pair;
import navigation.BottomTab;

/**
 * The signed-in home: a bottom navigation whose tabs (content/home, social, messages,
 * recognition, notifications) come from DashboardViewModel, a fragment container for the selected
 * tab and for the detail screens opened on top of it (showFragment), and the drawer with the
 * profile that BaseActivity builds for this class. On start it loads hub and permissions, the app
 * style, the terms of service and the badge counts, and polls for new items.
 */
public class DashboardActivity extends PlainScreenActivity<DashboardViewModel> implements BaseFragment.TransitionListener {

    public static final int REQUEST_TERMS_OF_SERVICE = 101;

    public AHBottomNavigation bottomNavigation;
    public boolean isFirstLogin = false;
    public boolean termsShown = false;
    public boolean pollingStarted = false;
    public int currentTabType = -1;

    /**
     * Results of screens started by the hosted fragments (camera, pickers) are handed to the
     * fragment in front.
     */
    public ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onLauncherResult);

    public ActivityResultLauncher<Intent> termsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onTermsResult);

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_dashboard;
    }

    @Override
    public Class<DashboardViewModel> getViewModelClass() {
        return DashboardViewModel.class;
    }

    public DashboardViewModel getDashboardViewModel() {
        return viewModel;
    }

    public AHBottomNavigation getTabNavigation() {
        return bottomNavigation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiHelper.setAppLanguage(this, HubPrefs.getLocale(this));
        if (getIntent() != null) {
            isFirstLogin = getIntent().getBooleanExtra("is_first_login", false);
        }
        try {
            bottomNavigation = findViewById(ViewIds.bottom_navigation_dashboard);
            bottomNavigation.setOnTabSelectedListener((position, wasSelected) -> {
                onTabSelected(position, wasSelected);
                return true;
            });
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    handleBackNavigation();
                }
            });
            observeViewModel();
            // The chat socket otherwise starts only on a return from the background.
            ChatSocketHandler.reset2();
            ChatSocketHandler.getInstance(getApplication()).startChatSocket();
            viewModel.fetchStyle();
            viewModel.reload(HubPrefs.tenantKey);
            viewModel.fetchNotificationCount();
            if (isFirstLogin && savedInstanceState == null) {
                EditProfileInitialActivity.start(this, true, activityResultLauncher);
            }
            openCampaign(getIntent());
        } catch (Exception e) {
            logError(e);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openCampaign(intent);
    }

    /** A campaign notification tapped while the app was in the background lands here: it opens as its Continue does. */
    public final void openCampaign(Intent intent) {
        if (intent != null && intent.hasExtra("CAMPAIGN_TRACKING_RESULT")) {
            new ContinueActionHandlerReceiver().onReceive(this, intent);
        }
    }

    public final void observeViewModel() {
        viewModel.getAppPermissions().observe(this, this::onPermissionsLoaded);
        viewModel.getTabsLiveData().observe(this, this::onTabsBuilt);
        viewModel.getStyleLiveData().observe(this, this::onStyleLoaded);
        viewModel.getTermsLiveData().observe(this, this::onTermsLoaded);
        viewModel.getNotificationCount().observe(this, this::onCountsLoaded);
        viewModel.getContentLiveData().observe(this, this::openContent);
        viewModel.getDashboardReadyLiveData().observe(this, ready -> {
            // The poll loop starts once the first tab has shown its content.
            if (ready != null && ready && !pollingStarted) {
                pollingStarted = true;
                viewModel.startPolling();
            }
        });
        viewModel.getBaseErrors().observe(this, throwable -> {
            if (throwable != null) {
                handleApiError(throwable);
            }
        });
    }

    public final void onPermissionsLoaded(AppPermissions appPermissions) {
        if (appPermissions == null) {
            return;
        }
        try {
            ArrayList<BottomTab> tabs = bottomNavigation.getItems().isEmpty() ? new ArrayList<>()
                    : new ArrayList<>(bottomNavigation.getItems());
            viewModel.refreshItems(this, tabs);
            invalidateOptionsMenu();
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * The first build selects the first tab; a rebuild keeps the tab that is open when it still
     * exists.
     */
    public final void onTabsBuilt(ArrayList<BottomTab> tabs) {
        if (tabs == null || tabs.isEmpty()) {
            return;
        }
        boolean firstBuild = bottomNavigation.getItems().isEmpty();
        bottomNavigation.setItems(tabs);
        int position = currentTabType >= 0 ? AppHelper.indexOfTab(tabs, currentTabType) : -1;
        if (position < 0) {
            position = 0;
            currentTabType = -1;
        }
        bottomNavigation.setCurrentItem(position, false);
        if (currentTabType != tabs.get(position).getType()) {
            openTab(tabs.get(position));
        }
        NotificationChatCount counts = viewModel.getNotificationCount().getValue();
        if (counts != null) {
            onCountsLoaded(counts);
        }
        if (firstBuild) {
            // The first-run tour over the tabs (sign-in resets its keys); its end hides the container.
            try {
                OverlayMenus.showNavigationOverlays(this, bottomNavigation, () -> findViewById(ViewIds.targetLayout).setVisibility(View.GONE));
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    public final void onTabSelected(int position, boolean wasSelected) {
        ArrayList<BottomTab> tabs = bottomNavigation.getItems();
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        // A tap on the open tab only closes the screens stacked on top of it.
        if (wasSelected && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            clearBackStack();
            return;
        }
        if (!wasSelected || currentTabType != tabs.get(position).getType()) {
            openTab(tabs.get(position));
        }
    }

    /**
     * Tabs once opened are kept and only hidden: a tab's view model clears the app-wide
     * DisposableManager when it is cleared, which would drop the requests of the tab opened next.
     */
    public final void openTab(BottomTab tab) {
        int position = bottomNavigation.getItems().indexOf(tab);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("tab_" + tab.getType());
        if (fragment == null) {
            fragment = createTabFragment(tab.getType(), position);
        }
        if (fragment == null) {
            return;
        }
        currentTabType = tab.getType();
        clearBackStack();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment other : getSupportFragmentManager().getFragments()) {
            if (other != fragment && other.getId() == ViewIds.framelayout_fragment_container) {
                transaction.hide(other);
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(ViewIds.framelayout_fragment_container, fragment, "tab_" + tab.getType());
        }
        transaction.commitAllowingStateLoss();
        // Opening a tab clears its "new items" dot.
        updateTabBadge(tab.getType(), false);
    }

    public final Fragment createTabFragment(int tabType, int position) {
        switch (tabType) {
            case 0:
                return new HomeFragment();
            case 1:
                return SocialFeedFragment.newInstance((com.cybenex.base.model.SocialChannelModel) null);
            case 2:
                return ChatListFragment.newInstance(position);
            case 3:
                return RecognitionFragment.newInstance(position);
            case 4:
                return new NotificationsFragment();
            default:
                return null;
        }
    }

    public final void clearBackStack() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * The style is kept for the next start and the screens are told to re-apply their colours.
     */
    public final void onStyleLoaded(AppStyle appStyle) {
        if (appStyle == null) {
            return;
        }
        try {
            HubPrefs.saveStringPref(this, "app_dynamic_style", new Gson().toJson(appStyle));
            HubPrefs.loadDynamicStyle(this);
            if (!TextUtils.isEmpty(appStyle.getTabBarSelectedForegroundColor())) {
                bottomNavigation.setAccentColor(android.graphics.Color.parseColor(appStyle.getTabBarSelectedForegroundColor()));
            }
            if (!TextUtils.isEmpty(appStyle.getTabBarSelectedBackgroundColor())) {
                bottomNavigation.setSelectedBackgroundColor(android.graphics.Color.parseColor(appStyle.getTabBarSelectedBackgroundColor()));
            }
            viewModel.getThemeChangedLiveData().postValue(true);
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Terms not yet accepted open the acceptance screen once per load.
     */
    public final void onTermsLoaded(AppTermsOfService terms) {
        if (terms == null || terms.isAccepted() || termsShown) {
            return;
        }
        termsShown = true;
        Intent intent = new Intent(this, TermsOfServiceActivity.class);
        intent.putExtra("activity_result_request_code", REQUEST_TERMS_OF_SERVICE);
        termsLauncher.launch(intent);
    }

    /**
     * Terms not agreed to (the screen's Logout, or back) sign the user out, as the drawer's Logout
     * does.
     */
    public final void onTermsResult(ActivityResult result) {
        termsShown = false;
        if (result.getResultCode() == RESULT_CANCELED) {
            ServerLogout.logout(new ResultCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                }
            });
            AppHelper.logout(this);
        }
    }

    public final void onCountsLoaded(NotificationChatCount counts) {
        if (counts == null || bottomNavigation == null) {
            return;
        }
        setTabCount(4, counts.getNotificationCount());
        setTabCount(2, counts.getChatMessageCount());
    }

    public final void setTabCount(int tabType, int count) {
        int position = AppHelper.indexOfTab(bottomNavigation.getItems(), tabType);
        if (position > -1) {
            bottomNavigation.setNotification(count > 0 ? (count > 99 ? "99+" : String.valueOf(count)) : "", position);
        }
    }

    /**
     * Shows or hides the "new items" dot on the tab of the given type.
     */
    public void updateTabBadge(int tabType, boolean show) {
        if (bottomNavigation == null) {
            return;
        }
        int position = AppHelper.indexOfTab(bottomNavigation.getItems(), tabType);
        if (position > -1) {
            bottomNavigation.setNotification(show ? " " : "", position);
        }
    }

    /**
     * A wish or milestone loaded through the view model opens as a content detail.
     */
    public final void openContent(Content content) {
        if (content == null) {
            return;
        }
        try {
            Fragment fragment = content.getType() == 7 ? RecognitionDetailFragment.newInstanceWithContent(content)
                    : ContentDetailFragment.newInstanceFromContent(content);
            showFragment(fragment, new ArrayList<>());
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Puts a detail screen over the open tab; back returns to the tab.
     */
    public void showFragment(Fragment fragment, List<Pair<View, String>> sharedElements) {
        showFragment(ViewIds.framelayout_fragment_container, fragment, sharedElements);
    }

    @Override
    public void onTransitionRequested(Fragment fragmentTo, List<Pair<View, String>> transViews) {
        showFragment(fragmentTo, transViews);
    }

    /** The screen in front: the shown tab or the detail screen over it. */
    public Fragment getCurrentFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).getId() == ViewIds.framelayout_fragment_container && !fragments.get(i).isHidden()) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /**
     * Back closes the drawer first, then the stacked screens, then returns to the first tab, and
     * only then leaves the app.
     */
    public void handleBackNavigation() {
        if (isDrawerOpen()) {
            closeDrawer();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (bottomNavigation != null && bottomNavigation.getItemsCount() > 0 && bottomNavigation.getCurrentItem() != 0) {
            bottomNavigation.setCurrentItem(0, true);
        } else {
            finish();
        }
    }

    public final void onLauncherResult(ActivityResult result) {
        Fragment current = getCurrentFragment();
        if (current != null) {
            current.onActivityResult(4, result.getResultCode(), result.getData());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Coming back from a survey opened here refreshes the counts.
            Boolean opened = viewModel.getInteractionOpened().getValue();
            if (opened != null && opened) {
                viewModel.getInteractionOpened().setValue(false);
                viewModel.fetchNotificationCount();
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public boolean shouldShowToast() {
        return true;
    }

    @Override
    public void onRetry() {
        viewModel.refresh();
    }
}
