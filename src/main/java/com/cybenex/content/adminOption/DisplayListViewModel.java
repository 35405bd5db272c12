/*
 * Loads one page of display lists from the hub API and exposes the result, loading state and
 * errors as LiveData for the UI. loadDisplayList builds the request and an Rx chain: it posts
 * LOADING on subscribe and LOADING_COMPLETED when the stream ends, unwraps the response through
 * extractDisplayLists, and turns any failure into an error on errorToast plus an empty list. Work
 * is subscribed on the io scheduler, and displayListsObserver receives results on the main thread
 * and publishes only non-empty lists.
 */
package com.cybenex.content.adminOption;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;

import app.api.HubApiClient;
import app.prefs.HubPrefs;
import app.resources4.StringIds;

import com.cybenex.network.LoadingState;
import com.cybenex.util.UiHelper;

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

public class DisplayListViewModel extends InteractionDetailViewModel {
    public MutableLiveData<List<DisplayListModel>> displayListsLiveData = new MutableLiveData<>();

    public DisplayListViewModel(Application app) {
        super(app);

        // Applies the locale saved in HubPrefs to the application before any request is made.
        String lang = HubPrefs.getLocale(getApplication());
        UiHelper.setAppLanguage( getApplication(),lang);

    }

    /**
     * The Disposable parameter exists only so the method fits doOnSubscribe as a method reference.
     * postValue is used because this can run off the main thread.
     */
    private void showLoading(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public void loadDisplayList() {

        HashMap<String ,Object> interactionMap = new HashMap<>();
        // Request parameter that caps the page at 30 items.
        interactionMap.put("limit",30);


        DisplayList displayList = new DisplayList();
        displayList.setSearch("");

        HubApiClient.getInstance().getDisplayLists(displayList,interactionMap)
                .doOnSubscribe(this::showLoading)
                .doFinally(this::hideLoading)
                .map(this::extractDisplayLists)
                .onErrorReturn(new Function<Throwable, List<DisplayListModel>>() {
                    @Override
                    public List<DisplayListModel> apply(Throwable throwable) throws Exception {


                        // Any failure, whether from the API call or from extractDisplayLists, is
                        // wrapped for the error view and posted. Returning an empty list lets the
                        // stream finish normally instead of reaching onError.
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                        errorToast.postValue(wrappedException);

                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(displayListsObserver);
    }

    public Observer<List<DisplayListModel>> displayListsObserver = new Observer<List<DisplayListModel>>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(List<DisplayListModel> list) {
            // Empty lists, including the one emitted after an error, are skipped, so
            // displayListsLiveData keeps its last value. setValue is allowed here because
            // observeOn delivers on the main thread.
            if (!list.isEmpty()) {
                displayListsLiveData.setValue(list);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Upstream errors have already been replaced by onErrorReturn, so this logs only
            // errors that get past it.
            logError(e);
        }

        @Override
        public void onComplete() {

        }
    };

    public MutableLiveData<List<DisplayListModel>> getDisplayLists() {
        return displayListsLiveData;
    }

    public MutableLiveData<Throwable> getErrorLiveData(){
        return errorToast;
    }

    public MutableLiveData<LoadingState> getSurveyLoadingState(){
        return surveyLoadingState;
    }
    /**
     * Throws a GeneralException built from the empty_message string, formatted with title_users,
     * when the response has no data; onErrorReturn then sends it to errorToast. Otherwise it
     * refreshes the pagination if present and returns the data list.
     */
    public final List<DisplayListModel> extractDisplayLists(BaseModel<List<DisplayListModel>> listBaseModel) throws Exception {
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
