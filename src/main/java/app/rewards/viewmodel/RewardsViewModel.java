/*
 * Loads a paged list of rewards and claims a single reward through HubApiClient, exposing each
 * result, load state and error as LiveData. Both requests share one pipeline: loading state posted
 * on subscribe and completed in doFinally, work on the io scheduler, a check step that throws on
 * empty responses, errors wrapped and posted, and delivery to an Observer on the main thread. The
 * list flow uses the inherited surveyLoadingState and errorToast, while the claim flow uses this
 * class's own loadState and errorState, so a screen can show them separately. Both observers
 * register their Disposables in one CompositeDisposable that onCleared clears.
 */
package app.rewards.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import app.api.HubApiClient;
import app.resources4.StringIds;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.network.LoadingState;
import com.cybenex.rewards.new_models.ClaimRewardRequest;
import com.cybenex.rewards.new_models.Reward;

import error.DeviceException;
import error.ErrorDisplayMode;
import error.SdkException;
import error.WrappedException;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public class RewardsViewModel extends InteractionDetailViewModel {

    /**
     * Last reward returned by a successful claim.
     */
    public androidx.lifecycle.MutableLiveData<Reward> rewardData;
    /**
     * Each accepted load replaces this list; pages are not appended to earlier ones here.
     */
    public androidx.lifecycle.MutableLiveData<ArrayList<Reward>> rewardsData;
    /**
     * Pagination flag from the last accepted list response; stays false until one arrives.
     */
    public boolean hasMore = false;
    public android.app.Activity activity;
    private final Application application;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Claim-only loading state, kept apart from the list's surveyLoadingState.
     */
    public androidx.lifecycle.MutableLiveData<LoadingState> loadState = new androidx.lifecycle.MutableLiveData<>();
    /**
     * Claim failures, wrapped with ERROR_ALERT; list failures go to errorToast instead.
     */
    public androidx.lifecycle.MutableLiveData<Throwable> errorState = new androidx.lifecycle.MutableLiveData<>();
    /**
     * Name used in the empty-list message: the extra_label extra, or the rewards title when that
     * is empty.
     */
    public String label;

    public RewardsViewModel(Application iApplication, Activity activity, Bundle extras) {
        super(iApplication);
        this.application = iApplication;
        rewardsData = new androidx.lifecycle.MutableLiveData<>();
        rewardData = new androidx.lifecycle.MutableLiveData<>();
        new androidx.lifecycle.MutableLiveData<>();
        // Missing extras or key leave label null, and checkRewards fills it in before it is
        // needed.
        if (extras != null) {
            if (extras.containsKey("extra_label")) {
                label = extras.getString("extra_label");
            }
        }
    }

    public androidx.lifecycle.MutableLiveData<Throwable> claimErrors() {
        return errorState;
    }

    public LiveData<ArrayList<Reward>> rewards() {
        return rewardsData;
    }

    public LiveData<Reward> reward() {
        return rewardData;
    }

    public androidx.lifecycle.MutableLiveData<LoadingState> claimLoadStateData() {
        return loadState;
    }

    public LiveData<Throwable> errorData() {
        return errorToast;
    }

    public LiveData<LoadingState> getSurveyLoadingData() {
        return surveyLoadingState;
    }

    public boolean hasMoreItems() {
        return hasMore;
    }

    /**
     * Disposes both observers' subscriptions so no response is delivered after the ViewModel is
     * cleared.
     */
    @Override
    protected void onCleared() {
        disposables.clear();
        super.onCleared();
    }

    private void onClaimStarted(Disposable d) throws Exception {
        loadState.postValue(LoadingState.LOADING);
    }

    private void onClaimFinished() throws Exception {
        loadState.postValue(LoadingState.LOADING_COMPLETED);
    }

    private void onRewardsStarted(Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void onRewardsFinished() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * Defaults label first so the error text can name it; for example with no extra_label, the
     * detail message is no__reward formatted with the rewards title. A null response, no data or
     * null data throws a DeviceException in ERROR_VIEW mode; otherwise hasMore is copied from the
     * response's pagination before the response passes on.
     */
    public final BaseModel<ArrayList<Reward>> checkRewards(BaseModel<ArrayList<Reward>> response) throws Exception {
        if (TextUtils.isEmpty(label)) {
            label = application.getResources().getString(StringIds.rewards_title);
        }
        if (response == null) {
            throw new DeviceException(application.getResources().getString(StringIds.no_In_house_Rewards_to_display), ErrorDisplayMode.ERROR_VIEW, application.getResources().getString(StringIds.no__reward, label));
        }
        if (!response.hasData()) {
            throw new DeviceException(application.getResources().getString(StringIds.no_In_house_Rewards_to_display), ErrorDisplayMode.ERROR_VIEW, application.getResources().getString(StringIds.no__reward, label));
        }
        if (response.getData() == null) {
            throw new DeviceException(application.getResources().getString(StringIds.no_In_house_Rewards_to_display),
                    ErrorDisplayMode.ERROR_VIEW,
                    application.getResources().getString(StringIds.no__reward, label));
        }
        hasMore = response.getPagination().hasMore();
        return response;
    }

    /**
     * Claim responses are checked without a label: a null response gives an SdkException carrying
     * only the alert mode, while a response lacking data carries the server's error message; both
     * use ERROR_ALERT.
     */
    public final BaseModel<Reward> checkReward(BaseModel<Reward> response) throws Exception {
        if (response == null) {
            throw new SdkException(ErrorDisplayMode.ERROR_ALERT);
        }
        if (!response.hasData()) {
            throw new SdkException(response.getErrorMessage(), ErrorDisplayMode.ERROR_ALERT);
        }
        if (response.getData() == null) {
            throw new SdkException(response.getErrorMessage(), ErrorDisplayMode.ERROR_ALERT);
        }
        return response;
    }

    /**
     * Progress goes to loadState, any failure including those from checkReward is wrapped with
     * ERROR_ALERT and posted to errorState, and an accepted response reaches rewardObserver.
     */
    public void claimReward(ClaimRewardRequest rewardRequest) {

        HubApiClient.getInstance()
                .claimReward(rewardRequest)
                .doOnSubscribe(d -> onClaimStarted(d))
                .doFinally(() -> onClaimFinished())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(response -> checkReward(response))
                .onErrorReturn(new Function<Throwable, BaseModel<Reward>>() {
                    @Override
                    public BaseModel<Reward> apply(Throwable throwable) throws Exception {

                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_ALERT);
                        errorState.postValue(wrappedException);
                        return null;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(rewardObserver);
    }

    /**
     * Each call fetches the rewards for targetId; progress goes to surveyLoadingState, failures
     * are wrapped with ERROR_VIEW into errorToast, and accepted lists reach rewardsObserver.
     */
    public void loadRewards(int targetId) {

        HubApiClient.getInstance()
                .getRewards(targetId)
                .doOnSubscribe(d -> onRewardsStarted(d))
                .doFinally(() -> onRewardsFinished())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(response -> checkRewards(response))
                .onErrorReturn(new Function<Throwable, BaseModel<ArrayList<Reward>>>() {
                    @Override
                    public BaseModel<ArrayList<Reward>> apply(Throwable throwable) throws Exception {

                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                        errorToast.postValue(wrappedException);
                        return null;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(rewardsObserver);
    }

    /**
     * Registers its subscription with disposables so onCleared can cancel it, then posts the list
     * only when the response holds non-null data.
     */
    public Observer<BaseModel<ArrayList<Reward>>> rewardsObserver = new Observer<BaseModel<ArrayList<Reward>>>() {
        @Override
        public void onSubscribe(Disposable d) {
            disposables.add(d);
        }

        @Override
        public void onNext(BaseModel<ArrayList<Reward>> response) {
            if (response != null) {
                if (response.hasData()) {
                    if (response.getData() != null) {
                        rewardsData.postValue(response.getData());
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
     * Same handling for a claim: its subscription is registered for onCleared, and the claimed
     * reward is posted to rewardData.
     */
    public Observer<BaseModel<Reward>> rewardObserver = new Observer<BaseModel<Reward>>() {
        @Override
        public void onSubscribe(Disposable d) {
            disposables.add(d);
        }

        @Override
        public void onNext(BaseModel<Reward> response) {
            if (response != null) {
                if (response.hasData()) {
                    if (response.getData() != null) {
                        rewardData.postValue(response.getData());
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
}
