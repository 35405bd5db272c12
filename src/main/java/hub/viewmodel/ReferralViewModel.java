/*
 * Fetches an AppReferral from HubApiClient on demand and publishes it through referralData, with
 * loading progress on surveyLoadingState and failures on errorToast, both inherited and exposed
 * read-only. Unlike the hub view model, nothing is loaded at construction, so referralData stays
 * unset until a fetch succeeds. Each fetch runs on the io scheduler, passes through
 * validateReferral, posts any failure as an ERROR_ALERT WrappedException, and delivers results to
 * referralObserver on the main thread.
 */
package hub.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;

import com.cybenex.app.model.AppReferral;
import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.network.LoadingState;

import app.resources4.StringIds;

import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

public class ReferralViewModel extends InteractionDetailViewModel {

    public Activity activity;
    public MutableLiveData<AppReferral> referralData;

    /**
     * The activity is not kept; validateReferral builds error text from the application's resources.
     */
    public ReferralViewModel(Application application, Activity activity, Bundle bundle) {
        super(application);
        referralData = new MutableLiveData<>();
    }

    private void showLoading(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public LiveData<AppReferral> getReferralLiveData() {
        return referralData;
    }

    public LiveData<Throwable> getErrorLiveData() {
        return errorToast;
    }

    public LiveData<LoadingState> getLoadingState() {
        return surveyLoadingState;
    }

    /**
     * All three empty cases throw one ERROR_ALERT GeneralException whose text formats the
     * empty_message string with the data string as its argument; fetchReferral's onErrorReturn
     * catches it.
     */
    public final BaseModel<AppReferral> validateReferral(BaseModel<AppReferral> model) throws Exception {
        if (model == null) {
            throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message, getApplication().getResources().getString(StringIds.data)), ErrorDisplayMode.ERROR_ALERT);
        } else if (!model.hasData()) {
            throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message, getApplication().getResources().getString(StringIds.data)), ErrorDisplayMode.ERROR_ALERT);
        } else if (model.getData() == null) {
            throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message, getApplication().getResources().getString(StringIds.data)), ErrorDisplayMode.ERROR_ALERT);
        } else {
          return model;
        }
    }


    public void fetchReferral() {
        // Each call subscribes anew to getAppReferral, posting LOADING on subscribe and
        // LOADING_COMPLETED in doFinally, which runs on completion, error or disposal.
        HubApiClient.getInstance().getAppReferral()
                .doOnSubscribe(disposable -> showLoading(disposable))
                .doFinally(() -> hideLoading())
                .map(model -> validateReferral(model))
                .onErrorReturn(new Function<Throwable, BaseModel<AppReferral>>() {
                    @Override
                    public BaseModel<AppReferral> apply(Throwable throwable) throws Exception {
                        // Network errors and validation errors both arrive here and go to
                        // errorToast tagged ERROR_ALERT, not the ERROR_VIEW used by the hub fetch.
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_ALERT);
                        errorToast.postValue(wrappedException);
                        return null;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(referralObserver);
    }

   public Observer<BaseModel<AppReferral>> referralObserver = new Observer<BaseModel<AppReferral>>() {
       @Override
       public void onSubscribe(Disposable d) {

       }

       @Override
       public void onNext(BaseModel<AppReferral> referralBaseModel) {
           // Only a non-null model with data and a non-null payload is published, and the payload,
           // not the wrapper, goes into referralData.
           if (referralBaseModel != null && referralBaseModel.hasData() && referralBaseModel.getData() != null) {
               referralData.postValue(referralBaseModel.getData());
           }
       }

       @Override
       public void onError(Throwable e) {

       }

       @Override
       public void onComplete() {

       }
   };
}
