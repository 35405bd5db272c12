/*
 * Loads one page of claimed rewards from the hub API and exposes it to the UI through LiveData,
 * along with a loading state, an error stream and a more-pages flag. fetchClaims builds the Rx
 * chain: subscribing posts LOADING, the request runs on the io scheduler, checkClaimResponse
 * rejects empty responses and records pagination, failures are wrapped and posted to the error
 * stream, and results reach claimsSubscriber on the main thread. The loading state and error
 * LiveData come from the superclass, while claimedRewards and hasMore are kept here.
 */
package app.rewards.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.resources4.StringIds;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.network.LoadingState;
import com.cybenex.rewards.new_models.RewardClaim;

import error.DeviceException;
import error.ErrorDisplayMode;
import error.WrappedException;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

public class ClaimedRewardsViewModel extends InteractionDetailViewModel {

    public Activity activity;

    private final Application app;

    public MutableLiveData<ArrayList<RewardClaim>> claimedRewards;
    /**
     * Written by checkClaimResponse on the io thread for each accepted page and read through
     * getHasMore; it stays false until a response has been accepted.
     */
    public boolean hasMore = false;

    public ClaimedRewardsViewModel(@NonNull Application application, Activity activity, Bundle bundle) {
        super(application);
        this.app = application;
        claimedRewards = new MutableLiveData<>();
    }

    public Observer<BaseModel<ArrayList<RewardClaim>>> claimsSubscriber = new Observer<BaseModel<ArrayList<RewardClaim>>>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(BaseModel<ArrayList<RewardClaim>> model) {
            // Posts the page's list as the new value, replacing any earlier page rather than
            // appending to it; postValue delivers it to observers on the main thread.
            if (model != null && model.hasData() && model.getData() != null) {
                getClaimsOf(ClaimedRewardsViewModel.this).postValue(model.getData());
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
     * Static accessor used from inside the anonymous observer; it returns the raw MutableLiveData
     * so the caller can post without a cast.
     */
    public static MutableLiveData getClaimsOf(ClaimedRewardsViewModel claimedRewardsViewModel) {
        return claimedRewardsViewModel.claimedRewards;
    }

    public static MutableLiveData getErrorsOf(ClaimedRewardsViewModel claimedRewardsViewModel) {
        return claimedRewardsViewModel.errorToast;
    }

    private void showLoading(final Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public LiveData<ArrayList<RewardClaim>> getClaimedRewards() {
        return claimedRewards;
    }

    public LiveData<Throwable> getErrors() {
        return errorToast;
    }

    public LiveData<LoadingState> getLoadingState() {
        return surveyLoadingState;
    }

    public boolean getHasMore(){
        return hasMore;
    }

    /**
     * The three empty cases (null model, hasData false, null data) all raise the same
     * DeviceException with the no-claimed-rewards title and description and ERROR_VIEW mode, which
     * then reaches the onErrorReturn step in fetchClaims.
     */
    public final BaseModel<ArrayList<RewardClaim>> checkClaimResponse(BaseModel<ArrayList<RewardClaim>> model) throws Exception {
        if (model == null) {
            throw new DeviceException(this.app.getResources().getString(StringIds.no_claimed_Rewards_data), ErrorDisplayMode.ERROR_VIEW, this.app.getResources().getString(StringIds.no_claimed_Rewards_description));
        } else if (!model.hasData()) {
            throw new DeviceException(this.app.getResources().getString(StringIds.no_claimed_Rewards_data), ErrorDisplayMode.ERROR_VIEW,
                    this.app.getResources().getString(StringIds.no_claimed_Rewards_description));

        } else if (model.getData() == null) {
            throw new DeviceException(this.app.getResources().getString(StringIds.no_claimed_Rewards_data), ErrorDisplayMode.ERROR_VIEW,
                    this.app.getResources().getString(StringIds.no_claimed_Rewards_description));

        }
        // Example: a page whose pagination reports more pages sets hasMore to true, so a caller
        // can request page + 1 next.
        hasMore = model.getPagination().hasMore();
        return model;
    }

    /**
     * Each call runs its own request, and each response overwrites claimedRewards in the order it
     * arrives.
     */
    public void fetchClaims(int page) {
        HubApiClient.getInstance()
                .getRewardClaims(page)
                .doOnSubscribe(this::showLoading)
                .doFinally(this::hideLoading)
                .subscribeOn(Schedulers.io())
                .map(this::checkClaimResponse)
                .onErrorReturn(new Function<Throwable, BaseModel<ArrayList<RewardClaim>>>() {
                    @Override
                    public BaseModel<ArrayList<RewardClaim>> apply(Throwable e) throws Exception {
                        // Any failure, including the DeviceException from checkClaimResponse or a
                        // network error, is wrapped with ERROR_VIEW and posted to errorToast
                        // instead of reaching claimsSubscriber.onError.
                        WrappedException wrappedException = new WrappedException(e, ErrorDisplayMode.ERROR_VIEW);
                        getErrorsOf(ClaimedRewardsViewModel.this).postValue(wrappedException);
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(claimsSubscriber);
    }
}
