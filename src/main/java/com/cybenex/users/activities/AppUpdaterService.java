/*
 * Checks a server for a newer app build and opens the update screen when one applies. enqueue
 * schedules work under a fixed job id, and onHandleWork calls checkForUpdate unless
 * HubPrefs.isUpdateRequired is set; HEAppUpdateActivity sets that flag while an APK download runs.
 * The response is unwrapped by extractUpdateData and delivered to updateObserver on the main
 * thread. updateObserver saves the data, compares versions, and then either launches the update
 * screen or closes it through relaunchAndKill. The static lastDismissTime is written by the update
 * screen and throttles re-prompting.
 */
package com.cybenex.users.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import app.api.HubApiClient;
import app.prefs.HubPrefs;

import com.cybenex.base.BaseModel;
import com.cybenex.users.newmodels.AppUpdateData;
import com.cybenex.util.Utilities;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class AppUpdaterService extends JobIntentService {

    /**
     * This is the minimum gap, 10 s, after the last dismissal before the prompt may open again.
     */
    public long minIntervalMillis = 10000L;
    /**
     * This is static, so it outlives service instances. It starts at 0, so the first check is
     * never throttled.
     */
    public static long lastDismissTime;

    /**
     * Unique job ID for this service.
     */
    private static final int JOB_ID = 147;

    public static long getMinInterval(AppUpdaterService service) {
        return service.minIntervalMillis;
    }

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueue(Context context, Intent work) {
        enqueueWork(context, AppUpdaterService.class, JOB_ID, work);
    }

    @Override
    public void onHandleWork(Intent intent) {
        try {
            // The check is skipped while a download is running, so no new prompt is stacked on top
            // of it.
            if (!HubPrefs.isUpdateRequired) {
                checkForUpdate();
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void checkForUpdate() throws Exception {
        // No request is made without a tenant key. The network call runs on the io scheduler and
        // the result is delivered on the main thread.
        if (!TextUtils.isEmpty(HubPrefs.tenantKey)) {
            HubApiClient.getInstance()
                    .getAppUpdate(HubPrefs.tenantKey)
                    .map(this::extractUpdateData).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(updateObserver);
        }
    }

    /**
     * A response without data is turned into an exception, which routes it to onError instead of
     * onNext.
     */
    public final AppUpdateData extractUpdateData(BaseModel<AppUpdateData> baseModel) throws Exception {
        if (baseModel.hasData()) {
            return baseModel.getData();
        }
        throw new Exception();
    }

    public Observer<AppUpdateData> updateObserver = new Observer<AppUpdateData>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(AppUpdateData data) {
            try {
                if (data.getAppDetails() != null && data.getAppDetails().getAppBuild() != null) {
                    // The installed versionCode is stored on the details before they are saved, so
                    // the update screen reads both versions. A non-numeric build string makes
                    // Double.valueOf throw, and the catch below logs it.
                    PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    double apkVersion = pinfo.versionCode;
                    data.getAppDetails().setCurrentVersionNumber(apkVersion);
                    String playStoreAppVersionCode = data.getAppDetails().getAppBuild();
                    HubPrefs.saveAppDetails(data);
                    if (Double.valueOf(playStoreAppVersionCode) > apkVersion) {
                        // For example, with server build "42" and installed build 40, the prompt
                        // opens only if no download is running, sync is on, and more than 10000 ms
                        // have passed since the last dismissal. A dismissal 5000 ms ago blocks it.
                        if (!HubPrefs.isUpdateRequired && HubPrefs.isSyncing && (System.currentTimeMillis() - lastDismissTime) > getMinInterval(AppUpdaterService.this)) {
                            HEAppUpdateActivity.launch(HubPrefs.appContext);
                        }
                    } else if (HubPrefs.readBooleanPref(AppUpdaterService.this, "is_app_update_in_foreground")) {
                        HEAppUpdateActivity.relaunchAndKill(HubPrefs.appContext);
                    }
                }
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }

        @Override
        public void onError(Throwable e) {
            try {
                // On a failed or empty response, the last saved data is used instead. The screen
                // is forced open only if that saved record marks the update as required.
                if (HubPrefs.getAppUpdateData() != null) {
                    AppUpdateData appUpdateData = HubPrefs.getAppUpdateData();
                    if (appUpdateData.getAppDetails() != null && appUpdateData.getAppDetails().isUpdateRequired()) {
                        HEAppUpdateActivity.launch(HubPrefs.appContext);
                    }
                }
            } catch (Exception ex) {
                Utilities.Log(ex);
            }
            Utilities.Log(e);
        }

        @Override
        public void onComplete() {

        }
    };

}
