/*
 * Gives the app a single object for backend calls by wrapping seven Retrofit proxies of the same
 * HubApiService interface, each built from a Retrofit instance that RetrofitClientManager
 * supplies. A lazily built singleton holds the proxies. Each wrapper method picks one proxy,
 * usually mainService, and forwards its arguments. Along the way it may reorder them, insert fixed
 * constants, replace a null options map with an empty one, or read tenant, language and header
 * values from HubPrefs and RequestHeaders. Results come back as RxJava Observables of BaseModel,
 * or as Retrofit Calls for raw uploads, and this class adds no threading, retry or error handling.
 * reset clears both the manager and the cached client, so the next getInstance rebuilds every
 * proxy.
 */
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
 * The only state is the seven service references. All other per-call data arrives as arguments or
 * is read from HubPrefs and RequestHeaders statics at the moment a wrapper method runs.
 */
public class HubApiClient {
    /**
     * Cached shared client. The first getInstance call fills it, and reset sets it back to null.
     */
    public static HubApiClient instance;
    /**
     * Proxy from the manager's app Retrofit. Nearly every wrapper targets it: notifications,
     * forms, content, comments, feeds, users, rewards, locations and settings.
     */
    public HubApiService mainService;
    /**
     * Proxy from the plain Retrofit. Only uploadFile uses it, to send a request body to a
     * caller-supplied URL with caller-supplied headers.
     */
    public HubApiService uploadService;
    /**
     * Proxy from the alternate Retrofit. Only the two room upload methods call through it.
     */
    public HubApiService channelService;
    /**
     * Proxy from the alternate API Retrofit. Only the legacy app key update, domain lookup, token
     * refresh and logout calls go through it.
     */
    public HubApiService domainService;
    /**
     * Proxy from the alternate plain Retrofit. It carries the tenant-keyed public post, hub and
     * terms requests and also support requests.
     */
    public HubApiService publicService;
    /**
     * A separate proxy object created from the same getPlainRetrofitAlt instance that
     * publicService comes from.
     */
    public HubApiService mirrorPublicService;
    /**
     * Proxy from the API Retrofit. getAuxService hands it out as is.
     */
    public HubApiService auxService;

    /**
     * Each assignment calls RetrofitClientManager.getInstance() again, so all proxies come from
     * whatever manager state exists while this constructor runs.
     */
    public HubApiClient() {
        // One try covers every assignment. If one create call throws, the fields assigned before
        // it keep their proxies, the later ones stay null, and the constructor still returns
        // normally.
        try {
            mainService = RetrofitClientManager.getInstance().getAppRetrofit().create(HubApiService.class);
            uploadService = RetrofitClientManager.getInstance().getPlainRetrofit().create(HubApiService.class);
            channelService = RetrofitClientManager.getInstance().getAltRetrofit().create(HubApiService.class);
            domainService = RetrofitClientManager.getInstance().getApiRetrofitAlt().create(HubApiService.class);
            publicService = RetrofitClientManager.getInstance().getPlainRetrofitAlt().create(HubApiService.class);
            mirrorPublicService = RetrofitClientManager.getInstance().getPlainRetrofitAlt().create(HubApiService.class);
            auxService = RetrofitClientManager.getInstance().getApiRetrofit().create(HubApiService.class);
        } catch (Exception e) {
            // The exception is only logged, not rethrown, so getInstance caches this partly built
            // client just as it would a complete one.
            Utilities.Log(e);
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls build exactly one client. After that
     * the same object is returned until reset nulls the field.
     */
    public synchronized static HubApiClient getInstance() {
        if (instance == null) {
            instance = new HubApiClient();
        }
        return instance;
    }

    /**
     * The manager is cleared before the cached client. The next getInstance then constructs a new
     * HubApiClient that pulls new Retrofit instances from the manager. Any HubApiClient or service
     * reference a caller still holds keeps its old proxies.
     */
    public static void reset() {
        RetrofitClientManager.reset();
        instance = null;
    }

    /**
     * Notifications
     **/
    public Observable<BaseModel<ArrayList<Notification>>> getNotifications(int page) {
        // Returns mainService's Observable unchanged. Like every wrapper here, it leaves
        // scheduling, disposal and error handling to whoever subscribes.
        return mainService.getNotifications(page);
    }

    public Observable<BaseModel<NotificationDeleteResult>> deleteNotifications(NotificationDeleteRequestModel model) {
        // Maps to the service's deleteAllNotifications and passes the request model through
        // without inspecting it.
        return mainService.deleteAllNotifications(model);
    }

    public Observable<BaseModel<NotificationDetails>> getNotificationDetails(int id, int offset) {
        // id picks the notification and offset is forwarded beside it in the same order the
        // service takes them.
        return mainService.getNotificationDetails(id, offset);
    }


    public Observable<BaseModel<NotificationPermissionRequestModel>> updateNotificationPermission(NotificationPermissionRequestModel model) {
        // The update and the read both use NotificationPermissionRequestModel as their payload
        // type, so a result from getNotificationPermissions can be edited and sent straight back
        // here.
        return this.mainService.updateNotificationPermission(model);
    }

    public Observable<BaseModel<NotificationPermissionRequestModel>> getNotificationPermissions() {
        return this.mainService.getNotificationPermission();
    }

    public Observable<BaseModel<NotificationChatCount>> getChatCount() {
        // Named for chat, but backed by the service's getNotificationCount endpoint.
        return this.mainService.getNotificationCount();
    }

    /**
     * Surveys
     **/
    public Observable<BaseModel<ArrayList<InteractionDetailsModel>>> getInteractionsList(Map<String, String> options) {
        // The options map goes through as is, null included. Only some wrappers below substitute
        // an empty map.
        return mainService.getInteractions(options);
    }

    public Observable<BaseModel<InteractionDetailsModel>> getInteractionDetails(int id) {
        // Looks an interaction up by numeric id. getInteractionDetailsByName reaches the same
        // result type by link name instead.
        return mainService.getInteraction(id);
    }

    public Observable<BaseModel<InteractionDetailsModel>> getFormSummary(int id) {
        return mainService.getFormSummary(id);
    }

    public Observable<BaseModel<InteractionDetailsModel>> getInteractionDetailsByName(String linkName, Map<String, String> options) {
        // A null options map is replaced by a new empty HashMap, so the service always receives a
        // map. A map the caller supplies is passed by reference, not copied.
        if (options == null) {
            options = new HashMap<>();
        }
        return mainService.getInteractionDetails(linkName, options);
    }

    public Observable<BaseModel<InteractionDetailsModel>> getInteractionForSubmission(int id, int submissionFor) {
        return mainService.getInteractionForSubmission(id, submissionFor);
    }

    public Observable<BaseModel> submitSupportRequest(RequestKeyModel model) {
        // Goes through publicService rather than mainService, so it uses the alternate plain
        // Retrofit instead of the app one.
        return publicService.submitSupportRequest(model);
    }

    public Observable<BaseModel<SurveyResultModel>> submitSurvey(int id, SurveySubmissionModel submissionModel) {
        // The interaction id is sent separately from the submission body.
        return mainService.submitSurvey(id, submissionModel);
    }

    public Observable<BaseModel<List<SubmissionModel>>> getSubmissions(int id, Map<String, String> options) {
        // Maps to the service's getFormSubmissions. options is forwarded without a null check.
        return mainService.getFormSubmissions(id, options);
    }

    public Observable<BaseModel<InteractionDetailsModel>> bookmarkInteraction(int id, BookmarkRequest bookmarkRequest) {
        return mainService.saveInteractionBookmark(id, bookmarkRequest);
    }

    /**
     * Content
     **/

    public Observable<BaseModel<Content>> postContent(ContentPostRequest contentPostRequest) {
        // createRecognition below takes the same ContentPostRequest type but calls a different
        // service method.
        return mainService.createContent(contentPostRequest);
    }

    public Observable<BaseModel<Content>> getPublicPost(String uuid) {
        // HubPrefs.tenantKey is read when this method runs, not when the Observable is subscribed.
        // Changing the tenant after this call does not alter the request already built.
        return publicService.getPublicPost(uuid, HubPrefs.tenantKey);
    }

    public Observable<BaseModel<Content>> getContentDetails(String ident, Map<String, String> options) {
        if (options == null) {
            options = new HashMap<>();
        }
        // Same empty-map substitution as getInteractionDetailsByName, then the identifier and map
        // go to getContentDetails.
        return mainService.getContentDetails(ident, options);
    }

    public Observable<BaseModel<Content>> getContentByLink(String link, Map<String, String> options) {
        if (options == null) {
            options = new HashMap<>();
        }
        // Behaves exactly like getContentDetails: the link string becomes the identifier argument
        // of the same service method.
        return mainService.getContentDetails(link, options);
    }

    public Observable<BaseModel<Content>> updateContent(int id, int secondaryId) {
        return mainService.updateContent(id, secondaryId);
    }

    public Observable<BaseModel<List<Content>>> getAnniversaryMilestones(int time) {
        return mainService.getAnniversaryMilestones(time);
    }

    public Observable<BaseModel<List<Content>>> getContentListPaged(int offset, int type, int source, HashMap filters, String categoryIds) {
        // filters is a raw HashMap, so the compiler checks neither its key types nor its value
        // types before it reaches the service.
        return mainService.getContents(offset, type, source, filters, categoryIds);
    }

    public Observable<BaseModel<List<Content>>> getUserRecognitions(int groupSize, int pageNo, @QueryMap HashMap<String, String> filters, String orderBy, String selectedFilter) {
        // selectedFilter moves from the last parameter to the first service argument, and
        // groupSize, pageNo, filters and orderBy follow it. Keep this mapping in step if either
        // signature changes.
        return mainService.getUserRecognitions(selectedFilter, groupSize, pageNo, filters, orderBy);
    }

    public Observable<BaseModel<List<Content>>> getPublicPosts(int type) {
        // Reads tenantKey at call time, the same way getPublicPost does.
        return publicService.getPublicPosts(type, HubPrefs.tenantKey);
    }

    public Observable<BaseModel<List<Attendee>>> getEventAttendees(int id, int pageNo, int pageSize) {
        return mainService.getEventAttendees(id, pageNo, pageSize);
    }


    public Observable<BaseModel<List<Content>>> getRecognitions(int size, int pageNo, @QueryMap HashMap<String, String> filters) {
        // The constant 7 is inserted as the second service argument, between size and pageNo.
        // Callers cannot choose it.
        return mainService.getRecognitions(size, 7, pageNo,
                filters);
    }

    public Observable<BaseModel<List<Content>>> getWishMilestones(boolean isUser) {
        return mainService.getWishMilestones(isUser);
    }

    public Observable<BaseModel<List<Content>>> searchProducts(int offset, int type, String search, int source, int sort, int limit) {
        // All six values are forwarded in the order the wrapper receives them.
        return mainService.searchProducts(offset, type, search, source, sort, limit);
    }

    public Observable<BaseModel<Content>> getProductByBarcode(String barcode, String origin) {
        return mainService.getProductByBarcode(barcode, origin);
    }

    /**
     * The second argument is always 3 here; getFeaturedProducts passes the same constant to the
     * service.
     */
    public Observable<BaseModel<List<Content>>> getProducts(int offset, int source, @QueryMap HashMap<String, String> filter, String categoryIds) {
        return mainService.getProducts(offset, 3, source, filter, categoryIds);
    }

    public Observable<BaseModel<List<Content>>> getMilestoneList(@QueryMap HashMap<String, Integer> options) {
        // This options map holds Integer values, unlike the String- or Object-valued maps most
        // other wrappers take.
        return mainService.getMilestoneList(options);
    }

    public Observable<BaseModel<Content>> getRecognition(String id, Map<String, String> options) {
        if (options == null) {
            options = new HashMap<>();
        }
        // Null options become an empty map here too before the id and map reach getRecognition.
        return mainService.getRecognition(id, options);
    }

    public Observable<BaseModel<Content>> updateRecognition(String id, int listType) {
        return mainService.updateRecognition(id, listType);
    }

    public Observable<BaseModel<Content>> getRecognitionApproval(String id) {
        return mainService.getRecognitionApproval(id);
    }

    public Observable<BaseModel<Content>> createRecognition(ContentPostRequest contentPostRequest) {
        return mainService.createRecognition(contentPostRequest);
    }

    public Observable<BaseModel<Content>> likeContent(int contentId, LikeRequest likeRequest) {
        // Content likes are keyed by content id alone. Comment likes below need both the content
        // id and the comment id.
        return mainService.likeContentItem(contentId, likeRequest);
    }

    public Observable<BaseModel<Content>> acknowledgeContent(int id, AcknowledgeRequest acknowledgeRequest) {
        return mainService.acknowledgeContent(id, acknowledgeRequest);
    }

    public Observable<BaseModel<Attendee>> rsvpEvent(int contentId, RsvpRequest rsvpRequest) {
        return mainService.rsvpEvent(contentId, rsvpRequest);
    }

    public Observable<BaseModel<Content>> flagContent(int contentId, FlagRequest flagRequest) {
        return mainService.flagContent(contentId, flagRequest);
    }

    public Observable<BaseModel<Content>> bookmarkContent(int contentId, BookmarkRequest bookmarkRequest) {
        return mainService.saveContentBookmark(contentId, bookmarkRequest);
    }

    public Observable<BaseModel<DeletedComment>> deleteContentComment(int id) {
        // Deleting a comment needs only the comment id, while liking, editing and replying also
        // need the content id.
        return mainService.deleteContentComment(id);
    }

    public Observable<BaseModel<List<Comment>>> getComments(int contentId, int offset) {
        return mainService.getComments(contentId, offset);
    }

    public Observable<BaseModel<Comment>> addComment(int contentId, CommentRequest commentRequest) {
        return mainService.addComment(contentId, commentRequest);
    }

    public Observable<BaseModel<Comment>> likeComment(int contentId, int commentId, LikeRequest likeRequest) {
        // Content id comes first, then comment id, and the LikeRequest body is passed unchanged.
        return mainService.likeComment(contentId, commentId, likeRequest);
    }

    public Observable<BaseModel<Comment>> flagComment(int commentId, FlagRequest flagRequest) {
        // Flagging a comment identifies it by comment id only.
        return mainService.flagComment(commentId, flagRequest);
    }

    public Observable<BaseModel<CommentReplies>> likeCommentReply(int contentId, int commentId, LikeRequest likeRequest) {
        return mainService.likeCommentReply(contentId, commentId, likeRequest);
    }

    public Observable<BaseModel<DeletedComment>> deleteReply(int commentId, int replyId) {
        // A reply is deleted by comment id and reply id, with no content id.
        return mainService.deleteReply(commentId, replyId);
    }

    public Observable<BaseModel<CommentReplies>> replyToComment(int contentId, int commentId, CommentRequest commentRequest) {
        return mainService.replyToComment(contentId, commentId, commentRequest);
    }

    public Observable<BaseModel<Comment>> getCommentReplies(int commentId, int offset) {
        // Replies are paged by offset within one comment. The result type is Comment, not a reply
        // list type.
        return mainService.getCommentReplies(commentId, offset);
    }

    public Observable<BaseModel<Comment>> editComment(int contentId, int commentId, CommentRequest commentRequest) {
        // Maps to the service's updateComment.
        return mainService.updateComment(contentId, commentId, commentRequest);
    }

    public Observable<BaseModel<CommentReplies>> updateReply(int contentId, int commentId, int replyId, CommentRequest commentRequest) {
        // Replies are addressed by content, comment and reply id in that order, followed by the
        // request body.
        return mainService.updateReply(contentId, commentId, replyId, commentRequest);
    }

    public Observable<BaseModel<List<Category>>> getCategories(int type, Boolean isAdmin) {
        // isAdmin is a boxed Boolean, so a null value is accepted and forwarded as is.
        return mainService.getContentCategories(type, isAdmin);
    }

    public Observable<BaseModel<RecognitionTemplet>> getRecognitionTemplet(int typeId) {
        return mainService.getRecognitionType(typeId);
    }

    public Observable<BaseModel<List<RecognitionTemplet>>> getRecognitionTempletsByName(int offset, String search) {
        // Offset comes first, then the constant 13, then the search text. getRecognitionTemplets
        // and getRecognitionTemplatesByCategory send the same 13 in the same position.
        return mainService.getRecognitionTypes(offset, 13, search);
    }

    public Observable<BaseModel<List<RecognitionTemplet>>> getRecognitionTemplets(int offset) {
        return mainService.getAllRecognitionTypes(offset, 13);
    }

    public Observable<BaseModel<List<RecognitionTemplet>>> getRecognitionTemplatesByCategory(int offset, Integer canSubmit) {
        // canSubmit is a boxed Integer and may be null when forwarded.
        return mainService.getRecognitionTypesForSubmission(offset, 13, canSubmit);
    }

    public Observable<BaseModel<RecognitionConfig>> getRecognitionConfig() {
        return mainService.getRecognitionConfig();
    }

    public Observable<BaseModel<List<app.content2.MediaItem>>> getUserFilters(MediaLocation mediaLocation) {
        // Passes the MediaLocation to the service's getSignedMediaUrls and returns that media item
        // list, whatever the wrapper's name suggests.
        return mainService.getSignedMediaUrls(mediaLocation);
    }

    public Observable<BaseModel<List<Content>>> searchMilestones(MilestoneRequestModel requestModel) {
        return mainService.searchMilestones(requestModel);
    }

    public Observable<BaseModel<ExternalShare>> shareContent(int contentId) {
        return mainService.shareContent(contentId);
    }

    /**
     * Users
     **/
    public Observable<BaseModel<UserData>> getUserData(String userId, Map<String, String> options) {
        if (options == null) {
            options = new HashMap<>();
        }
        // Null options are replaced with an empty map before the user id and map are sent.
        return mainService.getUser(userId, options);
    }

    public Observable<BaseModel<UserData>> getCurrentUser() {
        // The current user comes from the service's getEditProfile endpoint. editProfile returns
        // the same UserData type after a change.
        return mainService.getEditProfile();
    }

    public Observable<BaseModel<UserData>> updateTimeZone(timeZone timeZone) {
        return mainService.updateTimezone(timeZone);
    }

    public Observable<BaseModel<UserData>> flagUser(int id, FlagRequest flagRequest) {
        return mainService.flagUser(id, flagRequest);
    }

    public Observable<BaseModel<UserData>> updateUserLanguage(String id) {
        // Only the language identifier is sent. No user id is part of the arguments.
        return mainService.updateUserLanguage(id);
    }


    //for editing profile
    public Observable<BaseModel<UserData>> editProfile(EditProfileRequestModel model) {
        return mainService.editProfile(model);
    }

    public Observable<BaseModel<List<CountryCode>>> getCountryCodes(String keyword) {
        return mainService.getCountryCodes(keyword);
    }


    /**
     * Social Feed
     **/
    public Observable<BaseModel<SocialFeedDataModel>> createSocialPost(PostFeedRequestModel updateFeedRequestModel) {
        return mainService.createSocialPost(updateFeedRequestModel);
    }

    public Observable<BaseModel<SocialFeedDataModel>> updateSocialPost(Integer id, PostFeedRequestModel bodyData) {
        // id is a boxed Integer, so null would reach the service unchanged.
        return mainService.updateSocialPost(id, bodyData);
    }

    public Observable<BaseModel<List<SocialFeedDataModel>>> getSocialFeedList(Map<String, String> options) {
        // options is forwarded without a null check.
        return mainService.getSocialPosts(options);
    }

    public Observable<BaseModel<SocialFeedDataModel>> deleteSocialPost(int id) {
        return mainService.deleteSocialPost(id);
    }

    public Observable<BaseModel<SocialFeedDataModel>> getSocialPost(String identifier, Map<String, String> options) {
        if (options == null) {
            options = new HashMap<>();
        }
        // Null options are replaced with an empty map here as well.
        return mainService.getSocialPost(identifier, options);
    }

    public Observable<BaseModel<ArrayList<UnifiedFeed>>> getSocialFeed(Map<String, String> filterOptions) {
        // This feed takes String-valued options. The content, bookmark and unified feeds below
        // take Object-valued maps, which can hold numbers or lists directly.
        return mainService.getSocialFeed(filterOptions);
    }

    public Observable<BaseModel<ArrayList<UnifiedFeed>>> getContentFeed(Map<String, Object> filterOptions) {
        return mainService.getContentFeed(filterOptions);
    }

    public Observable<BaseModel<ArrayList<UnifiedFeed>>> getBookmarks(Map<String, Object> filterOptions) {
        return mainService.getBookmarks(filterOptions);
    }


    public Observable<BaseModel<ArrayList<UnifiedFeed>>> getUnifiedFeed(Map<String, Object> filterOptions) {
        return mainService.getUnifiedFeed(filterOptions);
    }

    public Observable<BaseModel<ArrayList<HEFeaturedItem>>> getFeaturedRecognitions(Integer sort) {
        // sort is boxed and may be null when forwarded.
        return mainService.getFeaturedRecognitions(sort);
    }

    public Observable<BaseModel<ArrayList<UnifiedFeed>>> getRecognitionFeed(int offset, Integer sort, Integer tabFilter, ArrayList<Integer> recognitionTypeIds) {
        // sort and tabFilter are boxed and may be null. recognitionTypeIds is sent as the list the
        // caller built.
        return mainService.getRecognitionFeed(offset, sort, tabFilter,
                recognitionTypeIds);
    }

    public Observable<BaseModel<ArrayList<UnifiedFeed>>> getUserPosts(int userId, int sort, int offset) {
        // Forwards userId, sort and offset in the same order they arrive.
        return mainService.getUserPosts(userId, sort,
                offset);
    }


    /**
     * Always passes 7 as the first argument, the same constant getRecognitions sends.
     */
    public Observable<BaseModel<List<HEFeaturedItem>>> getFeaturedRecognitionList(int source) {
        return mainService.getFeaturedRecognitionList(7, source);
    }

    public Observable<BaseModel<List<HEFeaturedItem>>> getFeaturedProducts(int source, String categoryIds) {
        return mainService.getFeaturedProducts(3, source, categoryIds);
    }

    public Observable<BaseModel<List<HEFeaturedItem>>> getFeaturedContent(int type, int source, String categoryIds) {
        // Unlike getFeaturedProducts, which fixes the type, this lets the caller choose it.
        return mainService.getFeaturedContent(type, source, categoryIds);
    }

    public Observable<BaseModel<ArrayList<HEFeaturedItem>>> getFeaturedFeed(Map<String, Object> options) {
        return mainService.getFeaturedFeed(options);
    }

    /**
     * Forum
     **/
    public Observable<BaseModel<SocialFeedDataModel>> reactToSocialContent(int contentId, LikeRequest reactionRequest) {
        // reactToSocialContent and likeSocialFeed both send a LikeRequest for one content id, but
        // they call different service methods.
        return mainService.reactToSocialContent(contentId, reactionRequest);
    }

    public Observable<BaseModel<SocialFeedDataModel>> likeSocialFeed(int contentId, LikeRequest likeRequest) {
        return mainService.likeSocialContent(contentId, likeRequest);
    }

    public Observable<BaseModel<SocialFeedDataModel>> bookmarkSocialFeed(int contentId, BookmarkRequest bookmarkRequest) {
        return mainService.saveFeedBookmark(contentId, bookmarkRequest);
    }

    public Observable<BaseModel<SocialFeedDataModel>> flagSocialFeed(int contentId, FlagRequest flagRequest) {
        // Maps to the service's flagSocialPost.
        return mainService.flagSocialPost(contentId, flagRequest);
    }

    public Observable<BaseModel<Translation>> translateSocialPost(int contentId, Map<String, String> options) {
        // options is forwarded without a null check.
        return mainService.translateSocialPost(contentId, options);
    }

    public Observable<BaseModel<UrlPreview>> getUrlPreview(String url) {
        return mainService.getLinkPreview(url);
    }

    public Observable<BaseModel<Translation>> getCommentTranslation(int contentId, int commentId, Map<String, String> options) {
        return mainService.translateComment(contentId, commentId, options);
    }

    /**
     * App Setup
     **/

    public Observable<BaseModel<List<DisplayGroupModel>>> getDisplayGroups(SearchString searchString, HashMap<String, Object> options) {
        return mainService.getDisplayGroups(searchString, options);
    }

    public Observable<BaseModel<List<DisplayListModel>>> getDisplayLists(DisplayList displayList, HashMap<String, Object> options) {
        // Maps to the service's singularly named getDisplayList.
        return mainService.getDisplayList(displayList, options);
    }

    /**
     * Social Channels
     **/
    public Observable<BaseModel<ArrayList<SocialChannelModel>>> getSocialChannels(HashMap<String, Object> options) {
        return mainService.getSocialChannels(options);
    }

    public Observable<BaseModel<SocialChannelModel>> requestJoinSocialChannel(int id, StatusResponse statusResponse) {
        // The join request sends a StatusResponse from app.util2 as its second argument.
        return mainService.requestJoinSocialChannel(id, statusResponse);
    }

    public Observable<BaseModel<SocialChannelModel>> getSocialChannel(int id) {
        return mainService.getSocialChannel(id);
    }

    public Observable<BaseModel<SocialChannelModel>> joinSocialChannel(int id, SocialChannelJoinModel model) {
        // Join and leave send the same SocialChannelJoinModel type to different service methods.
        return mainService.joinSocialChannel(id, model);
    }

    public Observable<BaseModel<SocialChannelModel>> leaveSocialChannel(int id, SocialChannelJoinModel model) {
        return mainService.leaveSocialChannel(id, model);
    }

    public Observable<BaseModel<SocialChannelDataModel>> getMenuDetails(int id) {
        return mainService.getMenuDetails(id);
    }

    /**
     * Milestones
     **/
    public Observable<BaseModel<Content>> getMilestone(String id) {
        return mainService.getMilestone(id);
    }

    public Observable<BaseModel<List<Content>>> getEventsByDate(boolean calendarView, String startedOn, String endedOn, HashMap options) {
        // options is a raw HashMap, and the start and end dates travel as caller-formatted
        // strings.
        return mainService.getEventsByDate(calendarView, startedOn, endedOn, options);
    }

    public Observable<BaseModel<List<Content>>> getEvents(int offset, int source, HashMap filter, String categoryIds) {
        // filter is a raw HashMap, forwarded without type checks.
        return mainService.getEvents(offset, source, filter, categoryIds);
    }

    /**
     * Leaderboard
     **/
    public Observable<BaseModel<UserLeaderboard>> getUserLeaderboard(int id, int userId, int pageNo) {
        // -1 means no form. Any other id requests that form's leaderboard and ignores userId. For
        // example, id=5, userId=9, pageNo=2 calls getFormLeaderboard(5, 2), while id=-1 with the
        // same userId and page calls getLeaderboardRanking(9, 2).
        if (id != -1) {
            return mainService.getFormLeaderboard(id, pageNo);
        }
        return mainService.getLeaderboardRanking(userId, pageNo);
    }

    public Observable<BaseModel<List<UserData>>> getCommentLikes(int contentId, int commentId, int offset) {
        return mainService.getCommentLikes(contentId, commentId, offset);
    }

    public Observable<BaseModel<List<UserData>>> getLikes(int contentId, int offset) {
        return mainService.getLikes(contentId, offset);
    }

    public Observable<BaseModel<UserLeaderboard>> getLeaderboard(int id, int offset) {
        return mainService.getLeaderboard(id, offset);
    }

    public Observable<BaseModel<UserLeaderboard>> getLeaderboardCycle(int pageSize, int aSize, int paSize) {
        // The three sizes are forwarded in order, and this class applies no defaults to them.
        return mainService.getLeaderboardCycle(pageSize, aSize, paSize);
    }

    /**
     * Rewards
     **/

    public Observable<BaseModel<ArrayList<Reward>>> getRewards(int offset) {
        return mainService.getRewards(offset);
    }

    public Observable<BaseModel<RewardClaim>> getRewardClaim(int id) {
        return mainService.getRewardClaim(id);
    }

    public Observable<BaseModel<Reward>> claimReward(ClaimRewardRequest model) {
        return mainService.claimReward(model);
    }

    public Observable<BaseModel<ArrayList<RewardClaim>>> getRewardClaims(int offset) {
        return mainService.getRewardClaims(offset);
    }

    public Observable<BaseModel<Reward>> getReward(String id, Map<String, String> options) {
        if (options == null) {
            options = new HashMap<>();
        }
        // Null options are replaced with an empty map before the reward lookup.
        return mainService.getReward(id, options);
    }


    /**
     * Location
     **/


    public Observable<BaseModel<List<Location>>> getLocations(int offset, Map<String, String> options) {
        // options is forwarded without a null check.
        return mainService.getLocations(offset, options);
    }

    /**
     * The argument order differs from the service: keyword comes first and offset second.
     */
    public Observable<BaseModel<List<Location>>> searchLocations(int offset, String keyword, Map<String, String> options) {
        return mainService.searchLocations(keyword, offset, options);
    }

    public Observable<BaseModel<Location>> getLocation(int id) {
        return mainService.getLocation(id);
    }

    /**
     * Departments
     **/


    public Observable<BaseModel<List<Department>>> getDepartments(int offset) {
        return mainService.getDepartments(offset);
    }

    public Call<ResponseBody> uploadFile(String url, RequestBody requestBody, Map<String, String> headers) {
        // Returns a Retrofit Call, not an Observable. Nothing is sent until the caller runs
        // execute or enqueue, and a Call can run only once, so a retry needs clone().
        return uploadService.patchUrl(url, requestBody, headers);
    }

    public Call<ResponseBody> uploadRoomImages(List<MultipartBody.Part> parts) {
        // Room image uploads go through channelService with multipart parts the caller builds.
        return channelService.uploadRoomImages(parts);
    }

    public Call<ResponseBody> uploadRoomAttachment(List<MultipartBody.Part> parts, String mediaType) {
        // mediaType travels as its own argument next to the parts.
        return channelService.uploadRoomAttachment(parts, mediaType);
    }

    /**
     * keyword and offset are passed in the reverse order of this method's parameters; the
     * user searches below do the same.
     */
    public Observable<BaseModel<List<Department>>> searchDepartments(int offset, String keyword) {
        return mainService.searchDepartments(keyword, offset);
    }

    public Observable<BaseModel<List<UserData>>> getReportees(Integer userId, String keyword, int offset) {
        // Keeps the parameter order: userId, keyword, offset. userId is boxed and may be null.
        return mainService.getReportees(userId, keyword, offset);
    }

    public Observable<BaseModel<List<UserData>>> getChatList(int offset, String keyword) {
        return mainService.getChatList(keyword, offset);
    }

    public Observable<BaseModel<List<UserData>>> searchRecognitionUsers(int offset, String keyword) {
        return mainService.searchRecognitionUsers(keyword, offset);
    }

    public Observable<BaseModel<List<UserData>>> searchChatUsers(int offset, String keyword) {
        return mainService.searchChatUsers(keyword, offset);
    }

    public Observable<BaseModel<List<UserData>>> searchSocialPostUsers(String searchTerm, int offset) {
        return mainService.searchSocialPostUsers(searchTerm, offset);
    }

    public Observable<BaseModel<List<UserData>>> searchUsers(int offset, String keyword, String groupIds) {
        // groupIds stays the third argument after the keyword and offset swap.
        return mainService.searchUsers(keyword, offset, groupIds);
    }

    public Observable<BaseModel<List<UserData>>> searchFormUsers(String keyword, int offset) {
        // searchSocialPostUsers and searchFormUsers already take the keyword first in their own
        // signatures, so they forward without reordering.
        return mainService.searchFormUsers(keyword, offset);
    }

    /**
     * App Data
     **/
    public Observable<BaseModel<AppStyle>> getAppStyle() {
        return mainService.getAppStyle();
    }

    public Observable<BaseModel<PublicAppStyle>> getPublicHub() {
        // tenantKey and currentLanguage are read from HubPrefs when this method is called. The
        // request carries whatever language was set before that moment.
        return publicService.getPublicHub(HubPrefs.tenantKey, HubPrefs.currentLanguage);
    }

    public Observable<BaseModel<AppTermsOfService>> getPublicTermsOfService() {
        // Uses the same tenant and language source as getPublicHub, against the public terms
        // endpoint.
        return publicService.getPublicTerms(HubPrefs.tenantKey, HubPrefs.currentLanguage);
    }

    public Observable<BaseModel<AppHub>> getAppHub(String domain) {
        // Unlike the public calls, the domain is a caller argument and the request goes through
        // mainService.
        return mainService.getHub(domain);
    }

    public Observable<BaseModel<AppTermsOfService>> getTermsOfService() {
        return mainService.getTermsOfService();
    }

    public Observable<BaseModel<AppUpdateData>> getAppUpdate(String domain) {
        return mainService.getAppUpdate(domain);
    }


    public Observable<BaseModel<List<Campaign>>> getCampaignMilestones(int milestoneType, int offset) {
        return mainService.getCampaignMilestones(milestoneType, offset);
    }

    public Observable<BaseModel<ArrayList<MilestoneData>>> getMilestoneFeed(int offset, Integer tabFilter) {
        return mainService.getMilestoneFeed(offset, tabFilter);
    }

    public Observable<BaseModel<ArrayList<MilestoneData>>> getMilestoneCount(int filter) {
        return mainService.getMilestoneCount(filter);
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
        // The whole batch is sent in one call, and an empty list is forwarded as is.
        return mainService.postUserActivities(activityTrackerRequests);
    }

    public Observable<BaseModel<List<NotificationTracker>>> trackNotifications(ArrayList<NotificationTrackerRequest> notificationTrackerRequests) {
        // Maps the notification batch to the service's markNotificationsViewed.
        return mainService.markNotificationsViewed(notificationTrackerRequests);
    }

    public Observable<BaseModel<ArrayList<ActivityModel>>> getActivities() {
        return mainService.getUserActivities();
    }

    public Observable<BaseModel<ArrayList<UnifiedFeed>>> globalSearch(GlobalSearchRequestModel model) {
        // Sends one request model and gets back the same UnifiedFeed list type the feed methods
        // return.
        return mainService.searchUnifiedFeed(model);
    }

    public Observable<BaseModel<DeepLinkData>> getLegacyContent(String type, int id) {
        return mainService.getLegacyContent(type, id);
    }

    public Observable<BaseModel<AppPermissions>> getAppPermissions() {
        return mainService.getAppPermissions();
    }

    public HubApiService getAuxService() {
        // Hands out the raw aux proxy so callers can reach service methods without a wrapper. The
        // reference belongs to this client and is not replaced when reset builds a new one.
        return auxService;
    }

    public Observable<BaseModel<OrgChartModel>> getOrgChart() {
        return mainService.getOrgChart();
    }

    public Observable<BaseModel> changePassword(ChangePasswordRequestModel model) {
        // Maps to the service's resetPassword.
        return mainService.resetPassword(model);
    }

    public Observable<BaseModel<ArrayList<UserGroupModel>>> getUserGroups(@QueryMap HashMap<String, Object> options) {
        return mainService.getUserGroups(options);
    }

    public Observable<BaseModel<Object>> registerToken(RegisterTokenRequestModel model) {
        // Register and unregister send the same RegisterTokenRequestModel type to different
        // service methods.
        return mainService.registerDevice(model);
    }

    public Observable<BaseModel<Object>> unregisterToken(RegisterTokenRequestModel model) {
        return mainService.unregisterDevice(model);
    }

    public Observable<BaseModel<EncryptionKeyModel>> getEncryptionKey(String domain) {
        return mainService.getEncryptionKey(domain);
    }

    public Observable<BaseModel<AppTermsOfService>> acceptTermsOfService(int tosId) {
        return mainService.acceptTermsOfService(tosId);
    }

    public Observable<BaseModel<AppReferral>> getAppReferral() {
        return mainService.getAppReferral();
    }

    public Observable<BaseModel<PollResponse>> submitPoll(PollRequest pollRequest) {
        return mainService.submitPoll(pollRequest);
    }

    public Observable<BaseModel<DomainModel>> updateLegacyAppKey(LegacyAppKeyRequestModel model) {
        return domainService.updateLegacyAppKey(model);
    }

    public Observable<BaseModel<DomainModel>> getDomain(String search) { return domainService.getDomain(search);}

    public Observable<BaseModel<UpdateAccessTokenResponseModel>> refreshAccessToken(UpdateAccessTokenRequestModel updateAccessTokenRequestModel, String appKey, String deviceId) {
        // The constant string "a" is inserted as the third argument, between appKey and deviceId,
        // and callers cannot change it.
        return domainService.updateLegacyToken(updateAccessTokenRequestModel, appKey, "a", deviceId);
    }

    public Observable<BaseModel> logout() {
        // All five values are fetched from RequestHeaders while this method runs and passed in
        // this order: bearer authorization, language, device id, device type, tenant. They are
        // captured when logout() is called, not when the Observable is subscribed.
        return domainService.logout(RequestHeaders.getBearerAuthorization(), RequestHeaders.getLanguage(), RequestHeaders.getDeviceId(), RequestHeaders.getDeviceType(),RequestHeaders.getTenant());
    }
}
