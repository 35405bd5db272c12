package app.api;

import com.cybenex.app.model.AppReferral;
import com.cybenex.app.model.ChangePasswordRequestModel;
import com.cybenex.app.model.DomainModel;
import com.cybenex.app.model.LegacyAppKeyRequestModel;
import com.cybenex.app.model.RegisterTokenRequestModel;
import com.cybenex.app.model.RequestKeyModel;
import com.cybenex.app.model.UpdateAccessTokenRequestModel;
import com.cybenex.app.model.UpdateAccessTokenResponseModel;
import com.cybenex.appactivitytrackor.models.ActivityTracker;
import com.cybenex.appactivitytrackor.models.NotificationTracker;
import com.cybenex.appactivitytrackor.models.request.ActivityTrackerRequest;
import com.cybenex.appactivitytrackor.models.request.NotificationTrackerRequest;
import com.cybenex.base.BaseModel;
import com.cybenex.base.model.Department;
import com.cybenex.base.model.LeaderboardModel;
import com.cybenex.base.model.SocialChannelDataModel;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.base.model.UserData;
import com.cybenex.content.adminOption.DisplayGroupModel;
import com.cybenex.content.adminOption.DisplayList;
import com.cybenex.content.adminOption.DisplayListModel;
import com.cybenex.content.adminOption.SearchString;
import com.cybenex.content.adminOption.UserSegment;
import com.cybenex.content.adminOption.timeZone;
import com.cybenex.content.new_models.Attendee;
import com.cybenex.content.new_models.Campaign;
import com.cybenex.content.new_models.Category;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.CommentReplies;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.DeletedComment;
import com.cybenex.content.new_models.ExternalShare;
import com.cybenex.content.new_models.HEFeaturedItem;
import com.cybenex.content.new_models.MilestoneData;
import com.cybenex.content.new_models.RecognitionConfig;
import com.cybenex.content.new_models.RecognitionTemplet;
import com.cybenex.content.new_models.Request.AcknowledgeRequest;
import com.cybenex.content.new_models.Request.BookmarkRequest;
import com.cybenex.content.new_models.Request.CommentRequest;
import com.cybenex.content.new_models.Request.ContentPostRequest;
import com.cybenex.content.new_models.Request.FlagRequest;
import com.cybenex.content.new_models.Request.LikeRequest;
import com.cybenex.content.new_models.Request.RsvpRequest;
import com.cybenex.dashboard.newmodels.ActivityModel;
import com.cybenex.dashboard.newmodels.EncryptionKeyModel;
import com.cybenex.dashboard.newmodels.GlobalSearchRequestModel;
import com.cybenex.dashboard.newmodels.MilestoneRequestModel;
import com.cybenex.dashboard.newmodels.NotificationChatCount;
import com.cybenex.dashboard.newmodels.OrgChartModel;
import com.cybenex.dashboard.newmodels.PollRequest;
import com.cybenex.dashboard.newmodels.PollResponse;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.dashboard.newmodels.appTermsOfServiceModels.AppTermsOfService;
import com.cybenex.dashboard.newmodels.apphubmodels.AppHub;
import com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions;
import com.cybenex.dashboard.newmodels.appstylemodels.AppStyle;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.dashboard.newmodels.menumodels.AppMenuBadgeCount;
import com.cybenex.dashboard.newmodels.notificationmodels.Notification;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationDeleteRequestModel;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationDeleteResult;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationDetails;
import com.cybenex.deeplinking.DeepLinkData;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.interactions.NewInteraction.models.SubmissionModel;
import com.cybenex.interactions.NewInteraction.models.SurveyResultModel;
import com.cybenex.interactions.NewInteraction.models.SurveySubmissionModel;
import com.cybenex.location.new_models.Location;
import com.cybenex.network.RetrofitClientManager;
import com.cybenex.publiccontent.models.PublicAppStyle;
import com.cybenex.rewards.new_models.ClaimRewardRequest;
import com.cybenex.rewards.new_models.Reward;
import com.cybenex.rewards.new_models.RewardClaim;
import com.cybenex.settings.models.CountryCode;
import com.cybenex.settings.models.EditProfileRequestModel;
import com.cybenex.settings.models.Language;
import com.cybenex.settings.models.NotificationPermissionRequestModel;
import com.cybenex.settings.models.UserGroupModel;
import com.cybenex.socialfeed.models.SocialChannelJoinModel;
import com.cybenex.socialfeed.models.Translation;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.socialfeed.newmodels.PostFeedRequestModel;
import com.cybenex.socialfeed.newmodels.UrlPreview;
import com.cybenex.users.newmodels.AppUpdateData;
import com.cybenex.users.newmodels.LeadeboardPeroidModel;
import com.cybenex.users.newmodels.LeaderboardActivityModel;
import com.cybenex.users.newmodels.UserLeaderboard;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import app.content2.MediaItem;
import app.content2.MediaLocation;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;


import app.util2.StatusResponse;

import app.prefs.HubPrefs;

import retrofit2.http.QueryMap;

/**
 * Thin facade over HubApiService: each method forwards to one of several service instances built
 * from differently configured Retrofit clients, so the choice of field decides which client a
 * request goes through. Method names here often differ from the service method they call, so check
 * the forwarded call rather than the name.
 */
public class HubApiClient {
    public static HubApiClient instance;
    /**
     * Every field is public and non-final, and any of them stays null if its creation in the
     * constructor throws.
     */
    public HubApiService mainService;
    public HubApiService uploadService;
    public HubApiService channelService;
    public HubApiService domainService;
    public HubApiService publicService;
    public HubApiService mirrorPublicService;
    public HubApiService auxService;

    /**
     * Each service is built from its own Retrofit client held by RetrofitClientManager; the order
     * of creation carries no meaning.
     */
    public HubApiClient() {
        // A failure is only logged, so the constructor still returns; any field not yet assigned
        // stays null and later calls through it throw NullPointerException.
        try {
            mainService = RetrofitClientManager.getInstance().getAppRetrofit().create(HubApiService.class);
            uploadService = RetrofitClientManager.getInstance().getPlainRetrofit().create(HubApiService.class);
            channelService = RetrofitClientManager.getInstance().getAltRetrofit().create(HubApiService.class);
            domainService = RetrofitClientManager.getInstance().getApiRetrofitAlt().create(HubApiService.class);
            // publicService and mirrorPublicService come from the same getPlainRetrofitAlt client,
            // so both send requests the same way.
            publicService = RetrofitClientManager.getInstance().getPlainRetrofitAlt().create(HubApiService.class);
            mirrorPublicService = RetrofitClientManager.getInstance().getPlainRetrofitAlt().create(HubApiService.class);
            // auxService is built from getApiRetrofit, while domainService uses getApiRetrofitAlt;
            // the two are different clients.
            auxService = RetrofitClientManager.getInstance().getApiRetrofit().create(HubApiService.class);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Lazy singleton guarded by the class lock. Once created, the instance is cached until reset()
     * is called, even if its constructor failed part way.
     */
    public synchronized static HubApiClient getInstance() {
        if (instance == null) {
            instance = new HubApiClient();
        }
        return instance;
    }

    /**
     * Resets the Retrofit clients first, so the next getInstance() rebuilds every service on fresh
     * clients. This method is not synchronized, so a getInstance() running at the same moment may
     * still return the old instance.
     */
    public static void reset() {
        RetrofitClientManager.reset();
        instance = null;
    }

    /**
     * Notifications
     **/
    public Observable<BaseModel<ArrayList<Notification>>> getNotifications(int page) {
        return mainService.getNotifications(page);
    }

    public Observable<BaseModel<NotificationDeleteResult>> deleteNotifications(NotificationDeleteRequestModel model) {
        return mainService.deleteAllNotifications(model);
    }

    public Observable<BaseModel<NotificationDetails>> getNotificationDetails(int id, int cid) {
        return mainService.getNotificationDetails(id, cid);
    }


    public Observable<BaseModel<NotificationPermissionRequestModel>> updateNotificationPermission(NotificationPermissionRequestModel model) {
        return this.mainService.updateNotificationPermission(model);
    }

    public Observable<BaseModel<NotificationPermissionRequestModel>> getNotificationPermissions() {
        return this.mainService.getNotificationPermission();
    }

    public Observable<BaseModel<NotificationChatCount>> getChatCount() {
        return this.mainService.getNotificationCount();
    }

    /**
     * Surveys
     **/
    public Observable<BaseModel<ArrayList<InteractionDetailsModel>>> getInteractionsList(Map<String, String> options) {
        return mainService.getInteractions(options);
    }

    public Observable<BaseModel<InteractionDetailsModel>> getInteractionDetails(int id) {
        return mainService.getInteraction(id);
    }

    public Observable<BaseModel<InteractionDetailsModel>> getInteractionDetailsById(int id) {
        return mainService.getFormSummary(id);
    }

    /**
     * A null options map becomes an empty one, so the service is never handed null as its query
     * map. The same guard appears in the other methods that take an options map.
     */
    public Observable<BaseModel<InteractionDetailsModel>> getInteractionDetailsByName(String linkName, Map<String, String> options) {
        if (options == null) {
            options = new HashMap<>();
        }
        return mainService.getInteractionDetails(linkName, options);
    }

    public Observable<BaseModel<InteractionDetailsModel>> getInteractionDetailsPaged(int id, int page) {
        return mainService.getInteractionForSubmission(id, page);
    }

    /**
     * Goes through publicService rather than mainService, so this request is sent on the plain
     * client.
     */
    public Observable<BaseModel> requestKey(RequestKeyModel model) {
        return publicService.submitSupportRequest(model);
    }

    public Observable<BaseModel<SurveyResultModel>> submitSurvey(int id, SurveySubmissionModel submissionModel) {
        return mainService.submitSurvey(id, submissionModel);
    }

    public Observable<BaseModel<List<SubmissionModel>>> getSubmissions(int id, Map<String, String> options) {
        return mainService.getFormSubmissions(id, options);
    }

    public Observable<BaseModel<InteractionDetailsModel>> bookmarkInteraction(int id, BookmarkRequest bookmarkRequest) {
        return mainService.saveInteractionBookmark(id, bookmarkRequest);
    }

    /**
     * Content
     **/

    public Observable<BaseModel<Content>> postContent(ContentPostRequest contentPostRequest) {
        return mainService.createContent(contentPostRequest);
    }

    /**
     * Despite the name, the only argument is passed as the first parameter of getPublicPost, and
     * the tenant key is read from HubPrefs at call time.
     */
    public Observable<BaseModel<Content>> getContentById(String lang) {
        return publicService.getPublicPost(lang, HubPrefs.tenantKey);
    }

    public Observable<BaseModel<Content>> getContentDetails(String ident, Map<String, String> options) {
        if (options == null) {
            options = new HashMap<>();
        }
        return mainService.getContentDetails(ident, options);
    }

    public Observable<BaseModel<Content>> getContentByLink(String link, Map<String, String> options) {
        if (options == null) {
            options = new HashMap<>();
        }
        return mainService.getContentDetails(link, options);
    }

    public Observable<BaseModel<Content>> getContentItem(int id, int secondaryId) {
        return mainService.updateContent(id, secondaryId);
    }

    public Observable<BaseModel<List<Content>>> getContentListFor(int time) {
        return mainService.getAnniversaryMilestones(time);
    }

    public Observable<BaseModel<List<Content>>> getContentListPaged(int timeOff, int nextPageNo, int pageSize, HashMap filters, String fields) {
        return mainService.getContents(timeOff, nextPageNo, pageSize, filters, fields);
    }

    public Observable<BaseModel<List<Content>>> getContentForFilter(int groupSize, int pageNo, @QueryMap HashMap<String, String> filters, String orderBy, String selectedFilter) {
        return mainService.getUserRecognitions(selectedFilter, groupSize, pageNo, filters, orderBy);
    }

    /**
     * The tenant key is read from HubPrefs at the moment of the call, so it must be set before
     * this runs.
     */
    public Observable<BaseModel<List<Content>>> getContentListByType(int type) {
        return publicService.getPublicPosts(type, HubPrefs.tenantKey);
    }

    public Observable<BaseModel<List<Attendee>>> getEventAttendees(int id, int pageNo, int pageSize) {
        return mainService.getEventAttendees(id, pageNo, pageSize);
    }


    /**
     * The second argument is always 7 here; callers cannot choose it.
     */
    public Observable<BaseModel<List<Content>>> getContentByCategory(int size, int pageNo, @QueryMap HashMap<String, String> filters) {
        return mainService.getRecognitions(size, 7, pageNo,
                filters);
    }

    public Observable<BaseModel<List<Content>>> getContentForUser(boolean isUser) {
        return mainService.getWishMilestones(isUser);
    }

    public Observable<BaseModel<List<Content>>> getContentFiltered(int userId, int systemId, String orderBy, int status, int pageNo, int pageSize) {
        return mainService.searchProducts(userId, systemId, orderBy, status, pageNo, pageSize);
    }

    public Observable<BaseModel<Content>> getContentByIdentifier(String orderBy, String fields) {
        return mainService.getProductByBarcode(orderBy, fields);
    }

    /**
     * The second argument is always 3 here; getFeaturedItemsByName passes the same constant to
     * getFeaturedProducts.
     */
    public Observable<BaseModel<List<Content>>> getContentForGroup(int units, int size, @QueryMap HashMap<String, String> filter, String query) {
        return mainService.getProducts(units, 3, size, filter, query);
    }

    public Observable<BaseModel<List<Content>>> getContentByCounts(@QueryMap HashMap<String, Integer> options) {
        return mainService.getMilestoneList(options);
    }

    public Observable<BaseModel<Content>> getContentByQuery(String id, Map<String, String> options) {
        if (options == null) {
            options = new HashMap<>();
        }
        return mainService.getRecognition(id, options);
    }

    public Observable<BaseModel<Content>> getContentByName(String id, int listType) {
        return mainService.updateRecognition(id, listType);
    }

    public Observable<BaseModel<Content>> getContentByCode(String id) {
        return mainService.getRecognitionApproval(id);
    }

    public Observable<BaseModel<Content>> updateContent(ContentPostRequest contentPostRequest) {
        return mainService.createRecognition(contentPostRequest);
    }

    public Observable<BaseModel<Content>> likeContent(int timeOffset, LikeRequest likeRequest) {
        return mainService.likeContentItem(timeOffset, likeRequest);
    }

    public Observable<BaseModel<Content>> acknowledgeContent(int id, AcknowledgeRequest acknowledgeRequest) {
        return mainService.acknowledgeContent(id, acknowledgeRequest);
    }

    public Observable<BaseModel<Attendee>> rsvpEvent(int timestamp, RsvpRequest rsvpRequest) {
        return mainService.rsvpEvent(timestamp, rsvpRequest);
    }

    public Observable<BaseModel<Content>> flagContent(int timeOffset, FlagRequest flagRequest) {
        return mainService.flagContent(timeOffset, flagRequest);
    }

    public Observable<BaseModel<Content>> bookmarkContent(int intent, BookmarkRequest bookmarkRequest) {
        return mainService.saveContentBookmark(intent, bookmarkRequest);
    }

    public Observable<BaseModel<DeletedComment>> getDeletedComment(int timeOffset) {
        return mainService.deleteContentComment(timeOffset);
    }

    public Observable<BaseModel<List<Comment>>> getComments(int timelag, int size) {
        return mainService.getComments(timelag, size);
    }

    public Observable<BaseModel<Comment>> addComment(int type, CommentRequest commentRequest) {
        return mainService.addComment(type, commentRequest);
    }

    public Observable<BaseModel<Comment>> likeInteraction(int id, int type, LikeRequest likeRequest) {
        return mainService.likeComment(id, type, likeRequest);
    }

    public Observable<BaseModel<Comment>> flagComment(int intent, FlagRequest flagRequest) {
        return mainService.flagComment(intent, flagRequest);
    }

    public Observable<BaseModel<CommentReplies>> likeComment(int id, int intent, LikeRequest likeRequest) {
        return mainService.likeCommentReply(id, intent, likeRequest);
    }

    public Observable<BaseModel<DeletedComment>> deleteComment(int id, int timeOffset) {
        return mainService.deleteReply(id, timeOffset);
    }

    public Observable<BaseModel<CommentReplies>> postReply(int id, int intent, CommentRequest commentRequest) {
        return mainService.replyToComment(id, intent, commentRequest);
    }

    public Observable<BaseModel<Comment>> getComment(int id, int page) {
        return mainService.getCommentReplies(id, page);
    }

    public Observable<BaseModel<Comment>> editComment(int intent, int id, CommentRequest commentRequest) {
        return mainService.updateComment(intent, id, commentRequest);
    }

    public Observable<BaseModel<CommentReplies>> replyToComment(int intent, int id, int page, CommentRequest commentRequest) {
        return mainService.updateReply(intent, id, page, commentRequest);
    }

    public Observable<BaseModel<List<Category>>> getCategories(int time, Boolean type) {
        return mainService.getContentCategories(time, type);
    }

    public Observable<BaseModel<RecognitionTemplet>> getRecognitionTemplet(int timeStamp) {
        return mainService.getRecognitionType(timeStamp);
    }

    /**
     * The middle argument is 13 in all three recognition template lookups, so keep them the same
     * if it ever changes.
     */
    public Observable<BaseModel<List<RecognitionTemplet>>> getRecognitionTempletsByName(int id, String name) {
        return mainService.getRecognitionTypes(id, 13, name);
    }

    public Observable<BaseModel<List<RecognitionTemplet>>> getRecognitionTemplets(int id) {
        return mainService.getAllRecognitionTypes(id, 13);
    }

    public Observable<BaseModel<List<RecognitionTemplet>>> getRecognitionTemplatesByCategory(int type, Integer categoryId) {
        return mainService.getRecognitionTypesForSubmission(type, 13, categoryId);
    }

    public Observable<BaseModel<RecognitionConfig>> getRecognitionConfig() {
        return mainService.getRecognitionConfig();
    }

    public Observable<BaseModel<List<app.content2.MediaItem>>> getUserFilters(MediaLocation mediaLocation) {
        return mainService.getSignedMediaUrls(mediaLocation);
    }

    public Observable<BaseModel<List<Content>>> getMilestoneContent(MilestoneRequestModel requestModel) {
        return mainService.searchMilestones(requestModel);
    }

    public Observable<BaseModel<ExternalShare>> getExternalShare(int key) {
        return mainService.shareContent(key);
    }

    /**
     * Users
     **/
    public Observable<BaseModel<UserData>> getUserData(String key, Map<String, String> options) {
        if (options == null) {
            options = new HashMap<>();
        }
        return mainService.getUser(key, options);
    }

    public Observable<BaseModel<UserData>> getCurrentUser() {
        return mainService.getEditProfile();
    }

    public Observable<BaseModel<UserData>> updateTimeZone(timeZone timeZone) {
        return mainService.updateTimezone(timeZone);
    }

    public Observable<BaseModel<UserData>> flagUser(int id, FlagRequest flagRequest) {
        return mainService.flagUser(id, flagRequest);
    }

    public Observable<BaseModel<UserData>> getUserByEmail(String id) {
        return mainService.updateUserLanguage(id);
    }


    //for editing profile
    public Observable<BaseModel<UserData>> editProfile(EditProfileRequestModel model) {
        return mainService.editProfile(model);
    }

    public Observable<BaseModel<List<CountryCode>>> getCountryCodes(String sign) {
        return mainService.getCountryCodes(sign);
    }


    /**
     * Social Feed
     **/
    public Observable<BaseModel<SocialFeedDataModel>> updateFeed(PostFeedRequestModel updateFeedRequestModel) {
        return mainService.createSocialPost(updateFeedRequestModel);
    }

    public Observable<BaseModel<SocialFeedDataModel>> postFeed(Integer id, PostFeedRequestModel bodyData) {
        return mainService.updateSocialPost(id, bodyData);
    }

    public Observable<BaseModel<List<SocialFeedDataModel>>> getSocialFeedList(Map<String, String> options) {
        return mainService.getSocialPosts(options);
    }

    public Observable<BaseModel<SocialFeedDataModel>> getSocialFeed(int pageSize) {
        return mainService.deleteSocialPost(pageSize);
    }

    public Observable<BaseModel<SocialFeedDataModel>> getSocialFeedByName(String identifier, Map<String, String> options) {
        if (options == null) {
            options = new HashMap<>();
        }
        return mainService.getSocialPost(identifier, options);
    }

    public Observable<BaseModel<ArrayList<UnifiedFeed>>> getUnifiedFeedItems(Map<String, String> filterOptions) {
        return mainService.getSocialFeed(filterOptions);
    }

    public Observable<BaseModel<ArrayList<UnifiedFeed>>> searchFeedItems(Map<String, Object> filterOptions) {
        return mainService.getContentFeed(filterOptions);
    }

    public Observable<BaseModel<ArrayList<UnifiedFeed>>> searchUnifiedFeed(Map<String, Object> filterOptions) {
        return mainService.getBookmarks(filterOptions);
    }


    public Observable<BaseModel<ArrayList<UnifiedFeed>>> getUnifiedFeedByFilter(Map<String, Object> filterOptions) {
        return mainService.getUnifiedFeed(filterOptions);
    }

    public Observable<BaseModel<ArrayList<HEFeaturedItem>>> getFeaturedItemsById(Integer offset) {
        return mainService.getFeaturedRecognitions(offset);
    }

    public Observable<BaseModel<ArrayList<UnifiedFeed>>> getUnifiedFeedFiltered(int size, Integer count, Integer pageNo, ArrayList<Integer> channels) {
        return mainService.getRecognitionFeed(size, count, pageNo,
                channels);
    }

    public Observable<BaseModel<ArrayList<UnifiedFeed>>> getUnifiedFeedPage(int groupSize, int pageNo, int status) {
        return mainService.getUserPosts(groupSize, pageNo,
                status);
    }


    /**
     * Always passes 7 as the first argument, the same constant getContentByCategory sends.
     */
    public Observable<BaseModel<List<HEFeaturedItem>>> getFeaturedItemsByType(int time) {
        return mainService.getFeaturedRecognitionList(7, time);
    }

    public Observable<BaseModel<List<HEFeaturedItem>>> getFeaturedItemsByName(int start, String query) {
        return mainService.getFeaturedProducts(3, start, query);
    }

    public Observable<BaseModel<List<HEFeaturedItem>>> getFeaturedItemsPaged(int groupSize, int pageNo, String status) {
        return mainService.getFeaturedContent(groupSize, pageNo, status);
    }

    public Observable<BaseModel<ArrayList<HEFeaturedItem>>> getFeaturedItems(Map<String, Object> options) {
        return mainService.getFeaturedFeed(options);
    }

    /**
     * Forum
     **/
    public Observable<BaseModel<SocialFeedDataModel>> getSocialFeedWithRequest(int offset, LikeRequest reactionRequest) {
        return mainService.reactToSocialContent(offset, reactionRequest);
    }

    public Observable<BaseModel<SocialFeedDataModel>> likeSocialFeed(int offset, LikeRequest likeRequest) {
        return mainService.likeSocialContent(offset, likeRequest);
    }

    public Observable<BaseModel<SocialFeedDataModel>> bookmarkSocialFeed(int offset, BookmarkRequest bookmarkRequest) {
        return mainService.saveFeedBookmark(offset, bookmarkRequest);
    }

    public Observable<BaseModel<SocialFeedDataModel>> flagSocialFeed(int offset, FlagRequest flagRequest) {
        return mainService.flagSocialPost(offset, flagRequest);
    }

    public Observable<BaseModel<Translation>> getTranslation(int offset, Map<String, String> options) {
        return mainService.translateSocialPost(offset, options);
    }

    public Observable<BaseModel<UrlPreview>> getUrlPreview(String url) {
        return mainService.getLinkPreview(url);
    }

    public Observable<BaseModel<Translation>> getCommentTranslation(int offset, int intent, Map<String, String> options) {
        return mainService.translateComment(offset, intent, options);
    }

    /**
     * App Setup
     **/

    public Observable<BaseModel<List<DisplayGroupModel>>> getDisplayGroups(SearchString searchString, HashMap<String, Object> options) {
        return mainService.getDisplayGroups(searchString, options);
    }

    public Observable<BaseModel<List<DisplayListModel>>> getDisplayLists(DisplayList displayList, HashMap<String, Object> options) {
        return mainService.getDisplayList(displayList, options);
    }

    /**
     * Social Channels
     **/
    public Observable<BaseModel<ArrayList<SocialChannelModel>>> getSocialChannels(HashMap<String, Object> options) {
        return mainService.getSocialChannels(options);
    }

    public Observable<BaseModel<SocialChannelModel>> getSocialChannel(int id, StatusResponse statusResponse) {
        return mainService.requestJoinSocialChannel(id, statusResponse);
    }

    public Observable<BaseModel<SocialChannelModel>> getSocialChannelById(int id) {
        return mainService.getSocialChannel(id);
    }

    public Observable<BaseModel<SocialChannelModel>> joinSocialChannel(int id, SocialChannelJoinModel model) {
        return mainService.joinSocialChannel(id, model);
    }

    public Observable<BaseModel<SocialChannelModel>> updateSocialChannel(int id, SocialChannelJoinModel model) {
        return mainService.leaveSocialChannel(id, model);
    }

    public Observable<BaseModel<SocialChannelDataModel>> getSocialChannelData(int id) {
        return mainService.getMenuDetails(id);
    }

    /**
     * Milestones
     **/
    public Observable<BaseModel<Content>> getContent(String id) {
        return mainService.getMilestone(id);
    }

    public Observable<BaseModel<List<Content>>> getContentList(boolean listType, String data, String tag, HashMap options) {
        return mainService.getEventsByDate(listType, data, tag, options);
    }

    public Observable<BaseModel<List<Content>>> getContentByFilter(int size, int pageNo, HashMap filter, String orderBy) {
        return mainService.getEvents(size, pageNo, filter, orderBy);
    }

    /**
     * Leaderboard
     **/
    public Observable<BaseModel<UserLeaderboard>> getUserLeaderboard(int id, int userId, int pageNo) {
        if (id != -1) {
            return mainService.getFormLeaderboard(id, pageNo);
        }
        return mainService.getLeaderboardRanking(userId, pageNo);
    }

    public Observable<BaseModel<List<UserData>>> getUserList(int mode, int index, int size) {
        return mainService.getCommentLikes(mode, index, size);
    }

    public Observable<BaseModel<List<UserData>>> getLeaderboardUsers(int id, int size) {
        return mainService.getLikes(id, size);
    }

    public Observable<BaseModel<UserLeaderboard>> getUserLeaderboardPage(int id, int pageSize) {
        return mainService.getLeaderboard(id, pageSize);
    }

    public Observable<BaseModel<UserLeaderboard>> getUserLeaderboardRanking(int pageSize, int aSize, int paSize) {
        return mainService.getLeaderboardCycle(pageSize, aSize, paSize);
    }

    /**
     * Rewards
     **/

    public Observable<BaseModel<ArrayList<Reward>>> getRewards(int id) {
        return mainService.getRewards(id);
    }

    public Observable<BaseModel<RewardClaim>> getRewardClaim(int id) {
        return mainService.getRewardClaim(id);
    }

    public Observable<BaseModel<Reward>> claimReward(ClaimRewardRequest model) {
        return mainService.claimReward(model);
    }

    public Observable<BaseModel<ArrayList<RewardClaim>>> getRewardClaims(int type) {
        return mainService.getRewardClaims(type);
    }

    public Observable<BaseModel<Reward>> getRewardByName(String id, Map<String, String> options) {
        if (options == null) {
            options = new HashMap<>();
        }
        return mainService.getReward(id, options);
    }


    /**
     * Location
     **/


    public Observable<BaseModel<List<Location>>> getLocations(int id, Map<String, String> options) {
        return mainService.getLocations(id, options);
    }

    /**
     * The argument order differs from the service: filterKey comes first and id second.
     */
    public Observable<BaseModel<List<Location>>> getLocationsByName(int id, String filterKey, Map<String, String> options) {
        return mainService.searchLocations(filterKey, id, options);
    }

    public Observable<BaseModel<Location>> getLocation(int id) {
        return mainService.getLocation(id);
    }

    /**
     * Departments
     **/


    public Observable<BaseModel<List<Department>>> getDepartments(int filterKey) {
        return mainService.getDepartments(filterKey);
    }

    /**
     * Returns a Retrofit Call instead of an Observable, so the caller has to run it. It goes
     * through uploadService, and the caller passes the headers explicitly.
     */
    public Call<ResponseBody> uploadFile(String avatarUsage, RequestBody multipartBody, Map<String, String> headers) {
        return uploadService.patchUrl(avatarUsage, multipartBody, headers);
    }

    /**
     * Multipart uploads go through channelService, which is built from getAltRetrofit.
     */
    public Call<ResponseBody> submitChannelBatch(List<MultipartBody.Part> parts) {
        return channelService.uploadRoomImages(parts);
    }

    public Call<ResponseBody> submitChannelBatchWithTag(List<MultipartBody.Part> parts, String mediaType) {
        return channelService.uploadRoomAttachment(parts, mediaType);
    }

    /**
     * searchKey and filterKey are passed in the reverse order of this method's parameters; the
     * user searches below do the same.
     */
    public Observable<BaseModel<List<Department>>> getDepartmentsByName(int filterKey, String searchKey) {
        return mainService.searchDepartments(searchKey, filterKey);
    }

    public Observable<BaseModel<List<UserData>>> getUsersByDepartment(Integer filterKey, String searchKey, int offset) {
        return mainService.getReportees(filterKey, searchKey, offset);
    }

    public Observable<BaseModel<List<UserData>>> getUsersByDepartmentName(int filterKey, String searchKey) {
        return mainService.getChatList(searchKey, filterKey);
    }

    public Observable<BaseModel<List<UserData>>> getUsersFromGroup(int filterKey, String searchKey) {
        return mainService.searchRecognitionUsers(searchKey, filterKey);
    }

    public Observable<BaseModel<List<UserData>>> getUsersByGroup(int filterKey, String searchKey) {
        return mainService.searchChatUsers(searchKey, filterKey);
    }

    public Observable<BaseModel<List<UserData>>> searchUsers(String searchTerm, int offset) {
        return mainService.searchSocialPostUsers(searchTerm, offset);
    }

    public Observable<BaseModel<List<UserData>>> searchUsersWithFilter(int filterKey, String searchKey, String orderBy) {
        return mainService.searchUsers(searchKey, filterKey, orderBy);
    }

    public Observable<BaseModel<List<UserData>>> searchUsersByKey(String searchKey, int offset) {
        return mainService.searchFormUsers(searchKey, offset);
    }

    /**
     * App Data
     **/
    public Observable<BaseModel<AppStyle>> getAppStyle() {
        return mainService.getAppStyle();
    }

    /**
     * Both the tenant key and the current language come from HubPrefs at call time, so changing
     * the language before calling changes the response.
     */
    public Observable<BaseModel<PublicAppStyle>> getPublicAppStyle() {
        return publicService.getPublicHub(HubPrefs.tenantKey, HubPrefs.currentLanguage);
    }

    public Observable<BaseModel<AppTermsOfService>> getPublicTermsOfService() {
        return publicService.getPublicTerms(HubPrefs.tenantKey, HubPrefs.currentLanguage);
    }

    public Observable<BaseModel<AppHub>> getAppHub(String ident) {
        return mainService.getHub(ident);
    }

    public Observable<BaseModel<AppTermsOfService>> getTermsOfService() {
        return mainService.getTermsOfService();
    }

    public Observable<BaseModel<AppUpdateData>> getAppUpdate(String versionInfo) {
        return mainService.getAppUpdate(versionInfo);
    }


    public Observable<BaseModel<List<Campaign>>> getCampaigns(int childType, int timeStamp) {
        return mainService.getCampaignMilestones(childType, timeStamp);
    }

    public Observable<BaseModel<ArrayList<MilestoneData>>> getMilestones(int milestoneDataId, Integer type) {
        return mainService.getMilestoneFeed(milestoneDataId, type);
    }

    public Observable<BaseModel<ArrayList<MilestoneData>>> getMilestoneDataById(int offset) {
        return mainService.getMilestoneCount(offset);
    }

    public Observable<BaseModel<ArrayList<AppMenu>>> getAppMenus() {
        return mainService.getMenus();
    }

    public Observable<BaseModel<ArrayList<AppMenuBadgeCount>>> getBadgeCounts() {
        return mainService.getMenuBadges();
    }

    public Observable<BaseModel<LeaderboardActivityModel>> getLeaderboardActivity(int timeOffset) {
        return mainService.getLeaderboardActivities(timeOffset);
    }

    public Observable<BaseModel<List<Language>>> getLanguages() {
        return mainService.getHubLanguages();
    }

    public Observable<BaseModel<ArrayList<LeaderboardModel>>> getLeaderboards() {
        return mainService.getLeaderboards();
    }

    public Observable<BaseModel<LeadeboardPeroidModel>> getLeaderboardPeriods(int type, int timeData) {
        return mainService.getLeaderboardPeriods(type, timeData);
    }

    public Observable<BaseModel<List<UserSegment>>> getUserSegments(@QueryMap HashMap<String, Object> options){
        return mainService.getUserSegments(options);
    }

    public Observable<BaseModel<List<ActivityTracker>>> trackActivities(ArrayList<ActivityTrackerRequest> activityTrackerRequests) {
        return mainService.postUserActivities(activityTrackerRequests);
    }

    public Observable<BaseModel<List<NotificationTracker>>> trackNotifications(ArrayList<NotificationTrackerRequest> notificationTrackerRequests) {
        return mainService.markNotificationsViewed(notificationTrackerRequests);
    }

    public Observable<BaseModel<ArrayList<ActivityModel>>> getActivities() {
        return mainService.getUserActivities();
    }

    public Observable<BaseModel<ArrayList<UnifiedFeed>>> globalSearch(GlobalSearchRequestModel model) {
        return mainService.searchUnifiedFeed(model);
    }

    public Observable<BaseModel<DeepLinkData>> getDeepLink(String key, int groupId) {
        return mainService.getLegacyContent(key, groupId);
    }

    public Observable<BaseModel<AppPermissions>> getAppPermissions() {
        return mainService.getAppPermissions();
    }

    /**
     * Exposes auxService directly for callers that need a service call this facade does not wrap.
     */
    public HubApiService getAuxService() {
        return auxService;
    }

    public Observable<BaseModel<OrgChartModel>> getOrgChart() {
        return mainService.getOrgChart();
    }

    public Observable<BaseModel> changePassword(ChangePasswordRequestModel model) {
        return mainService.resetPassword(model);
    }

    public Observable<BaseModel<ArrayList<UserGroupModel>>> getUserGroups(@QueryMap HashMap<String, Object> options) {
        return mainService.getUserGroups(options);
    }

    public Observable<BaseModel<Object>> registerToken(RegisterTokenRequestModel model) {
        return mainService.registerDevice(model);
    }

    public Observable<BaseModel<Object>> unregisterToken(RegisterTokenRequestModel model) {
        return mainService.unregisterDevice(model);
    }

    public Observable<BaseModel<EncryptionKeyModel>> getEncryptionKey(String timeOffset) {
        return mainService.getEncryptionKey(timeOffset);
    }

    public Observable<BaseModel<AppTermsOfService>> getTermsOfServiceById(int time) {
        return mainService.acceptTermsOfService(time);
    }

    public Observable<BaseModel<AppReferral>> getAppReferral() {
        return mainService.getAppReferral();
    }

    public Observable<BaseModel<PollResponse>> submitPoll(PollRequest pollRequest) {
        return mainService.submitPoll(pollRequest);
    }

    /**
     * Domain and legacy-token calls go through domainService, the getApiRetrofitAlt client.
     */
    public Observable<BaseModel<DomainModel>> requestLegacyAppKey(LegacyAppKeyRequestModel model) {
        return domainService.updateLegacyAppKey(model);
    }

    public Observable<BaseModel<DomainModel>> getDomain(String pTimezone) { return domainService.getDomain(pTimezone);}

    /**
     * The third argument to updateLegacyToken is always the literal "a".
     */
    public Observable<BaseModel<UpdateAccessTokenResponseModel>> refreshAccessToken(UpdateAccessTokenRequestModel updateAccessTokenRequestModel, String appKey, String deviceId) {
        return domainService.updateLegacyToken(updateAccessTokenRequestModel, appKey, "a", deviceId);
    }

    /**
     * Despite its name, this calls domainService.logout. Every header is read from RequestHeaders
     * at call time instead of being added by the client, so the current auth, language, device and
     * tenant values are the ones sent.
     */
    public Observable<BaseModel> getAppDomainConfig() {
        return domainService.logout(RequestHeaders.getBearerAuthorization(), RequestHeaders.getLanguage(), RequestHeaders.getDeviceId(), RequestHeaders.getDeviceType(),RequestHeaders.getTenant());
    }
}
