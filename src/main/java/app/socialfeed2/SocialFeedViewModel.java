package app.socialfeed2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.r_2;

import app.api.ApiClient;
import app.api.GsonProvider;
import error.ErrorDisplayMode;
import error.GeneralException;
import error.SdkException;
import error.WrappedException;
import app.reaction.ReactionRequest;
import app.resources2.StringResources;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.content.new_models.Request.BookmarkRequest;
import com.cybenex.content.new_models.Request.FlagRequest;
import com.cybenex.network.LoadingState;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import java.util.Map;
import java.util.concurrent.Callable;

import jn.l_2;
import jn.q_2;
import jn.s_2;

import mn.b_2;

import on.f_2;
import on.n_2;

import org.json.JSONObject;

/**
 * Handles one social feed post: loading it, its details, likes, bookmarks and flags. Each result
 * is published on its own LiveData.
 */
public class SocialFeedViewModel extends InteractionDetailViewModel {

    public s_2<BaseModel<SocialFeedDataModel>> updateObserver = new s_2<BaseModel<SocialFeedDataModel>>() {
        @Override
        public void onSubscribe(b_2 d) {

        }

        @Override
        public void onNext(BaseModel<SocialFeedDataModel> baseModel) {
            if (baseModel != null) {
                if (baseModel != null && baseModel.getData()!= null) {
                    feedLiveData.l(baseModel.getData());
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

    public s_2<BaseModel<SocialFeedDataModel>> flagObserver = new s_2<BaseModel<SocialFeedDataModel>>() {
        @Override
        public void onSubscribe(b_2 d) {

        }

        @Override
        public void onNext(BaseModel<SocialFeedDataModel> baseModel) {
            if (baseModel != null) {
                if (baseModel != null && baseModel.getData()!= null) {
                    flagLiveData.l(baseModel.getData());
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

    public s_2<BaseModel<SocialFeedDataModel>> loadObserver = new s_2<BaseModel<SocialFeedDataModel>>() {
        @Override
        public void onSubscribe(b_2 d) {

        }

        @Override
        public void onNext(BaseModel<SocialFeedDataModel> baseModel) {
            if (baseModel != null) {
                if (baseModel.hasData() && baseModel.getData()!= null) {
                    resultLiveData.l(baseModel);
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

    public r_2<BaseModel<SocialFeedDataModel>> resultLiveData = new r_2<>();
    public r_2<SocialFeedDataModel> feedLiveData = new r_2<>();
    public r_2<SocialFeedDataModel> likedLiveData = new r_2<>();
    public r_2<SocialFeedDataModel> bookmarkLiveData = new r_2<>();
    public r_2<SocialFeedDataModel> flagLiveData = new r_2<>();
    public Activity activity;

    /**
     * The bundle is accepted but not stored.
     */
    public SocialFeedViewModel(Application application, Activity activity, Bundle bundle) {
        super(application);
        this.activity = activity;
    }

    private void onLoadingStart(b_2 disposable) throws Exception {
        surveyLoadingState.l(LoadingState.LOADING);
    }

    private void onLoadingEnd() throws Exception {
        surveyLoadingState.l(LoadingState.LOADING_COMPLETED);
    }

    /**
     * The like and bookmark hooks are empty, so those requests leave the shared loading state
     * alone.
     */
    public static void onLikeStart(b_2 disposable) throws Exception {

    }

    public static void onLikeEnd() throws Exception {

    }

    public static void onBookmarkStart(b_2 disposable) throws Exception {

    }

    public static void onBookmarkEnd() throws Exception {

    }

    /**
     * Flagging shares the same loading LiveData as feed loading, so the two can overlap in the UI.
     */
    private void onFlagStart(b_2 disposable) throws Exception {
        surveyLoadingState.l(LoadingState.LOADING);
    }

    private void onFlagEnd() throws Exception {
        surveyLoadingState.l(LoadingState.LOADING_COMPLETED);
    }

    public r_2<Throwable> getErrorLiveData() {
        return errorToast;
    }

    public LiveData<SocialFeedDataModel> getLikedLiveData() {
        return likedLiveData;
    }

    public LiveData<SocialFeedDataModel> getBookmarkLiveData() {
        return bookmarkLiveData;
    }

    public r_2<SocialFeedDataModel> getFeedLiveData() {
        return feedLiveData;
    }

    public LiveData<BaseModel<SocialFeedDataModel>> getResultLiveData() {
        return resultLiveData;
    }

    public r_2<SocialFeedDataModel> getFlagLiveData() {
        return flagLiveData;
    }

    public r_2<LoadingState> getLoadingLiveData7() {
        return surveyLoadingState;
    }

    /**
     * Rejects a null response, a response without data and null data with the same generic toast
     * error. Unlike the other validators it skips rich text.
     */
    public final BaseModel<SocialFeedDataModel> validateModel(BaseModel<SocialFeedDataModel> baseModel) throws Exception {

        if (baseModel == null) {
            throw new SdkException(activity.getResources().getString(StringResources.something_went_wrong), ErrorDisplayMode.ERROR_TOAST);
        } else if (!baseModel.hasData()) {
            throw new SdkException(activity.getResources().getString(StringResources.something_went_wrong), ErrorDisplayMode.ERROR_TOAST);
        } else if (baseModel.getData() == null) {
            throw new SdkException(activity.getResources().getString(StringResources.something_went_wrong), ErrorDisplayMode.ERROR_TOAST);
        }
        return baseModel;
    }

    public final BaseModel<SocialFeedDataModel> validateSocialFeed(BaseModel<SocialFeedDataModel> baseModel) throws Exception {

        if (baseModel == null) {
            throw new SdkException(activity.getResources().getString(StringResources.something_went_wrong), ErrorDisplayMode.ERROR_TOAST);
        } else if (!baseModel.hasData()) {
            throw new SdkException(activity.getResources().getString(StringResources.something_went_wrong), ErrorDisplayMode.ERROR_TOAST);
        } else if (baseModel.getData() == null) {
            throw new SdkException(activity.getResources().getString(StringResources.something_went_wrong), ErrorDisplayMode.ERROR_TOAST);
        } else {
            baseModel.getData().loadRichText(activity, false);
        }
        return baseModel;
    }

    /**
     * Unlike the other validators, this one reports "no data found" as an error view instead of a
     * toast.
     */
    public final BaseModel<SocialFeedDataModel> validateDetails(BaseModel<SocialFeedDataModel> baseModel) throws Exception {

        if (baseModel == null) {
            throw new GeneralException(activity.getResources().getString(StringResources.no_data_found), ErrorDisplayMode.ERROR_VIEW);
        } else if (!baseModel.hasData()) {
            throw new GeneralException(activity.getResources().getString(StringResources.no_data_found), ErrorDisplayMode.ERROR_VIEW);
        } else if (baseModel.getData() == null) {
            throw new GeneralException(activity.getResources().getString(StringResources.no_data_found), ErrorDisplayMode.ERROR_VIEW);
        } else {
            baseModel.getData().loadRichText(activity, false);
        }
        return baseModel;
    }

    /**
     * Also loads rich text on the background thread, so the UI gets a model ready for display.
     */
    public final BaseModel<SocialFeedDataModel> validateResponse(BaseModel<SocialFeedDataModel> baseModel) throws Exception {

        if (baseModel == null) {
            throw new SdkException(activity.getResources().getString(StringResources.something_went_wrong), ErrorDisplayMode.ERROR_TOAST);
        } else if (!baseModel.hasData()) {
            throw new SdkException(activity.getResources().getString(StringResources.something_went_wrong), ErrorDisplayMode.ERROR_TOAST);
        } else if (baseModel.getData() == null) {
            throw new SdkException(activity.getResources().getString(StringResources.something_went_wrong), ErrorDisplayMode.ERROR_TOAST);
        } else {
            baseModel.getData().loadRichText(activity, false);
        }
        return baseModel;
    }

    /**
     * The JSONObject is created now, but it is only filled when the callable runs, which happens
     * on subscription.
     */
    public final Callable<FlagRequest> buildFlagCallable(String flagType) {
        final JSONObject jsonObject = new JSONObject();
        return () -> buildFlagRequest(flagType, jsonObject);
    }

    /**
     * The comment is added only when a reason is given. flagged=true and type=1 are always sent,
     * and the JSON is then converted into a FlagRequest.
     */
    public static FlagRequest buildFlagRequest(String flagType, JSONObject jsonObject) throws Exception {
        if (!TextUtils.isEmpty(flagType))
            jsonObject.put("comment", flagType);
        jsonObject.put("flagged", true);
        jsonObject.put("type", 1);
        return GsonProvider.getGson().j(jsonObject.toString(), FlagRequest.class);
    }

    public static q_2<BaseModel<SocialFeedDataModel>> sendFlag(int id, FlagRequest flagRequest) throws Exception {
        return ApiClient.getInstance().flagSocialFeed(id, flagRequest);
    }

    /**
     * Errors become a toast plus an empty BaseModel, so the stream still completes normally and
     * updateObserver only posts when data is present.
     */
    public void loadFeed(final SocialFeedDataModel model) {
        ApiClient.getInstance()
                .getSocialFeed(model.getId())
                .doOnSubscribe(new f_2<b_2>() {
                    @Override
                    public void accept(b_2 disposable) throws Exception {
                        surveyLoadingState.l(LoadingState.LOADING);
                    }
                })
                .doFinally(new on.a_2() {
                    @Override
                    public void run() throws Exception {
                        surveyLoadingState.l(LoadingState.LOADING_COMPLETED);
                    }
                })
                .map(SocialFeedViewModel.this::validateModel)
                .onErrorReturn(new n_2<Throwable, BaseModel<SocialFeedDataModel>>() {
                    @Override
                    public BaseModel<SocialFeedDataModel> apply(Throwable throwable) throws Exception {
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                        errorToast.l(wrappedException);
                        return new BaseModel<>();
                    }
                })
                .subscribeOn(ho.a_2.b())
                .observeOn(ln.a_2.a())
                .subscribe(updateObserver);
    }

    /**
     * Errors are wrapped as ERROR_VIEW but still posted to errorToast. Returning null from
     * onErrorReturn is what the observer's null check is there for.
     */
    public void loadFeedDetails(String appEnvironment, Map<String, String> queryParams) {
        ApiClient.getInstance()
                .getSocialFeedByName(appEnvironment, queryParams)
                .doOnSubscribe(SocialFeedViewModel.this::onLoadingStart)
                .doFinally(SocialFeedViewModel.this::onLoadingEnd)
                .map(SocialFeedViewModel.this::validateDetails)
                .onErrorReturn(new n_2<Throwable, BaseModel<SocialFeedDataModel>>() {
                    @Override
                    public BaseModel<SocialFeedDataModel> apply(Throwable throwable) throws Exception {
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                        errorToast.l(wrappedException);
                        return null;
                    }
                })
                .subscribeOn(ho.a_2.b())
                .observeOn(ln.a_2.a())
                .subscribe(loadObserver);
    }

    /**
     * There is no onErrorReturn here, so request or validation failures go straight to
     * flagObserver.onError and are only logged.
     */
    public void flagFeed(String reason, int id) {
        l_2.fromCallable(buildFlagCallable(reason))
                .flatMap(flagRequest -> sendFlag(id, flagRequest))
                .doOnSubscribe(SocialFeedViewModel.this::onFlagStart)
                .doFinally(SocialFeedViewModel.this::onFlagEnd)
                .map(SocialFeedViewModel.this::validateResponse)
                .subscribeOn(ho.a_2.b())
                .observeOn(ln.a_2.a())
                .subscribe(flagObserver);
    }

    /**
     * An error becomes an empty BaseModel. The local model is then unlocked and its like flag set
     * back to the opposite of isLiked, so the UI undoes an optimistic toggle.
     */
    public void setLike(final SocialFeedDataModel socialFeedDataModel, final boolean isLiked) {

        ReactionRequest reactionRequest = new ReactionRequest();
        reactionRequest.setLiked(isLiked);

        ApiClient.getInstance()
                .getSocialFeedWithRequest(socialFeedDataModel.getId(), reactionRequest)
                .doOnSubscribe(SocialFeedViewModel::onLikeStart)
                .doFinally(SocialFeedViewModel::onLikeEnd)
                .subscribeOn(ho.a_2.b())
                .map(SocialFeedViewModel.this::validateResponse)
                .onErrorReturn(new n_2<Throwable, BaseModel<SocialFeedDataModel>>() {
                    @Override
                    public BaseModel<SocialFeedDataModel> apply(Throwable throwable) throws Exception {
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                        errorToast.l(wrappedException);
                        return new BaseModel<>();
                    }
                })
                .observeOn(ln.a_2.a())
                .subscribe(new s_2<BaseModel<SocialFeedDataModel>>() {
                    @Override
                    public void onSubscribe(b_2 d) {

                    }

                    @Override
                    public void onNext(BaseModel<SocialFeedDataModel> socialFeedDataModelBaseModel) {
                        if (socialFeedDataModelBaseModel.getData() != null)
                            likedLiveData.l(socialFeedDataModelBaseModel.getData());
                        else {
                            socialFeedDataModel.setLocked(false);
                            socialFeedDataModel.setLiked(!isLiked);
                            likedLiveData.l(socialFeedDataModel);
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
     * Same rollback pattern as setLike: if no data comes back, the bookmark flag is restored to
     * !isBookmarked and the model is unlocked.
     */
    public void setBookmark(final SocialFeedDataModel socialFeedDataModel, final boolean isBookmarked) {

        BookmarkRequest bookmarkRequest = new BookmarkRequest();
        bookmarkRequest.setBookmark(isBookmarked);

        ApiClient.getInstance()
                .bookmarkSocialFeed(socialFeedDataModel.getId(), bookmarkRequest)
                .doOnSubscribe(SocialFeedViewModel::onBookmarkStart)
                .doFinally(SocialFeedViewModel::onBookmarkEnd)
                .subscribeOn(ho.a_2.b())
                .map(SocialFeedViewModel.this::validateSocialFeed)
                .onErrorReturn(new n_2<Throwable, BaseModel<SocialFeedDataModel>>() {
                    @Override
                    public BaseModel<SocialFeedDataModel> apply(Throwable throwable) throws Exception {
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                        errorToast.l(wrappedException);
                        return new BaseModel<>();
                    }
                })
                .observeOn(ln.a_2.a())
                .subscribe(new s_2<BaseModel<SocialFeedDataModel>>() {
                    @Override
                    public void onSubscribe(b_2 d) {

                    }

                    @Override
                    public void onNext(BaseModel<SocialFeedDataModel> socialFeedDataModelBaseModel) {
                        if (socialFeedDataModelBaseModel.getData() != null)
                            bookmarkLiveData.l(socialFeedDataModelBaseModel.getData());
                        else {
                            socialFeedDataModel.setLocked(false);
                            socialFeedDataModel.setBookmark(!isBookmarked);
                            bookmarkLiveData.l(socialFeedDataModel);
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


}
