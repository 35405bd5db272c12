/*
 * Holds one reward claim for a screen: it can start from a RewardClaim parcelled in the launch
 * extras and is refreshed by loadClaim, which fetches from HubApiClient. The fetch runs on the io
 * scheduler, posts LOADING and LOADING_COMPLETED to the inherited surveyLoadingState around the
 * request, rejects empty responses in checkClaim, wraps any failure in a WrappedException posted
 * to errorToast, and delivers results to claimObserver on the main thread. Screens read the three
 * LiveData through errors, claimResult and loadStateData.
 */
package app.rewards.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import app.api.HubApiClient;
import app.resources4.StringIds;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.network.LoadingState;
import com.cybenex.rewards.new_models.RewardClaim;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class RewardClaimViewModel extends InteractionDetailViewModel {

    /**
     * Seeded from the extras at construction and replaced on each successful load; postValue
     * delivers asynchronously, so observers see the value on a later main-thread pass.
     */
    public androidx.lifecycle.MutableLiveData<RewardClaim> claimData;
    public android.app.Activity activity;
    private final Application application;

    public RewardClaimViewModel(Application iApplication, Activity activity, Bundle extras) {
        super(iApplication);
        new androidx.lifecycle.MutableLiveData<>();
        this.application = iApplication;
        claimData = new androidx.lifecycle.MutableLiveData<>();
        // Each guard skips seeding when the extras, the key or its value is missing, leaving
        // claimData empty until loadClaim succeeds.
        if (extras != null) {
            if (extras.containsKey("EXTRA_REWARD_DATA")) {
                if (extras.getParcelable("EXTRA_REWARD_DATA") != null) {
                    claimData.postValue((RewardClaim) extras.getParcelable("EXTRA_REWARD_DATA"));
                }
            }
        }
    }

    public LiveData<Throwable> errors() {
        return errorToast;
    }

    public LiveData<RewardClaim> claimResult() {
        return claimData;
    }

    public LiveData<LoadingState> loadStateData() {
        return surveyLoadingState;
    }


    /**
     * The Disposable is taken only to fit doOnSubscribe's consumer and is not kept.
     */
    private void showLoading(Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * A null response, one without data, or one with null data becomes a GeneralException with the
     * no-data text and ERROR_VIEW mode; thrown inside map, it reaches onErrorReturn in loadClaim.
     */
    public final BaseModel<RewardClaim> checkClaim(BaseModel<RewardClaim> response) throws Exception {
        if (response == null) {
            throw new GeneralException(application.getResources().getString(StringIds.no_data_found), ErrorDisplayMode.ERROR_VIEW);
        }
        if (!response.hasData()) {
            throw new GeneralException(application.getResources().getString(StringIds.no_data_found), ErrorDisplayMode.ERROR_VIEW);
        }
        if (response.getData() == null) {
            throw new GeneralException(application.getResources().getString(StringIds.no_data_found), ErrorDisplayMode.ERROR_VIEW);
        }
        return response;
    }

    public void loadClaim(int targetId) {

        // doFinally posts LOADING_COMPLETED whether the request succeeds or fails, so the loading
        // indicator is always released.
        HubApiClient.getInstance()
                .getRewardClaim(targetId)
                .doOnSubscribe(d -> showLoading(d))
                .doFinally(() -> hideLoading())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(response -> checkClaim(response))
                .onErrorReturn(new Function<Throwable, BaseModel<RewardClaim>>() {
                    @Override
                    public BaseModel<RewardClaim> apply(Throwable throwable) throws Exception {

                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                        errorToast.postValue(wrappedException);
                        return null;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(claimObserver);
    }

    /**
     * Posts the claim only when the response holds non-null data; the Disposable is ignored, and
     * errors are left to the pipeline's onErrorReturn.
     */
    public Observer<BaseModel<RewardClaim>> claimObserver = new Observer<BaseModel<RewardClaim>>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(BaseModel<RewardClaim> response) {
            if (response != null) {
                if (response.hasData()) {
                    if (response.getData() != null) {
                        claimData.postValue(response.getData());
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
