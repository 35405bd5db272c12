/*
 * Keeps the dashboard's state in LiveData holders: style, hub, permissions, terms, bottom tabs,
 * badge counts, content and poll results. Most fetches run a HubApiClient call on the io scheduler
 * and check the BaseModel in a validate method that throws SdkException. Failures become a
 * WrappedException on an error holder plus an empty BaseModel, and results reach, on the main
 * thread, an observer that posts only present data. The constructor first posts the style and hub
 * cached in preferences. startPolling runs a two-minute loop held in the shared disposables, which
 * reset, startRecognitionPoll, onCleared or a fully completed poll end.
 */
package app.viewmodel2;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cybenex.app.model.CacheTabsModel;
import com.cybenex.base.BaseModel;
import com.cybenex.base.HENetworkApp;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.newmodels.NotificationChatCount;
import com.cybenex.dashboard.newmodels.PollRequest;
import com.cybenex.dashboard.newmodels.PollRequestMileStone;
import com.cybenex.dashboard.newmodels.PollRequestRecognition;
import com.cybenex.dashboard.newmodels.PollRequestSocialFeed;
import com.cybenex.dashboard.newmodels.PollRequestUnifiedFeed;
import com.cybenex.dashboard.newmodels.PollResponse;
import com.cybenex.dashboard.newmodels.appTermsOfServiceModels.AppTermsOfService;
import com.cybenex.dashboard.newmodels.apphubmodels.AppHub;
import com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions;
import com.cybenex.dashboard.newmodels.apppermissionmodels.HETab;
import com.cybenex.dashboard.newmodels.appstylemodels.AppStyle;
import com.cybenex.network.LoadingState;
import com.cybenex.room.AppDatabase;
import com.cybenex.util.CalendarHelper;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.api.HubApiClient;
import app.prefs.HubPrefs;
import app.resources4.AppHelper;
import app.resources4.DrawableIds;
import app.resources4.StringIds;

import app.mime.MimeTypes;

import error.ErrorDisplayMode;
import error.SdkException;
import error.WrappedException;

import navigation.BottomTab;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.reflect.TypeToken;

/**
 * A viewmodel used to store the dashboard related data like tabs and styling.
 */

public class DashboardViewModel extends InteractionDetailViewModel {
    /**
     * Receives the WrappedException from the permissions branch of reload. It is a channel of its
     * own, separate from the inherited errorToast, and getErrors exposes it.
     */
    public MutableLiveData<Throwable> permissionsError = new MutableLiveData<>();
    /**
     * Needed for every HubPrefs read and write in this class. It must be assigned before the
     * cached style and hub are loaded in the constructor.
     */
    public Application application;
    /**
     * Holds the sorted tab list that refreshItems posts after a 100 ms delay. It is the same
     * ArrayList instance the caller passed in, sorted in place.
     */
    public MutableLiveData<ArrayList<BottomTab>> tabsLiveData;
    public MutableLiveData<AppStyle> styleLiveData;
    public MutableLiveData<AppPermissions> permissionsLiveData;
    public MutableLiveData<AppHub> hubLiveData;
    public MutableLiveData<List<Content>> contentListLiveData;
    public MutableLiveData<Content> contentLiveData;
    /**
     * reset() sets these flags back to false together with dataLoaded.
     */
    public boolean tabsReady = false;
    public boolean permissionsLoaded = false;
    public MutableLiveData<Boolean> refreshing;
    public MutableLiveData<AppTermsOfService> termsLiveData;
    public MutableLiveData<Boolean> chatLoading, notificationsLoading;
    public MutableLiveData<NotificationChatCount> notificationCountLiveData;
    /**
     * Receives the data of each poll response from startPolling, including the final one that
     * stops the loop.
     */
    public MutableLiveData<PollResponse> pollResponseLiveData;
    public MutableLiveData<Throwable> contentListError, contentError;
    /**
     * Created on first use by getPollRequest and then reused. Its parts are overwritten on every
     * poll tick.
     */
    public PollRequest pollRequest;

    /**
     * These four parts are filled by the setters below and read again on each poll tick, so a
     * setter called between ticks changes the next request sent.
     */
    public PollRequestMileStone milestoneRequest;
    public PollRequestRecognition recognitionRequest;
    public PollRequestUnifiedFeed unifiedFeedRequest;
    public PollRequestSocialFeed socialFeedRequest;
    /**
     * Holds the poll loop's subscription. clear() disposes what it holds but leaves the container
     * usable for a new loop, while dispose() in onCleared makes it dispose anything added later at
     * once.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public boolean dataLoaded = false;
    /**
     * Set true when the hub or the zipped hub/permissions request is subscribed, and false again
     * by onTabsLoadEnd.
     */
    public boolean loading = false;
    /**
     * Set only by the terms request hooks, from subscription until the request terminates.
     */
    public boolean termsLoading = false;

    // Posted true once a newly loaded style has been stored, so the screens re-apply their colours.
    public MutableLiveData<Boolean> themeChangedLiveData = new MutableLiveData<>();
    // Posted true by the first tab fragment that finished loading.
    public MutableLiveData<Boolean> dashboardReadyLiveData = new MutableLiveData<>();
    // Posted true when a survey was opened from the dashboard, so the counts are refreshed on return.
    public MutableLiveData<Boolean> interactionOpened = new MutableLiveData<>();

    public MutableLiveData<Boolean> getRefreshing() {
        return refreshing;
    }

    public MutableLiveData<Boolean> getThemeChangedLiveData() {
        return themeChangedLiveData;
    }

    public MutableLiveData<Boolean> getDashboardReadyLiveData() {
        return dashboardReadyLiveData;
    }

    public MutableLiveData<Boolean> getInteractionOpened() {
        return interactionOpened;
    }

    /**
     * Pull-to-refresh of the dashboard: style, hub and permissions, terms and the badge count are
     * requested again.
     */
    public void refresh() {
        // postValue is used so the flag can be set from any thread.
        refreshing.postValue(true);
        // The style, the hub and permissions, and the terms requests run independently, so their
        // results may arrive in any order.
        fetchStyle();
        // The hub is requested for the tenant key held in HubPrefs at the time of the call.
        reload(HubPrefs.tenantKey);
        fetchTermsOfService();
        // fetchNotificationCount declares a checked exception, so a failure while building its
        // chain is logged here instead of reaching the caller.
        try {
            fetchNotificationCount();
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Forgets what was loaded and stops the poll loop, so the next reload starts from scratch.
     */
    public void reset() {
        // Only the flags and the poll subscription are dropped. The LiveData holders keep their
        // last values, so observers keep showing the old data until new data arrives.
        dataLoaded = false;
        tabsReady = false;
        permissionsLoaded = false;
        if (disposables != null) {
            // Only the poll loop adds to this container in the shown code, so clearing it stops
            // polling without cancelling the other fetches.
            disposables.clear();
        }
    }

    /**
     * Read again on each poll tick through getMilestoneRequest, which sets its refresh flag before
     * each send.
     */
    public void setMilestonePollRequest(PollRequestMileStone milestone) {
        milestoneRequest = milestone;
    }

    /**
     * Hub, chat count, style, terms and poll failures all land in this one inherited holder.
     */
    public LiveData<Throwable> getBaseErrors() {
        return errorToast;
    }

    public void setRecognitionPollRequest(PollRequestRecognition recognition) {
        recognitionRequest = recognition;
    }

    public LiveData<AppHub> getAppHubLiveData() {
        return hubLiveData;
    }

    public void setSocialFeed(PollRequestSocialFeed socialFeed) {
        socialFeedRequest = socialFeed;
    }

    public MutableLiveData<Boolean> getNotificationsLoading() {
        return notificationsLoading;
    }

    public void setUnifiedFeed(PollRequestUnifiedFeed unifiedFeed) {
        unifiedFeedRequest = unifiedFeed;
    }

    public LiveData<Throwable> getContentError() {
        return contentError;
    }

    /**
     * Any running loop is cleared before a new one starts. Without this, each call would add
     * another two-minute loop sending its own requests.
     */
    public void startRecognitionPoll() {
        if (this.disposables != null) {
            this.disposables.clear();
        }
        this.startPolling();
    }

    public LiveData<Content> getContentLiveData() {
        return contentLiveData;
    }

    /**
     * Shared by every fetchStyle call. Its onSubscribe ignores the Disposable, so these requests
     * are not tracked in disposables and run until they finish.
     */
    public Observer<BaseModel<AppStyle>> styleObserver = new Observer<BaseModel<AppStyle>>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(BaseModel<AppStyle> styleModel) {
            // The empty BaseModel returned by onErrorReturn after a failure goes through the same
            // checks. A style is posted only when the model is non-null, reports data and its data
            // is non-null.
            if (styleModel != null) {
                if (!styleModel.hasData()) {
                    return;
                }
                if (styleModel.getData() != null) {
                    //noinspection ConstantConditions
                    styleLiveData.postValue(styleModel.getData());
                }
            }
        }

        // fetchStyle's onErrorReturn converts upstream failures into values, so nothing is handled
        // here.
        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * Constructor.
     *
     * @param application App context
     */
    public DashboardViewModel(Application application) {
        // Initialises the inherited state, including errorToast and surveyLoadingState that the
        // methods below post into.
        super(application);
        new Observer<BaseModel<AppPermissions>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseModel<AppPermissions> appPermissionsBaseModel) {
                if (appPermissionsBaseModel != null && appPermissionsBaseModel.getData() != null) {
                    //noinspection ConstantConditions
                    permissionsLiveDataOf(DashboardViewModel.this).postValue(appPermissionsBaseModel.getData());
                }
                Utilities.e("AppPermissions", "onNext" + appPermissionsBaseModel != null && appPermissionsBaseModel.getData() != null ? "Success" : "Failed");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        new Observer<BaseModel<AppHub>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseModel<AppHub> appHubBaseModel) {
                if (appHubBaseModel != null) {
                    if (!appHubBaseModel.hasData()) {
                        return;
                    }
                    if (appHubBaseModel.getData() != null) {
                        //noinspection ConstantConditions
                        hubLiveDataOf(DashboardViewModel.this).postValue(appHubBaseModel.getData());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // Must come before the cache loads below, which read preferences through this field.
        this.application = application;
        // Every holder has to exist before the cache loads and the terms request post into them. A
        // post to a field that is still null would throw, and the catch below would swallow the
        // exception.
        tabsLiveData = new MutableLiveData<>();
        styleLiveData = new MutableLiveData<>();
        permissionsLiveData = new MutableLiveData<>();
        hubLiveData = new MutableLiveData<>();
        contentListLiveData = new MutableLiveData<>();
        new MutableLiveData<>();
        refreshing = new MutableLiveData<>();
        termsLiveData = new MutableLiveData<>();
        chatLoading = new MutableLiveData<>();
        notificationCountLiveData = new MutableLiveData<>();
        notificationsLoading = new MutableLiveData<>();
        pollResponseLiveData = new MutableLiveData<>();
        contentListError = new MutableLiveData<>();
        contentError = new MutableLiveData<>();
        contentLiveData = new MutableLiveData<>();
        // The cached style and hub give observers last-known values before any network call.
        // fetchTermsOfService then starts a real request while the ViewModel is still being built.
        try {
            loadCachedStyle();
            loadCachedHub();
            fetchTermsOfService();
        } catch (Exception e) {
            logError(e);
        }

    }

    public LiveData<AppStyle> getStyleLiveData() {
        return styleLiveData;
    }

    public LiveData<AppPermissions> getAppPermissions() {
        return permissionsLiveData;
    }

    public LiveData<Throwable> getErrors() {
        return permissionsError;
    }

    public LiveData<ArrayList<BottomTab>> getTabsLiveData() {
        return tabsLiveData;
    }

    public void reload(String hubKey) {
        // Zip waits for one item from each branch and pairs them. Both branches turn errors into
        // an empty BaseModel, so a pair is always emitted and the branch that succeeded is still
        // saved. For example, if the hub call fails and permissions succeed, errorToast gets the
        // hub error and only permissions are stored and posted. The loading state is set by both
        // doOnSubscribe hooks and cleared in doFinally when the zip terminates or is disposed.
        Observable.zip(
                HubApiClient.getInstance().getAppHub(hubKey)
                        .map(this::validateHub)
                        .onErrorReturn(throwable -> {
                            // ERROR_LOG marks the hub failure for logging. It goes to errorToast
                            // through hubErrorOf.
                            WrappedException wException = new WrappedException(throwable, ErrorDisplayMode.ERROR_LOG);
                            hubErrorOf(this).postValue(wException);
                            // Returning a value instead of the error keeps the zip alive for the
                            // permissions branch.
                            return new BaseModel<>();
                        })
                        .doOnSubscribe(this::onHubLoadStart),
                HubApiClient.getInstance().getAppPermissions().map(this::validatePermissions).onErrorReturn(throwable -> {
                    // Permission failures go to permissionsError rather than errorToast, so they
                    // reach observers of getErrors.
                    WrappedException wException = new WrappedException(throwable, ErrorDisplayMode.ERROR_LOG);
                    permissionsError.postValue(wException);
                    Utilities.e("AppPermissions", "onErrorReturn");
                    return new BaseModel<>();
                }), new BiFunction<BaseModel<AppHub>, BaseModel<AppPermissions>, Pair<BaseModel<AppHub>, BaseModel<AppPermissions>>>() {
                    @Override
                    public Pair<BaseModel<AppHub>, BaseModel<AppPermissions>> apply(BaseModel<AppHub> hub, BaseModel<AppPermissions> permissions) throws Exception {
                        // Map both to a pair
                        return new Pair<>(hub, permissions);
                    }
                })
                .doOnSubscribe(this::setMilestoneLoadingFlag)
                .doFinally(this::onTabsLoadEnd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<BaseModel<AppHub>, BaseModel<AppPermissions>>>() {
                    // The Disposable is not stored, so reset and onCleared do not cancel this
                    // request.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Pair<BaseModel<AppHub>, BaseModel<AppPermissions>> hubAndPermissions) {
                        if (hubAndPermissions != null) {
                            // All three checks are needed because the substitute model from a
                            // failed hub call also arrives here.
                            if (hubAndPermissions.first != null && hubAndPermissions.first.hasData() && hubAndPermissions.first.getData() != null) {
                                //noinspection ConstantConditions
                                HubPrefs.saveDynamicHub(application, hubAndPermissions.first.getData());
                                hubLiveDataOf(DashboardViewModel.this).postValue(hubAndPermissions.first.getData());
                            }
                            // Only a null check is needed here, because a real response already
                            // passed validatePermissions before reaching this point.
                            if (hubAndPermissions.second != null && hubAndPermissions.second.getData() != null) {
                                //noinspection ConstantConditions
                                HubPrefs.saveStringPref(application, "app_dynamic_options", new Gson().toJson(hubAndPermissions.second.getData()));
                                permissionsLiveDataOf(DashboardViewModel.this).postValue(hubAndPermissions.second.getData());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The checks run in a fixed order. A null model throws without a message, while a model
     * without data, or with null data, throws carrying the server message. Thrown inside map, the
     * SdkException reaches onErrorReturn in reload.
     */
    public final BaseModel<AppPermissions> validatePermissions(BaseModel<AppPermissions> permissionsModel) throws Exception {
        if (permissionsModel == null) {
            Utilities.e("AppPermissions", "mapping third else onErrorReturn");
            throw new SdkException(ErrorDisplayMode.ERROR_LOG);
        }
        if (!permissionsModel.hasData()) {
            Utilities.e("AppPermissions", "mapping second else onErrorReturn");
            throw new SdkException(permissionsModel.getMessage(), ErrorDisplayMode.ERROR_LOG);
        }
        if (permissionsModel.getData() == null) {
            Utilities.e("AppPermissions", "mapping first else onErrorReturn");
            throw new SdkException(permissionsModel.getMessage(), ErrorDisplayMode.ERROR_LOG);
        }
        return permissionsModel;
    }

    /**
     * Builds or updates the bottom tabs from the tab config. Types 0 to 3 are added, reordered or
     * removed according to their enabled flags; type 4 is always present with order 5; then the
     * list is sorted. Although it declares a checked exception, any exception inside is logged and
     * swallowed, and no tabs are posted in that case.
     */
    public void refreshItems(Context context, ArrayList<BottomTab> bottomTabList) throws Exception {
        try {
            // The language is set first, so the context.getString calls below return text in the
            // saved locale.
            UiHelper.setAppLanguage(context, HubPrefs.getLocale(context));
            ArrayList<BottomTab> sortedTabs;
            // A null argument gets a fresh list. A non-null list is changed in place, so the
            // caller sees the same edits.
            if (bottomTabList == null) {
                bottomTabList = new ArrayList<>();
            }
            // Read once; the order of each tab type comes from this config.
            HETab appTabs = AppHelper.getTabConfig(context);
            //****** Navigate to Dynamic tab scenario
            //*****There are two scenarios: 1. New Tab 2. Tab Update
            //****If Tab Already exists and it's update scenario then
            //****only update it's colors else create a new one
            // *****HOME
            boolean isHomeTabAlreadyExists = AppHelper.containsTab(bottomTabList, 0);
            // Looked up after earlier types were added or removed, so the index matches the
            // current list. A value of -1 means the tab is absent.
            int homeTabPosition = AppHelper.indexOfTab(bottomTabList, 0);
            if (AppHelper.isContentTabEnabled(context)) {
                if (isHomeTabAlreadyExists) {
                    // An existing tab keeps its title and icons; only its order is updated.
                    bottomTabList.get(homeTabPosition).setOrder(appTabs.getContentItem().getOrder());
                } else {
                    BottomTab homeTab = new BottomTab(0, context.getString(StringIds.company), DrawableIds.ic_bottomnavigation_content, DrawableIds.ic_bottomnavigation_content_active);
                    homeTab.setOrder(appTabs.getContentItem().getOrder());
                    bottomTabList.add(homeTab);
                }
            } else {
                // Removes by position; the -1 guard skips the case where the tab was never
                // present.
                if (homeTabPosition > -1)
                    bottomTabList.remove(homeTabPosition);
            }
            // ******* Social feed
            boolean isFeedTabAlreadyExists = AppHelper.containsTab(bottomTabList, 1);
            int feedTabPosition = AppHelper.indexOfTab(bottomTabList, 1);
            if (AppHelper.isSocialTabEnabled(context)) {
                if (isFeedTabAlreadyExists) {
                    bottomTabList.get(feedTabPosition).setOrder(appTabs.getSocialItem().getOrder());
                } else {
                    BottomTab socialFeedTab = new BottomTab(1, context.getString(StringIds.social), DrawableIds.ic_bottomnavigation_feed, DrawableIds.ic_bottomnavigation_feed_active);
                    socialFeedTab.setOrder(appTabs.getSocialItem().getOrder());
                    bottomTabList.add(socialFeedTab);
                }
            } else {
                if (feedTabPosition > -1)
                    bottomTabList.remove(feedTabPosition);
            }
            // ******* Chat
            boolean isChatTabAlreayExists = AppHelper.containsTab(bottomTabList, 2);
            int chatTabPosition = AppHelper.indexOfTab(bottomTabList, 2);
            if (AppHelper.isChatTabEnabled(context)) {
                if (isChatTabAlreayExists) {
                    bottomTabList.get(chatTabPosition).setOrder(appTabs.getChatItem().getOrder());
                } else {
                    BottomTab chatTab = new BottomTab(2, context.getString(StringIds.menu_title_messages), DrawableIds.ic_bottomnavigation_chat, DrawableIds.ic_bottomnavigation_chat_active);
                    chatTab.setOrder(appTabs.getChatItem().getOrder());
                    bottomTabList.add(chatTab);
                }
            } else {
                if (chatTabPosition > -1)
                    bottomTabList.remove(chatTabPosition);
            }
            // ***** Recogntion
            boolean isRecognitionTabAlreayExists = AppHelper.containsTab(bottomTabList, 3);

            int recognitionTabPosition = AppHelper.indexOfTab(bottomTabList, 3);
            if (AppHelper.isRecognitionTabEnabled(context)) {
                if (isRecognitionTabAlreayExists) {
                    bottomTabList.get(recognitionTabPosition).setOrder(appTabs.getRecognitionItem().getOrder());
                } else {
                    BottomTab recognitionTab = new BottomTab(3, context.getString(StringIds.recognition), DrawableIds.ic_reconition_tab, DrawableIds.ic_reconition_tab_active);
                    recognitionTab.setOrder(appTabs.getRecognitionItem().getOrder());
                    bottomTabList.add(recognitionTab);
                }
            } else {
                if (recognitionTabPosition > -1)
                    bottomTabList.remove(recognitionTabPosition);
            }

            //Notification
            boolean isNotificationsTabAlreayExists = AppHelper.containsTab(bottomTabList, 4);
            int notificationsTabPosition = AppHelper.indexOfTab(bottomTabList, 4);
            if (isNotificationsTabAlreayExists) {
                // The notifications tab is not controlled by any config flag and always gets order
                // 5. Config orders above 5 sort after it.
                bottomTabList.get(notificationsTabPosition).setOrder(5);
            } else {
                BottomTab notificationTab = new BottomTab(4, context.getString(StringIds.menu_title_notifications), DrawableIds.ic_bottomnavigation_notification, DrawableIds.ic_bottomnavigation_notification_active);
                notificationTab.setOrder(5);
                bottomTabList.add(notificationTab);
            }
            // Both names refer to the same list, so sorting also reorders the caller's list.
            sortedTabs = bottomTabList;
            // Collections.sort is stable, so tabs with equal order keep the order in which they
            // were handled above. Example: content order 2, social order 1, chat disabled,
            // recognition order 3 gives types [1, 0, 3, 4].
            Collections.sort(sortedTabs, new TabComparator());
            if (sortedTabs.size() > 0) {
                for (int i = 0; i < sortedTabs.size(); i++) {
                    // Whatever tab sorts first gets the home title. In the example above the
                    // social tab shows the home title, while the content tab gets the company
                    // string from getTabTitle.
                    if (i == 0) {
                        sortedTabs.get(i).setTitleRes(StringIds.menu_title_home);
                    } else {
                        sortedTabs.get(i).setTitle(getTabTitle(sortedTabs.get(i).getType()));
                    }
                }
            }
            // Post it on the UI thread.
            Completable.timer(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action() {
                @Override
                public void run() throws Exception {
                    // sortedTabs is effectively final, so the action captures the same list that
                    // was sorted.
                    tabsLiveDataOf(DashboardViewModel.this).postValue(sortedTabs);
                }
            });
            // Runs at once, so the cached badge count is posted before the delayed tabs.
            loadCachedNotificationCount();
        } catch (Exception e) {
            logError(e);
        }

    }

    public MutableLiveData<List<Content>> getContentList() {
        return contentListLiveData;
    }

    public LiveData<Throwable> getContentListError() {
        return contentListError;
    }

    /**
     * The milestone list is requested with false as its argument. On failure, being offline falls
     * back to the Room cache, while being online posts the error and an empty model.
     * contentListObserver posts a list only when one is present.
     */
    public void fetchContentList() {
        HubApiClient.getInstance().getWishMilestones(false)
                .map(this::validateContentList)
                .onErrorReturn(throwable -> {
                    // Connectivity is checked when the error arrives, not when the request starts.
                    if (!UiHelper.isNetworkConnected(HENetworkApp.getInstance())) {
                        return getCachedContentList();
                    } else {
                        WrappedException wException = new WrappedException(throwable, ErrorDisplayMode.ERROR_LOG);
                        // Errors go to contentListError, not errorToast, so they reach observers
                        // of getContentListError.
                        contentListErrorOf(this).postValue(wException);
                        refreshingOf(this).postValue(Boolean.TRUE);
                        return new BaseModel<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contentListObserver);
    }

    @SuppressWarnings("Duplicates")
    public final BaseModel<List<Content>> validateContentList(BaseModel<List<Content>> contentListModel) throws Exception {
        if (contentListModel == null) {
            throw new SdkException(ErrorDisplayMode.ERROR_LOG);
        }
        if (!contentListModel.hasData()) {
            if (TextUtils.isEmpty(contentListModel.getMessage())) {
                contentListLiveData.postValue(new ArrayList<>());
            }
            throw new SdkException(contentListModel.getMessage(), ErrorDisplayMode.ERROR_LOG);
        }
        if (contentListModel.getData() == null) {
            throw new SdkException(contentListModel.getMessage(), ErrorDisplayMode.ERROR_LOG);
        }
        return contentListModel;
    }

    public final BaseModel<List<Content>> getCachedContentList() {
        CacheTabsModel cacheTabsModel = AppDatabase.getInstance(HENetworkApp.getInstance()).cacheTabsDao().getCacheTabs();
        // An empty stored string counts as nothing cached and gives a model without data.
        if (!cacheTabsModel.getTodayWishData().equalsIgnoreCase("")) {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            Type listType = new TypeToken<ArrayList<Content>>() {
            }.getType();
            MimeTypes.enabled = true;
            BaseModel<List<Content>> homePageContent = new BaseModel<>();
            new ArrayList<>();
            String currDateStr;
            // Today's date is formatted year-month-day in the default locale and compared against
            // the publish date of the cached items.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date todaysdate = new Date();
            currDateStr = sdf.format(todaysdate);

            // The stored text is decoded before Gson parses it as a list of Content.
            String contentListStr = UiHelper.decodeText(cacheTabsModel.getTodayWishData());
            List<Content> contentList;

            contentList = gson.fromJson(contentListStr, listType);
            // Only the first item's publishedOn is checked. If it does not contain today's date
            // string, the model is returned without data, so the stale cache is not shown.
            if (contentList != null && contentList.size() > 0 && contentList.get(0).getPublishedOn().contains(currDateStr)) {
                homePageContent.setData(contentList);
            }
            return homePageContent;
        } else {
            return new BaseModel<>();
        }

    }

    public MutableLiveData<NotificationChatCount> getNotificationCount() {
        return notificationCountLiveData;
    }

    public MutableLiveData<Boolean> getChatLoading() {
        return chatLoading;
    }

    /**
     * A three-second debounce sits in front of the count request. Errors become an empty model
     * plus a WrappedException on errorToast, and notificationCountObserver posts a valid count.
     * The load hooks do nothing.
     */
    public void fetchNotificationCount() throws Exception {
        HubApiClient.getInstance().getChatCount()
                .debounce(3, TimeUnit.SECONDS)
                .doOnSubscribe(DashboardViewModel::onChatLoadStart)
                .doFinally(DashboardViewModel::onChatLoadEnd)
                .map(this::validateChatCount)
                .onErrorReturn(throwable -> {
                    WrappedException wException = new WrappedException(throwable, ErrorDisplayMode.ERROR_LOG);
                    // chatErrorOf returns errorToast, so count failures share the general error
                    // channel.
                    chatErrorOf(this).postValue(wException);
                    return new BaseModel<>();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notificationCountObserver);
    }

    /**
     * Same three checks as the other validate methods, in the same order. The exception it throws
     * goes to onErrorReturn in fetchNotificationCount.
     */
    public final BaseModel<NotificationChatCount> validateChatCount(BaseModel<NotificationChatCount> homeContentBaseModel) throws Exception {
        if (homeContentBaseModel == null) {
            throw new SdkException(ErrorDisplayMode.ERROR_LOG);
        }
        if (!homeContentBaseModel.hasData()) {
            throw new SdkException(homeContentBaseModel.getMessage(), ErrorDisplayMode.ERROR_LOG);
        }
        if (homeContentBaseModel.getData() == null) {
            throw new SdkException(homeContentBaseModel.getMessage(), ErrorDisplayMode.ERROR_LOG);
        }
        return homeContentBaseModel;
    }


    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isTabsReady() {
        return tabsReady;
    }

    public boolean isPermissionsLoaded() {
        return permissionsLoaded;
    }

    public boolean isTermsLoading() {
        return termsLoading;
    }


    /**
     * Sorts tabs by ascending order value. Being an inner class, each instance holds a reference
     * to this ViewModel.
     */
    public class TabComparator implements Comparator<BottomTab> {

        @Override
        public int compare(BottomTab t1, BottomTab t2) {
            // Boxing and compareTo give the same result as Integer.compare, for example 1 before
            // 3.
            return Integer.valueOf(t1.getOrder()).compareTo(Integer.valueOf(t2.getOrder()));
        }
    }

    /**
     * Maps tab types 0 to 4 to their string resources through the Application. Any other type
     * gives an empty title. For example, type 2 gives the messages title.
     */
    public final String getTabTitle(int tabType) {
        String tabTitle = "";
        switch (tabType) {
            case 0:
                tabTitle = this.getApplication().getString(StringIds.company);
                break;
            case 1:
                tabTitle = this.getApplication().getString(StringIds.social);
                break;
            case 2:
                tabTitle = this.getApplication().getString(StringIds.menu_title_messages);
                break;
            case 3:
                tabTitle = this.getApplication().getString(StringIds.recognition);
                break;
            case 4:
                tabTitle = this.getApplication().getString(StringIds.menu_title_notifications);
                break;
        }
        return tabTitle;
    }

    /**
     * Besides the usual checks, a valid style has its colour strings checked and replaced before
     * it is passed on. Styles loaded from the preference cache do not go through this step.
     */
    public final BaseModel<AppStyle> validateStyle(BaseModel<AppStyle> styleBaseModel) throws Exception {
        if (styleBaseModel == null) {
            throw new SdkException(ErrorDisplayMode.ERROR_LOG);
        }
        if (!styleBaseModel.hasData()) {
            throw new SdkException(styleBaseModel.getMessage(), ErrorDisplayMode.ERROR_LOG);
        }
        if (styleBaseModel.getData() == null) {
            throw new SdkException(styleBaseModel.getMessage(), ErrorDisplayMode.ERROR_LOG);
        }
        // resolveColors changes the same object; setting it back keeps the model holding the
        // checked style.
        styleBaseModel.setData(resolveColors(styleBaseModel.getData()));
        return styleBaseModel;
    }

    public final BaseModel<AppHub> validateHub(BaseModel<AppHub> hubBaseModel) throws Exception {
        if (hubBaseModel == null) {
            throw new SdkException(ErrorDisplayMode.ERROR_LOG);
        }
        if (!hubBaseModel.hasData()) {
            throw new SdkException(hubBaseModel.getMessage(), ErrorDisplayMode.ERROR_LOG);
        }
        if (hubBaseModel.getData() == null) {
            throw new SdkException(hubBaseModel.getMessage(), ErrorDisplayMode.ERROR_LOG);
        }
        return hubBaseModel;
    }

    public final BaseModel<AppTermsOfService> validateTerms(BaseModel<AppTermsOfService> tosTermsModel) throws Exception {
        if (tosTermsModel == null) {
            throw new SdkException(ErrorDisplayMode.ERROR_LOG);
        }
        if (!tosTermsModel.hasData()) {
            throw new SdkException(tosTermsModel.getMessage(), ErrorDisplayMode.ERROR_LOG);
        }
        if (tosTermsModel.getData() == null) {
            throw new SdkException(tosTermsModel.getMessage(), ErrorDisplayMode.ERROR_LOG);
        }
        return tosTermsModel;
    }

    /**
     * Each colour field is checked in turn. Backgrounds use the blue fallback and foregrounds the
     * white one, and null or empty values stay as they are. If any getter or setter throws, the
     * fields after it keep their original values and the exception is only logged.
     */
    public final AppStyle resolveColors(AppStyle appStyle) {
        if (appStyle != null) {
            try {
                // Backgrounds fall back to blue and foregrounds to white.
                appStyle.setMenuItemBackgroundColor(parseColorOrBlue(appStyle.getMenuItemBackgroundColor()));
                appStyle.setMenuItemForegroundColor(parseColorOrWhite(appStyle.getMenuItemForegroundColor()));
                appStyle.setMenuBarBackgroundColor(parseColorOrBlue(appStyle.getMenuBarBackgroundColor()));
                appStyle.setHeaderBackgroundColor(parseColorOrBlue(appStyle.getHeaderBackgroundColor()));
                appStyle.setHeaderForegroundColor(parseColorOrWhite(appStyle.getHeaderForegroundColor()));
                appStyle.setButtonBackgroundColor(parseColorOrBlue(appStyle.getButtonBackgroundColor()));
                appStyle.setButtonForegroundColor(parseColorOrWhite(appStyle.getButtonForegroundColor()));
                appStyle.setTabBarSelectedBackgroundColor(parseColorOrBlue(appStyle.getTabBarSelectedBackgroundColor()));
                appStyle.setTabBarSelectedForegroundColor(parseColorOrWhite(appStyle.getTabBarSelectedForegroundColor()));
                appStyle.setMenuBadgeBackgroundColor(parseColorOrBlue(appStyle.getMenuBadgeBackgroundColor()));
                appStyle.setMenuBadgeForegroundColor(parseColorOrWhite(appStyle.getMenuBadgeForegroundColor()));
                appStyle.setLogoBackgroundColor(parseColorOrBlue(appStyle.getLogoBackgroundColor()));
                appStyle.setSubMenuBackgroundColor(parseColorOrBlue(appStyle.getSubMenuBackgroundColor()));
                appStyle.setSubMenuForegroundColor(parseColorOrWhite(appStyle.getSubMenuForegroundColor()));
            } catch (Exception ex) {
                Utilities.Log(ex);
            }

        }
        return appStyle;
    }

    /**
     * Color.parseColor serves only as a check; its int result is dropped and the original string
     * is returned. Example: "red" is accepted and returned unchanged, while "#12345" is rejected
     * and replaced by the fixed fallback string.
     */
    public final String parseColorOrBlue(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                Color.parseColor(color);
            } catch (Exception ex) {
                Utilities.e("color parse issue", "Color: " + color);
                color = "#1e88e5";
            }
        }
        return color;
    }

    /**
     * Same check as parseColorOrBlue, with a different fallback and log tag.
     */
    public final String parseColorOrWhite(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                Color.parseColor(color);
            } catch (Exception ex) {
                Utilities.e("color parse issue White", "Color: " + color);
                color = "#ffffff";
            }
        }
        return color;
    }

    /**
     * Unlike the other fetches, style errors use ERROR_TOAST. They still go to errorToast, and the
     * empty model is then ignored by styleObserver.
     */
    public void fetchStyle() {
        HubApiClient.getInstance().getAppStyle()
                .doOnSubscribe(DashboardViewModel::onStyleLoadStart)
                .doFinally(DashboardViewModel::onStyleLoadEnd)
                .map(this::validateStyle)
                .onErrorReturn(throwable -> {
                    WrappedException wException = new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                    styleErrorOf(this).postValue(wException);
                    return new BaseModel<>();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(styleObserver);
    }

    /**
     * Empty static hook used by fetchStyle's doOnSubscribe.
     */
    public static void onStyleLoadStart(Disposable d) throws Exception {
    }

    public static void onStyleLoadEnd() throws Exception {
    }

    /**
     * Reads the style JSON saved under "app_dynamic_style". A missing or empty value does nothing,
     * a JSON null does nothing, and malformed JSON makes Gson throw, which is logged. The style is
     * posted without resolveColors.
     */
    public final void loadCachedStyle() {
        Gson gson = new Gson();
        String appStyleJsonString = HubPrefs.readStringPref(application, "app_dynamic_style");
        if (appStyleJsonString == null || appStyleJsonString.length() <= 0) {
            return;
        }
        try {
            AppStyle cachedStyle = gson.fromJson(appStyleJsonString, AppStyle.class);
            if (cachedStyle == null) {
                return;
            }
            styleLiveData.postValue(cachedStyle);
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Same pattern for the hub JSON under "app_dynamic_hub". The result is posted to hubLiveData
     * before any network hub arrives.
     */
    public final void loadCachedHub() {
        Gson gson = new Gson();
        String appHubJsonString = HubPrefs.readStringPref(application, "app_dynamic_hub");
        if (appHubJsonString == null || appHubJsonString.length() <= 0) {
            return;
        }
        try {
            AppHub cachedHub = gson.fromJson(appHubJsonString, AppHub.class);
            if (cachedHub == null) {
                return;
            }
            hubLiveData.postValue(cachedHub);
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Same pattern for the badge count under "app_notification_count_key". The local named
     * cachedStyle holds a NotificationChatCount.
     */
    public final void loadCachedNotificationCount() {
        Gson gson = new Gson();
        String notificationCount = HubPrefs.readStringPref(application, "app_notification_count_key");
        if (notificationCount == null || notificationCount.length() <= 0) {
            return;
        }
        try {
            NotificationChatCount cachedStyle = gson.fromJson(notificationCount, NotificationChatCount.class);
            if (cachedStyle == null) {
                return;
            }
            notificationCountLiveData.postValue(cachedStyle);
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * The list is posted only when the model reports data and holds a non-null list, so the empty
     * model from an online failure posts nothing.
     */
    public Observer<BaseModel<List<Content>>> contentListObserver = new Observer<BaseModel<List<Content>>>() {

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<List<Content>> contentListBaseModel) {
            if (contentListBaseModel != null) {
                if (!contentListBaseModel.hasData()) {
                    return;
                }
                if (contentListBaseModel.getData() != null) {
                    //noinspection ConstantConditions
                    contentListLiveDataOf(DashboardViewModel.this).postValue(contentListBaseModel.getData());
                }
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Posts counts from fetchNotificationCount into notificationCountLiveData, the holder that
     * chatCountLiveDataOf returns.
     */
    public Observer<BaseModel<NotificationChatCount>> notificationCountObserver = new Observer<BaseModel<NotificationChatCount>>() {

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<NotificationChatCount> chatCountBaseModel) {
            if (chatCountBaseModel != null) {
                if (!chatCountBaseModel.hasData()) {
                    return;
                }
                if (chatCountBaseModel.getData() != null) {
                    //noinspection ConstantConditions
                    chatCountLiveDataOf(DashboardViewModel.this).postValue(chatCountBaseModel.getData());
                }
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Static accessors used by the anonymous observers and lambdas to reach the fields of a given
     * ViewModel instance.
     */
    public static MutableLiveData<Boolean> refreshingOf(DashboardViewModel dashboardViewModel) {
        return dashboardViewModel.refreshing;
    }

    public static MutableLiveData<Throwable> contentErrorOf(DashboardViewModel dashboardViewModel) {
        return dashboardViewModel.contentError;
    }

    public static MutableLiveData<AppPermissions> permissionsLiveDataOf(DashboardViewModel dashboardViewModel) {
        return dashboardViewModel.permissionsLiveData;
    }

    public static MutableLiveData<PollResponse> pollResponseLiveDataOf(DashboardViewModel dashboardViewModel) {
        return dashboardViewModel.pollResponseLiveData;
    }

    public static MutableLiveData<Throwable> contentListErrorOf(DashboardViewModel dashboardViewModel) {
        return dashboardViewModel.contentListError;
    }

    public static CompositeDisposable disposablesOf(DashboardViewModel dashboardViewModel) {
        return dashboardViewModel.disposables;
    }

    public static MutableLiveData<NotificationChatCount> chatCountLiveDataOf(DashboardViewModel dashboardViewModel) {
        return dashboardViewModel.notificationCountLiveData;
    }

    public static MutableLiveData<AppTermsOfService> termsLiveDataOf(DashboardViewModel dashboardViewModel) {
        return dashboardViewModel.termsLiveData;
    }

    public static MutableLiveData<AppStyle> styleLiveDataOf(DashboardViewModel dashboardViewModel) {
        return dashboardViewModel.styleLiveData;
    }

    public static MutableLiveData<Content> contentLiveDataOf(DashboardViewModel dashboardViewModel) {
        return dashboardViewModel.contentLiveData;
    }

    public static MutableLiveData<AppHub> hubLiveDataOf(DashboardViewModel dashboardViewModel) {
        return dashboardViewModel.hubLiveData;
    }

    public static MutableLiveData<List<Content>> contentListLiveDataOf(DashboardViewModel dashboardViewModel) {
        return dashboardViewModel.contentListLiveData;
    }

    /**
     * hubErrorOf, chatErrorOf, styleErrorOf and termsErrorOf all return errorToast. If several
     * failures are posted before the main thread runs, LiveData delivers only the last one.
     */
    public static MutableLiveData<Throwable> hubErrorOf(DashboardViewModel dashboardViewModel) {
        return dashboardViewModel.errorToast;
    }

    public static MutableLiveData<Throwable> chatErrorOf(DashboardViewModel dashboardViewModel) {
        return dashboardViewModel.errorToast;
    }

    public static MutableLiveData<Throwable> styleErrorOf(DashboardViewModel dashboardViewModel) {
        return dashboardViewModel.errorToast;
    }

    public static MutableLiveData<Throwable> termsErrorOf(DashboardViewModel dashboardViewModel) {
        return dashboardViewModel.errorToast;
    }

    public static MutableLiveData<ArrayList<BottomTab>> tabsLiveDataOf(DashboardViewModel dashboardViewModel) {
        return dashboardViewModel.tabsLiveData;
    }

    // Loads a single content item by its id.
    public void onWishSelected(String contentId) {
        // Loads one content item through getMilestone. The loading state is shown while the
        // request runs. Failures post a WrappedException to contentError and pass a new Content
        // on, and contentObserver posts only items whose id is not -1.
        HubApiClient.getInstance().getMilestone(contentId)
                .doOnSubscribe(this::onContentLoadStart)
                .doFinally(this::onContentLoadEnd)
                .map(this::extractContent)
                .onErrorReturn(throwable -> {
                    WrappedException wException = new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                    contentErrorOf(this).postValue(wException);
                    return new Content();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contentObserver);
    }

    /**
     * Checks only hasData. If getData() still returns null, RxJava's map rejects the null value
     * with a NullPointerException, and that error reaches onErrorReturn as well.
     */
    public final Content extractContent(BaseModel<Content> model) throws Exception {
        if (!model.hasData()) {
            throw new SdkException(model.getMessage(), ErrorDisplayMode.ERROR_TOAST);
        }
        //noinspection ConstantConditions
        return model.getData();
    }

    public Observer<Content> contentObserver = new Observer<Content>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Content content) {
            // Items with id -1 are not posted.
            if (content.getId() != -1) {
                contentLiveDataOf(DashboardViewModel.this).postValue(content);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Upstream errors are already converted by onErrorReturn, so this only logs what gets
            // past that step.
            logError(e);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * surveyLoadingState is also set by the hub and tabs load, so both flows write the same
     * loading state.
     */
    private void onContentLoadStart(Disposable d) throws Exception {
        this.surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void onContentLoadEnd() throws Exception {
        this.surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public void startPolling() {
        // The first tick comes two minutes after subscribing, not at once. After an error,
        // onErrorReturn emits a substitute model and the chain completes; repeat() then subscribes
        // again, so the interval restarts and the next request comes two minutes later.
        Observable.interval(2, TimeUnit.MINUTES)
                .flatMap(new Function<Long, ObservableSource<BaseModel<PollResponse>>>() {
                    @Override
                    public ObservableSource<BaseModel<PollResponse>> apply(Long tick) throws Exception {
                        // The request is rebuilt on every tick, so the latest setter values are
                        // sent.
                        return HubApiClient.getInstance().submitPoll(getPollRequest());
                    }
                })
                .map(new Function<BaseModel<PollResponse>, BaseModel<PollResponse>>() {
                    @Override
                    public BaseModel<PollResponse> apply(BaseModel<PollResponse> pollModel) throws Exception {
                        // Identity map; the model passes through unchanged.
                        return pollModel;
                    }
                })
                .onErrorReturn(this::wrapPollError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .repeat()
                .subscribe(new Observer<BaseModel<PollResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Every subscription, including each one made by repeat(), is added to the
                        // shared container. Clearing it in onNext or in startRecognitionPoll therefore
                        // stops the whole loop.
                        disposablesOf(DashboardViewModel.this).add(d);
                    }

                    @Override
                    public void onNext(BaseModel<PollResponse> drawableIdBaseModel) {
                        Utilities.e("Pooling", "GetResult");
                        // The substitute model from a failed tick is skipped here as long as its
                        // data is null.
                        if (drawableIdBaseModel.getData() != null) {
                            PollResponse pollResponse = drawableIdBaseModel.getData();
                            if (pollResponse.getPrimaryStatus() != null && pollResponse.getSecondaryStatus() != null) {
                                // Polling stops only when both statuses are present and both are
                                // completed. The final response is still posted after the loop is
                                // cleared.
                                if (pollResponse.getPrimaryStatus().isCompleted() && pollResponse.getSecondaryStatus().isCompleted()) {
                                    disposablesOf(DashboardViewModel.this).clear();
                                }
                            }
                            //noinspection ConstantConditions
                            pollResponseLiveDataOf(DashboardViewModel.this).postValue(drawableIdBaseModel.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utilities.e("Pooling", "onError");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        Utilities.e("Pooling", "onComplete");
                    }

                });
    }

    /**
     * Fills the reused request from the current parts. The unified feed part goes to the unified
     * slot or the content slot depending on UiHelper.isUnifiedFeed. If anything throws, the error
     * is logged and null is returned.
     */
    public final PollRequest getPollRequest() {
        try {
            if (pollRequest == null) {
                pollRequest = new PollRequest();
            }
            pollRequest.setMilestone(getMilestoneRequest());
            pollRequest.setRecognition(getRecognition());
            if (UiHelper.isUnifiedFeed(getApplication())) {
                pollRequest.setUnifiedFeed(getUnifiedFeed());
            } else {
                pollRequest.setContentFeed(getUnifiedFeed());
            }
            pollRequest.setSocialFeed(getSocialFeed());
            return pollRequest;
        } catch (Exception e) {
            logError(e);
        }
        return null;
    }


    /**
     * Before each send, the refresh flag is set to false when the stored "milestone_visited_date"
     * equals today's date string, and to true for any other stored value. With no milestone part
     * set, null is returned unchanged.
     */
    public final PollRequestMileStone getMilestoneRequest() {
        if (milestoneRequest != null) {
            if (HubPrefs.readStringPref(application, "milestone_visited_date").equalsIgnoreCase(CalendarHelper.getTodayDate())) {
                milestoneRequest.setRefreshRequired(false);
            } else {
                milestoneRequest.setRefreshRequired(true);
            }
        }
        return milestoneRequest;
    }

    public PollRequestRecognition getRecognition() {
        return recognitionRequest;
    }

    public PollRequestUnifiedFeed getUnifiedFeed() {
        return unifiedFeedRequest;
    }

    public PollRequestSocialFeed getSocialFeed() {
        return socialFeedRequest;
    }

    /**
     * Used by onErrorReturn in startPolling. The error goes to errorToast with ERROR_LOG, and the
     * empty model it returns lets repeat() start the loop again.
     */
    private BaseModel<PollResponse> wrapPollError(Throwable e) throws Exception {
        WrappedException wException = new WrappedException(e, ErrorDisplayMode.ERROR_LOG);
        errorToast.postValue(wException);
        return new BaseModel<>();
    }

    public MutableLiveData<PollResponse> getPollResponse() {
        return pollResponseLiveData;
    }

    @Override
    protected void onCleared() {
        if (disposables != null) {
            // dispose() rather than clear(), because the ViewModel will not be used again.
            // Subscriptions not held in this container are not cancelled here.
            disposables.dispose();
        }
        super.onCleared();
    }

    /**
     * Fires when the hub branch of reload is subscribed. It sets the same flag and state as
     * setMilestoneLoadingFlag, which fires for the zip itself.
     */
    private void onHubLoadStart(Disposable disposable) throws Exception {
        loading = true;
        this.surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void setMilestoneLoadingFlag(Object disposable) throws Exception {
        loading = true;
        this.surveyLoadingState.postValue(LoadingState.LOADING);
    }

    /**
     * Runs from doFinally, so loading is cleared on success, on error and on disposal alike.
     */
    private void onTabsLoadEnd() throws Exception {
        this.loading = false;
        this.surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * Shared by the reload and content loads, so either flow can mark the other's load as
     * completed.
     */
    public LiveData<LoadingState> getLoadingState() {
        return this.surveyLoadingState;
    }

    /**
     * Empty static hooks used by fetchNotificationCount.
     */
    public static void onChatLoadStart(Disposable disposable) throws Exception {
    }

    public static void onChatLoadEnd() throws Exception {
    }

    public LiveData<AppTermsOfService> getTermsLiveData() {
        return termsLiveData;
    }

    /**
     * Called from the constructor and from refresh. termsLoading is true while a request runs,
     * errors go to errorToast, and termsObserver posts valid terms.
     */
    public final void fetchTermsOfService() {
        HubApiClient.getInstance().getTermsOfService()
                .doOnSubscribe(this::onTermsLoadStartHandler)
                .doFinally(this::onTermsLoadEnd)
                .map(this::validateTerms)
                .onErrorReturn(throwable -> {
                    WrappedException wException = new WrappedException(throwable, ErrorDisplayMode.ERROR_LOG);
                    termsErrorOf(DashboardViewModel.this).postValue(wException);
                    return new BaseModel<>();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(termsObserver);
    }

    private void onTermsLoadStartHandler(Disposable disposable) throws Exception {
        termsLoading = true;
    }

    private void onTermsLoadEnd() throws Exception {
        termsLoading = false;
    }

    /**
     * Posts terms only when the model reports data and its data is non-null, so the empty model
     * after a failure changes nothing.
     */
    public Observer<BaseModel<AppTermsOfService>> termsObserver = new Observer<BaseModel<AppTermsOfService>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<AppTermsOfService> appTermsOfServiceBaseModel) {
            if (appTermsOfServiceBaseModel != null) {
                if (!appTermsOfServiceBaseModel.hasData()) {
                    return;
                }
                if (appTermsOfServiceBaseModel.getData() != null) {
                    //noinspection ConstantConditions
                    termsLiveDataOf(DashboardViewModel.this).postValue(appTermsOfServiceBaseModel.getData());
                }
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };
}
