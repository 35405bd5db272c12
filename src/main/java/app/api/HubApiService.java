/*
 * Declares the client contract for the hub's REST backend as a Retrofit interface. Each abstract
 * method maps one HTTP verb and path to a typed call, and Retrofit builds the implementation at
 * runtime from the annotations. Relative paths resolve against the base URL given to the Retrofit
 * builder, while the few paths that start with "/app/" resolve from the host root. Most methods
 * return an RxJava Observable that sends its request when subscribed and parses the reply into a
 * BaseModel wrapper; the token refresh, the room uploads and the raw URL upload return Call
 * instead. No method depends on state left by another.
 */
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
import com.cybenex.deeplinking.DeepLinkData;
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

import app.util2.StatusResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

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
    /**
     * The payload type is Object, so no specific model is bound to the response data.
     */
    @POST("hub/user/register-device")
    Observable<BaseModel<Object>> registerDevice(@Body RegisterTokenRequestModel requestModel);

    @HTTP(method = "DELETE", path = "hub/user/device", hasBody = true)
    Observable<BaseModel<Object>> unregisterDevice(@Body RegisterTokenRequestModel requestModel);

    @GET("logout")
    Observable<BaseModel> logout(@Header("Authorization") String authToken, @Header("Accept-Language") String language, @Header("deviceId") String deviceId, @Header("deviceType") String deviceType, @Header("tenant") String tenant);

    /**
     * Sends the request model as the POST body; only the raw BaseModel wrapper is typed in the
     * result.
     */
    @POST("support")
    Observable<BaseModel> submitSupportRequest(@Body RequestKeyModel requestModel);

    @GET("tos")
    Observable<BaseModel<AppTermsOfService>> getTermsOfService();

    @GET("usersegment")
    Observable<BaseModel<List<UserSegment>>> getUserSegments(@QueryMap HashMap<String, Object> param);

    /**
     * The filter travels in the request body while the map adds query parameters, and both reach
     * the server on the same POST.
     */
    @POST("display/list")
    Observable<BaseModel<List<DisplayListModel>>> getDisplayList(@Body DisplayList displayList, @QueryMap HashMap<String, Object> param);

    /**
     * Same body-plus-query shape as getDisplayList, with a search object as the body.
     */
    @POST("display/group/list")
    Observable<BaseModel<List<DisplayGroupModel>>> getDisplayGroups(@Body SearchString searchString, @QueryMap HashMap<String, Object> param);

    @HTTP(method = "DELETE", path = "notification/delete-all", hasBody = true)
    Observable<BaseModel<NotificationDeleteResult>> deleteAllNotifications(@Body NotificationDeleteRequestModel requestModel);

    /**
     * The int parameters are always sent, so offset, type and source appear even when 0.
     * categoryIds is a String, and a null value drops it from the URL. Parameters are added in
     * declaration order, so the map's entries fall between source and categoryIds in the query
     * string.
     */
    @GET("content")
    Observable<BaseModel<List<Content>>> getContents(@Query("offset") int offset, @Query("type") int type
            , @Query("source") int source
            , @QueryMap HashMap<String, String> param
    , @Query("categoryIds") String categoryIds);
    /**
     * The id is a String that Retrofit URL-encodes into the path segment; a null id makes Retrofit
     * throw instead of building the URL.
     */
    @GET("content/{contentId}")
    Observable<BaseModel<Content>> getContentDetails(@Path("contentId") String contentId, @QueryMap Map<String, String> param);

    @PATCH("user/timezone")
    Observable<BaseModel<UserData>> updateTimezone(@Body timeZone timeZone);

    /**
     * The language code itself becomes the last path segment, so "en" produces PATCH user/en, and
     * no body is sent.
     */
    @PATCH("user/{langCode}")
    Observable<BaseModel<UserData>> updateUserLanguage(@Path("langCode") String langCode);

    //Social
    @GET("feed/social")
    Observable<BaseModel<ArrayList<UnifiedFeed>>> getSocialFeed(@QueryMap Map<String, String> params);

    /**
     * The query comes entirely from the map. Unlike getSocialFeed, the result is a list of post
     * models rather than UnifiedFeed entries.
     */
    @GET("social/posts")
    Observable<BaseModel<List<SocialFeedDataModel>>> getSocialPosts(@QueryMap Map<String, String> params);

    /**
     * The id is a String here, while other calls on the same resource, such as deleteSocialPost,
     * take an int; both are simply formatted into the path.
     */
    @GET("social/posts/{id}")
    Observable<BaseModel<SocialFeedDataModel>> getSocialPost(@Path("id") String contentId, @QueryMap Map<String, String> param);

    /**
     * The path is relative, like the other "pub/" calls, so it keeps the path part of the base
     * URL.
     */
    @GET("pub/content/posts/{uuid}")
    Observable<BaseModel<Content>> getPublicPost(@Path("uuid") String uuid, @Header("tenant") String tenant);

    /**
     * As with the other public calls, the tenant header names the hub, and paging here uses only
     * offset.
     */
    @GET("pub/content/posts")
    Observable<BaseModel<List<Content>>> getPublicPosts(@Query("offset") int offset, @Header("tenant") String tenant);

    /**
     * Paged by offset. The id fills the content segment, and the same path takes POST in
     * addComment below.
     */
    @GET("content/action/{id}/comment")
    Observable<BaseModel<List<Comment>>> getComments(@Path("id") int id, @Query("offset") int offset);

    @POST("content/action/{id}/comment")
    Observable<BaseModel<Comment>> addComment(@Path("id") int contentId, @Body CommentRequest commentRequest);

    /**
     * Both ids are path segments, so an update needs the parent content id as well as the comment
     * id.
     */
    @PUT("content/action/{id}/comment/{commentId}")
    Observable<BaseModel<Comment>> updateComment(@Path("id") int contentId, @Path("commentId") int commentId, @Body CommentRequest commentRequest);

    /**
     * The argument fills the {id} slot of content/action/{id}/comment, the same slot that holds
     * the content id in getComments and addComment. No other id appears in the URL.
     */
    @DELETE("content/action/{id}/comment")
    Observable<BaseModel<DeletedComment>> deleteContentComment(@Path("id") int commentId);

    /**
     * offset is an Integer, so a null argument omits it from the query, whereas the int offsets
     * elsewhere are always sent. The reply thread comes back wrapped in a single Comment.
     */
    @GET("content/action/comment/{commentId}/replies")
    Observable<BaseModel<Comment>> getCommentReplies(@Path("commentId") int commentId, @Query("offset") Integer offset);

    @POST("content/action/{content_id}/comment/{comment_id}/reply")
    Observable<BaseModel<CommentReplies>> replyToComment(@Path("content_id") int contentId, @Path("comment_id") int commentId, @Body CommentRequest commentRequest);

    /**
     * An update addresses the reply through all three ids, from content down to reply.
     */
    @PUT("content/action/{contentId}/comment/{commentId}/reply/{replyId}")
    Observable<BaseModel<CommentReplies>> updateReply(@Path("contentId") int contentId, @Path("commentId") int commentId, @Path("replyId") int replyId, @Body CommentRequest commentRequest);

    /**
     * Deleting a reply needs only the comment and reply ids, while updateReply also takes the
     * content id.
     */
    @DELETE("content/action/comment/{commentId}/reply/{replyId}")
    Observable<BaseModel<DeletedComment>> deleteReply(@Path("commentId") int commentId, @Path("replyId") int replyId);

    @GET("content/action/{id}/like")
    Observable<BaseModel<List<UserData>>> getLikes(@Path("id") int contentId, @Query("offset") int offset);

    /**
     * Same request as reactToSocialContent and likeContentItem; the three differ only in the model
     * the response data is parsed into.
     */
    @POST("content/action/{id}/like")
    Observable<BaseModel<SocialFeedDataModel>> likeSocialContent(@Path("id") int contentId, @Body LikeRequest likeRequest);

    /**
     * Identical to likeSocialContent on the wire: the method, path, body type and result type all
     * match.
     */
    @POST("content/action/{id}/like")
    Observable<BaseModel<SocialFeedDataModel>> reactToSocialContent(@Path("id") int contentId, @Body LikeRequest reactionRequest);

    /**
     * Relative path, so unlike likeComment it keeps any path part of the base URL.
     */
    @GET("content/action/{contentId}/comment/{commentId}/like")
    Observable<BaseModel<List<UserData>>> getCommentLikes(@Path("contentId") int contentId, @Path("commentId") int commentId, @Query("offset") int offset);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, so any path in the
     * base URL is dropped and the request goes straight to /app/. Relative calls such as
     * getCommentLikes keep the base path.
     */
    @POST("/app/content/action/{contentId}/comment/{commentId}/like")
    Observable<BaseModel<Comment>> likeComment(@Path("contentId") int contentId, @Path("commentId") int commentId, @Body LikeRequest likeRequest);

    /**
     * Same root-relative endpoint as likeComment; only the response model differs, being parsed as
     * a reply instead of a comment.
     */
    @POST("/app/content/action/{contentId}/comment/{commentId}/like")
    Observable<BaseModel<CommentReplies>> likeCommentReply(@Path("contentId") int contentId, @Path("commentId") int commentId, @Body LikeRequest likeRequest);

    /**
     * flag/{id} is shared with flagSocialPost, flagContent and flagUser. The id is whatever item
     * is being flagged, and the response model depends on which method is called.
     */
    @POST("flag/{id}")
    Observable<BaseModel<Comment>> flagComment(@Path("id") int commentId, @Body FlagRequest flagRequest);

    @GET("leaderboard")
    Observable<BaseModel<ArrayList<LeaderboardModel>>> getLeaderboards();

    @GET("leaderboard/{id}/activities")
    Observable<BaseModel<LeaderboardActivityModel>> getLeaderboardActivities(@Path("id")int leaderBoardId);

    /**
     * getLeaderboard and getLeaderboardRanking build identical requests with identical result
     * types, so either can be used.
     */
    @GET("leaderboard/{id}")
    Observable<BaseModel<UserLeaderboard>> getLeaderboard(@Path("id") int id, @Query("offset") int offset);

    @GET("leaderboard/{id}")
    Observable<BaseModel<UserLeaderboard>> getLeaderboardRanking(@Path("id") int id, @Query("offset") int offset);

    @GET("leaderboard/{id}/list")
    Observable<BaseModel<LeadeboardPeroidModel>> getLeaderboardPeriods(@Path("id") int id, @Query("offset") int offset);

    /**
     * Fetches one cycle of a leaderboard. Both ids are path segments, and the ranking inside is
     * paged by offset.
     */
    @GET("leaderboard/{id}/list/{leaderboardCycleId}")
    Observable<BaseModel<UserLeaderboard>> getLeaderboardCycle(@Path("id") int id, @Path("leaderboardCycleId") int cycleId, @Query("offset") int offset);

    @POST("content/action/{id}/acknowledge")
    Observable<BaseModel<Content>> acknowledgeContent(@Path("id") int contentId, @Body AcknowledgeRequest acknowledgeRequest);

    @POST("content/action/{id}/share")
    Observable<BaseModel<ExternalShare>> shareContent(@Path("id") int contentId);

    /**
     * bookmark/{id} is also used by saveFeedBookmark and saveInteractionBookmark; only the result
     * type decides which model the response is read into.
     */
    @POST("bookmark/{id}")
    Observable<BaseModel<Content>> saveContentBookmark(@Path("id") int contentId, @Body BookmarkRequest bookmarkRequest);

    @GET("notification")
    Observable<BaseModel<ArrayList<Notification>>> getNotifications(@Query("offset") int offset);
    /**
     * The map values are Objects, and Retrofit turns each one into a query string through the
     * converter's string conversion, so numbers and booleans can be put in directly.
     */
    @GET("bookmark")
    Observable<BaseModel<ArrayList<UnifiedFeed>>> getBookmarks(@QueryMap Map<String, Object> param);

    @GET("notification/{id}/feed")
    Observable<BaseModel<NotificationDetails>> getNotificationDetails(@Path("id") int notificationId, @Query("offset") int offset);

    @POST("content/action/{id}/like")
    Observable<BaseModel<Content>> likeContentItem(@Path("id") int contentId, @Body LikeRequest likeRequest);

    @GET("reward")
    Observable<BaseModel<ArrayList<Reward>>> getRewards(@Query("offset") int offset);

    /**
     * Claiming posts the request and returns the updated Reward, while the claim history is read
     * with the GET on the same path below.
     */
    @POST("reward/claim")
    Observable<BaseModel<Reward>> claimReward(@Body ClaimRewardRequest rewardRequest);

    @GET("reward/claim")
    Observable<BaseModel<ArrayList<RewardClaim>>> getRewardClaims(@Query("offset") int offset);

    @POST("content")
    Observable<BaseModel<Content>> createContent(@Body ContentPostRequest contentRequest);

    /**
     * Shares ContentPostRequest with createContent; only the path differs.
     */
    @POST("recognition")
    Observable<BaseModel<Content>> createRecognition(@Body ContentPostRequest contentRequest);

    /**
     * Three methods call recognition-type with different optional filters: search here, canSubmit
     * in getRecognitionTypesForSubmission, and none in getAllRecognitionTypes. A null search
     * String or canSubmit Integer is left out of the query.
     */
    @GET("recognition-type")
    Observable<BaseModel<List<RecognitionTemplet>>> getRecognitionTypes(@Query("offset") int offset, @Query("type") int type, @Query("search") String search);

    @GET("recognition-type")
    Observable<BaseModel<List<RecognitionTemplet>>> getRecognitionTypesForSubmission(@Query("offset") int offset, @Query("type") int type, @Query("canSubmit") Integer canSubmit);

    @GET("recognition-type")
    Observable<BaseModel<List<RecognitionTemplet>>> getAllRecognitionTypes(@Query("offset") int offset, @Query("type") int type);

    @GET("recognition-type/{id}")
    Observable<BaseModel<RecognitionTemplet>> getRecognitionType(@Path("id") int typeId);

    /**
     * The user id is a String path value, and extra query options come from the map.
     */
    @GET("user/{userId}")
    Observable<BaseModel<UserData>> getUser(@Path("userId") String userId, @QueryMap Map<String, String> param);

    @GET("user/edit")
    Observable<BaseModel<UserData>> getEditProfile();

    /**
     * PUT sends the edit model, and the response carries the user data as it stands after the
     * edit.
     */
    @PUT("user/edit")
    Observable<BaseModel<UserData>> editProfile(@Body EditProfileRequestModel editProfileRequestModel);

    @GET("user/apppermission")
    Observable<BaseModel<AppPermissions>> getAppPermissions();

    @GET("location/{id}")
    Observable<BaseModel<Location>> getLocation(@Path("id") int id);

    /**
     * Searching and plain listing share the location endpoint. searchLocations only adds the
     * search parameter, which is dropped when null.
     */
    @GET("location")
    Observable<BaseModel<List<Location>>> searchLocations(@Query("search") String keyword, @Query("offset") int offset, @QueryMap Map<String, String> queryMap);
    @GET("location")
    Observable<BaseModel<List<Location>>> getLocations(@Query("offset") int offset, @QueryMap Map<String, String> queryMap);

    @POST("flag/{id}")
    Observable<BaseModel<SocialFeedDataModel>> flagSocialPost(@Path("id") int contentId, @Body FlagRequest flagRequest);

    /**
     * Public call with tenant and language sent as explicit headers; a null language leaves out
     * the Accept-Language header.
     */
    @GET("pub/hub")
    Observable<BaseModel<PublicAppStyle>> getPublicHub(@Header("tenant") String tenant, @Header("Accept-Language") String acceptLanguage);

    @GET("hub")
    Observable<BaseModel<AppHub>> getHub(@Query("domain") String domain);

    @GET("hub/domain")
    Observable<BaseModel<DomainModel>> getDomain(@Query("search") String search);

    @GET("hub/encryption")
    Observable<BaseModel<EncryptionKeyModel>> getEncryptionKey(@Query("domain") String domainString);

    // Access Header for Public Apis
    @GET("pub/tos")
    Observable<BaseModel<AppTermsOfService>> getPublicTerms(@Header("tenant") String tenant, @Header("Accept-Language") String acceptLanguage);

        /**
         * tabFilter is an Integer, so null leaves the filter off, while offset is always sent.
         */
        @GET("feed/milestones")
        Observable<BaseModel<ArrayList<MilestoneData>>> getMilestoneFeed(@Query("offset") int offset,@Query("tabFilter") Integer tabFilter);

    /**
     * Every filter except search is an int and always present, so sort, source and limit cannot be
     * omitted; only a null search is dropped.
     */
    @GET("product")
        Observable<BaseModel<List<Content>>> searchProducts(@Query("offset") int offset, @Query("type") int type, @Query("search") String search
                , @Query("source") int source
                , @Query("sort") int sort
                , @Query("limit") int limit);

    @POST("bookmark/{id}")
      Observable<BaseModel<SocialFeedDataModel>> saveFeedBookmark(@Path("id") int contentId,@Body BookmarkRequest bookmarkRequest);

    @POST("bookmark/{id}")
    Observable<BaseModel<InteractionDetailsModel>> saveInteractionBookmark(@Path("id") int contentId,@Body BookmarkRequest bookmarkRequest);

    @GET("menu")
    Observable<BaseModel<ArrayList<AppMenu>>>getMenus();

    @GET("menu/{menuId}")
    Observable<BaseModel<SocialChannelDataModel>> getMenuDetails(@Path("menuId") int menuId);

    @GET("hub/app-update")
    Observable<BaseModel<AppUpdateData>> getAppUpdate(@Query("domain") String domain);

    /**
     * Same query shape as getContents but without a type parameter; categoryIds is dropped when
     * null.
     */
    @GET("events")
    Observable<BaseModel<List<Content>>> getEvents(
            @Query("offset") int offset,
            @Query("source") int source,
            @QueryMap HashMap<String, String> params,
            @Query("categoryIds") String categoryIds
    );
    /**
     * A primitive boolean is always sent as "true" or "false". The date strings are passed as
     * given, and each is dropped on its own when null.
     */
    @GET("events")
    Observable<BaseModel<List<Content>>> getEventsByDate(
            @Query("calenderView") boolean calenderView,
            @Query("startedOn") String startedOn,
            @Query("endedOn") String endedOn,
            @QueryMap HashMap<String, String> params
    );

    @POST("social/posts")
    Observable<BaseModel<SocialFeedDataModel>> createSocialPost(@Body PostFeedRequestModel postFeedRequest);

    /**
     * id is an Integer here, and a null path value makes Retrofit throw IllegalArgumentException,
     * so an update needs the id of a saved post.
     */
    @PUT("social/posts/{id}")
    Observable<BaseModel<SocialFeedDataModel>> updateSocialPost(@Path("id") Integer id, @Body PostFeedRequestModel postFeedRequest);

    @DELETE("social/posts/{id}")
    Observable<BaseModel<SocialFeedDataModel>> deleteSocialPost(@Path("id") int id);

    @GET("social/channels")
    Observable<BaseModel<ArrayList<SocialChannelModel>>> getSocialChannels(@QueryMap Map<String, Object> param);

    @GET("social/channels/{id}")
    Observable<BaseModel<SocialChannelModel>> getSocialChannel(@Path("id") int id);

    @POST("social/channels/{channel_id}/join")
    Observable<BaseModel<SocialChannelModel>> joinSocialChannel(@Path("channel_id") int menuId, @Body SocialChannelJoinModel socialChannelJoinModel);

    /**
     * The join request body is a StatusResponse, unlike the SocialChannelJoinModel that
     * joinSocialChannel posts.
     */
    @POST("social/channels/{channel_id}/join-request")
    Observable<BaseModel<SocialChannelModel>> requestJoinSocialChannel(@Path("channel_id") int menuId, @Body StatusResponse socialChannelJoinModel);

    @HTTP(method = "DELETE", path = "social/channels/{channel_id}/leave-channel", hasBody = true)
    Observable<BaseModel<SocialChannelModel>> leaveSocialChannel(@Path("channel_id") int menuId, @Body SocialChannelJoinModel socialChannelLeave);

    /**
     * Translation options come entirely from the query map; the path identifies only the post.
     */
    @GET("social/posts/{feed_id}/translate")
    Observable<BaseModel<Translation>> translateSocialPost(@Path("feed_id") int contentId, @QueryMap Map<String, String> param);

    @GET("content/{contentId}/comment/{commentId}/translate")
    Observable<BaseModel<Translation>> translateComment(@Path("contentId") int contentId, @Path("commentId") int commentId, @QueryMap Map<String, String> param);

    @GET("unifiedfeed")
    Observable<BaseModel<ArrayList<UnifiedFeed>>> getUnifiedFeed(@QueryMap Map<String, Object> param);

    /**
     * Searches with POST, so the criteria travel in the body rather than in the query string that
     * getUnifiedFeed uses.
     */
    @POST("unifiedfeed/search")
    Observable<BaseModel<ArrayList<UnifiedFeed>>> searchUnifiedFeed(@Body GlobalSearchRequestModel searchRequestModel);

    @GET("forms")
    Observable<BaseModel<ArrayList<InteractionDetailsModel>>> getInteractions(@QueryMap Map<String, String> param);

    /**
     * The same path is also read by getInteraction and getInteractionForSubmission with an int id;
     * this one takes a String id and a free-form query map.
     */
    @GET("forms/{surveyId}")
    Observable<BaseModel<InteractionDetailsModel>> getInteractionDetails(@Path("surveyId")String surveyId , @QueryMap Map<String, String> param);

    @GET("feed/content")
    Observable<BaseModel<ArrayList<UnifiedFeed>>> getContentFeed(@QueryMap Map<String, Object> param);

    /**
     * Root-relative like likeComment, so it ignores the path part of the base URL.
     */
    @GET("/app/feed/content/featured")
    Observable<BaseModel<ArrayList<HEFeaturedItem>>> getFeaturedFeed(@QueryMap Map<String, Object> param);

    @GET("content/post/user/{userId}")
    Observable<BaseModel<ArrayList<UnifiedFeed>>> getUserPosts(@Path("userId") int userId, @Query("sort") int sort, @Query("offset") int offset);

    @GET("recognition")
    Observable<BaseModel<List<Content>>> getRecognitions(@Query("offset") int offset, @Query("type") int type, @Query("source") int source, @QueryMap HashMap<String, String> param);

    @GET("recognition/{contentId}")
    Observable<BaseModel<Content>> getRecognition(@Path("contentId") String contentId, @QueryMap Map<String, String> param);

    @GET("recognition/user/{userId}")
    Observable<BaseModel<List<Content>>> getUserRecognitions(@Path("userId") String userId, @Query("offset") int offset, @Query("source") int source, @QueryMap HashMap<String, String> param, @Query("filter") String filter);

    @POST("update-legacy-appkey")
    Observable<BaseModel<DomainModel>> updateLegacyAppKey(@Body LegacyAppKeyRequestModel requestModel);

    /**
     * Exchanges a legacy token, with device and tenant headers given on each call; a null argument
     * drops its header.
     */
    @POST("update-legacy-token")
    Observable<BaseModel<UpdateAccessTokenResponseModel>> updateLegacyToken(@Body UpdateAccessTokenRequestModel requestModel, @Header("deviceId") String deviceId, @Header("deviceType") String deviceType, @Header("tenant") String tenant);

    @GET("content/event/{id}/rsvp")
    Observable<BaseModel<List<Attendee>>> getEventAttendees(@Path("id") int contentId, @Query("status") int status, @Query("offset") int offset);

    @POST("content/event/{id}/rsvp")
    Observable<BaseModel<Attendee>> rsvpEvent(@Path("id") int contentId, @Body RsvpRequest rsvpRequest);

    @POST("media/signed-url")
    Observable<BaseModel<List<MediaItem>>> getSignedMediaUrls(@Body MediaLocation mediaLocation);

    @GET("feed/recognitions")
    Observable<BaseModel<ArrayList<UnifiedFeed>>> getRecognitionFeed(@Query("offset") int offset, @Query("sort") Integer sort, @Query("tabFilter") Integer tabFilter, @Query("recognitionTypeIds") ArrayList<Integer> recognitionTypeIds);

    @GET("recognition/user")
    Observable<BaseModel<List<UserData>>> searchRecognitionUsers(@Query("search") String keyword, @Query("offset") Integer offset);

    /**
     * groupIds is passed as one String value, not a list; a null value omits it, as it does for
     * search and offset.
     */
    @GET("user")
    Observable<BaseModel<List<UserData>>> searchUsers(@Query("search") String keyword, @Query("offset") Integer offset, @Query("groupIds") String groupIds);

    @GET("social/posts/user")
    Observable<BaseModel<List<UserData>>> searchSocialPostUsers(@Query("search") String keyword, @Query("offset") Integer offset);

    /**
     * These user searches share the same search and offset shape and differ only by endpoint.
     */
    @GET("chat/user")
    Observable<BaseModel<List<UserData>>> searchChatUsers(@Query("search") String keyword, @Query("offset") Integer offset);

    @GET("forms/user")
    Observable<BaseModel<List<UserData>>> searchFormUsers(@Query("search") String keyword, @Query("offset") Integer offset);

    @GET("department")
    Observable<BaseModel<List<Department>>> searchDepartments(@Query("search") String keyword, @Query("offset") int offset);

    @GET("department")
    Observable<BaseModel<List<Department>>> getDepartments(@Query("offset") int offset);

    @GET("notification/count")
    Observable<BaseModel<NotificationChatCount>> getNotificationCount();

    /**
     * The body is a list, so several notifications are marked in a single PATCH; an empty list
     * still sends a request.
     */
    @PATCH("notification/multiple-view")
    Observable<BaseModel<List<NotificationTracker>>> markNotificationsViewed(@Body List<NotificationTrackerRequest> notifications);

    /**
     * Batches activity records into one POST, as markNotificationsViewed does for notifications.
     */
    @POST("user/activity")
    Observable<BaseModel<List<ActivityTracker>>> postUserActivities(@Body List<ActivityTrackerRequest> activityTracker);

    @GET("user/activity")
    Observable<BaseModel<ArrayList<ActivityModel>>> getUserActivities();

    @GET("milestone/{milestoneId}")
    Observable<BaseModel<Content>> getMilestone(@Path("milestoneId") String milestoneId);

    @POST("feed/milestones/search")
    Observable<BaseModel<List<Content>>> searchMilestones(@Body MilestoneRequestModel milestoneRequestModel);

    /**
     * fromNotification is a primitive boolean, so it is always present in the query.
     */
    @GET("milestone/wish")
    Observable<BaseModel<List<Content>>> getWishMilestones(@Query("fromNotification") boolean fromNotification);

    @GET("milestone/anniversary")
    Observable<BaseModel<List<Content>>> getAnniversaryMilestones(@Query("offset") int offset);

    @GET("milestone/count")
    Observable<BaseModel<ArrayList<MilestoneData>>> getMilestoneCount(@Query("filter") int filter);

    @GET("menu/badges")
    Observable<BaseModel<ArrayList<AppMenuBadgeCount>>> getMenuBadges();

    /**
     * Returns Call rather than Observable, so it can be run synchronously with execute() on the
     * calling thread or queued with enqueue(). Nothing is sent until one of those is called.
     */
    @POST("refresh-token")
    Call<BaseModel<TokenModel>> refreshToken(@Body RefreshTokenRequest refreshTokenRequest);

    /**
     * Root-relative path, so the base URL's path part is not applied.
     */
    @GET("/app/country")
    Observable<BaseModel<List<CountryCode>>> getCountryCodes(@Query("search") String keyword);

    @GET("recognition/user/config")
    Observable<BaseModel<RecognitionConfig>> getRecognitionConfig();

    /**
     * The page URL is passed as a query value that Retrofit percent-encodes, so characters such as
     * & inside it do not split the outer query.
     */
    @GET("social/posts/link-preview")
    Observable<BaseModel<UrlPreview>> getLinkPreview(@Query("url") String url);

    @POST("flag/{id}")
    Observable<BaseModel<Content>> flagContent(@Path("id") int contentId, @Body FlagRequest flagRequest);
       /**
        * Also posts to flag/{id}, here with a user id, and reads the response as UserData.
        */
       @POST("flag/{id}")
    Observable<BaseModel<UserData>> flagUser(@Path("id") int userId, @Body FlagRequest flagRequest);

    @GET("usergroup")
    Observable<BaseModel<ArrayList<UserGroupModel>>> getUserGroups(@QueryMap HashMap<String, Object> param);

    // Rooms APIs
    @Multipart
    @POST("rooms/image")
    Call<ResponseBody> uploadRoomImages(
            @Part List<MultipartBody.Part> images
    );

    @Multipart
    @POST("rooms/attachment/{type}")
    Call<ResponseBody> uploadRoomAttachment(
            @Part List<MultipartBody.Part> files,
            @Path("type") String type
    );

    // Notification Permission APIs
    @GET("user/notification-permission")
    Observable<BaseModel<NotificationPermissionRequestModel>> getNotificationPermission();

    /**
     * Posts the same model type that the GET returns, so a fetched permission set can be edited
     * and sent back.
     */
    @POST("user/notification-permission")
    Observable<BaseModel<NotificationPermissionRequestModel>> updateNotificationPermission(@Body NotificationPermissionRequestModel requestModel);

    @GET("hub-language")
    Observable<BaseModel<List<Language>>> getHubLanguages();

    @PUT
    Call<ResponseBody> patchUrl(@Url String url, @Body RequestBody requestBody, @HeaderMap Map<String, String> headers);

    @GET("feed/recognitions/featured")
    Observable<BaseModel<ArrayList<HEFeaturedItem>>> getFeaturedRecognitions(@Query("sort") Integer sort);

    @GET("recognition/featured")
    Observable<BaseModel<List<HEFeaturedItem>>> getFeaturedRecognitionList(@Query("type") int type, @Query("source") int source);
    @GET("recognition/{id}/approval")
    Observable<BaseModel<Content>> getRecognitionApproval(@Path("id") String id);

    /**
     * The body is a bare int handed to the configured body converter as a lone value, with no
     * enclosing object.
     */
    @PATCH("recognition/{id}")
    Observable<BaseModel<Content>> updateRecognition(@Path("id") String id, @Body int id1);
    /**
     * Same bare-int body as updateRecognition, but on the content path with an int id.
     */
    @PATCH("content/{id}")
    Observable<BaseModel<Content>> updateContent(@Path("id") int id, @Body int s);

    /**
     * asAdmin is a Boolean, so null omits it and only true or false are sent explicitly.
     */
    @GET("content-category")
    Observable<BaseModel<List<Category>>> getContentCategories(@Query("type") int type, @Query("asAdmin") Boolean isAdmin);

    /**
     * Same path as getInteractionDetails, but with an int id and no extra query.
     */
    @GET("forms/{surveyId}")
    Observable<BaseModel<InteractionDetailsModel>> getInteraction(
            @Path("surveyId") int id);
    @GET("forms/{id}/submissions")
    Observable<BaseModel<List<SubmissionModel>>> getFormSubmissions(
            @Path("id") int id,
            @QueryMap Map<String, String> params
    );

    @GET("forms/{id}/leaderboard")
    Observable<BaseModel<UserLeaderboard>> getFormLeaderboard(@Path("id") int id,@Query("offset") int offset);

    @GET("forms/{id}/summary")
    Observable<BaseModel<InteractionDetailsModel>> getFormSummary(@Path("id") int id);

    @POST("unifiedfeed/poll")
    Observable<BaseModel<PollResponse>> submitPoll(@Body PollRequest pollRequest);
    /**
     * Both the type and the id travel as query values, so the legacy item is addressed by query
     * rather than by path.
     */
    @GET("content/legacy")
    Observable<BaseModel<DeepLinkData>> getLegacyContent(@Query("type") String type, @Query("id") int id);
    @GET("campaign/milestones")
    Observable<BaseModel<List<Campaign>>> getCampaignMilestones(@Query("milestoneType") int milestoneType,@Query("offset") int offset);

    @GET("hub/app-referral")
    Observable<BaseModel<AppReferral>> getAppReferral();

    /**
     * POSTing to the same forms/{surveyId} path that the GETs read submits the answers, and the
     * reply is parsed as a survey result.
     */
    @POST("forms/{surveyId}")
    Observable<BaseModel<SurveyResultModel>> submitSurvey(
            @Path("surveyId") int surveyId,
            @Body SurveySubmissionModel requestModel
    );
    /**
     * Adds a submissionFor query value to the same form fetch; as an int it is always sent.
     */
    @GET("forms/{surveyId}")
    Observable<BaseModel<InteractionDetailsModel>> getInteractionForSubmission(@Path("surveyId")int surveyId, @Query("submissionFor") int submissionFor);

    @GET("reward/claim/{id}")
    Observable<BaseModel<RewardClaim>> getRewardClaim(@Path("id") int rewardId);

    /**
     * The reward id is a String here, while getRewardClaim uses an int id for its own path.
     */
    @GET("reward/{id}")
    Observable<BaseModel<Reward>> getReward(@Path("id") String rewardId, @QueryMap Map<String, String> param);

    @POST("tos/{id}")
    Observable<BaseModel<AppTermsOfService>> acceptTermsOfService(@Path("id") int tosId);

    @PUT("user/reset-password")
    Observable<BaseModel> resetPassword(@Body ChangePasswordRequestModel requestModel);

    /**
     * The map's Integer values are converted to strings for the query.
     */
    @GET("milestone/list")
    Observable<BaseModel<List<Content>>> getMilestoneList(@QueryMap HashMap<String, Integer> param);

    @GET("ui")
    Observable<BaseModel<AppStyle>> getAppStyle();

    /**
     * Root-relative, like the other "/app/" paths.
     */
    @GET("/app/user/orgchart")
    Observable<BaseModel<OrgChartModel>> getOrgChart();

    /**
     * Mirrors getContents on the product path: offset, type and source are always sent, and
     * categoryIds is dropped when null.
     */
    @GET("product")
    Observable<BaseModel<List<Content>>> getProducts(@Query("offset") int offset, @Query("type") int type
            , @Query("source") int source, @QueryMap HashMap<String, String> param,
    @Query("categoryIds") String categoryIds);

    @GET("product/{contentId}")
    Observable<BaseModel<Content>> getProduct(@Path("contentId") String contentId, @QueryMap Map<String, String> param);

    /**
     * The barcode is URL-encoded into its path segment, and origin is a query value that is
     * dropped when null.
     */
    @GET("product/barcode/{barcode-string}")
    Observable<BaseModel<Content>> getProductByBarcode(@Path("barcode-string") String barcodeString, @Query("origin") String origin);

    /**
     * Featured products and featured content take the same three filters, and a null categoryIds
     * is omitted in both.
     */
    @GET("product/featured")
    Observable<BaseModel<List<HEFeaturedItem>>> getFeaturedProducts(@Query("type") int type, @Query("source") int source,@Query("categoryIds") String categoryIds);
    @GET("content/featured")
    Observable<BaseModel<List<HEFeaturedItem>>> getFeaturedContent(@Query("type") int type, @Query("source") int source,@Query("categoryIds") String categoryIds);

    @GET("chat/list")
    Observable<BaseModel<List<UserData>>> getChatList(@Query("search") String keyword, @Query("offset") Integer offset);

    /**
     * userId is an Integer path value, so null makes Retrofit throw, while a null search is simply
     * dropped.
     */
    @GET("user/{id}/reportees")
    Observable<BaseModel<List<UserData>>> getReportees(@Path("id") Integer userId, @Query("search") String keyword, @Query("offset") int offset);
}
