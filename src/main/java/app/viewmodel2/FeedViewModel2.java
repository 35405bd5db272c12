/*
 * Loads a recognition feed from the hub API, either alone or merged with featured items and
 * milestones, and turns each response into a list of Content published through the contents
 * LiveData. Both loaders run network and mapping work on the IO scheduler and deliver on the main
 * thread to one shared subscriber. Around each request they post LOADING, for the first tab only,
 * and LOADING_COMPLETED to the inherited loading-state LiveData. The mapping steps also update the
 * paging flag, the first-page id list and the top content date, which callers read through the
 * getters after a load.
 */
package app.viewmodel2;

import app.api.HubApiClient;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.cybenex.app.model.CacheTabsModel;
import com.cybenex.base.BaseModel;
import com.cybenex.base.HENetworkApp;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.HEFeaturedItem;
import com.cybenex.content.new_models.MilestoneData;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.network.LoadingState;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.cybenex.room.AppDatabase;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.util.UiHelper;

import app.resources4.StringIds;

import error.GeneralException;
import error.ErrorDisplayMode;
import error.PaymentException;
import error.WrappedException;

import com.google.gson.reflect.TypeToken;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

public class FeedViewModel2 extends InteractionDetailViewModel {
    /**
     * Receives every non-empty result from either loader; empty results go to errorToast instead.
     */
    public MutableLiveData<List<Content>> contents = new MutableLiveData<>();
    /**
     * Holds the ids of up to the first ten items of the latest first page of the mixed feed; only
     * mapFeedWithComments fills or clears it.
     */
    public ArrayList<Integer> recentIds = new ArrayList<>();
    /**
     * Tells whether the server reports more pages. It is set from the pagination of the last
     * mapped feed response, keeps its old value when a response has no pagination, and is written
     * on the IO thread by the mapping functions.
     */
    public boolean hasMore;
    /**
     * Passed to each comment's display and translation refresh when the mixed feed is mapped.
     */
    public Activity activity;
    /**
     * Published date of the first item on the latest first page of the mixed feed.
     */
    public String topContentId;
    /**
     * Shared by loadMixedFeed and loadFeed, so both loaders update the same contents and
     * errorToast LiveData.
     */
    public Observer<ArrayList<Content>> subscriber = new Observer<ArrayList<Content>>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(ArrayList<Content> data) {
            // A null or empty list, including the empty list a loader returns after a swallowed
            // error, is posted to errorToast as an empty-state error for the error view, and
            // contents is left unchanged.
            if (data != null && !data.isEmpty()) {
                contents.postValue(data);
            } else {
                errorToast.postValue(new WrappedException(
                        new PaymentException(
                                getApplication().getResources().getString(StringIds.empty_recognition),
                                ErrorDisplayMode.ERROR_VIEW,
                                getApplication().getResources().getString(StringIds.no_data_description_common,
                                        getApplication().getResources().getString(StringIds.recognitions))
                        ), ErrorDisplayMode.ERROR_VIEW));
            }
        }

        @Override
        public void onError(Throwable e) {
            // Only errors that escape the onErrorReturn fallbacks reach here, such as an exception
            // thrown while reading the cache. They are logged and nothing is posted.
            logError(e);
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * The activity is kept for the life of the view model and is used when comments are refreshed.
     */
    public FeedViewModel2(Application application, Activity activity) {
        super(application);
        this.activity = activity;
    }

    public ArrayList<Integer> getRecentIds() {
        return recentIds;
    }

    public MutableLiveData<List<Content>> getContents() {
        return contents;
    }

    /**
     * Errors are delivered through the inherited errorToast field.
     */
    public MutableLiveData<Throwable> getErrors() {
        return errorToast;
    }

    /**
     * Builds one list from three requests run together: featured items, the feed page and
     * milestones. Each request swallows its own errors and returns an empty model, so one failing
     * source does not cancel the other two. Only a feed failure is also posted to errorToast.
     */
    public void loadMixedFeed(
            int feedType,
            Integer limit,
            Integer offset,
            ArrayList<Integer> tags
    ) {
        // Asks for 3 featured recognitions whatever the limit, offset or tags are, so each call
        // fetches them again and puts them in front of whatever it returns.
        Observable<BaseModel<ArrayList<Content>>> featuredItems = HubApiClient.getInstance()
                .getFeaturedRecognitions(3)
                .map(this::mapFeaturedItems) // Transform the API response
                .onErrorReturn(
                        new Function<Throwable, BaseModel<ArrayList<Content>>>() {
                            @Override
                            public BaseModel<ArrayList<Content>> apply(Throwable throwable) throws Exception {
                                return new BaseModel<>();
                            }
                        }
                ); // Handle errors

        // mapFeedWithComments throws when the page is null or empty, so an empty page is also
        // posted to errorToast by the fallback below.
        Observable<BaseModel<ArrayList<Content>>> unifiedFeed = HubApiClient.getInstance()
                .getRecognitionFeed(feedType, limit, offset, tags)
                .map(this::mapFeedWithComments) // Transform the API response
                .onErrorReturn(
                        new Function<Throwable, BaseModel<ArrayList<Content>>>() {
                            @Override
                            public BaseModel<ArrayList<Content>> apply(Throwable throwable) throws Exception {
                                errorToast.postValue(new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW));
                                return new BaseModel<>();
                            }
                        }
                ); // Handle errors
        // Milestones take only the feed type and offset. mapMilestones throws on an empty list,
        // and the fallback turns that into an empty model, so a lack of milestones is never
        // reported.
        Observable<BaseModel<ArrayList<Content>>> milestones = HubApiClient.getInstance()
                .getMilestoneFeed(
                        feedType,
                        offset
                )
                .map(this::mapMilestones) // Transform the API response
                .onErrorReturn(
                        new Function<Throwable, BaseModel<ArrayList<Content>>>() {
                            @Override
                            public BaseModel<ArrayList<Content>> apply(Throwable throwable) throws Exception {
                                return new BaseModel<>();
                            }
                        }
                ); // Handle errors
        // Combine the three observables: featured items first, then milestones, then the feed
        Observable.zip(featuredItems, unifiedFeed.onErrorReturn(new Function<Throwable, BaseModel<ArrayList<Content>>>() {
            @Override
            public BaseModel<ArrayList<Content>> apply(Throwable throwable) throws Exception {
                return new BaseModel<>();
            }
        }), milestones, new Function3<BaseModel<ArrayList<Content>>, BaseModel<ArrayList<Content>>, BaseModel<ArrayList<Content>>, ArrayList<Content>>() {
            @Override
            public ArrayList<Content> apply(BaseModel<ArrayList<Content>> featuredModel, BaseModel<ArrayList<Content>> feedModel, BaseModel<ArrayList<Content>> milestonesModel) throws Exception {
                // A source counts only when its model and list are both non-null and non-empty, so
                // the empty models from the error fallbacks count as absent.
                boolean hasGroupData = (featuredModel != null && featuredModel.getData() != null && !featuredModel.getData().isEmpty());
                boolean hasMilestoneData = (milestonesModel != null && milestonesModel.getData() != null && !milestonesModel.getData().isEmpty());
                boolean hasRecentData = (feedModel != null && feedModel.getData() != null && !feedModel.getData().isEmpty());

                // Lists are inserted in place at index 0, milestones first and featured second,
                // which gives the order featured, milestones, feed. For example, featured [F],
                // milestones [M1, M2] and feed [A, B] give [M1, M2, A, B] and then [F, M1, M2, A,
                // B].
                if (hasRecentData) {
                    if (hasMilestoneData) {
                        feedModel.getData().addAll(0, milestonesModel.getData());
                    }
                    if (hasGroupData) {
                        feedModel.getData().addAll(0, featuredModel.getData());
                    }
                    return feedModel.getData();
                } else {
                    if (hasMilestoneData) {
                        if (hasGroupData) {
                            milestonesModel.getData().addAll(0, featuredModel.getData());
                        }
                        return milestonesModel.getData();
                    } else {
                        if (hasGroupData) {
                            return featuredModel.getData();
                        } else {
                            return new ArrayList<>();
                        }
                    }
                }
            }
        })
                .doOnSubscribe(disposable -> showInitialLoading(feedType, disposable))
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs after completion, after an error or on disposal, so the loading
                        // state ends even when the combined stream fails.
                        notifyLoadingCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public String getTopContentId() {
        return topContentId;
    }

    /**
     * Loads one feed page on its own through mapUnifiedFeed, with no comment refresh and no
     * merging of featured items or milestones.
     */
    public void loadFeed(
            int feedType,
            Integer limit,
            Integer offset,
            ArrayList<Integer> tags
    ) {
        HubApiClient.getInstance()
                .getRecognitionFeed(feedType, limit, offset, tags)
                .map(this::mapUnifiedFeed) // Transform the API response
                .onErrorReturn(
                        new Function<Throwable, ArrayList<Content>>() {
                            @Override
                            public ArrayList<Content> apply(Throwable throwable) throws Exception {
                                // Offline on the first tab: fall back to the cached feed
                                if (!UiHelper.isNetworkConnected(HENetworkApp.getInstance()) && feedType == 0) {
                                    hasMore = false;
                                    return loadCachedContents();
                                }
                                // Otherwise the error is posted, and the empty list returned next
                                // also reaches onNext, which posts the empty-state error as well.
                                errorToast.postValue(new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW));
                                return new ArrayList<>();
                            }
                        }
                ) // Handle errors
                .doOnSubscribe(disposable -> showInitialLoadingForFeed(feedType, disposable))
                .doFinally(this::notifyLoadingCompleted) // Action to perform when the stream is finished
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Only feed type 0 shows the initial loading state. LOADING_COMPLETED is still posted for
     * every type, so the other tabs see only the completion.
     */
    private void showInitialLoading(int feedType, Disposable disposable) throws Exception {
        if (feedType == 0) {
            surveyLoadingState.postValue(LoadingState.LOADING);
        }
    }

    /**
     * Applies the same first-tab rule as showInitialLoading, for loadFeed.
     */
    private void showInitialLoadingForFeed(int feedType, Disposable disposable) throws Exception {
        if (feedType == 0) {
            surveyLoadingState.postValue(LoadingState.LOADING);
        }
    }

    /**
     * Exposes the inherited surveyLoadingState that both loaders update.
     */
    public MutableLiveData<LoadingState> getLoadingState() {
        return surveyLoadingState;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    private void notifyLoadingCompleted() throws Exception {
        // postValue lets this run from the background thread on which doFinally runs.
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * Reads the cached tabs row synchronously from the Room database. It is reached from
     * loadFeed's error fallback on the IO scheduler.
     */
    public final ArrayList<Content> loadCachedContents() {
        CacheTabsModel cacheTabsModel = AppDatabase.getInstance(HENetworkApp.getInstance()).cacheTabsDao().getCacheTabs();
        // An empty stored string means nothing is cached and gives an empty list. Otherwise the
        // text is decoded with UiHelper.decodeText and parsed as a JSON array of Content.
        if (!"".equals(cacheTabsModel.getRecognitionFeedList())) {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            Type recentParticipantsListType = new TypeToken<ArrayList<Content>>() {
            }.getType();
            ArrayList<Content> contents = new ArrayList<>();
            contents = gson.fromJson(UiHelper.decodeText(cacheTabsModel.getRecognitionFeedList()), recentParticipantsListType);
            return contents;
        }
        return new ArrayList<>();
    }

    /**
     * Wraps all featured items into a single Content of type 12 that carries the whole list, so
     * they fill one row at the top of the mixed feed. Missing or empty input gives a model with an
     * empty list rather than an error.
     */
    public final BaseModel<ArrayList<Content>> mapFeaturedItems(BaseModel<ArrayList<HEFeaturedItem>> baseModel) throws Exception {
        BaseModel<ArrayList<Content>> newModel = new BaseModel<>();
        if (baseModel != null && baseModel.hasData()) {
            if (baseModel.getData() != null && !baseModel.getData().isEmpty()) {
                for (HEFeaturedItem item : baseModel.getData()) {
                    // Null items are skipped for refresh but stay in the list handed to the
                    // wrapper.
                    if (item != null) {
                        item.refresh();
                    }
                }
                // All featured items go into a single content entry of type 12
                Content curatedContent = new Content();
                curatedContent.setType(12);
                curatedContent.setFeaturedList(baseModel.getData());
                ArrayList<Content> contents = new ArrayList<>();
                contents.add(curatedContent);
                newModel.setData(contents);
            } else {
                newModel.setData(new ArrayList<>());
            }
            return newModel;
        } else {
            newModel.setData(new ArrayList<>());
            return newModel;
        }
    }

    /**
     * Turns milestones into Content rows. A null or empty list throws a PaymentException marked
     * ERROR_LOG, which loadMixedFeed's fallback replaces with an empty model.
     */
    public final BaseModel<ArrayList<Content>> mapMilestones(BaseModel<ArrayList<MilestoneData>> baseModel) throws Exception {
        BaseModel<ArrayList<Content>> newModel = new BaseModel<>();
        if (baseModel.getData() == null) {
            throw new PaymentException(
                    getApplication().getResources().getString(StringIds.empty_recognition),
                    ErrorDisplayMode.ERROR_LOG,
                    getApplication().getResources().getString(StringIds.no_data_description_common,
                            getApplication().getResources().getString(StringIds.recognitions))
            );
        }

        if (baseModel.getData() == null || baseModel.getData().isEmpty()) {
            throw new PaymentException(
                    getApplication().getResources().getString(StringIds.empty_recognition),
                    ErrorDisplayMode.ERROR_LOG,
                    getApplication().getResources().getString(StringIds.no_data_description_common,
                            getApplication().getResources().getString(StringIds.recognitions))
            );
        }
        ArrayList<Content> mContents = new ArrayList<>();
        for (MilestoneData mUnifiedFeed : baseModel.getData()) {
            if (mUnifiedFeed != null) {
                // Milestones with no users are dropped. Each one kept gets the all-time filter
                // value before it is wrapped, and a failure on one item is logged and skips only
                // that item.
                if (mUnifiedFeed.getUsers() != null && mUnifiedFeed.getUsers().size() > 0) {
                    try {
                        Content mContent = new Content();
                        mUnifiedFeed.setFilter(DeepLinkHandler.TimeFilter.ALL.getValue());
                        mContent.setMilestone(mUnifiedFeed);
                        mContents.add(mContent);
                    } catch (Exception ex) {
                        logError(ex);
                    }
                }
            }
        }
        newModel.setData(mContents);

        return newModel;
    }

    /**
     * Maps a feed page for loadFeed into a plain list. A null or empty page throws a
     * GeneralException for the error view. loadFeed's fallback then either posts it or, when
     * offline on the first tab, replaces it with the cache.
     */
    public final ArrayList<Content> mapUnifiedFeed(BaseModel<ArrayList<UnifiedFeed>> baseModel) throws Exception {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();

        if (baseModel.getData() == null)
            throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message, getApplication().getResources().getString(StringIds.posts_lowercase)), ErrorDisplayMode.ERROR_VIEW);


        if (baseModel.getData() == null || baseModel.getData().isEmpty()) {
            throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message, getApplication().getResources().getString(StringIds.posts_lowercase)), ErrorDisplayMode.ERROR_VIEW);

        }

        // hasMore keeps its previous value when the response carries no pagination.
        if (baseModel.getPagination() != null) {
            hasMore = baseModel.getPagination().hasMore();
        }
        ArrayList<Content> mContents = new ArrayList<>();
        for (UnifiedFeed mUnifiedFeed : baseModel.getData()) {
            if (mUnifiedFeed != null) {
                try {
                    // Each feed object is turned into a JSON tree and read back as Content through
                    // a Gson with PostProcessingEnabler registered. Elements that are not objects
                    // are skipped, and a parse or other failure is logged and drops only that
                    // item.
                    Object rawFeedObject = mUnifiedFeed.getFeedObject();
                    if (rawFeedObject != null) {
                        JsonElement feedObject = gson.toJsonTree(rawFeedObject);
                        if (feedObject != null) {
                            try {
                                if (feedObject.isJsonObject()) {
                                    Content mContent = gson.fromJson(feedObject, Content.class);
                                    mContents.add(mContent);
                                }
                            } catch (com.google.gson.JsonSyntaxException e) {
                                logError(e);
                            }
                        }
                    }
                } catch (Exception ex) {
                    logError(ex);
                }
            }
        }

        return mContents;
    }

    /**
     * Maps a feed page for loadMixedFeed. It keeps the page's pagination and errors, refreshes
     * each comment against the stored activity, and records the first-page ids and the top date.
     */
    public final BaseModel<ArrayList<Content>> mapFeedWithComments(BaseModel<ArrayList<UnifiedFeed>> baseModel) throws Exception {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();
        BaseModel<ArrayList<Content>> newModel = new BaseModel<>();
        // A null list also stops paging and clears the recorded ids before it throws. The
        // empty-list check below clears the ids but leaves hasMore as it was.
        if (baseModel.getData() == null) {
            hasMore = false;
            recentIds.clear();
            throw new PaymentException(
                    getApplication().getResources().getString(StringIds.empty_recognition),
                    ErrorDisplayMode.ERROR_VIEW,
                    getApplication().getResources().getString(StringIds.no_data_description_common,
                            getApplication().getResources().getString(StringIds.recognitions))
            );
        }

        if (baseModel.getPagination() != null) {
            newModel.setPagination(baseModel.getPagination());

        }
        if (baseModel.getErrors() != null) {
            newModel.setErrors(baseModel.getErrors());
        }
        if (baseModel.getData() == null || baseModel.getData().isEmpty()) {
            recentIds.clear();
            throw new PaymentException(
                    getApplication().getResources().getString(StringIds.empty_recognition),
                    ErrorDisplayMode.ERROR_VIEW,
                    getApplication().getResources().getString(StringIds.no_data_description_common,
                            getApplication().getResources().getString(StringIds.recognitions))
            );

        }
        if (baseModel.getPagination() != null) {
            hasMore = baseModel.getPagination().hasMore();
        }
        ArrayList<Content> mContents = new ArrayList<>();
        for (UnifiedFeed mUnifiedFeed : baseModel.getData()) {
            if (mUnifiedFeed != null) {
                try {
                    Object rawFeedObject = mUnifiedFeed.getFeedObject();
                    if (rawFeedObject != null) {
                        JsonElement feedObject = gson.toJsonTree(rawFeedObject);
                        if (feedObject != null) {
                            try {
                                if (feedObject.isJsonObject()) {
                                    Content mContent = gson.fromJson(feedObject, Content.class);
                                    // Each non-null comment has its display and translation
                                    // refreshed with the stored activity before the item is kept.
                                    if (mContent.getComments() != null && mContent.getComments().size() > 0) {
                                        for (int i = 0; i < mContent.getComments().size(); i++) {
                                            if (mContent.getComments().get(i) != null) {
                                                mContent.getComments().get(i).refreshDisplay(activity, true);
                                                mContent.getComments().get(i).refreshTranslated(activity, true);
                                            }
                                        }
                                    }
                                    mContents.add(mContent);
                                }
                            } catch (com.google.gson.JsonSyntaxException e) {
                                logError(e);
                            }
                        }
                    }
                } catch (Exception ex) {
                    logError(ex);
                }
            }
        }
        // On the first page, remember the ids of up to the first 10 items
        if (mContents.size() > 0 && baseModel.getPagination() != null && baseModel.getPagination().getOffset() == 0) {
            try {
                recentIds.clear();
                List<Content> mContentList = mContents.subList(0, mContents.size() < 10 ? mContents.size() : 10);
                if (mContentList != null && mContentList.size() > 0) {
                    for (int i = 0; i < mContentList.size(); i++) {
                        recentIds.add(mContentList.get(i).getId());
                    }
                }
            } catch (Exception ex) {
                // A failure while collecting ids is only printed, and topContentId is still set
                // from the first item afterwards.
                ex.printStackTrace();
            }
            topContentId = mContents.get(0).getPublishedDate();
        }
        newModel.setData(mContents);

        return newModel;
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }
}
