/*
 * Fetches the leaderboard activities for one interaction and exposes them, the loading state and
 * errors as LiveData. loadActivities calls HubApiClient on the io scheduler. It posts LOADING on
 * subscribe and LOADING_COMPLETED in doFinally, then passes the response through parseActivities.
 * Any failure becomes a WrappedException on errorToast, and an empty list is emitted in its place.
 * activitiesObserver publishes only non-empty lists, so after a failure activitiesData keeps its
 * last value. errorToast and surveyLoadingState come from InteractionDetailViewModel.
 */
package app.viewmodels2;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.network.LoadingState;
import com.cybenex.users.newmodels.LeaderboardActivityModel;
import com.cybenex.util.Utilities;

import app.api.HubApiClient;
import app.resources4.StringIds;

import error.ErrorDisplayMode;
import error.SdkException;
import error.WrappedException;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import disposables.DisposableManager;

import java.util.ArrayList;

public class LeaderboardActivityViewModel extends InteractionDetailViewModel {

  /**
   * Written only by activitiesObserver via postValue, so it can be set from any thread.
   */
  public MutableLiveData<ArrayList<LeaderboardActivityModel>> activitiesData;

  public LeaderboardActivityViewModel(@NonNull Application application) {
    super(application);
    this.activitiesData = new MutableLiveData<>();
  }

  public LiveData<Throwable> getErrors() {
    return errorToast;
  }
  public MutableLiveData<LoadingState> getStatus() {
    return surveyLoadingState;
  }
  public MutableLiveData<ArrayList<LeaderboardActivityModel>> getActivities() {
    return activitiesData;
  }

  /**
   * onNext drops null and empty lists. The empty list that onErrorReturn emits on failure
   * therefore never clears earlier data. onError only hands the throwable to logError.
   */
  public Observer<ArrayList<LeaderboardActivityModel>> activitiesObserver =
      new Observer<ArrayList<LeaderboardActivityModel>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(ArrayList<LeaderboardActivityModel> activities) {
          if(activities!=null && activities.size() >0){
            LeaderboardActivityViewModel.this.activitiesData.postValue(activities);
          }
        }

        @Override
        public void onError(Throwable e) {
          LeaderboardActivityViewModel.this.logError(e);
        }

        @Override
        public void onComplete() {

        }
      };


  /**
   * The Disposable parameter is unused. The method only signals LOADING, and doFinally then pairs
   * it with hideLoading.
   */
  private void showLoading(@NonNull Disposable d) throws Exception {
    surveyLoadingState.postValue(LoadingState.LOADING);
  }

  private void hideLoading() throws Exception {
    surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
  }

  /**
   * Produces a one-element list holding the whole response data. It throws an SdkException in
   * ERROR_VIEW mode when the response has no data, or when that data's activities list is null or
   * empty. Each empty case formats empty_message with its own string id as the argument.
   */
  public final ArrayList<LeaderboardActivityModel> parseActivities(BaseModel<LeaderboardActivityModel> response)
      throws Exception {
    ArrayList<LeaderboardActivityModel> activities = new ArrayList<>();
    if(!response.hasData()){
      throw new SdkException(getApplication().getResources()
          .getString(StringIds.empty_message,getApplication().getResources()
              .getString(StringIds.acivities)), ErrorDisplayMode.ERROR_VIEW);
    }else if(response.getData().getActivities() == null || response.getData().getActivities().isEmpty()){
      throw new SdkException(getApplication().getResources()
          .getString(StringIds.empty_message,getApplication().getResources()
              .getString(StringIds.activities)), ErrorDisplayMode.ERROR_VIEW);
    }else{
      // The data object itself is added, not its inner activities list, so a successful result
      // always has exactly one element.
      activities.add(response.getData());
      return activities;
    }
  }

  /**
   * interactionId is passed unchanged to getLeaderboardActivity. Results arrive only through
   * activitiesObserver and errorToast, never as a return value.
   */
  public void loadActivities(int interactionId){
    HubApiClient.getInstance().getLeaderboardActivity(interactionId)
        .doOnSubscribe(disposable -> showLoading(disposable))
        .doFinally(() -> hideLoading())
        .map(response ->parseActivities(response))
        .onErrorReturn(new Function<Throwable, ArrayList<LeaderboardActivityModel>>() {
          @Override
          public ArrayList<LeaderboardActivityModel> apply(Throwable throwable) throws Exception {
            LeaderboardActivityViewModel.this.errorToast.postValue(
                new WrappedException(throwable, ErrorDisplayMode.ERROR_ALERT));
            return new ArrayList<>();
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(activitiesObserver);
  }

  @Override
  public void onCleared() {
    super.onCleared();
    // DisposableManager is cleared through a static call when this ViewModel is destroyed, so the
    // effect is not limited to this instance.
    DisposableManager.clear();
    Utilities.d("Clear","API call cleared");
  }
}
