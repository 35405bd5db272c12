/*
 * Drives a social feed screen: it loads feed pages and the social channel list, loads the current
 * channel's details, and joins, subscribes to or leaves channels through HubApiClient. Each
 * request is an RxJava chain with four stages. It marks start and finish on a LiveData in
 * doOnSubscribe and doFinally, and converts the response before switching to the main thread
 * (parseFeed, checkChannelList, unwrapChannel). Failures are turned in onErrorReturn into cached
 * data, an empty result or an error posted to errorToast, and the result then goes to an Observer
 * that posts to MutableLiveData fields. When the device is offline, first-page feed requests and
 * channel list requests fall back to JSON strings cached in the Room cache tab row. The current
 * channel, set from the bundle or through setChannel, is shared state: parseFeed checks it when
 * setting post channel visibility and resetting paging ids, and the details, join and leave
 * observers update it when a response matches its id.
 */
package app.socialfeed2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.resources4.StringIds;
import app.util2.StatusResponse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.cybenex.app.model.CacheTabsModel;
import com.cybenex.base.BaseModel;
import com.cybenex.base.HENetworkApp;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.dashboard.newmodels.menumodels.AppMenuOptions;
import com.cybenex.network.LoadingState;
import com.cybenex.network.NetworkState;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.cybenex.room.AppDatabase;
import com.cybenex.socialfeed.models.SocialChannelJoinModel;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import cache.CacheState;
import disposables.DisposableManager;
import error.ErrorDisplayMode;
import error.GeneralException;
import error.UploadException;
import error.WrappedException;
import com.google.gson.reflect.TypeToken;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.google.gson.JsonSyntaxException;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;


/**
 * Screen state lives in public fields that are read both directly and through getters; LiveData
 * fields are written with postValue, so they can be set from the threads the Rx chains run on
 * before observeOn.
 */
public class SocialFeedViewModel3 extends InteractionDetailViewModel {

    /**
     * Set from the first post's id when parseFeed handles an offset-0 page with no channel, or
     * through setLastFeedId; a first post with id 812 gives "812" here and 812 in
     * lastFeedPosition.
     */
    public String lastFeedId;
    public int lastFeedPosition;
    /**
     * loading is true between doOnSubscribe and doFinally of feed, channel-details, join and leave
     * requests; those requests share it, so one finishing clears it while another may still run.
     * channelJoined is set only by a successful subscribeChannel.
     */
    public boolean loading, channelJoined, subscribed;
    /**
     * Receives the NetworkState start and finish markers for channel details, join, leave and
     * subscribe requests; join and leave reuse the GET_CHANNEL_DETAILS markers.
     */
    public MutableLiveData<NetworkState> loadingEvent = new MutableLiveData<>();

    public Sort sort;

    /**
     * Adapter position stored by joinChannel and posted to position by joinSubscriber and
     * leaveSubscriber when it is not below zero; leaveChannel does not set it, so a leave reports
     * the last join's position, or 0 before any join.
     */
    public int selectedPosition;

    /**
     * Returns the inherited surveyLoadingState, which loadFeed drives, not the loadingState field
     * that loadChannels drives.
     */
    public MutableLiveData<LoadingState> getLoadingState() {
        return surveyLoadingState;
    }

    /**
     * Carries LOADING and LOADING_COMPLETED for channel list requests, posted by postLoading and
     * postLoadingCompleted.
     */
    public MutableLiveData<LoadingState> loadingState = new MutableLiveData<>();
    /**
     * Updated from the pagination object in parseFeed; it keeps its previous value when a response
     * carries no pagination.
     */
    public boolean hasMorePages;
    /**
     * The constructor overwrites this default with the extra_label extra, which Bundle.getString
     * returns as null when the key is missing, and each loadFeed call overwrites it again.
     */
    public String label = "Social";
    public Activity activity;

    /**
     * Read once from the HASHTAG extra; null when the extra is absent.
     */
    public final String hashtag;

    public MutableLiveData<ArrayList<SocialChannelModel>> channels = new MutableLiveData<>();
    public SocialChannelModel channel;
    public int tabIndex = 0;

    public MutableLiveData<Boolean> subscribedLiveData = new MutableLiveData<>();
    /**
     * Stays null until the channel list stream fails; channelsSubscriber.onError creates it on
     * first use, so readers of this field see null before that.
     */
    public MutableLiveData<Boolean> showEmpty;
    public MutableLiveData<Integer> position = new MutableLiveData<>();

    public MutableLiveData<Boolean> getSubscribedLiveData() {
        return subscribedLiveData;
    }

    public MutableLiveData<Integer> getPositionLiveData() {
        return position;
    }

    public boolean isSubscribed() {
        return subscribed;
    }


    public boolean isChannelJoined() {
        return channelJoined;
    }

    /**
     * Ids of at most the first ten posts of the latest unfiltered first page; parseFeed clears it
     * whenever a response has no usable data. The same list object is cleared and refilled, never
     * replaced, so getPostIds hands out a live list.
     */
    public ArrayList<Integer> postIds = new ArrayList<>();

    public boolean isHasMorePages() {
        return hasMorePages;
    }

    /**
     * Requires a non-null bundle. Only the channel, label and hashtag extras are stored, and a
     * present channel is refreshed right away, the same step setChannel performs.
     */
    public SocialFeedViewModel3(Application application, Activity activity, Bundle bundle) {
        super(application);

        bundle.getInt("extra_user_id", -1);
        channel = bundle.getParcelable("extra_social_channel");
        label = bundle.getString("extra_label");
        bundle.getBoolean("SEGMENTED", false);
        bundle.getBoolean("IS_INCLUDE_SOCIAL_CHANNEL", false);
        AppMenuOptions socialMenuModel = bundle.getParcelable("Options");
        hashtag = bundle.getString("HASHTAG");
        this.activity = activity;
        if (channel != null) {
            channel.refresh();
        }
    }

    /**
     * Marks the channel list request as loading.
     */
    private void postLoading(Disposable d) throws Exception {
        loadingState.postValue(LoadingState.LOADING);
    }

    /**
     * Marks the channel list request as completed.
     */
    private void postLoadingCompleted() throws Exception {
        loadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public String getIndent() {
        return label;
    }
    public MutableLiveData<ArrayList<SocialChannelModel>> getChannelsLiveData() {
        return channels;
    }

    /**
     * Reads the cached tab row straight from Room; loadChannels calls it from onErrorReturn,
     * before observeOn moves to the main thread. A non-empty channel string is passed through
     * UiHelper.decodeText and parsed by Gson into an ArrayList wrapped in a new BaseModel; an
     * empty string yields a BaseModel with no data set.
     */
    public final BaseModel<ArrayList<SocialChannelModel>> loadCachedChannels() {
        CacheTabsModel cachedTabs = AppDatabase.getInstance(HENetworkApp.getInstance()).cacheTabsDao().getCacheTabs();
        if (!cachedTabs.getSocialFeedChannelList().equalsIgnoreCase("")) {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            Type type = new TypeToken<ArrayList<SocialChannelModel>>() {
            }.getType();
            // Sets the global CacheState.loadingFromCache flag before parsing; nothing in this
            // class resets it.
            CacheState.loadingFromCache = true;
            ArrayList<SocialChannelModel> items = new ArrayList<SocialChannelModel>();
            items = gson.fromJson(UiHelper.decodeText(cachedTabs.getSocialFeedChannelList()), type);
            BaseModel<ArrayList<SocialChannelModel>> baseModel = new BaseModel<>();
            baseModel.setData(items);
            return baseModel;
        } else {
            BaseModel<ArrayList<SocialChannelModel>> baseModel = new BaseModel<>();
            return baseModel;
        }

    }

    // Reads the cached feed stored for the given tab code (-1, 107 or 110).
    public ArrayList<SocialFeedDataModel> loadCachedFeed(int tabCode) {
        // Like loadCachedChannels this queries Room directly; loadFeed passes its channelId as
        // tabCode. Codes -1, 107 and 110 each read their own cached string and return an empty
        // list when that string is empty, while any other code goes straight to parsing the same
        // string as -1.
        CacheTabsModel cachedTabs = AppDatabase.getInstance(HENetworkApp.getInstance()).cacheTabsDao().getCacheTabs();
        if (tabCode == -1 && cachedTabs.getSocialFeedList().equalsIgnoreCase("")) {
            return new ArrayList<SocialFeedDataModel>();

        } else if (tabCode == 107 && cachedTabs.getSocialFeedEmptyChannelData().equalsIgnoreCase("")) {
            return new ArrayList<SocialFeedDataModel>();
        } else if (tabCode == 110 && cachedTabs.getSocialFeedPrivateChannelData().equalsIgnoreCase("")) {
            return new ArrayList<SocialFeedDataModel>();
        } else {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            Type type = new TypeToken<ArrayList<SocialFeedDataModel>>() {
            }.getType();
            CacheState.loadingFromCache = true;
            ArrayList<SocialFeedDataModel> items = new ArrayList<SocialFeedDataModel>();
            if (tabCode == -1) {
                items = gson.fromJson(UiHelper.decodeText(cachedTabs.getSocialFeedList()), type);
            } else if (tabCode == 107) {
                items = gson.fromJson(UiHelper.decodeText(cachedTabs.getSocialFeedEmptyChannelData()), type);
            } else if (tabCode == 110) {
                items = gson.fromJson(UiHelper.decodeText(cachedTabs.getSocialFeedPrivateChannelData()), type);
            } else {
                items = gson.fromJson(UiHelper.decodeText(cachedTabs.getSocialFeedList()), type);
            }
            return items;
        }
    }

    /**
     * Passes a non-null model through unchanged, with or without data, and returns null for a null
     * model.
     */
    public final BaseModel<ArrayList<SocialChannelModel>> checkChannelList(BaseModel<ArrayList<SocialChannelModel>> model) throws Exception {
        if (model != null) {
            if (model.hasData()) {
                ArrayList<SocialChannelModel> channelList = model.getData();
            }
            return model;
        } else {
            return null;
        }
    }

    /**
     * Runs in loadFeed's map step, so anything it throws lands in loadFeed's onErrorReturn. A null
     * data list throws UploadException with the no_data texts, and an empty list throws
     * GeneralException with empty_message_common; both clear postIds first and use ERROR_VIEW
     * mode. Otherwise each UnifiedFeed's feed object is turned into a Gson tree and read back as
     * SocialFeedDataModel.
     */
    public final ArrayList<SocialFeedDataModel> parseFeed(BaseModel<ArrayList<UnifiedFeed>> model) throws Exception {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new PostProcessingEnabler())
                .create();
        if (model.getData() != null) {

            if (model.getPagination() != null) {
                hasMorePages = model.getPagination().hasMore();
            }
            if (model.getData() == null || model.getData().isEmpty()) {
                postIds.clear();
                throw new GeneralException
                        (getApplication()
                                .getResources().getString(StringIds.empty_message_common,
                                        getApplication().getResources().getString(StringIds.posts)
                                ), ErrorDisplayMode.ERROR_VIEW
                        );
            }

            if (model.getPagination() != null) {
                hasMorePages = model.getPagination().hasMore();
            }
            ArrayList<SocialFeedDataModel> socialFeedListModelData = new ArrayList<>();

            // Items that are null, have no feed object, are not JSON objects or fail anywhere in
            // conversion are dropped while the loop goes on, so one bad post does not fail the
            // page. The returned list can therefore be empty even though the response had data.
            for (UnifiedFeed unifiedFeed : model.getData()) {
                if (unifiedFeed == null) {
                    continue;
                }
                try {
                    Object feedObject = unifiedFeed.getFeedObject();
                    if (feedObject != null) {
                        JsonElement feedJson = gson.toJsonTree(feedObject);
                        if (feedJson != null) {
                            try {
                                if (feedJson.isJsonObject()) {
                                    SocialFeedDataModel socialFeedDataModel = gson.fromJson(feedJson, SocialFeedDataModel.class);
                                    // Rich text for the post and the display and translated text
                                    // of each non-null comment are prepared here with the
                                    // activity, before the chain switches to the main thread.
                                    socialFeedDataModel.loadRichText(activity, true);
                                    if (socialFeedDataModel.getComments() != null && socialFeedDataModel.getComments().size() > 0)
                                        for (int j = 0; j < socialFeedDataModel.getComments().size(); j++) {
                                            if (socialFeedDataModel.getComments().get(j) != null) {
                                                socialFeedDataModel.getComments().get(j).refreshDisplay(activity, true);
                                                socialFeedDataModel.getComments().get(j).refreshTranslated(activity, true);
                                            }

                                        }
                                    // Only when a channel is set and the post carries that same
                                    // channel id is its channel visibility set to View.GONE; posts
                                    // from other channels or with no channel keep the model's own
                                    // value.
                                    if (socialFeedDataModel.getChannel() != null && getChannel() != null && socialFeedDataModel.getChannel().getId() == getChannel().getId()) {
                                        socialFeedDataModel.setChannelVisibility(View.GONE);
                                    }
                                    socialFeedListModelData.add(socialFeedDataModel);
                                }
                            } catch (JsonSyntaxException ignored) {
                                // A JSON object that does not fit SocialFeedDataModel is logged
                                // and skipped here; other exceptions, such as from rich-text
                                // loading, reach the outer catch with the same result.
                                logError(ignored);
                            }

                        }
                    }
                } catch (Exception e) {
                    logError(e);
                }
            }

            // Only a first page (offset 0) of the unfiltered feed, with no channel set, resets
            // lastFeedId, lastFeedPosition and postIds. A response with data but no pagination
            // object skips this reset.
            if (socialFeedListModelData.size() > 0 && model.getPagination() != null && model.getPagination().getOffset() == 0 && getChannel() == null) {
                lastFeedId = String.valueOf(socialFeedListModelData.get(0).getId());
                // The same first id is stored as an int, so lastFeedPosition holds a post id
                // rather than a list index.
                lastFeedPosition = socialFeedListModelData.get(0).getId();

                try {
                    postIds.clear();
                    // Takes the first min(size, 10) posts: 25 parsed posts give the ids of posts 0
                    // to 9, and 4 posts give all four. An error here is printed and leaves postIds
                    // filled only as far as it got.
                    List<SocialFeedDataModel> feedModelData = socialFeedListModelData.subList(0,
                            (socialFeedListModelData.size() < 10 ? socialFeedListModelData.size() :
                                    10));
                    if (feedModelData != null && feedModelData.size() > 0) {
                        for (int i = 0; i < feedModelData.size(); i++) {
                            postIds.add(feedModelData.get(i).getId());
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            return socialFeedListModelData;

        } else {
            postIds.clear();
            throw new UploadException
                    (activity.getResources().getString(StringIds.no_data_common, getApplication().getResources().getString(StringIds.social_feed))
                            , ErrorDisplayMode.ERROR_VIEW
                            , activity.getResources().getString
                            (StringIds.no_data_description_common, getApplication().getResources().getString(StringIds.social_feed))
                    );
        }
    }

    /**
     * Channel list request: postLoading and postLoadingCompleted bracket it on loadingState,
     * checkChannelList passes the response through, and channelsSubscriber posts the list. A
     * failure while offline delivers the cached list from loadCachedChannels as a normal result
     * instead.
     */
    public void loadChannels(HashMap<String, Object> params) {
        HubApiClient.getInstance().getSocialChannels(params)
                .doOnSubscribe(d -> postLoading(d))
                .doFinally(() -> postLoadingCompleted()).subscribeOn(Schedulers.io())
                .map((model) -> checkChannelList(model))
                .onErrorReturn(new Function<Throwable, BaseModel<ArrayList<SocialChannelModel>>>() {
                    @Override
                    public BaseModel<ArrayList<SocialChannelModel>> apply(Throwable e) throws Exception {

                        if (!UiHelper.isNetworkConnected(HENetworkApp.getInstance())) {

                            return loadCachedChannels();
                        } else {
                            // Online failures post an empty channel list at once. The null return
                            // then reaches channelsSubscriber.onError, because RxJava 2 does not
                            // emit null from onErrorReturn, and that handler posts an empty list
                            // again and sets showEmpty to false.
                            WrappedException exception = new WrappedException(e, ErrorDisplayMode.ERROR_NONE);
                            channels.postValue(new ArrayList<>());
                            return null;
                        }


                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(channelsSubscriber);
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    /**
     * Replaces the channel read by parseFeed, loadChannelDetails and the join and leave
     * subscribers; a non-null channel is refreshed right away, as in the constructor.
     */
    public void setChannel(SocialChannelModel channel) {
        this.channel = channel;
        if (channel != null) {
            channel.refresh();
        }
    }

    public void setLastFeedId(String lastFeedId) {
        this.lastFeedId = lastFeedId;
    }

    public void setLastFeedPosition(int lastFeedPosition) {
        this.lastFeedPosition = lastFeedPosition;
    }

    public void setSort(Sort sort) {
        this.sort = sort;
    }

    /**
     * Receives loadChannels results on the main thread. A model with null data posts nothing, so
     * the previous list stays; an empty or non-empty list is posted as an ArrayList. Its
     * onSubscribe keeps no Disposable, so onCleared does not stop this request.
     */
    public Observer<BaseModel<ArrayList<SocialChannelModel>>> channelsSubscriber = new Observer<BaseModel<ArrayList<SocialChannelModel>>>() {

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(BaseModel<ArrayList<SocialChannelModel>> model) {
            if (model.getData() != null) {
                if (!model.getData().isEmpty()) {
                    channels.postValue(model.getData());
                } else {
                    channels.postValue(new ArrayList<>());
                }
            }
        }

        @Override
        public void onError(Throwable e) {

            // Any error ends here, including the null that loadChannels' onErrorReturn returns
            // while online, leaving showEmpty false and an empty channel list.
            if (showEmpty == null) {
                showEmpty = new MutableLiveData<>();
            }
            showEmpty.postValue(false);

            channels.postValue(new ArrayList<>());
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * Inserts at index 0 of the list object feedItems already holds, not a copy, then reposts it
     * so observers are notified; with no list yet it starts a new one. Any exception, such as from
     * a list that does not support add, is logged and the item is not added.
     */
    public void prependFeedItem(SocialFeedDataModel modelData) {
        try {
            List<SocialFeedDataModel> temp = feedItems.getValue();
            if (temp == null) {
                temp = new ArrayList<>();
            }
            temp.add(0, modelData);
            feedItems.postValue(temp);
        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    /**
     * Receives the unwrapped channel from loadChannelDetails. After a failure, onErrorReturn
     * yields null, which RxJava 2 turns into a call to onError here, so the error is both posted
     * to errorToast and logged.
     */
    public Observer<SocialChannelModel> channelDetailsSubscriber = new Observer<SocialChannelModel>() {

        @Override
        public void onSubscribe(Disposable d) {
            DisposableManager.add(d);
        }

        // Replaces the whole channel with the server copy through setChannel, so it is refreshed
        // just as in the constructor.
        @Override
        public void onNext(SocialChannelModel socialFeedListModel) {
            if (socialFeedListModel != null) {
                setChannel(socialFeedListModel);
                postSubscribedState();
                // doFinally also posts this marker, so one successful request can post
                // LOADING_COMPLETED_GET_CHANNEL_DETAILS twice.
                loadingEvent.postValue(NetworkState.LOADING_COMPLETED_GET_CHANNEL_DETAILS);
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
     * Sends a join request with a StatusResponse whose status is true. A response with data sets
     * channelJoined and posts LOADING_COMPLETED_SUBSCRIBE_CHANNEL, which doFinally also posts;
     * neither the channel nor the subscribed flag is changed. The null returned after a failure
     * reaches the observer's empty onError.
     */
    public void subscribeChannel(int channelId) throws Exception {
        StatusResponse model = new StatusResponse();
        model.setStatus(true);
        HubApiClient.getInstance().requestJoinSocialChannel(channelId, model)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        loadingEvent.postValue(NetworkState.LOADING_STARTED_SUBSCRIBE_CHANNEL);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        loadingEvent.postValue(NetworkState.LOADING_COMPLETED_SUBSCRIBE_CHANNEL);
                    }
                })
                .onErrorReturn(new Function<Throwable, BaseModel<SocialChannelModel>>() {
                    @Override
                    public BaseModel<SocialChannelModel> apply(Throwable e) throws Exception {
                        // Errors from this request show as a toast, unlike the ERROR_ALERT mode
                        // used by the channel-details, join and leave requests.
                        WrappedException exception = new WrappedException(e, ErrorDisplayMode.ERROR_TOAST);
                        errorToast.postValue(exception);
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel<SocialChannelModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.add(d);
                    }

                    @Override
                    public void onNext(BaseModel<SocialChannelModel> socialChannelModelBaseModel) {
                        if (socialChannelModelBaseModel != null) {
                            if (socialChannelModelBaseModel != null && socialChannelModelBaseModel.getData() != null) {
                                channelJoined = true;
                                loadingEvent.postValue(NetworkState.LOADING_COMPLETED_SUBSCRIBE_CHANNEL);
                            }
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

    /**
     * Posts the current subscribed field to subscribedLiveData; the channel-details, join and
     * leave observers call it after updating the channel.
     */
    public final void postSubscribedState() {
        subscribedLiveData.postValue(subscribed);
    }


    /**
     * Handles joinChannel results. A channel with an id above zero posts selectedPosition; when it
     * is also the current channel, that channel is marked as a member and accessible and refreshed
     * before the subscribed state is posted.
     */
    public Observer<SocialChannelModel> joinSubscriber = new Observer<SocialChannelModel>() {

        @Override
        public void onSubscribe(Disposable d) {
            DisposableManager.add(d);
        }

        @Override
        public void onNext(SocialChannelModel socialFeedListModel) {
            if (socialFeedListModel != null && socialFeedListModel.getId() > 0) {
                if (selectedPosition > -1) {
                    position.postValue(selectedPosition);
                }
                if (getChannel() != null && socialFeedListModel.getId() == getChannel().getId()) {
                    getChannel().setMember(true);
                    getChannel().accessible = true;
                    getChannel().refresh();
                    postSubscribedState();
                }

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
     * Sets the loading flag and the GET_CHANNEL_DETAILS markers, unwraps the BaseModel with
     * unwrapChannel, and routes any failure, including an empty response, to errorToast in
     * ERROR_ALERT mode.
     */
    public void loadChannelDetails() {


        // Runs only with a channel whose id is positive or exactly -1: ids 42 and -1 both send a
        // request, while ids 0 and -5 send nothing.
        if (channel != null && (channel.getId() > 0 || channel.getId() == -1)) {
            HubApiClient.getInstance().getSocialChannel(channel.getId())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            loading = true;
                            loadingEvent.postValue(NetworkState.LOADING_STARTED_GET_CHANNEL_DETAILS);

                        }
                    })
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            loading = false;
                            loadingEvent.postValue(NetworkState.LOADING_COMPLETED_GET_CHANNEL_DETAILS);
                        }
                    })
                    .map((model) -> unwrapChannel(model))
                    .onErrorReturn(new Function<Throwable, SocialChannelModel>() {
                        @Override
                        public SocialChannelModel apply(Throwable e) throws Exception {
                            WrappedException exception = new WrappedException(e, ErrorDisplayMode.ERROR_ALERT);
                            errorToast.postValue(exception);
                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(channelDetailsSubscriber);
        }
    }

    /**
     * Returns the payload, or throws an ALERT-mode GeneralException. The server message is used
     * when isErrorMessageEmpty() is false, and the generic empty_data text is used otherwise, so
     * the choice follows that method's own result.
     */
    public final SocialChannelModel unwrapChannel(BaseModel<SocialChannelModel> model) throws Exception {
        if (model.hasData()) {
            return model.getData();
        } else {
            if (!model.isErrorMessageEmpty()) {
                throw new GeneralException(model.getErrorMessage(), ErrorDisplayMode.ERROR_ALERT);
            } else {
                throw new GeneralException(activity.getResources().getString(StringIds.empty_data), ErrorDisplayMode.ERROR_ALERT);

            }
        }
    }

    /**
     * Stores adapterPosition even when the channel is null, then sends a join for the channel's id
     * with a status-true SocialChannelJoinModel. It shares the GET_CHANNEL_DETAILS markers and the
     * ERROR_ALERT error path of loadChannelDetails, and joinSubscriber applies the result.
     */
    public void joinChannel(SocialChannelModel socialFeedListModel, int adapterPosition) {
        selectedPosition = adapterPosition;
        if (socialFeedListModel != null) {
            SocialChannelJoinModel joinModel = new SocialChannelJoinModel();
            joinModel.setStatus(true);
            HubApiClient.getInstance().joinSocialChannel(socialFeedListModel.getId(), joinModel)
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            loading = true;
                            loadingEvent.postValue(NetworkState.LOADING_STARTED_GET_CHANNEL_DETAILS);

                        }
                    })
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            loading = false;
                            loadingEvent.postValue(NetworkState.LOADING_COMPLETED_GET_CHANNEL_DETAILS);
                        }
                    })
                    .map((model) -> unwrapChannel(model))
                    .onErrorReturn(new Function<Throwable, SocialChannelModel>() {
                        @Override
                        public SocialChannelModel apply(Throwable e) throws Exception {
                            WrappedException exception = new WrappedException(e, ErrorDisplayMode.ERROR_ALERT);
                            errorToast.postValue(exception);
                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(joinSubscriber);
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();

        // Disposes the streams whose observers added their Disposable to DisposableManager:
        // channel details, subscribe, join and leave. feedSubscriber and channelsSubscriber add
        // none, so feed and channel list requests are not disposed here.
        DisposableManager.clear();
        Utilities.d("Clear", "API call cleared");
    }

    /**
     * Mirrors joinSubscriber: for a matching current channel it clears membership and keeps the
     * channel accessible only when getPublic() is TRUE, so a null or false public flag makes it
     * inaccessible.
     */
    public Observer<SocialChannelModel> leaveSubscriber = new Observer<SocialChannelModel>() {

        @Override
        public void onSubscribe(Disposable d) {
            DisposableManager.add(d);
        }

        @Override
        public void onNext(SocialChannelModel socialFeedListModel) {
            if (socialFeedListModel != null && socialFeedListModel.getId() > 0) {
                if (selectedPosition > -1) {
                    position.postValue(selectedPosition);
                }
                if (getChannel() != null && socialFeedListModel.getId() == getChannel().getId()) {
                    getChannel().setMember(false);
                    getChannel().accessible = Boolean.TRUE.equals(getChannel().getPublic());
                    getChannel().refresh();
                    postSubscribedState();
                }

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

    public MutableLiveData<NetworkState> getLoadingEvent() {
        return loadingEvent;
    }

    /**
     * Same chain as joinChannel but against leaveSocialChannel, also sent with status true, and it
     * leaves selectedPosition untouched. A null channel sends nothing.
     */
    public void leaveChannel(SocialChannelModel socialFeedListModel) {
        if (socialFeedListModel != null) {
            SocialChannelJoinModel joinModel = new SocialChannelJoinModel();
            joinModel.setStatus(true);
            HubApiClient
                    .getInstance()
                    .leaveSocialChannel(socialFeedListModel.getId()
                            , joinModel)
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            loading = true;
                            loadingEvent.postValue(NetworkState.LOADING_STARTED_GET_CHANNEL_DETAILS);

                        }
                    })
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            loading = false;
                            loadingEvent.postValue(NetworkState.LOADING_COMPLETED_GET_CHANNEL_DETAILS);
                        }
                    })
                    .map((model) -> unwrapChannel(model))
                    .onErrorReturn(new Function<Throwable, SocialChannelModel>() {
                        @Override
                        public SocialChannelModel apply(Throwable e) throws Exception {
                            WrappedException exception = new WrappedException(e, ErrorDisplayMode.ERROR_ALERT);
                            errorToast.postValue(exception);
                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(leaveSubscriber);
        }
    }

    public ArrayList<Integer> getPostIds() {
        return postIds;
    }

    public SocialChannelModel getChannel() {
        return channel;
    }

    /**
     * Posts non-empty lists only, so loadFeed's error paths, which return empty lists, leave the
     * current feed in place. A successful page replaces feedItems instead of appending to it.
     */
    public Observer<List<SocialFeedDataModel>> feedSubscriber = new Observer<List<SocialFeedDataModel>>() {

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(List<SocialFeedDataModel> model) {
            if (!model.isEmpty()) {
                feedItems.postValue(model);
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
     * Holds the posts currently shown; feedSubscriber replaces it and prependFeedItem inserts into
     * it in place.
     */
    public MutableLiveData<List<SocialFeedDataModel>> feedItems = new MutableLiveData<>();

    public MutableLiveData<List<SocialFeedDataModel>> getFeedItems() {

        return feedItems;
    }

    public MutableLiveData<Throwable> getErrorLiveData() {
        return errorToast;
    }

    public String getHashtag() {
        return hashtag;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    /**
     * Requests a feed page with params, runs parseFeed on the response and delivers the result
     * through feedSubscriber, with surveyLoadingState and the loading flag marking start and
     * finish. channelId only picks the offline cache slot for loadCachedFeed.
     */
    public void loadFeed(Map<String, String> params, String label, int channelId) {
        // Stored before the request is sent, so getIndent returns the new label even if the
        // request fails.
        this.label = label;
        HubApiClient.getInstance()
                .getSocialFeed(params)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        loading = true;
                        surveyLoadingState.postValue(LoadingState.LOADING);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        loading = false;
                        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
                    }
                })
                .map((model) -> parseFeed(model))
                .onErrorReturn(new Function<Throwable, ArrayList<SocialFeedDataModel>>() {
                    @Override
                    public ArrayList<SocialFeedDataModel> apply(Throwable e) throws Exception {
                        // The cache fallback applies only offline and only for the first page,
                        // offset "0"; in that case params must hold an offset entry, since
                        // toString is called on it without a null check. An offline later page, or
                        // any online error including parseFeed's empty-data exceptions, takes the
                        // else branch.
                        if (!UiHelper.isNetworkConnected(HENetworkApp.getInstance()) && (params.get("offset")).toString().equalsIgnoreCase("0")) {
                            // An empty cache posts a no-data error in ERROR_VIEW mode, a
                            // WrappedException around a plain Throwable around an UploadException,
                            // and returns an empty list. Otherwise the cache is read a second time
                            // and that list is returned.
                            if (loadCachedFeed(channelId).size() == 0) {
                                UploadException uploadException = new UploadException
                                        (activity.getResources().getString(StringIds.no_data_common, getApplication().getResources().getString(StringIds.social_feed))
                                                , ErrorDisplayMode.ERROR_VIEW
                                                , activity.getResources().getString
                                                (StringIds.no_data_description_common, getApplication().getResources().getString(StringIds.social_feed))
                                        );
                                Throwable throwable = new Throwable(uploadException);

                                WrappedException exception = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);

                                errorToast.postValue(exception);

                                return new ArrayList<SocialFeedDataModel>();
                            } else {
                                return loadCachedFeed(channelId);
                            }
                        } else {
                            // The original error is shown in ERROR_VIEW mode and an empty list is
                            // returned, which feedSubscriber ignores.
                            WrappedException exception = new WrappedException(e, ErrorDisplayMode.ERROR_VIEW);
                            errorToast.postValue(exception);
                            return new ArrayList<SocialFeedDataModel>();
                        }


                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feedSubscriber);
    }

    public String getLastFeedId() {
        return lastFeedId;
    }

    /**
     * Holds a post id rather than a list position, as set in parseFeed or through
     * setLastFeedPosition.
     */
    public int getLastFeedPosition() {
        return lastFeedPosition;
    }

    public Sort getSort() {
        return sort;
    }
}
