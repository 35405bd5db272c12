package hub.viewmodel;

import static error.ErrorDisplayMode.ERROR_TOAST;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;

import com.cybenex.app.model.DomainModel;
import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.network.LoadingState;

import error.GeneralException;
import error.WrappedException;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Looks up the domain for a URL and publishes the result through domainLiveData.
 */
public class DomainViewModel extends InteractionDetailViewModel {

    public MutableLiveData<DomainModel> domainLiveData;

    public Observer<BaseModel<DomainModel>> domainObserver = new Observer<BaseModel<DomainModel>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<DomainModel> baseModel) {
            if (baseModel != null) {
                if (baseModel.hasData()) {
                    if (baseModel.getData() != null) {
                        // Only a response with a non-null payload is published. The empty model
                        // returned on error is never forwarded here.
                        domainLiveData.postValue(baseModel.getData());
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
     * Instantiates a new domain view model.
     *
     * @param app the app
     */
    public DomainViewModel(Application app) {
        super(app);
        domainLiveData = new MutableLiveData<>();
    }

    /**
     * Gets domain live data.
     *
     * @return the domain live data
     */
    public LiveData<DomainModel> getDomainLiveData() {
        return domainLiveData;
    }

    /**
     * Gets error live data.
     *
     * @return the error live data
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
     * Shows the loading indicator
     *
     * @param d the disposable of the subscription
     * @throws Exception the exception
     */
    private void showDomainLoading(Disposable d) throws Exception {

        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    /**
     * Hides the loading
     *
     * @throws Exception the exception
     */
    private void hideDomainLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * Validate response of the domain request
     *
     * @param response the domain Response
     * @return the domain
     * @throws GeneralException the error
     */

    public final BaseModel<DomainModel> validateDomainResponse(BaseModel<DomainModel> response) throws Exception {
        if (response == null) {
            // Errors are shown as toasts. When the response exists, its server message is used.
            throw new GeneralException(ERROR_TOAST);
        } else if (!response.hasData()) {
            throw new GeneralException(response.getErrorMessage(), ERROR_TOAST);
        } else if (response.getData() == null) {
            throw new GeneralException(response.getErrorMessage(), ERROR_TOAST);
        }
        return response;
    }

    /**
     * User domain user request
     *
     * @param url the url domain name
     */
    public void fetchDomain(String url) {
        // The client is reset before the domain is fetched, so the request is made on a freshly
        // obtained instance.
        HubApiClient.reset();
        HubApiClient.getInstance().getDomain(url)
                .doOnSubscribe(disposable -> showDomainLoading(disposable))
                .doFinally(this::hideDomainLoading)
                .subscribeOn(Schedulers.io())
                .map(baseModel -> validateDomainResponse(baseModel))
                .onErrorReturn(new Function<Throwable, BaseModel<DomainModel>>() {
                    @Override
                    public BaseModel<DomainModel> apply(Throwable throwable) throws Exception {
                        WrappedException ex = new WrappedException(throwable, ERROR_TOAST);
                        errorToast.postValue(ex);
                        // Returns an empty model instead of null, so the stream ends normally and
                        // the observer ignores it.
                        return new BaseModel<>();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domainObserver);
    }
}
