/*
 * Backs a paged content list screen. The constructor reads the menu type, poster, label and
 * filters from the launch extras. loadContents, loadFeaturedItems and loadExternalShare pick a
 * HubApiClient endpoint from that state and run it on the io scheduler. Each response passes
 * through a map method, still on the io thread, which posts side results (success flag, message,
 * sort options, hasMore) and either returns the items or throws a localized empty-state exception.
 * Results reach the UI through the observer fields, which post into the LiveData fields, while
 * errors and loading state go to the inherited errorToast and surveyLoadingState.
 */
package com.cybenex.content.viewmodels;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import app.api.HubApiClient;
import app.prefs.HubPrefs;
import app.resources4.StringIds;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.ExternalShare;
import com.cybenex.content.new_models.HEFeaturedItem;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.network.LoadingState;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.PaymentException;
import error.ServerException;
import error.SdkException;
import error.SessionException;
import error.WrappedException;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;





/**
 * This class is responsible for performing actions related to the content list
 */
public class ContentListViewModel extends InteractionDetailViewModel {

    /**
     * Receives only non-empty pages, because contentsObserver skips empty lists; after a failed or
     * empty load it keeps the previous value.
     */
    public MutableLiveData<List<Content>> contentsLiveData = new MutableLiveData<>();
    /**
     * Holds the response's canSubmit flag, posted for every non-null content response whether or
     * not it has items.
     */
    public MutableLiveData<Boolean> successLiveData = new MutableLiveData<>();
    /**
     * Posted only when the content response carries a non-empty message; otherwise the last
     * message stays.
     */
    public MutableLiveData<String> messageLiveData = new MutableLiveData<>();
    /**
     * Gets an empty list when featured loading fails or finds nothing, because errors there become
     * an empty list before they reach featuredObserver.
     */
    public MutableLiveData<List<HEFeaturedItem>> featuredLiveData = new MutableLiveData<>();
    public MutableLiveData<ExternalShare> shareLiveData = new MutableLiveData<>();
    /**
     * Both sorts are only read and written through the accessors; their id getters return -1 while
     * they are null.
     */
    public Sort selectedSort = null;
    public Sort currentSort = null;
    public Integer postedBy;
    /**
     * Replaced whenever a content response with data carries sort options; left as it was when the
     * response has none.
     */
    public ArrayList<Sort> sortOptions;
    /**
     * Chooses the endpoint, the request params and the empty-state exception. Values 2, 5, 9, 10
     * and 12 have their own branches, and any other value takes the defaults.
     */
    public int menuType;
    /**
     * Reset to false at the start of each loadContents call and set from pagination only when a
     * page with items arrives.
     */
    public boolean hasMore;
    /**
     * Passed to Content.prepareText for every loaded item.
     */
    public Activity activity;

    /**
     * Text forms of the filter extras; they stay null when an extra is missing or -1.
     * mapContentResponse parses them back to pick empty-state messages.
     */
    public String filterText;
    public String filterUserIdText;

    public String label;
    public String userName;
    public String categoriesText;
    public ArrayList<Integer> categories;

    /**
     * Reads all list settings from the launch extras, so extras must be non-null. A missing
     * extra_menu_type or extra_posted_by reads as 0, the Bundle.getInt default.
     */
    public ContentListViewModel(Application application, Bundle extras, Activity activity) {
        super(application);
        this.activity = activity;
        // Applies the stored locale before any resource string is read.
        UiHelper.setAppLanguage(application, HubPrefs.getLocale(application));
        menuType = extras.getInt("extra_menu_type");
        postedBy = extras.getInt("extra_posted_by");
        label = extras.getString("extra_label");
        userName = extras.getString("extra_user_name");

        int filter = extras.getInt("extra_content_filter", -1);
        int filterUserId = extras.getInt("extra_content_filter_userid", -1);

        // Example: categories [3, 7] give categoriesText "3,7", which is sent with list and
        // featured requests; with no extra it stays null.
        categories = (ArrayList<Integer>) extras.getSerializable("extra_categories");
        categoriesText = null;
        if (categories != null)
            categoriesText = TextUtils.join(",", categories);

        // Example: extra_content_filter 1 gives filterText "1"; -1 or a missing extra leaves it
        // null.
        if (filter != -1)
            filterText = String.valueOf(filter);

        if (filterUserId != -1)
            filterUserIdText = String.valueOf(filterUserId);
    }

    public MutableLiveData<List<Content>> getContents() {
        return contentsLiveData;
    }

    public MutableLiveData<Throwable> getErrors() {
        return errorToast;
    }

    public MutableLiveData<ExternalShare> getExternalShare() {
        return shareLiveData;
    }

    public MutableLiveData<List<HEFeaturedItem>> getFeaturedItems() {
        return featuredLiveData;
    }

    public Sort getCurrentSort() {
        return currentSort;
    }

    public MutableLiveData<LoadingState> getNetworkState() {
        return surveyLoadingState;
    }

    public MutableLiveData<Boolean> getSuccess() {
        return successLiveData;
    }

    /**
     * Returns -1 when no sort is set, the same "none" value loadContents checks for sortOrder.
     */
    public int getCurrentSortId() {
        return currentSort != null ? currentSort.getSort() : -1;
    }

    public MutableLiveData<String> getMessage() {
        return messageLiveData;
    }

    public Integer getPostedBy() {
        return postedBy;
    }

    public Sort getSelectedSort() {
        return selectedSort;
    }

    public int getSelectedSortId() {
        return selectedSort != null ? selectedSort.getSort() : -1;
    }

    public ArrayList<Sort> getSortOptions() {
        return sortOptions;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * This method loads the external share url for a content
     * @param contentId id of the content to share
     */
    public void loadExternalShare(int contentId) throws Exception {
        // Shows the circular indicator while the share request runs. Errors, including the
        // SdkException from mapShareResponse, reach shareObserver.onError and become a toast.
        HubApiClient.getInstance().shareContent(contentId)
                .doOnSubscribe(disposable -> showCircularLoading(disposable))
                .doFinally(() -> hideCircularLoading())
                .map(model -> mapShareResponse(model))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shareObserver);
    }

    /**
     * This method runs an observable to load the contents based on filters
     * @param apiPageNumber page to load, 0 for the first page
     * @param sortOrder sort to apply, -1 for none
     * @param filter filter to apply, -1 for none
     * @param filterUserId user to filter by, 0 for none
     */
    public void loadContents(int apiPageNumber, int sortOrder, int filter, int filterUserId) {
        // Cleared first so that a failed or empty load offers no further page; mapContentResponse
        // sets it again only on success.
        hasMore = false;
        HashMap<String, String> params = new HashMap<>();

        // Sort is sent only for menu types other than 2, while filter and userId are sent only for
        // menu type 2. Example: menuType 2, sortOrder 5, filter 1, filterUserId 0 yields params
        // {filter=1}.
        if (sortOrder != -1 && menuType != 2) {
            params.put("sort", String.valueOf(sortOrder));
        }
        if (filter != -1 && menuType == 2) {
            params.put("filter", String.valueOf(filter));
        }
        if (filterUserId != 0 && menuType == 2) {
            params.put("userId", String.valueOf(filterUserId));
        }

        // The endpoint depends on the menu type
        Observable<BaseModel<List<Content>>> observable = HubApiClient.getInstance().getContentListPaged(apiPageNumber, 4, postedBy, params, categoriesText);
        if (menuType == 9) {
            observable = HubApiClient.getInstance().getContentListPaged(apiPageNumber, 4, postedBy, params, categoriesText);
        } else if (menuType == 2) {
            observable = HubApiClient.getInstance().getEvents(apiPageNumber, postedBy, params, categoriesText);
        } else if (menuType == 5) {
            observable = HubApiClient.getInstance().getContentListPaged(apiPageNumber, 1, postedBy, params, categoriesText);
        } else if (menuType == 10) {
            observable = HubApiClient.getInstance().getProducts(apiPageNumber, postedBy, params, categoriesText);
        } else if (menuType == 12) {
            // Menu type 12 reads the filterText and filterUserIdText fields from the extras rather
            // than the filter arguments. When a user id is set it loads that user's recognitions;
            // otherwise it loads the general list.
            if (filterUserIdText != null)
                observable = HubApiClient.getInstance().getUserRecognitions(apiPageNumber, postedBy, params, filterText, filterUserIdText);
            else
                observable = HubApiClient.getInstance().getRecognitions(apiPageNumber, postedBy, params);
        }
        // Only page 0 posts LOADING, but every page posts LOADING_COMPLETED when it ends,
        // successful or not.
        observable.doOnSubscribe((Consumer<? super Disposable>) disposable -> showLoadingIfFirstPage(apiPageNumber, disposable))
                .doFinally(() -> hideLoading())
                .map(model -> mapContentResponse(model))
                .onErrorReturn(new Function<Throwable, List<Content>>() {
                    @Override
                    public List<Content> apply(Throwable error) throws Exception {
                        // Any failure, including the empty-state exceptions thrown by
                        // mapContentResponse, is posted as an ERROR_VIEW error and replaced by an
                        // empty list. contentsObserver then ignores that list.
                        errorToast.postValue(new WrappedException(error, ErrorDisplayMode.ERROR_VIEW));
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn((AndroidSchedulers.mainThread()))
                .subscribe(contentsObserver);
    }

    /**
     * This method runs a observable to load featured items
     * @param apiPageNumber page number
     */
    public void loadFeaturedItems(int apiPageNumber) {
        // Uses the same menu-type mapping as loadContents: the default and 9 use type 4, 2 uses
        // type 2, 5 uses type 1, and 10 and 12 have their own endpoints.
        Observable<BaseModel<List<HEFeaturedItem>>> observable = HubApiClient.getInstance().getFeaturedContent(4, postedBy, categoriesText);
        if (menuType == 9) {
            observable = HubApiClient.getInstance().getFeaturedContent(4, postedBy, categoriesText);
        } else if (menuType == 2) {
            observable = HubApiClient.getInstance().getFeaturedContent(2, postedBy, categoriesText);
        } else if (menuType == 5) {
            observable = HubApiClient.getInstance().getFeaturedContent(1, postedBy, categoriesText);
        } else if (menuType == 10) {
            observable = HubApiClient.getInstance().getFeaturedProducts(postedBy, categoriesText);
        } else if (menuType == 12) {
            observable = HubApiClient.getInstance().getFeaturedRecognitionList(postedBy);
        }
        // No loading state is shown here. Every error ends as an empty list, which
        // featuredObserver posts because it is non-null.
        observable.map(model -> mapFeaturedResponse(model))
                .onErrorReturn(new Function<Throwable, List<HEFeaturedItem>>() {
                    @Override
                    public List<HEFeaturedItem> apply(Throwable error) throws Exception {
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn((AndroidSchedulers.mainThread()))
                .subscribe(featuredObserver);

    }

    /**
     * This method maps the content list response
     * @param response content list response
     */
    public final List<Content> mapContentResponse(BaseModel<List<Content>> response) throws Exception {
        // Runs on the io thread, before observeOn, so it uses postValue and re-applies the locale
        // before reading strings for the messages.
        UiHelper.setAppLanguage(getApplication(), HubPrefs.getLocale(getApplication()));
        if (response != null) {
            successLiveData.postValue(response.isCanSubmit());
            if (!TextUtils.isEmpty(response.getMessage())) {
                messageLiveData.postValue(response.getMessage());
            }
        }
        // With no data, every path throws, and the exception chosen sets the text shown in the
        // error view.
        if (!response.hasData()) {
            // Example: filterUserIdText "42" with stored user id 42, menuType 12 and filterText
            // "1" gives empty_message_self_recognitions; filterText "2" gives the received variant
            // instead.
            if (!TextUtils.isEmpty(filterUserIdText)) {
                int id = Integer.parseInt(filterUserIdText);
                if (id != -1 && id == HubPrefs.loadUserId(getApplication().getApplicationContext())) {
                    if (menuType != 12) {

                        throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message_self_posts), ErrorDisplayMode.ERROR_VIEW);
                    } else {
                        if (Integer.parseInt(filterText) == 1)
                            throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message_self_recognitions), ErrorDisplayMode.ERROR_VIEW);
                        else
                            throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message_self_recognitions_received), ErrorDisplayMode.ERROR_VIEW);
                    }
                } else if (id != -1) {
                    // This is another user's list; for menu type 12 the message names that user
                    // through Utilities.getUserName, using an empty userName when none was passed.
                    if (menuType != 12) {

                        throw new PaymentException(getApplication().getResources().getString(StringIds.no_data_common, getApplication().getResources().getString(StringIds.recognition_small)), ErrorDisplayMode.ERROR_VIEW, getApplication().getResources().getString(StringIds.no_data_description_content, getApplication().getResources().getString(StringIds.recognition_small)));
                    } else {
                        if (TextUtils.isEmpty(userName))
                            userName = "";

                        if (Integer.parseInt(filterText) == 1)
                            throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message_recognitions_others, Utilities.getUserName(userName, "")), ErrorDisplayMode.ERROR_VIEW);
                        else
                            throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message_recognitions_received_others, Utilities.getUserName(userName, "")), ErrorDisplayMode.ERROR_VIEW);
                    }
                }
            }
            // Without a user filter, the exception class depends on the menu type. Types 2, 9 and
            // 12 also carry a description built from label.
            if (menuType == 2)
                throw new ServerException(getApplication().getResources().getString(StringIds.no_data_common, label), ErrorDisplayMode.ERROR_VIEW, getApplication().getResources().getString(StringIds.no_data_description_content, label));
            else if (menuType == 9)
                throw new SessionException(getApplication().getResources().getString(StringIds.no_data_common, label), ErrorDisplayMode.ERROR_VIEW, getApplication().getResources().getString(StringIds.no_data_description_content, label));
            else if (menuType == 12)
                throw new PaymentException(getApplication().getResources().getString(StringIds.no_data_common, label), ErrorDisplayMode.ERROR_VIEW, getApplication().getResources().getString(StringIds.no_data_description_content, label));
            else
                throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message_common, label), ErrorDisplayMode.ERROR_VIEW);
        } else {
            if (response.getSortOptions() != null)
                setSortOptions(response.getSortOptions());

            // On a page with items, hasMore is taken from pagination and each item's text is
            // prepared with the activity before the list is returned.
            if (response.getData() != null && !response.getData().isEmpty()) {
                hasMore = response.getPagination().hasMore();
                for (int i = 0; i < response.getData().size(); i++) {
                    Content content = response.getData().get(i);
                    content.prepareText(activity, true);
                }
                return response.getData();
            } else {
                // When the data is present but empty, the same user-based choice applies, except
                // that other users' lists outside type 12 use empty_message_common with the
                // recognitions string.
                if (!TextUtils.isEmpty(filterUserIdText)) {
                    int id = Integer.parseInt(filterUserIdText);
                    if (id != -1 && id == HubPrefs.loadUserId(getApplication().getApplicationContext())) {
                        if (menuType != 12) {

                            throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message_self_posts), ErrorDisplayMode.ERROR_VIEW);
                        } else {
                            if (Integer.parseInt(filterText) == 1)
                                throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message_self_recognitions), ErrorDisplayMode.ERROR_VIEW);
                            else
                                throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message_self_recognitions_received), ErrorDisplayMode.ERROR_VIEW);
                        }
                    } else if (id != -1) {
                        if (menuType != 12) {

                            throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message_common, getApplication().getResources().getString(StringIds.recognitions)), ErrorDisplayMode.ERROR_VIEW);
                        } else {
                            if (TextUtils.isEmpty(userName))
                                userName = "";

                            if (Integer.parseInt(filterText) == 1)
                                throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message_recognitions_others, Utilities.getUserName(userName, "")), ErrorDisplayMode.ERROR_VIEW);
                            else
                                throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message_recognitions_received_others, Utilities.getUserName(userName, "")), ErrorDisplayMode.ERROR_VIEW);
                        }
                    }
                }
                // Used when no user filter is set or the user id is -1.
                throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message_common, label), ErrorDisplayMode.ERROR_VIEW);
            }
        }
    }

    /**
     * This method maps the external share response
     * @param response external share response
     */
    public final ExternalShare mapShareResponse(BaseModel<ExternalShare> response) throws Exception {
        // A response without data turns its error message into an ERROR_TOAST exception, which
        // shareObserver shows.
        if (!response.hasData()) {
            throw new SdkException(response.getErrorMessage(), ErrorDisplayMode.ERROR_TOAST);
        } else {
            return response.getData();
        }
    }

    /**
     * This method maps the featured item list response
     * @param response featured item list response
     */
    public final List<HEFeaturedItem> mapFeaturedResponse(BaseModel<List<HEFeaturedItem>> response) throws Exception {
        // ERROR_NONE fits because loadFeaturedItems turns these into an empty list, so a missing
        // or empty featured response shows no error.
        if (!response.hasData()) {
            throw new SdkException(response.getErrorMessage(), ErrorDisplayMode.ERROR_NONE);
        } else {
            if (response.getData() == null || response.getData().isEmpty())
                throw new GeneralException(getApplication().getResources().getString(StringIds.empty_data), ErrorDisplayMode.ERROR_NONE);
            return response.getData();
        }
    }

    public Observer<List<HEFeaturedItem>> featuredObserver = new Observer<List<HEFeaturedItem>>() {

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(List<HEFeaturedItem> response) {
            // Posts even an empty list, which is how a failed or empty featured load reaches the
            // screen.
            if (response != null)
                featuredLiveData.postValue(response);
        }

        @Override
        public void onError(Throwable e) {
            // Only logs; nothing visible is posted here.
            logError(e);
        }

        @Override
        public void onComplete() {
        }
    };

    public Observer<List<Content>> contentsObserver = new Observer<List<Content>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(List<Content> contents) {
            // Empty lists come from onErrorReturn, and skipping them keeps the contents already
            // shown.
            if (!contents.isEmpty())
                contentsLiveData.postValue(contents);
        }

        @Override
        public void onError(Throwable e) {
            // Only logs; failures inside the chain are already posted to errorToast by
            // onErrorReturn.
            logError(e);
        }

        @Override
        public void onComplete() {

        }
    };

    public Observer<ExternalShare> shareObserver = new Observer<ExternalShare>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(ExternalShare share) {
            shareLiveData.postValue(share);
        }

        @Override
        public void onError(Throwable e) {
            // Share failures use toast mode, matching the SdkException thrown by mapShareResponse.
            WrappedException exception = new WrappedException(e, ErrorDisplayMode.ERROR_TOAST);
            errorToast.postValue(exception);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * The circular states are used only by the share request; the list uses LOADING and
     * LOADING_COMPLETED, and all of them share surveyLoadingState.
     */
    private void showCircularLoading(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.CIRCULAR_LOADING);
    }

    private void hideCircularLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.CIRCULAR_LOADING_COMPLETED);
    }

    /**
     * Later pages load without posting LOADING, so paging does not show the full loading state.
     */
    private void showLoadingIfFirstPage(int apiPageNumber, Disposable disposable) throws Exception {
        if (apiPageNumber == 0)
            surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public void setCurrentSort(Sort currentSort) {
        this.currentSort = currentSort;
    }

    public void setSelectedSort(Sort selectedSort) {
        this.selectedSort = selectedSort;
    }

    public void setSortOptions(ArrayList<Sort> sortOptions) {
        this.sortOptions = sortOptions;
    }
}
