/*
 * ViewModel that loads one interaction's details by post id and exposes them through LiveData.
 * loadInteractionDetails runs the HubApiClient request, reports its start and end on
 * surveyLoadingState and unwraps the response with extractDetails. It then hands the model to
 * detailsObserver, which posts it to interactionDetails. Failures are posted to errorToast as a
 * WrappedException marked for toast display, and any error that reaches detailsObserver is logged
 * by logError.
 */
package com.cybenex.base;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.resources2.StringResources;

import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.network.LoadingState;
import com.cybenex.util.Utilities;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

import java.util.Locale;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class InteractionDetailViewModel extends AndroidViewModel {


    public MutableLiveData<LoadingState> surveyLoadingState = new MutableLiveData();
    public final MutableLiveData<Boolean> isLoading = new MutableLiveData();
    public MutableLiveData<Throwable> errorToast = new MutableLiveData();
    public MutableLiveData<Throwable> errorSnackbar = new MutableLiveData();
    public MutableLiveData<Throwable> errorDialog = new MutableLiveData();

    public MutableLiveData<InteractionDetailsModel> interactionDetails = new MutableLiveData<>();


    public InteractionDetailViewModel(Application application) {
        super(application);
        new MutableLiveData<>();
        new MutableLiveData<>();
    }


    /**
     * Static logger that never throws: a null or empty message is replaced by a fixed fallback
     * text, and any failure inside logging is only printed.
     */
    public static void logException(String message) {
        try {
            if (!TextUtils.isEmpty(message)) {
                Utilities.e("Solve this Exception", message);
            } else {
                Utilities.e("Solve this Exception", "Exception occur");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public MutableLiveData<InteractionDetailsModel> getInteractionDetailsLiveData() {
        return interactionDetails;
    }

    /**
     * Rejects a response that fails hasData or carries null data by throwing a GeneralException;
     * both cases use the same empty_message text, formatted with getIndent. Because the throw
     * happens inside map, it becomes an error of the stream in loadInteractionDetails.
     */
    public final InteractionDetailsModel extractDetails(BaseModel<InteractionDetailsModel> response) throws Exception {

        if (!response.hasData()) {

            throw new GeneralException(getApplication().getResources().getString(StringResources.empty_message, getIndent()));

        } else if (response.getData() == null) {
            throw new GeneralException(getApplication().getResources().getString(StringResources.empty_message, getIndent()));
        } else {
            return response.getData();
        }
    }


    public void logError(Throwable e) {
        try {
            // Reports the class and line of the top stack frame. A throwable with an empty stack
            // trace makes the index throw, and the catch below absorbs that.
            if (!TextUtils.isEmpty(e.getMessage())) {
                Utilities.e("Solve this Exception", String.format(Locale.getDefault(), "Class name : %1$s, Line No: %2$d, Exception : %3$s", e.getStackTrace()[0].getClassName(), e.getStackTrace()[0].getLineNumber(), e.getMessage()));
            } else {
                Utilities.e("Solve this Exception", "Exception occur");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    public Observer<InteractionDetailsModel> detailsObserver = new Observer<InteractionDetailsModel>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(InteractionDetailsModel messageListResponse) {

            // Null items are dropped, so interactionDetails keeps its previous value.
            if (messageListResponse != null) interactionDetails.postValue(messageListResponse);

        }

        @Override
        public void onError(Throwable e) {
            logError(e);
        }

        @Override
        public void onComplete() {
        }


    };


    public void loadInteractionDetails(int postId) {

        // The request and extractDetails run on the io scheduler and the observer runs on the main
        // thread. doFinally posts SURVEY_LOADING_COMPLETED after success, error or disposal, so
        // the state opened in doOnSubscribe is closed however the stream ends.
        HubApiClient.getInstance()
                .getInteractionDetails(postId)
                .doOnSubscribe(disposable -> surveyLoadingState.postValue(LoadingState.SURVEY_LOADING))
                .doFinally(() -> surveyLoadingState.postValue(LoadingState.SURVEY_LOADING_COMPLETED))
                .map(this::extractDetails)
                .onErrorReturn(e -> {
                    // Any failure, from the request or from extractDetails, is wrapped for toast
                    // display and posted; null is then returned as the fallback item.
                    WrappedException ex = new WrappedException(e, ErrorDisplayMode.ERROR_TOAST);
                    errorToast.postValue(ex);
                    return null;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(detailsObserver);
    }


    public MutableLiveData<Boolean> getLoadingLiveData() {
        return isLoading;
    }

    public String getIndent() {
        // Three spaces, passed as the format argument of the empty_message string in
        // extractDetails.
        return "   ";
    }


}
