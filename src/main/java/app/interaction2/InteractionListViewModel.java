/*
 * Backs a list of interactions for a menu entry. The Bundle supplies either an AppMenu or a
 * ready-made survey list. An AppMenu's deeplink type and category ids, together with offset, feed
 * buildQueryParams; a survey list is published at once. loadInteractions fetches a page with those
 * parameters, and parseInteractions unwraps it and records whether more pages exist.
 * interactionsObserver posts non-empty results to interactionsLiveData, while loading and error
 * states go to the base class's surveyLoadingState and errorToast.
 */
package app.interaction2;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.resources4.StringIds;

import com.cybenex.base.BaseModel;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.network.LoadingState;
import com.cybenex.network.NetworkState;

import error.ErrorDisplayMode;
import error.TimeoutException;
import error.WrappedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;

public class InteractionListViewModel extends com.cybenex.base.InteractionDetailViewModel {
    /**
     * Exposed through getViewStateLiveData; no value is posted to it in this class.
     */
    public MutableLiveData<NetworkState> viewState = new MutableLiveData<>();

    public MutableLiveData<List<InteractionDetailsModel>> interactionsLiveData = new MutableLiveData<>();
    public ArrayList<InteractionDetailsModel> surveyList;
    public AppMenu appMenu;
    /**
     * Only stored here. setOffset changes it, and buildQueryParams sends it as the "offset"
     * parameter.
     */
    public int offset = 0;
    /**
     * Written from the response's pagination in parseInteractions. It keeps its previous value
     * when a page has no pagination.
     */
    public boolean hasMore;
    /**
     * The menu label, inserted into the empty-list detail message.
     */
    public String menuName;

    /**
     * Register to get notified when the data changes
     */
    public Observer<List<InteractionDetailsModel>> interactionsObserver = new Observer<List<InteractionDetailsModel>>() {
        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {

        }

        @Override
        public void onNext(List<InteractionDetailsModel> interactionDetailsModels) {
            // Empty lists are dropped. This includes the empty list returned on errors, so a
            // failed load never clears a list already shown; the error reaches the UI only through
            // errorToast.
            if (!interactionDetailsModels.isEmpty()) {
                interactionsLiveData.postValue(interactionDetailsModels);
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

    public InteractionListViewModel(Application application, Bundle bundle) {
        super(application);
        if (bundle != null) {
            // "app_menu" takes priority over "survey_list" when both keys are present. getLabel is
            // called at once, so a non-null AppMenu must be stored under that key.
            if (bundle.containsKey("app_menu")) {
                appMenu = bundle.getParcelable("app_menu");
                menuName = appMenu.getLabel();
            } else if (bundle.containsKey("survey_list")) {
                surveyList = bundle.getParcelableArrayList("survey_list");
                // LiveData keeps the latest value, so an observer attached after construction
                // still receives this list.
                interactionsLiveData.postValue(surveyList);
            }
        }
    }

    /**
     * Returns an empty string when there is no menu or its label is empty.
     */
    public String getIndent() {
        String label = "";
        if (appMenu != null && !TextUtils.isEmpty(appMenu.getLabel())) {
            label = appMenu.getLabel();
        }
        return label;
    }

    public MutableLiveData<NetworkState> getViewStateLiveData() {
        return viewState;
    }

    public AppMenu getAppMenu() {
        return appMenu;
    }

    /**
     * Returns null rather than an empty list when the menu, its options or its id list is missing.
     */
    public ArrayList<Integer> getCategoryIds() {
        if (appMenu != null
                && appMenu.getOptions() != null
                && appMenu.getOptions().getCategoryIds() != null)
            return appMenu.getOptions().getCategoryIds();
        else
            return null;
    }

    public MutableLiveData<Throwable> getErrorLiveData() {
        return errorToast;
    }

    public void loadInteractions(Map<String, String> params) {
        HubApiClient.getInstance().getInteractionsList(params)
                .doOnSubscribe(disposable -> {
                    surveyLoadingState.postValue(LoadingState.LOADING);
                })
                .doFinally(() -> {
                    surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
                })
                .map(this::parseInteractions)
                .onErrorReturn(throwable -> {
                    // Failures are shown as an error view here, not as a toast.
                    WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                    errorToast.postValue(wrappedException);
                    return new ArrayList<>();
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(interactionsObserver);
    }

    public MutableLiveData<List<InteractionDetailsModel>> getInteractions() {
        return interactionsLiveData;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Example: deeplink type 3, offset 20 and category ids [4, 7] give {type=3, offset=20,
     * categoryIds=4,7}. With no menu, or a menu whose type is 0, the map is empty.
     */
    public Map<String, String> buildQueryParams() {
        Map<String, String> queryMap = new HashMap<>();
        if (getMenuType() != 0) {
            queryMap.put("type", String.valueOf(appMenu.getDeeplinkType()));
            queryMap.put("offset", String.valueOf(getOffset()));
            if (appMenu != null && appMenu.getOptions() != null && appMenu.getOptions().getCategoryIds() != null) {
                queryMap.put("categoryIds", TextUtils.join(",", appMenu.getOptions().getCategoryIds()));
            }
        }
        return queryMap;
    }

    public MutableLiveData<LoadingState> getLoadingStateLiveData() {
        return surveyLoadingState;
    }

    public ArrayList<InteractionDetailsModel> getSurveyList() {
        return surveyList;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Returns 0 both when there is no menu and when the menu's deeplink type is 0.
     */
    public int getMenuType() {
        return appMenu == null ? 0 : appMenu.getDeeplinkType();
    }

    public boolean hasMoreItems() {
        return hasMore;
    }

    /**
     * A null response, null data and an empty list all raise the same TimeoutException, carrying
     * the empty-survey title and a detail message built with menuName. hasMore is written only for
     * a non-empty page.
     */
    public final List<InteractionDetailsModel> parseInteractions(BaseModel<ArrayList<InteractionDetailsModel>> response) throws Exception {
        if (response == null || response.getData() == null) {
            throw new TimeoutException(getApplication().getResources().getString(StringIds.empty_survey), ErrorDisplayMode.ERROR_VIEW,
                    getApplication().getResources().getString(StringIds.no_forms_detail, menuName));
        } else if (response.getData().isEmpty()) {
            throw new TimeoutException(getApplication().getResources().getString(StringIds.empty_survey), ErrorDisplayMode.ERROR_VIEW,
                    getApplication().getResources().getString(StringIds.no_forms_detail, menuName));
        } else {
            if (response.getPagination() != null) {
                hasMore = response.getPagination().hasMore();
            }
            return response.getData();
        }
    }
}
