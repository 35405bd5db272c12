package viewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.dashboard.newmodels.appTermsOfServiceModels.AppTermsOfService;
import com.cybenex.network.LoadingState;
import com.cybenex.publiccontent.models.PublicAppStyle;

import app.api.HubApiClient;
import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The public (signed-out) app profile and terms of service: GET pub/hub and GET pub/tos on the
 * public service. Also keeps which public tab is open and whether the style was applied.
 */
public class PublicContentViewModel extends InteractionDetailViewModel {

    public MutableLiveData<PublicAppStyle> publicAppStyle = new MutableLiveData<>();
    public MutableLiveData<AppTermsOfService> termsOfService = new MutableLiveData<>();
    public MutableLiveData<Boolean> styleApplied = new MutableLiveData<>();
    public MutableLiveData<Integer> pageIndex = new MutableLiveData<>();

    public PublicContentViewModel(Application application) {
        super(application);
    }

    public LiveData<PublicAppStyle> getPublicAppStyle() {
        return publicAppStyle;
    }

    public LiveData<AppTermsOfService> getTermsOfService() {
        return termsOfService;
    }

    public MutableLiveData<Boolean> getStyleApplied() {
        return styleApplied;
    }

    public LiveData<Throwable> getErrorLiveData() {
        return errorToast;
    }

    public LiveData<LoadingState> getLoadingStateLiveData() {
        return surveyLoadingState;
    }

    public void setPageIndex(int index) {
        pageIndex.setValue(index);
    }

    private void showLoading(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public static <T> BaseModel<T> validate(BaseModel<T> model) throws Exception {
        if (model == null) {
            throw new GeneralException(ErrorDisplayMode.ERROR_TOAST);
        }
        if (!model.hasData() || model.getData() == null) {
            throw new GeneralException(model.getErrorMessage(), ErrorDisplayMode.ERROR_TOAST);
        }
        return model;
    }

    public void fetchPublicAppStyle() {
        HubApiClient.getInstance().getPublicHub()
                .doOnSubscribe(this::showLoading)
                .doFinally(this::hideLoading)
                .map(PublicContentViewModel::validate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<>(publicAppStyle));
    }

    public void fetchTermsOfService() {
        HubApiClient.getInstance().getPublicTermsOfService()
                .doOnSubscribe(this::showLoading)
                .doFinally(this::hideLoading)
                .map(PublicContentViewModel::validate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<>(termsOfService));
    }

    /**
     * Posts the data of a good response; a failure goes to the error stream as a toast.
     */
    public class ResultObserver<T> implements Observer<BaseModel<T>> {
        public final MutableLiveData<T> target;

        public ResultObserver(MutableLiveData<T> target) {
            this.target = target;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(BaseModel<T> model) {
            target.postValue(model.getData());
        }

        @Override
        public void onError(Throwable e) {
            errorToast.postValue(new WrappedException(e, ErrorDisplayMode.ERROR_TOAST));
        }

        @Override
        public void onComplete() {
        }
    }
}
