/*
 * Loads one page of notifications for a user and turns each item's loosely typed payload into a
 * concrete model before handing the result to the UI. loadNotifications fetches from the shared
 * API client on the io scheduler. It brackets the request with LOADING and LOADING_COMPLETED on
 * surveyLoadingState and runs processResponse inside map. The observer delivers results on the
 * main thread into notificationDetailsLiveData. Any failure along the chain ends in onError, which
 * posts a toast-mode WrappedException to errorToast. processResponse also records the pagination
 * flag in hasMore and uses activity for rich text and content setup.
 */
package app.notification;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationCampaignItem;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationDetails;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.network.LoadingState;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

public class NotificationViewModel extends InteractionDetailViewModel {

    /**
     * Written by processResponse on the io thread after each response with data, and read through
     * isHasMore.
     */
    public boolean hasMore;
    public MutableLiveData<NotificationDetails> notificationDetailsLiveData = new MutableLiveData<>();
    /**
     * Stays null when the one-argument constructor is used, yet processResponse passes it to
     * loadRichText and setContentItem.
     */
    public Activity activity;

    /**
     * Receives results on the main thread; onSubscribe and onComplete do nothing, so the
     * subscription is not tracked here.
     */
    public Observer<BaseModel<NotificationDetails>> notificationDetailsObserver = new Observer<BaseModel<NotificationDetails>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<NotificationDetails> baseModel) {
            try {
                // A response without data leaves the LiveData holding its previous value instead
                // of posting null.
                if (baseModel != null && baseModel.getData()!= null) {
                    notificationDetailsLiveData.postValue(baseModel.getData());
                }
            } catch (Exception e) {
                logError(e);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Network errors and the GeneralException thrown by processResponse both arrive here
            // and are shown as a toast.
            WrappedException wrappedException = new WrappedException(e, ErrorDisplayMode.ERROR_TOAST);
            errorToast.postValue(wrappedException);
        }

        @Override
        public void onComplete() {

        }
    };

    public NotificationViewModel(Application application) {
        super(application);
    }

    public NotificationViewModel(Application application, Activity activity) {
        super(application);
        this.activity = activity;
    }

    /**
     * The Disposable parameter only matches the Consumer signature that doOnSubscribe expects.
     */
    private void showLoading(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }


    public LiveData<Throwable> getErrorLiveData() {
        return errorToast;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public LiveData<NotificationDetails> getNotificationDetails() {
        return notificationDetailsLiveData;
    }

    public LiveData<LoadingState> getLoadingState() {
        return surveyLoadingState;
    }

    /**
     * Runs inside map on the io thread. A response with no data throws GeneralException, which
     * aborts the chain into the observer's onError. Otherwise hasMore is set from the pagination.
     * Each item whose type is non-empty and whose object is present has that object re-read as a
     * typed model chosen by type. Items with other types are returned unchanged.
     */
    public final BaseModel<NotificationDetails> processResponse(BaseModel<NotificationDetails> baseModel) throws Exception {

        // One Gson instance is built per response and reused for every item; PostProcessingEnabler
        // is registered so the typed models are built through it.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();
        JsonElement jsonElement;

        if (!baseModel.hasData()) {
            throw new GeneralException(baseModel.getErrorMessage(), ErrorDisplayMode.ERROR_TOAST);
        } else if (baseModel.getData() == null) {
            throw new GeneralException(baseModel.getErrorMessage(), ErrorDisplayMode.ERROR_TOAST);
        } else {
            // Pagination is read only after data has been confirmed, so a failed page leaves
            // hasMore from the previous page.
            hasMore = baseModel.getPagination().hasMore();
        }

        // A null or empty item list returns the response as is, with hasMore already updated.
        if (baseModel.getData().getItems() == null || baseModel.getData().getItems().isEmpty()) {
            return baseModel;
        }

        for (NotificationCampaignItem item : baseModel.getData().getItems()) {
            if (item == null) continue;
            try {
                if (!TextUtils.isEmpty(item.getType()) && item.getObject() != null) {
                    // Serialising the object to a JSON tree and parsing it again converts a
                    // generic structure into the model class picked below.
                    jsonElement = gson.toJsonTree(item.getObject());

                    if (jsonElement != null) {
                        // Type matching ignores case; for example, "Social" and "SOCIAL" both
                        // become a SocialFeedDataModel whose rich text is loaded with the flag
                        // true.
                        if (item.getType().equalsIgnoreCase("social")) {
                            SocialFeedDataModel socialFeedDataModel = gson.fromJson(jsonElement, SocialFeedDataModel.class);
                            socialFeedDataModel.loadRichText(activity, true);
                            item.setSocialFeedPostData(socialFeedDataModel);
                        } else if (item.getType().equalsIgnoreCase("content")) {
                            Content content = gson.fromJson(jsonElement, Content.class);
                            item.setContentItem(content, activity);
                        } else if (item.getType().equalsIgnoreCase("survey")) {
                            InteractionDetailsModel interactionDetails = gson.fromJson(jsonElement, InteractionDetailsModel.class);
                            item.setInteraction(interactionDetails);
                        }
                    }
                }
            } catch (com.google.gson.JsonSyntaxException e) {
                logError(e);
            } catch (ClassCastException e) {
                logError(e);
            }
        }

        return baseModel;
    }

    /**
     * Because subscribeOn(io) applies to everything upstream, the request, the loading-state posts
     * and processResponse all run off the main thread. Only the observer callbacks are switched to
     * the main thread, and the page number goes straight to the API call.
     */
    public void loadNotifications(int userId, int page) {
        HubApiClient.getInstance()
                .getNotificationDetails(userId, page)
                .doOnSubscribe(this::showLoading)
                .doFinally(this::hideLoading)
                .map(new Function<BaseModel<NotificationDetails>, BaseModel<NotificationDetails>>() {

                    @Override
                    public BaseModel<NotificationDetails> apply(BaseModel<NotificationDetails> response) throws Exception {
                        return processResponse(response);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(notificationDetailsObserver);

    }


}
