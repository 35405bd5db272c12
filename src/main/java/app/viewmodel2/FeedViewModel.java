/*
 * Loads bookmarked feed items through HubApiClient, turns each raw feed object into a typed
 * UnifiedFeed according to its feed type, and publishes the list through feedMutable. loadFeed
 * builds the Rx chain: it posts the loading state on subscribe and again at the end, and
 * mapFeedResponse does the conversion on the io scheduler. Failures are wrapped and posted to
 * errorToast, and feedSubscriber receives results on the main thread. mapFeedResponse also records
 * pagination in hasMore and reads userId to pick the empty-state message, so userId is consulted
 * during each load.
 */
package app.viewmodel2;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.prefs.HubPrefs;
import app.resources4.StringIds;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.network.LoadingState;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Map;

public class FeedViewModel extends InteractionDetailViewModel {

    /**
     * Holds the latest converted feed list; it is written with postValue, so it can be set from
     * any thread.
     */
    public MutableLiveData<ArrayList<UnifiedFeed>> feedMutable;
    /**
     * Passed into attachSocialFeedData and attachContent for each converted item.
     */
    public Activity activity;
    /**
     * Set from the last response's pagination; it keeps its previous value when a response has no
     * pagination.
     */
    public boolean hasMore;
    /**
     * Compared with the stored user id when a response has no items. It defaults to 0, and -1
     * always selects the general messages.
     */
    public int userId;

    public FeedViewModel(Application application, Activity activity) {
        super(application);
        this.activity = activity;
        feedMutable = new MutableLiveData<>();
    }

    private void onLoadingStart(Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void onLoadingEnd() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * Text from StringIds.my_bookmark, formatted into the empty_message string when someone other
     * than the stored user has an empty list.
     */
    public String getIndent() {
        return getApplication().getResources().getString(StringIds.my_bookmark);
    }

    public MutableLiveData<Throwable> getErrorEvents() {
        return errorToast;
    }

    public LiveData<ArrayList<UnifiedFeed>> getFeed() throws Exception {
        return feedMutable;
    }
    public MutableLiveData<LoadingState> getLoadingState() {
        return surveyLoadingState;
    }

    public Observer<BaseModel<ArrayList<UnifiedFeed>>> feedSubscriber = new Observer<BaseModel<ArrayList<UnifiedFeed>>>() {
        @Override
        public void onSubscribe(Disposable d){}

        @Override
        public void onNext(BaseModel<ArrayList<UnifiedFeed>> responseModel) {
            // A null model or empty data is ignored, so the LiveData keeps its last list.
            if (responseModel != null && responseModel.getData() != null && !responseModel.getData().isEmpty()) {
                feedMutable.postValue(responseModel.getData());
            }
        }


        @Override
        public void onError(Throwable e)
        {
            // Errors that reach here are only logged. API failures and exceptions from
            // mapFeedResponse are turned into values earlier, by onErrorReturn in loadFeed.
            handleFeedError(e);
        }

        @Override
        public void onComplete() {

        }
    };

    private void handleFeedError(Throwable e) {
        logError(e);
    }

    public boolean hasMoreFeeds() {
        return hasMore;
    }

    public void loadFeed(Map<String, Object> options) {
        // The loading hooks wrap the whole subscription. map runs before onErrorReturn, so a
        // GeneralException thrown for an empty response is also wrapped with ERROR_VIEW and posted
        // to errorToast. subscribeOn moves the request and the mapping onto the io scheduler.
        HubApiClient.getInstance().getBookmarks(options)
                .doOnSubscribe(disposable -> onLoadingStart(disposable))
                .doFinally(() -> onLoadingEnd())
                .map(model -> mapFeedResponse(model)).onErrorReturn(new Function<Throwable, BaseModel<ArrayList<UnifiedFeed>>>() {
            @Override
            public BaseModel<ArrayList<UnifiedFeed>> apply(Throwable throwable) throws Exception {
                WrappedException e = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                errorToast.postValue(e);
                return null;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(feedSubscriber);
    }

    public final BaseModel<ArrayList<UnifiedFeed>> mapFeedResponse(BaseModel<ArrayList<UnifiedFeed>> model)
            throws Exception {
        // Built on each call with PostProcessingEnabler registered, so every conversion done by
        // this Gson goes through that factory.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();

        BaseModel<ArrayList<UnifiedFeed>> resultModel = new BaseModel<>();

        // A missing data list and an empty one both end in a GeneralException, with different
        // messages. Pagination and errors are copied only when data is non-null.
        if (model.getData() != null) {

            if (model.getPagination() != null) {
                hasMore = model.getPagination().hasMore();
                resultModel.setPagination(model.getPagination());
            }
            if (model.getErrors() != null) {
                resultModel.setErrors(model.getErrors());
            }

            if (model.getData() != null && !model.getData().isEmpty()) {
                ArrayList<UnifiedFeed> list = new ArrayList<>();
                // Each raw feed object is converted into a typed item by its feed type
                for (UnifiedFeed unifiedFeed : model.getData()) {
                    if (unifiedFeed != null) {
                        // A failure on one item is printed and that item is dropped, so the result
                        // can hold fewer items than the response. A null feed type also ends up
                        // here.
                        try {
                            Object data = unifiedFeed.getFeedObject();
                            if (data != null) {
                                JsonElement element = gson.toJsonTree(data);

                                if (element != null) {
                                    try {
                                        // Only JSON objects are converted; a feed object that
                                        // serialises to an array or a primitive is skipped without
                                        // any message.
                                        if (element.isJsonObject()) {
                                            UnifiedFeed item = new UnifiedFeed();

                                            // Type names match case-insensitively. Example: types
                                            // "Social", "SURVEY" and "article" give items with
                                            // positions 8, 9 and 0, parsed as SocialFeedDataModel,
                                            // InteractionDetailsModel and Content.
                                            if (unifiedFeed.getFeedType().equalsIgnoreCase("social")) {
                                                SocialFeedDataModel socialFeed = gson.fromJson(element,
                                                        SocialFeedDataModel.class);
                                                item.setPosition(8);
                                                item.attachSocialFeedData(activity, socialFeed);
                                            } else if (unifiedFeed.getFeedType().equalsIgnoreCase("survey")) {
                                                InteractionDetailsModel interaction = gson.fromJson(element,
                                                        InteractionDetailsModel.class);
                                                item.setPosition(9);
                                                item.setInteractionDetails(interaction);
                                            } else {
                                                Content content = gson.fromJson(element, Content.class);
                                                content.refresh();
                                                item.setPosition(0);
                                                item.attachContent(content, activity);
                                            }

                                            list.add(item);
                                        }
                                    } catch (com.google.gson.JsonSyntaxException jsonException) {
                                        jsonException.printStackTrace();
                                    }
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The new list replaces the raw response data, and resultModel is a fresh
                // BaseModel rather than the input model.
                resultModel.setData(list);
            } else {
                // Empty list: if userId is the stored user's id, the self-posts message is used;
                // otherwise empty_message is filled with getIndent().
                if (userId != -1 && userId == HubPrefs.loadUserId(getApplication().getApplicationContext())) {
                    throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message_self_posts), ErrorDisplayMode.ERROR_VIEW);
                } else
                    throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message, getIndent()), ErrorDisplayMode.ERROR_VIEW);
            }
        } else {
            // Null data: the same self check applies, otherwise the empty_bookmark message is
            // used. Either exception is caught by onErrorReturn in loadFeed.
            if (userId != -1 && userId == HubPrefs.loadUserId(getApplication().getApplicationContext())) {
                throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message_self_posts), ErrorDisplayMode.ERROR_VIEW);
            } else
                throw new GeneralException(getApplication().getResources().getString(StringIds.empty_bookmark), ErrorDisplayMode.ERROR_VIEW);
        }
        return resultModel;
    }

}
