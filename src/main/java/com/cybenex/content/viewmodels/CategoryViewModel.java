/*
 * Loads the category list through HubApiClient and exposes the result, the loading state and
 * errors as LiveData for the UI. loadCategories builds one RxJava chain. It posts shimmer loading
 * on subscribe, unwraps the reply with extractCategories, and turns any failure into an alert on
 * errorToast plus an empty list. categoriesObserver receives the result and publishes only
 * non-empty lists. errorToast and surveyLoadingState are inherited from
 * InteractionDetailViewModel.
 */
package com.cybenex.content.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.content.new_models.Category;
import com.cybenex.network.LoadingState;
import com.cybenex.util.UiHelper;

import app.api.HubApiClient;
import app.prefs.HubPrefs;

import app.resources4.StringIds;

import error.ErrorDisplayMode;
import error.SdkException;
import error.WrappedException;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CategoryViewModel extends InteractionDetailViewModel
{
    /**
     * Gets each mapped list on the main thread; onError only logs, because onErrorReturn upstream
     * already replaces failures with an empty list.
     */
    public Observer<List<Category>> categoriesObserver;
    public MutableLiveData<List<Category>> categories = new MutableLiveData<>();

    public CategoryViewModel(@NonNull Application application)
    {
        super(application);

        categoriesObserver = new Observer<List<Category>>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {

            }

            @Override
            public void onNext(List<Category> categoryList)
            {
                // An empty list comes from the error path or from a reply with no items; skipping
                // it leaves the previous value of categories in place.
                if(!categoryList.isEmpty())
                {
                    categories.postValue(categoryList);
                }
            }

            @Override
            public void onError(Throwable e)
            {
                propagateError(e);
            }

            @Override
            public void onComplete()
            {
            }
        };
        UiHelper.setAppLanguage(getApplication(), HubPrefs.getLocale(getApplication()));
    }

    public MutableLiveData<List<Category>> getCategories()
    {
        return categories;
    }

    private void propagateError(Throwable e)
    {
        logError(e);
    }

    public void loadCategories(Boolean contentCategory)
    {
        // map sits before onErrorReturn so exceptions thrown by extractCategories are caught too;
        // subscribeOn runs the request on the IO scheduler, observeOn delivers on the main thread,
        // and doFinally posts completion after success, failure or disposal.
        HubApiClient.getInstance().getCategories(4, contentCategory)
                .doOnSubscribe(this::showLoading)
                .doFinally(this::hideLoading)
                .map(this::extractCategories)
                .onErrorReturn((e) ->
                {
                    // The SdkException from extractCategories is wrapped here too, so the outer
                    // mode is always ERROR_ALERT even though that exception carries ERROR_VIEW.
                    WrappedException errorToBeShown = new WrappedException(e, ErrorDisplayMode.ERROR_ALERT);
                    errorToast.postValue(errorToBeShown);

                    return new ArrayList<>();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(categoriesObserver);
    }

    private void showLoading(Disposable disposable) throws Exception
    {
        surveyLoadingState.postValue(LoadingState.SHIMMER_LOADING);
    }

    private void hideLoading() throws Exception
    {
        surveyLoadingState.postValue(LoadingState.SHIMMER_LOADING_COMPLETED);
    }

    public final List<Category> extractCategories(BaseModel<List<Category>> categoryModel) throws Exception
    {
        // A missing-data flag and a null list are checked separately; either throws an
        // SdkException with the localized no_category_available text.
        if (!categoryModel.hasData())
            throw new SdkException(getApplication().getResources().getString(StringIds.no_category_available), ErrorDisplayMode.ERROR_VIEW);

        if (categoryModel.getData() == null)
            throw new SdkException(getApplication().getResources().getString(StringIds.no_category_available), ErrorDisplayMode.ERROR_VIEW);

        return categoryModel.getData();
    }

    public MutableLiveData<Throwable> getErrorLiveData()
    {
        return errorToast;
    }

    public MutableLiveData<LoadingState> getLoadingState()
    {
        return surveyLoadingState;
    }

}
