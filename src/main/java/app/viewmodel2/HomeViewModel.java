/*
 * Loads and holds the data of a home screen: app menus with badge counts, a paged post feed,
 * featured items, milestones, leaderboards and per-menu social channel lists. Each load method
 * builds an RxJava chain on HubApiClient that runs on the io scheduler, delivers on the main
 * thread and ends in one of the observer fields, which post into LiveData. Failures are turned
 * into an error LiveData plus a fallback value in onErrorReturn; feeds, featured items and menus
 * fall back to stored JSON when the device is offline. The menus LiveData is the shared hub:
 * loadMenus fills it, filterMenus flags leaderboard menus so menuObserver then calls
 * loadLeaderboardMenus, and leaderboardObserver and channelObserver read its current value to
 * attach children. Channel lists move through showChannels, which keeps a per-menu JSON map in
 * preferences and republishes it through menuCache.
 */
package app.viewmodel2;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.cybenex.app.model.CacheTabsModel;
import com.cybenex.base.BaseModel;
import com.cybenex.base.HENetworkApp;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.base.model.LeaderboardModel;
import com.cybenex.base.model.SocialChannelDataModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.HEFeaturedItem;
import com.cybenex.content.new_models.MilestoneData;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.dashboard.newmodels.menumodels.AppMenuBadgeCount;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.network.LoadingState;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.cybenex.room.AppDatabase;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.api.HubApiClient;
import app.mime.MimeTypes;
import app.prefs.HubPrefs;
import app.resources4.StringIds;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.SdkException;
import error.WrappedException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import disposables.DisposableManager;

import com.google.gson.reflect.TypeToken;

/**
 * errorToast, surveyLoadingState and logError are used here without being declared, so they come
 * from InteractionDetailViewModel; the Activity is kept for resource strings and for attaching
 * feed items during parsing.
 */
public class HomeViewModel extends InteractionDetailViewModel {
    public Application appContext;
    public Activity activity;
    /**
     * Raised by filterMenus when any menu has type 6; menuObserver reads it after publishing menus
     * to decide whether to request leaderboards.
     */
    public boolean needsRefresh;
    /**
     * Set by feedObserver from the first item of a page whose pagination offset is 0; page holds
     * that item's id, which is the social post id, the content id or the interaction identifier
     * depending on its position.
     */
    public String title;
    public int page;
    public MutableLiveData<ArrayList<AppMenu>> menus;
    public MutableLiveData<ArrayList<UnifiedFeed>> feeds;
    public MutableLiveData<ArrayList<HEFeaturedItem>> featured;
    public MutableLiveData<ArrayList<MilestoneData>> milestones;
    /**
     * Maps a menu id to the JSON text of its child AppMenu list as built by showChannels; the
     * whole map is posted after each channel state change.
     */
    public MutableLiveData<HashMap<Integer, String>> menuCache;
    public MutableLiveData<LoadingState> featuredLoadState = new MutableLiveData<>();
    public MutableLiveData<LoadingState> milestoneLoadState = new MutableLiveData<>();
    /**
     * Copied from the response pagination by both feed parsers before their empty-page check, so a
     * final empty page still records it.
     */
    public boolean hasMore;
    /**
     * Read once in the constructor; true sends loadFeeds to getUnifiedFeed with
     * parseFeedsWithDecorations, false to getContentFeed with parseFeeds.
     */
    public boolean useUnifiedFeed;
    /**
     * Feed errors are wrapped in WrappedException with ERROR_VIEW mode, featured and milestone
     * errors with ERROR_LOG mode.
     */
    public MutableLiveData<Throwable> feedError = new MutableLiveData<>();
    public MutableLiveData<Throwable> featuredError = new MutableLiveData<>();
    public MutableLiveData<Throwable> milestoneError = new MutableLiveData<>();
    /**
     * Posted true by showChannels when channels are requested offline for a menu that already has
     * cached children.
     */
    public MutableLiveData<Boolean> emptyState;
    /**
     * The last menu, adapter position and view passed to loadChannels or showChannels;
     * channelObserver and the loadChannels error handler read them back through the getters, so
     * they must still describe the requesting menu when its response arrives.
     */
    public int selectedPosition;
    public View selectedView;
    public AppMenu selectedMenu;
    /**
     * Set true when the menu or badge request fails while online, and false after a menu delivery
     * with data or an offline fallback to saved menus.
     */
    public boolean menuLoadFailed = false;
    /**
     * All four loading flags start true, so the screen counts as loading before the first request
     * subscribes; each is cleared by the doFinally hook of its own chain.
     */
    public boolean isPostsLoading = true;
    public boolean isFeaturedLoading = true;
    public boolean isMilestonesLoading = true;
    public boolean isMenuLoading = true;
    /**
     * Receives both the full menu load and the badge-only refresh from updateMenuBadges; only a
     * model whose hasData() is true replaces the menus value.
     */
    public Observer<BaseModel<ArrayList<AppMenu>>> menuObserver = new Observer<BaseModel<ArrayList<AppMenu>>>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(BaseModel<ArrayList<AppMenu>> menuBaseModel) {
            if (menuBaseModel != null && menuBaseModel.hasData()) {
                menuLoadFailed = false;
                menus.postValue(menuBaseModel.getData());
                // The boards are asked for once the list is published, so leaderboardObserver finds it.
                if (needsRefresh) {
                    loadLeaderboardMenus();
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
     * Turns a menu-details response into one child AppMenu per social channel and passes the list
     * to showChannels; the parent is looked up in the current menus value by menu id so its
     * options can be copied to every child.
     */
    public Observer<BaseModel<SocialChannelDataModel>> channelObserver = new Observer<BaseModel<SocialChannelDataModel>>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(BaseModel<SocialChannelDataModel> socialChannelDataModelBaseModel) {
            if (socialChannelDataModelBaseModel.getData() != null && socialChannelDataModelBaseModel.getData().getSocialChannels() != null && !socialChannelDataModelBaseModel.getData().getSocialChannels().isEmpty()) {
                AppMenu menu = null;
                // The lookup sits in a try because menus may hold no value yet; on any failure
                // menu stays null and the children are built without options.
                try {
                    int id = socialChannelDataModelBaseModel.getData().getId();
                    ArrayList<AppMenu> menuArrayList = menus.getValue();
                    for (AppMenu candidate : menuArrayList) {
                        if (candidate != null && id == candidate.getMenuId()) {
                            menu = candidate;
                            break;
                        }
                    }
                } catch (Exception ex) {
                    Utilities.Log(ex);
                }
                ArrayList<AppMenu> socialMenus = new ArrayList<>();
                // Each channel becomes a menu of type 15, the type filterMenus checks for channel
                // parents, ordered by its index, so three channels get orders 0, 1 and 2; the icon
                // is the channel media image URL, or null when the channel has no media.
                for (int counter = 0; counter < socialChannelDataModelBaseModel.getData().getSocialChannels().size(); ++counter) {
                    AppMenu model = new AppMenu();
                    model.setLabel(socialChannelDataModelBaseModel.getData().getSocialChannels().get(counter).getName());
                    model.setShowLabel(true);
                    if (menu != null && menu.getOptions() != null) {
                        model.setOptions(menu.getOptions());
                    }
                    model.setOrder(counter);
                    model.setMenuType(15);
                    // The posting permission comes from each channel, so children of the same
                    // parent can differ.
                    model.setCanSubmit(socialChannelDataModelBaseModel.getData().getSocialChannels().get(counter).getCanPostInChannel());
                    model.setHasSubMenu(false);
                    model.setIconUrl(socialChannelDataModelBaseModel.getData().getSocialChannels().get(counter).getMedia() != null ? socialChannelDataModelBaseModel.getData().getSocialChannels().get(counter).getMedia().getImageUrl() : null);
                    model.setSocialChannel(socialChannelDataModelBaseModel.getData().getSocialChannels().get(counter));
                    socialMenus.add(model);
                }
                // The stored selection, not the response, tells showChannels which menu id the
                // list is filed under.
                showChannels(getSelectedMenu(), getSelectedPosition(), getSelectedView(), ChannelState.SUCCESS_CHANNEL_LOADING.getCode(), null, socialMenus);
            } else {
                // No data, a null channel list and an empty one all end in the NO_CHANNELS state.
                showChannels(getSelectedMenu(), getSelectedPosition(), getSelectedView(), ChannelState.NO_CHANNELS.getCode(), null, null);
            }

        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    };


    @Override
    public void onCleared() {
        super.onCleared();
        // DisposableManager is cleared after the base class cleanup when the ViewModel is
        // destroyed.
        DisposableManager.clear();
    }

    /**
     * Attaches the entries built by mapLeaderboards as submenus of every type 6 menu in the
     * current menus value, changing those AppMenu objects in place. For example, with menus [A of
     * type 6, B of type 15] and three boards, A gets hasSubMenu true and three submenus while B is
     * untouched. A null or empty board list, or no menus yet, leaves everything as it is.
     */
    public Observer<ArrayList<AppMenu>> leaderboardObserver = new Observer<ArrayList<AppMenu>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(ArrayList<AppMenu> leaderBoards) {
            if (leaderBoards != null && !leaderBoards.isEmpty()) {
                ArrayList<AppMenu> menuArrayList = menus != null ? menus.getValue() : null;
                if (menuArrayList == null || menuArrayList.isEmpty()) {
                    // nothing to update
                } else {
                    for (AppMenu menu : menuArrayList) {
                        if (menu.getMenuType() == 6) {
                            menu.setHasSubMenu(true);
                            menu.setSubMenus(leaderBoards);
                        }
                    }
                    // The same list instance is posted again because its menus were changed in
                    // place; posting is what notifies observers.
                    menus.postValue(menuArrayList);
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
     * Publishes non-empty pages to feeds and, for the first page only, records the title and id of
     * its first item and rebuilds postIds. Null or empty data posts nothing, so the feeds value
     * stays as it was after a failed or empty load.
     */
    public Observer<BaseModel<ArrayList<UnifiedFeed>>> feedObserver = new Observer<BaseModel<ArrayList<UnifiedFeed>>>() {

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<ArrayList<UnifiedFeed>> unifiedFeedBaseModel) {
            if (unifiedFeedBaseModel != null) {
                if (unifiedFeedBaseModel.getData() != null && !unifiedFeedBaseModel.getData().isEmpty()) {
                    feeds.postValue(unifiedFeedBaseModel.getData());
                }
                // Title, page and post ids are taken only when the pagination offset is 0; a null
                // first item skips all three.
                if (unifiedFeedBaseModel.getPagination() != null && unifiedFeedBaseModel.getData() != null && !unifiedFeedBaseModel.getData().isEmpty() && unifiedFeedBaseModel.getPagination().getOffset() == 0) {
                    if (unifiedFeedBaseModel.getData().get(0) != null) {
                        // Positions 8, 0 and 9 are the values the parsers assign to social,
                        // content and survey items; 44 is read the same way as 9. A first item
                        // with another position leaves title and page unchanged.
                        if (unifiedFeedBaseModel.getData().get(0).getPosition() == 8) {
                            title = unifiedFeedBaseModel.getData().get(0).getSocialFeedData().getPostText();
                            page = unifiedFeedBaseModel.getData().get(0).getSocialFeedData().getId();
                        } else if (unifiedFeedBaseModel.getData().get(0).getPosition() == 0) {
                            title = unifiedFeedBaseModel.getData().get(0).getContent().getTitle();
                            page = unifiedFeedBaseModel.getData().get(0).getContent().getId();
                        } else if (unifiedFeedBaseModel.getData().get(0).getPosition() == 9) {
                            title = unifiedFeedBaseModel.getData().get(0).getInteractionDetails().getTitle();
                            page = unifiedFeedBaseModel.getData().get(0).getInteractionDetails().getIdentifier();
                        } else if (unifiedFeedBaseModel.getData().get(0).getPosition() == 44) {
                            title = unifiedFeedBaseModel.getData().get(0).getInteractionDetails().getTitle();
                            page = unifiedFeedBaseModel.getData().get(0).getInteractionDetails().getIdentifier();
                        }

                        try {
                            // only the first 10 posts are collected
                            postIds.clear();
                            // The bound is the page size when it is smaller: 4 items give
                            // subList(0, 4) and 25 give subList(0, 10). The loop reads the same
                            // items through getData() by index.
                            List<UnifiedFeed> tempFeedList = unifiedFeedBaseModel.getData().subList(0, unifiedFeedBaseModel.getData().size() < 10 ? unifiedFeedBaseModel.getData().size() : 10);
                            if (tempFeedList != null && tempFeedList.size() > 0) {
                                for (int i = 0; i < tempFeedList.size(); i++) {

                                    // Items whose position matches none of the four values add no
                                    // id, so postIds can hold fewer entries than the window.
                                    if (unifiedFeedBaseModel.getData().get(i).getPosition() == 8) {
                                        postIds.add(unifiedFeedBaseModel.getData().get(i).getSocialFeedData().getId());
                                    } else if (unifiedFeedBaseModel.getData().get(i).getPosition() == 0) {
                                        postIds.add(unifiedFeedBaseModel.getData().get(i).getContent().getId());
                                    } else if (unifiedFeedBaseModel.getData().get(i).getPosition() == 9) {
                                        postIds.add(unifiedFeedBaseModel.getData().get(i).getInteractionDetails().getIdentifier());
                                    } else if (unifiedFeedBaseModel.getData().get(i).getPosition() == 44) {
                                        postIds.add(unifiedFeedBaseModel.getData().get(i).getInteractionDetails().getIdentifier());
                                    }

                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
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
    /**
     * Filled by feedObserver from each first page and cleared by parseFeeds when a content-feed
     * page is null or empty.
     */
    public ArrayList<Integer> postIds = new ArrayList<>();

    public ArrayList<Integer> getPostIdList() {
        // Returns the live list, not a copy, so callers see later clears and refills.
        return postIds;
    }

    /**
     * For any non-null model it posts a list: the response data when present and non-empty,
     * otherwise a new empty list, so a load with no data still replaces earlier milestones with an
     * empty list.
     */
    public Observer<BaseModel<ArrayList<MilestoneData>>> milestoneObserver = new Observer<BaseModel<ArrayList<MilestoneData>>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<ArrayList<MilestoneData>> milestoneDataBaseModel) {
            if (milestoneDataBaseModel != null) {
                try {
                    if (milestoneDataBaseModel.hasData()) {
                        if (!milestoneDataBaseModel.getData().isEmpty()) {
                            milestones.postValue(milestoneDataBaseModel.getData());
                        } else {
                            milestones.postValue(new ArrayList<MilestoneData>());
                        }
                    } else {
                        milestones.postValue(new ArrayList<MilestoneData>());
                    }
                } catch (Exception ex) {
                    logError(ex);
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
     * Works like milestoneObserver: data when present and non-empty, otherwise an empty list, so
     * the empty BaseModel that follows an online featured error still clears the featured value.
     */
    public Observer<BaseModel<ArrayList<HEFeaturedItem>>> featuredObserver = new Observer<BaseModel<ArrayList<HEFeaturedItem>>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<ArrayList<HEFeaturedItem>> baseModel) {
            if (baseModel != null) {
                try {
                    if (baseModel.hasData()) {
                        if (!baseModel.getData().isEmpty()) {
                            featured.postValue(baseModel.getData());
                        } else {
                            featured.postValue(new ArrayList<HEFeaturedItem>());
                        }
                    } else {
                        featured.postValue(new ArrayList<HEFeaturedItem>());
                    }
                } catch (Exception ex) {
                    logError(ex);
                }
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

    public HomeViewModel(Application application, Activity activity) {
        super(application);
        // Field initializers already created some of these LiveData objects; the constructor
        // replaces them, so observers must fetch them after construction. A failure is logged and
        // leaves the fields after it unset.
        try {
            this.appContext = application;
            // The feed endpoint choice is made here and not re-read by loadFeeds.
            this.useUnifiedFeed = UiHelper.isFilterEnabled(getApplication());

            menus = new MutableLiveData<>();
            feeds = new MutableLiveData<>();
            featured = new MutableLiveData<>();
            milestones = new MutableLiveData<>();
            feedError = new MutableLiveData<>();
            featuredError = new MutableLiveData<>();
            milestoneError = new MutableLiveData<>();
            featuredLoadState = new MutableLiveData<>();
            milestoneLoadState = new MutableLiveData<>();
            menuCache = new MutableLiveData<>();
            emptyState = new MutableLiveData<>();

            this.activity = activity;
        } catch (Exception ex) {
            logError(ex);
        }

    }

    /**
     * Load Menus
     */
    public void loadMenus() {
        // The menu and badge requests are zipped so counts are merged before filtering; badge
        // errors are replaced by an empty BaseModel, so a badge failure alone never fails the zip.
        Observable.zip(HubApiClient.getInstance().getAppMenus(), HubApiClient.getInstance().getBadgeCounts().onErrorReturn(new io.reactivex.functions.Function<Throwable, BaseModel<ArrayList<AppMenuBadgeCount>>>() {
            @Override
            public BaseModel<ArrayList<AppMenuBadgeCount>> apply(Throwable e) throws Exception {
                return new BaseModel<>();
            }
        }), new BiFunction<BaseModel<ArrayList<AppMenu>>, BaseModel<ArrayList<AppMenuBadgeCount>>, BaseModel<ArrayList<AppMenu>>>() {
            @Override
            public BaseModel<ArrayList<AppMenu>> apply(BaseModel<ArrayList<AppMenu>> menusModel, BaseModel<ArrayList<AppMenuBadgeCount>> badgesModel) throws Exception {
                // A null menu model fails the zip here with a NullPointerException, which the
                // onErrorReturn below handles like any other error.
                Objects.requireNonNull(menusModel);
                // Counts are merged only when both responses carry non-empty data; otherwise the
                // menus pass through unchanged.
                if (menusModel.hasData()
                        && menusModel.getData() != null && !menusModel.getData().isEmpty()
                        && badgesModel != null && badgesModel.hasData()
                        && badgesModel.getData() != null && !badgesModel.getData().isEmpty()) {

                    ArrayList<AppMenu> tempMenus = menusModel.getData();
                    // Each badge is checked against every menu: a menu with non-empty submenus is
                    // matched only through its children, any other through its own id. For
                    // example, a badge with id 12 and count 3 sets count 3 on a childless
                    // top-level menu 12 or on child 12 of any parent, but not on a parent 12 that
                    // has children.
                    for (int i = 0; i < badgesModel.getData().size(); i++) {
                        for (int j = 0; j < tempMenus.size(); j++) {
                            if (tempMenus.get(j).getHasSubMenu() &&
                                    tempMenus.get(j).getSubMenus() != null &&
                                    !tempMenus.get(j).getSubMenus().isEmpty()) {
                                for (int k = 0; k < tempMenus.get(j).getSubMenus().size(); k++) {
                                    if (tempMenus.get(j).getSubMenus().get(k).getMenuId() ==
                                            badgesModel.getData().get(i).getBadgeId()) {
                                        tempMenus.get(j).getSubMenus().get(k)
                                                .setBadgeCount(badgesModel.getData().get(i).getCount());
                                    }
                                }
                            } else if (tempMenus.get(j).getMenuId() ==
                                    badgesModel.getData().get(i).getBadgeId()) {

                                tempMenus.get(j)
                                        .setBadgeCount(badgesModel.getData().get(i).getCount());
                            }
                        }
                    }
                }
                return menusModel;
            }
        }).doOnSubscribe(disposable -> onZipStart(disposable))
                .doOnSubscribe(disposable -> onMenuStart(disposable))
                .doFinally(() -> onMenuFinally())
                .map(new Function<BaseModel<ArrayList<AppMenu>>, BaseModel<ArrayList<AppMenu>>>() {
                    @Override
                    public BaseModel<ArrayList<AppMenu>> apply(BaseModel<ArrayList<AppMenu>> model) throws Exception {
                        return filterMenus(model);
                    }
                }).onErrorReturn(new Function<Throwable, BaseModel<ArrayList<AppMenu>>>() {
                    @Override
                    public BaseModel<ArrayList<AppMenu>> apply(Throwable throwable) throws Exception {
                        // Offline, the menus saved under the app_dynamic_menu preference are
                        // served and no error is reported; loadSavedMenus reads the same key. This
                        // fallback skips filterMenus because onErrorReturn sits after the map.
                        if (!UiHelper.isNetworkConnected(HENetworkApp.getInstance())) {
                            menuLoadFailed = false;
                            String menuModelString = HubPrefs.readStringPref(HENetworkApp.getInstance(),
                                    "app_dynamic_menu");
                            ArrayList<AppMenu> saveMenu = new Gson().fromJson(menuModelString,
                                    new TypeToken<ArrayList<AppMenu>>() {
                                    }.getType());
                            BaseModel<ArrayList<AppMenu>> tempBase = new BaseModel<>();
                            tempBase.setData(saveMenu);
                            return tempBase;

                        } else {

                            // An online failure marks the load as failed and posts the error to
                            // errorToast in ERROR_LOG mode.
                            menuLoadFailed = true;
                            WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_LOG);
                            errorToast.postValue(wrappedException);
                            return null;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(menuObserver);
    }

    /**
     * Prepares menus whose children arrive later. Type 15 menus with sub type 4 or 5 are marked as
     * loading channels, type 6 menus as loading leaderboards with needsRefresh raised; both get
     * hasSubMenu true and null submenus. A model without data gets an empty list, and a null model
     * throws GeneralException so loadMenus reaches its error handler.
     */
    public final BaseModel<ArrayList<AppMenu>> filterMenus(BaseModel<ArrayList<AppMenu>> menuBaseModel) throws Exception {
        if (menuBaseModel != null) {
            if (menuBaseModel.hasData()) {
                if (menuBaseModel.getData() != null && !menuBaseModel.getData().isEmpty()) {
                    for (AppMenu menu : menuBaseModel.getData()) {
                        // Type 15 menus with any other sub type are left as they came.
                        if (menu.getMenuType() == 15 && (menu.getMenuSubType() == 4 || menu.getMenuSubType() == 5)) {
                            menu.setLoadingSocialChannels(true);
                            menu.setSubMenus(null);
                            menu.setHasSubMenu(true);
                        } else if (menu.getMenuType() == 6) {
                            needsRefresh = true;
                            menu.setHasSubMenu(true);
                            menu.setLoadingLeaderboard(true);
                            menu.setSubMenus(null);
                        }


                    }
                }
                return menuBaseModel;
            } else {
                menuBaseModel.setData(new ArrayList<AppMenu>());
            }
        } else {
            throw new GeneralException(ErrorDisplayMode.ERROR_LOG);
        }
        return menuBaseModel;
    }

    /**
     * This hook and the other empty static hooks below (channels, badges, leaderboards) are
     * attached to their chains but do nothing.
     */
    public static void onZipStart(Disposable d) throws Exception {

    }

    private void onMenuStart(Disposable disposable) throws Exception {
        // Runs through doOnSubscribe in loadMenus, before the menu request starts.
        isMenuLoading = true;
    }

    private void onMenuFinally() throws Exception {
        isMenuLoading = false;
    }

    /**
     * Feed Loading
     */
    public void loadFeeds(Map<String, Object> params) throws Exception {

        // Both branches share feedObserver and the same error handling; they differ in endpoint
        // and parser, while their start and finish hooks set the same flag and LoadingState.
        if (useUnifiedFeed) {
            HubApiClient.getInstance().getUnifiedFeed(params)
                    .doOnSubscribe(disposable -> onPostsStart(disposable))
                    .doFinally(() -> onPostsFinally())
                    .map(new Function<BaseModel<ArrayList<UnifiedFeed>>, BaseModel<ArrayList<UnifiedFeed>>>() {
                        @Override
                        public BaseModel<ArrayList<UnifiedFeed>> apply(BaseModel<ArrayList<UnifiedFeed>> model) throws Exception {
                            return parseFeedsWithDecorations(model);
                        }
                    }).onErrorReturn(new Function<Throwable, BaseModel<ArrayList<UnifiedFeed>>>() {
                @Override
                public BaseModel<ArrayList<UnifiedFeed>> apply(Throwable throwable) throws Exception {
                    // The requested offset is logged before recovery is chosen.
                    Log.e("Offset", String.valueOf(params.get("offset")));

                    // Only a first-page request (offset whose string form equals "0", ignoring
                    // case) made offline falls back to the cache; any other failure, including the
                    // GeneralException a parser throws for an empty page, posts feedError and
                    // continues with an empty BaseModel. For example, offset 20 offline posts
                    // feedError, offset 0 offline returns loadCachedFeeds(). params must hold an
                    // offset entry for this check.
                    if (!UiHelper.isNetworkConnected(HENetworkApp.getInstance()) && params.get("offset").toString().equalsIgnoreCase("0")) {
                        return loadCachedFeeds();
                    } else {
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                        feedError.postValue(wrappedException);
                        return new BaseModel<>();
                    }
                }
            })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(feedObserver);
        } else {
            // The content-feed branch parses with parseFeeds, which also clears postIds when a
            // page is null or empty.
            HubApiClient.getInstance().getContentFeed(params)
                    .doOnSubscribe(disposable -> onPostsStartNoApi(disposable))
                    .doFinally(() -> onPostsFinallyNoApi())
                    .map(new Function<BaseModel<ArrayList<UnifiedFeed>>, BaseModel<ArrayList<UnifiedFeed>>>() {
                        @Override
                        public BaseModel<ArrayList<UnifiedFeed>> apply(BaseModel<ArrayList<UnifiedFeed>> model) throws Exception {
                            return parseFeeds(model);
                        }
                    })
                    .onErrorReturn(new Function<Throwable, BaseModel<ArrayList<UnifiedFeed>>>() {
                        @Override
                        public BaseModel<ArrayList<UnifiedFeed>> apply(Throwable throwable) throws Exception {
                            if (!UiHelper.isNetworkConnected(HENetworkApp.getInstance()) && params.get("offset").toString().equalsIgnoreCase("0")) {
                                return loadCachedFeeds();
                            } else {
                                WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                                feedError.postValue(wrappedException);
                                return new BaseModel<>();
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(feedObserver);
        }
    }

    private void onPostsStart(Disposable disposable) throws Exception {
        // Post loading state goes through the inherited surveyLoadingState, which getPostLoadState
        // exposes.
        isPostsLoading = true;
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void onPostsFinally() throws Exception {
        isPostsLoading = false;
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * Same effect as onPostsStart, used by the content-feed branch.
     */
    private void onPostsStartNoApi(Disposable disposable) throws Exception {
        isPostsLoading = true;
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void onPostsFinallyNoApi() throws Exception {
        isPostsLoading = false;
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * Rebuilds each raw entry as a typed UnifiedFeed: its feed object becomes a JSON tree and is
     * read back as SocialFeedDataModel at position 8 for feed type social, InteractionDetailsModel
     * at position 9 for survey, and Content at position 0 for any other type, compared ignoring
     * case. Entries that are null, have no feed object, are not JSON objects or fail to parse are
     * dropped and logged, so the result can be shorter than the input. Pagination and errors are
     * carried over.
     */
    public final BaseModel<ArrayList<UnifiedFeed>> parseFeeds(BaseModel<ArrayList<UnifiedFeed>> feedModel) throws Exception {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();

        BaseModel<ArrayList<UnifiedFeed>> model = new BaseModel<>();
        // A null or empty page clears postIds and throws GeneralException with the localized empty
        // message in ERROR_VIEW mode; loadFeeds turns it into feedError or the offline cache.
        if (feedModel.getData() == null) {
            postIds.clear();
            throw new GeneralException(activity.getResources().getString(StringIds.empty_message_common, activity.getResources().getString(StringIds.post_or_article)), ErrorDisplayMode.ERROR_VIEW);
        }
        if (feedModel.getPagination() != null) {
            hasMore = feedModel.getPagination().hasMore();
            model.setPagination(feedModel.getPagination());
        }
        if (feedModel.getErrors() != null) {
            model.setErrors(feedModel.getErrors());
        }

        if (feedModel.getData() == null || feedModel.getData().isEmpty()) {
            postIds.clear();
            throw new GeneralException(activity.getResources().getString(StringIds.empty_message_common, activity.getResources().getString(StringIds.post_or_article)), ErrorDisplayMode.ERROR_VIEW);
        }

        ArrayList<UnifiedFeed> feeds = new ArrayList<>();
        for (UnifiedFeed feed : feedModel.getData()) {
            if (feed != null) {
                try {
                    Object object = feed.getFeedObject();
                    if (object != null) {
                        // Going through a JSON tree lets the untyped feed object be read as the
                        // concrete model picked by its feed type, with the PostProcessingEnabler
                        // factory registered on the same Gson for both steps.
                        JsonElement jsonElement = gson.toJsonTree(object);
                        if (jsonElement != null) {
                            try {
                                // Arrays and primitives are skipped without logging.
                                if (jsonElement.isJsonObject()) {
                                    UnifiedFeed unifiedFeed = new UnifiedFeed();
                                    // A null feed type throws here and the outer catch drops only
                                    // that entry.
                                    if (feed.getFeedType().equalsIgnoreCase("social")) {
                                        SocialFeedDataModel socialFeed = gson.fromJson(jsonElement, SocialFeedDataModel.class);
                                        unifiedFeed.setPosition(8);
                                        // attachSocialFeedData and attachContent take the
                                        // Activity, so parsing relies on the activity passed to
                                        // the constructor, as do the empty-page messages above.
                                        unifiedFeed.attachSocialFeedData(activity, socialFeed);
                                    } else if (feed.getFeedType().equalsIgnoreCase("survey")) {
                                        InteractionDetailsModel informationalFeed = gson.fromJson(jsonElement, InteractionDetailsModel.class);
                                        unifiedFeed.setPosition(9);
                                        unifiedFeed.setInteractionDetails(informationalFeed);
                                    } else {
                                        Content contentFeed = gson.fromJson(jsonElement, Content.class);
                                        unifiedFeed.setPosition(0);
                                        unifiedFeed.attachContent(contentFeed, activity);
                                    }
                                    feeds.add(unifiedFeed);
                                }
                            } catch (com.google.gson.JsonSyntaxException jsonParseException) {
                                logError(jsonParseException);
                            }
                        }
                    }

                } catch (Exception ex) {
                    logError(ex);
                }
            }

        }

        model.setData(feeds);
        return model;
    }

    /**
     * Same conversion as parseFeeds for the unified feed, with three differences: its empty-page
     * message uses the empty_message string with the lowercase posts label, it does not clear
     * postIds, and per-entry failures are printed rather than passed to logError.
     */
    public final BaseModel<ArrayList<UnifiedFeed>> parseFeedsWithDecorations(BaseModel<ArrayList<UnifiedFeed>> feedModel) throws Exception {
        final String postTabLabel = getApplication().getResources().getString(StringIds.posts_lowercase);

        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();

        BaseModel<ArrayList<UnifiedFeed>> model = new BaseModel<>();
        if (feedModel.getData() == null) {
            throw new GeneralException(activity.getResources().getString(StringIds.empty_message, activity.getResources().getString(StringIds.posts_lowercase)), ErrorDisplayMode.ERROR_VIEW);
        }
        if (feedModel.getPagination() != null) {
            hasMore = feedModel.getPagination().hasMore();
            model.setPagination(feedModel.getPagination());
        }
        if (feedModel.getErrors() != null) {
            model.setErrors(feedModel.getErrors());
        }

        if (feedModel.getData() == null || feedModel.getData().isEmpty()) {
            throw new GeneralException(activity.getResources().getString(StringIds.empty_message, activity.getResources().getString(StringIds.posts_lowercase)), ErrorDisplayMode.ERROR_VIEW);
        }

        ArrayList<UnifiedFeed> feeds = new ArrayList<>();
        for (UnifiedFeed feed : feedModel.getData()) {
            if (feed != null) {
                try {
                    Object object = feed.getFeedObject();
                    if (object != null) {
                        JsonElement jsonElement = gson.toJsonTree(object);
                        if (jsonElement != null) {
                            try {
                                if (jsonElement.isJsonObject()) {
                                    UnifiedFeed unifiedFeed = new UnifiedFeed();
                                    if (feed.getFeedType().equalsIgnoreCase("social")) {
                                        SocialFeedDataModel socialFeed = gson.fromJson(jsonElement, SocialFeedDataModel.class);
                                        unifiedFeed.setPosition(8);
                                        unifiedFeed.attachSocialFeedData(activity, socialFeed);
                                    } else if (feed.getFeedType().equalsIgnoreCase("survey")) {
                                        InteractionDetailsModel informationalFeed = gson.fromJson(jsonElement, InteractionDetailsModel.class);
                                        unifiedFeed.setPosition(9);
                                        unifiedFeed.setInteractionDetails(informationalFeed);
                                    } else {
                                        Content contentFeed = gson.fromJson(jsonElement, Content.class);
                                        unifiedFeed.setPosition(0);
                                        unifiedFeed.attachContent(contentFeed, activity);
                                    }
                                    feeds.add(unifiedFeed);
                                }
                            } catch (com.google.gson.JsonSyntaxException jsonParseException) {
                                jsonParseException.printStackTrace();
                            }
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }

        model.setData(feeds);
        return model;
    }


    /**
     * Reads the cached tabs row from Room and, when its home unified feed text differs from the
     * empty string, decodes it with UiHelper.decodeText and parses it as a list of UnifiedFeed
     * with HTML escaping disabled; otherwise the returned model holds no data. It runs inside
     * onErrorReturn, which sits before observeOn(AndroidSchedulers.mainThread()) in loadFeeds.
     */
    public final BaseModel<ArrayList<UnifiedFeed>> loadCachedFeeds() {
        CacheTabsModel tabsModel = AppDatabase.getInstance(HENetworkApp.getInstance()).cacheTabsDao().getCacheTabs();
        BaseModel<ArrayList<UnifiedFeed>> tabModel = new BaseModel<>();
        if (!"".equals(tabsModel.getHomeUnifiedFeeds())) {
            String jsonModel = UiHelper.decodeText(tabsModel.getHomeUnifiedFeeds());
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            Type listType = new TypeToken<ArrayList<UnifiedFeed>>() {
            }.getType();
            ArrayList<UnifiedFeed> contents = new ArrayList<UnifiedFeed>();
            contents = gson.fromJson(jsonModel, listType);
            tabModel.setData(contents);

            // The shared static MimeTypes flag is set only on this cache path.
            MimeTypes.enabled = true;
        }
        return tabModel;
    }

    /**
     * Social Channels
     */
    public void loadChannels(AppMenu model, int position, View selectedView) {
        // The selection is stored before the request so channelObserver and the error handler can
        // file the result under this menu.
        this.selectedMenu = model;
        this.selectedPosition = position;
        this.selectedView = selectedView;
        HubApiClient.getInstance().getMenuDetails(model.getMenuId())
                .doOnSubscribe(disposable -> onChannelsStart(disposable))
                .doFinally(() -> onChannelsFinally())
                .subscribeOn(Schedulers.io())
                .map(new Function<BaseModel<SocialChannelDataModel>, BaseModel<SocialChannelDataModel>>() {
                    @Override
                    public BaseModel<SocialChannelDataModel> apply(BaseModel<SocialChannelDataModel> model) throws Exception {
                        return checkSocialChannels(model);
                    }
                })
                .onErrorReturn(new Function<Throwable, BaseModel<SocialChannelDataModel>>() {
                    @Override
                    public BaseModel<SocialChannelDataModel> apply(Throwable throwable) throws Exception {
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_LOG);
                        errorToast.postValue(wrappedException);

                        showChannels(getSelectedMenu(), getSelectedPosition(), getSelectedView(), ChannelState.API_ERROR.getCode(), null, null);

                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channelObserver);
    }

    /**
     * Passes a model with data through and otherwise throws GeneralException with the server error
     * message in ERROR_LOG mode, which loadChannels handles as an API error.
     */
    public final BaseModel<SocialChannelDataModel> checkSocialChannels(BaseModel<SocialChannelDataModel> model) throws Exception {
        if (model != null) {
            if (model.hasData()) {
                return model;
            } else {
                throw new GeneralException(model.getErrorMessage(), ErrorDisplayMode.ERROR_LOG);
            }
        } else {
            throw new GeneralException(model.getErrorMessage(), ErrorDisplayMode.ERROR_LOG);
        }
    }

    public static void onChannelsStart(Disposable disposable) throws Exception {

    }

    public static void onChannelsFinally() throws Exception {

    }


    /**
     * Featured Loading
     */
    public void loadFeatured(Map<String, Object> params) {
        // checkFeatured validates and refreshes the items; offline failures fall back to cached
        // featured JSON, while online failures, including an empty list, post featuredError and
        // continue with an empty BaseModel.
        HubApiClient.getInstance().getFeaturedFeed(params)
                .doOnSubscribe(disposable -> onFeaturedStart(disposable))
                .doFinally(() -> onFeaturedFinally())
                .subscribeOn(Schedulers.io())
                .map(new Function<BaseModel<ArrayList<HEFeaturedItem>>, BaseModel<ArrayList<HEFeaturedItem>>>() {
                    @Override
                    public BaseModel<ArrayList<HEFeaturedItem>> apply(BaseModel<ArrayList<HEFeaturedItem>> model) throws Exception {
                        return checkFeatured(model);
                    }
                })
                .onErrorReturn(new Function<Throwable, BaseModel<ArrayList<HEFeaturedItem>>>() {
                    @Override
                    public BaseModel<ArrayList<HEFeaturedItem>> apply(Throwable error) throws Exception {
                        if (!UiHelper.isNetworkConnected(HENetworkApp.getInstance())) {
                            return loadCachedFeatured();
                        } else {
                            // The wrapper uses ERROR_LOG mode, whatever mode the wrapped exception
                            // carried.
                            WrappedException wrappedException = new WrappedException(error, ErrorDisplayMode.ERROR_LOG);
                            featuredError.postValue(wrappedException);
                            return new BaseModel<>();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(featuredObserver);
    }

    /**
     * Calls refresh() on each non-null item before delivery and turns a null model, a model
     * without data or an empty list into GeneralException in ERROR_NONE mode, so an empty featured
     * response takes the same path as a request failure in loadFeatured.
     */
    public final BaseModel<ArrayList<HEFeaturedItem>> checkFeatured(BaseModel<ArrayList<HEFeaturedItem>> feedModel) throws Exception {
        if (feedModel != null) {
            if (feedModel.hasData()) {
                if (feedModel.getData() != null && !feedModel.getData().isEmpty()) {
                    for (HEFeaturedItem featured : feedModel.getData()) {
                        if (featured != null) {
                            featured.refresh();
                        }
                    }
                } else {
                    throw new GeneralException(feedModel.getErrorMessage(), ErrorDisplayMode.ERROR_NONE);
                }
            } else {
                throw new GeneralException(feedModel.getErrorMessage(), ErrorDisplayMode.ERROR_NONE);
            }
        } else {
            throw new GeneralException(ErrorDisplayMode.ERROR_NONE);
        }

        return feedModel;
    }

    private void onFeaturedStart(Disposable disposable) throws Exception {
        // doOnSubscribe sits above subscribeOn in loadFeatured, so this hook runs on the io
        // scheduler; postValue is the LiveData setter usable off the main thread.
        isFeaturedLoading = true;
        featuredLoadState.postValue(LoadingState.LOADING);
    }

    private void onFeaturedFinally() throws Exception {
        isFeaturedLoading = false;
        featuredLoadState.postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * Same as loadCachedFeeds but for the home featured text, parsed as a list of HEFeaturedItem;
     * cached items do not pass through checkFeatured, so refresh() is not called on them.
     */
    public final BaseModel<ArrayList<HEFeaturedItem>> loadCachedFeatured() {
        CacheTabsModel tabsModel = AppDatabase.getInstance(HENetworkApp.getInstance()).cacheTabsDao().getCacheTabs();
        BaseModel<ArrayList<HEFeaturedItem>> tabModel = new BaseModel<>();
        if (!"".equals(tabsModel.getHomeFeatureFeeds())) {
            String jsonModel = UiHelper.decodeText(tabsModel.getHomeFeatureFeeds());
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            Type listType = new TypeToken<ArrayList<HEFeaturedItem>>() {
            }.getType();
            ArrayList<HEFeaturedItem> contents = new ArrayList<HEFeaturedItem>();
            contents = gson.fromJson(jsonModel, listType);
            tabModel.setData(contents);
            MimeTypes.enabled = true;
        }
        return tabModel;
    }

    /**
     * Milestones Loading
     **/

    public void loadMilestones() throws Exception {
        // Requests milestone counts for the TODAY_UPCOMING time filter; a failure posts
        // milestoneError and continues with an empty BaseModel, so milestoneObserver still
        // receives a non-null model and posts a list for it.
        HubApiClient.getInstance().getMilestoneCount(DeepLinkHandler.TimeFilter.TODAY_UPCOMING.getValue())
                .doOnSubscribe(disposable -> onMilestonesStart(disposable))
                .doFinally(() -> onMilestonesFinally()).onErrorReturn(new Function<Throwable, BaseModel<ArrayList<MilestoneData>>>() {
            @Override
            public BaseModel<ArrayList<MilestoneData>> apply(Throwable throwable) throws Exception {
                WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_LOG);
                milestoneError.postValue(wrappedException);
                return new BaseModel<>();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(milestoneObserver);
    }

    private void onMilestonesStart(Disposable disposable) throws Exception {
        milestoneLoadState.postValue(LoadingState.LOADING);
        isMilestonesLoading = true;
    }

    private void onMilestonesFinally() throws Exception {
        milestoneLoadState.postValue(LoadingState.LOADING_COMPLETED);
        isMilestonesLoading = false;
    }

    /**
     * Menu Badge
     */
    public void updateMenuBadges(ArrayList<AppMenu> menuList) {
        // Refreshes badge counts on an already loaded menu list without refetching menus. A null
        // model, no data or an empty list throws SdkException; the merge follows the loadMenus
        // rule where a menu with non-empty submenus is matched only through its children.
        HubApiClient.getInstance().getBadgeCounts()
                .doOnSubscribe(disposable -> onBadgesStart(disposable))
                .doOnSubscribe(disposable -> onBadgesLoading(disposable))
                .doFinally(() -> onBadgesFinally())
                .map(new Function<BaseModel<ArrayList<AppMenuBadgeCount>>, BaseModel<ArrayList<AppMenu>>>() {
                    @Override
                    public BaseModel<ArrayList<AppMenu>> apply(BaseModel<ArrayList<AppMenuBadgeCount>> model) throws Exception {
                        if (model == null) {
                            throw new SdkException(ErrorDisplayMode.ERROR_LOG);
                        }
                        if (!model.hasData()) {
                            throw new SdkException(ErrorDisplayMode.ERROR_LOG);
                        }
                        if (model.getData() == null || model.getData().isEmpty()) {
                            throw new SdkException(ErrorDisplayMode.ERROR_LOG);
                        }

                        BaseModel<ArrayList<AppMenu>> baseModel = new BaseModel<>();
                        // The copy holds the same AppMenu references, so setBadgeCount below also
                        // changes the menus the caller passed in.
                        ArrayList<AppMenu> tempMenus = new ArrayList<>(menuList);
                        try {
                            for (int i = 0; i < model.getData().size(); i++) {
                                for (int j = 0; j < tempMenus.size(); j++) {

                                    if (tempMenus.get(j) != null &&
                                            tempMenus.get(j).getHasSubMenu() &&
                                            tempMenus.get(j).getSubMenus() != null &&
                                            !tempMenus.get(j).getSubMenus().isEmpty()) {

                                        for (int k = 0; k < tempMenus.get(j).getSubMenus().size(); k++) {
                                            if (tempMenus.get(j).getSubMenus().get(k).getMenuId() ==
                                                    model.getData().get(i).getBadgeId()) {
                                                tempMenus.get(j).getSubMenus().get(k)
                                                        .setBadgeCount(model.getData().get(i).getCount());
                                            }
                                        }
                                    } else if (tempMenus.get(j).getMenuId() ==
                                            model.getData().get(i).getBadgeId()) {
                                        tempMenus.get(j)
                                                .setBadgeCount(model.getData().get(i).getCount());
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // Any exception during the merge is rethrown as SdkException, so the
                            // chain fails instead of delivering the list.
                            throw new SdkException(ErrorDisplayMode.ERROR_LOG);
                        }
                        baseModel.setData(tempMenus);
                        return baseModel;
                    }
                })
                .onErrorReturn(new io.reactivex.functions.Function<Throwable, BaseModel<ArrayList<AppMenu>>>() {
                    @Override
                    public BaseModel<ArrayList<AppMenu>> apply(Throwable throwable) throws Exception {
                        // A failed refresh sets menuLoadFailed, posts errorToast and passes an
                        // empty BaseModel to menuObserver, which republishes menus only when
                        // hasData() is true.
                        menuLoadFailed = true;
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_LOG);
                        errorToast.postValue(wrappedException);
                        return new BaseModel<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(menuObserver);
    }

    public static void onBadgesStart(Disposable disposable) throws Exception {
    }

    public static void onBadgesLoading(Disposable disposable) throws Exception {
    }

    public static void onBadgesFinally() throws Exception {
    }

    /**
     * Leaderboards
     */

    public final void loadLeaderboardMenus() {
        // Called by menuObserver when needsRefresh is set; mapLeaderboards converts the response
        // and leaderboardObserver attaches it, while any failure, including an empty list, is
        // posted to errorToast.
        HubApiClient.getInstance().getLeaderboards()
                .doOnSubscribe(disposable -> onLeaderboardStart(disposable))
                .doOnSubscribe(disposable -> onLeaderboardLoading(disposable))
                .doFinally(() -> onLeaderboardFinally())
                .subscribeOn(Schedulers.io())
                .map(new Function<BaseModel<ArrayList<LeaderboardModel>>, ArrayList<AppMenu>>() {
                    @Override
                    public ArrayList<AppMenu> apply(BaseModel<ArrayList<LeaderboardModel>> model) throws Exception {
                        return mapLeaderboards(model);
                    }
                })
                .onErrorReturn(new Function<Throwable, ArrayList<AppMenu>>() {
                    @Override
                    public ArrayList<AppMenu> apply(Throwable error) throws Exception {
                        WrappedException wrappedException = new WrappedException(error, ErrorDisplayMode.ERROR_LOG);
                        errorToast.postValue(wrappedException);
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(leaderboardObserver);
    }

    public static void onLeaderboardStart(Disposable disposable) throws Exception {
    }

    public static void onLeaderboardFinally() throws Exception {
    }

    public static void onLeaderboardLoading(Disposable disposable) throws Exception {
    }

    /**
     * Builds one AppMenu per leaderboard with type 6, the leaderboard id as menu id, its title as
     * label, its index as order, and its rank type, icon and previous-leaderboard flag. For
     * example, boards with ids 7 and 9 become menus 7 and 9 with orders 0 and 1. A null model, one
     * without data or an empty list throws GeneralException in ERROR_LOG mode.
     */
    public final ArrayList<AppMenu> mapLeaderboards(BaseModel<ArrayList<LeaderboardModel>> model) throws Exception {
        if (model != null) {
            if (model.hasData()) {
                if (model.getData() != null && !model.getData().isEmpty()) {
                    ArrayList<AppMenu> menuList = new ArrayList<>();
                    for (int i = 0; i < model.getData().size(); i++) {
                        AppMenu leaderboardMenu = new AppMenu();
                        leaderboardMenu.setMenuId(model.getData().get(i).getId());
                        leaderboardMenu.setLabel(model.getData().get(i).getTitle());
                        leaderboardMenu.setShowLabel(true);
                        leaderboardMenu.setOrder(i);
                        leaderboardMenu.setRankType(model.getData().get(i).getRankType());
                        leaderboardMenu.setMenuType(6);
                        leaderboardMenu.setHasSubMenu(false);
                        leaderboardMenu.setIconUrl(model.getData().get(i).getIconUrl());
                        leaderboardMenu.setHasPreviousLeaderboard(model.getData().get(i).getPreviousLeaderboardExist());
                        menuList.add(leaderboardMenu);
                    }
                    return menuList;
                } else {
                    throw new GeneralException(model.getErrorMessage(), ErrorDisplayMode.ERROR_LOG);
                }
            } else {
                throw new GeneralException(model.getErrorMessage(), ErrorDisplayMode.ERROR_LOG);
            }
        } else {
            throw new GeneralException(ErrorDisplayMode.ERROR_LOG);
        }
    }


    /**
     * Getters and setters
     */

    public MutableLiveData<ArrayList<AppMenu>> getMenus() {
        // Returned as MutableLiveData, unlike most getters below, so callers can also post to it.
        return menus;
    }

    public LiveData<ArrayList<UnifiedFeed>> getFeeds() throws Exception {
        return feeds;
    }

    public LiveData<ArrayList<MilestoneData>> getMilestones() {
        return milestones;
    }

    public LiveData<ArrayList<HEFeaturedItem>> getFeatured() {
        return featured;
    }

    public LiveData<Throwable> getFeedError() {
        return feedError;
    }

    public LiveData<Throwable> getFeaturedError() {
        return featuredError;
    }

    public LiveData<Throwable> getMilestoneError() {
        return milestoneError;
    }

    public LiveData<Throwable> getErrorToast() {
        // errorToast comes from the base class and is shared by the menu, badge, channel and
        // leaderboard chains.
        return errorToast;
    }

    public boolean isHasMore() {
        // Reflects the pagination of the last page that reached a parser; cache fallbacks and
        // request failures leave it unchanged.
        return hasMore;
    }

    public LiveData<LoadingState> getPostLoadState() {
        // Same object that onPostsStart and onPostsFinally post LOADING and LOADING_COMPLETED to.
        return surveyLoadingState;
    }

    public MutableLiveData<LoadingState> getFeaturedLoadState() {
        return featuredLoadState;
    }

    public View getSelectedView() {
        return selectedView;
    }

    public AppMenu getSelectedMenu() {
        return selectedMenu;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public MutableLiveData<HashMap<Integer, String>> getMenuCache() {
        return menuCache;
    }

    public MutableLiveData<Boolean> getEmptyState() {
        return emptyState;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isPostsLoading() {
        return isPostsLoading;
    }

    public boolean isFeaturedLoading() {
        return isFeaturedLoading;
    }

    public boolean isMilestonesLoading() {
        return isMilestonesLoading;
    }

    public boolean isMenuLoading() {
        return isMenuLoading;
    }

    public boolean isMenuLoadFailed() {
        return menuLoadFailed;
    }

    /**
     * Channel States
     */

    public enum ChannelState {
        /**
         * The codes are what showChannels compares its viewType against; NETWORK_ERROR (2) has no
         * branch there, so passing it only stores the selection and reads the cache without
         * posting anything.
         */
        LOADING(1), NETWORK_ERROR(2), API_ERROR(3), SUCCESS_CHANNEL_LOADING(4), NO_CHANNELS(5);

        public int code;

        ChannelState(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Updates the child list stored for menu.getMenuId() according to a ChannelState code and
     * posts the map through menuCache. The map is read from preferences on each call and saved
     * back only on success and no-channels; loading and error placeholders are posted but not
     * saved. A placeholder is one AppMenu put before any cached children, with channelViewType 1
     * for loading, 2 for no-internet or API errors and 3 for no channels.
     */
    public void showChannels(AppMenu menu, int position, View selectedView, int viewType, Throwable throwable, ArrayList<AppMenu> menuList) {
        this.selectedMenu = menu;
        this.selectedPosition = position;
        this.selectedView = selectedView;
        String channels;
        HashMap<Integer, String> categoriesMap = HubPrefs.getSocialChannelMap(getApplication());
        ArrayList<AppMenu> caches = new ArrayList<>();

        if (categoriesMap == null) {
            categoriesMap = new HashMap<>();
        }

        if (categoriesMap.size() > 0) {
            // caches holds this menu's saved children, or stays empty when the map has none for
            // it.
            caches = parseCachedMenus(menu.getMenuId(), categoriesMap);
        }

        // A null or empty parse result counts as no cache.
        boolean isCachedEmpty = caches == null || caches.size() <= 0;

        // Online, a loading placeholder goes in front of the cached children and the request
        // starts; its response calls back here with SUCCESS_CHANNEL_LOADING, NO_CHANNELS or
        // API_ERROR. For example, with two cached channels the posted entry holds three items, the
        // placeholder first.
        if (viewType == ChannelState.LOADING.getCode()) {
            if (UiHelper.isNetworkConnected(getApplication())) {
                AppMenu model = new AppMenu();
                model.setChannelViewType(1);
                model.setLabel(getApplication().getString(StringIds.album_loading));
                model.setLoadingSocialChannels(true);
                caches.add(0, model);

                categoriesMap.put(menu.getMenuId(),
                        new Gson().toJson(caches));//api request to be made
                menuCache.postValue(categoriesMap);

                loadChannels(getSelectedMenu(), position, selectedView);
            } else {
                // Offline with nothing cached posts a no-internet placeholder; offline with cached
                // children leaves them unchanged and raises emptyState instead.
                if (isCachedEmpty) {
                    AppMenu model = new AppMenu();
                    model.setChannelViewType(2);
                    model.setLabel(getApplication().getString(StringIds.no_internet) + "\n" + getApplication().getString(StringIds.HE_CONNECTION_ERROR_MESSAGE));
                    caches.add(0, model);

                    categoriesMap.put(menu.getMenuId(),
                            new Gson().toJson(caches));
                } else {
                    emptyState.postValue(true);
                }
                menuCache.postValue(categoriesMap);
            }
        } else if (viewType == ChannelState.API_ERROR.getCode()) {
            // An API error adds its placeholder only when nothing is cached, so existing children
            // stay unchanged in the posted entry.
            if (isCachedEmpty) {
                AppMenu model = new AppMenu();
                channels = getApplication().getString(StringIds.error_msg_channel_api);
                model.setChannelViewType(2);
                // The generic something_went_wrong text is used if the channel error string
                // resolves to empty.
                model.setLabel(TextUtils.isEmpty(channels) ? getApplication().getString(StringIds.something_went_wrong) : channels);
                caches.add(0, model);

                categoriesMap.put(menu.getMenuId(),
                        new Gson().toJson(caches));
            }
            menuCache.postValue(categoriesMap);
        } else if (viewType == ChannelState.SUCCESS_CHANNEL_LOADING.getCode()) {
            // The fresh list replaces whatever was stored for this menu, including a loading
            // placeholder, and the map is saved.
            categoriesMap.put(menu.getMenuId(), new Gson().toJson(menuList));
            HubPrefs.saveSocialChannelMap(categoriesMap, getApplication());
            menuCache.postValue(categoriesMap);
        } else if (viewType == ChannelState.NO_CHANNELS.getCode()) {
            // The empty string is saved for the menu, so a later parseCachedMenus returns an empty
            // list for it; the map posted afterwards is a new one holding only this menu's
            // no-channels placeholder, so other menus' entries are absent from this post.
            categoriesMap.put(menu.getMenuId(), "");

            HubPrefs.saveSocialChannelMap(categoriesMap, getApplication());

            categoriesMap = new HashMap<>();
            caches = new ArrayList<>();

            AppMenu model = new AppMenu();
            model.setChannelViewType(3);
            model.setLabel(getApplication().getString(StringIds.msg_empty_channel));

            caches.add(0, model);

            categoriesMap.put(menu.getMenuId(), new Gson().toJson(caches));
            menuCache.postValue(categoriesMap);
        }
    }

    /**
     * Returns this menu's saved children parsed from JSON, or an empty list when the map is null
     * or empty, the entry is missing or empty, or parsing throws, since every exception is
     * swallowed here.
     */
    public final ArrayList<AppMenu> parseCachedMenus(int menuId, HashMap<Integer, String> categoriesMap) {
        ArrayList<AppMenu> cachedMenus = new ArrayList<>();

        if (categoriesMap != null && categoriesMap.size() != 0) {
            try {
                String moment = categoriesMap.get(menuId);
                if (!TextUtils.isEmpty(moment)) {
                    TypeToken<ArrayList<AppMenu>> typeToken = new TypeToken<ArrayList<AppMenu>>() {
                    };
                    cachedMenus = new Gson().fromJson(moment, typeToken.getType());
                }
                return cachedMenus;
            } catch (Exception ex) {
            }
        }
        return cachedMenus;
    }

    /**
     * Publishes the menus stored under the app_dynamic_menu preference, the key the offline branch
     * of loadMenus also reads; a missing or empty string posts nothing, and malformed JSON is
     * logged and posts nothing. Menus loaded this way do not pass through filterMenus or the badge
     * merge.
     */
    public void loadSavedMenus() {
        Gson gson = new Gson();
        String menuString = HubPrefs.readStringPref(appContext, "app_dynamic_menu");
        if (menuString != null && menuString.length() > 0) {
            AppMenu[] defaultMenu = null;
            try {
                defaultMenu = gson.fromJson(menuString, AppMenu[].class);
            } catch (com.google.gson.JsonSyntaxException ex) {
                logError(ex);
            }

            if (defaultMenu != null) {
                ArrayList<AppMenu> defaultMenuList = new ArrayList<>(Arrays.asList(defaultMenu));
                menus.postValue(defaultMenuList);
            }
        }
    }
}
