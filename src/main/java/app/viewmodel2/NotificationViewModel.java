/*
 * Drives three notification flows: a paged list, the details of one notification, and deletion.
 * Each flow is an RxJava chain that calls the hub API on an io thread and delivers to its own
 * observer on the main thread. Every chain posts a loading state when it is subscribed and again
 * when it ends: the list uses the inherited surveyLoadingState, and details and deletes use
 * loadingStatus. Errors are wrapped and posted to errorToast or errors, and while the device is
 * offline the list falls back to a cached copy stored in Room. The list and details paths read
 * strings through activity, so these need the two-argument constructor.
 */
package app.viewmodel2;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.mime.MimeTypes;
import app.resources4.AppHelper;
import app.resources4.StringIds;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.cybenex.app.model.AppReferral;
import com.cybenex.app.model.CacheTabsModel;
import com.cybenex.base.BaseModel;
import com.cybenex.base.HENetworkApp;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.dashboard.newmodels.notificationmodels.ARScan;
import com.cybenex.dashboard.newmodels.notificationmodels.Notification;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationCampaignAction;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationCampaignItem;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationDeleteRequestModel;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationDeleteResult;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationDetails;
import com.cybenex.dashboard.newmodels.notificationmodels.Weblink;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.network.LoadingState;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.cybenex.rewards.new_models.RewardClaim;
import com.cybenex.room.AppDatabase;
import com.cybenex.socialfeed.models.FeedVideoItem;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.UiHelper;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.ParsingException;
import error.SdkException;
import error.WrappedException;

import java.lang.reflect.Type;
import java.util.ArrayList;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

public class NotificationViewModel extends InteractionDetailViewModel {
    /**
     * Set to true when a list fetch fails while online, and back to false when
     * notificationsObserver receives a non-empty list.
     */
    public boolean fallbackShown;
    /**
     * Copied from the response's pagination by validateNotifications after each non-empty page.
     * hasMorePages is set from the details response instead.
     */
    public boolean hasNextPage = false;
    public MutableLiveData<ArrayList<Notification>> notifications;
    public MutableLiveData<NotificationDeleteResult> deleteResult;
    public MutableLiveData<NotificationDetails> details;
    /**
     * This initializer is replaced by a new instance in both constructors.
     */
    public MutableLiveData<LoadingState> loadingStatus = new MutableLiveData<>();
    /**
     * Only deleteNotification posts here; the list and details flows post to the inherited
     * errorToast.
     */
    public MutableLiveData<Throwable> errors;
    public boolean hasMorePages;
    public Activity activity;

    /**
     * Leaves activity null, so only the delete flow can be used; validateNotifications,
     * processDetails and notificationsObserver all read resources through activity.
     */
    public NotificationViewModel(@NonNull Application application) {
        super(application);
        this.notifications = new MutableLiveData<>();
        this.deleteResult = new MutableLiveData<>();
        this.details = new MutableLiveData<>();
        this.loadingStatus = new MutableLiveData<>();
        this.errors = new MutableLiveData<>();
    }

    public NotificationViewModel(@NonNull Application application, Activity activity) {
        super(application);
        this.activity = activity;
        this.notifications = new MutableLiveData<>();
        this.deleteResult = new MutableLiveData<>();
        this.details = new MutableLiveData<>();
        this.loadingStatus = new MutableLiveData<>();
        this.errors = new MutableLiveData<>();
    }

    /**
     * Delete and details requests both report through loadingStatus, exposed by getLoadingState.
     */
    private void onDeleteStart(Disposable disposable) throws Exception {
        loadingStatus.postValue(LoadingState.LOADING);
    }

    private void onDeleteEnd() throws Exception {
        loadingStatus.postValue(LoadingState.LOADING_COMPLETED);
    }

    private void onDetailsStart(Disposable disposable) throws Exception {
        loadingStatus.postValue(LoadingState.LOADING);
    }

    private void onDetailsEnd() throws Exception {
        loadingStatus.postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * The list request reports through the inherited surveyLoadingState, exposed by
     * getLoadingStatus and not by getLoadingState.
     */
    private void onListStart(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void onListEnd() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public LiveData<NotificationDeleteResult> getDeleteResult() {
        return deleteResult;
    }

    /**
     * Returns loadingStatus (delete and details). getLoadingStatus below returns the list's
     * surveyLoadingState; the names differ by one word.
     */
    public LiveData<LoadingState> getLoadingState() {
        return loadingStatus;
    }

    public LiveData<Throwable> getErrorAlert() {
        return errorToast;
    }

    public LiveData<Throwable> getErrors() {
        return errors;
    }

    public LiveData<NotificationDetails> getDetails() {
        return details;
    }


    /**
     * Declared to throw Exception although it only returns the field, so callers must still handle
     * it.
     */
    public MutableLiveData<ArrayList<Notification>> getNotifications() throws Exception {
        return notifications;
    }

    public LiveData<LoadingState> getLoadingStatus() {
        return surveyLoadingState;
    }

    public boolean isHasMorePages() {
        return hasMorePages;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }


    /**
     * Reads the cached tabs row from Room synchronously, so it must run off the main thread.
     * fetchNotifications calls it from onErrorReturn on the io scheduler. A non-empty stored
     * string is decoded with UiHelper.decodeText and parsed by Gson as a list of Notification,
     * then wrapped in a new BaseModel. An empty string gives a BaseModel with no data set.
     */
    public final BaseModel<ArrayList<Notification>> loadCachedNotifications() {
        CacheTabsModel cacheTabsModel = AppDatabase.getInstance(HENetworkApp.getInstance()).cacheTabsDao().getCacheTabs();
        if (!cacheTabsModel.getNotificationList().equals("")) {
            ArrayList<Notification> notifications = new ArrayList<>();
            // Sets a process-wide static flag before parsing; nothing here sets it back.
            MimeTypes.enabled = true;
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // Notification objects rather than untyped maps.
            Type listType = new com.google.gson.reflect.TypeToken<ArrayList<Notification>>() {
            }.getType();
            notifications = gson.fromJson(UiHelper.decodeText(cacheTabsModel.getNotificationList()), listType);
            BaseModel<ArrayList<Notification>> baseModel = new BaseModel();
            baseModel.setData(notifications);
            return baseModel;
        } else {
            BaseModel<ArrayList<Notification>> baseModel = new BaseModel<>();
            return baseModel;
        }
    }

    /**
     * A null response throws an SdkException with ERROR_LOG and no message. A response without
     * data, or with null data, throws with the server's error message and ERROR_ALERT. The
     * onErrorReturn in deleteNotification wraps every such error as ERROR_ALERT in any case.
     */
    public final BaseModel<NotificationDeleteResult> validateDeleteResult(BaseModel<NotificationDeleteResult> response) throws Exception {
        if (response == null)
            throw new SdkException(ErrorDisplayMode.ERROR_LOG);
        else if (!response.hasData())
            throw new SdkException(response.getErrorMessage(), ErrorDisplayMode.ERROR_ALERT);
        else if (response.getData() == null)
            throw new SdkException(response.getErrorMessage(), ErrorDisplayMode.ERROR_ALERT);
        else
            return response;
    }

    /**
     * Replaces the untyped object on each action and item with a typed model chosen by its type
     * string, compared without regard to case. For example, an item of type "Content" has its
     * object turned into a JsonElement and parsed as Content, and is stamped with the requested
     * id. Unknown types are left untouched. When the response has no data, it throws a
     * GeneralException with the server's message, or with notification_this_post_is_not_available
     * if that message is empty.
     */
    public final BaseModel<NotificationDetails> processDetails(BaseModel<NotificationDetails> response, int id, String action) throws Exception {
        // PostProcessingEnabler is registered on this Gson instance, so every typed model parsed
        // below goes through it.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();
        NotificationCampaignAction entry;
        if (response.hasData()) {
            if (response.getData() == null) {
                // Data flagged as present but null is reported with no_data_to_display. For submit
                // actions (AppHelper.isSubmitAction) the error is only logged; otherwise it is
                // shown as a toast. The same rule applies to the two throws at the end.
                throw new GeneralException(activity.getString(StringIds.no_data_to_display),
                        AppHelper.isSubmitAction(action) ? ErrorDisplayMode.ERROR_LOG : ErrorDisplayMode.ERROR_TOAST);
            }
            if (response.getPagination() != null) {
                // Pagination is optional here; without it hasMorePages keeps its previous value.
                hasMorePages = response.getPagination().hasMore();
            }
            if (response.getData() != null && response.getData().getActions() != null) {
                for (NotificationCampaignAction notificationCampaignAction : response.getData().getActions()) {
                    entry = notificationCampaignAction;
                    if (entry != null) {
                        try {
                            // Entries with an empty type or a null object are skipped and keep no
                            // typed model.
                            if (!TextUtils.isEmpty(entry.getType()) && entry.getObject() != null) {
                                // Re-serializing the object to a tree lets Gson parse it again as
                                // the concrete class that matches the type.
                                JsonElement jsonElement = gson.toJsonTree(entry.getObject());
                                if (entry.getType().equalsIgnoreCase("scan")) {
                                    entry.setScan(gson.fromJson(jsonElement, ARScan.class));
                                } else if (entry.getType().equalsIgnoreCase("video")) {
                                    entry.setVideo(gson.fromJson(jsonElement, FeedVideoItem.class));
                                } else if (entry.getType().equalsIgnoreCase("app-referral")) {
                                    entry.setAppReferral(gson.fromJson(jsonElement, AppReferral.class));
                                } else if (entry.getType().equalsIgnoreCase("web-link")) {
                                    entry.setWebLink(gson.fromJson(jsonElement, Weblink.class));
                                } else if (entry.getType().equalsIgnoreCase("app-menu")) {
                                    entry.setAppMenu(gson.fromJson(jsonElement, AppMenu.class));
                                }
                            }

                        } catch (JsonSyntaxException jsonSyntaxException) {
                            logError(jsonSyntaxException);
                        } catch (ClassCastException ex) {
                            logError(ex);
                        }
                    }
                }
            }


            if (response.getData() != null && response.getData().getItems() != null && !response.getData().getItems().isEmpty()) {
                for (NotificationCampaignItem item : response.getData().getItems()) {
                    if (item != null) {
                        try {
                            if (!TextUtils.isEmpty(item.getType()) && item.getObject() != null) {
                                JsonElement jsonElement = gson.toJsonTree(item.getObject());
                                if (jsonElement != null) {
                                    // Each branch below parses the object as the matching model,
                                    // stamps the item with the notification id requested, and
                                    // attaches the result. The id is only set on items whose type
                                    // matches one of these branches.
                                    if (item.getType().equalsIgnoreCase("social")) {
                                        SocialFeedDataModel socialFeedPostData = gson.fromJson(jsonElement, SocialFeedDataModel.class);
                                        // Rich text is loaded against activity while still on the
                                        // io thread, before the details reach the UI.
                                        socialFeedPostData.loadRichText(activity, true);
                                        item.setId(id);
                                        item.setSocialFeedPostData(socialFeedPostData);
                                    } else if (item.getType().equalsIgnoreCase("content")) {
                                        Content content = gson.fromJson(jsonElement, Content.class);
                                        item.setId(id);
                                        item.setContentItem(content, activity);
                                    } else if (item.getType().equalsIgnoreCase("survey") || (item.getType().equalsIgnoreCase("survey-submission"))) {
                                        InteractionDetailsModel interactionModel = gson.fromJson(jsonElement, InteractionDetailsModel.class);
                                        item.setId(id);
                                        item.setInteraction(interactionModel);
                                    } else if (item.getType().equalsIgnoreCase("hubUser")) {
                                        UserData userData = gson.fromJson(jsonElement, UserData.class);
                                        item.setId(id);
                                        item.setUser(userData);
                                    } else if (item.getType().equalsIgnoreCase("reward")) {
                                        RewardClaim reward = gson.fromJson(jsonElement, RewardClaim.class);
                                        item.setId(id);
                                        item.setReward(reward);
                                    } else if (item.getType().equalsIgnoreCase("social-channel")) {
                                        SocialChannelModel socialChannel = gson.fromJson(jsonElement, SocialChannelModel.class);
                                        item.setId(id);
                                        item.setSocialChannel(socialChannel);
                                    }
                                }
                            }
                        } catch (JsonSyntaxException jsonSyntaxException) {
                            logError(jsonSyntaxException);
                        } catch (ClassCastException ex) {
                            logError(ex);
                        }
                    }
                }
            }
            // Returns the same response object, now carrying the typed models set on its actions
            // and items.
            return response;
        } else if (!TextUtils.isEmpty(response.getErrorMessage())) {
            throw new GeneralException(response.getErrorMessage(),
                    AppHelper.isSubmitAction(action) ? ErrorDisplayMode.ERROR_LOG : ErrorDisplayMode.ERROR_TOAST);
        } else {
            throw new GeneralException(activity.getString(StringIds.notification_this_post_is_not_available),
                    AppHelper.isSubmitAction(action) ? ErrorDisplayMode.ERROR_LOG : ErrorDisplayMode.ERROR_TOAST);
        }
    }

    /**
     * A null response, no data, null data, and an empty list all throw the same ParsingException
     * with empty_notification and ERROR_VIEW. A page past the end therefore reaches onErrorReturn
     * like a network failure does.
     */
    public final BaseModel<ArrayList<Notification>> validateNotifications(BaseModel<ArrayList<Notification>> response) throws Exception {
        if (response == null)
            throw new ParsingException(activity.getResources().getString(StringIds.empty_notification), ErrorDisplayMode.ERROR_VIEW);
        else if (!response.hasData())
            throw new ParsingException(activity.getResources().getString(StringIds.empty_notification), ErrorDisplayMode.ERROR_VIEW);
        else if (response.getData() == null)
            throw new ParsingException(activity.getResources().getString(StringIds.empty_notification), ErrorDisplayMode.ERROR_VIEW);
        else if (response.getData().isEmpty())
            throw new ParsingException(activity.getResources().getString(StringIds.empty_notification), ErrorDisplayMode.ERROR_VIEW);
        else {
            // Reads pagination without a null check; a response without it throws a
            // NullPointerException here, which the chain handles like any other error.
            hasNextPage = response.getPagination().hasMore();
            return response;
        }
    }


    public void deleteNotification(NotificationDeleteRequestModel notificationDeleteRequestModel) {
        // subscribeOn runs the request and the steps above it on io no matter where it sits in the
        // chain. map validates the result, and on error onErrorReturn posts to errors (not
        // errorToast) and puts an empty BaseModel in place of the result.
        HubApiClient.getInstance().deleteNotifications(notificationDeleteRequestModel)
                .doOnSubscribe(this::onDeleteStart)
                .doFinally(this::onDeleteEnd).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                map(this::validateDeleteResult).
                onErrorReturn((throwable) -> {
                    errors.postValue(new WrappedException(throwable, ErrorDisplayMode.ERROR_ALERT));
                    return new BaseModel<NotificationDeleteResult>();
                }).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(deleteObserver);
    }

    public void fetchNotificationDetails(int id, final String action) {
        // The id is passed both to the request and to processDetails, which stamps it on each
        // typed item. Errors are posted to errorToast as ERROR_ALERT, and an empty BaseModel
        // replaces the result.
        HubApiClient.getInstance().getNotificationDetails(id, 0)
                .doOnSubscribe(this::onDetailsStart)
                .doFinally(this::onDetailsEnd)
                .map(new Function<BaseModel<NotificationDetails>, BaseModel<NotificationDetails>>() {
                    @Override
                    public BaseModel<NotificationDetails> apply(BaseModel<NotificationDetails> notificationDetailsBaseModel) throws Exception {
                        return processDetails(notificationDetailsBaseModel, id, action);
                    }
                })
                .onErrorReturn(new Function<Throwable, BaseModel<NotificationDetails>>() {
                    @Override
                    public BaseModel<NotificationDetails> apply(Throwable throwable) throws Exception {
                        errorToast.postValue(new WrappedException(throwable, ErrorDisplayMode.ERROR_ALERT));
                        return new BaseModel<NotificationDetails>();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(detailsObserver);
    }

    public void fetchNotifications(int page) {
        // On any error, the offline check decides what happens: without a network connection the
        // cached list is returned, even when the live response was only empty. With a connection,
        // an error view is posted.
        HubApiClient.getInstance().getNotifications(page)
                .doOnSubscribe(this::onListStart)
                .doFinally(this::onListEnd)
                .map(this::validateNotifications)
                .onErrorReturn(new Function<Throwable, BaseModel<ArrayList<Notification>>>() {
                    @Override
                    public BaseModel<ArrayList<Notification>> apply(Throwable throwable) throws Exception {
                        // Without a connection, fall back to the locally cached list
                        if (!UiHelper.isNetworkConnected(HENetworkApp.getInstance()))
                            return loadCachedNotifications();
                        else {
                            // In RxJava 2, returning null from onErrorReturn ends the stream with
                            // a NullPointerException in onError. notificationsObserver ignores
                            // that, so the posted error is the only signal.
                            fallbackShown = true;
                            errorToast.postValue(new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW));
                            return null;
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(notificationsObserver);
    }

    /**
     * The emptiness checks are repeated here because the cached fallback skips
     * validateNotifications. An empty or missing cached list posts the empty_notification error.
     * Each page replaces the LiveData value; nothing here appends pages together.
     */
    public Observer<BaseModel<ArrayList<Notification>>> notificationsObserver = new Observer<BaseModel<ArrayList<Notification>>>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(BaseModel<ArrayList<Notification>> response) {
            if (response != null) {
                if (response.hasData()) {
                    if (response.getData() != null && !response.getData().isEmpty()) {
                        fallbackShown = false;
                        notifications.postValue(response.getData());
                    } else {
                        errorToast.postValue(new ParsingException(activity.getResources().getString(StringIds.empty_notification), ErrorDisplayMode.ERROR_VIEW));
                    }
                } else {
                    errorToast.postValue(new ParsingException(activity.getResources().getString(StringIds.empty_notification), ErrorDisplayMode.ERROR_VIEW));
                }
            }
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * Posts only non-null details, so an empty BaseModel from onErrorReturn leaves the previous
     * details in place. Exceptions while posting are logged rather than ending the stream.
     */
    public Observer<BaseModel<NotificationDetails>> detailsObserver = new Observer<BaseModel<NotificationDetails>>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(BaseModel<NotificationDetails> response) {
            try {
                if (response != null && response.getData() != null) {
                    details.postValue(response.getData());
                }
            } catch (Exception e) {
                logError(e);
            }
        }

        @Override
        public void onError(Throwable e) {
            logError(e);
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * Posts only results with data. onError stays empty because onErrorReturn upstream replaces
     * every error with a value.
     */
    public Observer<BaseModel<NotificationDeleteResult>> deleteObserver = new Observer<BaseModel<NotificationDeleteResult>>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(BaseModel<NotificationDeleteResult> value) {
            if (value != null && value.getData() != null) {
                deleteResult.postValue(value.getData());
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };
}
