/*
 * Loads lists of content items page by page and publishes them to a LiveData for a list screen.
 * Two entry points, loadContents by id and loadMilestoneContents by offset, search text and
 * milestone type, share one pipeline. That pipeline makes an IO-thread request, posts loading
 * states, runs extractContents to unwrap the data and record whether more pages exist, and falls
 * back to posting the error and emitting an empty list. contentsObserver receives results on the
 * main thread and drops empty lists, so a failed or empty page leaves the last posted list in
 * place.
 */
package app.viewmodel2;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.newmodels.MilestoneRequestModel;
import com.cybenex.network.LoadingState;
import com.cybenex.util.UiHelper;

import app.api.HubApiClient;
import app.prefs.HubPrefs;
import app.resources4.StringIds;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

public class ContentListViewModel extends InteractionDetailViewModel {

    /**
     * Holds the latest non-empty page; each successful load replaces it rather than appending to
     * it.
     */
    public MutableLiveData<List<Content>> contents = new MutableLiveData<>();
    /**
     * Set from the response's pagination in extractContents; it is left unchanged when a response
     * carries no pagination, so it keeps the previous page's value.
     */
    public  boolean hasNextPage;


    public ContentListViewModel(@NonNull Application application) {
        super(application);
    }

      public Observer<List<Content>> contentsObserver = new Observer<List<Content>>() {
        @Override

        public void onSubscribe(@NonNull Disposable d) {

        }

        @Override
        public void onNext(@NonNull List<Content> listContent) {
            if (!listContent.isEmpty())
            contents.postValue(listContent);
        }

        @Override
        public void onError(@NonNull Throwable e) {
            // Reached only for errors that escape onErrorReturn; they are logged and not posted to
            // errorToast.
            logError(e);
        }

        @Override
        public void onComplete() {
        }
    };


    private void showLoading(int offset, Disposable disposable) throws Exception {
        // only the first page shows the loading state
        if(offset == 0)
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }



    /**
     * The id is passed to showLoading as its offset, so LOADING is posted only when contentId is
     * 0, while LOADING_COMPLETED is posted at the end of every call.
     */
    public void loadContents(int contentId) {
        HubApiClient.getInstance().getAnniversaryMilestones(contentId)
                .doOnSubscribe(disposable -> showLoading(contentId, disposable))
                .doFinally(() -> hideLoading())
                .map(contentListResponseModel -> extractContents(contentListResponseModel))
                .onErrorReturn(new Function<Throwable, List<Content>>() {
                    @Override
                    public List<Content> apply(Throwable throwable) throws Exception {
                        // Failures from the request or from extractContents are wrapped for an
                        // in-view display and posted to the inherited errorToast LiveData;
                        // contentsObserver then ignores the empty list returned next.
                        Throwable wrapped = new WrappedException(throwable,
                                ErrorDisplayMode.ERROR_VIEW);
                        errorToast.postValue(wrapped);
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contentsObserver);
    }

    public MutableLiveData<List<Content>> getContents() {
        return contents;
    }
    public MutableLiveData<Throwable> getErrors() {
        return errorToast;
    }
    /**
     * Builds the search request from the offset, milestone type and search text. For example,
     * offset 20 posts no LOADING, since only offset 0 does, yet LOADING_COMPLETED is still posted
     * when the request ends.
     */
    public void loadMilestoneContents(int offset, String search,int milestoneId){
        MilestoneRequestModel model = new MilestoneRequestModel();
        model.setOffset(offset);
        model.setMilestoneTypeId(milestoneId);
        model.setSearch(search);
        HubApiClient.getInstance().searchMilestones(model).doOnSubscribe(disposable -> showMilestoneLoading(offset, disposable))
                .doFinally(() -> hideMilestoneLoading())
                .map(contentListResponseModel -> extractContents(contentListResponseModel))
                .onErrorReturn(new Function<Throwable, List<Content>>() {
                    @Override
                    public List<Content> apply(Throwable throwable) throws Exception {
                        Throwable wrapped = new WrappedException(throwable,
                                ErrorDisplayMode.ERROR_VIEW);
                        errorToast.postValue(wrapped);
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contentsObserver);
    }
    public MutableLiveData<LoadingState> getLoadingState(){
        return surveyLoadingState;
    }
    /**
     * Follows the same rule as showLoading: later pages load without showing the loading state.
     */
    private void showMilestoneLoading(int offset, Disposable disposable) throws Exception {
        if(offset == 0)
            surveyLoadingState.postValue(LoadingState.LOADING);
    }
    private void hideMilestoneLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }
    public boolean hasNextPage(){
        return hasNextPage;
    }
    /**
     * Sets the app language before any string lookup, so the error message uses the stored locale.
     * A response without data and one with a null or empty list both throw the same
     * GeneralException, so an empty search result surfaces as an error rather than an empty list.
     * Pagination is read only on success, on the IO thread before observeOn.
     */
    public final List<Content> extractContents(BaseModel<List<Content>> contentListResponseModel) throws Exception {
        UiHelper.setAppLanguage(getApplication(), HubPrefs.getLocale(getApplication()));
        if (!contentListResponseModel.hasData()) {
            throw new GeneralException(
                    getApplication().getResources().getString(StringIds.birthday_anniversary_search_common, getApplication().getResources().getString(StringIds.an_anniversary)),
                    ErrorDisplayMode.ERROR_VIEW);
        }
        if (contentListResponseModel.getData() == null || contentListResponseModel.getData().isEmpty()){
            throw new GeneralException(
                    getApplication().getResources().getString(StringIds.birthday_anniversary_search_common, getApplication().getResources().getString(StringIds.an_anniversary)),
                    ErrorDisplayMode.ERROR_VIEW);
        }
        if(contentListResponseModel.getPagination()!=null){
            hasNextPage = contentListResponseModel.getPagination().hasMore();
        }

        return contentListResponseModel.getData();
    }

}
