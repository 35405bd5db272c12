/*
 * Drives a reward detail screen: it seeds a reward from the launching bundle, can refetch a reward
 * by fields and query parameters, and can submit a claim. Both network flows have the same Rx
 * shape: the loading state is posted on subscribe and cleared in doFinally, the call runs on the
 * io scheduler, a validator throws on empty responses, errors are wrapped and posted, and results
 * arrive on the main thread at a dedicated observer. Fetches feed initialReward and report through
 * errorToast as view errors. Claims feed rewardData and report through errorSnackbar as alerts,
 * and both flows share surveyLoadingState from the superclass.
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
import com.cybenex.rewards.new_models.ClaimRewardRequest;
import com.cybenex.rewards.new_models.Reward;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.SdkException;
import error.WrappedException;

import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

public class RewardDetailViewModel extends InteractionDetailViewModel {

    public Activity activity;

    private final Application application;

    /**
     * Holds the reward being shown; it is seeded from the bundle in the constructor and replaced
     * by each successful fetchReward.
     */
    public MutableLiveData<Reward> initialReward;

    /**
     * Kept apart from initialReward; only a successful claimReward writes it.
     */
    public MutableLiveData<Reward> rewardData;

    public RewardDetailViewModel(@NonNull Application application, Activity activity, Bundle bundle) {
        super(application);
        this.application = application;
        rewardData = new MutableLiveData<>();
        initialReward = new MutableLiveData<>();
        // The reward is taken only when the bundle exists, holds the key and the parcelable is
        // non-null; otherwise initialReward starts with no value. Because postValue is used,
        // observers receive it on a later main-thread pass, not during construction.
        if (bundle != null) {
            if (bundle.containsKey("EXTRA_REWARD_DATA")) {
                if (bundle.getParcelable("EXTRA_REWARD_DATA") != null) {
                    initialReward.postValue((Reward) bundle.getParcelable("EXTRA_REWARD_DATA"));
                }
            }
        }

    }

    /**
     * Receives claim results and posts the reward to rewardData only for a non-null model that has
     * data.
     */
    public Observer<BaseModel<Reward>> claimSubscriber = new Observer<BaseModel<Reward>>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(BaseModel<Reward> model) {
            if (model != null && model.hasData() && model.getData() != null) {
                getRewardOf(RewardDetailViewModel.this).postValue(model.getData());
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
     * Receives fetch results with the same checks as claimSubscriber, but writes to initialReward,
     * replacing the reward that came from the bundle.
     */
    public Observer<BaseModel<Reward>> rewardSubscriber = new Observer<BaseModel<Reward>>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(BaseModel<Reward> model) {
            if (model != null && model.hasData() && model.getData() != null) {
                getInitialRewardOf(RewardDetailViewModel.this).postValue(model.getData());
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
     * Static accessors used by the anonymous observers and error functions; they return raw
     * MutableLiveData so callers can post without casts.
     */
    public static MutableLiveData getRewardOf(RewardDetailViewModel claimedRewardsViewModel) {
        return claimedRewardsViewModel.rewardData;
    }

    public static MutableLiveData getClaimErrorsOf(RewardDetailViewModel interactionDetailViewModel) {
        return interactionDetailViewModel.errorSnackbar;
    }

    public static MutableLiveData getErrorsOf(RewardDetailViewModel interactionDetailViewModel) {
        return interactionDetailViewModel.errorToast;
    }

    public static MutableLiveData getInitialRewardOf(RewardDetailViewModel rewardDetailViewModel) {
        return rewardDetailViewModel.initialReward;
    }

    /**
     * The claim and search loading hooks post the same values to one shared LiveData, so if both
     * flows run at once the first to finish reports LOADING_COMPLETED while the other is still
     * running.
     */
    private void showClaimLoading(final Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideClaimLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    private void showSearchLoading(final Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideSearchLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public LiveData<Reward> getRewardLiveData() {
        return rewardData;
    }

    public LiveData<Throwable> getClaimErrorLiveData() {
        return errorSnackbar;
    }

    public LiveData<Throwable> getErrorLiveData() {
        return errorToast;
    }

    public LiveData<Reward> getInitialRewardLiveData() {
        return initialReward;
    }

    public LiveData<LoadingState> getLoadingState() {
        return surveyLoadingState;
    }

    /**
     * Throws GeneralException with ERROR_VIEW for a null model, a false data flag or null data, so
     * fetchReward's error path is marked as a view error.
     */
    public final BaseModel<Reward> validateReward(BaseModel<Reward> model) throws Exception {
        if (model == null) {
            throw new GeneralException(this.application.getResources().getString(StringIds.no_data_found), ErrorDisplayMode.ERROR_VIEW);
        } else if (!model.hasData()) {
            throw new GeneralException(this.application.getResources().getString(StringIds.no_data_found), ErrorDisplayMode.ERROR_VIEW);

        } else if (model.getData() == null) {
            throw new GeneralException(this.application.getResources().getString(StringIds.no_data_found), ErrorDisplayMode.ERROR_VIEW);

        }
        return model;
    }

    /**
     * Same checks as validateReward, but throws SdkException with ERROR_ALERT, the display mode
     * the claim flow also uses for its wrapped errors.
     */
    public final BaseModel<Reward> validateRewardForAlert(BaseModel<Reward> model) throws Exception {
        if (model == null) {
            throw new SdkException(this.application.getResources().getString(StringIds.no_data_found), ErrorDisplayMode.ERROR_ALERT);
        } else if (!model.hasData()) {
            throw new SdkException(this.application.getResources().getString(StringIds.no_data_found), ErrorDisplayMode.ERROR_ALERT);

        } else if (model.getData() == null) {
            throw new SdkException(this.application.getResources().getString(StringIds.no_data_found), ErrorDisplayMode.ERROR_ALERT);

        }
        return model;
    }

    public void claimReward(ClaimRewardRequest request) {
        HubApiClient.getInstance()
                .claimReward(request)
                .doOnSubscribe(this::showClaimLoading)
                .doFinally(this::hideClaimLoading)
                .subscribeOn(Schedulers.io())
                .map(this::validateRewardForAlert)
                .onErrorReturn(new Function<Throwable, BaseModel<Reward>>() {
                    @Override
                    public BaseModel<Reward> apply(Throwable e) throws Exception {
                        // Claim failures go to errorSnackbar wrapped as ERROR_ALERT, whereas fetch
                        // failures go to errorToast as ERROR_VIEW, so the screen observes the two
                        // kinds on separate streams.
                        WrappedException wrappedException = new WrappedException(e, ErrorDisplayMode.ERROR_ALERT);
                        getClaimErrorsOf(RewardDetailViewModel.this).postValue(wrappedException);
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(claimSubscriber);
    }

    /**
     * fields and paramMap are passed unchanged to HubApiClient.getReward; a successful result
     * replaces initialReward through rewardSubscriber.
     */
    public void fetchReward(String fields, Map<String, String> paramMap) {
        HubApiClient.getInstance()
                .getReward(fields, paramMap)
                .doOnSubscribe(this::showSearchLoading)
                .doFinally(this::hideSearchLoading)
                .subscribeOn(Schedulers.io())
                .map(this::validateReward)
                .onErrorReturn(new Function<Throwable, BaseModel<Reward>>() {
                    @Override
                    public BaseModel<Reward> apply(Throwable e) throws Exception {
                        // Any failure, including the GeneralException from validateReward, is
                        // wrapped with ERROR_VIEW and posted to errorToast instead of reaching
                        // rewardSubscriber.onError.
                        WrappedException wrappedException = new WrappedException(e, ErrorDisplayMode.ERROR_VIEW);
                        getErrorsOf(RewardDetailViewModel.this).postValue(wrappedException);
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rewardSubscriber);
    }
}
