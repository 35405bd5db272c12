/*
 * Loads pages of departments from the hub API, either as a plain list or as a name search, and
 * hands them to the UI through LiveData. Each request runs on the io scheduler, maps the response
 * body while recording whether more pages exist, and turns any error into a wrapped error plus an
 * empty list. Results are delivered on the main thread to a fixed observer. The list path fills
 * departmentsLiveData and reports errors on the inherited errorToast; the search path fills
 * departments and reports on errorLiveData. Both paths share the inherited surveyLoadingState.
 */
package app.viewmodels;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.base.model.Department;
import com.cybenex.network.LoadingState;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import app.api.HubApiClient;

import res.R;

import io.reactivex.schedulers.Schedulers;

public class DepartmentViewModel extends InteractionDetailViewModel {


    public Activity activity;

    /**
     * Receives non-empty search results from contentObserver, not from loadDepartments.
     */
    public MutableLiveData<List<Department>> departments = new MutableLiveData<>();
    public MutableLiveData<List<Department>> getDepartments() {
        return departments;
    }
    /**
     * Receives non-empty pages from departmentsObserver after loadDepartments.
     */
    public MutableLiveData<List<Department>> departmentsLiveData = new MutableLiveData<>();
    public MutableLiveData<List<Department>> getDepartmentsLiveData() {
        return departmentsLiveData;
    }
    /**
     * Updated by mapDepartments only when a response carries pagination; otherwise it keeps the
     * value from the previous page.
     */
    public boolean hasNextDepartments;

    public boolean getHasNextDepartments() {
        return hasNextDepartments;
    }
    public MutableLiveData<Throwable> errorLiveData = new MutableLiveData<>();
    /**
     * Both the list and the search paths post to this same inherited state.
     */
    public MutableLiveData<LoadingState> getLoadingState() {
        return surveyLoadingState;
    }

    /**
     * Returns the inherited errorToast, where loadDepartments posts; search errors go to
     * getContentErrorLiveData instead.
     */
    public MutableLiveData<Throwable> getErrorLiveData() {
        return errorToast;
    }
    public MutableLiveData<Throwable> getContentErrorLiveData() {
        return errorLiveData;
    }
    public boolean getHasNextContent() {
        return hasNextContent;
    }

    public boolean hasNextContent;


    public DepartmentViewModel(Application application, Activity activity, Bundle bundle) {
        super(application);
    }


    /**
     * Only the first page (page 0) posts LOADING, while the hide method posts LOADING_COMPLETED
     * after every page; for example, a page 3 load posts only LOADING_COMPLETED.
     */
    private void showDepartmentsLoading(int page, Disposable disposable) throws Exception {
        if (page == 0) {
            surveyLoadingState.postValue(LoadingState.LOADING);
        }
    }
    private void hideDepartmentsLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }
    private void showContentLoading(int page, Disposable disposable) throws Exception {
        if (page == 0) {
            surveyLoadingState.postValue(LoadingState.LOADING);
        }
    }
    private void hideContentLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }
    /**
     * The page goes to both the API call and the loading check; mapping runs on the io scheduler
     * because map sits before observeOn.
     */
    public void loadDepartments(int page) {
        HubApiClient.getInstance().getDepartments(page)
                .doOnSubscribe(disposable -> {
                    showDepartmentsLoading(page, disposable);
                })
                .doFinally(this::hideDepartmentsLoading)
                .map(this::mapDepartments)
                .onErrorReturn(new Function<Throwable, List<Department>>() {
                    @Override
                    public List<Department> apply(Throwable th) throws Exception {
                        error.WrappedException exception = new error.WrappedException(th, error.ErrorDisplayMode.ERROR_VIEW);
                        errorToast.postValue(exception);
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(departmentsObserver);
    }

    /**
     * Same pipeline as loadDepartments, but for a search query; it sets hasNextContent through
     * mapContent and posts errors to errorLiveData rather than errorToast.
     */
    public void loadDepartmentsByName(String query, int page) {
         HubApiClient.getInstance().searchDepartments(page,query)
                .doOnSubscribe(disposable -> {
                    showContentLoading(page, disposable);
                })
                .doFinally(this::hideContentLoading)
                .map(this::mapContent)
                .onErrorReturn(new Function<Throwable, List<Department>>() {
                    @Override
                    public List<Department> apply(Throwable th) throws Exception {
                        error.WrappedException exception = new error.WrappedException(th, error.ErrorDisplayMode.ERROR_VIEW);
                        errorLiveData.postValue(exception);
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contentObserver);
    }
    public Observer<List<Department>> contentObserver = new Observer<List<Department>>() {
        @Override
        public void onSubscribe(Disposable disposable) {
        }

        @Override
        public void onNext(List<Department> content) {
            // Empty lists, including the fallback from onErrorReturn, are dropped so observers
            // keep their last results.
            if (!content.isEmpty()) {
                departments.postValue(content);
            }
        }

        @Override
        public void onError(Throwable e) {
            logException(String.format("Class name : %1$s, %2$s", DepartmentViewModel.class.getName(), e.getMessage()));
        }

        @Override
        public void onComplete() {
        }
    };
    public Observer<List<Department>> departmentsObserver = new Observer<List<Department>>() {
        @Override
        public void onSubscribe(Disposable disposable) {
        }

        @Override
        public void onNext(List<Department> departments) {
            if (!departments.isEmpty()) {
                departmentsLiveData.postValue(departments);
            }
        }

        @Override
        public void onError(Throwable e) {
            logException(String.format("Class name : %1$s, %2$s", DepartmentViewModel.class.getName(), e.getMessage()));
        }

        @Override
        public void onComplete() {
        }
    };


    /**
     * Throws when the response has no data, with a message built from the departments label;
     * onErrorReturn in loadDepartments catches it. Otherwise it returns the data list unchanged.
     */
    public final List<Department> mapDepartments(BaseModel<List<Department>> response) throws Exception {
        String departmentString = getApplication().getResources().getString(R.string.departments);
        if (!response.hasData()) {
            throw new error.GeneralException(getApplication().getResources().getString(R.string.empty_message,departmentString), error.ErrorDisplayMode.ERROR_VIEW);
        }
        if (response.getPagination() != null) {
            hasNextDepartments = response
                    .getPagination()
                    .hasMore();
        }

        return response.getData();
    }
    /**
     * Like mapDepartments, but uses the content-empty message and updates hasNextContent.
     */
    public final List<Department> mapContent(BaseModel<List<Department>> response) throws Exception {
        if (!response.hasData()) {
            throw new error.GeneralException(getApplication().getResources().getString(R.string.content_list_empty_message), error.ErrorDisplayMode.ERROR_VIEW);
        }

        if (response.getPagination() != null) {
            hasNextContent = response
                    .getPagination()
                    .hasMore();
        }

        return response.getData();

    }


}
