/*
 * Loads the activity list from the hub API on an io thread and hands it to the UI through LiveData
 * on the main thread. fetchActivities builds the chain: subscribing sets the inherited
 * surveyLoadingState to LOADING, and validateActivities throws when the response is empty. Any
 * error becomes a WrappedException posted to errorToast, with an empty list put in its place.
 * activitiesObserver publishes only non-empty lists to activities, and the loading state goes back
 * to LOADING_COMPLETED when the stream ends or is disposed.
 */
package app.viewmodel2;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.resources4.StringIds;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.dashboard.newmodels.ActivityModel;
import com.cybenex.network.LoadingState;
import com.cybenex.util.Utilities;

import error.ErrorDisplayMode;
import error.SdkException;
import error.WrappedException;

import java.util.ArrayList;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import disposables.DisposableManager;

import io.reactivex.functions.Function;

public class ActivityListViewModel extends InteractionDetailViewModel {
    /**
     * Holds the last non-empty list; failed or empty loads never overwrite it, so a previous list
     * survives an error.
     */
    public MutableLiveData<ArrayList<ActivityModel>> activities = new MutableLiveData<ArrayList<ActivityModel>>();

    public ActivityListViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The Disposable argument is unused; it is there so the method fits doOnSubscribe. postValue
     * is needed because this can run on the io thread chosen by subscribeOn.
     */
    private void onActivitiesStart(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void onActivitiesEnd() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public MutableLiveData<ArrayList<ActivityModel>> getActivities() {
        return activities;
    }

    public LiveData<Throwable> getErrorAlert() {
        return errorToast;
    }

    public MutableLiveData<LoadingState> getLoadingStatus() {
        return surveyLoadingState;
    }

    /**
     * Both a response without data and one whose list is null or empty throw the same SdkException
     * with ERROR_VIEW and the empty_message string formatted with the activities label. Throwing
     * inside map sends the stream to onErrorReturn.
     */
    public final ArrayList<ActivityModel> validateActivities(BaseModel<ArrayList<ActivityModel>> response) throws Exception {
        if (!response.hasData()) {
            throw new SdkException(getApplication().getResources().getString(StringIds.empty_message,  getApplication().getResources().getString(StringIds.activities)), ErrorDisplayMode.ERROR_VIEW);
        } else if (response.getData() == null || response.getData().isEmpty()) {
            throw new SdkException(getApplication().getResources().getString(StringIds.empty_message,  getApplication().getResources().getString(StringIds.activities)), ErrorDisplayMode.ERROR_VIEW);
        } else {
            return response.getData();
        }
    }

    public void fetchActivities() {
        // subscribeOn moves the request and every step above onto the io scheduler, and observeOn
        // delivers to activitiesObserver on the main thread. The empty list returned on error is
        // filtered out in onNext, so a failure only posts the error.
        HubApiClient.getInstance().getActivities()
                .doOnSubscribe(this::onActivitiesStart)
                .doFinally(this::onActivitiesEnd)
                .map(this::validateActivities)
                .onErrorReturn(new Function<Throwable, ArrayList<ActivityModel>>() {
                    @Override
                    public ArrayList<ActivityModel> apply(Throwable throwable) throws Exception {
                        errorToast.postValue(new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW));
                        return new ArrayList<ActivityModel>();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(activitiesObserver);
    }

    /**
     * Upstream errors are already replaced by onErrorReturn, so onError here only logs failures
     * that get past it. onSubscribe discards the Disposable, so this ViewModel keeps no handle of
     * its own to cancel the request.
     */
    public Observer<ArrayList<ActivityModel>> activitiesObserver = new Observer<ArrayList<ActivityModel>>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(ArrayList<ActivityModel> response) {
            // This check drops the empty list substituted by onErrorReturn, leaving the previous
            // value in place.
            if (response != null && response.size() > 0) {
                activities.postValue(response);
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


    @Override
    public void onCleared() {
        super.onCleared();
        // Runs when the ViewModel is destroyed, after the base class has cleared its own state.
        DisposableManager.clear();
        Utilities.d("Clear", "API call cleared");
    }
}
