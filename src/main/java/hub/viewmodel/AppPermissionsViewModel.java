/*
 * Loads the app permissions from HubApiClient on an IO thread and exposes the result, errors and
 * loading progress as LiveData for a screen to observe. fetchPermissions drives the flow:
 * subscribing posts LOADING, the response passes validatePermissionsResponse, any failure is
 * wrapped as a toast error and replaced by an empty BaseModel, and permissionsObserver forwards
 * non-null data to permissionsLiveData on the main thread. surveyLoadingState and errorToast are
 * inherited from InteractionDetailViewModel rather than declared here.
 */
package hub.viewmodel;

import static error.ErrorDisplayMode.ERROR_TOAST;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.base.model.UserData;
import com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions;
import com.cybenex.network.LoadingState;

import error.SdkException;
import error.WrappedException;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The type application permissions view model.
 */
public class AppPermissionsViewModel extends InteractionDetailViewModel {

    public MutableLiveData<AppPermissions> permissionsLiveData;
    public MutableLiveData<UserData> userDataLiveData;

    /**
     * Checks only getData() and not hasData(). On the success path validatePermissionsResponse has
     * already required both, so this check matters mainly for the substitute model that
     * onErrorReturn emits after a failure.
     */
    public Observer<BaseModel<AppPermissions>> permissionsObserver = new Observer<BaseModel<AppPermissions>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<AppPermissions> baseModel) {
            if (baseModel != null) {
                if (baseModel.getData() != null) {
                    permissionsLiveData.postValue(baseModel.getData());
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
     * Filters the same way as permissionsObserver but publishes to userDataLiveData.
     */
    private Observer<BaseModel<UserData>> userDataObserver = new Observer<BaseModel<UserData>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<UserData> baseModel) {
            if (baseModel != null) {

                if (baseModel.getData() != null) {

                    userDataLiveData.postValue(baseModel.getData());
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
     * Instantiates a new application permissions view model.
     *
     * @param app the app
     */
    public AppPermissionsViewModel(Application app) {
        super(app);
        // Created after super(app) rather than at declaration; the observer fields only
        // dereference them when a value arrives, so they must exist before fetchPermissions runs.
        permissionsLiveData = new MutableLiveData<>();
        userDataLiveData = new MutableLiveData<>();
    }

    public LiveData<AppPermissions> getPermissionsLiveData() {
        return permissionsLiveData;
    }

    public LiveData<Throwable> getErrorLiveData() {
        return errorToast;
    }

    public LiveData<UserData> getUserDataLiveData() {
        return userDataLiveData;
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
     * Shows the loading indicator
     *
     * @param d the disposable of the subscription
     * @throws Exception the exception
     */
    private void showPermissionsLoading(Disposable d) throws Exception {

        // Called from doOnSubscribe, which sits above subscribeOn in the chain and so runs on the
        // IO thread; postValue is the LiveData call allowed off the main thread.
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    /**
     * Hides the loading
     *
     * @throws Exception the exception
     */
    private void hidePermissionsLoading() throws Exception {
        // Runs through doFinally once the upstream completes, fails or is disposed, so the
        // indicator is cleared on success and failure alike.
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * Validate response of the app permissions request
     *
     * @param response the app permissions response
     * @return the response
     * @throws SdkException the error
     */
    public final BaseModel<AppPermissions> validatePermissionsResponse(BaseModel<AppPermissions> response) throws SdkException {
        // All three rejections are toast errors: a null response carries no message, while a
        // response without data or with null data carries the server's error message. Because this
        // runs inside map, the thrown SdkException becomes an error signal that onErrorReturn
        // catches.
        if (response == null) throw new SdkException(ERROR_TOAST);
        else if (!response.hasData())
            throw new SdkException(response.getErrorMessage(), ERROR_TOAST);
        else if (response.getData() == null)
            throw new SdkException(response.getErrorMessage(), ERROR_TOAST);
        return response;
    }

    /**
     * Gets the current users permissions
     */
    public void fetchPermissions() {
        // subscribeOn comes after onErrorReturn, yet it still moves the subscription, and with it
        // the request, the loading call, validation and the error handler, onto Schedulers.io();
        // observeOn then delivers the final item to permissionsObserver on the main thread.
        HubApiClient.getInstance().getAppPermissions()
                .doOnSubscribe(disposable -> showPermissionsLoading(disposable))
                .doFinally(this::hidePermissionsLoading)
                .map(baseModel -> validatePermissionsResponse(baseModel))
                .onErrorReturn(new Function<Throwable, BaseModel<AppPermissions>>() {
                    @Override
                    public BaseModel<AppPermissions> apply(Throwable throwable) throws Exception {
                        WrappedException ex = new WrappedException(throwable, ERROR_TOAST);
                        errorToast.postValue(ex);
                        // Returning a model instead of rethrowing ends the stream normally, so
                        // request failures reach the screen only through errorToast, not through
                        // the observer's onError.
                        return new BaseModel<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(permissionsObserver);
    }

}
