/*
 * Opens a single screen chosen by the caller. The static starters put the ScreenType name and an
 * argument bundle into the intent, and readIntent turns them back into fields before the base
 * class builds AppContentViewModel through getViewModelFactory. loadScreen then either takes the
 * view model's fragment or starts a load whose LiveData result reaches setScreenFragment. The
 * observers connect the view model's errors, loading state, content and survey details to the
 * activity, and screens opened from the hosted one stack over it through onTransitionRequested
 * until back pops them.
 */
package com.cybenex.dashboard.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.base.BaseFragment;
import com.cybenex.base.PlainScreenActivity;
import com.cybenex.content.new_models.Content;
import com.cybenex.deeplinking.DeepLinkData;
import com.cybenex.network.LoadingState;
import com.cybenex.pushnotification.jsonmodels.CampaignTrackingData;
import com.cybenex.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

import app.attendees.ContentDetailFragment;
import app.attendees.RecognitionDetailFragment;
import app.notifications2.ActionListFragment;
import app.prefs.HubPrefs;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;
import app.viewmodel2.AppContentViewModel;
import app.viewmodel2.AppContentViewModelFactory;
import app.viewmodel2.NotificationViewModel;
import app.viewmodel2.SettingsViewModelFactory;
import kotlin.Pair;

/**
 * Hosts one screen outside the dashboard, chosen by its ScreenType: AppContentViewModel picks the
 * fragment from the type and the arguments. Three types are served here instead: SURVEY_DETAILS
 * loads the survey and hands it to the survey screens, MILESTONE_DETAIL loads the milestone and
 * shows it as a content detail, and CAMPAIGN shows the actions of a push campaign.
 */
public class AppContentActivity extends PlainScreenActivity<AppContentViewModel> implements BaseFragment.TransitionListener {

    public enum ScreenType {
        USER_DETAILS,
        CONTENT_DETAILS,
        SOCIAL_FEED_DETAILS,
        SOCIAL_FEED_LIST,
        CHAT_LIST,
        NOTIFICATION_CONFIGURATION,
        LEADER_BOARD_DETAILS,
        SURVEY_SUMMARY,
        SURVEY_SUBMISSION,
        SURVEY_DETAILS,
        REWARD_DETAILS,
        REWARD_LIST,
        CLAIMED_REWARD_LIST,
        CLAIMED_REWARD_DETAILS,
        TANGO_REWARD,
        USER_POSTS,
        USER_RECOGNITIONS,
        MY_BOOKMARKS,
        MY_TEAM,
        ABOUT_SCREEN,
        PUBLIC_ABOUT_SCREEN,
        TERMS_OF_SERVICE,
        PUBLIC_TERMS_OF_SERVICE,
        REFER_APP,
        MILESTONE_DETAIL,
        CAMPAIGN,
        DEEP_LINK_RESOLVER
    }

    /**
     * These keys are shared by createIntent and readIntent; the type travels as the enum
     * constant's name string.
     */
    public static final String EXTRA_SCREEN_TYPE = "extra_screen_type";
    public static final String EXTRA_SCREEN_ARGUMENTS = "extra_screen_arguments";

    public ScreenType screenType;
    public Bundle arguments;

    /**
     * A null bundle becomes an empty one, so readIntent always finds arguments; a null screenType
     * throws a NullPointerException at name().
     */
    public static Intent createIntent(Context context, ScreenType screenType, Bundle bundle) {
        Intent intent = new Intent(context, AppContentActivity.class);
        intent.putExtra(EXTRA_SCREEN_TYPE, screenType.name());
        intent.putExtra(EXTRA_SCREEN_ARGUMENTS, bundle != null ? bundle : new Bundle());
        return intent;
    }

    public static void startScreen(Activity activity, ScreenType screenType, Bundle bundle) {
        activity.startActivity(createIntent(activity, screenType, bundle));
    }

    public static void start(Activity activity, ScreenType screenType, Bundle bundle) {
        startScreen(activity, screenType, bundle);
    }

    /**
     * For callers outside an activity (receivers, services), which pass FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startScreenWithFlags(Context context, int flags, ScreenType screenType, Bundle bundle) {
        Intent intent = createIntent(context, screenType, bundle);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    public static void startScreenForResult(Activity activity, ScreenType screenType, Bundle bundle, int requestCode) {
        // The request code is both passed to startActivityForResult and stored as the extra
        // "activity_result_request_code".
        Intent intent = createIntent(activity, screenType, bundle);
        intent.putExtra("activity_result_request_code", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The type and arguments must be known before BaseActivity creates the view model.
        readIntent(getIntent());
        super.onCreate(savedInstanceState);
        UiHelper.setAppLanguage(this, HubPrefs.getLocale(this));
        // Back goes through handleBackNavigation: one stacked screen is popped at a time, and the
        // activity closes when none remain.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackNavigation();
            }
        });
        try {
            observeViewModel();
            // After recreation the fragment manager restores the hosted screen, so only a fresh
            // start loads it; the observers are registered either way.
            if (savedInstanceState == null) {
                loadScreen();
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Defaults to CONTENT_DETAILS with empty arguments when the intent or its extras are missing.
     * A type name that is not an enum constant makes valueOf throw IllegalArgumentException, which
     * readIntent does not catch, since onCreate calls it before its try block.
     */
    public final void readIntent(Intent intent) {
        screenType = ScreenType.CONTENT_DETAILS;
        arguments = new Bundle();
        if (intent != null) {
            String type = intent.getStringExtra(EXTRA_SCREEN_TYPE);
            if (!TextUtils.isEmpty(type)) {
                screenType = ScreenType.valueOf(type);
            }
            Bundle bundle = intent.getBundleExtra(EXTRA_SCREEN_ARGUMENTS);
            if (bundle != null) {
                arguments = bundle;
            }
        }
    }

    public final void observeViewModel() {
        viewModel.getErrorsLiveData().observe(this, throwable -> {
            if (throwable != null) {
                handleApiError(throwable);
            }
        });
        // Only LOADING and LOADING_COMPLETED act on the progress indicator; other states leave it
        // as it is.
        viewModel.getLoadingState().observe(this, loadingState -> {
            if (loadingState == LoadingState.LOADING) {
                initProgressHelper();
            } else if (loadingState == LoadingState.LOADING_COMPLETED) {
                dismissLoader();
            }
        });
        // Content loaded by loadContent (the MILESTONE_DETAIL path) is turned into a fragment by
        // showContent.
        viewModel.getContentLiveData().observe(this, this::showContent);
        // The survey screens are opened by BaseActivity's own observer; this screen then closes.
        viewModel.getInteractionDetailsLiveData().observe(this, details -> {
            if (details != null && screenType == ScreenType.SURVEY_DETAILS) {
                finish();
            }
        });
    }

    /**
     * Three types fetch data first and show their fragment when a LiveData delivers it; every
     * other type gets its fragment at once from the view model. The deep link data, when present,
     * is read once and used by the survey and milestone cases.
     */
    public final void loadScreen() throws Exception {
        DeepLinkData deepLinkData = arguments.containsKey("extra_deep_link_data")
                ? arguments.getParcelable("extra_deep_link_data") : null;
        switch (screenType) {
            case SURVEY_DETAILS: {
                // The survey id prefers the deep link target and falls back to the int extra_id.
                // With no deep link and extra_id 42, the id becomes "42" and parses to 42; with
                // neither, parseInt(null) throws NumberFormatException, which the caller logs.
                String id = deepLinkData != null ? deepLinkData.getTargetId() : null;
                if (TextUtils.isEmpty(id) && arguments.containsKey("extra_id")) {
                    id = String.valueOf(arguments.getInt("extra_id"));
                }
                viewModel.loadInteractionDetails(Integer.parseInt(id));
                break;
            }
            case MILESTONE_DETAIL: {
                // Milestones take extra_id as a string, unlike surveys, and fall back to the deep
                // link target only when it is null or empty.
                String id = arguments.getString("extra_id");
                if (TextUtils.isEmpty(id) && deepLinkData != null) {
                    id = deepLinkData.getTargetId();
                }
                viewModel.loadContent(id);
                break;
            }
            case CAMPAIGN: {
                CampaignTrackingData campaign = arguments.getParcelable("extra_campaign_data");
                // trackId defaults to -1 without the extra, and the label is an empty string when
                // the campaign data or its campaign is missing.
                int trackId = arguments.getInt("extra_campaign_track_id", -1);
                String label = campaign != null && campaign.getCampaign() != null
                        ? campaign.getCampaign().getMessage() : "";
                // The campaign's track id is its notification's id: its feed holds the items and actions.
                NotificationViewModel notifications = new ViewModelProvider(this,
                        new SettingsViewModelFactory(getApplication(), this)).get(NotificationViewModel.class);
                // The provider scoped to this activity returns the same NotificationViewModel on
                // later calls. Each non-null details value replaces the screen with a new
                // ActionListFragment carrying the has-more flag as it is at that moment.
                notifications.getDetails().observe(this, details -> {
                    if (details != null) {
                        setScreenFragment(ActionListFragment.newInstance(label, trackId, notifications.isHasMorePages(), details));
                    }
                });
                notifications.fetchNotificationDetails(trackId, null);
                break;
            }
            default:
                setScreenFragment(viewModel.createFragment());
                break;
        }
    }

    /**
     * Called directly and from LiveData observers, so the commit allows state loss instead of
     * throwing when a result arrives after the state was saved. A null fragment closes the
     * activity. The hosted screen is tagged with its type name and is not added to the back stack.
     */
    public final void setScreenFragment(Fragment fragment) {
        if (fragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.frameContainer, fragment, screenType.name())
                .commitAllowingStateLoss();
    }

    /**
     * A loaded milestone shows as a recognition detail (type 7) or as a content detail.
     */
    public final void showContent(Content content) {
        if (content == null) {
            return;
        }
        // Exceptions from building the detail fragment are logged, and the current screen stays.
        try {
            if (content.getType() == 7) {
                setScreenFragment(RecognitionDetailFragment.newInstanceWithContent(content));
            } else {
                setScreenFragment(ContentDetailFragment.newInstanceFromContent(content));
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Puts another screen over the hosted one; back returns to it.
     */
    public void showFragment(Fragment fragment, List<Pair<View, String>> sharedElements) {
        showFragment(ViewIds.frameContainer, fragment, sharedElements);
    }

    @Override
    public void onTransitionRequested(Fragment fragmentTo, List<Pair<View, String>> transViews) {
        // A null shared-element list is replaced by an empty one before it reaches showFragment.
        showFragment(fragmentTo, transViews != null ? transViews : new ArrayList<>());
    }

    public Fragment getCurrentFragment() {
        // Returns whichever fragment is in frameContainer now: the hosted screen, or the last one
        // stacked over it.
        return getSupportFragmentManager().findFragmentById(ViewIds.frameContainer);
    }

    public void handleBackNavigation() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_app_content;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // Hands screenType and arguments to AppContentViewModel so its createFragment can pick the
        // default screen.
        return new AppContentViewModelFactory(getApplication(), screenType, arguments, this);
    }

    @Override
    public Class<AppContentViewModel> getViewModelClass() {
        return AppContentViewModel.class;
    }

    @Override
    public boolean shouldShowToast() {
        return true;
    }

    @Override
    public void onRetry() {
        // Retry repeats loadScreen with the same type and arguments; a failure is logged rather
        // than shown again.
        try {
            loadScreen();
        } catch (Exception e) {
            logError(e);
        }
    }
}
