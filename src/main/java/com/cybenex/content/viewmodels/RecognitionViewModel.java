/*
 * Loads recognition templates for a picker: paged template lists, the same lists filtered by
 * category, paged name searches, and single templates by id. Each loader runs its request on an IO
 * thread, posts loading or shimmer states to the inherited surveyLoadingState and unwraps the
 * BaseModel with an extract method. An observer then fills templatesList, searchList or
 * selectedTemplet on the main thread. List loaders turn failures into error-view WrappedExceptions
 * on errorToast plus an empty list that the observers skip, while a single-template failure
 * reaches templetObserver and is posted in alert mode to errorDialog. hasMoreTemplates and
 * hasMoreSearch track paging for the template and search lists separately.
 */
package com.cybenex.content.viewmodels;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.resources4.StringIds;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.content.new_models.RecognitionTemplet;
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

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

public class RecognitionViewModel extends InteractionDetailViewModel {
        /**
         * Filled by both loadTemplates and loadTemplatesFiltered, since both subscribe
         * templatesObserver.
         */
        public MutableLiveData<List<RecognitionTemplet>> templatesList = new MutableLiveData<>();
        /**
         * Filled only by searchTemplates through searchObserver.
         */
        public MutableLiveData<List<RecognitionTemplet>> searchList = new MutableLiveData<>();
        public MutableLiveData<RecognitionTemplet> selectedTemplet = new MutableLiveData<>();
        /**
         * Set by extractTemplates for both the unfiltered and the category-filtered lists, so it
         * reflects whichever of the two loaded last.
         */
        public boolean hasMoreTemplates;
        /**
         * Set only by extractSearchResults.
         */
        public boolean hasMoreSearch;

    public RecognitionViewModel(Application application, Bundle extras) {
        super(application);
        if (extras!=null) {
            RecognitionTemplet recognitionType = extras.getParcelable("extra_recognition_type");
        }
    }

    public Observer<RecognitionTemplet> templetObserver = new Observer<RecognitionTemplet>() {
        @Override
        public void onSubscribe(Disposable disposable) {

        }

        @Override
        public void onNext(RecognitionTemplet templet) {
            // Receives the template extracted by loadTemplet.
            getSelectedTempletLiveData(RecognitionViewModel.this).postValue(templet);
        }

        @Override
        public void onError(Throwable throwable) {
            // Wrapped for an alert and posted to errorDialog, despite the accessor's name.
            WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_ALERT);
            getErrorToastLiveData(RecognitionViewModel.this).postValue(wrappedException);
        }

        @Override
        public void onComplete() {

        }
    };

    public Observer<List<RecognitionTemplet>> templatesObserver = new Observer<List<RecognitionTemplet>>() {
        @Override
        public void onSubscribe(Disposable disposable) {

        }

        @Override
        public void onNext(List<RecognitionTemplet> templets) {
            // Empty lists come from the onErrorReturn handlers, so skipping them keeps the list
            // already shown.
            if (!templets.isEmpty())
                getTemplatesLiveDataOf(RecognitionViewModel.this).postValue(templets);
        }

        @Override
        public void onError(Throwable throwable) {
            // Logs only, because list failures were turned into empty lists upstream.
            handleTemplatesError(RecognitionViewModel.this, throwable);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Used only by loadTemplet, which shows the plain loader regardless of paging.
     */
    private void showLoading(Disposable d) throws Exception {
        getLoadingStatusLiveData(RecognitionViewModel.this).postValue(LoadingState.LOADING);
    }

    private void hideLoading() throws Exception {
        getLoadingStatusLiveData(RecognitionViewModel.this).postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * Shimmer appears only for the first page, so appended pages load without it, yet
     * hideShimmerLoading still posts completion after every page. The Disposable parameter only
     * makes this fit doOnSubscribe's consumer.
     */
    private void showShimmerOnSubscribe(int pageNumber, Disposable d) throws Exception {
        if (pageNumber == 0) {
            getLoadingStatusLiveData(RecognitionViewModel.this).postValue(LoadingState.SHIMMER_LOADING);
        }
    }

    private void hideShimmerLoading() throws Exception {
        getLoadingStatusLiveData(RecognitionViewModel.this).postValue(LoadingState.SHIMMER_LOADING_COMPLETED);
    }

    /**
     * Same page-zero rule as showShimmerOnSubscribe, used for the category-filtered list.
     */
    private void showShimmerOnSubscribeSearch(int pageNumber, Disposable d) throws Exception {
        if (pageNumber == 0) {
            getLoadingStatusLiveData(RecognitionViewModel.this).postValue(LoadingState.SHIMMER_LOADING);
        }
    }

    private void hideShimmerLoadingSearch() throws Exception {
        getLoadingStatusLiveData(RecognitionViewModel.this).postValue(LoadingState.SHIMMER_LOADING_COMPLETED);
    }

    /**
     * Used by searchTemplates: a first-page search shows the plain LOADING state instead of
     * shimmer.
     */
    private void showLoadingForTemplates(int pageNumber, Disposable d) throws Exception {
        if (pageNumber == 0) {
            getLoadingStatusLiveData(RecognitionViewModel.this).postValue(LoadingState.LOADING);
        }
    }

    /**
     * Posted after every search page, including pages that never posted LOADING.
     */
    private void hideLoadingSearch() throws Exception {
        getLoadingStatusLiveData(RecognitionViewModel.this).postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * Receives the error-view failures of the three list loaders.
     */
    public MutableLiveData<Throwable> getErrorLiveData() {
        return errorToast;
    }

    /**
     * Receives the alert-mode failures of loadTemplet.
     */
    public MutableLiveData<Throwable> getFailureLiveData() {
        return errorDialog;
    }

    /**
     * Unlike the list loaders, onErrorResumeNext comes before map here. A failed request ends the
     * loading state and is passed on unchanged; it and a failure in extractTemplet reach
     * templetObserver.onError, which shows it in alert mode.
     */
    public void loadTemplet(int templetId) {
        HubApiClient.getInstance()
                .getRecognitionTemplet(templetId)
                .doOnSubscribe(disposable -> showLoading(disposable))
                .doFinally(() -> hideLoading())
                .onErrorResumeNext(new Function<Throwable, ObservableSource<BaseModel<RecognitionTemplet>>>() {
                    @Override
                    public ObservableSource<BaseModel<RecognitionTemplet>> apply(Throwable throwable) throws Exception {
                        getLoadingStatusLiveData(RecognitionViewModel.this).postValue(LoadingState.LOADING_COMPLETED);
                        return Observable.error(throwable);
                    }
                })
                .map(this::extractTemplet)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(templetObserver);
    }

    public MutableLiveData<RecognitionTemplet> getTempletLiveData() {
        return selectedTemplet;
    }

    public MutableLiveData<List<RecognitionTemplet>> getTemplatesLiveData() {
        return templatesList;
    }

    /**
     * Example: page 0 posts SHIMMER_LOADING and then SHIMMER_LOADING_COMPLETED when the call ends,
     * while page 2 posts only the completion. map comes before onErrorReturn, so a missing-data
     * exception from extractTemplates is handled like a network failure.
     */
    public void loadTemplates(int pageNumber) {
        HubApiClient.getInstance()
                .getRecognitionTemplets(pageNumber)
                .doOnSubscribe(disposable -> showShimmerOnSubscribe(pageNumber, disposable))
                .doFinally(() -> hideShimmerLoading())
                .map(this::extractTemplates)
                .onErrorReturn(new Function<Throwable, List<RecognitionTemplet>>() {
                    @Override
                    public List<RecognitionTemplet> apply(Throwable throwable) throws Exception {
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                        getErrorViewLiveData(RecognitionViewModel.this).postValue(wrappedException);
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(templatesObserver);
    }

    /**
     * Results and errors follow loadTemplates exactly, including writing templatesList and
     * hasMoreTemplates; only the endpoint differs, and it also takes the category id.
     */
    public void loadTemplatesFiltered(int pageNumber, Integer categoryId) {
        HubApiClient.getInstance()
                .getRecognitionTemplatesByCategory(pageNumber, categoryId)
                .doOnSubscribe(disposable -> showShimmerOnSubscribeSearch(pageNumber, disposable))
                .doFinally(() -> hideShimmerLoadingSearch())
                .map(this::extractTemplates)
                .onErrorReturn(new Function<Throwable, List<RecognitionTemplet>>() {
                    @Override
                    public List<RecognitionTemplet> apply(Throwable throwable) throws Exception {
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                        getErrorViewLiveDataSecond(RecognitionViewModel.this).postValue(wrappedException);
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(templatesObserver);
    }

    public MutableLiveData<List<RecognitionTemplet>> getSearchResultsLiveData() {
        return searchList;
    }

    public MutableLiveData<LoadingState> getLoadingStatusLiveDataPublic() {
        return surveyLoadingState;
    }

    public boolean isHasMoreTemplates() {
        return hasMoreTemplates;
    }

    public boolean isHasMoreSearch() {
        return hasMoreSearch;
    }

    /**
     * A missing pagination leaves hasMoreTemplates at its previous value instead of resetting it.
     * Absent data and null data both throw the same empty recognition-type message for the error
     * view.
     */
    public final List<RecognitionTemplet> extractTemplates(BaseModel<List<RecognitionTemplet>> model) throws Exception {
        if (model.hasData()) {
            if (model.getPagination() != null) {
                hasMoreTemplates = model.getPagination().hasMore();
            }
            if (model.getData() != null) {
                return model.getData();
            } else {
                throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message_recognition_type), ErrorDisplayMode.ERROR_VIEW);
            }
        }
        throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message_recognition_type), ErrorDisplayMode.ERROR_VIEW);
    }

    /**
     * Alert mode here matches the mode templetObserver uses when it wraps the failure.
     */
    public final RecognitionTemplet extractTemplet(BaseModel<RecognitionTemplet> model) throws Exception {
        if (model.hasData()) {
            return model.getData();
        }
        throw new GeneralException(getApplication().getResources().getString(StringIds.empty_data), ErrorDisplayMode.ERROR_ALERT);
    }

    /**
     * Same shape as extractTemplates, but it updates hasMoreSearch and uses the general empty
     * content-list message.
     */
    public final List<RecognitionTemplet> extractSearchResults(BaseModel<List<RecognitionTemplet>> model) throws Exception {
        if (model.hasData()) {
            if (model.getPagination() != null) {
                hasMoreSearch = model.getPagination().hasMore();
            }
            if (model.getData() != null) {
                return model.getData();
            } else {
                throw new GeneralException(getApplication().getResources().getString(StringIds.content_list_empty_message), ErrorDisplayMode.ERROR_VIEW);
            }
        }
        throw new GeneralException(getApplication().getResources().getString(StringIds.content_list_empty_message), ErrorDisplayMode.ERROR_VIEW);
    }

    public Observer<List<RecognitionTemplet>> searchObserver = new Observer<List<RecognitionTemplet>>() {
        @Override
        public void onSubscribe(Disposable disposable) {

        }

        @Override
        public void onNext(List<RecognitionTemplet> templets) {
            // Empty lists come from the error handler in searchTemplates, so skipping them keeps
            // the previous results visible.
            if (!templets.isEmpty())
                getSearchResultsOf(RecognitionViewModel.this).postValue(templets);
        }

        @Override
        public void onError(Throwable throwable) {
            handleSearchError(RecognitionViewModel.this, throwable);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * The first page shows the plain loader and later pages show none, while LOADING_COMPLETED
     * follows every page. Failures, including a response without data, go to errorToast in
     * error-view mode and leave searchList unchanged.
     */
    public void searchTemplates(int pageNumber, String query) {
        HubApiClient.getInstance()
                .getRecognitionTempletsByName(pageNumber, query)
                .doOnSubscribe(disposable -> showLoadingForTemplates(pageNumber, disposable))
                .doFinally(() -> hideLoadingSearch())
                .map(this::extractSearchResults)
                .onErrorReturn(new Function<Throwable, List<RecognitionTemplet>>() {
                    @Override
                    public List<RecognitionTemplet> apply(Throwable throwable) throws Exception {
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                        getErrorViewLiveDataThird(RecognitionViewModel.this).postValue(wrappedException);
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchObserver);
    }

    /**
     * Constructor without extras; the lists start empty and both paging flags false.
     */
    public RecognitionViewModel(Application application) {
        super(application);
    }

    public static MutableLiveData<RecognitionTemplet> getSelectedTempletLiveData(RecognitionViewModel recognitionViewModel) {
        return recognitionViewModel.selectedTemplet;
    }
    /**
     * Returns errorDialog, not errorToast; within this class only templetObserver posts through
     * it.
     */
    public static MutableLiveData<Throwable> getErrorToastLiveData(RecognitionViewModel recognitionViewModel){
       return recognitionViewModel.errorDialog;
    }
    public static MutableLiveData<LoadingState> getLoadingStatusLiveData(RecognitionViewModel recognitionViewModel){
        return recognitionViewModel.surveyLoadingState;
    }
    /**
     * getErrorViewLiveData, getErrorViewLiveDataSecond and getErrorViewLiveDataThird all return
     * errorToast, and each list loader posts through its own one.
     */
    public static MutableLiveData<Throwable> getErrorViewLiveData(RecognitionViewModel recognitionViewModel){
        return recognitionViewModel.errorToast;
    }
    public static MutableLiveData<Throwable> getErrorViewLiveDataSecond(RecognitionViewModel recognitionViewModel){
        return recognitionViewModel.errorToast;
    }
    public static MutableLiveData<Throwable> getErrorViewLiveDataThird(RecognitionViewModel recognitionViewModel){
        return recognitionViewModel.errorToast;
    }
    public static MutableLiveData<List<RecognitionTemplet>> getTemplatesLiveDataOf(RecognitionViewModel recognitionViewModel){
        return recognitionViewModel.templatesList;
    }
    public static MutableLiveData<List<RecognitionTemplet>> getSearchResultsOf(RecognitionViewModel recognitionViewModel){
        return recognitionViewModel.searchList;
    }

    /**
     * Logs the failure without posting anything to the screen.
     */
    public static void handleSearchError(RecognitionViewModel recognitionViewModel, Throwable throwable) {
        recognitionViewModel.logError(throwable);
    }

    public static void handleTemplatesError(RecognitionViewModel recognitionViewModel, Throwable throwable) {
        recognitionViewModel.logError(throwable);
    }

}
