/*
 * Loads one page of event attendees from the hub API and publishes it through LiveData for a
 * screen to observe. loadAttendees runs the request on an IO thread, posts LOADING and then
 * LOADING_COMPLETED to the inherited loading LiveData, unwraps the response with extractAttendees,
 * and hands the list to attendeesObserver on the main thread. Any failure in the request or the
 * unwrap is wrapped for an error view, posted to errorToast and replaced by an empty list. The
 * observer ignores that empty list, so the last list shown stays.
 */
package com.cybenex.content.viewmodels;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.resources4.StringIds;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.content.new_models.Attendee;
import com.cybenex.network.LoadingState;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;

public class AttendeesViewModel extends InteractionDetailViewModel {
    /**
     * Only receives non-empty pages, so an empty result or a failure leaves the previous value in
     * place.
     */
    public MutableLiveData<List<Attendee>> attendeesList = new MutableLiveData<>();
    /**
     * Refreshed by extractAttendees from each page that has data, before that page is posted.
     */
    public boolean hasMore;

    public AttendeesViewModel(Application application) {
        super(application);
    }

    public Observer<List<Attendee>> attendeesObserver = new Observer<List<Attendee>>() {
        @Override
        public void onSubscribe(Disposable disposable) {

        }

        @Override
        public void onNext(List<Attendee> attendees) {
            // Empty lists come from onErrorReturn after a failure, so skipping them keeps the list
            // already on screen instead of clearing it.
            if (!attendees.isEmpty())
                getAttendeesListOf(AttendeesViewModel.this).postValue(attendees);
        }

        @Override
        public void onError(Throwable throwable) {
            // onErrorReturn upstream turns request and unwrap failures into an empty list, so what
            // arrives here is only logged, never shown.
            handleError(AttendeesViewModel.this, throwable);
        }

        @Override
        public void onComplete() {

        }
    };


    /**
     * The Disposable parameter only lets this fit doOnSubscribe's consumer. postValue is needed
     * because doOnSubscribe runs on the IO subscription thread, not the main thread.
     */
    private void showLoading(Disposable d) throws Exception {
        getLoadingStateLiveData().postValue(LoadingState.LOADING);
    }

    private void hideLoading() throws Exception {
        getLoadingStateLiveData().postValue(LoadingState.LOADING_COMPLETED);
    }


    public MutableLiveData<List<Attendee>> getAttendeesLiveData() {
        return attendeesList;
    }

    public MutableLiveData<Throwable> getErrorLiveData() {
        return errorToast;
    }

    /**
     * Loading is shown on every call whatever the page token. onErrorReturn sits after map, so a
     * missing-data exception from extractAttendees is reported exactly like a network failure.
     */
    public void loadAttendees(int guestPageToken, int entryCode, int size) {
        HubApiClient.getInstance()
                .getEventAttendees(guestPageToken, entryCode, size)
                .doOnSubscribe(disposable -> showLoading(disposable))
                .doFinally(() -> hideLoading())
                .map(this::extractAttendees)
                .onErrorReturn(new Function<Throwable, List<Attendee>>() {
                    @Override
                    public List<Attendee> apply(Throwable throwable) throws Exception {
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                        getAttendeesErrorToast(AttendeesViewModel.this).postValue(wrappedException);
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(attendeesObserver);
    }

    public MutableLiveData<LoadingState> getLoadingStateLiveData() {
        return surveyLoadingState;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Example: a response with data whose pagination reports more pages sets hasMore to true and
     * returns the list. A response without data throws with the empty message, built by putting
     * the attendees title into the empty-message template.
     */
    public final List<Attendee> extractAttendees(BaseModel<List<Attendee>> model) throws Exception {
        if (model.hasData()) {
            hasMore = model.getPagination().hasMore();
            return model.getData();
        }
        throw new GeneralException(
                getApplication().getResources().getString(StringIds.empty_message, getApplication().getResources().getString(StringIds.title_attendees)),
                ErrorDisplayMode.ERROR_VIEW
        );
    }

    public static MutableLiveData<List<Attendee>> getAttendeesListOf(AttendeesViewModel attendeesViewModel){
        return attendeesViewModel.attendeesList;
    }
    public static MutableLiveData<Throwable> getAttendeesErrorToast(AttendeesViewModel attendeesViewModel){
        return attendeesViewModel.errorToast;
    }

    public static void handleError(AttendeesViewModel attendeesViewModel, Throwable throwable) {
        attendeesViewModel.logError(throwable);
    }

}
