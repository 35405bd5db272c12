/*
 * Takes the survey model from the Bundle's "survey_details" entry and fetches its form summary by
 * identifier. The RxJava chain posts loading states around the call and unwraps the response in
 * parseSurveyDetails. Failures go to errorToast as error-view exceptions, and the result is handed
 * to detailsObserver on the main thread. Only a result with a non-empty URL marks the model loaded
 * and is published; any other result leaves hasLoaded and urlLiveData unchanged.
 */
package app.interaction2;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.resources4.StringIds;

import com.cybenex.base.BaseModel;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.network.LoadingState;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

import io.reactivex.Observer;

/**
 * Loads one survey and publishes its URL on urlLiveData.
 */
public class SurveyDetailsViewModel extends com.cybenex.base.InteractionDetailViewModel {

    public MutableLiveData<String> urlLiveData = new MutableLiveData<>();
    /**
     * Set to true on the first URL delivered and never reset in this class; isLoaded exposes it.
     */
    public boolean hasLoaded = false;

    /**
     * Register to get notified detail data changes
     */
    public Observer<InteractionDetailsModel> detailsObserver = new Observer<InteractionDetailsModel>() {
        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) { }

        @Override
        public void onNext(InteractionDetailsModel interactionDetailsModel) {
            // A null model, which is what the error path produces, or an empty URL posts nothing.
            if (interactionDetailsModel != null && !TextUtils.isEmpty(interactionDetailsModel.getUrl())) {
                setLoaded(true);
                urlLiveData.postValue(interactionDetailsModel.getUrl());
            }
        }

        @Override
        public void onError(Throwable e) {
            logError(e);
        }

        @Override
        public void onComplete() { }
    };
    public InteractionDetailsModel surveyDetails;

    public SurveyDetailsViewModel(Application application, Bundle bundle) {
        super(application);
        if (bundle != null) {
            surveyDetails = bundle.getParcelable("survey_details");
        }
    }

    private InteractionDetailsModel parseSurveyDetails(BaseModel<InteractionDetailsModel> response) throws Exception {
        if (!response.hasData() || response.getData() == null) {
            // The title of the Bundle's model, or an empty string when there is none, is inserted
            // into the message.
            throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message, getSurveyTitle()), ErrorDisplayMode.ERROR_VIEW);
        }
        return response.getData();
    }

    public String getSurveyTitle() {
        String label = "";
        if (getSurveyDetails() != null && !TextUtils.isEmpty(getSurveyDetails().getTitle()) && !TextUtils.isEmpty(getSurveyDetails().getTitle())) {
            label = getSurveyDetails().getTitle();
        }
        return label;
    }

    public MutableLiveData<Throwable> getErrorLiveData() {
        return errorToast;
    }

    public MutableLiveData<LoadingState> getSurveyLoadingState() {
        return surveyLoadingState;
    }

    public MutableLiveData<String> getUrlLiveData() {
        return urlLiveData;
    }

    public InteractionDetailsModel getSurveyDetails() {
        return surveyDetails;
    }

    public boolean isLoaded() {
        return hasLoaded;
    }

    public void setLoaded(boolean loaded) {
        this.hasLoaded = loaded;
    }

    public void loadSurveyDetails() {
        // getSurveyDetails() must be non-null here, so the Bundle must have carried
        // "survey_details".
        HubApiClient.getInstance().getFormSummary(getSurveyDetails().getIdentifier())
                .doOnSubscribe(disposable -> {
                surveyLoadingState.postValue(LoadingState.LOADING);
            })
                .doFinally(() -> {
                    // Runs after success, error or disposal, so LOADING is always followed by
                    // LOADING_COMPLETED.
                    surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
                })
                .map(this::parseSurveyDetails)
                .onErrorReturn(throwable -> {
                // Failures are wrapped for display as an error view rather than a toast.
                WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                errorToast.postValue(wrappedException);
                return null;
            })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(detailsObserver);
    }
}
