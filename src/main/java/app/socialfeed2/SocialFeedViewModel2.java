/*
 * Drives a feed screen through RxJava chains on the HubApiClient singleton: creating and updating
 * posts, loading the channels offered for posting, searching users page by page, and fetching link
 * previews. Each loader runs its request with subscribeOn(Schedulers.io()), passes the response
 * through a validating or mapping method and delivers on the main thread to an Observer field,
 * which posts into LiveData. All loaders except loadUrlPreview turn failures into a
 * WrappedException posted to errorToast or error. Post creation and update share
 * socialFeedObserver and the inherited surveyLoadingState, while channel loading has its own
 * loadingState and error. The activity supplies string resources for messages and is needed for
 * rich-text loading.
 */
package app.socialfeed2;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.resources2.R;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.base.model.UserData;
import com.cybenex.network.LoadingState;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.socialfeed.newmodels.PostFeedRequestModel;
import com.cybenex.socialfeed.newmodels.UrlPreview;
import com.cybenex.util.Utilities;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.SdkException;
import error.WrappedException;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * View model for feed posts, social channels, user search results and url previews.
 */
public class SocialFeedViewModel2 extends InteractionDetailViewModel {

    // LiveData
    public MutableLiveData<BaseModel<SocialFeedDataModel>> feedResult;
    public MutableLiveData<ArrayList<SocialChannelModel>> channels;
    public MutableLiveData<List<UserData>> userResults;
    public MutableLiveData<UrlPreview> urlPreview;
    /**
     * Set to true only when a channel response carries a non-empty list, and set to false when
     * channel loading fails.
     */
    public MutableLiveData<Boolean> hasChannels;

    /**
     * Tracks channel loading only; progress for creating and updating posts goes to the inherited
     * surveyLoadingState.
     */
    public MutableLiveData<LoadingState> loadingState;

    /**
     * Receives only channel-loading failures, wrapped with ERROR_NONE; post and user-search
     * failures go to errorToast.
     */
    public MutableLiveData<Throwable> error;

    /**
     * Refreshed by mapUserList from the pagination of each user-search response that has data; it
     * stays false until the first such response.
     */
    public boolean hasMoreUsers;

    public Activity activity;



    /**
     * The activity is kept because the validation and mapping steps read string resources from it.
     * errorToast and surveyLoadingState are not created here; they are inherited.
     */
    public SocialFeedViewModel2(Application application,
                                Activity activity) {
        super(application);
        this.activity = activity;

        // Live data
        this.feedResult = new MutableLiveData<>();
        this.userResults = new MutableLiveData<>();
        this.urlPreview = new MutableLiveData<>();
        this.hasChannels = new MutableLiveData<>();
        this.channels = new MutableLiveData<>();

        this.loadingState = new MutableLiveData<>();

        this.error = new MutableLiveData<>();
    }

    /**
     * Exposes the inherited errorToast, which receives failures from createPost, updatePost and
     * loadUserList.
     */
    public MutableLiveData<Throwable> getGlobalError(){
        return this.errorToast;
    }

    /**
     * @return LiveData with availability status
     */
    public LiveData<Boolean> getHasChannels() {
        return hasChannels;
    }

    /**
     *
     * @return LiveData containing Feed posts
     */
    public LiveData<BaseModel<SocialFeedDataModel>> getFeedResult(){
        return this.feedResult;
    }
    /**
     *
     * @return LiveData containing UrlPreview
     */
    public LiveData<UrlPreview> getUrlPreview(){
        return this.urlPreview;
    }

    public LiveData<List<UserData>> getUserResults(){
        return this.userResults;
    }

    /**
     * Builds a new map on each call, so every loadSocialChannels request starts at offset 0 with
     * canPost set to true.
     */
    public final HashMap<String, Object> createQueryParams(){
        HashMap<String, Object> queryParams = new HashMap<>();
        queryParams.put("offset", 0);
        queryParams.put("canPost", true);

        return queryParams;
    }




    /**
     * Shared by every loadSocialChannels call.
     */
    public Observer<BaseModel<ArrayList<SocialChannelModel>>> socialChannelsObserver =
            new Observer<BaseModel<ArrayList<SocialChannelModel>>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<ArrayList<SocialChannelModel>> arrayListBaseModel) {
            // A null or empty list posts nothing, so hasChannels and channels keep whatever values
            // they held before.
            if(arrayListBaseModel.getData() != null &&
                    !arrayListBaseModel.getData().isEmpty()){
                hasChannels.postValue(true);
                channels.postValue(arrayListBaseModel.getData());

            }
        }

        @Override
        public void onError(Throwable e) {
            // Resets both values to the no-channels state, so observers do not keep showing an
            // earlier list.
            hasChannels.postValue(false);
            channels.postValue(new ArrayList<>());
        }

        @Override
        public void onComplete() {

        }
    };


    /**
     * Shared by createPost and updatePost, so feedResult holds whichever of those requests
     * delivered last.
     */
    public Observer<BaseModel<SocialFeedDataModel>> socialFeedObserver =
            new Observer<BaseModel<SocialFeedDataModel>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<SocialFeedDataModel> result) {
            // A response without data leaves feedResult untouched.
            if(result.getData() != null){
                feedResult.postValue(result);
            }
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {

        }
    };


    public MutableLiveData<ArrayList<SocialChannelModel>> getChannels(){
        return this.channels;
    }

     /**
     * Load url preview for a link inside a post
     *
     * @param stringUrl
     */

     public void loadUrlPreview(String stringUrl){
         // Unlike the other loaders, this chain has no onErrorReturn, so a failed request or the
         // SdkException from mapUrlPreview reaches urlPreviewObserver.onError, which only logs it;
         // urlPreview keeps its previous value.
         HubApiClient.getInstance()
                 .getUrlPreview(stringUrl)
                 .subscribeOn(Schedulers.io())
                 .map(response -> mapUrlPreview(response))
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(urlPreviewObserver);

     }


    public Observer<UrlPreview> urlPreviewObserver =
            new Observer<UrlPreview>() {
        @Override
        public void onSubscribe(Disposable d){

        }

        @Override
        public void onNext(UrlPreview urlPreview) {
            // The outer-class qualifier is needed because the parameter shadows the urlPreview
            // field.
            SocialFeedViewModel2.this.urlPreview.postValue(urlPreview);
        }

        @Override
        public void onError(Throwable e){
            Utilities.Log(e);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Returns the payload when hasData() is true; otherwise it throws an SdkException carrying the
     * server's error message, which ends the preview chain in onError.
     */
    public final UrlPreview mapUrlPreview(BaseModel<UrlPreview> baseModel) throws Exception{
        Utilities.e("Url", "mapping run");
        if(baseModel.hasData()){
            return baseModel.getData();
        } else {
            throw new SdkException(baseModel.getErrorMessage());
        }


    }



    /**
     * Validate Http response from getFeed service
     *
     * Load rich text before the value is sent to [LiveData]
     *
     * @param feed
     * @return the validated feed
     */
    public final BaseModel<SocialFeedDataModel> validateFeedResponse(BaseModel<SocialFeedDataModel> feed)
                                                                            throws Exception {
        // A null response and a response without data both raise the same generic
        // something_went_wrong SdkException with ERROR_ALERT, which the calling chain wraps and
        // posts to errorToast.
        if(feed == null){
            throw new SdkException(activity.getResources()
                    .getString(R.string.something_went_wrong), ErrorDisplayMode.ERROR_ALERT);

        } else if(feed.hasData() && feed.getData() != null){
            // Rich text is loaded inside the map step, before observeOn hands the value to the
            // main thread and socialFeedObserver.
            feed.getData().loadRichText(activity, false);
            return feed;
        } else {
            throw new SdkException(activity.getResources()
                    .getString(R.string.something_went_wrong), ErrorDisplayMode.ERROR_ALERT);
        }
    }

    /**
     * Create a new feed post
     *
     * @param requestBody
     */
    public void createPost(PostFeedRequestModel requestBody) {
        // Feed creation reports progress through surveyLoadingState, while channel loading uses
        // loadingState, so the two indicators stay independent.
        HubApiClient.getInstance()
                .createSocialPost(requestBody)
                .doOnSubscribe(disposable -> onFeedLoadingStart(disposable))
                .doFinally(() -> onFeedLoadingEnd())
                .subscribeOn(Schedulers.io())
                .map(model -> validateFeedResponse(model))
                .onErrorReturn(new Function<Throwable, BaseModel<SocialFeedDataModel>>() {
                    @Override
                    public BaseModel<SocialFeedDataModel> apply(Throwable e) throws Exception {
                        // Post failures are wrapped with ERROR_ALERT and sent to the inherited
                        // errorToast, not to the error LiveData that channel loading uses.
                        WrappedException wrappedException = new WrappedException(e, ErrorDisplayMode.ERROR_ALERT);
                        errorToast.postValue(wrappedException);
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(socialFeedObserver);
    }

    /**
     * Sets loadingState to LOADING on subscribe and to LOADING_COMPLETED in doFinally, which runs
     * after success, error or disposal. Any failure, including the GeneralException from
     * validateChannels, is wrapped with ERROR_NONE and posted to error, and hasChannels and
     * channels are reset in the same way socialChannelsObserver.onError does.
     */
    public void loadSocialChannels(){
        HubApiClient.getInstance()
                .getSocialChannels(createQueryParams())
                .doOnSubscribe(disposable -> onChannelsLoadingStart(disposable))
                .doFinally(() -> onChannelsLoadingEnd())
                .subscribeOn(Schedulers.io())
                .map(model -> validateChannels(model))
                .onErrorReturn(new Function<Throwable, BaseModel<ArrayList<SocialChannelModel>>>() {
                    @Override
                    public BaseModel<ArrayList<SocialChannelModel>> apply(Throwable e) throws Exception {
                        WrappedException wrappedException = new WrappedException(e, ErrorDisplayMode.ERROR_NONE);
                        error.postValue(wrappedException);
                        hasChannels.postValue(false);
                        channels.postValue(new ArrayList<>());
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(socialChannelsObserver);


    }

    /**
     * Follows the same pipeline as createPost, against updateSocialPost for the given postId;
     * onPostLoadingStart and onPostLoadingEnd also write surveyLoadingState.
     */
    public void updatePost(int postId, PostFeedRequestModel requestBody){
        HubApiClient.getInstance()
                .updateSocialPost(postId, requestBody)
                .doOnSubscribe(disposable -> onPostLoadingStart(disposable))
                .doFinally(() -> onPostLoadingEnd())
                .subscribeOn(Schedulers.io())
                .map(baseModel -> validateFeedResponse(baseModel))
                .onErrorReturn(new Function<Throwable, BaseModel<SocialFeedDataModel>>() {
                    @Override
                    public BaseModel<SocialFeedDataModel> apply(Throwable e) throws Exception {
                        WrappedException wrappedException = new WrappedException(e, ErrorDisplayMode.ERROR_ALERT);
                        errorToast.postValue(wrappedException);
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(socialFeedObserver);
    }

    /**
     * Load the users matching the search text
     *
     * @param changedText search text
     * @param page page to load
     */
     public void loadUserList(String changedText, int page){
         // Each call delivers one page for the given text, and the result replaces the previous
         // value of userResults instead of being appended. The loading hooks are empty, so user
         // search reports no loading state.
         HubApiClient.getInstance()
                 .searchSocialPostUsers(changedText, page)
                 .doOnSubscribe(disposable -> onUserListLoadingStart(disposable))
                 .doFinally(() -> onUserListLoadingEnd())
                 .subscribeOn(Schedulers.io())
                 .map(model -> mapUserList(model))
                 .onErrorReturn(new Function<Throwable, List<UserData>>() {
                     @Override
                     public List<UserData> apply(Throwable e) throws Exception {
                         // Uses ERROR_TOAST, the same mode as the no_user_matched GeneralException
                         // that mapUserList throws.
                         WrappedException wrappedException = new WrappedException(e, ErrorDisplayMode.ERROR_TOAST);
                         errorToast.postValue(wrappedException);
                         return null;
                     }
                 })
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(userListObserver);
     }



    public Observer<List<UserData>> userListObserver =
            new Observer<List<UserData>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(List<UserData> userInputModel) {
            userResults.postValue(userInputModel);

        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {

        }
    };

    public boolean getHasMoreUsers(){
        return hasMoreUsers;
    }

    /**
     * A null response, or one whose hasData() is false, throws a no_user_matched GeneralException.
     * When hasData() is true but getData() is null, the model is given an empty list and that list
     * is returned, so observers receive an empty result instead of an error.
     */
    public final List<UserData> mapUserList(BaseModel<List<UserData>> userDataResult) throws Exception {
        if(userDataResult != null) {
            if(userDataResult.hasData()){

                // getPagination() is read without a null check, so any response with data must
                // carry pagination.
                hasMoreUsers = userDataResult.getPagination().hasMore();

            } else {
                throw new GeneralException(activity.getResources().getString(R.string.no_user_matched),
                        ErrorDisplayMode.ERROR_TOAST);
            }
            if (userDataResult.getData() != null) {
                return userDataResult.getData();
            } else {
                userDataResult.setData(new ArrayList<UserData>());
                return userDataResult.getData();
            }
        } else {
            throw new GeneralException(activity.getResources().getString(R.string.no_user_matched),
                    ErrorDisplayMode.ERROR_TOAST);
        }
    }



    /**
     * Returns the response unchanged only when it is non-null, hasData() is true and the list is
     * non-null. Every other case throws the same GeneralException, built from empty_message
     * formatted with the social_channels text. An empty but non-null list passes this check, and
     * socialChannelsObserver then posts nothing.
     */
    public final BaseModel<ArrayList<SocialChannelModel>> validateChannels(BaseModel<ArrayList<SocialChannelModel>>
                                                                                channelResponse)throws Exception {
        BaseModel<ArrayList<SocialChannelModel>> model = channelResponse;
        // Inside this method the local channels shadows the channels field; it holds only the
        // label text used in the messages.
        String channels = activity.getResources().getString(R.string.social_channels);

        if (model == null) {
            throw new GeneralException(activity.getResources().getString(R.string.empty_message, channels),
                    ErrorDisplayMode.ERROR_NONE);
        } else if (model.hasData()) {
            if (model.getData() == null) {

                throw new GeneralException(activity.getResources().getString(R.string.empty_message, channels),
                        ErrorDisplayMode.ERROR_NONE);

            } else {
                return model;
            }

        } else {

            throw new GeneralException(activity.getResources().getString(R.string.empty_message, channels),
                    ErrorDisplayMode.ERROR_NONE);
        }

    }


    /**
     * These hooks are static and empty, and they serve only as loadUserList's doOnSubscribe and
     * doFinally actions.
     */
    public static void onUserListLoadingStart(Disposable d) throws Exception {
    }

    public static void onUserListLoadingEnd() throws Exception {


    }

    /**
     * Both createPost and updatePost drive surveyLoadingState. If the two overlap, the first to
     * finish marks the shared indicator LOADING_COMPLETED while the other is still running.
     */
    private void onFeedLoadingStart(Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);

    }

    private void onFeedLoadingEnd() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);

    }

    private void onChannelsLoadingStart(Disposable d) throws Exception {

        loadingState.postValue(LoadingState.LOADING);

    }

    private void onChannelsLoadingEnd() throws Exception {
        loadingState.postValue(LoadingState.LOADING_COMPLETED);

    }

    private void onPostLoadingStart(Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);

    }

    private void onPostLoadingEnd() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);

    }

    public LiveData<LoadingState> getLoadingState() {
        return this.loadingState;
    }


    /**
     * Despite its name, this returns the inherited surveyLoadingState used by post creation and
     * update, not the channel loadingState returned by getLoadingState.
     */
    public MutableLiveData<LoadingState> getMutableLoadingState() {
        return this.surveyLoadingState;
    }

    /**
     * Holds channel-loading errors only.
     */
    public MutableLiveData<Throwable> getError() {
        return error;
    }
}
