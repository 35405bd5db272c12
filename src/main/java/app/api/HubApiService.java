package app.api;

import com.cybenex.app.model.AppReferral;
import com.cybenex.app.model.ChangePasswordRequestModel;
import com.cybenex.app.model.DomainModel;
import com.cybenex.app.model.LegacyAppKeyRequestModel;
import com.cybenex.app.model.RegisterTokenRequestModel;
import com.cybenex.app.model.RequestKeyModel;
import com.cybenex.app.model.TokenModel;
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
import com.cybenex.deeplinking.LegacyContentModel;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.interactions.NewInteraction.models.SubmissionModel;
import com.cybenex.interactions.NewInteraction.models.SurveyResultModel;
import com.cybenex.interactions.NewInteraction.models.SurveySubmissionModel;
import com.cybenex.location.new_models.Location;
import com.cybenex.network.RefreshTokenRequest;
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

import app.content2.MediaItem;
import app.content2.MediaLocation;
import app.reaction.ReactionRequest;
import app.util2.StatusResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jn.l_2;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit endpoints of the hub backend.
 */

public interface HubApiService {
    @POST("hub/user/register-device")
    l_2<BaseModel<Object>> registerDevice(@Body RegisterTokenRequestModel requestModel);

    @HTTP(method = "DELETE", path = "hub/user/device", hasBody = true)
    l_2<BaseModel<Object>> unregisterDevice(@Body RegisterTokenRequestModel requestModel);

    /**
     * Every header here is passed per call, so the caller must supply the token, language, device
     * and tenant values itself. Retrofit leaves out a header whose value is null.
     */
    @GET("logout")
    l_2<BaseModel> logout(@Header("Authorization") String authToken, @Header("Accept-Language") String language, @Header("deviceId") String deviceId, @Header("deviceType") String deviceType, @Header("tenant") String tanent);

    @POST("support")
    l_2<BaseModel> submitSupportRequest(@Body RequestKeyModel requestModel);

    @GET("tos")
    l_2<BaseModel<AppTermsOfService>> getTermsOfService();

    @GET("usersegment")
    l_2<BaseModel<List<UserSegment>>> getUserSegments(@QueryMap HashMap<String, Object> param);

    /**
     * The filter goes in the JSON body and the paging values in the query string from the map.
     */
    @POST("display/list")
    l_2<BaseModel<List<DisplayListModel>>> getDisplayList(@Body DisplayList displayList, @QueryMap HashMap<String, Object> param);

    @POST("display/group/list")
    l_2<BaseModel<List<DisplayGroupModel>>> getDisplayGroups(@Body SearchString searchString, @QueryMap HashMap<String, Object> param);

    /**
     * Sent as a DELETE with a body, for the same reason as unregisterDevice.
     */
    @HTTP(method = "DELETE", path = "notification/delete-all", hasBody = true)
    l_2<BaseModel<NotificationDeleteResult>> deleteAllNotifications(@Body NotificationDeleteRequestModel requestModel);

    /**
     * The query string mixes fixed parameters with the map entries. A null categoryIds is left out
     * of the URL rather than sent empty.
     */
    @GET("content")
    l_2<BaseModel<List<Content>>> getContents(@Query("offset") int offset, @Query("type") int type
            , @Query("source") int source
            , @QueryMap HashMap<String, String> param
    , @Query("categoryIds") String categoryIds);
    /**
     * contentId is a String here, while the content action endpoints take an int id. Retrofit
     * URL-encodes the path value.
     */
    @GET("content/{contentId}")
    l_2<BaseModel<Content>> getContentDetails(@Path("contentId") String contentId, @QueryMap Map<String, String> param);

    @PATCH("user/timezone")
    l_2<BaseModel<UserData>> updateTimezone(@Body timeZone timeZone);

    /**
     * The language code is the final path segment, so this shares the "user/..." path space with
     * getUser and "user/edit".
     */
    @PATCH("user/{langCode}")
    l_2<BaseModel<UserData>> updateUserLanguage(@Path("langCode") String langCode);

    //Social
    @GET("feed/social")
    l_2<BaseModel<ArrayList<UnifiedFeed>>> getSocialFeed(@QueryMap Map<String, String> params);

    @GET("social/posts")
    l_2<BaseModel<List<SocialFeedDataModel>>> getSocialPosts(@QueryMap Map<String, String> params);

    @GET("social/posts/{id}")
    l_2<BaseModel<SocialFeedDataModel>> getSocialPost(@Path("id") String contentId, @QueryMap Map<String, String> param);

    /**
     * The leading slash makes this path absolute, so it replaces any path part of the base URL and
     * keeps only its host. The other "pub/" calls are relative and do not.
     */
    @GET("/pub/content/posts/{uuid}")
    l_2<BaseModel<Content>> getPublicPost(@Path("uuid") String uuid, @Header("tenant") String tennat);

    /**
     * Public endpoints send the tenant as a header because there is no user session to identify
     * it.
     */
    @GET("pub/content/posts")
    l_2<BaseModel<List<Content>>> getPublicPosts(@Query("offset") int offset, @Header("tenant") String tennat);

    @GET("content/action/{id}/comment")
    l_2<BaseModel<List<Comment>>> getComments(@Path("id") int id, @Query("offset") int offset);

    @POST("content/action/{id}/comment")
    l_2<BaseModel<Comment>> addComment(@Path("id") int contentId, @Body CommentRequest commentRequest);

    @PUT("content/action/{id}/comment/{commentId}")
    l_2<BaseModel<Comment>> updateComment(@Path("id") int contentId, @Path("commentId") int commentId, @Body CommentRequest commentRequest);

    /**
     * The path placeholder is the content action id, although the parameter is named commentId.
     */
    @DELETE("content/action/{id}/comment")
    l_2<BaseModel<DeletedComment>> deleteContentComment(@Path("id") int commentId);

    /**
     * offset is an Integer so callers can pass null, which removes the parameter from the request.
     */
    @GET("content/action/comment/{commentId}/replies")
    l_2<BaseModel<Comment>> getCommentReplies(@Path("commentId") int commentId, @Query("offset") Integer offset);

    @POST("content/action/{content_id}/comment/{comment_id}/reply")
    l_2<BaseModel<CommentReplies>> replyToComment(@Path("content_id") int contentId, @Path("comment_id") int commentId, @Body CommentRequest commentRequest);

    @PUT("content/action/{contentId}/comment/{commentId}/reply/{replyId}")
    l_2<BaseModel<CommentReplies>> updateReply(@Path("contentId") int contentId, @Path("commentId") int commentId, @Path("replyId") int replyId, @Body CommentRequest commentRequest);

    @DELETE("content/action/comment/{commentId}/reply/{replyId}")
    l_2<BaseModel<DeletedComment>> deleteReply(@Path("commentId") int commentId, @Path("replyId") int replyId);

    @GET("content/action/{id}/like")
    l_2<BaseModel<List<UserData>>> getLikes(@Path("id") int contentId, @Query("offset") int offset);

    /**
     * likeSocialContent, reactToSocialContent and likeContentItem all post to this path. They
     * differ only in request body and response model, so the server's reply must fit whichever
     * model the caller picked.
     */
    @POST("content/action/{id}/like")
    l_2<BaseModel<SocialFeedDataModel>> likeSocialContent(@Path("id") int contentId, @Body LikeRequest likeRequest);

    @POST("content/action/{id}/like")
    l_2<BaseModel<SocialFeedDataModel>> reactToSocialContent(@Path("id") int contentId, @Body ReactionRequest reactionRequest);

    @GET("content/action/{contentId}/comment/{commentId}/like")
    l_2<BaseModel<List<UserData>>> getCommentLikes(@Path("contentId") int contentId, @Path("commentId") int commentId, @Query("offset") int offset);

    /**
     * An absolute path that starts from the host root. It only reaches the same server as the
     * relative calls if the base URL's own path is "/app/".
     */
    @POST("/app/content/action/{contentId}/comment/{commentId}/like")
    l_2<BaseModel<Comment>> likeComment(@Path("contentId") int contentId, @Path("commentId") int commentId, @Body LikeRequest likeRequest);

    /**
     * Same endpoint as likeComment, parsed as a reply model instead.
     */
    @POST("/app/content/action/{contentId}/comment/{commentId}/like")
    l_2<BaseModel<CommentReplies>> likeCommentReply(@Path("contentId") int contentId, @Path("commentId") int commentId, @Body LikeRequest likeRequest);

    /**
     * flagComment, flagSocialPost, flagContent and flagUser share "flag/{id}". The id's meaning
     * depends on the caller, and only the response model differs.
     */
    @POST("flag/{id}")
    l_2<BaseModel<Comment>> flagComment(@Path("id") int commentId, @Body FlagRequest flagRequest);

    @GET("leaderboard")
    l_2<BaseModel<ArrayList<LeaderboardModel>>> getLeaderboards();

    @GET("leaderboard/{id}/activities")
    l_2<BaseModel<LeaderboardActivityModel>> getLeaderboardActivities(@Path("id")int leaderBoardId);

    /**
     * getLeaderboard and getLeaderboardRanking make identical requests.
     */
    @GET("leaderboard/{id}")
    l_2<BaseModel<UserLeaderboard>> getLeaderboard(@Path("id") int id, @Query("offset") int offset);

    @GET("leaderboard/{id}")
    l_2<BaseModel<UserLeaderboard>> getLeaderboardRanking(@Path("id") int id, @Query("offset") int offset);

    @GET("leaderboard/{id}/list")
    l_2<BaseModel<LeadeboardPeroidModel>> getLeaderboardPeriods(@Path("id") int id, @Query("offset") int offset);

    @GET("leaderboard/{id}/list/{leaderboardCycleId}")
    l_2<BaseModel<UserLeaderboard>> getLeaderboardCycle(@Path("id") int id, @Path("leaderboardCycleId") int cycleId, @Query("offset") int offset);

    @POST("content/action/{id}/acknowledge")
    l_2<BaseModel<Content>> acknowledgeContent(@Path("id") int contentId, @Body AcknowledgeRequest acknowledgeRequest);

    @POST("content/action/{id}/share")
    l_2<BaseModel<ExternalShare>> shareContent(@Path("id") int contentId);

    /**
     * saveContentBookmark, saveFeedBookmark and saveInteractionBookmark share this endpoint and
     * differ only in response type.
     */
    @POST("bookmark/{id}")
    l_2<BaseModel<Content>> saveContentBookmark(@Path("id") int contentId, @Body BookmarkRequest bookmarkRequest);

    @GET("notification")
    l_2<BaseModel<ArrayList<Notification>>> getNotifications(@Query("offset") int offset);
    @GET("bookmark")
    l_2<BaseModel<ArrayList<UnifiedFeed>>> getBookmarks(@QueryMap Map<String, Object> param);

    @GET("notification/{id}/feed")
    l_2<BaseModel<NotificationDetails>> getNotificationDetails(@Path("id") int notificationId, @Query("offset") int offset);

    @POST("content/action/{id}/like")
    l_2<BaseModel<Content>> likeContentItem(@Path("id") int contentId, @Body LikeRequest likeRequest);

    @GET("reward")
    l_2<BaseModel<ArrayList<Reward>>> getRewards(@Query("offset") int offset);

    @POST("reward/claim")
    l_2<BaseModel<Reward>> claimReward(@Body ClaimRewardRequest rewardRequest);

    @GET("reward/claim")
    l_2<BaseModel<ArrayList<RewardClaim>>> getRewardClaims(@Query("offset") int offset);

    @POST("content")
    l_2<BaseModel<Content>> createContent(@Body ContentPostRequest contentRequest);

    @POST("recognition")
    l_2<BaseModel<Content>> createRecognition(@Body ContentPostRequest contentRequest);

    /**
     * The three recognition-type listings hit one endpoint with different optional filters. A null
     * search or canSubmit is omitted from the query.
     */
    @GET("recognition-type")
    l_2<BaseModel<List<RecognitionTemplet>>> getRecognitionTypes(@Query("offset") int offset, @Query("type") int type, @Query("search") String search);

    @GET("recognition-type")
    l_2<BaseModel<List<RecognitionTemplet>>> getRecognitionTypesForSubmission(@Query("offset") int offset, @Query("type") int type, @Query("canSubmit") Integer canSubmit);

    @GET("recognition-type")
    l_2<BaseModel<List<RecognitionTemplet>>> getAllRecognitionTypes(@Query("offset") int offset, @Query("type") int type);

    @GET("recognition-type/{id}")
    l_2<BaseModel<RecognitionTemplet>> getRecognitionType(@Path("id") int typeId);

    @GET("user/{userId}")
    l_2<BaseModel<UserData>> getUser(@Path("userId") String userId, @QueryMap Map<String, String> param);

    @GET("user/edit")
    l_2<BaseModel<UserData>> getEditProfile();

    @PUT("user/edit")
    l_2<BaseModel<UserData>> editProfile(@Body EditProfileRequestModel editProfileRequestModel);

    @GET("user/apppermission")
    l_2<BaseModel<AppPermissions>> getAppPermissions();

    @GET("location/{id}")
    l_2<BaseModel<Location>> getLocation(@Path("id") int id);

    /**
     * search is sent as a fixed parameter next to the map. A map entry with the same key would add
     * a second "search" parameter.
     */
    @GET("location")
    l_2<BaseModel<List<Location>>> searchLocations(@Query("search") String keyword, @Query("offset") int offset, @QueryMap Map<String, String> queryMap);
    @GET("location")
    l_2<BaseModel<List<Location>>> getLocations(@Query("offset") int offset, @QueryMap Map<String, String> queryMap);

    @POST("flag/{id}")
    l_2<BaseModel<SocialFeedDataModel>> flagSocialPost(@Path("id") int contentId, @Body FlagRequest flagRequest);

    /**
     * Sent before sign-in, so the tenant and language come from the caller rather than from a
     * session.
     */
    @GET("pub/hub")
    l_2<BaseModel<PublicAppStyle>> getPublicHub(@Header("tenant") String tennat, @Header("Accept-Language") String acceptLanguage);

    @GET("hub")
    l_2<BaseModel<AppHub>> getHub(@Query("domain") String domain);

    @GET("hub/domain")
    l_2<BaseModel<DomainModel>> getDomain(@Query("search") String search);

    /**
     * Looked up by domain, not by user, so it can run before authentication.
     */
    @GET("hub/encryption")
    l_2<BaseModel<EncryptionKeyModel>> getEncryptionKey(@Query("domain") String domainString);

    // Access Header for Public Apis
    @GET("pub/tos")
    l_2<BaseModel<AppTermsOfService>> getPublicTerms(@Header("tenant") String tennat, @Header("Accept-Language") String acceptLanguage);

        /**
         * A null tabFilter is omitted, leaving the filter to the server.
         */
        @GET("feed/milestones")
        l_2<BaseModel<ArrayList<MilestoneData>>> getMilestoneFeed(@Query("offset") int offset,@Query("tabFilter") Integer tabFilter);

    /**
     * Same path as getProducts, but with an explicit sort and limit instead of a parameter map.
     */
    @GET("product")
        l_2<BaseModel<List<Content>>> searchProducts(@Query("offset") int offset, @Query("type") int type, @Query("search") String search
                , @Query("source") int source
                , @Query("sort") int sort
                , @Query("limit") int limit);

    @POST("bookmark/{id}")
      l_2<BaseModel<SocialFeedDataModel>> saveFeedBookmark(@Path("id") int contentId,@Body BookmarkRequest bookmarkRequest);

    @POST("bookmark/{id}")
    l_2<BaseModel<InteractionDetailsModel>> saveInteractionBookmark(@Path("id") int contentId,@Body BookmarkRequest bookmarkRequest);

    @GET("menu")
    l_2<BaseModel<ArrayList<AppMenu>>>getMenus();

    @GET("menu/{menuId}")
    l_2<BaseModel<SocialChannelDataModel>> getMenuDetails(@Path("menuId") int menuId);

    @GET("hub/app-update")
    l_2<BaseModel<AppUpdateData>> getAppUpdate(@Query("domain") String domain);

    @GET("events")
    l_2<BaseModel<List<Content>>> getEvents(
            @Query("offset") int offset,
            @Query("source") int source,
            @QueryMap HashMap<String, String> params,
            @Query("categoryIds") String categoryIds
    );
    /**
     * The boolean is written as "true" or "false" in the query. The date strings are sent as
     * given, so the caller must use the format the server expects.
     */
    @GET("events")
    l_2<BaseModel<List<Content>>> getEventsByDate(
            @Query("calenderView") boolean calenderView,
            @Query("startedOn") String startedOn,
            @Query("endedOn") String endedOn,
            @QueryMap HashMap<String, String> params
    );

    @POST("social/posts")
    l_2<BaseModel<SocialFeedDataModel>> createSocialPost(@Body PostFeedRequestModel postFeedRequest);

    @PUT("social/posts/{id}")
    l_2<BaseModel<SocialFeedDataModel>> updateSocialPost(@Path("id") Integer id, @Body PostFeedRequestModel postFeedRequest);

    @DELETE("social/posts/{id}")
    l_2<BaseModel<SocialFeedDataModel>> deleteSocialPost(@Path("id") int id);

    @GET("social/channels")
    l_2<BaseModel<ArrayList<SocialChannelModel>>> getSocialChannels(@QueryMap Map<String, Object> param);

    @GET("social/channels/{id}")
    l_2<BaseModel<SocialChannelModel>> getSocialChannel(@Path("id") int id);

    @POST("social/channels/{channel_id}/join")
    l_2<BaseModel<SocialChannelModel>> joinSocialChannel(@Path("channel_id") int menuId, @Body SocialChannelJoinModel socialChannelJoinModel);

    /**
     * The body type is a status model, not the join model used by joinSocialChannel.
     */
    @POST("social/channels/{channel_id}/join-request")
    l_2<BaseModel<SocialChannelModel>> requestJoinSocialChannel(@Path("channel_id") int menuId, @Body StatusResponse socialChannelJoinModel);

    /**
     * A DELETE with a body, using the same pattern as unregisterDevice.
     */
    @HTTP(method = "DELETE", path = "social/channels/{channel_id}/leave-channel", hasBody = true)
    l_2<BaseModel<SocialChannelModel>> leaveSocialChannel(@Path("channel_id") int menuId, @Body SocialChannelJoinModel socialChannelLeave);

    @GET("social/posts/{feed_id}/translate")
    l_2<BaseModel<Translation>> translateSocialPost(@Path("feed_id") int contentId, @QueryMap Map<String, String> param);

    @GET("content/{contentId}/comment/{commentId}/translate")
    l_2<BaseModel<Translation>> translateComment(@Path("contentId") int contentId, @Path("commentId") int commentId, @QueryMap Map<String, String> param);

    @GET("unifiedfeed")
    l_2<BaseModel<ArrayList<UnifiedFeed>>> getUnifiedFeed(@QueryMap Map<String, Object> param);

    @POST("unifiedfeed/search")
    l_2<BaseModel<ArrayList<UnifiedFeed>>> searchUnifiedFeed(@Body GlobalSearchRequestModel searchRequestModel);

    @GET("forms")
    l_2<BaseModel<ArrayList<InteractionDetailsModel>>> getInteractions(@QueryMap Map<String, String> param);

    /**
     * forms/{surveyId} is also reached by getInteraction and getInteractionForSubmission with an
     * int id. All three parse the same detail model.
     */
    @GET("forms/{surveyId}")
    l_2<BaseModel<InteractionDetailsModel>> getInteractionDetails(@Path("surveyId")String surveyId , @QueryMap Map<String, String> param);

    @GET("feed/content")
    l_2<BaseModel<ArrayList<UnifiedFeed>>> getContentFeed(@QueryMap Map<String, Object> param);

    /**
     * An absolute path from the host root, like likeComment.
     */
    @GET("/app/feed/content/featured")
    l_2<BaseModel<ArrayList<HEFeaturedItem>>> getFeaturedFeed(@QueryMap Map<String, Object> param);

    @GET("content/post/user/{userId}")
    l_2<BaseModel<ArrayList<UnifiedFeed>>> getUserPosts(@Path("userId") int userId, @Query("sort") int sort, @Query("offset") int offset);

    @GET("recognition")
    l_2<BaseModel<List<Content>>> getRecognitions(@Query("offset") int offset, @Query("type") int type, @Query("source") int source, @QueryMap HashMap<String, String> param);

    @GET("recognition/{contentId}")
    l_2<BaseModel<Content>> getRecognition(@Path("contentId") String contentId, @QueryMap Map<String, String> param);

    @GET("recognition/user/{userId}")
    l_2<BaseModel<List<Content>>> getUserRecognitions(@Path("userId") String userId, @Query("offset") int offset, @Query("source") int source, @QueryMap HashMap<String, String> param, @Query("filter") String filter);

    @POST("update-legacy-appkey")
    l_2<BaseModel<DomainModel>> updateLegacyAppKey(@Body LegacyAppKeyRequestModel requestModel);

    /**
     * The device and tenant headers are explicit parameters, so the token exchange does not depend
     * on a stored session.
     */
    @POST("update-legacy-token")
    l_2<BaseModel<UpdateAccessTokenResponseModel>> updateLegacyToken(@Body UpdateAccessTokenRequestModel requestModel, @Header("deviceId") String deviceId, @Header("deviceType") String deviceType, @Header("tenant") String tenant);

    @GET("content/event/{id}/rsvp")
    l_2<BaseModel<List<Attendee>>> getEventAttendees(@Path("id") int contentId, @Query("status") int status, @Query("offset") int offset);

    @POST("content/event/{id}/rsvp")
    l_2<BaseModel<Attendee>> rsvpEvent(@Path("id") int contentId, @Body RsvpRequest rsvpRequest);

    @POST("media/signed-url")
    l_2<BaseModel<List<MediaItem>>> getSignedMediaUrls(@Body MediaLocation mediaLocation);

    /**
     * Retrofit repeats a collection query value once per element, for example ids [3, 7] become
     * "recognitionTypeIds=3&recognitionTypeIds=7". A null list omits the parameter.
     */
    @GET("feed/recognitions")
    l_2<BaseModel<ArrayList<UnifiedFeed>>> getRecognitionFeed(@Query("offset") int offset, @Query("sort") Integer sort, @Query("tabFilter") Integer tabFilter, @Query("recognitionTypeIds") ArrayList<Integer> recognitionTypeIds);

    @GET("recognition/user")
    l_2<BaseModel<List<UserData>>> searchRecognitionUsers(@Query("search") String keyword, @Query("offset") Integer offset);

    /**
     * groupIds is a single String, so the caller must join several ids into one value.
     */
    @GET("user")
    l_2<BaseModel<List<UserData>>> searchUsers(@Query("search") String keyword, @Query("offset") Integer offset, @Query("groupIds") String groupIds);

    @GET("social/posts/user")
    l_2<BaseModel<List<UserData>>> searchSocialPostUsers(@Query("search") String keyword, @Query("offset") Integer offset);

    @GET("chat/user")
    l_2<BaseModel<List<UserData>>> searchChatUsers(@Query("search") String keyword, @Query("offset") Integer offset);

    @GET("forms/user")
    l_2<BaseModel<List<UserData>>> searchFormUsers(@Query("search") String keyword, @Query("offset") Integer offset);

    @GET("department")
    l_2<BaseModel<List<Department>>> searchDepartments(@Query("search") String keyword, @Query("offset") int offset);

    @GET("department")
    l_2<BaseModel<List<Department>>> getDepartments(@Query("offset") int offset);

    @GET("notification/count")
    l_2<BaseModel<NotificationChatCount>> getNotificationCount();

    /**
     * The whole list is sent as one JSON array in a single PATCH. An empty list still produces a
     * request.
     */
    @PATCH("notification/multiple-view")
    l_2<BaseModel<List<NotificationTracker>>> markNotificationsViewed(@Body List<NotificationTrackerRequest> notifications);

    /**
     * Activities are posted in one batch as a JSON array.
     */
    @POST("user/activity")
    l_2<BaseModel<List<ActivityTracker>>> postUserActivities(@Body List<ActivityTrackerRequest> activityTracker);

    @GET("user/activity")
    l_2<BaseModel<ArrayList<ActivityModel>>> getUserActivities();

    @GET("milestone/{milestoneId}")
    l_2<BaseModel<Content>> getMilestone(@Path("milestoneId") String milestoneId);

    @POST("feed/milestones/search")
    l_2<BaseModel<List<Content>>> searchMilestones(@Body MilestoneRequestModel milestoneRequestModel);

    @GET("milestone/wish")
    l_2<BaseModel<List<Content>>> getWishMilestones(@Query("fromNotification") boolean fromNotification);

    @GET("milestone/anniversary")
    l_2<BaseModel<List<Content>>> getAnniversaryMilestones(@Query("offset") int offset);

    @GET("milestone/count")
    l_2<BaseModel<ArrayList<MilestoneData>>> getMilestoneCount(@Query("filter") int filter);

    @GET("menu/badges")
    l_2<BaseModel<ArrayList<AppMenuBadgeCount>>> getMenuBadges();

    /**
     * Returns a plain Call instead of the reactive wrapper, so it can be run synchronously with
     * execute() from code that must block, such as while retrying a request that failed with an
     * expired token.
     */
    @POST("refresh-token")
    Call<BaseModel<TokenModel>> refreshToken(@Body RefreshTokenRequest refreshTokenRequest);

    /**
     * An absolute path from the host root.
     */
    @GET("/app/country")
    l_2<BaseModel<List<CountryCode>>> getCountryCodes(@Query("search") String keyword);

    @GET("recognition/user/config")
    l_2<BaseModel<RecognitionConfig>> getRecognitionConfig();

    @GET("social/posts/link-preview")
    l_2<BaseModel<UrlPreview>> getLinkPreview(@Query("url") String url);

    @POST("flag/{id}")
    l_2<BaseModel<Content>> flagContent(@Path("id") int contentId, @Body FlagRequest flagRequest);
       /**
        * Shares the flag endpoint, with a user id in the path.
        */
       @POST("flag/{id}")
    l_2<BaseModel<UserData>> flagUser(@Path("id") int userId, @Body FlagRequest flagRequest);

    @GET("usergroup")
    l_2<BaseModel<ArrayList<UserGroupModel>>> getUserGroups(@QueryMap HashMap<String, Object> param);

    // Rooms APIs
    @Multipart
    @POST("rooms/image")
    Call<ResponseBody> uploadRoomImages(
            @Part List<MultipartBody.Part> images
    );

    /**
     * Each element of the part list becomes one multipart part, and type fills the path. The raw
     * ResponseBody must be closed by the caller once read.
     */
    @Multipart
    @POST("rooms/attachment/{type}")
    Call<ResponseBody> uploadRoomAttachment(
            @Part List<MultipartBody.Part> files,
            @Path("type") String type
    );

    // Notification Permission APIs
    @GET("user/notification-permission")
    l_2<BaseModel<NotificationPermissionRequestModel>> getNotificationPermission();

    @POST("user/notification-permission")
    l_2<BaseModel<NotificationPermissionRequestModel>> updateNotificationPermission(@Body NotificationPermissionRequestModel requestModel);

    @GET("hub-language")
    l_2<BaseModel<List<Language>>> getHubLanguages();

    @PUT
    Call<ResponseBody> patchUrl(@Url String Url, @Body RequestBody requestBody, @HeaderMap Map<String, String> headers);

    @GET("feed/recognitions/featured")
    l_2<BaseModel<ArrayList<HEFeaturedItem>>> getFeaturedRecognitions(@Query("sort") Integer sort);

    @GET("recognition/featured")
    l_2<BaseModel<List<HEFeaturedItem>>> getFeaturedRecognitionList(@Query("type") int type, @Query("source") int source);
    @GET("recognition/{id}/approval")
    l_2<BaseModel<Content>> getRecognitionApproval(@Path("id") String id);

    /**
     * The body is a bare int, which the converter writes as a JSON number, not as an object.
     */
    @PATCH("recognition/{id}")
    l_2<BaseModel<Content>> updateRecognition(@Path("id") String id, @Body int id1);
    /**
     * Also sends a bare int as the body.
     */
    @PATCH("content/{id}")
    l_2<BaseModel<Content>> updateContent(@Path("id") int id, @Body int s);

    /**
     * A null isAdmin removes asAdmin from the query.
     */
    @GET("content-category")
    l_2<BaseModel<List<Category>>> getContentCategories(@Query("type") int type, @Query("asAdmin") Boolean isAdmin);

    @GET("forms/{surveyId}")
    l_2<BaseModel<InteractionDetailsModel>> getInteraction(
            @Path("surveyId") int id);
    /**
     * Filters and paging come only from the map, so a map without offset lets the server decide
     * the page.
     */
    @GET("forms/{id}/submissions")
    l_2<BaseModel<List<SubmissionModel>>> getFormSubmissions(
            @Path("id") int id,
            @QueryMap Map<String, String> params
    );

    @GET("forms/{id}/leaderboard")
    l_2<BaseModel<UserLeaderboard>> getFormLeaderboard(@Path("id") int id,@Query("offset") int offset);

    @GET("forms/{id}/summary")
    l_2<BaseModel<InteractionDetailsModel>> getFormSummary(@Path("id") int id);

    @POST("unifiedfeed/poll")
    l_2<BaseModel<PollResponse>> submitPoll(@Body PollRequest pollRequest);
    /**
     * The legacy type and numeric id are both sent as query values, not in the path.
     */
    @GET("content/legacy")
    l_2<BaseModel<LegacyContentModel>> getLegacyContent(@Query("type") String type, @Query("id") int id);
    @GET("campaign/milestones")
    l_2<BaseModel<List<Campaign>>> getCampaignMilestones(@Query("milestoneType") int milestoneType,@Query("offset") int offset);

    @GET("hub/app-referral")
    l_2<BaseModel<AppReferral>> getAppReferral();

    /**
     * A POST to the same path the GET calls use to read the form, so the HTTP method alone picks
     * submit or fetch.
     */
    @POST("forms/{surveyId}")
    l_2<BaseModel<SurveyResultModel>> submitSurvey(
            @Path("surveyId") int surveyId,
            @Body SurveySubmissionModel requestModel
    );
    /**
     * submissionFor asks for the form for a given subject, on the same path as getInteraction.
     */
    @GET("forms/{surveyId}")
    l_2<BaseModel<InteractionDetailsModel>> getInteractionForSubmission(@Path("surveyId")int surveyId, @Query("submissionFor") int submissionFor);

    @GET("reward/claim/{id}")
    l_2<BaseModel<RewardClaim>> getRewardClaim(@Path("id") int rewardId);

    @GET("reward/{id}")
    l_2<BaseModel<Reward>> getReward(@Path("id") String rewardId, @QueryMap Map<String, String> param);

    /**
     * Accepting terms sends no body; the id in the path identifies the version accepted.
     */
    @POST("tos/{id}")
    l_2<BaseModel<AppTermsOfService>> acceptTermsOfService(@Path("id") int tosId);

    @PUT("user/reset-password")
    l_2<BaseModel> resetPassword(@Body ChangePasswordRequestModel requestModel);

    /**
     * The map is typed to Integer values, so every filter here must be numeric.
     */
    @GET("milestone/list")
    l_2<BaseModel<List<Content>>> getMilestoneList(@QueryMap HashMap<String, Integer> param);

    @GET("ui")
    l_2<BaseModel<AppStyle>> getAppStyle();

    /**
     * An absolute path from the host root.
     */
    @GET("/app/user/orgchart")
    l_2<BaseModel<OrgChartModel>> getOrgChart();

    @GET("product")
    l_2<BaseModel<List<Content>>> getProducts(@Query("offset") int offset, @Query("type") int type
            , @Query("source") int source, @QueryMap HashMap<String, String> param,
    @Query("categoryIds") String categoryIds);

    @GET("product/{contentId}")
    l_2<BaseModel<Content>> getProduct(@Path("contentId") String contentId, @QueryMap Map<String, String> param);

    /**
     * The placeholder name contains a hyphen, which Retrofit accepts. The barcode text is
     * URL-encoded as one path segment.
     */
    @GET("product/barcode/{barcode-string}")
    l_2<BaseModel<Content>> getProductByBarcode(@Path("barcode-string") String barcodeString, @Query("origin") String origin);

    @GET("product/featured")
    l_2<BaseModel<List<HEFeaturedItem>>> getFeaturedProducts(@Query("type") int type, @Query("source") int source,@Query("categoryIds") String categoryIds);
    @GET("content/featured")
    l_2<BaseModel<List<HEFeaturedItem>>> getFeaturedContent(@Query("type") int type, @Query("source") int source,@Query("categoryIds") String categoryIds);

    @GET("chat/list")
    l_2<BaseModel<List<UserData>>> getChatList(@Query("search") String keyword, @Query("offset") Integer offset);

    /**
     * userId is an Integer, but a null path value makes Retrofit throw, so a caller must always
     * pass an id.
     */
    @GET("user/{id}/reportees")
    l_2<BaseModel<List<UserData>>> getReportees(@Path("id") Integer userId, @Query("search") String keyword, @Query("offset") int offset);
}
