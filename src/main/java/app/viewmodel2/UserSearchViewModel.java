/*
 * Searches users through HubApiClient and exposes two paged streams: keyword search results and a
 * keyless matched-user list. searchUsers and loadMatchedUsers each pick an endpoint from
 * filterOption, run it on the io scheduler, parse the response, and deliver on the main thread to
 * their own observer. Both post LOADING for the first page and LOADING_COMPLETED at the end to the
 * inherited surveyLoadingState. Search errors go to errors and matched-user errors to errorToast,
 * while the parse methods record whether more pages exist.
 */
package app.viewmodel2;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.prefs.HubPrefs;
import app.resources4.StringIds;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.base.model.UserData;
import com.cybenex.network.LoadingState;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import text.ListJoiner;

public class UserSearchViewModel extends InteractionDetailViewModel {

    /**
     * Receives every search page, empty ones included.
     */
    public MutableLiveData<List<UserData>> searchResults = new MutableLiveData<>();
    /**
     * Receives only non-empty matched-user pages.
     */
    public MutableLiveData<List<UserData>> matchedUsers = new MutableLiveData<>();
    /**
     * Receives only errors from searchUsers; loadMatchedUsers posts its errors to errorToast
     * instead.
     */
    public MutableLiveData<Throwable> errors = new MutableLiveData<>();
    /**
     * Updated by parseSearchResults and parseRecognizedUsers, so both search branches share this
     * one paging flag.
     */
    public boolean hasMoreMatches;
    /**
     * Updated only by parseMatchedUsers, which serves loadMatchedUsers.
     */
    public boolean hasMoreUsers;
    public Activity activity;

    public UserSearchViewModel(Application application, Activity activity) {
        super(application);
    }

    public MutableLiveData<Throwable> getErrorEvents() {
        return errorToast;
    }

    /**
     * Returns null when the list is null or empty, so no department value is sent. Otherwise it
     * returns the ids joined by ListJoiner with "," as the separator argument.
     */
    public final String joinIds(final ArrayList<Integer> departmentIds) {
        String depIds = null;
        if (departmentIds != null && !departmentIds.isEmpty()) {
            depIds = ListJoiner.join(departmentIds, ",");
        }
        return depIds;
    }

    /**
     * filterOption picks the request: 7, 15, 4, 1 and 21 each call their own endpoint, and any
     * other value uses searchUsers. searchUsers is the only endpoint that receives departmentIds.
     * Option 21 passes the user id loaded from HubPrefs to getReportees.
     */
    public void searchUsers(final String key, final int offset, final int filterOption, final ArrayList<Integer> departmentIds) {
        String depIds = joinIds(departmentIds);
        // Built first as the default and replaced below when filterOption matches one of the
        // listed values.
        Observable<BaseModel<List<UserData>>> observable = (HubApiClient.getInstance().searchUsers(offset, key, depIds));
        if (filterOption == 7) {
            observable = (HubApiClient.getInstance().searchRecognitionUsers(offset, key));
        } else if (filterOption == 15) {
            observable = (HubApiClient.getInstance().searchSocialPostUsers(key, offset));
        } else if (filterOption == 4) {
            observable = (HubApiClient.getInstance().searchFormUsers(key, offset));
        } else if (filterOption == 1) {
            observable = (HubApiClient.getInstance().searchChatUsers(offset, key));
        } else if (filterOption == 21) {
            Integer userId= HubPrefs.loadUserId(getApplication());
            observable = (HubApiClient.getInstance().getReportees(userId,key,offset));
        }
        observable.doOnSubscribe(disposable -> showSearchLoading(offset, disposable))
                .doFinally(() -> hideSearchLoading())
                .map(
                        response -> filterOption == 7 ? parseRecognizedUsers(response) :
                                parseSearchResults(response))
                .onErrorReturn(new Function<Throwable, List<UserData>>() {
                    @Override
                    public List<UserData> apply(Throwable throwable) throws Exception {
                        final WrappedException wrapErr = new WrappedException(throwable,
                                ErrorDisplayMode.ERROR_VIEW);
                        errors.postValue(wrapErr);
                        return new ArrayList<>();
                    }
                })

                .subscribeOn(
                        Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchObserver);

    }

    public Observer<List<UserData>> searchObserver = new Observer<List<UserData>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(List<UserData> userDataList) {
            // Empty pages are posted too, so an empty first page clears the earlier results.
            searchResults.postValue(userDataList);
        }
        @Override
        public void onError(Throwable e) {
            logError(e);
        }

        @Override
        public void onComplete() {
        }
    };

    public MutableLiveData<List<UserData>> getSearchResults() {
        return searchResults;
    }

    public MutableLiveData<Throwable> getErrors() {
        return errors;
    }

    public MutableLiveData<LoadingState> getLoadingStatus() {
        return surveyLoadingState;
    }

    /**
     * Posts LOADING only when offset is 0; later pages load without the full loading state.
     */
    private void showSearchLoading(int offset, Disposable disposable) throws Exception {
        if (offset == 0) {
            surveyLoadingState.postValue(LoadingState.LOADING);
        }
    }

    /**
     * Runs from doFinally, so it posts LOADING_COMPLETED after every page, whether or not LOADING
     * was posted for it.
     */
    private void hideSearchLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public Observer<List<UserData>> matchedObserver = new Observer<List<UserData>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(List<UserData> userDataList) {
            // Empty lists are dropped, so a failure, which onErrorReturn turns into an empty list,
            // leaves the previous matchedUsers value in place.
            if (!userDataList.isEmpty())
                matchedUsers.postValue(userDataList);
        }

        @Override
        public void onError(Throwable e) {
            logError(e);
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * Loads users without a search key, choosing the endpoint from filterOption exactly as
     * searchUsers does but passing null as the key. Every option is parsed by parseMatchedUsers
     * and delivered to matchedUsers through matchedObserver.
     */
    public void loadMatchedUsers(int offset, int filterOption, ArrayList<Integer> departmentIds) {
        String depIds = joinIds(departmentIds);
        Observable<BaseModel<List<UserData>>> observable =HubApiClient.getInstance().searchUsers(offset, null, depIds);
        if (filterOption == 7) {
            observable = HubApiClient.getInstance().searchRecognitionUsers(offset, null);
        } else if (filterOption == 15) {
            observable = HubApiClient.getInstance().searchSocialPostUsers(null,offset);
        } else if (filterOption == 4) {
            observable = HubApiClient.getInstance().searchFormUsers(null,offset);
        } else if (filterOption == 1) {
            observable = HubApiClient.getInstance().searchChatUsers(offset, null);
        } else if (filterOption == 21) {
            Integer userId= HubPrefs.loadUserId(getApplication());
            observable = HubApiClient.getInstance().getReportees(userId,null,offset);
        }
        observable.doOnSubscribe((disposable) -> showMatchedLoading(offset, disposable))
                .doFinally(() -> hideMatchedLoading())
                .map((response) -> parseMatchedUsers(response))
                .onErrorReturn(new Function<Throwable, List<UserData>>() {
                    @Override
                    public List<UserData> apply(Throwable throwable) throws Exception {
                        final WrappedException wrapErr = new WrappedException(throwable,
                                ErrorDisplayMode.ERROR_VIEW);
                        // Unlike searchUsers, this load reports its errors through errorToast,
                        // which getErrorEvents returns, rather than through errors.
                        errorToast.postValue(wrapErr);
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(matchedObserver);
    }

    private void showMatchedLoading(int offset, Disposable disposable) throws Exception {
        if (offset == 0) {
            surveyLoadingState.postValue(LoadingState.LOADING);
        }
    }

    private void hideMatchedLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public MutableLiveData<List<UserData>> getMatchedUsers() {
        return matchedUsers;
    }

    public boolean getHasMoreUsers() {
        return hasMoreUsers;
    }

    public boolean getHasMoreMatches() {
        return hasMoreMatches;
    }

    /**
     * Returns the data when hasData is true, updating hasMoreUsers only if pagination is present.
     * Otherwise it throws empty_message formatted with the title_users string.
     */
    public final List<UserData> parseMatchedUsers(BaseModel<List<UserData>> baseModel) throws Exception {
        if (baseModel.hasData()) {
            if (baseModel.getPagination() != null) {
                hasMoreUsers = baseModel.getPagination().hasMore();
            }

            return baseModel.getData();
        }
        final String name = getApplication().getResources().getString(StringIds.title_users);
        String errorMessage = getApplication().getResources().getString(StringIds.empty_message, name);
        throw new GeneralException(errorMessage, ErrorDisplayMode.ERROR_VIEW);
    }

    /**
     * Writes hasMoreMatches, the same flag parseSearchResults writes, and throws
     * no_user_recognition_matched when hasData is false.
     */
    public final List<UserData> parseRecognizedUsers(BaseModel<List<UserData>> baseModel) throws Exception {
        if (baseModel.hasData()) {
            if (baseModel.getPagination() != null) {
                hasMoreMatches = baseModel.getPagination().hasMore();
            }
            return baseModel.getData();

        }
        throw new GeneralException(getApplication().getResources().getString(StringIds.no_user_recognition_matched), ErrorDisplayMode.ERROR_VIEW);
    }

    /**
     * Throws no_user_matched when hasData is false; a response without pagination leaves
     * hasMoreMatches as it was.
     */
    public final List<UserData> parseSearchResults(BaseModel<List<UserData>> baseModel) throws Exception {
        if (baseModel.hasData()) {
            if (baseModel.getPagination() != null) {
                hasMoreMatches = baseModel.getPagination().hasMore();
            }
            return baseModel.getData();
        }

        throw new GeneralException(getApplication().getResources().getString(StringIds.no_user_matched), ErrorDisplayMode.ERROR_VIEW);
    }
}
