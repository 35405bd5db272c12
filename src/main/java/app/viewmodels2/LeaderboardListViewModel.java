/*
 * Loads the list of leaderboards and publishes it through leaderboardsData, with loading state and
 * errors exposed beside it. loadLeaderboards wraps the HubApiClient call in LOADING and
 * LOADING_COMPLETED, then validates it with parseLeaderboards. Every failure is turned into an
 * ERROR_VIEW WrappedException on errorToast, followed by an empty list. The observer ignores empty
 * lists, so a failed load leaves earlier data in place.
 */
package app.viewmodels2;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.base.model.LeaderboardModel;
import com.cybenex.network.LoadingState;
import com.cybenex.util.Utilities;

import app.api.HubApiClient;
import app.resources4.StringIds;

import error.ErrorDisplayMode;
import error.TokenException;
import error.WrappedException;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import disposables.DisposableManager;

import java.util.ArrayList;

public class LeaderboardListViewModel extends InteractionDetailViewModel {

  public MutableLiveData<ArrayList<LeaderboardModel>> leaderboardsData;

  public LeaderboardListViewModel(@NonNull Application application) {
    super(application);
    this.leaderboardsData = new MutableLiveData<>();
  }

  public LiveData<Throwable> getErrors() {
    return errorToast;
  }
  public MutableLiveData<ArrayList<LeaderboardModel>> getLeaderboards() {
    return leaderboardsData;
  }
  public MutableLiveData<LoadingState> getStatus() {
    return surveyLoadingState;
  }

  /**
   * Only non-null, non-empty lists reach leaderboardsData. onError only logs, because
   * onErrorReturn upstream normally absorbs failures before they get here.
   */
  public Observer<ArrayList<LeaderboardModel>> leaderboardsObserver =
      new Observer<ArrayList<LeaderboardModel>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(ArrayList<LeaderboardModel> activities) {
          if(activities!=null && activities.size() >0){
            LeaderboardListViewModel.this.leaderboardsData.postValue(activities);
          }
        }

        @Override
        public void onError(Throwable e) {
          LeaderboardListViewModel.this.logError(e);
        }

        @Override
        public void onComplete() {

        }
      };


  /**
   * The Disposable is ignored. LOADING is posted on subscribe and LOADING_COMPLETED in doFinally,
   * whether the call succeeds or fails.
   */
  private void showLoading(@NonNull Disposable d) throws Exception {
    surveyLoadingState.postValue(LoadingState.LOADING);
  }

  private void hideLoading() throws Exception {
    surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
  }


  /**
   * Returns the server list as is when the response has data, even if that list is empty. Without
   * data, it prefers the server's error message in toast mode with an empty description. If there
   * is no message, it falls back to the no_leaderboards_available title and description in view
   * mode.
   */
  public final ArrayList<LeaderboardModel> parseLeaderboards(
      BaseModel<ArrayList<LeaderboardModel>> response) throws Exception {
    if (response.hasData()) {
      return response.getData();
    }else{
      // TextUtils.isEmpty treats null and "" alike, so both fall through to the local strings.
      if (!TextUtils.isEmpty(response.getErrorMessage())) {
        throw new TokenException(response.getErrorMessage(), ErrorDisplayMode.ERROR_TOAST, "");
      } else {
         throw new TokenException(getApplication().getString(StringIds.no_leaderboards_available),
                 ErrorDisplayMode.ERROR_VIEW,
            getApplication().getString(StringIds.no_leaderboards_description));
      }
    }
  }

  /**
   * Takes no arguments and fetches the whole list at once. There is no paging state here.
   */
  public void loadLeaderboards(){
    HubApiClient.getInstance().getLeaderboards()
        .doOnSubscribe(disposable -> showLoading(disposable))
        .doFinally(() -> hideLoading())
        .map(response ->parseLeaderboards(response))
        .onErrorReturn(new Function<Throwable, ArrayList<LeaderboardModel>>() {
          @Override
          public ArrayList<LeaderboardModel> apply(Throwable throwable) throws Exception {
            LeaderboardListViewModel.this.errorToast.postValue(
                new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW));
            return new ArrayList<>();
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(leaderboardsObserver);
  }
  @Override
  public void onCleared() {
    super.onCleared();
    // The static clear reaches beyond this instance. The log line only records that cleanup ran.
    DisposableManager.clear();
    Utilities.d("Clear","API call cleared");
  }
}
