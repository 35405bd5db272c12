/*
 * Reports notification views and opens to the hub API. Both paths build NotificationTrackerRequest
 * objects from the JSON made by createNotificationViewJson and send them through
 * HubApiClient.trackNotifications on the io scheduler. The BaseModel response is unwrapped and
 * handed to the shared notificationObserver on the main thread. Errors are logged and replaced
 * with an empty list.
 */
package app.activitytracking;

import app.api.GsonProvider;
import app.api.HubApiClient;
import app.prefs.HubPrefs;

import android.app.Application;

import com.cybenex.appactivitytrackor.models.NotificationTracker;
import com.cybenex.appactivitytrackor.models.request.NotificationTrackerRequest;
import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.dashboard.newmodels.notificationmodels.Notification;
import com.cybenex.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class NotificationTrackingViewModel extends InteractionDetailViewModel {

    public NotificationTrackingViewModel(Application application) {
        super(application);
    }

    /**
     * Results are ignored; only failures that escape the onErrorReturn steps reach onError.
     */
    public Observer<List<NotificationTracker>> notificationObserver = new Observer<List<NotificationTracker>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(List<NotificationTracker> value) {
        }

        @Override
        public void onError(Throwable e) {
            logError(e);
        }

        @Override
        public void onComplete() {

        }
    };

    // ── Public APIs ───────────────────────────────────────────────────────────

    /** Track a single notification as viewed, and as opened when isOpen is set. */
    public void trackNotificationView(int notificationId, boolean isOpen)  throws Exception{
        // The JSON and the request are built on the calling thread; only the network call and
        // mapping run on io.
        NotificationTrackerRequest request = GsonProvider.getGson().fromJson(
                createNotificationViewJson(notificationId,isOpen),
                NotificationTrackerRequest.class);

        ArrayList<NotificationTrackerRequest> requests = new ArrayList<>();
        requests.add(request);

        HubApiClient.getInstance().trackNotifications(requests)
                .map(this::extractNotificationTrackers)
                .onErrorReturn(this::recoverFromViewError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notificationObserver);
    }

    /**
     * Track a batch of notifications as viewed.
     */
    public void trackNotifications(List<Notification> notifications) {
        // Builds and sends the whole batch in one call after subscription on io. An empty list is
        // still emitted and sent, so a batch in which every notification is already interacted
        // with still makes a request with no entries.
        buildNotificationRequests(notifications)
                .flatMap(requests -> HubApiClient.getInstance().trackNotifications(requests))
                .map(this::extractNotificationTrackers)
                .onErrorReturn(this::recoverFromBatchError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notificationObserver);
    }

    // ── Request building ──────────────────────────────────────────────────────

    public final Observable<ArrayList<NotificationTrackerRequest>> buildNotificationRequests(
            List<Notification> notifications) {

        return Observable
                .fromCallable(new Callable<ArrayList<NotificationTrackerRequest>>() {
                    @Override
                    public ArrayList<NotificationTrackerRequest> call() throws Exception {
                        ArrayList<NotificationTrackerRequest> requests = new ArrayList<>();

                        for (Notification notification : notifications) {
                            // Only track notifications user has not already interacted with
                            if (notification != null && !notification.isUserInteracted()) {
                                // Batch entries are marked viewed only, never opened.
                                requests.add(GsonProvider.getGson().fromJson(createNotificationViewJson(notification.getId(),false),NotificationTrackerRequest.class));
                            }
                        }
                        // Returns an empty list, not null, when nothing qualifies.
                        return requests;
                    }
                });
    }

    // ── JSON building ─────────────────────────────────────────────────────────

    public final String createNotificationViewJson(int notificationId,boolean isOpen)
            throws Exception {

        JSONObject obj = new JSONObject();
        // viewed is always true. opened and openedOn are added only when isOpen is set, so a
        // view-only request omits them instead of sending false. Each timestamp call reads the
        // clock separately, so viewedOn and openedOn can differ slightly.
        obj.put("sessionId", HubPrefs.getPendingId());
        obj.put("id", notificationId);
        obj.put("viewed", true);
        obj.put("viewedOn", (DateTimeUtils.getCurrentUtcTimestamp()));
        if(isOpen){
            obj.put("opened", isOpen);
            obj.put("openedOn", (DateTimeUtils.getCurrentUtcTimestamp()));
        }
        return obj.toString();
    }

    // ── Response mapping ──────────────────────────────────────────────────────

    public final List<NotificationTracker> extractNotificationTrackers(
            BaseModel<List<NotificationTracker>> response) throws Exception {

        // A response without data becomes an exception carrying the server's message, so it is
        // handled by the recovery function like a transport error.
        if (!response.hasData()) throw new Exception(response.getErrorMessage());
        return response.getData();
    }

    // ── Error handling ────────────────────────────────────────────────────────

    private List recoverFromViewError(Throwable ex) throws Exception {
        // Both recovery functions only log and return an empty list, which lets the chain finish
        // through onNext instead of onError.
        logError(ex);
        return new ArrayList<>();
    }
    private List recoverFromBatchError(Throwable ex) throws Exception {
        logError(ex);
        return new ArrayList<>();
    }
}
