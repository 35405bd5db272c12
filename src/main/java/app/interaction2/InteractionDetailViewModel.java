/*
 * Holds one interaction's details for a detail screen and loads or refreshes them from the API.
 * There are three loaders: by id, by submission ids, and by name with parameters. All three run
 * the same RxJava chain: post LOADING, call the API, unwrap the response in
 * parseInteractionDetails, turn failures into errorToast posts, and deliver the result to
 * detailObserver on the main thread. detailObserver merges each response with the
 * interactionDetails already held, stores it and posts it to detailLiveData. toggleBookmark sends
 * a bookmark change on its own chain and publishes the result, or a locally reverted model, on
 * bookmarkLiveData.
 */
package app.interaction2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.resources4.StringIds;

import com.cybenex.base.BaseModel;
import com.cybenex.content.new_models.Request.BookmarkRequest;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.network.LoadingState;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.SdkException;
import error.WrappedException;

import java.util.Map;

import io.reactivex.Observer;

public class InteractionDetailViewModel extends com.cybenex.base.InteractionDetailViewModel {

    /**
     * Receives each merged model from detailObserver. It is filled with postValue, so observers
     * get the value on the main thread.
     */
    public MutableLiveData<InteractionDetailsModel> detailLiveData = new MutableLiveData<>();
    public MutableLiveData<InteractionDetailsModel> bookmarkLiveData = new MutableLiveData<>();

    /**
     * Comes from the Bundle's "LABEL" key. getIndent returns it, and it is inserted into the
     * empty-response message.
     */
    public String label;
    /**
     * Used only for reading string resources in validateResponse.
     */
    public Activity activity;
    /**
     * Starts as the Bundle's "SURVEY_DATA_RESULT" parcelable and is replaced by every non-null
     * result in detailObserver.
     */
    public InteractionDetailsModel interactionDetails;

    /**
     * Register to get notified detail data changes
     */
    public Observer<InteractionDetailsModel> detailObserver = new Observer<InteractionDetailsModel>() {
        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) { }

        @Override
        public void onNext(InteractionDetailsModel interactionDetailsModel) {
            if (interactionDetailsModel != null) {
                // The user from the held model is copied onto the fresh one whenever the held
                // model has a user. This replaces any user the response carried.
                if (InteractionDetailViewModel.this.interactionDetails != null && InteractionDetailViewModel.this.interactionDetails.getUser() != null) {
                    interactionDetailsModel.setUser(InteractionDetailViewModel.this.interactionDetails.getUser());
                }
                if (InteractionDetailViewModel.this.interactionDetails != null && interactionDetailsModel.getSections() != null && interactionDetailsModel.getSections().size() > 0) {
                    // Copies non-empty sections onto the old object, if one is held, which is
                    // replaced on the next line.
                    InteractionDetailViewModel.this.interactionDetails.setSections(interactionDetailsModel.getSections());
                }
                // After this call interactionDetails is the same object as
                // interactionDetailsModel, so the message step below writes the model's message
                // back onto itself.
                InteractionDetailViewModel.this.setInteractionDetails(interactionDetailsModel);
                if (!TextUtils.isEmpty(interactionDetailsModel.getMessage())) {
                    InteractionDetailViewModel.this.interactionDetails.setMessage(interactionDetailsModel.getMessage());
                }
                detailLiveData.postValue(interactionDetailsModel);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Upstream failures are already turned into values by onErrorReturn in each loader.
            // Only errors that escape that step arrive here, and they are only logged.
            logError(e);
        }

        @Override
        public void onComplete() { }
    };

    public InteractionDetailViewModel(Application application, Activity activity, Bundle bundle) {
        super(application);

        if (bundle != null) {
            int interactionId = bundle.getInt("SELECTED_INTERACTION_ID");
            label = bundle.getString("LABEL");
            interactionDetails = bundle.getParcelable("SURVEY_DATA_RESULT");
        }
        this.activity = activity;

    }
    private InteractionDetailsModel parseInteractionDetails(BaseModel<InteractionDetailsModel> response) throws Exception {
        // A false hasData flag and a null payload are both treated as empty. Either one raises
        // GeneralException with the label in the message, and onErrorReturn routes that to
        // errorToast.
        if (!response.hasData() || response.getData() == null) {
            throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message, getIndent()), ErrorDisplayMode.ERROR_TOAST);
        }
        return response.getData();
    }

    public String getIndent() {
        return label;
    }

    public MutableLiveData<Throwable> getErrorLiveData() {
        return errorToast;
    }

    /**
     * Initiates a request to load the Interactions with the ids
     */
    public void loadInteractionByIds(int surveyID, int surveyReqID) {
        // subscribeOn moves the network call, the map step and the error step onto the io
        // scheduler. observeOn delivers the result to detailObserver on the main thread.
        HubApiClient.getInstance().getInteractionForSubmission(surveyID, surveyReqID)
                .doOnSubscribe(disposable -> {
                    // doFinally runs after success, error or disposal. Because of that, any view
                    // bound to surveyLoadingState always gets LOADING_COMPLETED after LOADING.
                    surveyLoadingState.postValue(LoadingState.LOADING);
                })
                .doFinally(() -> {
                    surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
                })
                .map(this::parseInteractionDetails)
                .onErrorReturn(throwable -> {
                    // This loader wraps the failure in a WrappedException with ERROR_TOAST.
                    // loadInteraction and loadInteractionWithParams post the raw throwable
                    // instead.
                    WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                    errorToast.postValue(wrappedException);
                    return null;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(detailObserver);
    }

    /**
     * Sends the bookmark state of the given interaction; reverts it locally on failure
     */
    public void toggleBookmark(InteractionDetailsModel interactionDetailsModel, boolean bookmarked) {
        // The request carries the requested state; the model passed in is not changed unless the
        // call fails.
        final BookmarkRequest request = new BookmarkRequest();
        request.setBookmark(bookmarked);

        // subscribeOn applies to the whole chain wherever it is placed, so validateResponse still
        // runs on an io thread here.
        HubApiClient.getInstance().bookmarkInteraction(interactionDetailsModel.getIdentifier(), request)
                .doOnSubscribe(disposable -> {

                })
                .doFinally(() -> {

                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(this::validateResponse)
                .onErrorReturn(throwable -> {
                    // Returning an empty BaseModel instead of an error keeps the stream going into
                    // onNext, where a response without data takes the revert branch.
                    WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                    errorToast.postValue(wrappedException);
                    return new BaseModel<>();
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel<InteractionDetailsModel>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel<InteractionDetailsModel> response) {
                        // A server model replaces the local one; otherwise the local model is
                        // reverted to the opposite bookmark state and marked not completed.
                        if (response.getData() != null) {
                            bookmarkLiveData.postValue(response.getData());
                        } else {
                            // On failure the model is both set back to the opposite bookmark state
                            // and marked not completed before it is posted.
                            interactionDetailsModel.setCompleted(false);
                            interactionDetailsModel.setBookmark(!bookmarked);
                            bookmarkLiveData.postValue(interactionDetailsModel);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Three checks—a null response, a false hasData flag and null data—each throw the same
     * SdkException with the generic error string. A response that passes is returned unchanged.
     * The Activity's resources are read, so activity must be non-null when a check fails.
     */
    public final BaseModel<InteractionDetailsModel> validateResponse(BaseModel<InteractionDetailsModel> response) throws Exception {
        if (response == null) {
            throw new SdkException(activity.getResources().getString(StringIds.something_went_wrong), ErrorDisplayMode.ERROR_TOAST);
        }
        else if (!response.hasData()) {
            throw new SdkException(activity.getResources().getString(StringIds.something_went_wrong), ErrorDisplayMode.ERROR_TOAST);
        } else if (response.getData() == null) {
            throw new SdkException(activity.getResources().getString(StringIds.something_went_wrong), ErrorDisplayMode.ERROR_TOAST);
        }
        return response;
    }

    public LiveData<InteractionDetailsModel> getBookmarkLiveData() {
        return bookmarkLiveData;
    }

    public InteractionDetailsModel getInteractionDetails() {
        return interactionDetails;
    }

    public void setInteractionDetails(InteractionDetailsModel interactionDetails) {
        this.interactionDetails = interactionDetails;
    }

    public MutableLiveData<LoadingState> getSurveyLoadingState() {
        return surveyLoadingState;
    }

    public void loadInteraction(int interactionId) {
        // Same chain as loadInteractionByIds, except that the throwable reaches errorToast without
        // being wrapped.
        HubApiClient.getInstance().getInteractionDetails(interactionId)
                .doOnSubscribe(disposable -> {
                    surveyLoadingState.postValue(LoadingState.LOADING);
                })
                .doFinally(() -> {
                    surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
                })
                .map(this::parseInteractionDetails)
                .onErrorReturn(throwable -> {
                    errorToast.postValue(throwable);
                    return null;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(detailObserver);
    }

    public void loadInteractionWithParams(String name, Map<String, String> params) {
        // The name and params are passed straight to the API; nothing here validates them.
        HubApiClient.getInstance().getInteractionDetailsByName(name, params)
                .doOnSubscribe(disposable -> {
                    surveyLoadingState.postValue(LoadingState.LOADING);
                })
                .doFinally(() -> {
                    surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
                })
                .map(this::parseInteractionDetails)
                .onErrorReturn(throwable -> {
                    errorToast.postValue(throwable);
                    return null;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(detailObserver);
    }

    public MutableLiveData<InteractionDetailsModel> getDetailLiveData() {
        return detailLiveData;
    }
}
