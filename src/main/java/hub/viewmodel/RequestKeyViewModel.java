/*
 * Submits a support request built from a RequestKeyModel and publishes the checked response model,
 * unwrapped, on requestData. requestKey resets the shared HubApiClient, sends the request on the
 * io scheduler, checks the reply with validateResponse and routes failures to errorToast as
 * ERROR_ALERT. Loading progress goes to the inherited surveyLoadingState, and requestObserver
 * receives results on the main thread.
 */
package hub.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;

import com.cybenex.app.model.RequestKeyModel;
import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.network.LoadingState;

import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import error.ErrorDisplayMode;
import error.SdkException;
import error.WrappedException;

public class RequestKeyViewModel extends InteractionDetailViewModel {

    public MutableLiveData<BaseModel> requestData;

    public RequestKeyViewModel(Application application) {
        super(application);
        requestData = new MutableLiveData<>();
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

    public LiveData<BaseModel> getRequestLiveData() {
        return requestData;
    }

    public LiveData<LoadingState> getLoadingState() {
        return surveyLoadingState;
    }

    /**
     * A null model raises an SdkException with no message; a model without data raises one
     * carrying the model's own error message. Unlike the hub and referral checks, getData() is not
     * tested.
     */
    public final BaseModel validateResponse(BaseModel model) throws Exception {
        if (model == null) {
            throw new SdkException(ErrorDisplayMode.ERROR_ALERT);
        } else if (!model.hasData()) {
            throw new SdkException(model.getErrorMessage(),ErrorDisplayMode.ERROR_ALERT);
        } else {
            return model;
        }
    }

    public void requestKey(RequestKeyModel requestKeyModel) {
        // The shared client is reset before each submission; the hub and referral fetches call
        // getInstance() without a reset.
        HubApiClient.reset();
        // subscribeOn sits after doFinally here, but in RxJava its position in the chain does not
        // matter, so the subscription still happens on the io scheduler.
        HubApiClient.getInstance().submitSupportRequest(requestKeyModel)
                .doOnSubscribe(disposable -> showLoading(disposable))
                .doFinally(() -> hideLoading())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(model -> validateResponse(model))
                .onErrorReturn(new Function<Throwable, BaseModel>() {
                    @Override
                    public BaseModel apply(Throwable throwable) throws Exception {
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_ALERT);
                        errorToast.postValue(wrappedException);
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestObserver);
    }

    public Observer<BaseModel> requestObserver = new Observer<BaseModel>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel model) {
            // Publishes the whole model rather than getData(), and requires only hasData().
            if (model != null && model.hasData()) {
                requestData.postValue(model);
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
