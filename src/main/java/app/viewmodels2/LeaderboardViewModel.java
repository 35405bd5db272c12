/*
 * Loads the leaderboard periods and user rankings for an interaction and publishes them through
 * periodData and userLeaderboardData. Each of the four load methods calls a different HubApiClient
 * endpoint and brackets it with LOADING and LOADING_COMPLETED on one shared surveyLoadingState.
 * Each validates the result through validatePeriod or validateUsers, which also update hasMore.
 * Failures become ERROR_VIEW WrappedExceptions on errorToast. The three user loads share
 * userLeaderboardObserver and hasMore, so the response that arrives last decides both.
 */
package app.viewmodels2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.network.LoadingState;
import com.cybenex.users.newmodels.LeadeboardPeroidModel;
import com.cybenex.users.newmodels.UserLeaderboard;

import app.api.HubApiClient;
import app.resources4.StringIds;

import error.AuthException;
import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class LeaderboardViewModel extends InteractionDetailViewModel {

  public MutableLiveData<UserLeaderboard> userLeaderboardData;
  public MutableLiveData<LeadeboardPeroidModel> periodData;
  /**
   * Taken from the pagination of the last validated response that carried one, whether periods or
   * users. Without pagination it keeps its previous value.
   */
  public boolean hasMore = false;
  /**
   * The message for every validation exception. It stays null until the constructor or
   * validateUsers assigns it.
   */
  public String label;

  public LeaderboardViewModel(@NonNull Application application, Activity activity, Bundle args) {
    super(application);
    userLeaderboardData = new MutableLiveData<>();
    periodData = new MutableLiveData<>();
    // The key only needs to be present. The text always comes from no_leaderboard_users, never
    // from the bundle value.
    if(args!=null && args.containsKey("extra_label")){
      label = getApplication().getString(StringIds.no_leaderboard_users);
    }

  }

  public LiveData<Throwable> getErrors() {
    return errorToast;
  }

  public MutableLiveData<LeadeboardPeroidModel> getPeriods(){
    return periodData;
  }
  public MutableLiveData<UserLeaderboard> getUserLeaderboard() {
    return userLeaderboardData;
  }
  public LiveData<LoadingState> getLoadingStatus() {
    return surveyLoadingState;
  }

  public boolean hasMore() {
    return hasMore;
  }



  /**
   * Publishes period data only when the model, its data and a non-empty period list are all
   * present. Every other emission is dropped without touching periodData.
   */
  public Observer<BaseModel<LeadeboardPeroidModel>> periodObserver=new Observer<BaseModel<LeadeboardPeroidModel>>() {
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseModel<LeadeboardPeroidModel> periodModel) {
      if(periodModel!=null){
        if(periodModel.getData()!=null){
          if(periodModel.getData().getPeriods().isEmpty()){

          }else {
            LeaderboardViewModel.this.periodData.postValue(periodModel.getData());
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
   * For a model with data, a non-empty user list is published. Empty or null data instead posts a
   * fresh UserLeaderboard, which resets what the UI shows. getUsers() is called without a null
   * check, which relies on the data having a list.
   */
  public Observer<BaseModel<UserLeaderboard>> userLeaderboardObserver =
      new Observer<BaseModel<UserLeaderboard>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<UserLeaderboard> userLeaderboardBaseModel) {
          if(userLeaderboardBaseModel!=null && userLeaderboardBaseModel.hasData()){
            if(userLeaderboardBaseModel.getData() != null
                && !userLeaderboardBaseModel.getData().getUsers().isEmpty()) {
              LeaderboardViewModel.this.userLeaderboardData.postValue(userLeaderboardBaseModel.getData());
            }else {
              LeaderboardViewModel.this.userLeaderboardData.postValue(new UserLeaderboard());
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
   * The period, user, ranking and page helper pairs all write the same two states to one
   * surveyLoadingState. With overlapping loads, the first to finish reports LOADING_COMPLETED
   * while another may still be running.
   */
  private void hideLoadingPeriod() throws Exception {
    surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
  }

  private void showLoadingPeriod(@NonNull Disposable d) throws Exception {
    surveyLoadingState.postValue(LoadingState.LOADING);
  }

  /**
   * Passes the model through unchanged only when it has non-null data with a non-empty period
   * list. In that case it also refreshes hasMore from the pagination. A null model, no data, null
   * data or a null or empty period list throws GeneralException(label, ERROR_VIEW). Unlike
   * validateUsers, it does not fill label first, so it can throw with a null message.
   */
  public final BaseModel<LeadeboardPeroidModel> validatePeriod(BaseModel<LeadeboardPeroidModel> periodModel) throws Exception {
    if(periodModel == null){
      throw new GeneralException(label,ErrorDisplayMode.ERROR_VIEW);
    }else{
      if(periodModel.hasData()){
        if(periodModel.getData()!=null){
          if(periodModel.getData().getPeriods()==null || periodModel.getData().getPeriods().isEmpty()){
            throw new GeneralException(label,ErrorDisplayMode.ERROR_VIEW);
          }
          if (periodModel.getPagination() != null) {
            hasMore = periodModel.getPagination().hasMore();
          }
          return periodModel;
        }else{
          throw new GeneralException(label,ErrorDisplayMode.ERROR_VIEW);
        }
      }else{
        throw new GeneralException(label,ErrorDisplayMode.ERROR_VIEW);
      }
    }
  }

  private void hideLoadingUsers() throws Exception {
    surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
  }

  private void showLoadingUsers(@NonNull Disposable d) throws Exception {
    surveyLoadingState.postValue(LoadingState.LOADING);
  }

  /**
   * Same checks as validatePeriod, applied to the users list, but it throws AuthException. It runs
   * for all three user loads, so their paginations all feed the single hasMore field.
   */
  public final BaseModel<UserLeaderboard> validateUsers(BaseModel<UserLeaderboard> usersModel) throws Exception {
    // Fills label lazily, so a user-list exception always carries the no_leaderboard_users text.
    // Later validatePeriod calls reuse it.
    if(TextUtils.isEmpty(label)) {
      label = getApplication().getString(StringIds.no_leaderboard_users);
    }
    if(usersModel == null){
      throw new AuthException(label,ErrorDisplayMode.ERROR_VIEW);
    }else{
      if(usersModel.hasData()){
        if(usersModel.getData()!=null){
          if(usersModel.getData().getUsers()==null || usersModel.getData().getUsers().isEmpty()){
            throw new AuthException(label,ErrorDisplayMode.ERROR_VIEW);
          }
          if (usersModel.getPagination() != null) {
            hasMore = usersModel.getPagination().hasMore();
          }
          return usersModel;
        }else{
          throw new AuthException(label,ErrorDisplayMode.ERROR_VIEW);
        }
      }else{
        throw new AuthException(label,ErrorDisplayMode.ERROR_VIEW);
      }
    }
  }

  private void hideLoadingRanking() throws Exception {
    surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
  }

  private void showLoadingRanking(@NonNull Disposable d) throws Exception {
    surveyLoadingState.postValue(LoadingState.LOADING);
  }

  private void hideLoadingPage() throws Exception {
    surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
  }

  private void showLoadingPage(@NonNull Disposable d) throws Exception {
    surveyLoadingState.postValue(LoadingState.LOADING);
  }

  /**
   * request and interactionId go straight to getLeaderboardPeriods. The periods arrive only
   * through periodObserver.
   */
  public void loadPeriods(int request, int interactionId){
    HubApiClient.getInstance().getLeaderboardPeriods(request,interactionId)
        .doOnSubscribe(disposable -> showLoadingPeriod(disposable))
        .doFinally(() -> hideLoadingPeriod())
        .map(baseObj -> validatePeriod(baseObj))
        .onErrorReturn(new Function<Throwable, BaseModel<LeadeboardPeroidModel>>() {
          @Override
          public BaseModel<LeadeboardPeroidModel> apply(Throwable throwable) throws Exception {
            WrappedException ex = new WrappedException(throwable,ErrorDisplayMode.ERROR_VIEW);
            LeaderboardViewModel.this.errorToast.postValue(ex);
            return null;
          }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(periodObserver);
  }

  /**
   * Unlike loadUsersPage and loadRanking, it takes no period or activity id and calls
   * getLeaderboard.
   */
  public void loadUserLeaderboard(int request, int interactionId){
    HubApiClient.getInstance().getLeaderboard(request,interactionId)
        .doOnSubscribe(disposable -> showLoadingUsers(disposable))
        .doFinally(() -> hideLoadingUsers())
        .map(baseObj -> validateUsers(baseObj))
        .onErrorReturn(new Function<Throwable, BaseModel<UserLeaderboard>>() {
          @Override
          public BaseModel<UserLeaderboard> apply(Throwable throwable) throws Exception {
            WrappedException ex = new WrappedException(throwable,ErrorDisplayMode.ERROR_VIEW);
            LeaderboardViewModel.this.errorToast.postValue(ex);
            return new BaseModel<>();
          }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(userLeaderboardObserver);
  }

  /**
   * period_id selects the period passed to getUserLeaderboard. The result replaces
   * userLeaderboardData just like the other user loads.
   */
  public void loadUsersPage(int request, int interactionId, int period_id){
    HubApiClient.getInstance().getUserLeaderboard(request,interactionId,period_id)
        .doOnSubscribe(disposable -> showLoadingRanking(disposable))
        .doFinally(() -> hideLoadingRanking())
        .map(baseObj -> validateUsers(baseObj))
        .onErrorReturn(new Function<Throwable, BaseModel<UserLeaderboard>>() {
          @Override
          public BaseModel<UserLeaderboard> apply(Throwable throwable) throws Exception {
            WrappedException ex = new WrappedException(throwable,ErrorDisplayMode.ERROR_VIEW);
            LeaderboardViewModel.this.errorToast.postValue(ex);
            return new BaseModel<>();
          }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(userLeaderboardObserver);
  }

  /**
   * activityId is passed to getLeaderboardCycle. The response has the same UserLeaderboard shape
   * and goes through validateUsers.
   */
  public void loadRanking(int request, int interactionId, int activityId){
    HubApiClient.getInstance().getLeaderboardCycle(request,interactionId,activityId)
        .doOnSubscribe(disposable -> showLoadingPage(disposable))
        .doFinally(() -> hideLoadingPage())
        .map(baseObj -> validateUsers(baseObj))
        .onErrorReturn(new Function<Throwable, BaseModel<UserLeaderboard>>() {
          @Override
          public BaseModel<UserLeaderboard> apply(Throwable throwable) throws Exception {
            WrappedException ex = new WrappedException(throwable,ErrorDisplayMode.ERROR_VIEW);
            LeaderboardViewModel.this.errorToast.postValue(ex);
            // Emits a fresh BaseModel so the stream completes normally. Whether the observer posts
            // anything depends on that model's hasData().
            return new BaseModel<>();
          }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(userLeaderboardObserver);
  }
}
