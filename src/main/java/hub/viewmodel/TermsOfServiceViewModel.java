package hub.viewmodel;

import static error.ErrorDisplayMode.ERROR_ALERT;
import static error.ErrorDisplayMode.ERROR_VIEW;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.resources4.StringIds;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.dashboard.newmodels.appTermsOfServiceModels.AppTermsOfService;
import com.cybenex.network.LoadingState;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import error.GeneralException;
import error.WrappedException;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.net.HttpURLConnection;

/**
 * The type Terms of Service view model.
 */
public class TermsOfServiceViewModel extends InteractionDetailViewModel {


    /**
     * Not assigned, so the view model does not hold the Activity. Error message strings are
     * resolved from the application.
     */
    public Activity activity;
    private final Application application;
    public MutableLiveData<AppTermsOfService> termsLiveData;
    public MutableLiveData<AppTermsOfService> retryTermsLiveData;

    /**
     * Receives results from the initial load. Retries are delivered separately through
     * retryTermsObserver.
     */
    public Observer<BaseModel<AppTermsOfService>> termsObserver = new Observer<BaseModel<AppTermsOfService>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<AppTermsOfService> baseModel) {
            if (baseModel != null) {
                if (baseModel.hasData()) {
                    if (baseModel.getData() != null) {
                        termsLiveData.postValue(baseModel.getData());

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
     * Kept apart from termsObserver so a retry result can be handled differently from the initial
     * load.
     */
    public Observer<BaseModel<AppTermsOfService>> retryTermsObserver = new Observer<BaseModel<AppTermsOfService>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<AppTermsOfService> baseModel) {
            if (baseModel != null) {
                if (baseModel.hasData()) {
                    if (baseModel.getData() != null) {
                        retryTermsLiveData.postValue(baseModel.getData());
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
     * Instantiates a new Terms of Service view model.
     *
     * @param app    the app
     * @param bundle the BUndle of arguments
     */
    public TermsOfServiceViewModel(Application app, Activity termsOfServiceActivity, Bundle bundle) {
        // application is assigned before loadTerms, because a failed validation reads string
        // resources from it.
        super(app);
        this.application = app;
        termsLiveData = new MutableLiveData<>();
        retryTermsLiveData = new MutableLiveData<>();
        // The terms request starts as soon as the view model is built, so observers may attach
        // after the result has been posted.
        loadTerms();

    }

    /**
     * Gets retry terms live data.
     *
     * @return the retry terms live data
     */
    public LiveData<AppTermsOfService> getRetryTermsLiveData() {
        return retryTermsLiveData;
    }

    /**
     * Gets Terms Of Service live data.
     *
     * @return the Terms Of Service live data
     */
    public LiveData<AppTermsOfService> getTermsLiveData() {
        return termsLiveData;
    }

    /**
     * Gets error toast.
     *
     * @return the error toast
     */
    public LiveData<Throwable> getErrorLiveData() {
        return errorToast;
    }

    /**
     * Gets loading state.
     *
     * @return the loading state
     */
    public LiveData<LoadingState> getLoadingState() {
        return surveyLoadingState;
    }


    /**
     * Throws the error for ToS that are not available
     *
     * @throws Exception the exception
     */
    public final void throwTermsUnavailable() throws Exception {

        // Thrown only so the caller can wrap it. This maps a 409 response to the "not available"
        // message, shown in the view.
        throw new GeneralException(application.getString(StringIds.tos_not_available), ERROR_VIEW);
    }

    /**
     * Shows the loading indicator
     *
     * @param d the disposable of the subscription
     * @throws Exception the exception
     */
    private void showTermsLoading(Disposable d) throws Exception {

        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    /**
     * Hides the loading
     *
     * @throws Exception the exception
     */
    private void hideTermsLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * Shows the loading indicator
     *
     * @param d the disposable of the subscription
     * @throws Exception the exception
     */
    private void showRetryLoading(Disposable d) throws Exception {

        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    /**
     * Hides the loading
     *
     * @throws Exception the exception
     */
    private void hideRetryLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * Validate response of the terms request
     *
     * @param response the terms response
     * @return the response
     * @throws GeneralException the general exception
     */
    public final BaseModel<AppTermsOfService> validateTermsResponse(BaseModel<AppTermsOfService> response) throws Exception {
        // A failed initial load is shown in the view (ERROR_VIEW). The retry validator below uses
        // an alert instead.
        if (response == null) {

            throw new GeneralException(application.getResources().getString(StringIds.something_went_wrong), ERROR_VIEW);
        } else if (!response.hasData()) {

            throw new GeneralException(application.getResources().getString(StringIds.something_went_wrong), ERROR_VIEW);
        } else if (response.getData() == null) {

            throw new GeneralException(application.getResources().getString(StringIds.something_went_wrong), ERROR_VIEW);
        }
        return response;
    }

    /**
     * Validate response of the retry request
     *
     * @param response the retry response
     * @return the response
     * @throws GeneralException the general exception
     */

    public final BaseModel<AppTermsOfService> validateRetryTermsResponse(BaseModel<AppTermsOfService> response) throws Exception {
        if (response == null) {

            throw new GeneralException(application.getResources().getString(StringIds.something_went_wrong), ERROR_ALERT);
        } else if (!response.hasData()) {

            throw new GeneralException(application.getResources().getString(StringIds.something_went_wrong), ERROR_ALERT);
        } else if (response.getData() == null) {

            throw new GeneralException(application.getResources().getString(StringIds.something_went_wrong), ERROR_ALERT);
        }
        return response;
    }

    /**
     * Request a new TOS
     *
     * @param termsId the ToS Id
     */
    public void retryTerms(int termsId) {
        // Retry failures are wrapped as alerts and sent through errorToast, just like initial-load
        // failures.
        HubApiClient.getInstance().acceptTermsOfService(termsId)
                .doOnSubscribe(disposable -> showRetryLoading(disposable))
                .doFinally(this::hideRetryLoading)

                .map(baseModel -> validateRetryTermsResponse(baseModel))
                .onErrorReturn(new Function<Throwable, BaseModel<AppTermsOfService>>() {
                    @Override
                    public BaseModel<AppTermsOfService> apply(Throwable throwable) throws Exception {
                        WrappedException ex = new WrappedException(throwable, ERROR_ALERT);
                        errorToast.postValue(ex);
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(retryTermsObserver);
    }

    /**
     * Load terms.
     */
    public void loadTerms() {
        HubApiClient.getInstance().getTermsOfService()
                .doOnSubscribe(disposable -> showTermsLoading(disposable))
                .doFinally(this::hideTermsLoading)
                .map(baseModel -> validateTermsResponse(baseModel))
                .onErrorReturn(new Function<Throwable, BaseModel<AppTermsOfService>>() {
                    @Override
                    public BaseModel<AppTermsOfService> apply(Throwable throwable) throws Exception {
                        // The wrapper keeps the original throwable as its cause, so the HTTP
                        // status can be checked here.
                        WrappedException ex = new WrappedException(throwable, ERROR_VIEW);
                        if (ex.getCause() instanceof HttpException) {
                            // A 409 status means the terms are unavailable, and gets its own
                            // message. Every other status, and any non-HTTP error, is posted as it
                            // is.
                            if (((HttpException) ex.getCause()).code() == HttpURLConnection.HTTP_CONFLICT) {
                                try {
                                    // This always throws, so the catch below is the path that
                                    // posts the error.
                                    throwTermsUnavailable();

                                } catch (Exception e) {
                                    WrappedException wrappedException = new WrappedException(e, ERROR_VIEW);
                                    errorToast.postValue(wrappedException);
                                }
                            } else {
                                errorToast.postValue(ex);
                            }
                        } else {
                            errorToast.postValue(ex);
                        }
                        return null;
                    }

                })

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(termsObserver);

    }
}
