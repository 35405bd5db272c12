/*
 * Reacts to the app moving between foreground and background, with ON_START and ON_STOP delivered
 * through LifeCycleObserver_LifecycleAdapter. The stored user-exit flag links the two handlers.
 * AppInBackGround sets the flag once per trip to the background for a logged-in user and saves the
 * session. AppInForeGround restarts the chat socket, opens a new session and reports an app-open
 * activity only when it finds the flag set, then clears it. appVisibilitySubject is static state
 * shared with subscribers that want to know the app became visible.
 */
package com.cybenex.base;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import chat.ChatMessageStore;
import chat.ChatRepository;
import chat.socket.ChatSocketHandler;

import com.cybenex.appactivitytrackor.models.ActivityTracker;
import com.cybenex.appactivitytrackor.models.request.ActivityTrackerRequest;
import com.cybenex.util.AppContextHolder;
import com.cybenex.util.DateTimeUtils;
import com.cybenex.util.Utilities;

import app.api.HubApiClient;
import app.prefs.HubPrefs;
import app.resources4.AppHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

public class LifeCycleObserver implements LifecycleObserver {
    public Application application;
    /**
     * A PublishSubject keeps no history, so only subscribers present at the moment of an ON_START
     * receive its true value.
     */
    public static PublishSubject<Boolean> appVisibilitySubject = PublishSubject.create();


    public LifeCycleObserver(Application app) {
        application = app;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void AppInBackGround() {
        try {
            AppContextHolder.getInstance(null);
            Utilities.e("SampleLifecycle", "AppInBackGround");
            // The socket is stopped on every ON_STOP, before and regardless of the login and exit
            // checks.
            ChatSocketHandler.getInstance(application).stopChatSocket();

            // The exit flag guard means the session is saved only once, until AppInForeGround
            // clears the flag again.
            if (HubPrefs.isUserLoggedIn && !HubPrefs.isUserExit(application)) {
                HubPrefs.setUserExit(application, true);
                Utilities.e("SampleLifecycle", "AppExit");
                HubPrefs.savePreviousSession(application);
                HubPrefs.updateSessionDuration(application);
                HubPrefs.saveLongPref(application, "feedupdatetimeinmilliseconds", System.currentTimeMillis());
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void AppInForeGround() {
        try {
            AppContextHolder.getInstance(application);
            Utilities.e("SampleLifecycle", "AppInForeGround");
            // Runs first, so any database clear for an old version happens before the chat socket
            // is restarted below.
            checkAppVersion();

            // isFirstLaunch ends false only for a logged-in user with chat access, which is also
            // the only case that emits on appVisibilitySubject.
            HubPrefs.isFirstLaunch = true;
            if (HubPrefs.isUserLoggedIn) {
                if (AppHelper.hasChatAccess(application)) {
                    HubPrefs.isFirstLaunch = false;
                    appVisibilitySubject.onNext(true);
                }
            }

            if (HubPrefs.isUserLoggedIn && HubPrefs.isUserExit(application)) {
                //App Started from background
                ChatSocketHandler.reset2();
                ChatSocketHandler.getInstance(application).startChatSocket();

                HubPrefs.setUserExit(application, false);
                // The new open session is saved before deviceIdOverride reads it back through
                // getOpenSession.
                HubPrefs.saveAppOpenSession(application);
                HubPrefs.saveAppOpenTime(application);
                HubPrefs.deviceIdOverride = HubPrefs.getOpenSession(application);
                Utilities.e("SampleLifecycle", "AppOpen");

                ActivityTrackerRequest trackerRequest = new ActivityTrackerRequest();
                trackerRequest.setDuration(HubPrefs.getSessionDuration(application));
                trackerRequest.setActivityType("app-open");
                trackerRequest.setActivityTime(DateTimeUtils.getCurrentUtcTimestamp());
                trackerRequest.setSessionId(HubPrefs.getPendingId());
                trackerRequest.setAppExitSessionId(HubPrefs.getPreviousSession(application));
                ArrayList<ActivityTrackerRequest> realtimeTrackerArray = new ArrayList<>();
                realtimeTrackerArray.add(trackerRequest);

                // Fire-and-forget report: a failed call, or a response that fails hasData, turns
                // into an empty list via logAndReturnEmptyList, and the result is not used.
                HubApiClient.getInstance()
                        .trackActivities(realtimeTrackerArray)
                        .map(LifeCycleObserver::extractData)
                        .onErrorReturn(LifeCycleObserver::logAndReturnEmptyList)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<ActivityTracker>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(List<ActivityTracker> trackers) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Utilities.Log(e);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                // Runs right after the report is dispatched, not after it completes, because the
                // request is asynchronous.
                AppHelper.scheduleUpdaterCheck(application);

            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public static List<ActivityTracker> logAndReturnEmptyList(Throwable throwable) throws Exception {
        Utilities.Log(throwable);
        return new ArrayList<>();
    }

    /**
     * Throws with the response's errorMessage when hasData is false. Otherwise it returns data,
     * which can still be null when errors is a non-null list, as hasData allows.
     */
    public static List<ActivityTracker> extractData(BaseModel<List<ActivityTracker>> response) throws Exception {
        if (!response.hasData()) throw new Exception(response.getErrorMessage());
        return response.getData();
    }

    /**
     * Clears the chat database and chat history when no version is stored yet, or when
     * Utilities.compare returns -1 for the stored version against "2.1.0". It then stores the
     * installed versionName. If getPackageInfo throws, the new version is not stored, so the clear
     * repeats on the next start.
     */
    public final void checkAppVersion() {
        try {
            //check for version change
            String previousVersion = HubPrefs.readStringPref(application, "current_app_version");
            //clear database for upgrade to higher version
            if (TextUtils.isEmpty(previousVersion) || Utilities.compare(previousVersion, "2.1.0") == -1) {
                Utilities.e("versionBasedProvisions", "Database cleared");
                ChatMessageStore.getInstance().clearDatabase(application);
                ChatRepository.getInstance().clearChatHistory(application);
            }
            String currentVersionName = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
            HubPrefs.saveStringPref(application, "current_app_version", currentVersionName);
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }
}
