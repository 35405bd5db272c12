/*
 * Sets up process-wide state when the application starts. It installs MultiDex, stores the
 * application context in a static field, and registers the greeting activity callbacks and a
 * process lifecycle observer. It installs a 10 MiB HTTP response cache by reflection and sets the
 * default image picker config. Later callbacks keep the locale pinned to HubPrefs.currentLanguage,
 * flush the HTTP cache and session on terminate, and mark the app as backgrounded when the UI is
 * hidden. A separate two-second idle timer sets isIdle, and stopIdleTimer clears it.
 */
package com.cybenex.app;

import android.content.Context;
import android.content.res.Configuration;
import android.net.http.HttpResponseCache;
import android.os.Build;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.cybenex.base.HENetworkApp;
import com.cybenex.base.LifeCycleObserver;
import com.cybenex.util.Utilities;

import app.greeting.GreetingLifecycleCallbacks;
import imagepicker.PickerConfig;
import imagepicker.PickerFactory;
import media.picker.PickerImageLoader;
import app.prefs.HubPrefs;
import app.resources4.AppHelper;

import java.io.File;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class HubengageGenericApplication extends HENetworkApp {

    /**
     * idleTimer and idleTask are replaced together by startIdleTimer. isIdle is set on the timer's
     * background thread and cleared by stopIdleTimer.
     */
    public Timer idleTimer;
    public TimerTask idleTask;
    public boolean isIdle;

    public GreetingLifecycleCallbacks lifecycleCallbacks;
    /**
     * Set in onCreate, so it is null until the application has been created.
     */
    public static Context appContext;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Cancels and purges any earlier timer before making a new one, so at most one idle countdown
     * is pending. After 2000 ms the task sets isIdle to true.
     */
    public void startIdleTimer(Context appContext) {
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer.purge();
        }
        idleTimer = new Timer();
        idleTask = new TimerTask() {
            @Override
            public void run() {
                if (!isIdle) {
                    isIdle = true;
                }
            }
        };
        idleTimer.schedule(idleTask, 2000);
    }

    /**
     * A cancelled Timer cannot schedule again, which is why startIdleTimer always builds a fresh
     * one. Resetting isIdle here ends any idle state already reached.
     */
    public void stopIdleTimer() {
        if (idleTask != null) {
            idleTask.cancel();
        }
        if (idleTimer != null) {
            idleTimer.cancel();
        }
        isIdle = false;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (config.locale != null) {
            Locale locale = new Locale(HubPrefs.currentLanguage);
            Locale.setDefault(locale);
            Configuration configuration = new Configuration();
            configuration.locale = locale;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);

        appContext = getApplicationContext();

        lifecycleCallbacks = new GreetingLifecycleCallbacks();
        // Activity lifecycle callback registration is guarded by API level and is skipped on
        // releases older than Ice Cream Sandwich.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }

        // observe the process lifecycle with this application instance
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifeCycleObserver(this));

        // Clears the cached config on every process start, before anything below reads resources.
        AppHelper.clearCachedConfig(appContext);
        getResources();

        // install the android.net.http.HttpResponseCache through reflection
        File httpCacheDir = new File(getCacheDir(), "http");
        try {
            // 10 * 1024 * 1024 = 10,485,760 bytes, stored under the "http" folder of the cache
            // directory.
            long httpCacheSize = 10 * 1024 * 1024; // 10 MiB

            // Calling install through reflection turns a missing class or method into a caught
            // exception, which is only logged, so startup continues without the cache.
            Class.forName("android.net.http.HttpResponseCache")
                    .getMethod("install", File.class, long.class)
                    .invoke(null, httpCacheDir, httpCacheSize);
        } catch (Exception httpResponseCacheNotAvailable) {
            Utilities.logWarning("httpResponseCacheNotAvailable", "android.net" +
                    ".http.HttpResponseCache not available, probably because we're running on a pre-ICS version of Android. " +
                    "Using com.integralblue.httpresponsecache.HttpHttpResponseCache.");
        }

        // configure the image picker
        PickerConfig pickerConfig = PickerConfig.builder(this)
                .imageLoader(new PickerImageLoader())
                .locale(Locale.getDefault())
                .build();
        // The picker's locale is taken once, at creation. A later change to the default locale
        // does not reach this config.
        PickerFactory.setDefaultConfig(pickerConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        HubPrefs.saveSession(getApplicationContext());
        // flushes any outstanding and unwritten data to the disk from the HTTP cache
        HttpResponseCache cache = HttpResponseCache.getInstalled();
        if (cache != null) cache.flush();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // TRIM_MEMORY_UI_HIDDEN means all of the app's UI has left the screen. The flags record
        // background state and stop any ongoing sync marker.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            // the UI is hidden, so the app went to the background
            HubPrefs.isInBackground = true;
            HubPrefs.isSyncing = false;
            HubPrefs.saveBooleanPref(this, "is_app_update_in_foreground", false);
            HubPrefs.saveBooleanPref(this, "is_app_update_in_foreground", false);
        }
    }

}
