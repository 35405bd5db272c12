/*
 * Loads an organisation chart from the hub API and publishes it through orgChart. The constructor
 * reads a user id from the launching Bundle; getOrgChart takes no arguments, so that id is only
 * exposed through getUserId. fetchOrgChart runs the request on an io thread, and processOrgChart
 * copies the data and errors into a new BaseModel or throws when data is missing. Errors are
 * posted to errorToast as ERROR_VIEW, and orgChartObserver delivers the chart on the main thread.
 * Loading progress goes through the inherited surveyLoadingState, set to LOADING on subscribe and
 * LOADING_COMPLETED when the stream ends.
 */
package app.viewmodel2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.resources4.StringIds;

import com.google.gson.GsonBuilder;
import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.dashboard.newmodels.OrgChartModel;
import com.cybenex.network.LoadingState;
import com.cybenex.network.processapi.PostProcessingEnabler;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

public class OrgChartViewModel extends InteractionDetailViewModel {
    public MutableLiveData<OrgChartModel> orgChart = new MutableLiveData<>();
    /**
     * Stays 0 when the bundle is null or has no extra_user_id entry.
     */
    public int userId;

    public OrgChartViewModel(@NonNull Application application, Activity activity, Bundle bundle) {
        super(application);
        if (bundle != null) {
            if (bundle.containsKey("extra_user_id")) {
                userId = bundle.getInt("extra_user_id");
            }
            bundle.getString("extra_user_name");
        }
    }

    /**
     * The Disposable argument is unused; it lets the method serve as the doOnSubscribe callback.
     * postValue is used because this may run on the io thread.
     */
    private void onOrgChartStart(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void onOrgChartEnd() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public MutableLiveData<Throwable> getError() {
        return errorToast;
    }

    public MutableLiveData<OrgChartModel> getOrgChart() {
        return orgChart;
    }

    public MutableLiveData<LoadingState> getLoadingStatus() {
        return surveyLoadingState;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Builds a fresh BaseModel carrying only the response's errors (when non-null) and its data;
     * no other field of the response is copied. For example, a response with a chart and null
     * errors yields a model with just the chart. Null data throws a GeneralException with
     * something_went_wrong and ERROR_VIEW, which fetchOrgChart routes to onErrorReturn.
     */
    public final BaseModel<OrgChartModel> processOrgChart(BaseModel<OrgChartModel> response) throws Exception {
        new GsonBuilder()
                .registerTypeAdapterFactory(new PostProcessingEnabler())
                .create();
        BaseModel<OrgChartModel> orgChartModelBaseModel = new BaseModel<OrgChartModel>();
        if (response.getData() == null) {
            throw new GeneralException(getApplication().getResources().getString(StringIds.something_went_wrong), ErrorDisplayMode.ERROR_VIEW);
        } else {
            if (response.getErrors() != null)
                orgChartModelBaseModel.setErrors(response.getErrors());
            try {
                orgChartModelBaseModel.setData(response.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return orgChartModelBaseModel;
    }

    public void fetchOrgChart() {
        // The loading callbacks sit above map and onErrorReturn, so LOADING_COMPLETED is posted
        // whether processing succeeds or fails.
        HubApiClient.getInstance().getOrgChart()
                .doOnSubscribe(this::onOrgChartStart)
                .doFinally(this::onOrgChartEnd)
                .map(this::processOrgChart)
                .onErrorReturn(new Function<Throwable, BaseModel<OrgChartModel>>() {

                    @Override
                    public BaseModel<OrgChartModel> apply(Throwable throwable) throws Exception {
                        // The null returned below is not allowed as an RxJava 2 value, so the
                        // stream also ends with a NullPointerException, which
                        // orgChartObserver.onError logs after this error has been posted.
                        errorToast.postValue(new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW));
                        return null;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(orgChartObserver);
    }

    /**
     * Receives the processed chart on the main thread. onSubscribe keeps no Disposable, so this
     * ViewModel cannot cancel the request itself.
     */
    public Observer<BaseModel<OrgChartModel>> orgChartObserver = new Observer<BaseModel<OrgChartModel>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<OrgChartModel> response) {
            // A null model or a chart without data leaves the previous orgChart value unchanged.
            if (response != null && response.getData() != null) {
                orgChart.postValue(response.getData());
            }
        }

        @Override
        public void onError(Throwable e) {
            logError(e);
        }

        @Override
        public void onComplete() {

        }
    };
}
