/*
 * Fetches active user segments from the hub API and exposes them, along with loading state and
 * errors, as LiveData. loadUserSegments sends fixed query parameters, posts LOADING and
 * LOADING_COMPLETED around the call, unwraps the response through extractUserSegments, and turns
 * any failure into an error on errorToast plus an empty list. The request runs on the io
 * scheduler, and userSegmentsObserver publishes non-empty results on the main thread.
 */
package com.cybenex.content.adminOption;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.util.UiHelper;

import app.api.HubApiClient;
import app.prefs.HubPrefs;
import app.resources4.StringIds;

import com.cybenex.network.LoadingState;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;





import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserSegmentViewModel2 extends InteractionDetailViewModel {
    public MutableLiveData<List<UserSegment>> userSegmentsLiveData = new MutableLiveData<>();
    public Observer<List<UserSegment>> userSegmentsObserver;


    public UserSegmentViewModel2(Application app) {
        super(app);
        new MutableLiveData<>();
        // A single observer is built once and reused for each loadUserSegments call. The
        // Disposable it receives is not kept.
        userSegmentsObserver = new Observer<List<UserSegment>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<UserSegment> list) {
                // Empty lists, including the fallback emitted after an error, are ignored, so the
                // last published segments stay visible.
                if (!list.isEmpty()) {
                    userSegmentsLiveData.setValue(list);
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

        // Applies the locale stored in HubPrefs before any request.
        String lang = HubPrefs.getLocale(getApplication());
        UiHelper.setAppLanguage( getApplication(),lang);



    }

    /**
     * These methods take the Disposable and no-argument forms that doOnSubscribe and doFinally
     * expect. Because doFinally runs on completion, error or disposal, LOADING_COMPLETED is posted
     * in every case.
     */
    private void showLoading(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public MutableLiveData<Throwable> getErrorLiveData() {
        return errorToast;
    }

    public MutableLiveData<LoadingState> getSurveyLoadingState() {
        return surveyLoadingState;
    }

    public void loadUserSegments() {


        HashMap<String, Object> userSegmentMap = new HashMap<>();
        // Requests segments starting at offset 0 whose status is "1", with status sent as a
        // string.
        userSegmentMap.put("offset", 0);
        userSegmentMap.put("status", "1");

        HubApiClient.getInstance().getUserSegments(userSegmentMap)
                .doOnSubscribe(this::showLoading)
                .doFinally(this::hideLoading)
                .map(this::extractUserSegments)
                .onErrorReturn(new Function<Throwable, List<UserSegment>>() {
                    @Override
                    public List<UserSegment> apply(Throwable throwable) throws Exception {

                        // Both network errors and the GeneralException from extractUserSegments
                        // end up here. Each is posted for the error view and replaced by an empty
                        // list, so the observer's onError is not reached for them.
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                        errorToast.postValue(wrappedException);
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userSegmentsObserver);
    }

    public MutableLiveData<List<UserSegment>> getUserSegmentsLiveData() {
        return userSegmentsLiveData;
    }


    /**
     * Throws a GeneralException with the empty_message string, formatted with title_users, when
     * the response has no data. Otherwise it refreshes the pagination if present and returns the
     * segment list.
     */
    public final List<UserSegment> extractUserSegments(BaseModel<List<UserSegment>> listBaseModel) throws Exception {
        if (!listBaseModel.hasData()) {
            String usersString = getApplication().getResources().getString(StringIds.title_users);
            throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message, usersString), ErrorDisplayMode.ERROR_VIEW);
        }

        if (listBaseModel.getPagination() != null) {
            listBaseModel.getPagination().refresh();

        }
        return listBaseModel.getData();


    }

}
