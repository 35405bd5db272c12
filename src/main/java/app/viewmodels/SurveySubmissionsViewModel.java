/*
 * Loads the submissions of one survey and publishes them for the UI. The survey comes from the
 * bundle in the constructor. loadSubmissions asks the hub API for that survey's id with extra
 * query params and maps the response on the io scheduler. Any failure, including an empty result,
 * becomes an error-view message on errorToast. Non-empty lists reach submissionsLiveData on the
 * main thread.
 */
package app.viewmodels;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.interactions.NewInteraction.models.SubmissionModel;
import com.cybenex.network.LoadingState;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import disposables.DisposableManager;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import error.WrappedException;
import error.ErrorDisplayMode;
import error.TimeoutException;

import app.api.HubApiClient;

import app.prefs.HubPrefs;

import res.R;

import com.cybenex.util.UiHelper;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SurveySubmissionsViewModel extends InteractionDetailViewModel {


    public InteractionDetailsModel surveyDetails;



    public MutableLiveData<List<SubmissionModel>> submissionsLiveData = new MutableLiveData<>();

    public MutableLiveData<Throwable> getErrorLiveData() {
        return errorToast;
    }
    /**
     * Changed only through setSurveyId; loadSubmissions uses getInteractionId instead.
     */
    public int surveyId = 0;

    /**
     * Set by mapSubmissions only when the response has data and pagination; otherwise it keeps its
     * previous value.
     */
    public boolean hasNextSubmissions;

    public Observer<List<SubmissionModel>> submissionsObserver = new Observer<List<SubmissionModel>>() {
        @Override
        public void onSubscribe(Disposable disposable) {
            // Disposables are registered globally, so onCleared can cancel in-flight requests through
            // DisposableManager.clear().
            DisposableManager.add(disposable);
        }

        @Override
        public void onNext(List<SubmissionModel> submissions) {
            // The empty fallback list from onErrorReturn is dropped, so earlier results stay
            // shown.
            if (!submissions.isEmpty()) {
                submissionsLiveData.postValue(submissions);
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


    public SurveySubmissionsViewModel(Application application, Bundle bundle) {
        super(application);
        new MutableLiveData<>();
        // The bundle must not be null; a missing key leaves surveyDetails null, so
        // getInteractionId returns -1.
        surveyDetails = bundle.getParcelable("survey_details");


    }

    public int getSurveyId() {
        return surveyId;
    }


    public MutableLiveData<LoadingState> getLoadingState() {
        return surveyLoadingState;
    }

    public MutableLiveData<List<SubmissionModel>> getSubmissionsLiveData() {
        return submissionsLiveData;
    }

    /**
     * Returns -1 when there are no details or the identifier is 0 or negative, and loadSubmissions
     * then sends that -1 to the API.
     */
    public int getInteractionId() {
        if (surveyDetails != null && surveyDetails.getIdentifier() > 0) {
            return surveyDetails.getIdentifier();
        }
        return -1;
    }

    /**
     * Falls back to an empty string when the details or their title are missing.
     */
    public String getInteractionTitle() {
        if (surveyDetails != null&& !TextUtils.isEmpty(surveyDetails.getTitle())) {
            return surveyDetails.getTitle();
        }
        return "";
    }

    /**
     * Every call posts LOADING, with no first-page check, and posts LOADING_COMPLETED when the
     * stream ends.
     */
    public void loadSubmissions(Map<String, String> params) {
        HubApiClient.getInstance().getSubmissions(getInteractionId(), params)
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
                .map(this::mapSubmissions)
                .onErrorReturn(new Function<Throwable, List<SubmissionModel>>() {
                    @Override
                    public List<SubmissionModel> apply(Throwable error) throws Exception {
                        WrappedException exception = new WrappedException(error, ErrorDisplayMode.ERROR_VIEW);
                        errorToast.postValue(exception);
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(submissionsObserver);
    }

    public boolean getHasNextSubmissions() {
        return hasNextSubmissions;
    }

    /**
     * Applies the stored locale through UiHelper before any message is built. For example, a
     * response with data, pagination and an empty list still updates hasNextSubmissions before
     * reaching the throw.
     */
    public final List<SubmissionModel> mapSubmissions(BaseModel<List<SubmissionModel>> response) throws Exception {
        UiHelper.setAppLanguage(getApplication(), HubPrefs.getLocale(getApplication()));
        if (response.hasData()) {
            if (response.getPagination() != null) {
                hasNextSubmissions = response
                        .getPagination()
                        .hasMore();
            }

            if (response.getData() != null && !response.getData().isEmpty()) {
                return response.getData();
            }

        }
        // Reached when there is no data or the list is null or empty; the message uses the
        // lower-cased submissions title.
        throw new TimeoutException(getApplication().getResources().getString(R.string.empty_message,getApplication().getResources().getString(R.string.title_submissions).toLowerCase()), ErrorDisplayMode.ERROR_VIEW);
    }


    public void setSurveyId(int surveyId) {
        this.surveyId = surveyId;
    }

    /**
     * Runs when the owner destroys this ViewModel; super.onCleared() runs before the clear and the
     * debug log.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        DisposableManager.clear();
        Utilities.logDebug("Clear", "API call cleared");
    }





}
