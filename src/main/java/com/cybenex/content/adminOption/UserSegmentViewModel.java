package com.cybenex.content.adminOption;

import android.app.Application;

import androidx.lifecycle.r_2;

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

/**
 * Loads display groups and publishes them through segmentsLiveData. Loading state and errors go to
 * the inherited LiveData.
 */
public class UserSegmentViewModel extends InteractionDetailViewModel {

    public r_2<List<DisplayGroupModel>> segmentsLiveData;

    public UserSegmentViewModel(Application application) {
        super(application);
        segmentsLiveData = new r_2<>();
        UiHelper.setAppLanguage(getContext(), HubPrefs.getLocale(getContext()));
    }

    public void loadSegments() {
        final HashMap<String, Object> queries = new HashMap<>();
        // Only a single page of up to 30 groups is fetched, with an empty search string.
        queries.put("limit", 30);
        SearchString searchString = new SearchString();
        searchString.setSearch("");
        HubApiClient.getInstance().getDisplayGroups(searchString, queries)
                .doOnSubscribe((disposable) -> showLoading(disposable))
                .doFinally(()-> hideLoading())
                .map(model -> parseSegments(model))
                .onErrorReturn(new on.n_2<Throwable, List<DisplayGroupModel>>() {
                    @Override
                    public List<DisplayGroupModel> apply(Throwable throwable) throws Exception {
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                        errorToast.l(wrappedException);
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(ho.a_2.b())
                .observeOn(ln.a_2.a())
                .subscribe(segmentsObserver);
    }

    public jn.s_2<List<DisplayGroupModel>> segmentsObserver = new jn.s_2<List<DisplayGroupModel>>() {
        @Override
        public void onSubscribe(mn.b_2 d) {

        }

        @Override
        public void onNext(List<DisplayGroupModel> data) {
            // An empty list is dropped, so observers keep the last non-empty value rather than
            // getting a cleared list.
            if (!data.isEmpty()) {
                segmentsLiveData.l(data);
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

    public r_2<List<DisplayGroupModel>> getSegments() {
        return this.segmentsLiveData;
    }

    public r_2<Throwable> getErrorData() {
        return this.errorToast;
    }

    public r_2<LoadingState> getLoadingState() {
        return this.surveyLoadingState;
    }

    private void showLoading(mn.b_2 disposable) throws Exception {
        surveyLoadingState.l(LoadingState.LOADING);
    }

    private void hideLoading() throws Exception {
        surveyLoadingState.l(LoadingState.LOADING_COMPLETED);
    }

    /**
     * Throws when the response holds no data, so the empty message is shown through the error
     * view. The next page is read but ignored.
     */
    public final List<DisplayGroupModel> parseSegments(BaseModel<List<DisplayGroupModel>> listSegments) throws Exception {
        if (!listSegments.hasData()) {
            final String title = getContext().getResources().getString(StringIds.title_users);
            throw new GeneralException(getContext().getResources().getString(StringIds.empty_message, title), ErrorDisplayMode.ERROR_VIEW);
        }
        if (listSegments.getPagination() != null) {
            listSegments.getPagination().getNextPage();
        }
        return listSegments.getData();
    }
}
