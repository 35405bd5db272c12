/*
 * Runs a product search and a global search through the API client on the IO scheduler and
 * converts the responses into UnifiedFeed items. The items are published through feedLiveData,
 * loading state through surveyLoadingState and failures through errorToast; the last two are
 * inherited. Each pipeline posts loading on subscribe, posts completion when the stream ends and
 * parses the response in map. It then turns any failure into a posted WrappedException before
 * results reach contentObserver or feedObserver on the main thread. Parsing also updates hasMore
 * from pagination, and parseFeedResponse reads searchType and filterType, which searchGlobal
 * stores, to choose its empty-result message.
 */
package app.viewmodel2;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.viewmodels.ProductSearchRequestModel;
import com.cybenex.dashboard.newmodels.GlobalSearchRequestModel;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.network.LoadingState;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.UiHelper;

import app.api.HubApiClient;
import app.prefs.HubPrefs;
import app.resources4.AppHelper;
import app.resources4.StringIds;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

public class SearchViewModel extends InteractionDetailViewModel {
    /**
     * Used to look up localized messages and to attach content to feed items.
     */
    public Activity activity;
    /**
     * Receives each non-empty result list from either search; the constructor assigns it again,
     * replacing this initial instance.
     */
    public MutableLiveData<ArrayList<UnifiedFeed>> feedLiveData = new MutableLiveData<>();

    /**
     * Updated by parseContentResponse on every successful page, and by parseFeedResponse only when
     * pagination is present.
     */
    public boolean hasMore;
    /**
     * Set by searchGlobal; the value -1 makes parseFeedResponse choose its null-data message from
     * filterType instead.
     */
    public int searchType;
    public int filterType;

    public SearchViewModel(Application application, Activity activity) {
        super(application);

        this.activity = activity;
        feedLiveData = new MutableLiveData<>();
    }




    /**
     * postValue is used because doOnSubscribe and doFinally sit above subscribeOn and observeOn,
     * so they run on the IO scheduler rather than the main thread.
     */
    private void showContentLoading(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    /**
     * Runs from doFinally, so it fires after success, error or disposal alike.
     */
    private void hideContentLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }
    /**
     * The feed helpers post to the same surveyLoadingState as the content helpers, so both
     * searches drive one loading state.
     */
    private void showFeedLoading(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideFeedLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * Both searches report failures here as WrappedException values posted by their onErrorReturn
     * step.
     */
    public MutableLiveData<Throwable> getErrorLiveData() {
        return errorToast;
    }

    public LiveData<ArrayList<UnifiedFeed>> getFeed() throws Exception {
        return feedLiveData;
    }


    public MutableLiveData<LoadingState>getLoadingState() {
        return surveyLoadingState;
    }

    /**
     * Reflects only the most recently parsed page.
     */
    public boolean isHasMore(){
        return hasMore;
    }

    /**
     * Runs on the main thread and gets only onNext, because onErrorReturn upstream turns failures
     * into an empty list.
     */
    public Observer<List<Content>> contentObserver = new Observer<List<Content>>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(List<Content> contents) {
            // parseContentResponse throws on empty data, so an empty list here means a failure;
            // skipping it leaves the previous results in feedLiveData.
            if (!contents.isEmpty()) {
                ArrayList<UnifiedFeed> newUnifiedFeedArrayList = new ArrayList<>();
                for (int i = 0; i < contents.size(); i++) {
                    UnifiedFeed feed = new UnifiedFeed();

                    Content content = contents.get(i);
                    // Position 0 is the value parseFeedResponse also gives to plain content items.
                    feed.setPosition(0);
                    feed.attachContent(content, activity);
                    newUnifiedFeedArrayList.add(feed);

                }

                // Posts a new list, replacing the earlier results rather than appending to them.
                feedLiveData.postValue(newUnifiedFeedArrayList);

            }
        }

        @Override
        public void onError(Throwable e) {
            // Errors from the request and from parsing have already been turned into values by
            // onErrorReturn before they reach this observer.
            handleContentError(e);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Handler for content errors.
     *
     * @param throwable         Exception thrown during execution
     */
    private void handleContentError(Throwable throwable) {
        logError(throwable);
    }


    /**
     * Receives the parsed global-search model on the main thread.
     */
    public Observer<BaseModel<ArrayList<UnifiedFeed>>> feedObserver = new Observer<BaseModel<ArrayList<UnifiedFeed>>>() {

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(BaseModel<ArrayList<UnifiedFeed>> unifiedFeedBaseModel) {
            // If every item was skipped during parsing, the data list is empty and is not posted,
            // so the earlier results stay visible.
            if (unifiedFeedBaseModel != null &&
                    unifiedFeedBaseModel.getData()!=null &&
                    !unifiedFeedBaseModel.getData().isEmpty()) {

                feedLiveData.postValue(unifiedFeedBaseModel.getData());

            }
        }

        @Override
        public void onError(Throwable e) {
            handleFeedError(e);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Handler for feed errors.
     *
     * @param throwable         Exception thrown during execution
     */
    private void handleFeedError(Throwable throwable) {
        logError(throwable);
    }



    /**
     * Applies the locale stored in HubPrefs before reading any message string. Throws a
     * GeneralException for the error view when the model reports no data or its list is null or
     * empty. Otherwise it records hasMore and returns the list unchanged.
     */
    public final List<Content> parseContentResponse(BaseModel<List<Content>> contentModel) throws Exception {
        Application application = getApplication();
        UiHelper.setAppLanguage(application, HubPrefs.getLocale(application));
        if (!contentModel.hasData()) {
            throw new GeneralException(
                    activity.getResources().getString(StringIds.content_list_empty_message),
                    ErrorDisplayMode.ERROR_VIEW);
        } else if (contentModel.getData()==null ||
                contentModel.getData().isEmpty()) {
            throw new GeneralException(
                    activity.getResources().getString(StringIds.content_list_empty_message),
                    ErrorDisplayMode.ERROR_VIEW);
        }

        // Only reached with a non-empty page.
        hasMore = contentModel.getPagination().hasMore();
        return contentModel.getData();
    }

    /**
     * Rebuilds each raw feed item into a typed UnifiedFeed. The item's feed object goes to a JSON
     * tree through a Gson that has the PostProcessingEnabler factory registered. That tree is then
     * read back as a social, survey or content model, depending on the feed type. Pagination and
     * errors are copied into the new model. When the data is null or empty, it throws a
     * GeneralException whose message depends on searchType and filterType.
     */
    public final BaseModel<ArrayList<UnifiedFeed>> parseFeedResponse(BaseModel<ArrayList<UnifiedFeed>> arrayListBaseModel) throws Exception {
        Application application = getApplication();

        String postLowerCase = application.getResources()
                .getString(StringIds.posts_lowercase);

        PostProcessingEnabler postProcessingEnabler = new PostProcessingEnabler();
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(postProcessingEnabler).create();

        BaseModel<ArrayList<UnifiedFeed>> baseModel = new BaseModel<>();
        if (arrayListBaseModel.getData() != null) {
            if (arrayListBaseModel.getPagination() != null) {
                // When pagination is absent, hasMore keeps its value from the previous response.
                this.hasMore = arrayListBaseModel.getPagination().hasMore();
                baseModel.setPagination(arrayListBaseModel.getPagination());
            }

            if (arrayListBaseModel.getErrors() != null) {
                baseModel.setErrors(arrayListBaseModel.getErrors());
            }

            if (arrayListBaseModel.getData() != null && !arrayListBaseModel.getData().isEmpty()) {
                ArrayList<UnifiedFeed> newUnifiedFeedList = new ArrayList<>();
                for (UnifiedFeed unifiedFeed : arrayListBaseModel.getData()) {
                    // Null entries, entries without a feed object, non-object JSON and items that
                    // fail conversion are all skipped, so the output can be shorter than the
                    // input, even empty.
                    if (unifiedFeed != null) {
                        try {
                            Object post = unifiedFeed.getFeedObject();
                            if (post != null) {
                                JsonElement object = gson.toJsonTree(post);

                                if (object != null) {
                                    try {
                                        if (object.isJsonObject()) {
                                            UnifiedFeed newUnifiedFeed = new UnifiedFeed();
                                            // Feed type is matched ignoring case; a null feed type
                                            // throws inside the outer try, so that item is
                                            // dropped.
                                            if (unifiedFeed.getFeedType().equalsIgnoreCase("social")) {
                                                SocialFeedDataModel postModel = gson.fromJson(object, SocialFeedDataModel.class);
                                                // Positions set here: 8 for social, 9 for survey and
                                                // 0 for anything else.
                                                newUnifiedFeed.setPosition(8);
                                                newUnifiedFeed.attachSocialFeedData(activity,postModel);
                                            } else if (unifiedFeed.getFeedType().equalsIgnoreCase("survey")) {
                                                InteractionDetailsModel surveyModel = gson.fromJson(object, InteractionDetailsModel.class);
                                                newUnifiedFeed.setPosition(9);
                                                newUnifiedFeed.setInteractionDetails(surveyModel);
                                            } else {
                                                Content content = gson.fromJson(object, Content.class);
                                                content.refresh();
                                                newUnifiedFeed.setPosition(0);
                                                newUnifiedFeed.attachContent(content, activity);
                                            }
                                            newUnifiedFeedList.add(newUnifiedFeed);
                                        }
                                    } catch (com.google.gson.JsonSyntaxException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Set even when every item was skipped, so callers can receive an empty list from
                // this path.
                baseModel.setData(newUnifiedFeedList);

            } else{
                // Data is present but empty here. searchType 0, 8 and 7 pick the content,
                // social-feed and recognition messages; any other value, including -1, gets the
                // generic empty-list message.
                if (searchType == 0){
                    throw new GeneralException(
                            activity.getResources().getString(StringIds.empty_search_message_content),
                            ErrorDisplayMode.ERROR_VIEW);
                } else if(searchType == 8){
                    throw new GeneralException(
                            activity.getResources().getString(StringIds.empty_search_message_social_feed),
                            ErrorDisplayMode.ERROR_VIEW);
                }  else if(searchType == 7){
                    throw new GeneralException(
                            activity.getResources().getString(StringIds.empty_search_message_recognition),
                            ErrorDisplayMode.ERROR_VIEW);
                }
                else {
                    throw new GeneralException(
                            activity.getResources().getString(StringIds.content_list_empty_message),
                            ErrorDisplayMode.ERROR_VIEW);
                }
            }
        } else{
            // Data is null here. A set searchType is matched against FeedCategory values; with -1
            // the choice falls to filterType. There, 0 means content, 8 or 4 means social feed, 7
            // means recognition, and anything else gets the generic message; for example,
            // searchType -1 with filterType 4 shows the social-feed message.
            if (searchType != -1){
                if (searchType == (AppHelper.FeedCategory.CONTENT.getValue())){
                    throw new GeneralException(
                            activity.getResources().getString(StringIds.empty_search_message_content),
                            ErrorDisplayMode.ERROR_VIEW);
                } else if(searchType == (AppHelper.FeedCategory.SOCIAL.getValue())){
                    throw new GeneralException(
                            activity.getResources().getString(StringIds.empty_search_message_social_feed),
                            ErrorDisplayMode.ERROR_VIEW);
                } else if(searchType == ( AppHelper.FeedCategory.RECOGNITION.getValue())){
                    throw new GeneralException(
                            activity.getResources().getString(StringIds.empty_search_message_recognition),
                            ErrorDisplayMode.ERROR_VIEW);
                }
                else {
                    throw new GeneralException(
                            activity.getResources().getString(StringIds.content_list_empty_message),
                            ErrorDisplayMode.ERROR_VIEW);
                }
            } else if (filterType == 0){
                throw new GeneralException(
                        activity.getResources().getString(StringIds.empty_search_message_content),
                        ErrorDisplayMode.ERROR_VIEW);
            }  else if(filterType == 8 ||
                    filterType == 4){
                throw new GeneralException(
                        activity.getResources().getString(StringIds.empty_search_message_social_feed),
                        ErrorDisplayMode.ERROR_VIEW);
            } else if(filterType == 7){
                throw new GeneralException(
                        activity.getResources().getString(StringIds.empty_search_message_recognition),
                        ErrorDisplayMode.ERROR_VIEW);
            } else {
                throw new GeneralException(
                        activity.getResources().getString(StringIds.content_list_empty_message),
                        ErrorDisplayMode.ERROR_VIEW);
            }

        }

        // Reached only when the data was non-empty; every other path throws.
        return baseModel;
    }


    /**
     * Call the product search API, handle the response and notify UI
     *
     * @param contentSearchRequestModel content search request model
     */
    public void searchProducts(ProductSearchRequestModel contentSearchRequestModel){
        // Order matters here. doOnSubscribe and doFinally bracket the request, and map may throw
        // on an empty result. onErrorReturn then converts that or a network failure into a posted
        // error and an empty list, which contentObserver ignores.
        HubApiClient.getInstance()
                .searchProducts(
                        contentSearchRequestModel.getOffset(),
                        contentSearchRequestModel.getType(),
                        contentSearchRequestModel.getSearch(),
                        contentSearchRequestModel.getSource(),
                        contentSearchRequestModel.getSort(),
                        contentSearchRequestModel.getLimit())
                .doOnSubscribe((disposable) -> showContentLoading(disposable))
                .doFinally(() -> hideContentLoading())
                .map((model) -> parseContentResponse(model))
                .onErrorReturn(new Function<Throwable, List<Content>>() {
                    @Override
                    public List<Content> apply(Throwable throwable) throws Exception {
                        // ERROR_VIEW marks the failure for display in the error view.
                        WrappedException exception = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                        SearchViewModel.this.errorToast.postValue(exception);
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contentObserver);
    }

    /**
     * Call the global search API, handle the response and notify UI
     *  @param searchRequestModel   search request model
     * @param type                 feed category searched in
     * @param filterType           feed type to filter by
     */
    public void searchGlobal(GlobalSearchRequestModel searchRequestModel, int type, int filterType) {
        // Stored before the request because parseFeedResponse reads them later, on the IO thread,
        // to choose the empty-result message.
        this.searchType = type;
        this.filterType = filterType;
        HubApiClient.getInstance()
                .globalSearch(searchRequestModel)
                .doOnSubscribe((disposable) -> showFeedLoading(disposable))
                .doFinally(() -> hideFeedLoading())
                .map((model) -> parseFeedResponse(model))
                .onErrorReturn(new Function<Throwable, BaseModel<ArrayList<UnifiedFeed>>>() {
                    @Override
                    public BaseModel<ArrayList<UnifiedFeed>> apply(Throwable throwable) throws Exception {
                        // Same error handling as searchProducts: the failure is wrapped for the
                        // error view and posted to errorToast.
                        WrappedException exception = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                        SearchViewModel.this.errorToast.postValue(exception);
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feedObserver);
    }
}
