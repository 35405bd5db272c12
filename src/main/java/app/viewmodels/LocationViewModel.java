/*
 * Loads pages of locations from the hub API, either filtered by a parameter map or searched by
 * text, and exposes them through LiveData. Each request posts the shared loading state and maps
 * the response on the io scheduler while recording whether more pages exist. Any error becomes a
 * wrapped error plus an empty list, and results are delivered on the main thread. The list path
 * fills locationsLiveData and reports errors on the inherited errorToast; the search path fills
 * locations and reports on errorLiveData.
 */
package app.viewmodels;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.location.new_models.Location;
import com.cybenex.network.LoadingState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import app.api.HubApiClient;

import res.R;

import io.reactivex.schedulers.Schedulers;

public class LocationViewModel extends InteractionDetailViewModel {
    public Activity activity;
    /**
     * Set by mapLocations only when the response carries pagination, so a response without it
     * keeps the previous page's value.
     */
    public boolean hasNextLocations;
    public boolean getHasNextLocations() {
        return hasNextLocations;
    }

    /**
     * Fed by searchObserver with non-empty search results.
     */
    public MutableLiveData<List<Location>> locations = new MutableLiveData<>();
    public MutableLiveData<List<Location>> getLocations() {
        return locations;
    }
    /**
     * Fed by locationsObserver with non-empty pages from loadLocations.
     */
    public MutableLiveData<List<Location>> locationsLiveData = new MutableLiveData<>();
    public MutableLiveData<List<Location>> getLocationsLiveData() {
        return locationsLiveData;
    }
    public MutableLiveData<LoadingState> getLoadingState() {
        return surveyLoadingState;
    }
    /**
     * Set by mapSearchResults under the same pagination rule as hasNextLocations.
     */
    public boolean hasNextSearchResults;
    public boolean getHasNextSearchResults() {
        return hasNextSearchResults;
    }
    public MutableLiveData<Throwable> errorLiveData = new MutableLiveData<>();

    /**
     * Returns the inherited errorToast used by loadLocations; search errors are on
     * getSearchErrorLiveData.
     */
    public MutableLiveData<Throwable> getErrorLiveData() {
        return errorToast;
    }

    public MutableLiveData<Throwable> getSearchErrorLiveData() {
        return errorLiveData;
    }



    /**
     * Kept to read string resources in the map methods.
     */
    private final Application app;

    public LocationViewModel(Application application, Activity activity, Bundle bundle) {
        super(application);
        this.app = application;
    }
    /**
     * Page 0 alone posts LOADING, while hideLocationsLoading posts LOADING_COMPLETED after every
     * page, so a page 2 load posts only the completion.
     */
    private void showLocationsLoading(int page, Disposable disposable) throws Exception {
        if (page == 0) {
            surveyLoadingState.postValue(LoadingState.LOADING);
        }
    }
    private void hideLocationsLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }
    /**
     * params are forwarded unchanged to the API; the result flows through mapLocations and the
     * error fallback, ending in locationsObserver on the main thread.
     */
    public void loadLocations(int page , Map<String, String> params) {
        HubApiClient.getInstance().getLocations(page, params)
                .doOnSubscribe(disposable -> {
                    showLocationsLoading(page, disposable);
                })
                .doFinally(this::hideLocationsLoading)
                .map(this::mapLocations)
                .onErrorReturn(new Function<Throwable, List<Location>>() {
                    @Override
                    public List<Location> apply(Throwable th) throws Exception {
                        error.WrappedException exception = new error.WrappedException(th, error.ErrorDisplayMode.ERROR_VIEW);
                        errorToast.postValue(exception);
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(locationsObserver);
    }
    public Observer<List<Location>> locationsObserver = new Observer<List<Location>>() {
        @Override
        public void onSubscribe(Disposable disposable) {
        }

        @Override
        public void onNext(List<Location> locations) {
            // The empty fallback list is skipped so the last shown page stays.
            if (!locations.isEmpty()) {
                locationsLiveData.postValue(locations);
            }
        }

        @Override
        public void onError(Throwable e) {
            logException(String.format("Class name : %1$s, %2$s", LocationViewModel.class.getName(), e.getMessage()));
        }

        @Override
        public void onComplete() {
        }
    };
    /**
     * Throws a GeneralException with the empty-location message when there is no data; otherwise
     * it returns the data list unchanged.
     */
    public final List<Location> mapLocations(BaseModel<List<Location>> response) throws Exception {
        String locationString = app.getResources().getString(R.string.activity_locations);
        if (!response.hasData()) {
            throw new error.GeneralException(app.getResources().getString(R.string.empty_location), error.ErrorDisplayMode.ERROR_VIEW);
        }
        if (response.getPagination() != null) {
            hasNextLocations = response
                    .getPagination()
                    .hasMore();
        }
        return response.getData();
    }
    /**
     * id is the page number passed to searchLocations; only page 0 shows the loading state.
     */
    private void showSearchLoading(int id, Disposable disposable) throws Exception {
        if (id == 0) {
            surveyLoadingState.postValue(LoadingState.LOADING);
        }
    }
    private void hideSearchLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }
    /**
     * id is the page number; errors go to errorLiveData, and results go to searchObserver, which
     * writes into locations.
     */
    public void searchLocations(String query,int id , Map<String, String> params) {
        HubApiClient.getInstance().searchLocations(id, query, params)
                .doOnSubscribe(disposable -> {
                    showSearchLoading(id, disposable);
                })
                .doFinally(this::hideSearchLoading)
                .map(this::mapSearchResults)
                .onErrorReturn(new Function<Throwable, List<Location>>() {
                    @Override
                    public List<Location> apply(Throwable th) throws Exception {
                        error.WrappedException exception = new error.WrappedException(th, error.ErrorDisplayMode.ERROR_VIEW);
                        errorLiveData.postValue(exception);
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchObserver);
    }
    public Observer<List<Location>> searchObserver = new Observer<List<Location>>() {
        @Override
        public void onSubscribe(Disposable disposable) {
        }

        @Override
        public void onNext(List<Location> locations) {
            if (!locations.isEmpty()) {
                // Qualified with LocationViewModel.this because the parameter named locations
                // hides the field.
                LocationViewModel.this.locations.postValue(locations);
            }
        }

        @Override
        public void onError(Throwable e) {
            logException(String.format("Class name : %1$s, %2$s", LocationViewModel.class.getName(), e.getMessage()));
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * Same checks as mapLocations, but with the search-empty message, and it updates
     * hasNextSearchResults.
     */
    public final List<Location> mapSearchResults(BaseModel<List<Location>> response) throws Exception {
        if (!response.hasData()) {
            throw new error.GeneralException(app.getResources().getString(R.string.location_search_empty_message), error.ErrorDisplayMode.ERROR_VIEW);
        }

        if (response.getPagination() != null) {
            hasNextSearchResults = response
                    .getPagination()
                    .hasMore();
        }

        return response.getData();
    }

}
