/*
 * Drives a likes screen: it pages through the users who liked or celebrated an item, toggles the
 * viewer's like on content or on a social feed post, and publishes the results through LiveData.
 * Screen context comes from the constructor's extras: content type, milestone type, whether the
 * viewer may like, the current like state, a user and the item id. It steers both the API calls
 * and the empty-state messages. Every request runs on an IO thread, posts loading states to the
 * single inherited surveyLoadingState and unwraps the BaseModel response in a map step. Failures
 * become WrappedException values posted to errorToast, and observers receive results on the main
 * thread.
 */
package com.cybenex.content.viewmodels;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import app.api.GsonProvider;
import app.api.HubApiClient;
import app.prefs.HubPrefs;
import app.resources4.StringIds;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.Request.LikeRequest;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.network.LoadingState;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.Utilities;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import error.ConnectionException;
import error.DownloadException;
import error.ErrorDisplayMode;
import error.PlaybackException;
import error.SdkException;
import error.WrappedException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import org.json.JSONObject;

public class LikesViewModel extends InteractionDetailViewModel {
    public MutableLiveData<List<UserData>> likesList = new MutableLiveData<>();
    /**
     * Total record count from the pagination of the latest page with data, posted by
     * extractUserList.
     */
    public MutableLiveData<Integer> likeCount = new MutableLiveData<>();
    public MutableLiveData<Content> content = new MutableLiveData<>();
    public MutableLiveData<SocialFeedDataModel> socialFeed = new MutableLiveData<>();
    /**
     * Compared with 7 in extractUserList, where it selects the applause empty-state messages.
     */
    public int contentType;
    /**
     * Compared with the Birthday and Anniversary celebration values to pick the celebration
     * messages and the 409 handling in the list error handlers.
     */
    public int milestoneType;
    /**
     * Chooses between a be-the-first prompt and a plain empty message when a list page has no
     * data.
     */
    public boolean canLike;
    /**
     * The toggle methods send the inverse of this but never change it, so the caller has to call
     * setLiked after a toggle succeeds, or the next toggle sends the same value again.
     */
    public boolean liked;
    /**
     * In the milestone empty state, the be-first prompt is only offered when this user is set and
     * is not the signed-in user.
     */
    public UserData user;
    /**
     * Updated by extractUserList from each page with data; shared by the filtered and unfiltered
     * list loaders.
     */
    public boolean hasMore;
    /**
     * Target id of both like-toggle calls; the list loaders take their own id argument instead.
     */
    public int contentId;

    public LikesViewModel(
            Application application,
            Bundle extras
    ) {
        super(application);
        // Without extras every field keeps its Java default of 0, false or null.
        if (extras!=null) {
            contentType = extras.getInt("CONTENT_TYPE");
            milestoneType = extras.getInt("extra_milestone_type");
            canLike = extras.getBoolean("extra_can_like");
            liked = extras.getBoolean("extra_is_liked");
            user = extras.getParcelable("extra_user");
            contentId = extras.getInt("argument_id");
        }
    }
    public Observer<Content> contentObserver = new Observer<Content>() {
        @Override
        public void onSubscribe(Disposable disposable) {
        }

        @Override
        public void onNext(Content content) {
            // Receives the updated content returned by the like call and publishes it to the
            // content LiveData.
            getContentLiveDataOf(LikesViewModel.this).postValue(content);
        }

        @Override
        public void onError(Throwable throwable) {

        }

        @Override
        public void onComplete() {

        }
    };

    public Observer<SocialFeedDataModel> socialFeedObserver = new Observer<SocialFeedDataModel>() {
        @Override
        public void onSubscribe(Disposable disposable) {
        }

        @Override
        public void onNext(SocialFeedDataModel feed) {
            // Receives the updated feed item returned by the social like call.
            getSocialFeedLiveDataOf(LikesViewModel.this).postValue(feed);
        }

        @Override
        public void onError(Throwable throwable) {
        }

        @Override
        public void onComplete() {

        }
    };


    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * flatMap target in toggleLikeContent; the request body decides like or unlike, always for
     * contentId.
     */
    private ObservableSource<BaseModel<Content>> postLike(LikeRequest likeRequest) throws Exception {
        return HubApiClient.getInstance()
                .likeContent(contentId,likeRequest);
    }

    /**
     * Same as postLike, but for a social feed post identified by contentId.
     */
    private ObservableSource<BaseModel<SocialFeedDataModel>> postSocialLike(LikeRequest likeRequest) throws Exception {
        return HubApiClient.getInstance()
                .likeSocialFeed(contentId,likeRequest);
    }


    /**
     * All four show and hide helpers post to the same surveyLoadingState, so a like toggle and a
     * list load running together share one loading indicator.
     */
    private void showLoading(Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void showLoadingForLike(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }


    private void hideLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    private void hideLoadingAfterLike() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * Turns a response without data into an SdkException that carries the server's error message
     * and is marked for an alert. onErrorReturn then wraps it again in toast mode for errorToast.
     */
    public final Content extractContent(BaseModel<Content> contentBaseModel) throws Exception {
        if (contentBaseModel.hasData()) {
            return contentBaseModel.getData();
        }
        throw new SdkException(contentBaseModel.getErrorMessage(), ErrorDisplayMode.ERROR_ALERT);
    }

    public final SocialFeedDataModel extractSocialFeed(BaseModel<SocialFeedDataModel> feedBaseModel) throws Exception {
        if (feedBaseModel.hasData()) {
            return feedBaseModel.getData();
        }
        throw new SdkException(feedBaseModel.getErrorMessage(), ErrorDisplayMode.ERROR_ALERT);
    }

    /**
     * The JSONObject is created once here and reused each time the callable runs. The like value
     * is fixed when the callable is made, so toggleLikeContent reads liked when it builds the
     * chain, not at subscription.
     */
    public final Callable<LikeRequest> createLikeRequestCallable(final boolean likeValue) {
        final JSONObject jsonObject = new JSONObject();
        return () -> buildLikeRequest(jsonObject, likeValue);
    }


    /**
     * Example: likeValue false puts like=false into the object, giving the JSON text
     * {"like":false}, which Gson maps onto a LikeRequest. put replaces an existing like key, so a
     * reused object never carries two values.
     */
    public static LikeRequest buildLikeRequest(JSONObject jsonObject, boolean likeValue) throws Exception {
        jsonObject.put("like", likeValue);
        return GsonProvider.getGson()
                .fromJson(jsonObject.toString(), LikeRequest.class);
    }

    /**
     * fromCallable defers building the request to subscription, which subscribeOn moves to the IO
     * thread. Failures from building the request, the HTTP call or extractContent all end in the
     * same toast-mode post to errorToast.
     */
    public void toggleLikeContent() {
        Observable.fromCallable(
                createLikeRequestCallable(!liked)
        )
                .flatMap((Function<LikeRequest, ObservableSource<BaseModel<Content>>>)
                        likeRequest -> postLike(likeRequest))
                .doOnSubscribe(disposable -> showLoading(disposable))
                .doFinally(() -> hideLoading())
                .map(this::extractContent)
                .onErrorReturn(error -> {
                    WrappedException wrappedException = new WrappedException(error, ErrorDisplayMode.ERROR_TOAST);
                    getErrorToastOf(LikesViewModel.this).postValue(wrappedException);
                    return null;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contentObserver);
    }

    /**
     * Mirrors toggleLikeContent for a social feed post; results go through socialFeedObserver to
     * the socialFeed LiveData.
     */
    public void toggleLikeSocialFeed() {
        Observable.fromCallable(
                createLikeRequestCallable(!liked)
        )
                .flatMap((Function<LikeRequest, ObservableSource<BaseModel<SocialFeedDataModel>>>)
                        likeRequest ->postSocialLike(likeRequest))
                .doOnSubscribe(disposable -> showLoadingForLike(disposable))
                .doFinally(() -> hideLoadingAfterLike())
                .map(this::extractSocialFeed)
                .onErrorReturn(new Function<Throwable, SocialFeedDataModel>() {
                    @Override
                    public SocialFeedDataModel apply(Throwable throwable) throws Exception {
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                        getSocialToastError(LikesViewModel.this).postValue(wrappedException);
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(socialFeedObserver);
    }

    public MutableLiveData<Content> getContentLiveData() {
        return content;
    }

    public MutableLiveData<Throwable> getErrorLiveData() {
               return errorToast;
    }


    public MutableLiveData<Integer> getLikeCountLiveData() {
        return likeCount;
    }

    public MutableLiveData<List<UserData>> getLikesListLiveData() {
        return likesList;
    }

    /**
     * LOADING is posted only for the first page, so later pages load without the full loader, but
     * LOADING_COMPLETED is posted after every page. An empty list from handleListError does not
     * replace the list already shown.
     */
    public void loadContentList(int contentId, int page) {
        HubApiClient.getInstance()
                .getLikes(contentId, page)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (page == 0) {
                            getLikeLoadingStatus(LikesViewModel.this).postValue(LoadingState.LOADING);
                        }
                    }
                })
                .doFinally(() -> hideLoadingAfterList())
                .map(this::extractUserList)
                .onErrorReturn(error -> handleListError(error))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(likesListObserver);
    }

    /**
     * Same flow as loadContentList, but fetched from the comment-likes endpoint with a filter
     * value. Errors go through handlePagedListError, which applies the same rules as
     * handleListError.
     */
    public void loadContentListFiltered(int contentId, int filterValue, int page) {
        HubApiClient.getInstance()
                .getCommentLikes(contentId, filterValue, page)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (page == 0) {
                            getFeedLoadingStatus(LikesViewModel.this).postValue(LoadingState.LOADING);
                        }
                    }
                })
                .doFinally(() -> hideLoadingAfterPage())
                .map(this::extractUserList)
                .onErrorReturn(error -> handlePagedListError(error))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(likesListObserver);
    }

    public MutableLiveData<SocialFeedDataModel> getSocialFeedLiveData() {
        return socialFeed;
    }

    public MutableLiveData<LoadingState> getSurveyLoadingState() {
        return surveyLoadingState;
    }

    /**
     * getFeedLoadingStatus and getLikeLoadingStatus return the same surveyLoadingState, so this
     * method and hideLoadingAfterList post to one LiveData.
     */
    private void hideLoadingAfterPage() throws Exception {
        getFeedLoadingStatus(LikesViewModel.this).postValue(LoadingState.LOADING_COMPLETED);
    }

    private void hideLoadingAfterList() throws Exception {
        getLikeLoadingStatus(LikesViewModel.this).postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * With data, refreshes hasMore and likeCount and returns the page. Without data it throws an
     * exception whose type and text describe the empty state, and the list error handlers wrap it
     * in error-view mode for errorToast. The checks run in order: celebration milestone, then
     * applause content, then plain likes, so a milestone item never gets applause text.
     */
    public final List<UserData> extractUserList(BaseModel<List<UserData>> model) throws Exception {
        if (model.hasData()) {
            hasMore = model.getPagination().hasMore();
            likeCount.postValue(model.getPagination().getTotalRecords());
            return model.getData();
        }
        else {

            // birthday or anniversary milestone
            if (milestoneType == DeepLinkHandler.CelebrationType.Birthday.getValue() || milestoneType == DeepLinkHandler.CelebrationType.Anniversary.getValue()) {
                // The be-first prompt needs all three conditions. Example: a birthday milestone,
                // canLike true, user id 5 and signed-in user 9 give be_first_celebrate, filled
                // with the user's first name and the lowercased birthday word. If the user were 9,
                // the plain empty celebrations message is used instead.
                if (canLike && user != null && user.getId() != HubPrefs.getCurrentUserId()) {
                    String text = getApplication().getResources()
                            .getString(StringIds.be_first_celebrate,
                                    Utilities.getUserName(user.getFirstName(), ""),
                                    milestoneType == DeepLinkHandler.CelebrationType.Birthday.getValue() ?
                                            getApplication().getResources().getString(StringIds.birthday).toLowerCase() :
                                            getApplication().getResources().getString(StringIds.anniversary).toLowerCase());

                    // The boolean is true on every be-first branch and false on every plain
                    // empty-message branch, here and in the applause and like exceptions below.
                    throw new ConnectionException(true, text, ErrorDisplayMode.ERROR_VIEW);
                }
                else {
                    String text = getApplication().getResources().getString(StringIds.celebrations).toLowerCase();
                    throw new ConnectionException(false, getApplication().getResources().getString(StringIds.empty_message, text), ErrorDisplayMode.ERROR_VIEW);
                }
            }

            // applause
            if (contentType == 7) {
                if (canLike) {
                    String text = getApplication().getResources().getString(StringIds.be_first_applaud);
                    throw new PlaybackException(true, text, ErrorDisplayMode.ERROR_VIEW);
                } else {
                    String text = getApplication().getResources().getString(StringIds.applause).toLowerCase();
                    throw new PlaybackException(false, getApplication().getResources().getString(StringIds.empty_message, text), ErrorDisplayMode.ERROR_VIEW);
                }
            }

            // likes
            if (canLike) {
                String likeString = getApplication().getResources()
                        .getString(StringIds.be_first_like);
                throw new DownloadException(true, likeString, ErrorDisplayMode.ERROR_VIEW);
            } else {
                String text = getApplication().getResources().getString(StringIds.likes).toLowerCase();
                throw new DownloadException(false, getApplication().getResources().getString(StringIds.empty_message, text), ErrorDisplayMode.ERROR_VIEW);
            }
        }
    }
    /**
     * Shared by both list loaders, so filtered and unfiltered pages land in the same likesList.
     */
    public Observer<List<UserData>> likesListObserver = new Observer<List<UserData>>() {
        @Override
        public void onSubscribe(Disposable disposable) {
        }

        @Override
        public void onNext(List<UserData> likesList) {
            // Empty lists come from the error handlers, so skipping them keeps the current list
            // instead of clearing it.
            if (!likesList.isEmpty())
                getLikesListLiveDataOf(LikesViewModel.this).postValue(likesList);
        }

        @Override
        public void onError(Throwable throwable) {
            // Logs only, because request failures and empty-state exceptions were already turned
            // into empty lists upstream.
            handleError(LikesViewModel.this, throwable);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Always returns an empty list, which likesListObserver ignores, so the shown list stays and
     * the error surfaces only through errorToast. Example: a 409 response for an anniversary
     * milestone becomes the empty celebrations message, while a 409 on ordinary content or a 500
     * is passed on wrapped as is.
     */
    private List<UserData> handleListError(Throwable throwable) throws Exception {
         WrappedException wrappedException;
        if (throwable instanceof HttpException) {
            HttpException error = (HttpException) throwable;
            int errCode = error.code();
            // a conflict on a celebration milestone is shown as an empty celebrations list
            if (errCode == HttpURLConnection.HTTP_CONFLICT && (milestoneType == DeepLinkHandler.CelebrationType.Birthday.getValue() || milestoneType == DeepLinkHandler.CelebrationType.Anniversary.getValue())) {
                String text = getApplication().getResources().getString(StringIds.celebrations).toLowerCase();
                wrappedException = new WrappedException(new SdkException(getApplication().getResources().getString(StringIds.empty_message, text), ErrorDisplayMode.ERROR_VIEW), ErrorDisplayMode.ERROR_VIEW);
            } else {
                wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
            }
        } else {
             wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
        }
         getErrorToastOf(LikesViewModel.this).postValue(wrappedException);
        return new ArrayList<>();
    }

    /**
     * Same rules as handleListError; used by loadContentListFiltered.
     */
    private List<UserData> handlePagedListError(Throwable throwable) throws Exception {
         WrappedException wrappedException;
        if (throwable instanceof HttpException) {
            HttpException error = (HttpException) throwable;
            int errCode = error.code();
            // a conflict on a celebration milestone is shown as an empty celebrations list
            if (errCode == HttpURLConnection.HTTP_CONFLICT && (milestoneType == DeepLinkHandler.CelebrationType.Birthday.getValue() || milestoneType == DeepLinkHandler.CelebrationType.Anniversary.getValue())) {
                String text = getApplication().getResources().getString(StringIds.celebrations).toLowerCase();
                wrappedException = new WrappedException(new SdkException(getApplication().getResources().getString(StringIds.empty_message, text), ErrorDisplayMode.ERROR_VIEW), ErrorDisplayMode.ERROR_VIEW);
            } else {
                wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
            }
        } else {
             wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
        }

        getErrorToastOf(LikesViewModel.this).postValue(wrappedException);
        return new ArrayList<>();
    }

    public UserData getUserData() {
        return user;
    }

    public int getContentType() {
        return contentType;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * getLikeLoadingStatus and getFeedLoadingStatus both return surveyLoadingState.
     */
    public static MutableLiveData<LoadingState> getLikeLoadingStatus(LikesViewModel likesViewModel) {
        return likesViewModel.surveyLoadingState;
    }
    public static MutableLiveData<LoadingState> getFeedLoadingStatus(LikesViewModel likesViewModel) {
        return likesViewModel.surveyLoadingState;
    }
    public static MutableLiveData<List<UserData>> getLikesListLiveDataOf(LikesViewModel likesViewModel) {
        return likesViewModel.likesList;
    }
    /**
     * getErrorToastOf and getSocialToastError both return the inherited errorToast, so content,
     * social feed and list errors share one LiveData.
     */
    public static MutableLiveData<Throwable> getErrorToastOf(LikesViewModel likesViewModel){
        return likesViewModel.errorToast;
    }
    public static MutableLiveData<Throwable> getSocialToastError(LikesViewModel likesViewModel){
        return likesViewModel.errorToast;
    }

    public static MutableLiveData<Content> getContentLiveDataOf(LikesViewModel likesViewModel) {
        return likesViewModel.content;
    }
    public static MutableLiveData<SocialFeedDataModel> getSocialFeedLiveDataOf(LikesViewModel likesViewModel){
        return likesViewModel.socialFeed;
    }


    /**
     * Logs the failure without posting anything to the screen.
     */
    public static void handleError(LikesViewModel likesViewModel, Throwable throwable) {
        likesViewModel.logError(throwable);
    }

}
