/*
 * Fetches event content from HubApiClient and publishes it as LiveData, with a circular loading
 * state and errors inherited from InteractionDetailViewModel. loadContents turns sort, order and
 * an optional filter and user id into a request, runs it on the IO scheduler, and validates the
 * reply in extractContents. It then passes the list to searchObserver. Failures go to errorToast
 * in view mode and are replaced by an empty list. The class also holds code that groups content by
 * month and day into contentsByMonth, keyed by selectedMonth.
 */
package com.cybenex.content.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.network.LoadingState;
import com.cybenex.util.DateTimeUtils;
import com.cybenex.util.UiHelper;

import app.api.HubApiClient;
import app.prefs.HubPrefs;

import error.ErrorDisplayMode;
import error.ServerException;
import error.WrappedException;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import disposables.DisposableManager;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContentViewModel extends InteractionDetailViewModel
{

    public Observer<List<Content>> searchObserver;
    public MutableLiveData<HashMap<YearMonth,HashMap<String, List<Content>>>> contentsByMonth = new MutableLiveData<>();
    public MutableLiveData<List<Content>> contents = new MutableLiveData<>();
    /**
     * Month to day key to contents; when contentsByMonth already holds a non-empty map, this field
     * is pointed at that same map before new entries go in.
     */
    public HashMap<YearMonth, HashMap<String, List<Content>>> contentCache = new HashMap<>();


    public void loadContents(String sort, String order, int filter, int userId)
    {
        HashMap<String, String> filterMap = new HashMap<>();

        // A filter of -1 and a userId of 0 mean "no constraint" and leave the key out; for example
        // filter 3 with userId 0 gives the map {filter=3}.
        if (filter != -1) filterMap.put("filter", String.valueOf(filter));
        if (userId != 0) filterMap.put("userId", String.valueOf(userId));

        // map comes before onErrorReturn so the ServerException from extractContents is caught
        // there; doFinally posts completion after success, failure or disposal.
        HubApiClient.getInstance().getEventsByDate(true, sort, order, filterMap)
                .doOnSubscribe(this::showLoading)
                .doFinally(this::hideLoading)
                .map(this::extractContents)
                .onErrorReturn((e) ->
                {
                    // Any failure reaches errorToast with ERROR_VIEW mode, and the observer then
                    // receives an empty list instead of an error.
                    WrappedException errorToBeShown = new WrappedException(e, ErrorDisplayMode.ERROR_VIEW);
                    errorToast.postValue(errorToBeShown);

                    return new ArrayList<Content>();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchObserver);
    }

    public ContentViewModel(@NonNull Application application)
    {
        super(application);
        searchObserver = new Observer<List<Content>>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {
                DisposableManager.add(d);
            }

            @Override
            public void onNext(List<Content> contentList)
            {
                if (!contentList.isEmpty())
                {
                    contents.postValue(contentList);
                    //filter data set by calendar
                    HashMap<String, List<Content>> contentHashMap = new HashMap<>();

                    // Reusing the published map keeps the day maps of months loaded earlier.
                    if(contentsByMonth != null && contentsByMonth.getValue() != null && contentsByMonth.getValue().size() > 0)
                        contentCache = contentsByMonth.getValue();

                    for(Content contentData : contentList)
                    {
                        List<Content> contents = new ArrayList<>();
                        // Items whose start time gives the same formatDayOfMonth result with
                        // pattern "d" share one list, in their order in contentList.
                        String day = DateTimeUtils.formatDayOfMonth(contentData.getStartedOn(), "d");
                        if(day != null && contentHashMap.size() > 0 && contentHashMap.get(day)!= null &&  contentHashMap.get(day).size() > 0)
                        {
                            contents = contentHashMap.get(day);
                        }
                        contents.add(contentData);
                        contentHashMap.put(day, contents);
                    }
                    // The month's day map is replaced, not merged, so a reload for the same
                    // selectedMonth drops days absent from the new reply.
                    contentCache.put(selectedMonth, contentHashMap);
                    contentsByMonth.postValue(contentCache);
                }
            }

            @Override
            public void onError(Throwable e)
            {
                propagateSearchError(e);
            }

            @Override
            public void onComplete()
            {
            }
        };

        searchObserver = new Observer<List<Content>>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {
                DisposableManager.add(d);
            }

            @Override
            public void onNext(List<Content> contentList)
            {
                // Posts every list, including the empty one from the error path, so contents is
                // cleared after a failed load.
                contents.postValue(contentList);
            }

            @Override
            public void onError(Throwable e)
            {
                propagateLoadError(e);
            }

            @Override
            public void onComplete()
            {

            }
        };

        UiHelper.setAppLanguage(getApplication(), HubPrefs.getLocale(getApplication()));
    }

    public MutableLiveData<List<Content>> getContents()
    {
        return contents;
    }

    private void propagateLoadError(Throwable e)
    {
        logError(e);
    }

    private void propagateSearchError(Throwable e)
    {
        logError(e);
    }

    private void showLoading(Disposable disposable) throws Exception
    {
        surveyLoadingState.postValue(LoadingState.CIRCULAR_LOADING);
    }

    private void hideLoading() throws Exception
    {
        surveyLoadingState.postValue(LoadingState.CIRCULAR_LOADING_COMPLETED);
    }

    public final List<Content> extractContents(BaseModel<List<Content>> baseModel) throws Exception
    {
        // Runs on the IO thread, reapplying the saved locale before the reply is checked.
        UiHelper.setAppLanguage(getApplication(), HubPrefs.getLocale(getApplication()));
        // Missing, null and empty data all count as failure.
        if (!baseModel.hasData() || baseModel.getData() == null || baseModel.getData().isEmpty())
        {
            throw new ServerException("");
        }

        return baseModel.getData();
    }

    public MutableLiveData<LoadingState> getLoadingState()
    {
        return surveyLoadingState;
    }

    /**
     * Month key under which the grouping code stores its day map; it is not assigned in this
     * class.
     */
    public YearMonth selectedMonth;
}
