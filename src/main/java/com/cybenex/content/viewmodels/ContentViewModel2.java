/*
 * Backs a content detail screen. Each public action builds an RxJava chain that calls HubApiClient
 * on the io scheduler, maps the BaseModel envelope to its data or throws, and delivers on the main
 * thread to one of the Observer fields. Those observers post results into the public
 * MutableLiveData fields, and most wrap failures in a WrappedException posted to the shared
 * errorToast, with a view, toast or alert display mode. Every chain reports progress through
 * surveyLoadingState from doOnSubscribe and doFinally. The like, bookmark and acknowledge toggles
 * record the item in content first, so their failure paths can post it back as the unchanged
 * result.
 */
package com.cybenex.content.viewmodels;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.api.GsonProvider;
import app.api.HubApiClient;
import app.prefs.HubPrefs;
import app.resources4.StringIds;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.content.new_models.Attendee;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.ExternalShare;
import com.cybenex.content.new_models.Request.AcknowledgeRequest;
import com.cybenex.content.new_models.Request.BookmarkRequest;
import com.cybenex.content.new_models.Request.FlagRequest;
import com.cybenex.content.new_models.Request.LikeRequest;
import com.cybenex.content.new_models.Request.RsvpRequest;
import com.cybenex.network.LoadingState;
import com.cybenex.util.UiHelper;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.SdkException;
import error.WrappedException;

import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * surveyLoadingState and errorToast are used throughout but not declared in this class, so they
 * come from InteractionDetailViewModel; every loading and error signal below goes through those
 * two objects.
 */
public class ContentViewModel2 extends InteractionDetailViewModel {
    /**
     * Filled by contentDetailsObserver, which both fetchContentDetails and fetchContentWithParams
     * feed, so the later delivery replaces the earlier one.
     */
    public MutableLiveData<Content> contentDetails = new MutableLiveData<>();
    /**
     * Receives the item loaded by loadUpdate through updateObserver.
     */
    public MutableLiveData<Content> updateResult = new MutableLiveData<>();
    /**
     * Receives the item returned by updateContent through contentUpdateObserver.
     */
    public MutableLiveData<Content> contentUpdate = new MutableLiveData<>();
    /**
     * The fully qualified type and the imported Content name the same class, so this and the
     * fields below hold the same kind of item; on failure it receives the item from content
     * instead of a server copy.
     */
    public MutableLiveData< com.cybenex.content.new_models.Content> likeResult = new MutableLiveData<>();
    public MutableLiveData<com.cybenex.content.new_models.Content> flagResult = new MutableLiveData<>();
    /**
     * Receives the attendee that submitRsvp gets back.
     */
    public MutableLiveData<Attendee> rsvpAttendee = new MutableLiveData<>();
    /**
     * Only receives shares whose id is nonzero, as filtered in externalShareObserver.
     */
    public MutableLiveData<ExternalShare> externalShare = new MutableLiveData<>();
    public MutableLiveData<com.cybenex.content.new_models.Content> bookmarkResult = new MutableLiveData<>();
    public MutableLiveData<com.cybenex.content.new_models.Content> acknowledgeResult=new MutableLiveData<>();


    /**
     * Holds the item passed to the latest toggleLike, toggleBookmark or toggleAcknowledge call;
     * the failure paths of their observers post it back as the unchanged state, so a newer toggle
     * overwrites the value an older pending one would restore.
     */
    public Content content;

    /**
     * Runs once per view model with the locale read from HubPrefs, before any request can be made.
     */
    public ContentViewModel2(Application application) {
        super(application);
        UiHelper.setAppLanguage(application, HubPrefs.getLocale(application));
    }


    public MutableLiveData<Content> getContentUpdate() {
        return contentUpdate;
    }

    /**
     * Every branch here requests getPublicPost with the same identifier; a mnfr value outside 1,
     * 2, 3, 4 and 7 keeps the request built on the first line.
     */
    public void loadUpdate(int mnfr, String identifier) {
        Observable<BaseModel<Content>> contentModelObservable = HubApiClient.getInstance().getPublicPost(identifier);
        if (mnfr == 4 ||
                mnfr == 2 ||
                mnfr == 1) {
            contentModelObservable = HubApiClient
                    .getInstance()
                    .getPublicPost(identifier);
        } else if (mnfr == 3) {
            contentModelObservable = HubApiClient.getInstance().getPublicPost(identifier);
        } else if (mnfr == 7) {
            contentModelObservable = HubApiClient.getInstance().getPublicPost(identifier);
        }

        // subscribeOn sits downstream of doOnSubscribe and doFinally, so both callbacks run off
        // the main thread; that is why the loading helpers use postValue, which LiveData allows
        // from any thread.
        contentModelObservable
                .doOnSubscribe(this::showUpdateLoading)
                .doFinally(this::hideUpdateLoading)
                .map(this::requireNonEmptyContent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updateObserver);
    }

    /**
     * The Disposable only matches the doOnSubscribe signature; it is not stored.
     */
    private void showUpdateLoading(Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideUpdateLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * Both checks throw the same error: an envelope whose hasData is false, or one whose data is
     * null, becomes a GeneralException carrying the empty_data text in ERROR_VIEW mode, which
     * updateObserver or contentDetailsObserver then wraps again as a view error.
     */
    public final Content requireNonEmptyContent(BaseModel<Content> baseModel) throws Exception {
        if (!baseModel.hasData()) {
            throw new GeneralException(getApplication().getString(StringIds.empty_data), ErrorDisplayMode.ERROR_VIEW);
        }

        if (baseModel.getData() == null) {
            throw new GeneralException(getApplication().getString(StringIds.empty_data), ErrorDisplayMode.ERROR_VIEW);
        }

        return baseModel.getData();
    }

    public void updateContent(String identifier, String contentFeed) {
        // subscribeOn takes effect wherever it appears in the chain, so the request still runs on
        // the io scheduler even though it comes after observeOn here.
        HubApiClient.getInstance().getProductByBarcode(identifier, contentFeed)
                .doOnSubscribe(this::showContentUpdateLoading)
                .doFinally(this::hideContentUpdateLoading)
                .map(this::requireNonEmptyUpdate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(contentUpdateObserver);
    }

    private void showContentUpdateLoading(Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideContentUpdateLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * Applies the same two checks as requireNonEmptyContent, but for the updateContent chain.
     */
    public final Content requireNonEmptyUpdate(BaseModel<Content> baseModel) throws Exception {
        if (!baseModel.hasData()) {
            throw new GeneralException(getApplication().getString(StringIds.empty_data), ErrorDisplayMode.ERROR_VIEW);
        }

        if (baseModel.getData() == null) {
            throw new GeneralException(getApplication().getString(StringIds.empty_data), ErrorDisplayMode.ERROR_VIEW);
        }

        return baseModel.getData();
    }

    /**
     * Static so the flatMap lambda in toggleBookmark can call it; the request is addressed by the
     * item's id.
     */
    public static ObservableSource<BaseModel<Content>> postBookmark(Content content, BookmarkRequest request) throws Exception {
        return HubApiClient.getInstance().bookmarkContent(content.getId(), request);
    }

    /**
     * Used by toggleLike's flatMap; like postBookmark, it addresses the request by
     * content.getId().
     */
    public static ObservableSource<BaseModel<Content>> postLike(Content content, LikeRequest request) throws Exception {
        return HubApiClient.getInstance().likeContent(content.getId(), request);
    }

    private void showLikeLoading(Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideLikeLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public MutableLiveData<Attendee> getRsvpAttendee() {
        return rsvpAttendee;
    }

    /**
     * buildRsvpRequest runs on the calling thread while the chain is assembled, whereas the
     * JSON-based requests are built by fromCallable on the io thread at subscription.
     */
    public void submitRsvp(int eventID, int rsvpStatus) {
        HubApiClient.getInstance()
                .rsvpEvent(eventID, buildRsvpRequest(rsvpStatus))
                .doOnSubscribe(this::showRsvpLoading)
                .doFinally(this::hideRsvpLoading)
                .map(this::extractAttendee)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsvpObserver);
    }


    /**
     * Unlike the other post helpers it takes a bare id instead of a Content, because flagContent
     * receives only the id.
     */
    public static ObservableSource<BaseModel<Content>> postFlag(int eventId, FlagRequest request) throws Exception {
        return HubApiClient.getInstance().flagContent(eventId, request);
    }

    /**
     * There is no onErrorReturn here, so request and mapping failures reach flagObserver.onError
     * and show as an alert, and flagResult is not updated.
     */
    public void flagContent(int eventId, String comment, int type) {
        Observable
                .fromCallable(createFlagCallable(comment, type))
                .flatMap(request -> postFlag(eventId, request))
                .doOnSubscribe(this::showFlagLoading)
                .doFinally(this::hideFlagLoading)
                .map(this::requireContent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(flagObserver);
    }

    private void showFlagLoading(Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideFlagLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public void toggleBookmark(Content content) {
        this.content = content;
        // Sends the opposite of the current state; for an item with isBookmark true the request
        // body is {"isBookmark":false}.
        Observable.fromCallable(createBookmarkCallable(!content.isBookmark()))
                .flatMap(request -> postBookmark(content, request))
                .doOnSubscribe(this::showBookmarkLoading)
                .doFinally(this::hideBookmarkLoading)
                .map(this::extractBookmarkContent)
                .onErrorReturn(throwable -> {
                    // Failures of the request or of extractBookmarkContent end here: a toast-mode
                    // error is posted, and the chain completes with the item as passed in, which
                    // bookmarkObserver.onNext then posts so the screen shows the unchanged state.
                    WrappedException exception = new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                    bookmarkReturnErrors(this).postValue(exception);
                    return content;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookmarkObserver);
    }

    private void showBookmarkLoading(Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideBookmarkLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public void toggleAcknowledge(Content content) {
        this.content = content;
        // Same toggle pattern as toggleBookmark; an acknowledged item sends
        // {"acknowledgement":false}.
        Observable.fromCallable(createAcknowledgeCallable(!content.isAcknowledged()))
                .flatMap(request -> postAcknowledge(content, request))
                .doOnSubscribe(this::showAcknowledgeLoading)
                .doFinally(this::hideAcknowledgeLoading)
                .map(this::extractAcknowledgeContent)
                .onErrorReturn(new Function<Throwable, Content>() {
                    @Override
                    public Content apply(Throwable throwable) throws Exception {
                        WrappedException exception = new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                        // Inside the anonymous Function, this refers to the Function, so the view
                        // model is passed as ContentViewModel2.this.
                        acknowledgeReturnErrors(ContentViewModel2.this).postValue(exception);
                        return content;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(acknowledgeObserver);


    }

    private void showAcknowledgeLoading(Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideAcknowledgeLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }


    public void toggleLike(Content content) {
        this.content = content;
        // Maps with requireContent, which applies the same hasData check as the bookmark and
        // acknowledge extractors; a liked item sends {"like":false}.
        Observable.fromCallable(createLikeCallable(!content.isLiked()))
                .flatMap(request -> postLike(content, request))
                .doOnSubscribe(this::showLikeLoading)
                .doFinally(this::hideLikeLoading)
                .map(this::requireContent)
                .onErrorReturn(throwable -> {
                    // Same recovery as in toggleBookmark: a toast error, then the item as passed
                    // in goes to likeObserver as the result.
                    WrappedException exception = new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                    likeReturnErrors(this).postValue(exception);
                    return content;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(likeObserver);
    }

    /**
     * The JSONObject is created when the callable is made, but the request is only built when
     * fromCallable invokes it at subscription; calling the same callable again reuses that object
     * and overwrites the same key.
     */
    public final Callable<AcknowledgeRequest> createAcknowledgeCallable(boolean isAcknowledged) {
        JSONObject jsonObj = new JSONObject();
        return () -> buildAcknowledgeRequest(jsonObj, isAcknowledged);
    }

    public final Callable<BookmarkRequest> createBookmarkCallable(boolean isBookmark) {
        JSONObject jsonObj = new JSONObject();
        return () -> buildBookmarkRequest(jsonObj, isBookmark);
    }

    /**
     * The parameter, though named isBookmark, becomes the value of the like key in
     * buildLikeRequest.
     */
    public final Callable<LikeRequest> createLikeCallable(boolean isBookmark) {
        JSONObject jsonObj = new JSONObject();
        return () -> buildLikeRequest(jsonObj, isBookmark);
    }

    public final Callable<FlagRequest> createFlagCallable(String comment, int reasonId) {
        JSONObject jsonObj = new JSONObject();
        return () -> buildFlagRequest(comment, jsonObj, reasonId);
    }

    /**
     * Goes through JSON text so Gson fills AcknowledgeRequest by field name; true gives
     * {"acknowledgement":true}. put may throw JSONException, which the throws clause lets
     * fromCallable turn into an error signal.
     */
    public static AcknowledgeRequest buildAcknowledgeRequest(JSONObject jsonReq, boolean isAcknowledged) throws Exception {
        jsonReq.put("acknowledgement", isAcknowledged);
        return GsonProvider.getGson().fromJson(jsonReq.toString(), AcknowledgeRequest.class);
    }

    /**
     * true gives {"isBookmark":true}, which Gson parses into BookmarkRequest.
     */
    public static BookmarkRequest buildBookmarkRequest(JSONObject jsonReq, boolean isBookmark) throws Exception {
        jsonReq.put("isBookmark", isBookmark);
        return GsonProvider.getGson().fromJson(jsonReq.toString(), BookmarkRequest.class);
    }

    /**
     * false gives {"like":false}, which Gson parses into LikeRequest.
     */
    public static LikeRequest buildLikeRequest(JSONObject jsonReq, boolean isLike) throws Exception {
        jsonReq.put("like", isLike);
        return GsonProvider.getGson().fromJson(jsonReq.toString(), LikeRequest.class);
    }

    /**
     * A null or empty comment is left out, while flagged is always true; comment "spam" with
     * reasonId 2 gives {"comment":"spam","flagged":true,"type":2}.
     */
    public static FlagRequest buildFlagRequest(String comment, JSONObject jsonReq, int reasonId) throws Exception {
        if (!TextUtils.isEmpty(comment)) {
            jsonReq.put("comment", comment);
        }

        jsonReq.put("flagged", true);
        jsonReq.put("type", reasonId);

        return GsonProvider.getGson().fromJson(jsonReq.toString(), FlagRequest.class);
    }

    /**
     * Checks only hasData; on failure it throws an SdkException carrying the server's error
     * message in ERROR_ALERT mode, instead of the local empty_data text.
     */
    public final Content requireContent(BaseModel<Content> baseModel) throws Exception {
        if (!baseModel.hasData()) {
            throw new SdkException(baseModel.getErrorMessage(), ErrorDisplayMode.ERROR_ALERT);
        }
        return baseModel.getData();
    }

    /**
     * Calls updateRecognition with the id and source, and shares contentDetailsObserver and
     * requireNonEmptyContent with fetchContentWithParams.
     */
    public void fetchContentDetails(String id, int contentSource) {
        HubApiClient
                .getInstance()
                .updateRecognition(id, contentSource)
                .doOnSubscribe(this::showDetailsLoading)
                .doFinally(this::hideDetailsLoading)
                .map(this::requireNonEmptyContent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contentDetailsObserver);
    }

    public static ObservableSource<BaseModel<Content>> postAcknowledge(Content content, AcknowledgeRequest request) throws Exception {
        return HubApiClient.getInstance().acknowledgeContent(content.getId(), request);
    }

    private void showDetailsLoading(Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideDetailsLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * Only fetchExternalShare uses the circular pair, so observers can tell a share lookup apart
     * from full-screen loading.
     */
    private void showShareCircularLoading(Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.CIRCULAR_LOADING);
    }

    private void hideShareCircularLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.CIRCULAR_LOADING_COMPLETED);
    }

    private void showRsvpLoading(Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideRsvpLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public void fetchContentWithParams(int mnfrId, String token, Map<String, String> queryParams, Boolean isPullToRefresh) {
        // The endpoint depends on the source type; unknown types keep the link endpoint
        Observable<BaseModel<Content>> singleObservable = HubApiClient.getInstance().getContentByLink(token, queryParams);

        // Ids 1, 2 and 4 ask for the same link endpoint as the default, 3 uses getContentDetails,
        // and 7 chooses between two recognition calls.
        if (mnfrId == 4 || mnfrId == 2 || mnfrId == 1) {
            singleObservable = HubApiClient.getInstance().getContentByLink(token, queryParams);
        } else if (mnfrId == 3) {
            singleObservable = HubApiClient.getInstance().getContentDetails(token, queryParams);
        } else if (mnfrId == 7) {
            // isPullToRefresh is unboxed only when mnfrId is 7, so there it must be non-null; the
            // approval call sends only the token and leaves queryParams out.
            if (!isPullToRefresh) {
                singleObservable = HubApiClient.getInstance().getRecognition(token, queryParams);
            } else {
                singleObservable = HubApiClient.getInstance().getRecognitionApproval(token);
            }
        }

        singleObservable
                .doOnSubscribe(this::showDetailsFetchLoading)
                .doFinally(this::hideDetailsFetchLoading)
                .map(this::requireNonEmptyContent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contentDetailsObserver);
    }

    private void showDetailsFetchLoading(Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideDetailsFetchLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }


    /**
     * Same check and error as requireContent, applied to the acknowledge response.
     */
    public final Content extractAcknowledgeContent(BaseModel<Content> baseModel) throws Exception {
        if (!baseModel.hasData()) {
            throw new SdkException(baseModel.getErrorMessage(), ErrorDisplayMode.ERROR_ALERT);
        }
        return baseModel.getData();
    }

    /**
     * Same check and error as requireContent, applied to the bookmark response.
     */
    public final Content extractBookmarkContent(BaseModel<Content> baseModel) throws Exception {
        if (!baseModel.hasData()) {
            throw new SdkException(baseModel.getErrorMessage(), ErrorDisplayMode.ERROR_ALERT);
        }
        return baseModel.getData();
    }

    /**
     * Tries three outcomes in order: the data when hasData is true, otherwise the server's message
     * if it is non-empty, otherwise the empty_data text; the last two both throw in ERROR_ALERT
     * mode.
     */
    public final Attendee extractAttendee(BaseModel<Attendee> baseModel) throws Exception {
        if (baseModel.hasData()) {
            return baseModel.getData();
        }

        if (!TextUtils.isEmpty(baseModel.getErrorMessage())) {
            throw new SdkException(baseModel.getErrorMessage(), ErrorDisplayMode.ERROR_ALERT);
        }

        throw new SdkException(getApplication().getResources().getString(StringIds.empty_data), ErrorDisplayMode.ERROR_ALERT);
    }

    /**
     * Uses the circular loading states, and turns any failure into an alert plus an empty
     * placeholder, so externalShareObserver never gets onError from this chain.
     */
    public void fetchExternalShare(int itemId) throws Exception {
        HubApiClient
                .getInstance()
                .shareContent(itemId)
                .doOnSubscribe(this::showShareCircularLoading)
                .doFinally(this::hideShareCircularLoading)
                .map(this::extractExternalShare)
                .onErrorReturn(throwable -> {
                    WrappedException exception = new WrappedException(throwable, ErrorDisplayMode.ERROR_ALERT);
                    shareAlertErrors(this).postValue(exception);
                    // The placeholder lets the chain finish normally; whether it reaches
                    // externalShare depends on its share id passing the nonzero check in
                    // externalShareObserver.
                    return new ExternalShare();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(externalShareObserver);
    }

    /**
     * Same hasData check as requireContent, typed for ExternalShare.
     */
    public final ExternalShare extractExternalShare(BaseModel<ExternalShare> baseModel) throws Exception {
        if (!baseModel.hasData()) {
            throw new SdkException(baseModel.getErrorMessage(), ErrorDisplayMode.ERROR_ALERT);
        }
        return baseModel.getData();
    }

    /**
     * Static accessors like this one return the given view model's field, and the observers and
     * error handlers write through them.
     */
    public static MutableLiveData<Content> contentUpdateOf(ContentViewModel2 viewModel) {
        return viewModel.contentUpdate;
    }

    public static MutableLiveData<Content> likeResultOf(ContentViewModel2 viewModel) {
        return viewModel.likeResult;
    }

    public static MutableLiveData<com.cybenex.content.new_models.Content> bookmarkResultOf(ContentViewModel2 viewModel) {
        return viewModel.bookmarkResult;
    }

    public static MutableLiveData<com.cybenex.content.new_models.Content> acknowledgeResultOf(ContentViewModel2 viewModel) {
        return viewModel.acknowledgeResult;
    }

    public static MutableLiveData<Content> contentDetailsOf(ContentViewModel2 viewModel) {
        return viewModel.contentDetails;
    }

    public static MutableLiveData<Content> updateResultOf(ContentViewModel2 viewModel) {
        return viewModel.updateResult;
    }

    public static MutableLiveData<Attendee> rsvpAttendeeOf(ContentViewModel2 viewModel) {
        return viewModel.rsvpAttendee;
    }

    public static MutableLiveData<ExternalShare> externalShareOf(ContentViewModel2 viewModel) {
        return viewModel.externalShare;
    }

    public static MutableLiveData<com.cybenex.content.new_models.Content> flagResultOf(ContentViewModel2 viewModel) {
        return viewModel.flagResult;
    }

    public static Content currentContentOf(ContentViewModel2 viewModel) {
        return viewModel.content;
    }

    /**
     * This and every error accessor below return the same errorToast, so getErrors observers see
     * failures from all actions, told apart only by each WrappedException's display mode.
     */
    public static MutableLiveData<Throwable> rsvpAlertErrors(ContentViewModel2 viewModel) {
        return viewModel.errorToast;
    }

    public static MutableLiveData<Throwable> likeReturnErrors(ContentViewModel2 viewModel) {
        return viewModel.errorToast;
    }

    public static MutableLiveData<Throwable> acknowledgeReturnErrors(ContentViewModel2 viewModel) {
        return viewModel.errorToast;
    }

    public static MutableLiveData<Throwable> shareAlertErrors(ContentViewModel2 viewModel) {
        return viewModel.errorToast;
    }

    public static MutableLiveData<Throwable> flagAlertErrors(ContentViewModel2 viewModel) {
        return viewModel.errorToast;
    }

    public static MutableLiveData<Throwable> bookmarkReturnErrors(ContentViewModel2 viewModel) {
        return viewModel.errorToast;
    }

    public static MutableLiveData<Throwable> detailsViewErrors(ContentViewModel2 viewModel) {
        return viewModel.errorToast;
    }

    public static MutableLiveData<Throwable> contentViewErrors(ContentViewModel2 viewModel) {
        return viewModel.errorToast;
    }

    public static MutableLiveData<Throwable> updateViewErrors(ContentViewModel2 viewModel) {
        return viewModel.errorToast;
    }

    public static MutableLiveData<Throwable> likeToastErrors(ContentViewModel2 viewModel) {
        return viewModel.errorToast;
    }

    public static MutableLiveData<Throwable> bookmarkToastErrors(ContentViewModel2 viewModel) {
        return viewModel.errorToast;
    }

    public static MutableLiveData<Throwable> acknowledgeToastErrors(ContentViewModel2 viewModel) {
        return viewModel.errorToast;
    }


    /**
     * Sets only the status; the event id travels as a separate argument to rsvpEvent.
     */
    public final RsvpRequest buildRsvpRequest(int rsvpStatus) {
        RsvpRequest request = new RsvpRequest();
        request.setRsvpStatus(rsvpStatus);
        return request;
    }

    /**
     * All actions post to this one object, so when requests overlap, the first to finish posts a
     * completed state while others are still running.
     */
    public MutableLiveData<LoadingState> getLoadingState() {
        return surveyLoadingState;
    }

    public MutableLiveData<Content> getAcknowledgeResult() {
        return acknowledgeResult;
    }

    public MutableLiveData<Content> getUpdateResult() {
        return updateResult;
    }

    public MutableLiveData<Content> getFlagResult() {
        return flagResult;
    }

    public MutableLiveData<Content> getLikeResult() {
        return likeResult;
    }

    public MutableLiveData<Content> getContentDetails() {
        return contentDetails;
    }

    public MutableLiveData<ExternalShare> getExternalShare() {
        return externalShare;
    }

    public MutableLiveData<Content> getBookmarkResult() {
        return bookmarkResult;
    }

    public MutableLiveData<Throwable> getErrors() {
        return errorToast;
    }

    /**
     * Each observer field is a single instance reused by every call of its action; onSubscribe
     * keeps no Disposable.
     */
    public Observer<Content> acknowledgeObserver = new Observer<Content>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Content content) {
            acknowledgeResultOf(ContentViewModel2.this).postValue(content);
        }

        @Override
        public void onError(Throwable e) {
            // Posts the item recorded by toggleAcknowledge first, so the screen falls back to its
            // prior state, and then posts the toast error.
            acknowledgeResultOf(ContentViewModel2.this).postValue(currentContentOf(ContentViewModel2.this));

            WrappedException exception = new WrappedException(e, ErrorDisplayMode.ERROR_TOAST);
            acknowledgeToastErrors(ContentViewModel2.this).postValue(exception);
        }

        @Override
        public void onComplete() {

        }
    };

    public Observer<Content> contentUpdateObserver = new Observer<Content>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Content content) {
            // Delivers the updateContent result; failures go to the view-mode error below instead.
            contentUpdateOf(ContentViewModel2.this).postValue(content);
        }

        @Override
        public void onError(Throwable e) {
            WrappedException exception = new WrappedException(e, ErrorDisplayMode.ERROR_VIEW);
            contentViewErrors(ContentViewModel2.this).postValue(exception);
        }

        @Override
        public void onComplete() {

        }
    };

    public Observer<Content> likeObserver = new Observer<Content>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Content content) {
            likeResultOf(ContentViewModel2.this).postValue(content);
        }

        @Override
        public void onError(Throwable e) {
            // Restores the recorded item before posting the toast error, in the same order as
            // acknowledgeObserver.
            likeResultOf(ContentViewModel2.this).postValue(currentContentOf(ContentViewModel2.this));

            WrappedException exception = new WrappedException(e, ErrorDisplayMode.ERROR_TOAST);
            likeToastErrors(ContentViewModel2.this).postValue(exception);
        }

        @Override
        public void onComplete() {

        }
    };

    public Observer<Content> bookmarkObserver = new Observer<Content>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Content content) {
            bookmarkResultOf(ContentViewModel2.this).postValue(content);
        }

        @Override
        public void onError(Throwable e) {
            // Restores the recorded item, then posts a toast-mode error.
            bookmarkResultOf(ContentViewModel2.this).postValue(currentContentOf(ContentViewModel2.this));

            WrappedException exception = new WrappedException(e, ErrorDisplayMode.ERROR_TOAST);
            bookmarkToastErrors(ContentViewModel2.this).postValue(exception);
        }

        @Override
        public void onComplete() {

        }
    };

    public Observer<Content> updateObserver = new Observer<Content>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Content content) {
            updateResultOf(ContentViewModel2.this).postValue(content);
        }

        @Override
        public void onError(Throwable e) {
            // View mode, matching the mode requireNonEmptyContent already uses for an empty
            // response.
            WrappedException exception = new WrappedException(e, ErrorDisplayMode.ERROR_VIEW);
            updateViewErrors(ContentViewModel2.this).postValue(exception);
        }

        @Override
        public void onComplete() {
        }
    };

    public Observer<Content> contentDetailsObserver = new Observer<Content>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Content content) {
            contentDetailsOf(ContentViewModel2.this).postValue(content);
        }

        @Override
        public void onError(Throwable e) {
            // Used by both detail-loading paths; each failure is shown in view mode.
            WrappedException exception = new WrappedException(e, ErrorDisplayMode.ERROR_VIEW);
            detailsViewErrors(ContentViewModel2.this).postValue(exception);
        }

        @Override
        public void onComplete() {

        }
    };

    public Observer<Content> flagObserver = new Observer<Content>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Content content) {
            flagResultOf(ContentViewModel2.this).postValue(content);
        }

        @Override
        public void onError(Throwable e) {
            // Alert mode, the same mode requireContent gives server errors for this chain.
            WrappedException exception = new WrappedException(e, ErrorDisplayMode.ERROR_ALERT);
            flagAlertErrors(ContentViewModel2.this).postValue(exception);
        }

        @Override
        public void onComplete() {

        }
    };

    public Observer<ExternalShare> externalShareObserver = new Observer<ExternalShare>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(ExternalShare externalShareDetail) {
            // A share id of 0 is not posted, so observers of externalShare see nothing for that
            // emission.
            if (externalShareDetail.getShareId() != 0) {
                externalShareOf(ContentViewModel2.this).postValue(externalShareDetail);
            }
        }

        // fetchExternalShare's onErrorReturn already turns upstream failures into an alert and a
        // placeholder, so they arrive through onNext rather than here.
        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };

    public Observer<Attendee> rsvpObserver = new Observer<Attendee>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Attendee attendee) {
            // postValue hands the attendee to the main thread; when several are posted before it
            // runs, observers see only the last one.
            rsvpAttendeeOf(ContentViewModel2.this).postValue(attendee);
        }

        @Override
        public void onError(Throwable e) {
            WrappedException exception = new WrappedException(e, ErrorDisplayMode.ERROR_ALERT);
            rsvpAlertErrors(ContentViewModel2.this).postValue(exception);
        }

        @Override
        public void onComplete() {

        }
    };
}
