/*
 * Reports to the server that a campaign notification was viewed and possibly opened. Receivers
 * enqueue an intent carrying a campaign track id and an open flag. onHandleWork stores both in
 * fields, builds a JSON payload, turns it into a NotificationTrackerRequest through Gson and sends
 * a one-element list through HubApiClient from the background job thread. Server and network
 * failures are logged and replaced by an empty result, so a failed report never ends the job with
 * an exception.
 */
package com.cybenex.pushnotification;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.api.GsonProvider;
import app.api.HubApiClient;
import app.prefs.HubPrefs;
import com.cybenex.appactivitytrackor.models.NotificationTracker;
import com.cybenex.appactivitytrackor.models.request.NotificationTrackerRequest;
import com.cybenex.base.BaseModel;
import com.cybenex.util.DateTimeUtils;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class ActionHandlerService extends JobIntentService {

    /**
     * Set by handleIntent from each intent and then read by sendTracking, so they only hold the
     * values of the work item being handled.
     */
    public int campaignTrackId;
    public boolean isOpen;

    public Observer<List<NotificationTracker>> trackingObserver = new Observer<List<NotificationTracker>>() {
        @Override
        public void onSubscribe(Disposable d) {
            //No use
        }

        @Override
        public void onNext(List<NotificationTracker> notificationTrackers) {
            //No use
        }

        @Override
        public void onError(Throwable e) {
            Utilities.Log(e);
        }

        @Override
        public void onComplete() {
            //No use
        }
    };

    public static void enqueueService(Context context, Intent startIntent) {
        // JobIntentService requires one fixed job id per service class; every enqueue for this
        // service uses 68.
        JobIntentService.enqueueWork(context, ActionHandlerService.class, 68, startIntent);
    }

    @Override
    public void onHandleWork(Intent intent) {
        handleIntent(intent);
    }

    //Create Json payload for the notification tracking request
    public final String buildViewedPayload(int trackingId, boolean isOpened) throws Exception {
        // sessionId comes from HubPrefs, and each timestamp is read by its own call. Example:
        // isOpened true adds opened true and an openedOn time; false adds opened false and an
        // openedDateTime entry.
        JSONObject json = new JSONObject();
        json.put("sessionId", HubPrefs.getPendingId());
        json.put("id", trackingId);
        json.put("viewed", true);
        json.put("viewedOn", DateTimeUtils.getCurrentUtcTimestamp());
        if (isOpened) {
            json.put("opened", isOpened);
            json.put("openedOn", DateTimeUtils.getCurrentUtcTimestamp());
        } else {
            json.put("opened", isOpened);
            json.put("openedDateTime", null);
        }
        return json.toString();
    }

    public final List<NotificationTracker> extractNotifications(
            BaseModel<List<NotificationTracker>> baseModel
    ) throws Exception {
        // Returns the data when the response carries it; otherwise throws with the server's error
        // message, which onErrorReturn in sendTracking turns into an empty list.
        if (baseModel.hasData()) {
            return baseModel.getData();
        } else {
            throw new Exception(baseModel.getErrorMessage());
        }
    }

    public static List recoverWithEmptyList(Throwable error) throws Exception {
        Utilities.Log(error);
        return new ArrayList<NotificationTracker>();
    }

    public void handleIntent(Intent intent) {
        if (intent != null) {
            try {
                // -1 marks a missing id and is the only value that skips tracking. Any exception
                // from building or sending is logged and the job ends normally.
                campaignTrackId = intent.getIntExtra("extra_campaign_track_id", -1);
                isOpen = intent.getBooleanExtra("extra_is_open", false);
                if (campaignTrackId != -1) {
                    sendTracking();
                }
            } catch (Exception exception) {
                Utilities.Log(exception);
            }
        }
    }

    public final void sendTracking() throws Exception {
        // The request object is built by Gson from the JSON string, so it carries whatever fields
        // buildViewedPayload put there.
        NotificationTrackerRequest model = GsonProvider.getGson().fromJson(
                this.buildViewedPayload(campaignTrackId, isOpen),
                NotificationTrackerRequest.class);
        ArrayList<NotificationTrackerRequest> notificationTrackers = new ArrayList<>();
        notificationTrackers.add(model);
        // Network call runs on the IO scheduler; the job thread waits until the call finishes.
        HubApiClient.getInstance()
                .trackNotifications(notificationTrackers)
                .map(this::extractNotifications)
                .onErrorReturn(ActionHandlerService::recoverWithEmptyList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .blockingSubscribe(trackingObserver);
    }
}
