package viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.resources4.StringIds;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.location.new_models.Location;
import com.cybenex.network.LoadingState;

import io.reactivex.disposables.Disposable;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

import io.reactivex.Observer;

/**
 * View model for one location: fetches it by id, exposes it as LiveData and reports loading and
 * errors through the inherited survey loading state and error toast.
 */
public class LocationDetailViewModel extends InteractionDetailViewModel {

    public Activity activity;
    public MutableLiveData<Location> location;

    public Observer<BaseModel<Location>> locationObserver = new Observer<BaseModel<Location>>() {
        @Override
        public void onSubscribe(Disposable d) {}

        @Override
        public void onNext(BaseModel<Location> locationBaseModel) {
            // Null or empty responses are dropped silently here; validateLocation normally turns
            // them into errors before they reach this point.
            if (locationBaseModel != null && locationBaseModel.hasData() && locationBaseModel.getData() != null) {
                location.postValue(locationBaseModel.getData());
            }
        }

        @Override
        public void onError(Throwable e) {
            // Any failure, including the GeneralException from validateLocation, is wrapped for
            // the error view and posted to errorToast.
            WrappedException exception = new WrappedException(e, ErrorDisplayMode.ERROR_VIEW);
            errorToast.postValue(exception);
        }

        @Override
        public void onComplete() {}
    };

    /**
     * savedState is accepted but not kept.
     */
    public LocationDetailViewModel(Application application, Activity activity, Bundle savedState) {
        super(application);
        location = new MutableLiveData();
    }

    /**
     * Method used to show the progress bar for loading location data
     *
     * @param disposable param used to dispose returned data
     * @throws Exception throws Exception
     */
    private void showLoading(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    /**
    *  Method which hides progress bar when location data stops loading
    *
    * @throws Exception  throws Exception
    */
    private void hideLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public MutableLiveData<Throwable> getErrors() {
        return errorToast;
    }

    public LiveData<Location> getLocation() {
        return location;
    }

    public MutableLiveData<LoadingState> getLoadingState() {
        return surveyLoadingState;
    }

    /**
     * Method that checks that the location response carries data
     * @param baseModel param holding the location response
     * @return the same response
     * @throws GeneralException when the response has no data
     */
    public final BaseModel<Location> validateLocation(BaseModel<Location> baseModel) throws GeneralException {

        // Both a response without data and one whose data is null end in the same empty_data
        // error, so observers never receive a null Location.
        if (!baseModel.hasData()) {

            String errorMessage = getApplication().getResources().getString(StringIds.empty_data);
            throw new GeneralException(errorMessage, ErrorDisplayMode.ERROR_VIEW);
        }
        else {
            if (baseModel.getData() == null) {

                String errorMessage = getApplication().getResources().getString(StringIds.empty_data);
                throw new GeneralException(errorMessage, ErrorDisplayMode.ERROR_VIEW);
            }
        }

        return baseModel;
    }

    /**
    * This method makes a call to the API to load location data based on locationId
    *
    * @param locationId param used to get location data based on this id value
    */
    public void loadLocation(int locationId) {
        // Loading state is raised on subscribe and cleared in doFinally, so it is reset on
        // success, error or disposal alike; validateLocation runs before the observer, so an empty
        // response arrives as onError, not onNext.
        HubApiClient.getInstance()
                .getLocation(locationId)
                .doOnSubscribe(disposable -> this.showLoading(disposable))
                .doFinally(() -> this.hideLoading())
                .map(baseModel -> this.validateLocation(baseModel))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(locationObserver);
    }
}
