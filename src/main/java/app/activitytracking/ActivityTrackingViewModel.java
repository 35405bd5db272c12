/*
 * Reports user activity to the hub API: views of feed items, clicks on menu entries, and app-level
 * events such as exit. Each public track method builds a list of ActivityTrackerRequest objects
 * and sends it through HubApiClient.trackActivities on the io scheduler. Most requests are written
 * as a JSONObject that Gson then maps onto the request class. The BaseModel response is unwrapped
 * and delivered on the main thread to the shared trackingObserver. Failures are logged and turned
 * into an empty list, so callers get no result beyond the log, and every request carries the
 * HubPrefs pending id as its session id plus a current UTC timestamp.
 */
package app.activitytracking;

import app.api.GsonProvider;
import app.api.HubApiClient;
import app.prefs.HubPrefs;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cybenex.appactivitytrackor.models.ActivityTracker;
import com.cybenex.appactivitytrackor.models.request.ActivityTrackerRequest;
import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationCampaignItem;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.DateTimeUtils;
import com.cybenex.util.Utilities;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import org.json.JSONObject;

import okhttp3.ResponseBody;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ActivityTrackingViewModel extends InteractionDetailViewModel {

    public ActivityTrackingViewModel(Application application) {
        super(application);
    }

    /**
     * Shared sink for every tracking chain in this class. Results are discarded, and only errors
     * that escape the onErrorReturn steps reach onError to be logged, such as an exception thrown
     * while a recovery function reads an HTTP error body.
     */
    public Observer<List<ActivityTracker>> trackingObserver = new Observer<List<ActivityTracker>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(List<ActivityTracker> value) {
        }

        @Override
        public void onError(Throwable e) {
            logError(e);
        }

        @Override
        public void onComplete() {
        }
    };

    // ── Public API ────────────────────────────────────────────────────────────

    /** Track content/social items viewed in a feed. */
    public void trackFeedItems(List items, String plainText, String shareLink) throws Exception {
        // The builder's callable runs only at subscription, on the io scheduler, so the feed items
        // are changed off the main thread. When no item yields a request the callable returns
        // null, which RxJava 2's fromCallable reports as an error. That error flows to
        // recoverFromActivityBatchError, is logged, and no network call is made.
        Observable<ArrayList<ActivityTrackerRequest>> requestsObservable =
                buildFeedTrackingRequests(items, plainText, shareLink);
        if (requestsObservable != null) {
            requestsObservable
                    .flatMap(requests -> HubApiClient.getInstance().trackActivities(requests))
                    .map(this::extractActivityTrackers)
                    .onErrorReturn(this::recoverFromActivityBatchError)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(trackingObserver);
        }
    }

    /** Track menu clicks. */
    public void trackMenuClicks(List items) throws Exception {
        // Same chain as trackFeedItems but over AppMenu items only; a batch with no menu entries
        // likewise ends in the recovery function without a network call.
        Observable<ArrayList<ActivityTrackerRequest>> requestsObservable = buildMenuTrackingRequests(items);
        if (requestsObservable != null) {
            requestsObservable
                    .flatMap(requests -> HubApiClient.getInstance().trackActivities(requests))
                    .map(this::extractActivityTrackers)
                    .onErrorReturn(this::recoverFromMenuBatchError)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(trackingObserver);
        }

    }

    /** Track an app-level event such as app exit. */
    public void trackAppEvent(String relatedId, String activityType) throws Exception {
        // The request list is built synchronously on the calling thread before the chain exists;
        // only the network call and response mapping run on io.
        HubApiClient.getInstance().trackActivities(buildAppEventRequests(relatedId, activityType))
                .map(this::extractActivityTrackers)
                .onErrorReturn(new Function<Throwable, List<ActivityTracker>>() {
                    @Override
                    public List<ActivityTracker> apply(Throwable throwable) throws Exception {
                        logError(throwable);
                        return new ArrayList<ActivityTracker>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(trackingObserver);
    }

    // ── Request building ──────────────────────────────────────────────────────

    public final Observable<ArrayList<ActivityTrackerRequest>> buildFeedTrackingRequests(
            List items, String plainText, String shareLink) throws Exception {

        // Dispatches on each item's runtime type, and items of other types, nulls and AppMenu
        // entries add nothing. plainText and shareLink are written into the social or content
        // model before its JSON is built, which is how they become the origin and originTermId
        // fields; this changes the caller's objects.
        return Observable
                .fromCallable(new Callable<ArrayList<ActivityTrackerRequest>>() {
                    @Override
                    public ArrayList<ActivityTrackerRequest> call() throws Exception {
                        ArrayList<ActivityTrackerRequest> requests = new ArrayList<>();

                        for (Object item : items) {
                            if (item instanceof SocialFeedDataModel) {
                                SocialFeedDataModel social = (SocialFeedDataModel) item;
                                social.setDisplayLanguage(plainText);
                                social.setOtherUsersText(shareLink);
                                requests.add(new Gson().fromJson(
                                        createSocialViewJson(social),
                                        ActivityTrackerRequest.class));}

                            else if (item instanceof Content) {
                                Content content = (Content) item;
                                // Content whose id is -1 or lower is not tracked.
                                if (content != null && content.getId() > -1) {
                                    content.setPlainText(plainText);
                                    content.setShareLink(shareLink);
                                    requests.add(new Gson().fromJson(
                                            createContentViewJson(content),
                                            ActivityTrackerRequest.class));}
                            }
                            else if (item instanceof UnifiedFeed) {
                                UnifiedFeed feedItem = (UnifiedFeed) item;
                                // A UnifiedFeed wraps either a social post or a content item,
                                // chosen by position: 8 takes the social post and 0 the content,
                                // and any other position is skipped.
                                if (feedItem.getPosition() == 8) {
                                    SocialFeedDataModel social = feedItem.getSocialFeedData();
                                    social.setDisplayLanguage(plainText);
                                    social.setOtherUsersText(shareLink);
                                    requests.add(new Gson().fromJson(
                                            createSocialViewJson(social),
                                            ActivityTrackerRequest.class));
                                } else if (feedItem.getPosition() == 0) {
                                    Content content = feedItem.getContent();
                                    content.setPlainText(plainText);
                                    content.setShareLink(shareLink);
                                    if (content.getId() > -1) {
                                        requests.add(new Gson().fromJson(
                                                createContentViewJson(content),
                                                ActivityTrackerRequest.class));}
                                }
                            }

                            else if (item instanceof NotificationCampaignItem) {
                                NotificationCampaignItem notification = (NotificationCampaignItem) item;
                                // Notification items are not given plainText or shareLink, so
                                // their origin fields are whatever the post or content already
                                // holds. Type matching ignores case, so "Social" and "SOCIAL" both
                                // match.
                                if (notification.getType().equalsIgnoreCase("social")) {SocialFeedDataModel social = notification.getSocialFeedPostData();
                                    requests.add(new Gson().fromJson(
                                            createSocialViewJson(social),
                                            ActivityTrackerRequest.class));
                                } else if (notification.getType().equalsIgnoreCase("content")) {
                                    Content content = notification.getContentItem();
                                    if (content != null && content.getId() > -1) {
                                        requests.add(new Gson().fromJson(
                                                createContentViewJson(content),
                                                ActivityTrackerRequest.class));
                                    }
                                }
                            }
                            else if (item instanceof AppMenu) {}
                        }

                        // An empty result is reported as null rather than an empty list;
                        // trackFeedItems shows how that ends the chain.
                        return requests.isEmpty() ? null : requests;
                    }
                });
    }

    public final Observable<ArrayList<ActivityTrackerRequest>> buildMenuTrackingRequests(
            List items) throws Exception {

        return Observable
                .fromCallable(new Callable<ArrayList<ActivityTrackerRequest>>() {
                    @Override
                    public ArrayList<ActivityTrackerRequest> call() throws Exception {
                        ArrayList<ActivityTrackerRequest> requests = new ArrayList<>();
                        for (Object item : items) {
                             // Non-menu items are skipped, so a list without AppMenu entries
                             // yields null.
                             if (item instanceof AppMenu) {
                                    AppMenu menu = (AppMenu) item;
                                requests.add(new Gson().fromJson(
                                        createMenuClickJson(menu),
                                        ActivityTrackerRequest.class));}

                            }
                        return requests.isEmpty() ? null : requests;
                    }
                });
    }

    // ── JSON building ─────────────────────────────────────────────────────────

    public final String createSocialViewJson(SocialFeedDataModel post) throws Exception {
        // Keys here must match the field names Gson maps onto ActivityTrackerRequest. origin and
        // originTermId come from the post's displayLanguage and otherUsersText, which
        // buildFeedTrackingRequests filled with plainText and shareLink.
        JSONObject obj = new JSONObject();
        obj.put("activityType",  "social-view");
        obj.put("notes",         "social-view");
        obj.put("relatedId",     post.getId());
        obj.put("activityTime",  DateTimeUtils.getCurrentUtcTimestamp());
        obj.put("sessionId",     HubPrefs.getPendingId());
        obj.put("origin",        post.getDisplayLanguage());
        obj.put("originTermId",  post.getOtherUsersText());
        return obj.toString();
    }

    public final String createContentViewJson(Content content) throws Exception {
        JSONObject obj = new JSONObject();
        // Recognition content is told apart by comparing its type with the RECOGNITION value from
        // DeepLinkHandler; it gets recognitions-view for both activityType and notes, and all
        // other content gets content-view.
        boolean isRecognition = content != null &&
                content.getType() == DeepLinkHandler.ContentType.RECOGNITION.getValue();

        obj.put("activityType", isRecognition ? "recognitions-view" : "content-view");
        obj.put("notes",        isRecognition ? "recognitions-view" : "content-view");
        obj.put("origin",       content.getPlainText());
        obj.put("originTermId", content.getShareLink());
        obj.put("relatedId",    content.getId());
        obj.put("activityTime", DateTimeUtils.getCurrentUtcTimestamp());
        obj.put("sessionId",    HubPrefs.getPendingId());
        return obj.toString();
    }

    public final String createMenuClickJson(AppMenu menu) throws Exception {
        JSONObject obj = new JSONObject();
        if(menu != null) {
            obj.put("activityType", "menu-click");
            // For menu clicks the label, not the activity type, is sent as notes.
            obj.put("notes", menu.getLabel());
        }
        obj.put("relatedId",    menu.getMenuId());
        obj.put("activityTime", DateTimeUtils.getCurrentUtcTimestamp());
        obj.put("sessionId",    HubPrefs.getPendingId());
        return obj.toString();
    }

    public final ArrayList<ActivityTrackerRequest> buildAppEventRequests(
            String relatedId, String activityType) throws Exception {
        // Builds the request object directly instead of through JSON, and the returned list always
        // holds exactly one request.
        ArrayList<ActivityTrackerRequest> requests = new ArrayList<>();
        ActivityTrackerRequest request = new ActivityTrackerRequest();
        request.setActivityType(activityType);
        request.setActivityTime(DateTimeUtils.getCurrentUtcTimestamp());
        if (!TextUtils.isEmpty(relatedId)) request.setRelatedId(relatedId);
        // Duration is set only for app-exit, compared ignoring case, and only when a stored open
        // time above zero exists.
        if (activityType.equalsIgnoreCase("app-exit")) {
            if(Long.valueOf(HubPrefs.getAppOpenTime(getApplication())) > 0) {
                // Seconds since the app was opened, less a two-second offset
                int diff = (int) Math.abs(
                        System.currentTimeMillis() / 1000
                                - Long.valueOf(HubPrefs.getAppOpenTime(getApplication()))-2);
                // The open time is treated as epoch seconds: opened at 1000 and now 1100 gives
                // |1100 - 1000 - 2| = 98. The absolute value keeps the duration non-negative if
                // the stored time is ahead of the clock.
                request.setDuration(diff);
            }
        }
        request.setSessionId(HubPrefs.getPendingId());
        // Notes repeat the activity type, as the social and content views do.
        request.setNotes(activityType);
        requests.add(request);
        return requests;
    }

    // ── Response mapping ──────────────────────────────────────────────────────

    public final List<ActivityTracker> extractActivityTrackers(
            BaseModel<List<ActivityTracker>> response) throws Exception {
        // A response without data becomes an exception carrying the server's error message, so it
        // takes the same recovery path as a transport failure.
        if (!response.hasData()) throw new Exception(response.getErrorMessage());
        return response.getData();
    }

    // ── Error handling ────────────────────────────────────────────────────────

    private List recoverFromActivityBatchError(Throwable ex) throws Exception {
        // For HTTP errors the error body is parsed as a BaseModel and its message is logged under
        // the Activity tag before the generic log. An exception thrown while reading or parsing
        // that body replaces the original error and reaches trackingObserver.onError.
        if (ex instanceof HttpException) {
            ResponseBody errorBody = ((HttpException) ex).response().errorBody();
            Utilities.e("Activity", GsonProvider.getGson()
                    .fromJson(errorBody.string(), BaseModel.class)
                    .getErrorMessage());
        }
        logError(ex);
        // Returning an empty list turns the failure into a normal onNext, so
        // trackingObserver.onError is not reached for it.
        return new ArrayList<>();
    }

    private List recoverFromMenuBatchError(Throwable ex) throws Exception {
        // Same handling as recoverFromActivityBatchError, attached to the menu-click chain.
        if (ex instanceof HttpException) {
            ResponseBody errorBody = ((HttpException) ex).response().errorBody();
            Utilities.e("Activity", GsonProvider.getGson()
                    .fromJson(errorBody.string(), BaseModel.class)
                    .getErrorMessage());
        }
        logError(ex);
        return new ArrayList<>();
    }
}
