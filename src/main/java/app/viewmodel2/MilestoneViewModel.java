/*
 * Loads paged milestone content and campaign lists from HubApiClient and hands them to the UI
 * through LiveData. Each loader builds an RxJava chain that runs the request on the io scheduler,
 * posts LOADING for the first page and LOADING_COMPLETED when the chain ends, parses the BaseModel
 * response, and delivers on the main thread to a shared observer. The content parsers turn a
 * missing or empty payload into a GeneralException whose wording depends on milestoneType, so that
 * field is set before each request starts. A content failure becomes an errorToast event plus an
 * empty list, which the observer drops, so the last shown page stays visible.
 */
package app.viewmodel2;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.prefs.HubPrefs;
import app.resources4.StringIds;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.content.new_models.Campaign;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.MilestoneData;
import com.cybenex.dashboard.newmodels.MilestoneRequestModel;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.network.LoadingState;
import com.cybenex.util.UiHelper;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class MilestoneViewModel extends InteractionDetailViewModel {
/**
 * Set to true only by parseContentModel when hasData is false; only setLoadFailed clears it again.
 */
public boolean loadFailed;
/**
 * Written by both content loaders before they subscribe, and read by the parse methods to choose
 * the type word in the empty-result message.
 */
public int milestoneType;
public MutableLiveData<List<Content>> contentData = new MutableLiveData<>();
public MutableLiveData<List<Campaign>> campaignData = new MutableLiveData<>();
/**
 * Updated from the response pagination on each successful content parse; when a response carries
 * no pagination, the earlier value is kept.
 */
public boolean hasMore;
public Sort primarySort = null;
public Sort secondarySort = null;
/**
 * Null until setSorts is called, and while it is null getSorts returns the default options
 * instead.
 */
public ArrayList<Sort> sorts = null;


public MilestoneViewModel(Application application) {
        super(application);
        loadFailed = false;
        }

/**
 * Returns the inherited errorToast, which receives the wrapped errors from both content loads but
 * nothing from loadCampaigns.
 */
public MutableLiveData<Throwable> getErrorEvents() {
        return errorToast;
        }

public Sort getPrimarySort() {
        return primarySort;
        }


public Sort getSecondarySort() {
        return secondarySort;
        }

public void setPrimarySort(Sort primarySort) {
        this.primarySort = primarySort;
        }

    public void setSecondarySort(Sort secondarySort) {
        this.secondarySort = secondarySort;
        }

    /**
     * Requests one page of milestone content, where offset 0 is the first page and the only one
     * that shows the loading state. The params map carries filter, type and offset, plus
     * milestoneCampaignIds taken from the milestone's year. The parsed page reaches contentData
     * through contentObserver.
     */
    public void loadMilestoneContent(final MilestoneData milestone, final int offset) {
        // Stored before subscribing because parseContentModel reads it later, on the io thread, to
        // word its error message.
        milestoneType = milestone.getMilestoneType();
        final HashMap<String, Integer> params = new HashMap<>();
        params.put("filter", milestone.getFilter());
        params.put("type", milestone.getMilestoneType());
        params.put("offset", offset);
        // Only send campaign ids when set (non-zero)
        if (milestone.getYear() != 0) {
        params.put("milestoneCampaignIds", milestone.getYear());
        }

        // doOnSubscribe sits above subscribeOn and doFinally above observeOn, so both run off the
        // main thread; that is why the loading helpers use postValue rather than setValue.
        HubApiClient.getInstance().getMilestoneList(params)
        .doOnSubscribe(disposable -> showContentLoading(offset, disposable))
        .doFinally(() -> hideContentLoading())
        .map((response) -> parseContentModel(response))
        .onErrorReturn(new Function<Throwable, List<Content>>() {
@Override
public List<Content> apply(Throwable throwable) throws Exception {
        final WrappedException wrapErr = new WrappedException(throwable,
        ErrorDisplayMode.ERROR_VIEW);
        errorToast.postValue(wrapErr);
        return new ArrayList<>();
        }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(contentObserver);
        }

/**
 * Shared by loadMilestoneContent and loadFilteredContent, so both load paths feed the same
 * contentData.
 */
public    Observer<List<Content>> contentObserver = new Observer<List<Content>>() {
@Override
public void onSubscribe(Disposable d) {

        }

@Override
public void onNext(List<Content> content) {
        // The parse methods throw on null or empty data, so an empty list here can only come from
        // onErrorReturn; skipping it keeps the last posted page on screen after a failure.
        if (!content.isEmpty())
        contentData.postValue(content);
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
 * Posts LOADING only when offset is 0, so later pages load without the full loading state.
 */
private void showContentLoading(int offset, Disposable disposable) throws Exception {
        if (offset == 0) {
                surveyLoadingState.postValue(LoadingState.LOADING);
        }
        }

/**
 * Runs from doFinally, so it fires after success, after an error turned into an empty list, and on
 * disposal. A later page therefore posts LOADING_COMPLETED even though it never posted LOADING.
 */
private void hideContentLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
        }

/**
 * Searches milestones through a MilestoneRequestModel instead of a params map, with search text
 * and milestoneActionFilter narrowing the results. The type also becomes milestoneType, which
 * parseFilteredContentModel uses for its search-specific empty message.
 */
public void loadFilteredContent(final int offset, final String search, final int type, final int milestoneActionFilter) {
                this.milestoneType = type;
                MilestoneRequestModel requestModel = new MilestoneRequestModel();
                requestModel.setOffset(offset);
                requestModel.setMilestoneTypeId(type);
                requestModel.setSearch(search);
                requestModel.setFilter(milestoneActionFilter);
                HubApiClient.getInstance().searchMilestones(requestModel)
                .doOnSubscribe(disposable -> showSortedContentLoading(offset, disposable))
                .doFinally(() -> hideSortedContentLoading())
                .map((response) -> parseFilteredContentModel(response))
                .onErrorReturn(new Function<Throwable, List<Content>>() {
        @Override
        public List<Content> apply(Throwable throwable) throws Exception {
                final WrappedException wrapErr = new WrappedException(throwable,
                ErrorDisplayMode.ERROR_VIEW);
                errorToast.postValue(wrapErr);
        return new ArrayList<>();
        }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(contentObserver);

        }

    /**
     * Returns the list given to setSorts or, while that is null, the result of
     * UiHelper.getAllFilterOption. The fallback is not stored in sorts, so each such call asks
     * UiHelper again.
     */
    public ArrayList<Sort> getSorts() {
        if(sorts != null){
            return sorts;
        }
        return UiHelper.getAllFilterOption(getApplication());
        }

public void setSorts(ArrayList<Sort> sorts) {
        this.sorts = sorts;
        }

private void showSortedContentLoading(int offset, Disposable disposable) throws Exception {
        if (offset == 0) {
                surveyLoadingState.postValue(LoadingState.LOADING);
        }
        }

private void hideSortedContentLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
        }

/**
 * Loads one page of campaign milestones into campaignData through campaignObserver, using the same
 * first-page loading rule as the content loads.
 */
public void loadCampaigns(final int type, final int offset) {
        HubApiClient.getInstance().getCampaignMilestones(type, offset)
        .doOnSubscribe(disposable -> showCampaignLoading(offset, disposable))
        .doFinally(() -> hideCampaignLoading())
        .map((response) -> parseCampaignModel(response))
        .onErrorReturn(new Function<Throwable, List<Campaign>>() {
@Override
public List<Campaign> apply(Throwable throwable) throws Exception {
        // Unlike the content loads, this posts nothing to errorToast: any failure just yields an
        // empty list, which campaignObserver drops.
        return new ArrayList<>();
        }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(campaignObserver);
        }

public    Observer<List<Campaign>> campaignObserver = new Observer<List<Campaign>>() {
@Override
public void onSubscribe(Disposable d) {

        }

@Override
public void onNext(List<Campaign> campaigns) {
        // Dropping empty lists leaves campaignData unchanged after a failed or empty page.
        if (!campaigns.isEmpty())
        campaignData.postValue(campaigns);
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
 * All three loaders write the same surveyLoadingState, so a campaign load and a content load
 * running together drive a single indicator.
 */
private void showCampaignLoading(int offset, Disposable disposable) throws Exception {
        if (offset == 0) {
                surveyLoadingState.postValue(LoadingState.LOADING);
        }
        }

private void hideCampaignLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
        }

public MutableLiveData<List<Campaign>> getCampaignData() {
        return campaignData;
        }

public MutableLiveData<List<Content>> getContentData() {
        return contentData;
        }

/**
 * Returns the inherited surveyLoadingState that every loader in this class writes.
 */
public MutableLiveData<LoadingState> getLoadingStatus() {
        return surveyLoadingState;
        }

public boolean getLoadFailed() {
        return this.loadFailed;
        }

public boolean getHasMore() {
        return this.hasMore;
        }

/**
 * Returns the page only when hasData is true and the list is neither null nor empty. Both failure
 * paths throw a GeneralException built from milestone_filter_error plus a type word: new_hire for
 * NEW_HIRE, anniversary_small for Anniversary, and a_birthday for any other milestoneType.
 */
public final List<Content> parseContentModel(BaseModel<List<Content>> baseModel) throws Exception {
        // Reapplies the locale stored in HubPrefs before any string is read from resources.
        UiHelper.setAppLanguage(getApplication(),HubPrefs
        .getLocale(getApplication()));
        if (baseModel.hasData()) {
        if (baseModel.getData() == null || baseModel.getData().isEmpty()) {
        // For example, when milestoneType equals Anniversary's value and the list is empty, the
        // message is milestone_filter_error formatted with anniversary_small.
        if (milestoneType == DeepLinkHandler.CelebrationType.NEW_HIRE.getValue()) {
        throw new GeneralException(getApplication().getResources().getString(StringIds.milestone_filter_error, getApplication().getResources().getString(StringIds.new_hire)), ErrorDisplayMode.ERROR_VIEW);
        } else if (milestoneType == DeepLinkHandler.CelebrationType.Anniversary.getValue()) {
        throw new GeneralException(getApplication().getResources().getString(StringIds.milestone_filter_error, getApplication().getResources().getString(StringIds.anniversary_small)), ErrorDisplayMode.ERROR_VIEW);
        } else {
        throw new GeneralException(getApplication().getResources().getString(StringIds.milestone_filter_error, getApplication().getResources().getString(StringIds.a_birthday)), ErrorDisplayMode.ERROR_VIEW);
        }
        } else {
        if (baseModel.getPagination() != null) {
        hasMore = baseModel.getPagination().hasMore();
        }
        return baseModel.getData();
        }

        } else {
        // Only this hasData-false path marks the load as failed; an empty list with hasData true
        // leaves loadFailed as it was.
        loadFailed = true;
        if (milestoneType == DeepLinkHandler.CelebrationType.NEW_HIRE.getValue()) {
        throw new GeneralException(getApplication().getResources().getString(StringIds.milestone_filter_error, getApplication().getResources().getString(StringIds.new_hire)), ErrorDisplayMode.ERROR_VIEW);
        } else if (milestoneType == DeepLinkHandler.CelebrationType.Anniversary.getValue()) {
        throw new GeneralException(getApplication().getResources().getString(StringIds.milestone_filter_error, getApplication().getResources().getString(StringIds.anniversary_small)), ErrorDisplayMode.ERROR_VIEW);
        } else {
        throw new GeneralException(getApplication().getResources().getString(StringIds.milestone_filter_error, getApplication().getResources().getString(StringIds.a_birthday)), ErrorDisplayMode.ERROR_VIEW);
        }
        }

        }

/**
 * Returns the campaign list only when hasData is true and the list is neither null nor empty.
 * Unlike the content parsers, it throws no GeneralException of its own and does not touch hasMore.
 */
public final List<Campaign> parseCampaignModel(BaseModel<List<Campaign>> baseModel) throws Exception {
        UiHelper.setAppLanguage(getApplication(),HubPrefs
        .getLocale(getApplication()));
        if (baseModel.hasData() && baseModel.getData() != null && !baseModel.getData().isEmpty()) {
        return baseModel.getData();
        } else {
        return null;
        }

        }

/**
 * Runs the same checks and the same hasMore update as parseContentModel. Its messages use the
 * birthday_anniversary_search_common template instead, and it never sets loadFailed.
 */
public final List<Content> parseFilteredContentModel(BaseModel<List<Content>> baseModel) throws Exception {
        UiHelper.setAppLanguage(getApplication(),HubPrefs
        .getLocale(getApplication()));
        if (baseModel.hasData()) {
        if (baseModel.getData() == null || baseModel.getData().isEmpty()) {
        if (milestoneType == DeepLinkHandler.CelebrationType.NEW_HIRE.getValue()) {
        throw new GeneralException(getApplication().getResources().getString(StringIds.birthday_anniversary_search_common, getApplication().getResources().getString(StringIds.new_hire)), ErrorDisplayMode.ERROR_VIEW);
        } else if (milestoneType == DeepLinkHandler.CelebrationType.Anniversary.getValue()) {
        throw new GeneralException(getApplication().getResources().getString(StringIds.birthday_anniversary_search_common, getApplication().getResources().getString(StringIds.anniversary_small)), ErrorDisplayMode.ERROR_VIEW);
        } else {
        throw new GeneralException(getApplication().getResources().getString(StringIds.birthday_anniversary_search_common, getApplication().getResources().getString(StringIds.a_birthday)), ErrorDisplayMode.ERROR_VIEW);
        }
        } else {
        if (baseModel.getPagination() != null) {
        hasMore = baseModel.getPagination().hasMore();
        }
        return baseModel.getData();
        }

        } else {
        if (milestoneType == DeepLinkHandler.CelebrationType.NEW_HIRE.getValue()) {
        throw new GeneralException(getApplication().getResources().getString(StringIds.birthday_anniversary_search_common, getApplication().getResources().getString(StringIds.new_hire)), ErrorDisplayMode.ERROR_VIEW);
        } else if (milestoneType == DeepLinkHandler.CelebrationType.Anniversary.getValue()) {
        throw new GeneralException(getApplication().getResources().getString(StringIds.birthday_anniversary_search_common, getApplication().getResources().getString(StringIds.anniversary_small)), ErrorDisplayMode.ERROR_VIEW);
        } else {
        throw new GeneralException(getApplication().getResources().getString(StringIds.birthday_anniversary_search_common, getApplication().getResources().getString(StringIds.a_birthday)), ErrorDisplayMode.ERROR_VIEW);
        }
        }

        }

/**
 * Gives the caller the only way to clear loadFailed after a hasData-false response.
 */
public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
        }
        }
