package com.cybenex.users.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import api.ApiClient;
import prefs.AppPrefs;

import com.cybenex.base.BaseModel;
import com.cybenex.users.newmodels.AppUpdateData;
import com.cybenex.util.Utilities;

import schedulers.BackgroundSchedulers;
import reactive.Observer;
import mainthread.MainThreadScheduler;
import disposables.Disposable;

public class AppUpdaterService extends JobIntentService {

    public long minIntervalMillis = 10000L;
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
            if (!AppPrefs.isUpdateRequired) {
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
        if (!TextUtils.isEmpty(AppPrefs.tenantKey)) {
            ApiClient.getInstance()
                    .getAppUpdate(AppPrefs.tenantKey)
                    .map(this::extractUpdateData).subscribeOn(BackgroundSchedulers.background())
                    .observeOn(MainThreadScheduler.mainThread())
                    .subscribe(updateObserver);
        }
    }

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
                if (data.getAppDetails() != null && data.getAppDetails().getVersionCode() != null) {
                    PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    double apkVersion = pinfo.versionCode;
                    data.getAppDetails().setInstalledVersionCode(apkVersion);
                    String playStoreAppVersionCode = data.getAppDetails().getVersionCode();
                    AppPrefs.saveAppDetails(data);
                    if (Double.valueOf(playStoreAppVersionCode) > apkVersion) {
                        if (!AppPrefs.isUpdateRequired && AppPrefs.isSyncing && (System.currentTimeMillis() - lastDismissTime) > getMinInterval(AppUpdaterService.this)) {
                            HEAppUpdateActivity.launch(AppPrefs.appContext);
                        }
                    } else if (AppPrefs.readBooleanPref(AppUpdaterService.this, "is_app_update_in_foreground")) {
                        HEAppUpdateActivity.relaunchAndKill(AppPrefs.appContext);
                    }
                }
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }

        @Override
        public void onError(Throwable e) {
            try {
                if (AppPrefs.getAppUpdateData() != null) {
                    AppUpdateData appUpdateData = AppPrefs.getAppUpdateData();
                    if (appUpdateData.getAppDetails() != null && appUpdateData.getAppDetails().isForceUpdate()) {
                        HEAppUpdateActivity.launch(AppPrefs.appContext);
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
