/*
 * Fetches display groups and exposes them, the loading state and errors as LiveData. loadSegments
 * requests up to 30 groups with an empty search on the io scheduler and turns the response into a
 * list through parseSegments. It delivers that list on the main thread to segmentsObserver, which
 * posts only non-empty lists. Loading state goes to LOADING on subscribe and to LOADING_COMPLETED
 * when the stream ends. Failures in the request or in parseSegments, including an empty response,
 * are posted to errorToast and replaced by an empty list, so segmentsLiveData keeps its previous
 * value.
 */
package com.cybenex.content.adminOption;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.prefs.HubPrefs;
import app.resources4.StringIds;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.network.LoadingState;
import com.cybenex.util.UiHelper;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class UserSegmentViewModel extends InteractionDetailViewModel {

    /**
     * Receives only non-empty lists; errors and empty results leave it unchanged.
     */
    public MutableLiveData<List<DisplayGroupModel>> segmentsLiveData;

    public UserSegmentViewModel(Application application) {
        super(application);
        segmentsLiveData = new MutableLiveData<>();
        UiHelper.setAppLanguage(getApplication(), HubPrefs.getLocale(getApplication()));
    }

    public void loadSegments() {
        final HashMap<String, Object> queries = new HashMap<>();
        // The limit of 30 and the empty search string make up the whole query.
        queries.put("limit", 30);
        SearchString searchString = new SearchString();
        searchString.setSearch("");
        HubApiClient.getInstance().getDisplayGroups(searchString, queries)
                .doOnSubscribe((disposable) -> showLoading(disposable))
                .doFinally(()-> hideLoading())
                .map(model -> parseSegments(model))
                .onErrorReturn(new Function<Throwable, List<DisplayGroupModel>>() {
                    @Override
                    public List<DisplayGroupModel> apply(Throwable throwable) throws Exception {
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                        errorToast.postValue(wrappedException);
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(segmentsObserver);
    }

    public Observer<List<DisplayGroupModel>> segmentsObserver = new Observer<List<DisplayGroupModel>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(List<DisplayGroupModel> data) {
            // The empty list returned by onErrorReturn stops here, so a failed load does not clear
            // data that was posted earlier.
            if (!data.isEmpty()) {
                segmentsLiveData.postValue(data);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Errors raised before onErrorReturn never arrive here, because that step replaces
            // them with a value.
            logError(e);
        }

        @Override
        public void onComplete() {

        }
    };

    public MutableLiveData<List<DisplayGroupModel>> getSegments() {
        return this.segmentsLiveData;
    }

    public MutableLiveData<Throwable> getErrorData() {
        return this.errorToast;
    }

    public MutableLiveData<LoadingState> getLoadingState() {
        return this.surveyLoadingState;
    }

    private void showLoading(Disposable disposable) throws Exception {
        // Hooked into doOnSubscribe; the disposable is ignored and only the state is posted.
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideLoading() throws Exception {
        // Called from doFinally, so it runs after success, error or disposal alike.
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public final List<DisplayGroupModel> parseSegments(BaseModel<List<DisplayGroupModel>> listSegments) throws Exception {
        // A response without data becomes a GeneralException whose message is built from
        // empty_message and the users title; onErrorReturn then posts it to errorToast.
        if (!listSegments.hasData()) {
            final String title = getApplication().getResources().getString(StringIds.title_users);
            throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message, title), ErrorDisplayMode.ERROR_VIEW);
        }
        if (listSegments.getPagination() != null) {
            listSegments.getPagination().hasMore();
        }
        return listSegments.getData();
    }
}
