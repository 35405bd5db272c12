package viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.resources4.StringIds;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.location.new_models.Location;
import com.cybenex.network.LoadingState;

import io.reactivex.disposables.Disposable;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

import io.reactivex.functions.Function;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * View model for the paged location list and name search; both share one loading state but report
 * errors on different channels (errorToast for the list, errorDialog for search).
 */
public class LocationListViewModel extends InteractionDetailViewModel {

    public MutableLiveData<List<Location>> locations;
    public MutableLiveData<List<Location>> searchResults;

    public boolean previousPageAvailable;
    public boolean nextPageAvailable;
    public Activity activity;

    public LocationListViewModel(Application application, Activity activity, Bundle savedState) {
        super(application);
        locations = new MutableLiveData<>();
        searchResults = new MutableLiveData<>();
    }

    public Observer<List<Location>> locationsObserver = new Observer<List<Location>>() {
        @Override
        public void onSubscribe(Disposable d) { }

        @Override
        public void onNext(List<Location> locationList) {
            // An empty list means onErrorReturn already reported an error, so the previous
            // locations stay on screen instead of being cleared.
            if (!locationList.isEmpty()) {
                locations.postValue(locationList);
            }
        }

        @Override
        public void onError(Throwable e) {
            logError(e);
        }

        @Override
        public void onComplete() { }
    };

    public Observer<List<Location>> searchObserver = new Observer<List<Location>>() {
        @Override
        public void onSubscribe(Disposable d) { }

        @Override
        public void onNext(List<Location> locationList) {
            // Same rule as the list observer: an empty list from onErrorReturn leaves earlier
            // search results unchanged.
            if (!locationList.isEmpty()) {
                searchResults.postValue(locationList);
            }
        }

        @Override
        public void onError(Throwable e) {
            logError(e);
        }

        @Override
        public void onComplete() { }
    };

    public MutableLiveData<Throwable> getLocationErrors() {
        return errorToast;
    }

    /**
    * Method used to show loading progress bar when location data loads
    *
    * @param currentPage used to show loading page on current location page
    * @param disposable used to dispose returned data
    * @throws Exception throws Exception
    */
    private void showLocationsLoading(int currentPage, Disposable disposable) throws Exception {
        // Only the first page (0) shows the full loading state; later pages rely on the adapter's
        // loading row, yet hideLocationsLoading still fires for every page.
        if (currentPage == 0) {
            surveyLoadingState.postValue(LoadingState.LOADING);
        }
    }

    /**
     * Method used to hide progress bar when loading location data stops
     *
     * @throws Exception throws Exception
     */
    private void hideLocationsLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * Method used to show loading progress bar when location data is loading for search result
     *
     * @param currentPage used to show loading page on current location page
     * @param disposable used to dispose returned data
     * @throws Exception throws Exception
     */
    private void showSearchLoading(int currentPage, Disposable disposable) throws Exception {
        if (currentPage==0) {
            surveyLoadingState.postValue(LoadingState.LOADING);
        }
    }

    /**
     * Method is used to hide progress bar when location data is loaded for search result
     *
     * @throws Exception throws exception
     */
    private void hideSearchLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public MutableLiveData<Throwable> getSearchErrors() {
        return errorDialog;
    }

    public MutableLiveData<List<Location>> getSearchResults() {
        return searchResults;
    }

    public MutableLiveData<LoadingState> getLoadingState() {
        return surveyLoadingState;
    }

    public boolean isNextPageAvailable() {
        return nextPageAvailable;
    }

    public boolean isPreviousPageAvailable() {
        return previousPageAvailable;
    }

    public MutableLiveData<List<Location>> getLocations() {
        return locations;
    }

    /**
     * Method used to load list of locations
     *
     * @param currentPage param used to indicate on which page is list of locations
     * @param options param used to give us information about listOfLocations options
     */
    public void loadLocations(int currentPage, Map<String, String> options) {
        // Errors are turned into an empty list by onErrorReturn after being posted to errorToast,
        // so locationsObserver.onError is not reached for request or validation failures.
        HubApiClient.getInstance()
                .getLocations(currentPage, options)
                .doOnSubscribe(disposable -> this.showLocationsLoading(currentPage, disposable))
                .doFinally(() -> this.hideLocationsLoading())
                .map(baseModel -> this.validateLocations(baseModel))
                .onErrorReturn(new Function<Throwable, List<Location>>() {
                    @Override
                    public List<Location> apply(Throwable throwable) throws Exception {
                        WrappedException exception = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                        errorToast.postValue(exception);
                        return new ArrayList<Location>();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(locationsObserver);
    }

    /**
     * Method used to search for locations
     *
     * @param currentPage param used to show page on which location is searched
     * @param name param used to indicate which location name we're searching
     * @param options param used to give us information about listOfLocations options
     */
    public void searchLocations(int currentPage, String name, Map<String, String> options) {
        // Search failures go to errorDialog rather than errorToast, then become an empty list that
        // searchObserver ignores.
        HubApiClient.getInstance()
                .searchLocations(currentPage, name, options)
                .doOnSubscribe(disposable -> this.showSearchLoading(currentPage, disposable))
                .doFinally(() -> this.hideSearchLoading())
                .map(baseModel -> this.validateSearchResults(baseModel))
                .onErrorReturn(new Function<Throwable, List<Location>>() {
                    @Override
                    public List<Location> apply(Throwable throwable) throws Exception {
                        WrappedException exception = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                        errorDialog.postValue(exception);
                        return new ArrayList<Location>();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(searchObserver);
    }

    /**
    * Method used to get information about location list
    * @param baseModelList param used to get information about location list
    * @return locations
    * @throws Exception throws Exception
    */
    public final List<Location> validateLocations(BaseModel<List<Location>> baseModelList) throws Exception {

        // The title is formatted into empty_message, so the error text names the locations screen.
        String title = getApplication().getResources().getString(StringIds.activity_locations);

        // Pagination flags are stored only when the response has data; on a no-data response they
        // keep the values from the previous page.
        if (!baseModelList.hasData()) {

            String errorMessage = getApplication().getResources().getString(StringIds.empty_message, title);
            throw new GeneralException(errorMessage, ErrorDisplayMode.ERROR_VIEW);
        }
        else {

            /*
                If data is present, store pagination related attributes
             */
            this.nextPageAvailable = baseModelList.getPagination().hasMore();
            this.previousPageAvailable = baseModelList.getPagination().hasMore();

            // A null data list passes this check and is returned as null, while an empty list
            // raises the empty_message error.
            if (baseModelList.getData() != null && baseModelList.getData().isEmpty()) {
                String errorMessage = getApplication().getResources().getString(StringIds.empty_message, title);
                throw new GeneralException(errorMessage, ErrorDisplayMode.ERROR_VIEW);
            }
        }

        return baseModelList.getData();
    }

    /**
     * Method used to get information about search result
     *
     * @param baseLocationsSearch param used to get information about search result
     * @return searchResults
     * @throws Exception throws Exception
     */
    public final List<Location> validateSearchResults(BaseModel<List<Location>> baseLocationsSearch) throws Exception {

        // Unlike validateLocations, search updates only previousPageAvailable; nextPageAvailable
        // keeps whatever the last list load set.
        if (!baseLocationsSearch.hasData()) {

            String errorMessage = getApplication().getResources().getString(StringIds.content_list_empty_message);
            throw new GeneralException(errorMessage, ErrorDisplayMode.ERROR_VIEW);
        }
        else {

            /*
                If data is present, store pagination related attributes
             */
            this.previousPageAvailable = baseLocationsSearch.getPagination().hasMore();

            // As in the list path, only an empty list raises the error; a null list is returned
            // unchanged.
            if (baseLocationsSearch.getData() != null && baseLocationsSearch.getData().isEmpty()) {

                String errorMessage = getApplication().getResources().getString(StringIds.content_list_empty_message);
                throw new GeneralException(errorMessage, ErrorDisplayMode.ERROR_VIEW);
            }
        }
        return baseLocationsSearch.getData();
    }
}
