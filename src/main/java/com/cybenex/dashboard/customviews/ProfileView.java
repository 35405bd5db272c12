/*
 * Runs the profile panel that a DashboardActivity hosts. It inflates the profile layout, looks up
 * its child views and routes taps on them to other screens, to dialogs for logout and notification
 * settings, and to a language picker. Data arrives in three ways: LiveData from an activity-scoped
 * ProfileViewModel, the dashboard view model's theme and hub streams, and a local broadcast that
 * carries an edited user. Most user data ends in bindUser, which shows or hides rows from stored
 * permissions and user flags. init must run bindViews before the observers, because almost every
 * observer writes to views that bindViews looks up.
 */
package com.cybenex.dashboard.customviews;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.api.RequestHeaders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.activitytracking.ActivityTrackingViewModel;
import app.date.ToolbarStyleHelper;
import app.language.picker.LanguageDialog;
import app.listeners.ThrottledClickListener;
import app.notification2.ResultCallback;
import app.notification2.ServerLogout;
import app.prefs.HubPrefs;
import app.resources4.AppHelper;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.StyleIds;
import app.resources4.ViewIds;
import app.viewmodel2.ProfileViewModel;

import com.google.gson.Gson;
import com.cybenex.app.activities.ChangePasswordActivity;
import com.cybenex.base.BaseActivity;
import com.cybenex.base.model.UserData;
import com.cybenex.common.activities.AdminManageActivity;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.activities.EarnPointsDetail;
import com.cybenex.dashboard.newmodels.apphubmodels.AppHub;
import com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions;
import com.cybenex.dashboard.newmodels.appstylemodels.AppStyle;
import com.cybenex.dashboard.newmodels.appstylemodels.AppStyleRewardLabel;
import com.cybenex.network.LoadingState;
import com.cybenex.settings.models.Language;
import com.cybenex.users.activities.LeaderboardListActivity;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import locale.LocaleHolder;

import settings.listeners.LanguageSelectListener;

import androidx.core.app.NotificationManagerCompat;

public class ProfileView extends RelativeLayout implements View.OnClickListener, LanguageSelectListener {
    public TextView tvProfileName;
    /**
     * Constructor context, which getActivity casts to DashboardActivity, so this view can only be
     * created with that activity as its context.
     */
    public Context context;
    public UserProfileImageView ivProfileImage;
    public TextView tvPointsTitle;
    public TextView tvPoints;
    public TextView tvCurrency;
    public CustomProfileOptionsView llYourPosts;
    /**
     * Last user handed to bindUser. It stays null until the first bind, which is why some click
     * branches check it before reading the id or name.
     */
    public UserData userData;
    /**
     * Created empty in bindViews and refilled by observeLanguages. Each entry's default flag marks
     * the language that counts as current, and several observers rewrite that flag.
     */
    public ArrayList<Language> languages;
    public AppStyle appStyle;

    public CustomProfileOptionsView llTermsOfService;
    public CustomProfileOptionsView llAboutApp;
    public CustomProfileOptionsView llReferAndEarn;
    public ActivityTrackingViewModel sessionModel;
    public ProfileViewModel profileModel;
    public RelativeLayout rlLogout;
    public TextView tvProfileDesignation;
    public CustomProfileOptionsView llConfigureNotifications;
    public TextView tvVersionName;
    public TextView tvHwEarnPt;
    public CustomProfileOptionsView llChangePassword;
    /**
     * Set only in bindViews, so it stays null when bindViews skipped its work, and the attach and
     * detach callbacks then leave the receiver alone.
     */
    public LocalBroadcastManager bm;
    public CustomProfileOptionsView llLanguages;
    public CustomProfileOptionsView llMyLeaderboard;
    public CustomProfileOptionsView llMyTeam;
    public CustomProfileOptionsView llMyBookmarks;
    public CustomProfileOptionsView llHubRewards;
    public CustomProfileOptionsView llTangoRewards;
    public RelativeLayout llTitleContainer;
    public RelativeLayout titleContainer;
    public LinearLayout llProfileLoader;
    public RelativeLayout rlParentPoint;
    public ImageView ivOptionsRightIcon;
    /**
     * Frame animation taken from ivLoading's background. applyLoaderTint tints it, and the
     * loading-state observer starts and stops it.
     */
    public AnimationDrawable loading;
    public ImageView ivLoading;
    public LinearLayout llMyProfile;
    public LinearLayout referLayout;
    public LinearLayout rlAdminOption;
    public CustomProfileOptionsView llClaimedRewards;
    public CustomProfileOptionsView llYourRecognitions;

    /**
     * Listens for local broadcasts with action "extra_user_edit_action". An int extra of the same
     * name carries an action code, and only code 108 rebinds the profile from the parcelable
     * "extra_user".
     */
    public final BroadcastReceiver editReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra yields -1, which never equals 108, so such broadcasts are ignored.
            int action = intent.getIntExtra("extra_user_edit_action", -1);


            if (action == 108) {
                try {
                    UserData user = intent.getParcelableExtra("extra_user");
                    if (user != null) {
                        // Passing false as isRefresh makes bindUser clear the "is_initial_start"
                        // preference after it checks the language.
                        ProfileView.this.bindUser(user, false);
                    }
                } catch (Exception e) {
                    Utilities.Log(e);
                }
            }

        }

    };


    /**
     * Switches the notifications row to the enable prompt and error text only while notifications
     * are off. It never sets the row back to the configure title; bindUser does that when
     * notifications are on.
     */
    public void refreshNotificationPrompt() {
        if (getActivity() != null && !NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
            if (llConfigureNotifications != null) {
                llConfigureNotifications.setTitle(getActivity().getString(StringIds.enable_notification));
                llConfigureNotifications.setErrorMessage(getResources().getString(StringIds.enable_notification_settings_msg));
            }

        }
    }

    /**
     * Opens the system app-details settings page for this package. The "package:" URI selects the
     * app, so the user can turn notifications on there.
     */
    public void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        getActivity().startActivity(intent);
    }

    /**
     * Unchecked cast: a context that is not a DashboardActivity throws ClassCastException here
     * rather than returning null.
     */
    private DashboardActivity getActivity() {
        return (DashboardActivity) context;
    }

    private void setContext(Context context) throws NullPointerException {
        // A null context throws NullPointerException before the assignment, so the constructor
        // fails before init can cast or use it.
        Objects.requireNonNull(context);
        try {

            this.context = context;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Subscribes to the dashboard's theme-changed stream. On a true value it reloads the toolbar
     * style values and then recolours this view; false and null do nothing.
     */
    private void getDashboardViewModelAndObserve() {

        try {


            if (getActivity() instanceof DashboardActivity) {
                if (getActivity().getDashboardViewModel() != null) {
                    // The activity is the lifecycle owner, so this callback runs only while the
                    // activity is started and is removed when it is destroyed.
                    getActivity().getDashboardViewModel().getThemeChangedLiveData().observe(getActivity(), new Observer<Boolean>() {
                        @Override
                        public void onChanged(Boolean updatedValue) {
                            if (updatedValue != null) {
                                if (updatedValue) {
                                    try {
                                        // The style values are reloaded first so that the colour
                                        // getters used by applyThemeColors read the new theme.
                                        ToolbarStyleHelper.loadStyleValues(getHostContext(ProfileView.this));
                                        applyThemeColors();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                }


            }


        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Mirrors the view model's loading state. LOADING shows the loader container and image and
     * starts the animation, LOADING_COMPLETED hides both and stops it, and any other state leaves
     * the loader as it is.
     */
    public final void observeLoadingState() {
        profileModel.getLoadingState().observe(getActivity(), new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState state) {

                try {

                    if (state == null) {
                        return;
                    }

                    switch (state) {

                        case LOADING:
                            getProfileLoader(ProfileView.this).setVisibility(View.VISIBLE);
                            getLoadingImage(ProfileView.this).setVisibility(View.VISIBLE);
                            // Uses the drawable captured in bindViews. If bindViews did not run,
                            // this is null and the exception is logged by the surrounding catch.
                            loading.start();
                            break;

                        case LOADING_COMPLETED:
                            getProfileLoader(ProfileView.this).setVisibility(View.GONE);
                            getLoadingImage(ProfileView.this).setVisibility(View.GONE);
                            loading.stop();
                            break;

                        default:
                            break;
                    }
                } catch (Exception e){
                    Utilities.Log(e);
                }
            }


        });
    }


    /**
     * Static accessors that the anonymous observers and listeners below use to reach this view's
     * fields through ProfileView.this.
     */
    private static LinearLayout getProfileLoader(ProfileView profileView) {
        return profileView.llProfileLoader;
    }

    private static Context getHostContext(ProfileView profileView) {
        return profileView.context;
    }

    private static ImageView getLoadingImage(ProfileView profileView) {
        return profileView.ivLoading;
    }


    /**
     * One of two observers on the same user LiveData, so both receive every emission. This one
     * binds with isRefresh false, which clears the "is_initial_start" flag, caches the user and
     * re-marks the current language.
     */
    public final void observeUserRefresh() {
        profileModel.getUserData().observe(getActivity(), new Observer<UserData>() {

            @Override
            public void onChanged(final UserData user) {
                if (user != null) {
                    try {

                        ProfileView.this.bindUser(user, false);
                        // Caching the user here is what HubPrefs.loadUserData returns later, for
                        // example in observeLocaleChanges and bindViews.
                        HubPrefs.saveUserData(getDashboardActivity(ProfileView.this), user);

                        if (languages != null && !languages.isEmpty()) {
                            for (final Language language : ProfileView.getLanguages(ProfileView.this)) {
                                String lang = language.getCode();


                                // The comparison ignores case, so "EN" matches "en". If
                                // HubPrefs.currentLanguage is null, equalsIgnoreCase returns false
                                // and every entry loses its default mark.
                                if (lang.equalsIgnoreCase(HubPrefs.currentLanguage)) {
                                    language.setDefault(true);
                                } else {
                                    language.setDefault(false);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Utilities.Log(ex);
                    }
                }
            }
        });
    }


    private static ArrayList<Language> getLanguages(ProfileView profileView) {
        return profileView.languages;
    }

    private static DashboardActivity getDashboardActivity(ProfileView profileView) {
        return profileView.getActivity();
    }

    /**
     * Reacts to the profile stream. It marks the emitted user's language as default, then writes
     * that language into the cached user, the saved locale, the shared language fields, the JVM
     * default Locale and the resources, and restarts the dashboard so the screens are rebuilt in
     * the new language.
     */
    public final void observeLocaleChanges() {

        profileModel.getProfile().observe(getActivity(), new Observer<UserData>() {

            @Override
            public void onChanged(final UserData user) {

                if (user != null) {

                    try {


                        if (languages != null && !languages.isEmpty()) {
                            for (final Language language : getLanguages(ProfileView.this)) {
                                String lang = language.getCode();


                                // Here the emitted user's language code decides the mark, not
                                // HubPrefs.currentLanguage, because the shared field is only
                                // updated further down.
                                if (lang.equalsIgnoreCase(user.getLangCode())) {
                                    language.setDefault(true);
                                } else {
                                    language.setDefault(false);
                                }
                            }
                        }

                        // The cached user is loaded and only its language code is overwritten, so
                        // the other cached fields stay as they were. With no cached user, nothing
                        // past the marking step happens.
                        UserData userData = HubPrefs.loadUserData(getDashboardActivity(ProfileView.this));


                        if (userData != null) {
                            userData.setLangCode(user.getLangCode());
                            HubPrefs.saveUserData(getDashboardActivity(ProfileView.this), userData);
                            HubPrefs.saveLocale(getDashboardActivity(ProfileView.this), user.getLangCode());

                            HubPrefs.currentLanguage = user.getLangCode();
                            LocaleHolder.language = HubPrefs.currentLanguage;
                            // The locale is built from the bare language code; for example "fr"
                            // gives new Locale("fr"), with no country.
                            final Locale locale = new Locale(HubPrefs.currentLanguage);
                            Locale.setDefault(locale);
                            final Configuration config = new Configuration();
                            config.locale = locale;
                            // The new configuration carries only the locale and is applied to this
                            // view's Resources, so strings loaded before the restart already use
                            // the new language.
                            ProfileView.this.getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                            // The new dashboard is started before the current activity is
                            // finished.
                            UiHelper.openDashboard(getDashboardActivity(ProfileView.this), true);
                            getDashboardActivity(ProfileView.this).finish();
                        }
                    } catch (Exception e) {
                        Utilities.Log(e);
                    }
                }

            }

        });
    }


    /**
     * On a failed language update, the default flag is reset to the language still in
     * HubPrefs.currentLanguage, which reverses the optimistic mark made in onLanguageChanged.
     * Only Resources.NotFoundException is caught, so any other exception here propagates to the
     * LiveData dispatch.
     */
    public final void observeLanguageErrors() {
        profileModel.getErrorSubject().observe(getActivity(), new Observer<Throwable>() {

            @Override
            public void onChanged(final Throwable error) {

                try {


                    if (languages != null && !languages.isEmpty()) {
                        for (Language language : ProfileView.getLanguages(ProfileView.this)) {
                            String lang = language.getCode();


                            if (lang.equalsIgnoreCase(HubPrefs.currentLanguage)) {
                                language.setDefault(true);
                            } else {
                                language.setDefault(false);
                            }
                        }
                    }
                    // The toast always follows the reset, even when the language list is empty or
                    // null.
                    Toast.makeText(getDashboardActivity(ProfileView.this), getResources().getString(StringIds.something_went_wrong), Toast.LENGTH_LONG).show();

                } catch (Resources.NotFoundException e) {
                    Utilities.Log(e);
                }
            }

        });
    }

    /**
     * Fills the language list from the view model. A list with two or more entries shows the
     * picker row, while an empty list or a single entry such as ["en"] hides it; null lists are
     * ignored. In both cases the notifications row gets the configure title.
     */
    public final void observeLanguages() {
        profileModel.getLanguages().observe(getActivity(), new Observer<List<Language>>() {

            @Override
            public void onChanged(final List<Language> lang) {

                if (lang != null) {

                    try {


                        // The first check is implied by the second, so in effect this tests for
                        // size greater than one.
                        if (!lang.isEmpty() && lang.size() > 1) {
                            ProfileView.this.getLanguagesView(ProfileView.this).setVisibility(VISIBLE);
                            ProfileView.this.getNotificationsView(ProfileView.this).setTitle(getResources().getString(StringIds.configure_notification));

                            // The existing list is cleared and refilled in place rather than
                            // replaced, so anything already holding this ArrayList sees the new
                            // entries.
                            ProfileView.getLanguages(ProfileView.this).clear();
                            for (Language language : lang) {
                                String langCode = language.getCode();

                                // Marks each incoming entry against HubPrefs.currentLanguage
                                // before it is copied into the list, so the picker opens on the
                                // language in use.
                                if (langCode.equalsIgnoreCase(HubPrefs.currentLanguage)) {
                                    language.setDefault(true);
                                } else {
                                    language.setDefault(false);
                                }
                            }
                            ProfileView.getLanguages(ProfileView.this).addAll(lang);
                        } else {
                            ProfileView.this.getNotificationsView(ProfileView.this).setTitle(getResources().getString(StringIds.configure_notification));
                            ProfileView.this.getLanguagesView(ProfileView.this).setVisibility(GONE);
                        }

                    } catch (Exception e) {
                        Utilities.Log(e);
                    }
                }
            }

        });
    }


    private static CustomProfileOptionsView getLanguagesView(ProfileView profileView) {
        return profileView.llLanguages;
    }

    private static CustomProfileOptionsView getNotificationsView(ProfileView profileView) {
        return profileView.llConfigureNotifications;
    }

    private static ActivityTrackingViewModel getSessionModel(ProfileView profileView) {
        return profileView.sessionModel;
    }

    public final void observeErrors() {
        profileModel.getError().observe(getActivity(), new Observer<Throwable>() {

            @Override
            public void onChanged(final Throwable throwable) {


            }

        });


    }


    /**
     * Re-applies referral and change-password visibility on each non-null AppHub emission, so
     * later hub updates override the cached hub applied in init.
     */
    public final void observeReferral() throws Exception {
        if (getActivity() != null && getActivity() instanceof DashboardActivity) {

            if (getActivity().getDashboardViewModel() != null) {
                getActivity().getDashboardViewModel().getAppHubLiveData().observe(getActivity(), new Observer<AppHub>() {
                    @Override
                    public void onChanged(AppHub appHub) {
                        if (appHub != null) {
                            try {
                                ProfileView.this.applyReferral(appHub);
                                ProfileView.this.applyChangePassword(appHub);
                            } catch (Exception e) {
                                Utilities.Log(e);
                            }
                        }
                    }
                });
            }
        }
    }


    public ProfileView(Context c) {

        super(c);
        // setContext must come before init, because init casts the context to DashboardActivity to
        // obtain the view model.
        setContext(c);
        init();

    }


    /**
     * Builds the panel in a fixed order: view model, app language, inflated layout, view lookup,
     * theme, cached data, observers and version text. Everything after addView sits in one try, so
     * an exception stops the remaining steps and is only printed.
     */
    public void init() {

        // The view model is scoped to the activity, so other users of the same activity share this
        // instance and its LiveData.
        profileModel = ViewModelProviders.of((DashboardActivity) context).get(ProfileViewModel.class);
        // The saved locale is applied before inflation so that strings in the inflated layout
        // resolve in that language.
        UiHelper.setAppLanguage(context, HubPrefs.getLocale(context));

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Inflated with a null root and then added, so the layout's own root parameters are not
        // used for attachment.
        View view = RelativeLayout.inflate(context,
                LayoutRes.fragment_profile, null);

        addView(view);

        try {

            bindViews(view);

            getDashboardViewModelAndObserve();
            applyThemeColors();
            // Runs before the user observers are registered. LiveData hands its latest value to an
            // observer when it becomes active, so a cached user loaded here still reaches
            // bindUser.
            profileModel.loadCachedUser(getActivity());
            // Applies the cached hub right away; observeReferral then updates the same rows when
            // the dashboard emits a newer hub.
            setAppReferral(HubPrefs.loadDynamicHub(getActivity()));

            setChangePassword(HubPrefs.loadDynamicHub(getActivity()));

            observeLoadingState();

            observeErrors();
            observeLanguageErrors();
            observeReferral();
            observeUserRefresh();
            observeUserUpdates();
            observeLanguages();
            observeLocaleChanges();

            showVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Re-registers the edit receiver each time the view is attached. Unregistering first keeps a
     * single registration when bindViews already registered it, so one broadcast is not handled
     * twice.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Notification permission can change while the view is detached, for example in system
        // settings, so the prompt is re-checked on attach.
        this.refreshNotificationPrompt();

        if (bm != null) {
            bm.unregisterReceiver(editReceiver);
            bm.registerReceiver(editReceiver, new IntentFilter("extra_user_edit_action"));
        }

    }

    /**
     * Picks the action by comparing the clicked view with the stored fields. Every listener is
     * wrapped in ThrottledClickListener. Views without a branch here, such as the version text,
     * only close the drawer through the call at the end.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v == llClaimedRewards) {

                // Claimed rewards, about, terms and refer screens need no extras, so an empty
                // Bundle is passed.
                AppContentActivity.startScreen(getActivity(), AppContentActivity.ScreenType.CLAIMED_REWARD_LIST, new Bundle());


            } else if (v == llYourPosts) {

                // Tapping posts before any user is bound does nothing apart from closing the
                // drawer.
                if (userData != null) {
                    Bundle extras = new Bundle();
                    extras.putString("extra_user_name", userData.getFirstName());
                    // The row's current title, which may have been relabelled, is passed on as the
                    // target screen's label.
                    extras.putString("extra_label", llYourPosts.getTitleText());
                    extras.putInt("extra_user_id", userData.getId());
                    AppContentActivity.startScreen(getActivity(), AppContentActivity.ScreenType.USER_POSTS, extras);

                }
            } else if (v == llYourRecognitions) {
                openRecognitions();
            } else if (v == llLanguages) {

                // With no languages loaded yet, the user gets a retry toast and the drawer closes.
                // Otherwise the picker opens with this view as its listener, so a choice arrives
                // in onLanguageChanged.
                if (!languages.isEmpty()) {
                    LanguageDialog languageDialog = new LanguageDialog(getActivity(), languages, this);

                    languageDialog.setCancelable(true);
                    languageDialog.show();

                } else {
                    Toast.makeText(getActivity(), getActivity().getString(StringIds.try_again), Toast.LENGTH_SHORT).show();
                    refreshDashboard(v.getContext());

                }
            } else if (v == llConfigureNotifications) {
                if (getActivity() != null) {
                    // With notifications off, the enable dialog is shown instead of the
                    // configuration screen; "extra_is_from_flow" is false when the screen is
                    // opened from the profile.
                    if (!NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
                        showNotificationDialog();
                    } else {
                        Bundle extras = new Bundle();
                        extras.putBoolean("extra_is_from_flow", false);
                        AppContentActivity.startScreen(getActivity(), AppContentActivity.ScreenType.NOTIFICATION_CONFIGURATION, extras);
                    }


                }
            } else if (v == ivProfileImage || v == tvProfileDesignation || v == tvProfileName || v == titleContainer) {

                if (userData != null) {
                    Bundle extras = new Bundle();
                    extras.putInt("extra_user_id", userData.getId());
                    extras.putBoolean("EXTRA_IS_SHOW_MESSAGE_BUTTON", false);
                    AppContentActivity.startScreen(getActivity(), AppContentActivity.ScreenType.USER_DETAILS, extras);
                }
            } else if (v == llAboutApp) {

                AppContentActivity.startScreen(getActivity(), AppContentActivity.ScreenType.ABOUT_SCREEN, new Bundle());


            } else if (v == llTermsOfService) {

                AppContentActivity.startScreen(getActivity(), AppContentActivity.ScreenType.TERMS_OF_SERVICE, new Bundle());


            } else if (v == referLayout) {
                AppContentActivity.startScreen(getActivity(), AppContentActivity.ScreenType.REFER_APP, new Bundle());
            } else if (v == rlLogout) {

                this.showLogoutDialog();
            } else if (v == llChangePassword) {


                ChangePasswordActivity.start(getActivity());

            } else if (v == rlAdminOption) {
                AdminManageActivity.start(getActivity());


            }else if (v == llHubRewards) {

                Bundle extras = new Bundle();
                extras.putString("extra_label", llHubRewards.getTitleText());


                AppContentActivity.startScreen(getActivity(), AppContentActivity.ScreenType.REWARD_LIST, extras);

            }else if (v == llTangoRewards) {


                if (!TextUtils.isEmpty(userData.getTangoLink())) {

                    Bundle extras = new Bundle();
                    extras.putString("extra_url", userData.getTangoLink());
                    AppContentActivity.startScreen(getActivity(), AppContentActivity.ScreenType.TANGO_REWARD, extras);
                }
            }else if (v == tvHwEarnPt) {


                EarnPointsDetail.startDetail(getActivity());

            } else if (v == llMyLeaderboard) {

                LeaderboardListActivity.start(getActivity());

            } else if (v == llMyTeam) {

                Bundle extras = new Bundle();
                extras.putString("extra_label", context.getString(StringIds.your_chart));
                // The team screen takes the stored current user id rather than userData, so it
                // does not depend on a bind having happened.
                extras.putInt("extra_user_id", HubPrefs.getCurrentUserId());

                AppContentActivity.startScreen(getActivity(), AppContentActivity.ScreenType.MY_TEAM, extras);

            } else if (v == llMyBookmarks) {


                Bundle extras = new Bundle();
                extras.putString("extra_user_name", userData.getFirstName());
                extras.putString("extra_label", llMyBookmarks.getTitleText());
                extras.putInt("extra_user_id", userData.getId());
                AppContentActivity.startScreen(getActivity(), AppContentActivity.ScreenType.MY_BOOKMARKS, extras);
            }


            // The language row is left out because its branch closes the drawer itself only when
            // the list is empty, and onLanguageChanged closes it after a pick.
            if (v != llLanguages) {
                refreshDashboard(v.getContext());
            }

        } catch (Exception e) {
            Utilities.Log(e);
        }


    }



    private void applyChangePassword(AppHub dynamicHub) {
        this.setChangePassword(dynamicHub);
    }

    private void applyReferral(AppHub dynamicHub) {
        this.setAppReferral(dynamicHub);
    }


    /**
     * Both refer rows show only when the hub is present, referral is enabled and the localized
     * title is not empty; every other case hides them. Exceptions, such as views missing because
     * bindViews skipped, are logged.
     */
    private void setAppReferral(AppHub dynamicHub) {
        try {
            if (dynamicHub != null) {
                if (dynamicHub.isAppReferralEnabled()) {
                    String referAndEarnTitle = getActivity().getString(StringIds.refer_and_earn);
                    if (!TextUtils.isEmpty(referAndEarnTitle)) {
                        referLayout.setVisibility(View.VISIBLE);
                        llReferAndEarn.setVisibility(View.VISIBLE);
                        llReferAndEarn.setTitle(referAndEarnTitle);
                    } else {
                        referLayout.setVisibility(View.GONE);
                        llReferAndEarn.setVisibility(View.GONE);
                    }

                } else {
                    referLayout.setVisibility(View.GONE);
                    llReferAndEarn.setVisibility(View.GONE);
                }
            } else {
                referLayout.setVisibility(View.GONE);
                llReferAndEarn.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    private void setChangePassword(AppHub dynamicHub) {
        try {
            if (dynamicHub != null) {
                // Only signup type values 0, 1 and 4 show the change-password row; every other
                // value hides it, and so does a null hub.
                if (dynamicHub.getSignupType() == 0 || dynamicHub.getSignupType() == 1 || dynamicHub.getSignupType() == 4) {
                    llChangePassword.setVisibility(View.VISIBLE);
                } else {
                    llChangePassword.setVisibility(View.GONE);

                }
            } else {
                llChangePassword.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Paired with onAttachedToWindow: the receiver is dropped while the view is off screen.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bm != null) {
            bm.unregisterReceiver(editReceiver);
        }
    }

    /**
     * Fires for visibility changes of this view or its ancestors. Only a change to VISIBLE makes
     * isHide false, which triggers a reload in applyVisibility.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        applyVisibility(visibility != View.VISIBLE);
    }

    /**
     * Applies a user to the panel. It sets the notification row, may switch the app language and
     * restart the dashboard, records the first bind, and then sets rows, points, labels and header
     * text from the user's permissions and the stored app options. isRefresh false is what clears
     * the "is_initial_start" flag.
     */
    public final void bindUser(final UserData user, boolean isRefresh) throws Exception {

        try {

            // Notification state is read on every bind, so the row follows system settings changed
            // since the last bind.
            boolean isEnable = NotificationManagerCompat.from(getActivity()).areNotificationsEnabled();
            if (!isEnable) {
                llConfigureNotifications.setTitle(this.getResources().getString(StringIds.enable_notification));
                llConfigureNotifications.setErrorMessage(this.getResources().getString(StringIds.enable_notification_settings_msg));

            } else {
                llConfigureNotifications.setTitle(this.getResources().getString(StringIds.configure_notification));
                llConfigureNotifications.setErrorMessage(null);

            }


            // Switch the app to the user's language and restart the dashboard when it differs from the current one
            if (!TextUtils.isEmpty(HubPrefs.currentLanguage) && !user.getLangCode().equalsIgnoreCase(HubPrefs.currentLanguage) && HubPrefs.readBooleanPref(context, "is_initial_start")) {

                HubPrefs.saveLocale(getActivity(), user.getLangCode());
                HubPrefs.currentLanguage = user.getLangCode();
                LocaleHolder.language = HubPrefs.currentLanguage;
                final Locale locale = new Locale(HubPrefs.currentLanguage);
                Locale.setDefault(locale);
                final Configuration config = new Configuration();
                config.locale = locale;
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                UiHelper.openDashboard(getActivity(), true);
                Toast.makeText(context, this.getContext().getString(StringIds.configuring_language), Toast.LENGTH_SHORT).show();
                getActivity().finish();

            }

            // After the first non-refresh bind the flag is false, so later binds no longer trigger
            // this language switch until something sets the flag again.
            if (!isRefresh) {
                HubPrefs.saveBooleanPref(context, "is_initial_start", false);
            }


            if (user != null) {

                this.userData = user;

                try {


                    // App options are stored as JSON under "app_dynamic_options" and parsed with
                    // Gson. An empty or missing value, or a null parse, hides both the posts and
                    // the recognitions rows.
                    String dynamicStr = HubPrefs.readStringPref(getActivity(), "app_dynamic_options");
                    if (!TextUtils.isEmpty(dynamicStr)) {
                        AppPermissions permission = new Gson().fromJson(dynamicStr, AppPermissions.class);
                        if (permission != null) {


                            // The posts row needs the social or the content module to be enabled,
                            // plus the matching show-in-profile permission; either pairing is
                            // enough.
                            if (AppHelper.isSocialModuleEnabled(getActivity()) || AppHelper.isContentModuleEnabled(getActivity())) {
                                if ((permission.getSocialPostPermissions() != null && permission.getSocialPostPermissions().getShowUsersSocialPostInProfile()) || (permission.getContentNewsPermissions() != null && permission.getContentNewsPermissions().getShowUsersContentPostInProfile()))
                                    llYourPosts.setVisibility(View.VISIBLE);
                                else
                                    llYourPosts.setVisibility(View.GONE);


                            } else {
                                llYourPosts.setVisibility(View.GONE);
                            }


                            if (AppHelper.isRecognitionModuleEnabled(getActivity())) {
                                if (permission.getContentRecognitionPermissions() != null && permission.getContentRecognitionPermissions().getShowUsersRecognitionInProfile()) {
                                    llYourRecognitions.setVisibility(View.VISIBLE);
                                } else {
                                    llYourRecognitions.setVisibility(View.GONE);
                                }

                            } else {
                                llYourRecognitions.setVisibility(View.GONE);
                            }

                        } else {

                            llYourRecognitions.setVisibility(View.GONE);
                            llYourPosts.setVisibility(View.GONE);

                        }
                    } else {

                        llYourRecognitions.setVisibility(View.GONE);
                        llYourPosts.setVisibility(View.GONE);
                    }


                    // Four cases from two flags. Show points with currency conversion fills the
                    // points and the currency text. Show points without conversion shows the
                    // points panel and logout row and sets the title. No points with conversion
                    // hides the panel. No points and no conversion, or null permissions, changes
                    // nothing.
                    if (user.getPermissions() != null && user.getPermissions().getShowPointOnUserProfile() && user.getPermissions().getShowPointCurrencyConversionBasedOnTango()) {

                        tvPoints.setText(String.valueOf(user.getPointsBalance()));
                        tvCurrency.setText(user.getCurrencyValue());
                    } else if (user.getPermissions() != null && user.getPermissions().getShowPointOnUserProfile() && !user.getPermissions().getShowPointCurrencyConversionBasedOnTango()) {
                        rlParentPoint.setVisibility(VISIBLE);
                        rlLogout.setVisibility(VISIBLE);
                        tvPointsTitle.setText(getActivity().getString(StringIds.points));
                        tvPoints.setText(String.valueOf(user.getPointsBalance()));


                    } else if (user.getPermissions() != null && !user.getPermissions().getShowPointOnUserProfile() && user.getPermissions().getShowPointCurrencyConversionBasedOnTango()) {
                        rlParentPoint.setVisibility(GONE);
                    }


                    if (AppHelper.isRewardsModuleEnabled(getActivity())) {
                        if (user.getPermissions() != null && user.getPermissions().getDisplayClaimRewardsOnUserProfile()) {

                            llClaimedRewards.setVisibility(View.VISIBLE);
                        } else {
                            llClaimedRewards.setVisibility(View.GONE);
                        }

                    } else
                        llClaimedRewards.setVisibility(View.GONE);

                    // The hub and tango rows are only updated when the rewards module is on and
                    // permissions exist; otherwise they keep their current visibility.
                    if (AppHelper.isRewardsModuleEnabled(getActivity()) && user.getPermissions() != null) {
                        if (user.getPermissions().getShowHubEngageRewardsCatalog()) {

                            llHubRewards.setVisibility(View.VISIBLE);
                        } else
                            llHubRewards.setVisibility(View.GONE);

                        if (user.getPermissions().getShowTangoCardsCatalog()) {

                            llTangoRewards.setVisibility(View.VISIBLE);
                        } else
                            llTangoRewards.setVisibility(View.GONE);
                    }


                    if (user.getPermissions().getShowUserLeaderboards()) {

                        llMyLeaderboard.setVisibility(View.VISIBLE);
                    } else
                        llMyLeaderboard.setVisibility(View.GONE);

                    // The style labels can rename the two reward rows. The guard looks at the
                    // first label-language entry only, and the loop then scans all entries.
                    appStyle = AppHelper.getDynamicStyle(getActivity());

                    if (appStyle != null && appStyle.getAppUILabelLangs() != null && appStyle.getAppUILabelLangs().size() > 0
                            && appStyle.getAppUILabelLangs().get(0).getRewardLabel() != null) {
                        String languageCode = RequestHeaders.getLanguage();
                        AppStyleRewardLabel rewardLabel = null;

                        // Later matches overwrite earlier ones, so the last entry whose code
                        // equals the request language wins. For example, with entries [en, fr] and
                        // language "fr", the fr label is used.
                        for (int i = 0; i < appStyle.getAppUILabelLangs().size(); i++) {

                            if (appStyle.getAppUILabelLangs().get(i) != null && !TextUtils.isEmpty(appStyle.getAppUILabelLangs().get(i).getLangCode())) {
                                if (languageCode.equalsIgnoreCase(appStyle.getAppUILabelLangs().get(i).getLangCode())) {
                                    rewardLabel = appStyle.getAppUILabelLangs().get(i).getRewardLabel();
                                }
                            }
                        }
                        String hubengageReward = null;

                        // A title is replaced only by a non-empty label, so the row otherwise
                        // keeps the title it already has.
                        if (rewardLabel != null && !TextUtils.isEmpty(rewardLabel.getAppRewards())) {
                            hubengageReward = rewardLabel.getAppRewards();
                            llHubRewards.setTitle(hubengageReward);
                        }

                        String tangoCatelog = null;

                        if (rewardLabel != null && !TextUtils.isEmpty(rewardLabel.getTangoCardsCatalog())) {
                            tangoCatelog = rewardLabel.getTangoCardsCatalog();
                            llTangoRewards.setTitle(tangoCatelog);
                        }

                    }

                } catch (Exception e) {
                    Utilities.Log(e);
                }


                this.tvProfileName.setText(Utilities.getUserName(user.getPreferredName(), user.getFirstName(), user.getLastName()));

                // The content description joins the localized prefix with the first and last name
                // only, while the visible name above also takes the preferred name.
                this.ivProfileImage.setContentDescription(getActivity().getString(StringIds.image_for) + Utilities.getUserName(user.getFirstName(), user.getLastName()));


                if (!TextUtils.isEmpty(user.getFallbackIdentifier())) {
                    this.ivProfileImage.setUserProfileWithTheme(Utilities.getName(user.getFirstName(), user.getLastName()), user.getFallbackIdentifier());
                } else {
                    this.ivProfileImage.setUserProfileWithTheme(Utilities.getName(user.getFirstName(), user.getLastName()), "");
                }

                if (!TextUtils.isEmpty(user.getTitle())) {
                    tvProfileDesignation.setVisibility(View.VISIBLE);
                    this.tvProfileDesignation.setText(user.getTitle());
                } else {
                    tvProfileDesignation.setVisibility(View.GONE);
                }


                if (getActivity() != null) {

                    if (AppHelper.isRewardsModuleEnabled(getActivity())) {
                        if (user.getPermissions() != null && user.getPermissions().getDisplayClaimRewardsOnUserProfile()) {

                            llClaimedRewards.setVisibility(View.VISIBLE);
                        } else {
                            llClaimedRewards.setVisibility(View.GONE);
                        }
                    } else {
                        llClaimedRewards.setVisibility(View.GONE);
                    }

                    // The "My Profile" section is hidden when its three rows are all hidden. This
                    // check has to run after each of those rows has been set.
                    if (llYourPosts.getVisibility() == View.GONE && llYourRecognitions.getVisibility() == View.GONE && llClaimedRewards.getVisibility() == View.GONE) {
                        llMyProfile.setVisibility(View.GONE);
                    } else {
                        llMyProfile.setVisibility(View.VISIBLE);
                    }
                }

                // The admin row starts hidden in bindViews and appears only for admin users.
                if (user.isAdmin()) {
                    rlAdminOption.setVisibility(VISIBLE);
                } else {
                    rlAdminOption.setVisibility(GONE);
                }


            } else {
                // With no user, the reward, points, recognition and posts parts are hidden.
                this.llClaimedRewards.setVisibility(GONE);
                this.llHubRewards.setVisibility(GONE);
                this.llTangoRewards.setVisibility(GONE);
                this.rlParentPoint.setVisibility(GONE);
                this.llYourRecognitions.setVisibility(GONE);
                this.llYourPosts.setVisibility(GONE);
            }
        } catch (Exception e) {

            Utilities.Log(e);
        }
    }


    /**
     * Colours the header from the toolbar style: the background colour goes to the title container
     * and the designation, and the foreground colour goes to the name, the options icon and the
     * designation text. The null checks let it run even when bindViews left the fields unset.
     */
    public void applyThemeColors() {

        try {


            if (llTitleContainer != null) {
                llTitleContainer.setBackgroundColor(ToolbarStyleHelper.getToolbarBackgroundColor(context));
            }

            if (tvProfileDesignation != null) {
                tvProfileDesignation.setBackgroundColor(ToolbarStyleHelper.getToolbarBackgroundColor(context));
            }

            if (tvProfileName != null) {
                tvProfileName.setTextColor(ToolbarStyleHelper.getToolbarForegroundColor(context));
            }

            if (ivOptionsRightIcon != null) {
                ivOptionsRightIcon.setColorFilter(ToolbarStyleHelper.getToolbarForegroundColor(context));
            }

            if (tvProfileDesignation != null) {
                tvProfileDesignation.setTextColor(ToolbarStyleHelper.getToolbarForegroundColor(context));
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }


    }

    /**
     * Shows the version string resource followed by versionName and versionCode; for example,
     * versionName "2.3" and code 45 give the suffix "2.3-(45)". The package info is looked up
     * twice, once for each value.
     */
    public final void showVersion() {

        try {

            if (getActivity() != null) {
                tvVersionName.setText(getActivity().getString(StringIds.version) + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName +
                        "-(" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode + ")");

            }
        } catch (PackageManager.NameNotFoundException e) {
            Utilities.Log(e);
        }

    }

    /**
     * Tints the loader with the toolbar background colour. If that colour equals the light grey
     * default, it falls back to the foreground colour. A result of -1, which is opaque white,
     * leaves the frames untinted.
     */
    public final void applyLoaderTint() {
        int currentColor = ToolbarStyleHelper.getToolbarBackgroundColor(getContext());

        int defaultColor = Color.parseColor("#E5E9EC"); // default color

        if (currentColor == defaultColor) {
            currentColor = ToolbarStyleHelper.getToolbarForegroundColor(getContext());
        }

        if (currentColor != -1) {
            // Frames 0 to 4 are tinted one by one, so the loading animation must have at least
            // five frames or getFrame throws.
            loading.getFrame(0).setColorFilter(currentColor, PorterDuff.Mode.SRC_IN);
            loading.getFrame(1).setColorFilter(currentColor, PorterDuff.Mode.SRC_IN);
            loading.getFrame(2).setColorFilter(currentColor, PorterDuff.Mode.SRC_IN);
            loading.getFrame(3).setColorFilter(currentColor, PorterDuff.Mode.SRC_IN);
            loading.getFrame(4).setColorFilter(currentColor, PorterDuff.Mode.SRC_IN);
        }
    }


    /**
     * Asks the user to enable notifications. Continue opens the app's system settings when the
     * host is a BaseActivity, and both buttons dismiss the dialog.
     */
    public final void showNotificationDialog() {


        final AlertDialog notificationDialog = new AlertDialog.Builder(getActivity()).create();
        notificationDialog.setTitle(StringIds.enable_notification);
        notificationDialog.setMessage(getActivity().getString(StringIds.enable_notification_message));
        notificationDialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity().getString(StringIds.str_continue), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (getDashboardActivity(ProfileView.this) instanceof BaseActivity) {
                    openAppSettings();
                }

                dialog.dismiss();
            }
        });

        notificationDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getActivity()
                .getString(StringIds.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        notificationDialog.show();

    }

    /**
     * Handles a pick from the language dialog. It marks the picked entry as default straight away,
     * asks the view model to update the profile language and closes the drawer; the result comes
     * back through the profile and error observers.
     */
    @Override
    public void onLanguageChanged(Language language, int position) {

        try {
            // This check is case-sensitive, unlike the marking below, so picking "EN" while "en"
            // is current still sends an update.
            if (language.getCode().equals(HubPrefs.currentLanguage)) {
                return;
            }
            if (languages != null && !languages.isEmpty()) {
                for (Language listedLanguage : languages) {

                    if (listedLanguage.getCode().equalsIgnoreCase(language.getCode())) {
                        listedLanguage.setDefault(true);
                    } else {
                        listedLanguage.setDefault(false);
                    }
                }
            }

            profileModel.updateProfile(language.getCode());
            this.refreshDashboard(getActivity());

        } catch (Exception e) {
            Utilities.Log(e);
        }

    }


    /**
     * Only closes the drawer of a DashboardActivity; any other context is left alone.
     */
    public void refreshDashboard(Context c) {

        if (c instanceof DashboardActivity) {
            ((DashboardActivity) c).closeDrawer();
        }
    }


    /**
     * Opens recognitions filtered to the bound user's id, labelled with the localized recognition
     * title.
     */
    public final void openRecognitions() {

        try {
            Bundle extras = new Bundle();
            extras.putInt("extra_content_filter_userid", userData.getId());
            extras.putString("extra_label", getResources().getString(StringIds.your_recognition));

            AppContentActivity.startScreen(getActivity(), AppContentActivity.ScreenType.USER_RECOGNITIONS, extras);
        } catch (Resources.NotFoundException e) {
            Utilities.Log(e);
        }
    }


    /**
     * Does nothing unless both the activity and the inflated view are present. In that case every
     * view field stays null, and the observers set up later in init throw into init's catch. The
     * edit receiver is registered here; it is unregistered in onDetachedFromWindow and registered
     * again in onAttachedToWindow.
     */
    public void bindViews(View view) {
        if (getActivity() != null && view != null) {

            bm = LocalBroadcastManager.getInstance(getActivity());
            // This first registration happens in init; the attach and detach callbacks manage it
            // afterwards.
            bm.registerReceiver(editReceiver, new IntentFilter("extra_user_edit_action"));

            llTitleContainer = view.findViewById(ViewIds.ll_title_container);
            // Both fields point at the same view: one receives the theme background and the other
            // the click listener.
            titleContainer = view.findViewById(ViewIds.ll_title_container);
            rlParentPoint = view.findViewById(ViewIds.rlParentPoint);
            CardView cvPointBalance = view.findViewById(ViewIds.cvPointBalance);
            // The list exists only after this point, so observers that run without a successful
            // bindViews see null languages.
            languages = new ArrayList<>();
            llMyProfile = view.findViewById(ViewIds.llMyProfile);
            ivOptionsRightIcon = view.findViewById(ViewIds.ivOptionsRightIcon);
            llProfileLoader = view.findViewById(ViewIds.llProfileLoader);
            tvProfileName = view.findViewById(ViewIds.tvProfileName);
            tvProfileDesignation = view.findViewById(ViewIds.tvProfileDesignation);
            ivProfileImage = view.findViewById(ViewIds.ivProfileImage);
            ivProfileImage.setOnClickListener(new ThrottledClickListener(this));
            tvProfileName.setOnClickListener(new ThrottledClickListener(this));
            tvProfileDesignation.setOnClickListener(new ThrottledClickListener(this));
            tvPoints = view.findViewById(ViewIds.tvPointsBalanceValue);
            tvHwEarnPt = view.findViewById(ViewIds.tvHwEarnPt);
            tvCurrency = view.findViewById(ViewIds.tvPtUSD);
            tvPointsTitle = view.findViewById(ViewIds.tvPointsBalanceTitle);
            CustomProfileOptionsView llEarnedBadges = view.findViewById(ViewIds.llEarnedBadges);
            // The earned-badges and help rows are always hidden here, even though they still get
            // click listeners below.
            llEarnedBadges.setVisibility(View.GONE);
            llYourPosts = view.findViewById(ViewIds.llYourPosts);
            llClaimedRewards = view.findViewById(ViewIds.llClaimedRewards);
            llYourRecognitions = view.findViewById(ViewIds.llYourRecognitions);
            llHubRewards = view.findViewById(ViewIds.llHubRewards);
            llTangoRewards = view.findViewById(ViewIds.llTangoRewards);
            llMyLeaderboard = view.findViewById(ViewIds.llMyLeaderboard);
            llMyTeam = view.findViewById(ViewIds.llMyTeam);
            LinearLayout llPointsPArent = view.findViewById(ViewIds.llPointsPArent);
            rlLogout = view.findViewById(ViewIds.rlLogout);
            llLanguages = view.findViewById(ViewIds.llLanguages);
            llConfigureNotifications = view.findViewById(ViewIds.llConfigureNotifications);
            llChangePassword = view.findViewById(ViewIds.llChangePassword);
            CustomProfileOptionsView llShowHelp = view.findViewById(ViewIds.llShowHelp);
            llShowHelp.setVisibility(View.GONE);
            tvVersionName = view.findViewById(ViewIds.tvVersion);
            llTermsOfService = view.findViewById(ViewIds.llTermsOfService);
            llAboutApp = view.findViewById(ViewIds.llAboutApp);
            llReferAndEarn = view.findViewById(ViewIds.llReferAndEarn);
            referLayout = view.findViewById(ViewIds.llRefer);
            rlAdminOption = view.findViewById(ViewIds.rlAdminOption);
            rlAdminOption.setVisibility(GONE);

            llMyBookmarks = view.findViewById(ViewIds.llMyBookmarks);


            ivLoading = view.findViewById(ViewIds.ivLoading);
            // The background is set from the loading animation resource and cast back, so that
            // resource must be an animation list, and the tint must come after the cast.
            ivLoading.setBackgroundResource(DrawableIds.loading_animation);
            loading = (AnimationDrawable) ivLoading.getBackground();
            applyLoaderTint();

            llEarnedBadges.setOnClickListener(new ThrottledClickListener(this));
            llYourPosts.setOnClickListener(new ThrottledClickListener(this));
            llClaimedRewards.setOnClickListener(new ThrottledClickListener(this));
            llYourRecognitions.setOnClickListener(new ThrottledClickListener(this));
            llHubRewards.setOnClickListener(new ThrottledClickListener(this));
            llTangoRewards.setOnClickListener(new ThrottledClickListener(this));
            tvHwEarnPt.setOnClickListener(new ThrottledClickListener(this));
            llMyLeaderboard.setOnClickListener(new ThrottledClickListener(this));
            llMyTeam.setOnClickListener(new ThrottledClickListener(this));
            llMyBookmarks.setOnClickListener(new ThrottledClickListener(this));
            rlLogout.setOnClickListener(new ThrottledClickListener(this));
            llLanguages.setOnClickListener(new ThrottledClickListener(this));
            llConfigureNotifications.setOnClickListener(new ThrottledClickListener(this));
            llChangePassword.setOnClickListener(new ThrottledClickListener(this));
            llShowHelp.setOnClickListener(new ThrottledClickListener(this));
            tvVersionName.setOnClickListener(new ThrottledClickListener(this));
            try{
               // Hides the terms row when the cached user's first name is "Demo", ignoring case. A
               // missing cached user leaves the row visible, and any exception is only printed.
               UserData userData =  HubPrefs.loadUserData(getActivity());
               if(userData != null){
                   if(userData.getFirstName().equalsIgnoreCase("Demo")){
                       llTermsOfService.setVisibility(GONE);
                   }
               }
            }catch (Exception e){
                e.printStackTrace();
            }


            llTermsOfService.setOnClickListener(new ThrottledClickListener(this));
            llAboutApp.setOnClickListener(new ThrottledClickListener(this));
            referLayout.setOnClickListener(new ThrottledClickListener(this));
            rlAdminOption.setOnClickListener(new ThrottledClickListener(this));

            titleContainer.setOnClickListener(new ThrottledClickListener(this));

            // Activity-scoped tracking model, used by the logout dialog to record the app-exit
            // event.
            sessionModel = ViewModelProviders.of(getActivity()).get(ActivityTrackingViewModel.class);


            // Sets the initial notification prompt before any user is bound; bindUser re-applies
            // this on every bind.
            boolean isEnable = NotificationManagerCompat.from(getActivity()).areNotificationsEnabled();
            if (!isEnable) {
                llConfigureNotifications.setTitle(this.getResources().getString(StringIds.enable_notification));
                llConfigureNotifications.setErrorMessage(this.getResources().getString(StringIds.enable_notification_settings_msg));

            }


        }
    }

    /**
     * Confirms logout. OK with a network connection calls the server logout, whose callbacks do
     * nothing, records an "app-exit" event and then logs out locally. OK without a connection only
     * shows a connection error. Both buttons dismiss the dialog.
     */
    public final void showLogoutDialog () {

        final AlertDialog logoutDialog = new AlertDialog.Builder(getActivity(), StyleIds.AlertDialogTheme).create();
        logoutDialog.setTitle(StringIds.logout);
        logoutDialog.setMessage(getActivity().getString(StringIds.logout_message));
        logoutDialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity().getString(StringIds.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (UiHelper.isNetworkConnected(getContext())) {


                        ServerLogout.logout(new ResultCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                        getSessionModel(ProfileView.this).trackAppEvent("", "app-exit");
                        // Local logout runs after the server call returns, whatever the server's
                        // outcome.
                        AppHelper.logout(getDashboardActivity(ProfileView.this));
                    } else {
                        Toast.makeText(getContext(), getContext().getResources().getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Utilities.Log(e);
                }


                dialog.dismiss();
            }
        });

        logoutDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getActivity()
                .getString(StringIds.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        logoutDialog.show();

    }


    /**
     * Second observer on the same user LiveData as observeUserRefresh. It binds with isRefresh
     * true, so it never clears the "is_initial_start" flag, then caches the user and re-marks the
     * current language.
     */
    public final void observeUserUpdates () {
        profileModel.getUserData().observe(getActivity(), new Observer<UserData>() {
            @Override
            public void onChanged(final UserData user) {
                if (user != null) {
                    try {
                        ProfileView.this.bindUser(user, true);
                        HubPrefs.saveUserData(getDashboardActivity(ProfileView.this), user);

                        if (languages != null && !languages.isEmpty()) {
                            for (final Language language : getLanguages(ProfileView.this)) {
                                String lang = language.getCode();


                                if (lang.equalsIgnoreCase(HubPrefs.currentLanguage)) {

                                    language.setDefault(true);
                                } else {
                                    language.setDefault(false);
                                }
                            }
                        }

                    } catch (Exception ex) {
                        Utilities.Log(ex);
                    }
                }
            }
        });
    }

    /**
     * Runs when the panel becomes visible: it re-tints the loader in case the theme changed,
     * reloads the profile for the stored user id and loads languages only when the view model
     * reports them as pending. A hide request does nothing.
     */
    public void applyVisibility ( boolean isHide){

        if (!isHide) {
            applyLoaderTint();
            profileModel.loadUserProfile(HubPrefs.loadUserId(getActivity()));
            if (profileModel.isLanguagesPending()) {
                profileModel.loadLanguages();
            }
        }
    }
}
