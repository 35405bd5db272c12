package hub.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.r_2;

import app.api.HubApiClient;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.dashboard.newmodels.apphubmodels.AppHub;
import com.cybenex.network.LoadingState;

import app.resources4.AppHelper;
import app.resources4.StringIds;

import jn.s_2;

import ln.a_2;

import mn.b_2;

import on.n_2;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

/**
 * Loads an app hub through HubApiClient and exposes it, the loading state and errors as LiveData.
 * surveyLoadingState and errorToast are inherited.
 */
public class AppHubViewModel extends InteractionDetailViewModel {

    public Activity activity;
    public r_2<AppHub> hubData;

    public AppHubViewModel(Application application, Activity activity, Bundle bundle) {
        super(application);
        this.activity = activity;
        hubData = new r_2<>();
        // Any cached hub is posted in the constructor, so observers can get a hub before fetchHub
        // completes.
        loadCachedHub(application);
    }

    private void showLoading(b_2 disposable) throws Exception {
        surveyLoadingState.l(LoadingState.LOADING);
    }

    private void hideLoading() throws Exception {
        surveyLoadingState.l(LoadingState.LOADING_COMPLETED);
    }

    public LiveData<Throwable> getErrorLiveData() {
        return errorToast;
    }

    public LiveData<AppHub> getHubLiveData() {
        return hubData;
    }

    public LiveData<LoadingState> getLoadingLiveData() {
        return surveyLoadingState;
    }

    /**
     * A null cache leaves hubData unset.
     */
    public final void loadCachedHub(Application application) {
        AppHub hub = AppHelper.getDynamicHub(application);
        if (hub != null) {
            hubData.l(hub);
        }
    }

    /**
     * All three failures use the something_went_wrong text with ERROR_VIEW, unlike the ERROR_ALERT
     * used in the referral flow.
     */
    public final BaseModel<AppHub> validateHub(BaseModel<AppHub> model) throws Exception {
        if (model == null) {
            throw new GeneralException(activity.getResources().getString(StringIds.something_went_wrong), ErrorDisplayMode.ERROR_VIEW);
        } else if (!model.hasData()) {
            throw new GeneralException(activity.getResources().getString(StringIds.something_went_wrong), ErrorDisplayMode.ERROR_VIEW);
        } else if (model.getData() == null) {
            throw new GeneralException(activity.getResources().getString(StringIds.something_went_wrong), ErrorDisplayMode.ERROR_VIEW);
        } else {
            return model;
        }
    }


    /**
     * componentId is passed unchanged to getAppHub. Validation in map sends bad responses to the
     * same error handler as network errors.
     */
    public void fetchHub(String componentId) {
        HubApiClient.getInstance().getAppHub(componentId)
                .doOnSubscribe(disposable -> showLoading(disposable))
                .doFinally(() -> hideLoading())
                .map(model -> validateHub(model))
                .onErrorReturn(new n_2<Throwable, BaseModel<AppHub>>() {
                    @Override
                    public BaseModel<AppHub> apply(Throwable throwable) throws Exception {
                        WrappedException sdkException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                        errorToast.l(sdkException);
                        // An empty BaseModel is returned instead of null. onNext drops it unless
                        // it has data, so a cached hub stays visible after an error.
                        return new BaseModel<>();
                    }
                })
                .subscribeOn(ho.a_2.b())
                .observeOn(a_2.a())
                .subscribe(hubObserver);
    }

   public s_2<BaseModel<AppHub>> hubObserver = new s_2<BaseModel<AppHub>>() {
       @Override
       public void onSubscribe(b_2 d) {

       }

       @Override
       public void onNext(BaseModel<AppHub> hubBaseModel) {
           // Only a model with data and a non-null payload replaces hubData.
           if (hubBaseModel != null && hubBaseModel.hasData() && hubBaseModel.getData() != null) {
               hubData.l(hubBaseModel.getData());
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
