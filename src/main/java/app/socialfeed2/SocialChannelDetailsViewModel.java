/*
 * Holds the state for a screen that shows one social channel and its post feed. The constructor
 * reads the channel, user id, label, menu options and hashtag from the launch bundle.
 * loadChannelDetails and loadFeed run API calls on the io scheduler and map each response through
 * parseChannelResponse or parseFeedResponse. The results reach channelObserver or feedObserver on
 * the main thread. Those observers and the parse step update public fields such as channel,
 * hasMore and isSubscribed, and post the LiveData the view watches, including the inherited
 * surveyLoadingState and errorToast. Failures are wrapped with a display mode and posted to
 * errorToast, and subscriptions registered with DisposableManager are cleared in onCleared.
 */
package app.socialfeed2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.prefs.HubPrefs;
import app.resources4.StringIds;
import app.util2.StatusResponse;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.dashboard.newmodels.menumodels.AppMenuOptions;
import com.cybenex.network.NetworkState;
import com.cybenex.network.LoadingState;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.UploadException;
import error.WrappedException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;


import disposables.DisposableManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;


public class SocialChannelDetailsViewModel extends InteractionDetailViewModel {
    /**
     * Starts as the parcelable from the bundle and is replaced by channelObserver whenever a
     * details load returns a non-null model.
     */
    public SocialChannelModel channel;
    /**
     * Only read and written through getPageNumber and setPageNumber here; nothing in this class
     * advances it.
     */
    public int pageNumber = 0;
    /**
     * isSubscribed mirrors the feed response's isCanSubmit flag and hasMore its pagination.
     * isRequestInProgress is true from subscribe until doFinally of a details or feed load.
     * isChannelSubscribed is set only by a join response that carries data.
     */
    public boolean isSubscribed, hasMore, isRequestInProgress, isChannelSubscribed;
    public MutableLiveData<Boolean> subscribedState = new MutableLiveData();
    public MutableLiveData<NetworkState> loadingState = new MutableLiveData();
    /**
     * The current feed list: replaced whole by feedObserver, emptied on a first-page response, and
     * changed in place by prependFeedItem.
     */
    public MutableLiveData<List<SocialFeedDataModel>> feedItems = new MutableLiveData();
    public int userId;
    public String label;
    public AppMenuOptions menuOptions;
    public final String hashtag;
    public Activity activity;

    /**
     * Needs a non-null bundle. Missing keys leave the user id at -1 and the label, channel,
     * options or hashtag null. A channel passed in is refreshed right away. The segmented and
     * include-channel flags are read but not stored.
     */
    public SocialChannelDetailsViewModel(Application application, Activity activity, Bundle bundle) {
        super(application);
        this.userId = bundle.getInt("extra_user_id", -1);
        this.channel = bundle.getParcelable("extra_social_channel");
        this.label = bundle.getString("extra_label");
        boolean isSegmented = bundle.getBoolean("SEGMENTED");
        boolean isIncludeChannel = bundle.getBoolean("IS_INCLUDE_SOCIAL_CHANNEL");
        menuOptions = bundle.getParcelable("Options");
        hashtag = bundle.getString("HASHTAG");
        this.activity = activity;

        if (getChannel() != null) {
            channel.refresh();
        }
    }

    /**
     * Fills label lazily. An empty label takes the channel name, or the social string resource
     * when there is no channel or no name. The choice is kept in label, so later calls return it
     * unchanged until loadFeed overwrites it.
     */
    public String getIndent() {
        if (TextUtils.isEmpty(label)) {
            if (getChannel() != null && !TextUtils.isEmpty(getChannel().getName()))
                label = getChannel().getName();
            else label = getApplication().getString(StringIds.social);
        }
        return label;
    }

    /**
     * Inserts at index 0 of the list feedItems already holds, so that same list object is changed
     * before it is reposted. A new list is used when none is set. Any exception is logged and
     * swallowed, leaving feedItems as it was.
     */
    public void prependFeedItem(SocialFeedDataModel model) {
        try {
            List<SocialFeedDataModel> items = feedItems.getValue();
            if (items == null) {
                items = new ArrayList<>();
            }
            items.add(0, model);
            feedItems.postValue(items);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Joins the channel with the given id, passing a status flag set to true. Start and completion
     * are posted to loadingState around the call. A non-null response with data sets
     * isChannelSubscribed and posts completion again, so the view can re-read the flag after it
     * changes. Errors are posted to errorToast as toast-mode errors.
     */
    public void subscribeChannel(int id) throws Exception {
        StatusResponse statusResponse = new StatusResponse();
        statusResponse.setStatus(true);
        HubApiClient.getInstance().requestJoinSocialChannel(id, statusResponse).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        loadingState.postValue(NetworkState.LOADING_STARTED_SUBSCRIBE_CHANNEL);
                    }
                }).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        loadingState.postValue(NetworkState.LOADING_COMPLETED_SUBSCRIBE_CHANNEL);
                    }
                }).onErrorReturn(new Function<Throwable, BaseModel<SocialChannelModel>>() {
                    @Override
                    public BaseModel<SocialChannelModel> apply(Throwable throwable) throws Exception {
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                        errorToast.postValue(wrappedException);
                        return null;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<BaseModel<SocialChannelModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so that onCleared can dispose this subscription through
                        // DisposableManager.
                        DisposableManager.add(d);
                    }

                    @Override
                    public void onNext(BaseModel<SocialChannelModel> socialChannelBaseModel) {
                        if (socialChannelBaseModel != null && socialChannelBaseModel.getData() != null) {
                            isChannelSubscribed = true;
                            loadingState.postValue(NetworkState.LOADING_COMPLETED_SUBSCRIBE_CHANNEL);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public final void postSubscribedState() {
        subscribedState.postValue(isSubscribed);
    }

    public MutableLiveData<NetworkState> getLoadingState() {
        return loadingState;
    }

    public MutableLiveData<Throwable> getErrorLiveData() {
        return errorToast;
    }

    public String getHashtag() {
        return this.hashtag;
    }

    public AppMenuOptions getMenuOptions() {
        return menuOptions;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void loadChannelDetails() {
        // Only ids above zero or exactly -1 are requested. For example, an id of 0 or -5 skips the
        // call and leaves channel and loadingState untouched.
        if (channel != null && (channel.getId() > 0 || channel.getId() == -1)) {
            HubApiClient.getInstance().getSocialChannel(channel.getId())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // Stays true until doFinally, which runs on success, error or disposal
                            // alike.
                            isRequestInProgress = true;
                            loadingState.postValue(NetworkState.LOADING_STARTED_GET_CHANNEL_DETAILS);

                        }
                    }).doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            isRequestInProgress = false;
                            loadingState.postValue(NetworkState.LOADING_COMPLETED_GET_CHANNEL_DETAILS);

                        }
                    }).map(new Function<BaseModel<SocialChannelModel>, SocialChannelModel>() {
                        @Override
                        public SocialChannelModel apply(BaseModel<SocialChannelModel> socialChannelModelBaseModel) throws Exception {
                            // Runs on the io thread before the result reaches channelObserver. An
                            // exception thrown here is caught by onErrorReturn below.
                            return parseChannelResponse(socialChannelModelBaseModel);
                        }
                    }).onErrorReturn(new Function<Throwable, SocialChannelModel>() {
                        @Override
                        public SocialChannelModel apply(Throwable throwable) throws Exception {
                            // Details failures use alert mode, whereas feed failures use view mode
                            // and join failures use toast mode.
                            WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_ALERT);
                            errorToast.postValue(wrappedException);
                            return null;
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(channelObserver);
        }
    }

    public SocialChannelModel getChannel() {
        return channel;
    }

    /**
     * Passes the query map unchanged to the feed endpoint and stores the given label as the screen
     * title. Progress goes to the inherited surveyLoadingState, not loadingState. Parsing and the
     * setup of each post happen in the map step on the io thread, before feedObserver sees the
     * list.
     */
    public void loadFeed(Map<String, String> map, String label) {
        this.label = label;
        HubApiClient.getInstance().getSocialFeedList(map)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        isRequestInProgress = true;
                        surveyLoadingState.postValue(LoadingState.LOADING);

                    }
                }).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        isRequestInProgress = false;
                        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);

                    }
                }).map(new Function<BaseModel<List<SocialFeedDataModel>>, List<SocialFeedDataModel>>() {
                    @Override
                    public List<SocialFeedDataModel> apply(BaseModel<List<SocialFeedDataModel>> listBaseModel) throws Exception {
                        return parseFeedResponse(listBaseModel);
                    }
                }).onErrorReturn(new Function<Throwable, List<SocialFeedDataModel>>() {
                    @Override
                    public List<SocialFeedDataModel> apply(Throwable throwable) throws Exception {
                        // Returns an empty list so that feedObserver still gets a value. Because
                        // it ignores empty lists, the feed already shown stays in place.
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                        errorToast.postValue(wrappedException);
                        return new ArrayList<>();
                    }
                }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(feedObserver);
    }

    public MutableLiveData<List<SocialFeedDataModel>> getFeedItems() {
        return feedItems;
    }

    public MutableLiveData<LoadingState> getLoadingEvents() {
        return surveyLoadingState;
    }

    public int getUserId() {
        return userId;
    }

    public MutableLiveData<Boolean> getSubscribedState() {
        return subscribedState;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public boolean isChannelSubscribed() {
        return isChannelSubscribed;
    }

    public boolean hasMoreItems() {
        return hasMore;
    }

    public Observer<List<SocialFeedDataModel>> feedObserver = new Observer<List<SocialFeedDataModel>>() {
        @Override
        public void onSubscribe(Disposable disposable) {
            DisposableManager.add(disposable);
        }

        @Override
        public void onNext(List<SocialFeedDataModel> socialFeedDataModels) {
            // An empty result never overwrites the items already in feedItems.
            if (!socialFeedDataModels.isEmpty()) {
                feedItems.postValue(socialFeedDataModels);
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
    public Observer<SocialChannelModel> channelObserver = new Observer<SocialChannelModel>() {
        @Override
        public void onSubscribe(Disposable disposable) {
            DisposableManager.add(disposable);
        }

        @Override
        public void onNext(SocialChannelModel socialChannelModel) {
            // After the channel is replaced, subscribedState is reposted from isSubscribed, which
            // only parseFeedResponse sets, and details completion is posted a second time.
            if (socialChannelModel != null) {
                channel = socialChannelModel;
                postSubscribedState();
                loadingState.postValue(NetworkState.LOADING_COMPLETED_GET_CHANNEL_DETAILS);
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
     * Sets the app language from the stored locale first, so the text built here uses it. It then
     * takes isSubscribed from isCanSubmit and hasMore from pagination. It loads rich text for each
     * post and refreshes the display and translated text of every non-null comment against
     * activity. Responses without data, or with a null or empty list, throw UploadException in
     * view mode with the no-data messages for social posts.
     */
    public final List<SocialFeedDataModel> parseFeedResponse(BaseModel<List<SocialFeedDataModel>> baseModel) throws Exception {
        UiHelper.setAppLanguage(getApplication(), HubPrefs.getLocale(getApplication()));
        if (baseModel != null) {
            this.isSubscribed = baseModel.isCanSubmit();
            postSubscribedState();
        }
        if (baseModel.hasData()) {
            if (baseModel.getPagination() != null) {
                hasMore = baseModel.getPagination().hasMore();
                // First page: clear the list before the new items arrive
                if (baseModel.getPagination().getOffset() == 0) {
                    feedItems.postValue(new ArrayList<>());
                }
            }
            if (baseModel.getData() != null && !baseModel.getData().isEmpty()) {
                for (int i = 0; i < baseModel.getData().size(); i++) {
                    baseModel.getData().get(i).loadRichText(activity, true);
                    if (baseModel.getData().get(i).getComments() != null && baseModel.getData().get(i).getComments().size() > 0) {
                        for (int j = 0; j < baseModel.getData().get(i).getComments().size(); j++) {
                            if (baseModel.getData().get(i).getComments().get(j) != null) {
                                baseModel.getData().get(i).getComments().get(j).refreshDisplay(activity, true);
                                baseModel.getData().get(i).getComments().get(j).refreshTranslated(activity, true);
                            }
                        }
                    }
                    // Posts of the channel being shown don't need the channel label
                    if (baseModel.getData().get(i).getChannel() != null && getChannel() != null && baseModel.getData().get(i).getChannel().getId() == getChannel().getId()) {
                        baseModel.getData().get(i).setChannelVisibility(View.GONE);
                    }
                }
            } else {
                throw new UploadException(activity.getResources().getString(StringIds.no_data_common, getApplication().getResources().getString(StringIds.social_post)), ErrorDisplayMode.ERROR_VIEW, activity.getResources().getString(StringIds.no_data_description_common, getApplication().getResources().getString(StringIds.social_post)));
            }
            return baseModel.getData();
        } else {
            throw new UploadException(activity.getResources().getString(StringIds.no_data_common, getApplication().getResources().getString(StringIds.social_post)), ErrorDisplayMode.ERROR_VIEW, activity.getResources().getString(StringIds.no_data_description_common, getApplication().getResources().getString(StringIds.social_post)));
        }
    }

    /**
     * Returns the data when present. Otherwise it throws a GeneralException in alert mode, using
     * the server's error message when it is non-empty and the generic empty-data string when it is
     * not.
     */
    public final SocialChannelModel parseChannelResponse(BaseModel<SocialChannelModel> baseModel) throws Exception {
        if (baseModel.hasData()) {
            return baseModel.getData();
        } else if (!baseModel.isErrorMessageEmpty()) {
            throw new GeneralException(baseModel.getErrorMessage(), ErrorDisplayMode.ERROR_ALERT);
        } else {
            throw new GeneralException(activity.getResources().getString(StringIds.empty_data), ErrorDisplayMode.ERROR_ALERT);
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Disposes the subscriptions that the observers here registered, so their callbacks stop
        // posting once the ViewModel is cleared.
        DisposableManager.clear();
        Utilities.d("Clear", "API call cleared");
    }
}
