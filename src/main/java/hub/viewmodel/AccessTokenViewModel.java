package hub.viewmodel;

import static error.ErrorDisplayMode.ERROR_ALERT;
import static error.ErrorDisplayMode.ERROR_TOAST;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;

import com.cybenex.app.model.DomainModel;
import com.cybenex.app.model.LegacyAppKeyRequestModel;
import com.cybenex.app.model.UpdateAccessTokenRequestModel;
import com.cybenex.app.model.UpdateAccessTokenResponseModel;
import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.network.LoadingState;

import error.SdkException;
import error.WrappedException;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the access token and the domain details, and publishes each result through its own
 * LiveData. Failures go to tokenErrorLiveData or errorToast, not to the observers.
 */
public class AccessTokenViewModel extends InteractionDetailViewModel {

    /**
     * Set only by accessTokenObserver, and only when the response carries non-null data.
     */
    public MutableLiveData<UpdateAccessTokenResponseModel> accessTokenLiveData;
    public MutableLiveData<DomainModel> domainLiveData;
    public MutableLiveData<Throwable> tokenErrorLiveData;
    public MutableLiveData<BaseModel> appKeyLiveData;

    /**
     * Built in the constructor rather than here. Its onNext writes to domainLiveData, which is
     * also assigned in the constructor.
     */
    public Observer<BaseModel<DomainModel>> domainObserver;
    public Observer<BaseModel<UpdateAccessTokenResponseModel>> accessTokenObserver = new Observer<BaseModel<UpdateAccessTokenResponseModel>>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(BaseModel<UpdateAccessTokenResponseModel> baseModel) {
            // Only a response with data and a non-null payload reaches the LiveData. Anything else
            // is dropped with no signal, so errors must be reported earlier in the chain.
            if (baseModel != null) {
                if (baseModel.hasData()) {
                    if (baseModel.getData() != null) {
                        accessTokenLiveData.postValue(baseModel.getData());

                    }
                }
            }
        }

        // Left empty because onErrorReturn upstream already posts failures to tokenErrorLiveData.
        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    };
    /**
     * Not subscribed by any method in this class. appKeyLiveData is only ever set from here.
     */
    private Observer<BaseModel> appKeyObserver = new Observer<BaseModel>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(BaseModel baseModel) {
            if (baseModel != null) {
                if (baseModel.hasData()) {
                    if (baseModel.getData() != null) {
                        // Posts the whole BaseModel, not just its data, which matches the raw type
                        // of appKeyLiveData.
                        appKeyLiveData.postValue(baseModel);
                    }
                }
            }
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * Instantiates a new access token view model.
     *
     * @param app the app
     */
    public AccessTokenViewModel(Application app) {
        super(app);
        domainObserver = new Observer<BaseModel<DomainModel>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseModel<DomainModel> baseModel) {
                if (baseModel != null) {
                    if (baseModel.hasData()) {
                        if (baseModel.getData() != null) {
                            domainLiveData.postValue(baseModel.getData());
                        }
                    }
                }
            }

            // Left empty because requestAppKey reports failures through errorToast in
            // onErrorReturn.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        // The LiveData fields are created after the observers. This works because the observers
        // only read the fields when a response arrives, well after construction.
        accessTokenLiveData = new MutableLiveData<>();
        domainLiveData = new MutableLiveData<>();
        tokenErrorLiveData = new MutableLiveData();
        appKeyLiveData = new MutableLiveData<>();
    }

    /**
     * Gets the access token error live data.
     *
     * @return the access token error live data
     */
    public MutableLiveData<Throwable> getTokenErrorLiveData() {
        return tokenErrorLiveData;
    }

    /**
     * Gets error live data.
     *
     * @return the error live data
     */
    public LiveData<Throwable> getErrorLiveData() {
        // errorToast is inherited, and every view model in this package shares the same name for
        // it.
        return errorToast;
    }

    /**
     * Gets app key live data.
     *
     * @return the app key live data
     */
    public MutableLiveData<BaseModel> getAppKeyLiveData() {
        return appKeyLiveData;
    }

    /**
     * Gets loading state.
     *
     * @return the loading state
     */
    public LiveData<LoadingState> getLoadingState() {
        // Both request types share one loading state. A request that finishes first marks loading
        // as complete even if the other is still running.
        return surveyLoadingState;
    }

    /**
     * Gets domain live data.
     *
     * @return the domain live data
     */
    public MutableLiveData<DomainModel> getDomainLiveData() {
        return domainLiveData;
    }

    /**
     * Gets access token live data.
     *
     * @return the access token live data
     */
    public MutableLiveData<UpdateAccessTokenResponseModel> getAccessTokenLiveData() {
        return accessTokenLiveData;
    }

    /**
     * Shows the loading indicator
     *
     * @param d the disposable of the subscription
     * @throws Exception the exception
     */
    private void showAppKeyLoading(Disposable d) throws Exception {
        // postValue is used because these callbacks run on the subscribing thread, and postValue
        // works from any thread.
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    /**
     * Hides the loading
     *
     * @throws Exception the exception
     */
    private void hideAppKeyLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * Shows the loading indicator
     *
     * @param d the disposable of the subscription
     * @throws Exception the exception
     */
    private void showAccessTokenLoading(Disposable d) throws Exception {

        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    /**
     * Hides the loading
     *
     * @throws Exception the exception
     */
    private void hideAccessTokenLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * Validate response of the Access token request
     *
     * @param response the access token response
     * @return the validated response
     * @throws SdkException the error
     */
    public final BaseModel<UpdateAccessTokenResponseModel> validateAccessTokenResponse(BaseModel<UpdateAccessTokenResponseModel> response) throws SdkException {
        // The three checks run in order, so getErrorMessage is only called on a non-null response.
        // Every failure here is shown as an alert.
        if (response == null) throw new SdkException(ERROR_ALERT);
        else if (!response.hasData())
            throw new SdkException(response.getErrorMessage(), ERROR_ALERT);
        else if (response.getData() == null)
            throw new SdkException(response.getErrorMessage(), ERROR_ALERT);
        return response;
    }

    /**
     * Validate response of the domain request
     *
     * @param response the domain response
     * @return the validated response
     * @throws SdkException the error
     */
    public final BaseModel<DomainModel> validateDomainResponse(BaseModel<DomainModel> response) throws SdkException {
        if (response == null) throw new SdkException(ERROR_ALERT);
        else if (!response.hasData())
            throw new SdkException(response.getErrorMessage(), ERROR_ALERT);
        else if (response.getData() == null)
            throw new SdkException(response.getErrorMessage(), ERROR_ALERT);
        return response;
    }

    /**
     * User app key request
     *
     * @param model the requestModel
     */
    public void requestAppKey(final LegacyAppKeyRequestModel model) {
        // The client is reset before the request, so the call is made on a freshly obtained
        // instance.
        HubApiClient.reset();
        // The legacy app key response is checked with the domain validator and delivered to
        // domainObserver, so a successful result ends up in domainLiveData.
        HubApiClient.getInstance().updateLegacyAppKey(model)
                .doOnSubscribe(disposable -> showAppKeyLoading(disposable))
                .doFinally(this::hideAppKeyLoading)
                .subscribeOn(Schedulers.io())

                .map(baseModel -> validateDomainResponse(baseModel))
                .onErrorReturn(new Function<Throwable, BaseModel<DomainModel>>() {
                    // Runs before observeOn, so it is not on the main thread; postValue handles
                    // that. The error is shown as a toast, even though the validator marks it as
                    // an alert.
                    @Override
                    public BaseModel<DomainModel> apply(Throwable throwable) throws Exception {
                        WrappedException ex = new WrappedException(throwable, ERROR_TOAST);
                        errorToast.postValue(ex);
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domainObserver);
    }

    /**
     * Refresh access token
     *
     * @param model        the requestModel
     * @param clientId     the clientId
     * @param clientSecret the clientSecret
     */
    public void updateAccessToken(final UpdateAccessTokenRequestModel model, final String clientId, final String clientSecret) {
        // Unlike requestAppKey, this does not reset the client first.
        HubApiClient.getInstance().refreshAccessToken(model, clientId, clientSecret)
                .doOnSubscribe(disposable -> showAccessTokenLoading(disposable))
                .doFinally(this::hideAccessTokenLoading)
                .subscribeOn(Schedulers.io())
                .map(baseModel -> validateAccessTokenResponse(baseModel))
                .onErrorReturn(new Function<Throwable, BaseModel<UpdateAccessTokenResponseModel>>() {
                    @Override
                    public BaseModel<UpdateAccessTokenResponseModel> apply(Throwable throwable) throws Exception {
                        WrappedException ex = new WrappedException(throwable, ERROR_TOAST);
                        // Token failures go to their own LiveData rather than errorToast, so they
                        // can be told apart from domain errors.
                        tokenErrorLiveData.postValue(ex);
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accessTokenObserver);
    }
}
