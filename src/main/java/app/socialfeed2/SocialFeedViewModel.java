/*
 * Drives the actions on a social feed post: a request through loadFeed, loading details, flagging,
 * liking and bookmarking. Each action builds an RxJava chain on the shared API client that runs
 * the request and a validate step on the io scheduler and delivers the result on the main thread
 * into its own LiveData. The validate methods throw when a response is missing or empty, and most
 * chains turn that into a WrappedException posted to errorToast before substituting a fallback
 * value. The inherited surveyLoadingState is shared by the load, details and flag actions.
 * activity supplies string resources and rich text loading inside the validators.
 */
package app.socialfeed2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import app.api.HubApiClient;
import app.api.GsonProvider;
import error.ErrorDisplayMode;
import error.GeneralException;
import error.SdkException;
import error.WrappedException;
import com.cybenex.content.new_models.Request.LikeRequest;
import app.resources2.StringResources;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.content.new_models.Request.BookmarkRequest;
import com.cybenex.content.new_models.Request.FlagRequest;
import com.cybenex.network.LoadingState;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import java.util.Map;
import java.util.concurrent.Callable;




import org.json.JSONObject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

public class SocialFeedViewModel extends InteractionDetailViewModel {

    /**
     * Observer for loadFeed; it posts only non-null data to feedLiveData, so a fallback model
     * without data changes nothing.
     */
    public Observer<BaseModel<SocialFeedDataModel>> updateObserver = new Observer<BaseModel<SocialFeedDataModel>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<SocialFeedDataModel> baseModel) {
            if (baseModel != null) {
                if (baseModel != null && baseModel.getData()!= null) {
                    feedLiveData.postValue(baseModel.getData());
                }
            }
        }

        @Override
        public void onError(Throwable e) {
                    // Errors are only logged here, and nothing reaches errorToast from this
                    // observer.
                    logError(e);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Observer for flagFeed. flagFeed has no onErrorReturn, so network or validation failures end
     * in onError below and are logged without a toast.
     */
    public Observer<BaseModel<SocialFeedDataModel>> flagObserver = new Observer<BaseModel<SocialFeedDataModel>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<SocialFeedDataModel> baseModel) {
            if (baseModel != null) {
                if (baseModel != null && baseModel.getData()!= null) {
                    flagLiveData.postValue(baseModel.getData());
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
     * Observer for loadFeedDetails; unlike the others, it posts the whole BaseModel rather than
     * just its data.
     */
    public Observer<BaseModel<SocialFeedDataModel>> loadObserver = new Observer<BaseModel<SocialFeedDataModel>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<SocialFeedDataModel> baseModel) {
            if (baseModel != null) {
                // hasData and a non-null payload are both required before resultLiveData changes.
                if (baseModel.hasData() && baseModel.getData()!= null) {
                    resultLiveData.postValue(baseModel);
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
     * Each LiveData is fed by one action: resultLiveData by loadFeedDetails, feedLiveData by
     * loadFeed, likedLiveData by setLike, bookmarkLiveData by setBookmark, and flagLiveData by
     * flagFeed.
     */
    public MutableLiveData<BaseModel<SocialFeedDataModel>> resultLiveData = new MutableLiveData<>();
    public MutableLiveData<SocialFeedDataModel> feedLiveData = new MutableLiveData<>();
    public MutableLiveData<SocialFeedDataModel> likedLiveData = new MutableLiveData<>();
    public MutableLiveData<SocialFeedDataModel> bookmarkLiveData = new MutableLiveData<>();
    public MutableLiveData<SocialFeedDataModel> flagLiveData = new MutableLiveData<>();
    /**
     * Every validator dereferences activity for strings and rich text, so it must be non-null
     * whenever a response is validated.
     */
    public Activity activity;

    public SocialFeedViewModel(Application application, Activity activity, Bundle bundle) {
        super(application);
        this.activity = activity;
    }

    /**
     * Loading bracket for loadFeedDetails; it is posted from the io thread, so postValue is
     * required rather than setValue.
     */
    private void onLoadingStart(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void onLoadingEnd() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * The like and bookmark hooks are empty, so those actions leave surveyLoadingState untouched
     * and no loading indicator appears for them.
     */
    public static void onLikeStart(Disposable disposable) throws Exception {

    }

    public static void onLikeEnd() throws Exception {

    }

    public static void onBookmarkStart(Disposable disposable) throws Exception {

    }

    public static void onBookmarkEnd() throws Exception {

    }

    /**
     * Flagging drives the same loading state as the detail load, so observers cannot tell the two
     * apart.
     */
    private void onFlagStart(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void onFlagEnd() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public MutableLiveData<Throwable> getErrorLiveData() {
        return errorToast;
    }

    public LiveData<SocialFeedDataModel> getLikedLiveData() {
        return likedLiveData;
    }

    public LiveData<SocialFeedDataModel> getBookmarkLiveData() {
        return bookmarkLiveData;
    }

    public MutableLiveData<SocialFeedDataModel> getFeedLiveData() {
        return feedLiveData;
    }

    public LiveData<BaseModel<SocialFeedDataModel>> getResultLiveData() {
        return resultLiveData;
    }

    public MutableLiveData<SocialFeedDataModel> getFlagLiveData() {
        return flagLiveData;
    }

    public MutableLiveData<LoadingState> getSurveyLoadingState() {
        return surveyLoadingState;
    }

    /**
     * Used by loadFeed. A null response, a response without data, or null data each throw an
     * SdkException with the generic error text in toast mode. A valid response is returned
     * unchanged, with no rich text loaded.
     */
    public final BaseModel<SocialFeedDataModel> validateModel(BaseModel<SocialFeedDataModel> baseModel) throws Exception {

        if (baseModel == null) {
            // This runs inside map on the io thread, so the string lookup happens off the main
            // thread.
            throw new SdkException(activity.getResources().getString(StringResources.something_went_wrong), ErrorDisplayMode.ERROR_TOAST);
        } else if (!baseModel.hasData()) {
            throw new SdkException(activity.getResources().getString(StringResources.something_went_wrong), ErrorDisplayMode.ERROR_TOAST);
        } else if (baseModel.getData() == null) {
            throw new SdkException(activity.getResources().getString(StringResources.something_went_wrong), ErrorDisplayMode.ERROR_TOAST);
        }
        return baseModel;
    }

    /**
     * Used by setBookmark. It applies the same checks and exception as validateModel, and
     * additionally loads rich text on the data with the flag false before returning.
     */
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
     * Used by loadFeedDetails. It applies the same three checks but throws a GeneralException with
     * the "no data" text in ERROR_VIEW mode instead of a toast, and then loads rich text with the
     * flag false.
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
     * Used by flagFeed and setLike. It behaves the same as validateSocialFeed: generic toast
     * errors, and rich text loaded with the flag false.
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
     * The JSONObject is created here, but it is filled only when the callable runs inside
     * fromCallable, which is on the io thread. Each call to flagFeed gets a fresh object.
     */
    public final Callable<FlagRequest> buildFlagCallable(String reason) {
        final JSONObject jsonObject = new JSONObject();
        return () -> buildFlagRequest(reason, jsonObject);
    }

    /**
     * Example: reason "spam" gives {"comment":"spam","flagged":true,"type":1}. A null or empty
     * reason leaves out "comment". The JSON text is then read into a FlagRequest by the shared
     * Gson. JSONObject.put can throw a checked JSONException, hence the throws clause.
     */
    public static FlagRequest buildFlagRequest(String reason, JSONObject jsonObject) throws Exception {
        if (!TextUtils.isEmpty(reason))
            jsonObject.put("comment", reason);
        jsonObject.put("flagged", true);
        jsonObject.put("type", 1);
        return GsonProvider.getGson().fromJson(jsonObject.toString(), FlagRequest.class);
    }

    /**
     * Returned to flatMap, so the flag request is sent only after buildFlagRequest has succeeded.
     */
    public static ObservableSource<BaseModel<SocialFeedDataModel>> sendFlag(int id, FlagRequest flagRequest) throws Exception {
        return HubApiClient.getInstance().flagSocialFeed(id, flagRequest);
    }

    /**
     * Sends deleteSocialPost for the model's id, wrapped in the loading bracket, and checks the
     * reply with validateModel. onErrorReturn comes after map, so validation exceptions are caught
     * too. They are posted to errorToast as toasts and replaced by an empty BaseModel, which means
     * updateObserver receives onNext instead of onError.
     */
    public void loadFeed(final SocialFeedDataModel model) {
        HubApiClient.getInstance()
                .deleteSocialPost(model.getId())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        surveyLoadingState.postValue(LoadingState.LOADING);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
                    }
                })
                .map(SocialFeedViewModel.this::validateModel)
                .onErrorReturn(new Function<Throwable, BaseModel<SocialFeedDataModel>>() {
                    @Override
                    public BaseModel<SocialFeedDataModel> apply(Throwable throwable) throws Exception {
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                        errorToast.postValue(wrappedException);
                        return new BaseModel<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updateObserver);
    }

    /**
     * Fetches a post using the environment and query parameters and checks it with
     * validateDetails. Errors are wrapped in ERROR_VIEW mode, matching validateDetails, before the
     * result reaches loadObserver.
     */
    public void loadFeedDetails(String appEnvironment, Map<String, String> queryParams) {
        HubApiClient.getInstance()
                .getSocialPost(appEnvironment, queryParams)
                .doOnSubscribe(SocialFeedViewModel.this::onLoadingStart)
                .doFinally(SocialFeedViewModel.this::onLoadingEnd)
                .map(SocialFeedViewModel.this::validateDetails)
                .onErrorReturn(new Function<Throwable, BaseModel<SocialFeedDataModel>>() {
                    @Override
                    public BaseModel<SocialFeedDataModel> apply(Throwable throwable) throws Exception {
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                        errorToast.postValue(wrappedException);
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loadObserver);
    }

    /**
     * The request body is built lazily on the io thread by fromCallable and then sent through
     * flatMap. doOnSubscribe sits after flatMap, so LOADING is posted at subscription, before the
     * body is built. A failure anywhere reaches flagObserver.onError.
     */
    public void flagFeed(String reason, int id) {
        Observable.fromCallable(buildFlagCallable(reason))
                .flatMap(flagRequest -> sendFlag(id, flagRequest))
                .doOnSubscribe(SocialFeedViewModel.this::onFlagStart)
                .doFinally(SocialFeedViewModel.this::onFlagEnd)
                .map(SocialFeedViewModel.this::validateResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(flagObserver);
    }

    /**
     * Sends the requested like state for the post. When the server returns data, that data is
     * posted. When it does not, including after an error that onErrorReturn replaced with an empty
     * BaseModel, the local model is unlocked and its like flag is set to the opposite of the
     * request. The same object is then posted, so observers always receive a model.
     */
    public void setLike(final SocialFeedDataModel socialFeedDataModel, final boolean isLiked) {

        LikeRequest reactionRequest = new LikeRequest();
        reactionRequest.setLike(isLiked);

        HubApiClient.getInstance()
                .reactToSocialContent(socialFeedDataModel.getId(), reactionRequest)
                .doOnSubscribe(SocialFeedViewModel::onLikeStart)
                .doFinally(SocialFeedViewModel::onLikeEnd)
                .subscribeOn(Schedulers.io())
                .map(SocialFeedViewModel.this::validateResponse)
                .onErrorReturn(new Function<Throwable, BaseModel<SocialFeedDataModel>>() {
                    @Override
                    public BaseModel<SocialFeedDataModel> apply(Throwable throwable) throws Exception {
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                        errorToast.postValue(wrappedException);
                        return new BaseModel<>();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel<SocialFeedDataModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel<SocialFeedDataModel> socialFeedDataModelBaseModel) {
                        if (socialFeedDataModelBaseModel.getData() != null)
                            likedLiveData.postValue(socialFeedDataModelBaseModel.getData());
                        else {
                            // Example: a tap that requested isLiked true but got no data back
                            // leaves the model with liked false and the lock cleared.
                            socialFeedDataModel.setLocked(false);
                            socialFeedDataModel.setLiked(!isLiked);
                            likedLiveData.postValue(socialFeedDataModel);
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
     * Mirrors setLike for bookmarks, using validateSocialFeed. When the reply has no data, the
     * local model is unlocked, its bookmark flag is set to the opposite of the request, and that
     * model is posted to bookmarkLiveData.
     */
    public void setBookmark(final SocialFeedDataModel socialFeedDataModel, final boolean isBookmarked) {

        BookmarkRequest bookmarkRequest = new BookmarkRequest();
        bookmarkRequest.setBookmark(isBookmarked);

        HubApiClient.getInstance()
                .bookmarkSocialFeed(socialFeedDataModel.getId(), bookmarkRequest)
                .doOnSubscribe(SocialFeedViewModel::onBookmarkStart)
                .doFinally(SocialFeedViewModel::onBookmarkEnd)
                .subscribeOn(Schedulers.io())
                .map(SocialFeedViewModel.this::validateSocialFeed)
                .onErrorReturn(new Function<Throwable, BaseModel<SocialFeedDataModel>>() {
                    @Override
                    public BaseModel<SocialFeedDataModel> apply(Throwable throwable) throws Exception {
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                        errorToast.postValue(wrappedException);
                        return new BaseModel<>();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel<SocialFeedDataModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel<SocialFeedDataModel> socialFeedDataModelBaseModel) {
                        if (socialFeedDataModelBaseModel.getData() != null)
                            bookmarkLiveData.postValue(socialFeedDataModelBaseModel.getData());
                        else {
                            // Example: a failed request to bookmark (true) leaves the model with
                            // bookmark false and unlocked.
                            socialFeedDataModel.setLocked(false);
                            socialFeedDataModel.setBookmark(!isBookmarked);
                            bookmarkLiveData.postValue(socialFeedDataModel);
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
