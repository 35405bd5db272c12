/*
 * Activity lifecycle hooks for the whole application that keep shared state in static HubPrefs
 * fields and decide when to show the greeting screen. Each activity creation refreshes the
 * timezone, may send it on through TimezoneUpdater, works out the app Locale and records version
 * info. On resume after the application was idle, a logged-in user gets at most one greeting per
 * time-of-day band, and a notification state check then runs only while HubPrefs.isSyncing is
 * false. On pause the idle timer starts and the current permission state is stored for the next
 * check to compare against.
 */
package app.greeting;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cybenex.app.HubengageGenericApplication;
import com.cybenex.app.activities.GreetingActivity;
import com.cybenex.base.HENetworkApp;
import com.cybenex.content.adminOption.timeZone;
import com.cybenex.util.CalendarHelper;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import app.date.ToolbarStyleHelper;

import app.notification2.NotificationRegistrar;
import app.notification2.TimezoneUpdater;

import app.prefs.HubPrefs;

import app.resources4.AppHelper;

import androidx.core.app.NotificationManagerCompat;

/**
 * Handle Greeting Screen
 */
public class GreetingLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {


    /**
     * Counted in onActivityStopped and onActivityStarted; read only for the visibility log in
     * onActivityCreated.
     */
    public int stoppedActivities;
    public int startedActivities;
    /**
     * Refreshed from the device calendar in onActivityCreated and greetByTimeOfDay, and copied
     * into HubPrefs.timeZoneId.
     */
    public TimeZone timeZone;
    public String timeZoneId;

    public GreetingLifecycleCallbacks() {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Shared counter of created activities; onActivityDestroyed lowers it but never below
        // zero.
        HENetworkApp.appCounter++;
        Calendar cal = Calendar.getInstance();
        timeZone = cal.getTimeZone();
        timeZoneId = timeZone.getID();
        // The current timezone id is kept in HubPrefs.timeZoneId, and the timezone update below reads
        // it from there.
        HubPrefs.timeZoneId = timeZoneId;
        String locale = HubPrefs.getLocale(activity);
        // The changed flag is cleared unless the stored value from HubPrefs.getLocale equals the
        // current zone id; while the flag is false for a logged-in user, the timezone is sent
        // through TimezoneUpdater.
        if (TextUtils.isEmpty(locale) || !TextUtils.isEmpty(locale) && !locale.equals(timeZoneId)) {
            HubPrefs.saveBooleanPref(activity, "is_timezone_changed", false);
        }
        if (!HubPrefs.readBooleanPref(activity, "is_timezone_changed") && HubPrefs.isUserLoggedIn) {
            // This local shadows the timeZone field, so the field keeps the Calendar's zone.
            timeZone timeZone = new timeZone();
            timeZone.setTimeZone(HubPrefs.timeZoneId);
            TimezoneUpdater.updateTimezone(activity.getApplicationContext(), timeZone);
        }

        try {
            String localeSelected = HubPrefs.getLocale(activity);
            Locale appLocale = Locale.getDefault();
            if (!TextUtils.isEmpty(localeSelected)) {
                // Both 'zh-CN' and plain 'zh' become zh_CN, and 'zh-TW' becomes zh_TW; any other
                // tag, e.g. 'fr', is used whole as the language, and an empty selection keeps the
                // device default.
                if (localeSelected.equalsIgnoreCase("zh-CN") || localeSelected.equalsIgnoreCase("zh")) {
                    appLocale = new Locale("zh", "CN");
                } else if (localeSelected.equalsIgnoreCase("zh-TW")) {
                    appLocale = new Locale("zh", "TW");
                } else {
                    appLocale = new Locale(localeSelected);
                }
            }
            HubPrefs.locale = appLocale;
        }catch (Exception e){
            // If this fails, HubPrefs.locale keeps its previous value.
            Utilities.Log(e);
        }

        ToolbarStyleHelper.initDeviceId(activity);
        // More starts than stops means some activity is still visible.
        Utilities.w("test", "application is visible: " + (startedActivities > stoppedActivities));
        recordAppInfo(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        HubengageGenericApplication application = (HubengageGenericApplication) activity.getApplication();
        // A greeting follows only an idle period and needs isGreetingExpired to pass; the first
        // resume after startup clears isStartup instead, so later resumes can greet.
        if (application.isIdle && HubPrefs.isUserLoggedIn && !HubPrefs.isStartup) {
            if (isGreetingExpired(activity))
                greetByTimeOfDay(activity);
        } else if (HubPrefs.isStartup) {
            HubPrefs.isStartup = false;
        }
        application.stopIdleTimer();
        // isSyncing is set before the work below and is never cleared in this class, so later
        // resumes skip that work until other code resets it.
        if (HubPrefs.isSyncing) {
            return;
        }
        HubPrefs.isSyncing = true;
        if (HubPrefs.isUserLoggedIn) {
            if (HubPrefs.isTrialMode) {
                HubPrefs.isTrialMode = false;
            }
            checkNotificationState(activity);
        } else
            AppHelper.scheduleUpdaterCheck(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        HubengageGenericApplication application = (HubengageGenericApplication) activity.getApplication();
        application.startIdleTimer(activity);
        updateThemeState(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stoppedActivities++;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (HENetworkApp.appCounter > 0)
            HENetworkApp.appCounter--;
    }

    /**
     * getPackageInfo can throw when the package is not found; fields set before the failure keep
     * their new values.
     */
    public static void recordAppInfo(Activity activity) {
        try {
            HubPrefs.deviceIdOverride = HubPrefs.getOpenSession(activity);
            HubPrefs.appVersionName = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0).versionName;
            HubPrefs.appVersionCode = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void checkNotificationState(final Activity activity) {
        // Runs only for a logged-in user whose app-open check passes and whose open flag is not
        // yet set.
        if (HubPrefs.isUserLoggedIn && HubPrefs.isAppOpen(activity) && !HubPrefs.isAppOpenFlag(activity)) {
            final int state;
            if (UiHelper.isPermissionGranted(activity))
                state = UiHelper.firstMode;
            else
                state = UiHelper.secondMode;
            // Compares the permission state with the one updateThemeState saved on the last pause:
            // newly granted registers the token, newly denied unregisters. When nothing changed, a
            // failed registration or unregistration is retried once the system notification
            // setting matches it.
            if (HubPrefs.getNotificationEnabled(activity) != state && state == UiHelper.firstMode) {
                NotificationRegistrar.registerToken(activity);
            } else if (HubPrefs.getNotificationEnabled(activity) != state && state == UiHelper.secondMode) {
                registerNotifications(activity);
            } else if (HubPrefs.readBooleanPref(activity, "app_notification_registration_failed")) {
                if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                    NotificationRegistrar.registerToken(activity);
                }
            } else if (HubPrefs.readBooleanPref(activity, "app_notification_unregistration_failed")) {
                if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                    registerNotifications(activity);
                }
            }
        }
        if (HubPrefs.isUserLoggedIn && HubPrefs.isAppOpen(activity)) {
            HubPrefs.isAppOpenFlag(activity);
        }
    }

    public final void registerNotifications(Context context) {
        // Despite its name, this method sends an unregister request, with null as the third
        // argument.
        NotificationRegistrar.unregister(context, NotificationRegistrar.buildUnregisterRequest(), null);
    }

    public final void greetByTimeOfDay(Activity activity) {
        CalendarHelper.resetGreetingsIfNewDay(activity);

        Calendar cal = Calendar.getInstance();
        timeZone = cal.getTimeZone();
        timeZoneId = timeZone.getID();
        HubPrefs.timeZoneId = timeZoneId;
        // Bands use the 24-hour clock: 5–11 morning, 12–16 afternoon, 17–18 evening, and 19–4
        // falls to the hello branch; e.g. 18:30 gives hour 18, evening. Each band's flag is saved
        // after the greeting is shown, so a band greets only once while its flag stays set.
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        if (currentHour >= 5 && currentHour < 12) {
            if (!HubPrefs.readBooleanPref(activity, "greetings_good_morning")) {
                showGreeting(activity, true);
                HubPrefs.saveBooleanPref(activity, "greetings_good_morning", true);
            }
        } else if (currentHour >= 12 && currentHour < 17) {
            if (!HubPrefs.readBooleanPref(activity, "greetings_good_afternoon")) {
                showGreeting(activity, true);
                HubPrefs.saveBooleanPref(activity, "greetings_good_afternoon", true);
            }
        } else if (currentHour >= 17 && currentHour < 19) {
            if (!HubPrefs.readBooleanPref(activity, "greetings_good_evening")) {
                showGreeting(activity, true);
                HubPrefs.saveBooleanPref(activity, "greetings_good_evening", true);
            }
        } else {
            if (!HubPrefs.readBooleanPref(activity, "greetings_hello")) {
                showGreeting(activity, true);
                HubPrefs.saveBooleanPref(activity, "greetings_hello", true);
            }
        }
    }

    public final boolean isGreetingExpired(Activity activity) {
        // The stored time is compared in seconds, and the absolute difference also counts a clock
        // set back as elapsed time; 121 s gives true, 120 s gives false.
        long currentSec = System.currentTimeMillis() / 1000;
        long greetScreenTime = HubPrefs.getGreetingsScreenTime(activity);
        long timeDiffSec = Math.abs(currentSec - greetScreenTime);
        return timeDiffSec > 120;
    }

    public final void updateThemeState(Activity activity) {
        // Saved on each pause for a logged-in user outside trial mode; checkNotificationState
        // compares against this value on the next resume.
        if (HubPrefs.isUserLoggedIn && !HubPrefs.isTrialMode) {
            final int state;
            if (UiHelper.isPermissionGranted(activity))
                state = UiHelper.firstMode;
            else
                state = UiHelper.secondMode;
            HubPrefs.setNotificationEnabled(activity, state);
        }
    }

    public final void showGreeting(Activity activity, boolean showGreeting) {
        Intent intent = new Intent(activity, GreetingActivity.class);
        // greetByTimeOfDay always passes true for this extra.
        intent.putExtra("extra_show_greeting_text", showGreeting);
        activity.startActivity(intent);
    }

}
