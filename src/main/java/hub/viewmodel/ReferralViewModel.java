package hub.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.r_2;

import app.api.HubApiClient;

import com.cybenex.app.model.AppReferral;
import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.network.LoadingState;

import app.resources4.StringIds;

import jn.s_2;

import ln.a_2;

import mn.b_2;

import on.n_2;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

/**
 * Loads the app referral through HubApiClient and exposes it, the loading state and errors as
 * LiveData. surveyLoadingState and errorToast are inherited.
 */
public class ReferralViewModel extends InteractionDetailViewModel {

    public Activity activity;
    public r_2<AppReferral> referralData;

    /**
     * activity is kept so validateReferral can build error text from its resources.
     */
    public ReferralViewModel(Application application, Activity activity, Bundle bundle) {
        super(application);
        this.activity = activity;
        referralData = new r_2<>();
    }

    /**
     * Runs on subscribe and sets LOADING; doFinally sets LOADING_COMPLETED whether the call
     * succeeds or fails.
     */
    private void showLoading(b_2 disposable) throws Exception {
        surveyLoadingState.l(LoadingState.LOADING);
    }

    private void hideLoading() throws Exception {
        surveyLoadingState.l(LoadingState.LOADING_COMPLETED);
    }

    public LiveData<AppReferral> getReferralLiveData() {
        return referralData;
    }

    public LiveData<Throwable> getErrorLiveData() {
        return errorToast;
    }

    public LiveData<LoadingState> getLoadingLiveData() {
        return surveyLoadingState;
    }

    /**
     * A null model, no data, or null data all throw the same GeneralException with ERROR_ALERT.
     * The error is then caught by onErrorReturn in fetchReferral.
     */
    public final BaseModel<AppReferral> validateReferral(BaseModel<AppReferral> model) throws Exception {
        if (model == null) {
            throw new GeneralException(activity.getResources().getString(StringIds.empty_message, activity.getResources().getString(StringIds.data)), ErrorDisplayMode.ERROR_ALERT);
        } else if (!model.hasData()) {
            throw new GeneralException(activity.getResources().getString(StringIds.empty_message, activity.getResources().getString(StringIds.data)), ErrorDisplayMode.ERROR_ALERT);
        } else if (model.getData() == null) {
            throw new GeneralException(activity.getResources().getString(StringIds.empty_message, activity.getResources().getString(StringIds.data)), ErrorDisplayMode.ERROR_ALERT);
        } else {
          return model;
        }
    }


    /**
     * Validation runs in map, so a failed check reaches the same error handler as a network error.
     * That handler posts a WrappedException to errorToast.
     */
    public void fetchReferral() {
        HubApiClient.getInstance().getAppReferral()
                .doOnSubscribe(disposable -> showLoading(disposable))
                .doFinally(() -> hideLoading())
                .map(model -> validateReferral(model))
                .onErrorReturn(new n_2<Throwable, BaseModel<AppReferral>>() {
                    @Override
                    public BaseModel<AppReferral> apply(Throwable throwable) throws Exception {
                        WrappedException sdkException = new WrappedException(throwable, ErrorDisplayMode.ERROR_ALERT);
                        errorToast.l(sdkException);
                        return null;
                    }
                })
                .subscribeOn(ho.a_2.b())
                .observeOn(a_2.a())
                .subscribe(referralObserver);
    }

   /**
    * onError stays empty because errors are already reported to errorToast upstream.
    */
   public s_2<BaseModel<AppReferral>> referralObserver = new s_2<BaseModel<AppReferral>>() {
       @Override
       public void onSubscribe(b_2 d) {

       }

       @Override
       public void onNext(BaseModel<AppReferral> signMethodBaseModel) {
           // Only a fully populated model updates referralData; anything else leaves the previous
           // value in place.
           if (signMethodBaseModel != null && signMethodBaseModel.hasData() && signMethodBaseModel.getData() != null) {
               referralData.l(signMethodBaseModel.getData());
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
