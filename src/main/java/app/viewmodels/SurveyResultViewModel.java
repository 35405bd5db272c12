/*
 * Submits a survey and publishes the server's result. The constructor reads the survey details and
 * the interaction id from the bundle. submitSurvey posts the inherited loading state, maps the
 * response on the io scheduler, shows failures as toasts through errorToast, and hands results to
 * submitObserver on the main thread. submitObserver tags the result with the survey identifier,
 * copies its message into surveyDetails, then updates submitErrorLiveData and resultLiveData.
 */
package app.viewmodels;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.interactions.NewInteraction.models.SurveyResultModel;
import com.cybenex.interactions.NewInteraction.models.SurveySubmissionModel;
import com.cybenex.network.NetworkState;
import com.cybenex.network.LoadingState;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import app.api.HubApiClient;

import res.R;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SurveyResultViewModel extends InteractionDetailViewModel {

    public Activity activity;
    private final Application application;

    public MutableLiveData<SurveyResultModel> resultLiveData = new MutableLiveData<>();
    /**
     * Read from SURVEY_DATA_RESULT; stays null when the bundle is null or lacks the key.
     */
    public InteractionDetailsModel surveyDetails;
    /**
     * Receives LOADING_COMPLETED when submitObserver handles a non-null result.
     */
    public MutableLiveData<NetworkState> submitErrorLiveData = new MutableLiveData<>();
    /**
     * Read from SELECTED_INTERACTION_ID; it is 0 when the bundle is null or the key is missing.
     */
    public int interactionId;


    public SurveyResultViewModel(Application application, Activity activity, Bundle bundle) {
        super(application);
        this.application = application;
        if (bundle != null) {
            surveyDetails = bundle
                    .getParcelable("SURVEY_DATA_RESULT");
            interactionId = bundle
                    .getInt("SELECTED_INTERACTION_ID");
            String label = bundle
                    .getString("LABEL");
        }
    }
    public MutableLiveData<NetworkState> getSubmitErrorLiveData() {
        return submitErrorLiveData;
    }

    public MutableLiveData<Throwable> getErrorLiveData() {
        return errorToast;
    }

    public InteractionDetailsModel getInteractionDetails() {
        return surveyDetails;
    }

    public int getInteractionId() {
        return interactionId;
    }



    public MutableLiveData<LoadingState> getLoadingState() {
        return surveyLoadingState;
    }

    public MutableLiveData<SurveyResultModel> getResultLiveData() {
        return resultLiveData;
    }

    /**
     * Both checks throw the same toast-mode GeneralException, so a response without data and one
     * whose data is null look alike to the user; onErrorReturn in submitSurvey catches the throw.
     */
    public final SurveyResultModel mapSurveyResult(BaseModel<SurveyResultModel> response) throws Exception {
        if (!response.hasData()) {
            throw new error.GeneralException(application.getResources().getString(R.string.empty_survey), error.ErrorDisplayMode.ERROR_TOAST);
        }
        if (response.getData() == null) {
            throw new error.GeneralException(application.getResources().getString(R.string.empty_survey), error.ErrorDisplayMode.ERROR_TOAST);
        }
        return response.getData();
    }

    /**
     * Uses the interactionId argument, not the field read from the bundle; unlike the paged
     * loaders, it posts LOADING on every call.
     */
    public void submitSurvey(int interactionId, SurveySubmissionModel submission) {

        HubApiClient.getInstance().submitSurvey(interactionId, submission)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        surveyLoadingState.postValue(LoadingState.LOADING);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
                    }
                })
                .map(this::mapSurveyResult)
                .onErrorReturn(new Function<Throwable, SurveyResultModel>() {
                    @Override
                    public SurveyResultModel apply(Throwable th) throws Exception {
                        error.WrappedException exception = new error.WrappedException(th, error.ErrorDisplayMode.ERROR_TOAST);
                        errorToast.postValue(exception);
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(submitObserver);
    }
    public Observer<SurveyResultModel> submitObserver = new Observer<SurveyResultModel>() {
        @Override
        public void onSubscribe(Disposable disposable) {

        }

        @Override
        public void onNext(SurveyResultModel resultModel) {
            if (resultModel != null) {
                // Requires surveyDetails to be set from the bundle; otherwise this throws a
                // NullPointerException.
                resultModel.setSurveyId(getInteractionDetails().getIdentifier());
                surveyDetails.setMessage(resultModel.getMessage());
                // Set synchronously with setValue, which is why this runs on the main thread through
                // observeOn.
                submitErrorLiveData.setValue(NetworkState.LOADING_COMPLETED);
                SurveyResultViewModel.this.resultLiveData.postValue(resultModel);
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
