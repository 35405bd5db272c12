/*
 * Submits a password change by first fetching the RSA public key for HubPrefs.tenantKey,
 * encrypting the three password fields of the request with it when all are present, then sending
 * the request through HubApiClient. Both network calls share one loading indicator. The reply must
 * pass validateChangePasswordResponse, failures are wrapped as alert errors and posted to the
 * inherited errorToast, and changePasswordObserver publishes accepted replies to
 * changePasswordLiveData on the main thread.
 */
package hub.viewmodel;

import static error.ErrorDisplayMode.ERROR_ALERT;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.prefs.HubPrefs;
import app.resources4.StringIds;

import com.cybenex.app.model.ChangePasswordRequestModel;
import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.dashboard.newmodels.EncryptionKeyModel;
import com.cybenex.network.LoadingState;
import com.cybenex.util.RsaEncryptor;

import error.SdkException;
import error.WrappedException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ChangePasswordViewModel extends InteractionDetailViewModel {

    public MutableLiveData<BaseModel> changePasswordLiveData;
    public Activity activity;
    private final Application application;

    /**
     * Publishes the whole BaseModel rather than its data, and only when hasData() is true; a reply
     * without data has already been turned into an error by validation.
     */
    public Observer<BaseModel> changePasswordObserver = new Observer<BaseModel>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel baseModel) {
            if (baseModel != null) {
                if (baseModel.hasData()) {
                    changePasswordLiveData.postValue(baseModel);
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

    public ChangePasswordViewModel(Application app, Activity changePasswordActivity, Bundle bundle) {
        super(app);
        // Kept so validateChangePasswordResponse can resolve the something_went_wrong string; the
        // Activity and Bundle arguments are not stored.
        this.application = app;
        changePasswordLiveData = new MutableLiveData<>();

    }

    public MutableLiveData<BaseModel> getChangePasswordLiveData() {
        return changePasswordLiveData;
    }

    /**
     * Shows the loading indicator
     *
     * @param d the disposable of the subscription
     * @throws Exception the exception
     */
    private void showChangePasswordLoading(Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    /**
     * Hides the loading
     *
     * @throws Exception the exception
     */
    private void hideChangePasswordLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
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
     * Validate response of the change password request.
     *
     * @param response the change password response
     * @return the response
     * @throws SdkException the error
     */
    public final BaseModel validateChangePasswordResponse(BaseModel response) throws Exception {

        // Rejects only a null reply or one without data, without inspecting getData(). Both cases
        // throw the same localized message as an alert, so any server error message is not passed
        // on.
        if (response == null) {
            throw new SdkException(application.getResources().getString(StringIds.something_went_wrong), ERROR_ALERT);
        } else if (!response.hasData()) {
            throw new SdkException(application.getResources().getString(StringIds.something_went_wrong), ERROR_ALERT);
        }
        return response;
    }

    public void changePassword(ChangePasswordRequestModel model) {
        // A failed key request is not bypassed: its error passes through flatMap untouched and
        // ends in onErrorReturn, so no password change is sent.
        HubApiClient.getInstance().getEncryptionKey(HubPrefs.tenantKey)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<BaseModel<EncryptionKeyModel>, Observable<BaseModel>>() {
                    @Override
                    public Observable<BaseModel> apply(BaseModel<EncryptionKeyModel> keyResponse) throws Exception {
                        // Encryption happens only when the key reply has a non-empty
                        // encryptionPubKey and all three fields are non-empty; otherwise the model
                        // goes out with its plain values and setEncrypted is not called.
                        if (keyResponse != null && keyResponse.getData() != null && !TextUtils.isEmpty(keyResponse.getData().getEncryptionPubKey())) {
                            String encryptionKey = keyResponse.getData().getEncryptionPubKey();
                            //encrypt password fields
                            if (!TextUtils.isEmpty(model.getCurrentPassword())
                                    && !TextUtils.isEmpty(model.getPassword())
                                    && !TextUtils.isEmpty(model.getConfirmPassword())) {
                                // The fields are overwritten on the caller's own model instance,
                                // so afterwards it holds the encrypted strings rather than the
                                // typed passwords. setEncrypted(TRUE) marks the request as
                                // carrying encrypted values.
                                model.setCurrentPassword(RsaEncryptor.encrypt(model.getCurrentPassword(), encryptionKey));
                                model.setPassword(RsaEncryptor.encrypt(model.getPassword(), encryptionKey));
                                model.setConfirmPassword(RsaEncryptor.encrypt(model.getConfirmPassword(), encryptionKey));
                                model.setEncrypted(Boolean.TRUE);
                            }
                        }
                        return HubApiClient.getInstance().changePassword(model);
                    }
                })
                .doOnSubscribe(disposable -> showChangePasswordLoading(disposable))
                .doFinally(this::hideChangePasswordLoading)
                .map(baseModel -> validateChangePasswordResponse(baseModel))
                .onErrorReturn(new Function<Throwable, BaseModel>() {
                    @Override
                    public BaseModel apply(Throwable throwable) throws Exception {
                        // Wrapped with ERROR_ALERT but posted to errorToast, the same LiveData
                        // that the other view models use for their toast errors.
                        WrappedException ex = new WrappedException(throwable, ERROR_ALERT);
                        errorToast.postValue(ex);
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(changePasswordObserver);

    }
}
