/*
 * Backs the post editor: it loads the recognition config, creates posts, submits edits and loads
 * an existing post for editing, each as a HubApiClient request on the io scheduler. Each response
 * is unwrapped by a map method that throws an ERROR_ALERT SdkException when the response has no
 * data. The observer fields then post the result into a LiveData, or the error into errorDialog or
 * errorToast. All four requests share one surveyLoadingState, posting LOADING on subscribe and
 * LOADING_COMPLETED when they finish.
 */
package com.cybenex.content.viewmodels;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.api.HubApiClient;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.RecognitionConfig;
import com.cybenex.content.new_models.Request.ContentPostRequest;
import com.cybenex.network.LoadingState;

import error.ErrorDisplayMode;
import error.SdkException;
import error.WrappedException;





/**
 * This class is responsible for creating, editing and loading content posts
 */
public class ContentPostViewModel extends InteractionDetailViewModel {

    /**
     * Receives results from both createPost and editPost, since both subscribe createObserver.
     */
    public MutableLiveData<Content> createdContentLiveData = new MutableLiveData<>();
    /**
     * Filled by loadContent with the post to be edited.
     */
    public MutableLiveData<Content> editedContentLiveData = new MutableLiveData<>();
    /**
     * Filled once the config request succeeds; on failure it keeps its previous value.
     */
    public MutableLiveData<RecognitionConfig> recognitionConfigLiveData = new MutableLiveData<>();


    public ContentPostViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Throwable> getErrors() {
        return errorToast;
    }

    public MutableLiveData<Throwable> getAlertErrors() {
        return errorDialog;
    }

    public MutableLiveData<Content> getCreatedContent() {
        return createdContentLiveData;
    }

    public MutableLiveData<Content> getEditedContent() {
        return editedContentLiveData;
    }

    /**
     * This method loads the recognition post config
     */
    public void loadRecognitionConfig() {
        // Errors from the request or from mapConfigResponse reach configObserver.onError and end
        // in errorToast.
        HubApiClient.getInstance()
                .getRecognitionConfig()
                .doOnSubscribe(disposable -> showConfigLoading(disposable))
                .doFinally(() -> hideConfigLoading())
                .map(model -> mapConfigResponse(model))
                .subscribeOn(Schedulers.io())
                .observeOn((AndroidSchedulers.mainThread()))
                .subscribe(configObserver);
    }

    public MutableLiveData<RecognitionConfig> getRecognitionConfig() {
        return recognitionConfigLiveData;
    }

    public MutableLiveData<LoadingState> getNetworkState() {
        return surveyLoadingState;
    }

    /**
     * This method maps the create content response
     * @param response create content response
     */
    public final Content mapCreateResponse(BaseModel<Content> response) throws Exception {
        // Throwing inside map sends the server's error message to the subscribed observer's
        // onError rather than to onNext.
        if (!response.hasData()) {
            throw new SdkException(response.getErrorMessage(), ErrorDisplayMode.ERROR_ALERT);
        } else {
            return response.getData();
        }
    }

    /**
     * This method maps the edit content response
     * @param response edit content response
     */
    public final Content mapEditResponse(BaseModel<Content> response) throws Exception {
        if (!response.hasData()) {
            throw new SdkException(response.getErrorMessage(), ErrorDisplayMode.ERROR_ALERT);
        } else {
            return response.getData();
        }
    }

    /**
     * This method maps the post config response
     * @param response post config response
     */
    public final RecognitionConfig mapConfigResponse(BaseModel<RecognitionConfig> response) throws Exception {
        if (!response.hasData()) {
            throw new SdkException(response.getErrorMessage(), ErrorDisplayMode.ERROR_ALERT);
        } else {
            return response.getData();
        }
    }

    /**
     * This method posts new post request
     * @param request post to create
     */
    public void createPost(ContentPostRequest request) {
        // Failures go through createObserver to errorDialog as alerts.
        Observable<BaseModel<Content>> observable = HubApiClient.getInstance().postContent(request);
        observable.doOnSubscribe(disposable -> showCreateLoading(disposable))
                .doFinally(() -> hideCreateLoading())
                .map(model -> mapCreateResponse(model))
                .subscribeOn(Schedulers.io())
                .observeOn((AndroidSchedulers.mainThread()))
                .subscribe(createObserver);
    }

    /**
     * This method posts edit options request
     * @param request post to update
     */
    public void editPost(ContentPostRequest request) {
        // Sent through createRecognition and mapped with mapCreateResponse, so the result appears
        // in createdContentLiveData and failures appear in errorDialog.
        Observable<BaseModel<Content>> observable = HubApiClient.getInstance().createRecognition(request);
        observable.doOnSubscribe(disposable -> showEditLoading(disposable))
                .doFinally(() -> hideEditLoading())
                .map(model -> mapCreateResponse(model))
                .subscribeOn(Schedulers.io())
                .observeOn((AndroidSchedulers.mainThread()))
                .subscribe(createObserver);
    }

    /**
     * This method runs an observable to load edit content details
     * @param contentId id of the content to edit
     */
    public void loadContent(int contentId) {
        // Calls updateContent with the id and 1, then unwraps the result through mapEditResponse
        // into editedContentLiveData.
        Observable<BaseModel<Content>> observable = HubApiClient.getInstance().updateContent(contentId, 1);
        observable.doOnSubscribe(disposable -> showContentLoading(disposable))
                .doFinally(() -> hideContentLoading())
                .map(model -> mapEditResponse(model))
                .subscribeOn(Schedulers.io())
                .observeOn((AndroidSchedulers.mainThread()))
                .subscribe(editObserver);
    }

    public Observer<Content> createObserver = new Observer<Content>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Content content) {
            createdContentLiveData.postValue(content);
        }

        @Override
        public void onError(Throwable e) {
            // Create and edit failures are wrapped in alert mode and posted to errorDialog, which
            // getAlertErrors exposes.
            WrappedException exception = new WrappedException(e, ErrorDisplayMode.ERROR_ALERT);
            errorDialog.postValue(exception);
        }

        @Override
        public void onComplete() {

        }
    };

    public Observer<Content> editObserver = new Observer<Content>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Content content) {
            editedContentLiveData.postValue(content);
        }

        @Override
        public void onError(Throwable e) {
            // Failures loading the post for editing also go to errorDialog.
            WrappedException exception = new WrappedException(e, ErrorDisplayMode.ERROR_ALERT);
            errorDialog.postValue(exception);
        }

        @Override
        public void onComplete() {

        }
    };

    public Observer<RecognitionConfig> configObserver = new Observer<RecognitionConfig>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(RecognitionConfig config) {
            recognitionConfigLiveData.postValue(config);
        }

        @Override
        public void onError(Throwable e) {
            // Config failures use ERROR_ALERT mode but are posted to errorToast, not errorDialog.
            WrappedException exception = new WrappedException(e, ErrorDisplayMode.ERROR_ALERT);
            errorToast.postValue(exception);
        }

        @Override
        public void onComplete() {

        }
    };


    /**
     * Each show/hide pair posts to the same surveyLoadingState, so when requests overlap the last
     * value posted wins.
     */
    private void showConfigLoading(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideConfigLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    private void showCreateLoading(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideCreateLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    private void showEditLoading(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideEditLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    private void showContentLoading(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideContentLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }
}
