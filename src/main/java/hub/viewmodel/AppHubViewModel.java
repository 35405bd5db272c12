/*
 * Loads an AppHub for the UI from two sources: a cached copy read once at construction, then a
 * network fetch started by fetchHub. Both land in hubData, while loading progress and errors go to
 * surveyLoadingState and errorToast, which this class inherits and exposes only as read-only
 * LiveData. fetchHub runs the request on the io scheduler, checks each response with validateHub,
 * turns any failure into an error post plus an empty model, and hands the result to hubObserver on
 * the main thread.
 */
package hub.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.dashboard.newmodels.apphubmodels.AppHub;
import com.cybenex.network.LoadingState;

import app.resources4.AppHelper;
import app.resources4.StringIds;

import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

public class AppHubViewModel extends InteractionDetailViewModel {

    public Activity activity;
    /**
     * Written with postValue by both loadCachedHub and hubObserver, so a later fetch result
     * replaces the cached hub.
     */
    public MutableLiveData<AppHub> hubData;

    public AppHubViewModel(Application application, Activity activity, Bundle bundle) {
        super(application);
        hubData = new MutableLiveData<>();
        // Runs at construction, so observers of getHubLiveData can see a cached hub before any
        // fetch; with nothing cached, hubData stays unset.
        loadCachedHub(application);
    }

    private void showLoading(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public LiveData<Throwable> getErrorLiveData() {
        return errorToast;
    }

    public LiveData<AppHub> getHubLiveData() {
        return hubData;
    }

    public LiveData<LoadingState> getLoadingState() {
        return surveyLoadingState;
    }

    public final void loadCachedHub(Application application) {
        AppHub hub = AppHelper.getDynamicHub(application);
        if (hub != null) {
            hubData.postValue(hub);
        }
    }

    /**
     * A null model, a model without data and a model whose data is null are treated alike: each
     * throws the same ERROR_VIEW GeneralException with the something_went_wrong text, which inside
     * fetchHub's map becomes a stream error.
     */
    public final BaseModel<AppHub> validateHub(BaseModel<AppHub> model) throws Exception {
        if (model == null) {
            throw new GeneralException(getApplication().getResources().getString(StringIds.something_went_wrong), ErrorDisplayMode.ERROR_VIEW);
        } else if (!model.hasData()) {
            throw new GeneralException(getApplication().getResources().getString(StringIds.something_went_wrong), ErrorDisplayMode.ERROR_VIEW);
        } else if (model.getData() == null) {
            throw new GeneralException(getApplication().getResources().getString(StringIds.something_went_wrong), ErrorDisplayMode.ERROR_VIEW);
        } else {
            return model;
        }
    }


    public void fetchHub(String componentId) {
        // Loading is posted on subscription and cleared in doFinally, which runs on completion,
        // error or disposal, so the loading state resets even when validation throws.
        HubApiClient.getInstance().getAppHub(componentId)
                .doOnSubscribe(disposable -> showLoading(disposable))
                .doFinally(() -> hideLoading())
                .map(model -> validateHub(model))
                .onErrorReturn(new Function<Throwable, BaseModel<AppHub>>() {
                    @Override
                    public BaseModel<AppHub> apply(Throwable throwable) throws Exception {
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                        errorToast.postValue(wrappedException);
                        // Replacing the error with an empty model ends the stream normally, so
                        // these failures do not reach hubObserver.onError; onNext applies the same
                        // data checks before publishing anything.
                        return new BaseModel<>();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hubObserver);
    }

   public Observer<BaseModel<AppHub>> hubObserver = new Observer<BaseModel<AppHub>>() {
       @Override
       public void onSubscribe(Disposable d) {

       }

       @Override
       public void onNext(BaseModel<AppHub> hubBaseModel) {
           if (hubBaseModel != null && hubBaseModel.hasData() && hubBaseModel.getData() != null) {
               hubData.postValue(hubBaseModel.getData());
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
