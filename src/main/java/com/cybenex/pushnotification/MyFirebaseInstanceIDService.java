/*
 * Turns Firebase data messages into chat or campaign notifications. onMessageReceived parses the
 * JSON in the message field. A chat type goes to handleChatMessage, which updates local chat
 * storage and then either hands the message to HEMessageNotificationService in the foreground or
 * posts it through showChatNotification. Any other type fills the campaign fields and, when
 * campaignTriggered is true, calls handleCampaignTrigger, which starts HEGetCampaignService or
 * wraps the fields for showCampaignNotification. The campaign fields, notificationHelper and
 * markdownRenderer are instance state that one step sets and a later step reads, so the call order
 * matters.
 */
package com.cybenex.pushnotification;

import app.api.GsonProvider;
import app.notification2.NotificationRegistrar;
import app.notification2.NotificationSetup;
import app.notification3.NotificationHelper;
import app.prefs.HubPrefs;
import app.resources4.AppHelper;
import app.resources4.StringIds;
import chat.ChatMessageStore;
import chat.ChatRepository;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.pushnotification.jsonmodels.CampaignTrackingData;
import com.cybenex.pushnotification.jsonmodels.CampaignTrackingInfo;
import com.cybenex.pushnotification.jsonmodels.CampaignTrackingResult;
import com.cybenex.service.HEGetCampaignService;
import com.cybenex.service.HEMessageNotificationService;
import com.cybenex.util.Utilities;
import com.cybenex.util.UiHelper;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import org.commonmark.node.BlockQuote;
import org.commonmark.ext.gfm.strikethrough.Strikethrough;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.RenderProps;
import org.commonmark.ext.gfm.strikethrough.StrikethroughExtension;
import org.commonmark.parser.Parser;
import java.util.Collections;
import java.util.HashSet;

import androidx.core.app.NotificationCompat;

/**
 * Receives push messages and shows chat and campaign notifications.
 */
public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    /**
     * Set to this service at the start of each onMessageReceived; the handlers and builders below
     * read it instead of taking a context argument.
     */
    public Context appContext;

    /**
     * Source of the per-room group collapse value saved in showChatNotification from API 24.
     */
    public Random random = new Random();

    /**
     * Set from each non-chat payload and read right after parsing to decide whether
     * handleCampaignTrigger runs.
     */
    public boolean campaignTriggered = false;
    /**
     * Campaign fields filled by onMessageReceived and read by handleCampaignTrigger, so that
     * method only has meaningful input after a campaign payload has been parsed on this instance.
     */
    public String campaignMessage, threadId, collapseId;
    /**
     * Starts at 0 and keeps its last value when a payload omits collapseGroupId;
     * showCampaignNotification treats -1 as meaning no group summary.
     */
    public int collapseGroupId;
    public boolean actionExists;


    /**
     * Created in handleChatMessage and handleCampaignTrigger just before the show methods run;
     * those methods use the field without creating a helper themselves.
     */
    public NotificationHelper notificationHelper;

    /**
     * Built in showChatNotification and reused by buildMessageSummary, which is only called after
     * that build.
     */
    public Markwon markdownRenderer;

    /**
     * Reads the data map, parses its message field as JSON and routes the push. Missing keys leave
     * the local strings empty. Any exception is caught and logged, so that push shows nothing.
     * This includes an empty or non-JSON message, or a missing campaignTriggered, campaign,
     * campaignTrackID, message or actionExists key.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        try {
            appContext = this;
            Map<String, String> params = remoteMessage.getData();
            String message = "";
            String type = "";
            String title = "";
            if (params.containsKey("message")) {
                message = params.get("message");
            }
            if (params.containsKey("type")) {
                type = params.get("type");
            }
            if (params.containsKey("alert")) {
                String alert = params.get("alert");
            }
            if (params.containsKey("title")) {
                title = params.get("title");
            }

            // An empty message string is not valid JSON, so a push without a message field ends in
            // the catch here, chat pushes included.
            JSONObject json = new JSONObject(message);
            Utilities.e("GCMM MEESSAGE", json.toString());
            int campaignTrackId = 0;
            // Chat payloads read nothing here; the whole message string is parsed again as a
            // MessageHistory in handleChatMessage.
            if (type != null && type.equalsIgnoreCase("chat")) {

            } else if (type != null && type.equalsIgnoreCase("socialChannel")) {
                // Only the socialChannel type runs NotificationSetup first; its fields are then
                // read exactly as in the default branch below.
                NotificationSetup.setup(getApplicationContext());
                // getBoolean throws when the key is absent, which drops the push through the
                // catch.
                campaignTriggered = json.getBoolean("campaignTriggered");
                JSONObject campaign = json.getJSONObject("campaign");
                campaignTrackId = campaign.getInt("campaignTrackID");
                // An absent collapseGroupId keeps whatever value an earlier push left in the
                // field; an absent thread id or collapse id is cleared.
                if (campaign.has("collapseGroupId")) {
                    collapseGroupId = campaign.getInt("collapseGroupId");
                }
                campaignMessage = campaign.getString("message");
                if (campaign.has("thread-id")) {
                    threadId = campaign.getString("thread-id");
                } else {
                    threadId = null;
                }
                if (campaign.has("collapse-id")) {
                    collapseId = campaign.getString("collapse-id");
                } else {
                    collapseId = null;
                }
                actionExists = campaign.getBoolean("actionExists");
                Utilities.i("GCM_ID", json.toString());
            } else {
                // Any other type, including an empty one when the type key is missing, is treated
                // as a campaign payload with the same fields as socialChannel.
                campaignTriggered = json.getBoolean("campaignTriggered");
                JSONObject campaign = json.getJSONObject("campaign");
                campaignTrackId = campaign.getInt("campaignTrackID");
                if (campaign.has("collapseGroupId")) {
                    collapseGroupId = campaign.getInt("collapseGroupId");
                }
                campaignMessage = campaign.getString("message");
                if (campaign.has("thread-id")) {
                    threadId = campaign.getString("thread-id");
                } else {
                    threadId = null;
                }
                if (campaign.has("collapse-id")) {
                    collapseId = campaign.getString("collapse-id");
                } else {
                    collapseId = null;
                }
                actionExists = campaign.getBoolean("actionExists");
                Utilities.i("GCM_ID", json.toString());
            }

            // A chat type always goes to handleChatMessage. For other types the campaign path runs
            // only when campaignTriggered is true, so a false value parses the fields and shows
            // nothing.
            if (type != null && type.equalsIgnoreCase("chat")) {
                handleChatMessage(message, title);
            } else if (campaignTriggered) {
                handleCampaignTrigger(campaignTrackId);
                // Cleared after handling because the field lives on the service instance and would
                // otherwise carry over to the next push.
                campaignTriggered = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Utilities.Log(e);
        }
    }

    /**
     * Called when Firebase issues a new registration token. The token is kept in HubPrefs and
     * persisted before any registration attempt, so it is stored even when no user is logged in
     * yet.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        Utilities.e("onTokenRefresh", token);

        // Store the new token
        HubPrefs.deviceToken = token;
        HubPrefs.saveDeviceToken(this);

        // Register the new token when a user is logged in
        if (HubPrefs.isUserLoggedIn)
            NotificationRegistrar.register(getApplicationContext(), NotificationRegistrar.buildRegisterRequest(token));
    }

    /**
     * Does nothing unless AppHelper.isInternalShareAvailable returns true. Otherwise it
     * deserialises the payload with Gson and updates local chat storage. For messages whose
     * flagged field is false, it then either delegates to a service or posts a notification.
     * Exceptions are logged and swallowed.
     */
    public final void handleChatMessage(String message, String title) {
        try {

            if (AppHelper.isInternalShareAvailable(getApplicationContext())) {
                MessageHistory messageHistory = GsonProvider.getGson().fromJson(message, MessageHistory.class);

                // A pinned message is saved to ChatMessageStore. An unpinned one instead removes
                // its room from ChatMessageStore and clears that room's history in ChatRepository,
                // both keyed by the payload room id.
                if (messageHistory.isPinned()) {
                    ChatMessageStore.getInstance().saveMessage(getApplicationContext(), messageHistory);
                } else {
                    ChatMessageStore.getInstance().removeRoom(getApplicationContext(), messageHistory.getRoomId());
                    ChatRepository.getInstance().clearRoomHistory(getApplicationContext(), messageHistory.getRoomId());
                }

                Utilities.e("onNewMessage_From_Notification", message);
                // Flagged messages still update storage above but produce no service call and no
                // notification.
                if (!messageHistory.flagged) {
                    // In the foreground the message goes to HEMessageNotificationService, with the
                    // dashboard class name and the push title as extras.
                    if (Utilities.isAppInForeground(appContext)) {
                        Intent messageNotificationService = new Intent(this, HEMessageNotificationService.class);
                        messageNotificationService.putExtra("extra_para_message", messageHistory);
                        messageNotificationService.putExtra("extra_class_name", UiHelper.getDashboardClassName(this));
                        messageNotificationService.putExtra("extra_label", title);

                        // From API 26 the service is started with startForegroundService, which
                        // expects it to call startForeground shortly after starting.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(messageNotificationService);
                        } else {
                            startService(messageNotificationService);
                        }
                    } else {
                        //show notification
                        notificationHelper = new NotificationHelper(appContext);
                        // Runs after the helper is assigned on the previous line;
                        // showChatNotification reads notificationHelper and appContext from the
                        // fields.
                        showChatNotification(messageHistory, title);
                    }
                }


            }

        } catch (Exception e) {
            Utilities.Log(e);
        }
    }


    /**
     * Builds and posts one chat notification. It sends the triggered broadcast first, copies the
     * payload into a Message for the tap intent and renders the text with Markwon. The tap target
     * is a broadcast to ChatNotificationHandlerReceiver in the foreground and the dashboard
     * activity otherwise; the layout depends on API level. Below API 24 all cached messages share
     * one summary; from 24 each message gets its own notification plus a reply notification.
     * Exceptions are logged and nothing is posted.
     */
    public final void showChatNotification(MessageHistory messageHistory, String title) {
        try {
            broadcastNotificationTriggered();
            Long tsLong = System.currentTimeMillis();
            // intValue keeps only the low 32 bits of the millisecond clock, so the key wraps and
            // can be negative: 4,294,967,297 ms gives 1. It serves as both notification id and
            // PendingIntent request code from API 24.
            int requestKey = tsLong.intValue();
            int iconResource = Utilities.getNotificationIcon(appContext);
            int appIconResource = Utilities.getAppIcon(appContext);
            String appName = Utilities.getAppName(appContext);
            // Large icon used only by the pre-API-24 summary notification.
            Bitmap icon = BitmapFactory.decodeResource(appContext.getResources(), appIconResource);
            // This Message is what the tap intent carries as extra_para_message; a null sender
            // makes the next lines throw, and the catch drops the notification.
            Message message = new Message();
            message.setRoomId(messageHistory.getRoomId());
            message.setRoomName(messageHistory.getRoomName());
            message.setOtherUserId(messageHistory.getFrom().getId());
            message.setFirstName(messageHistory.getFrom().getFirstName());
            message.setLastName(messageHistory.getFrom().getLastName());

            message.setRoomType(messageHistory.getRoomType());
            message.setMessage(messageHistory.getMessage());
            message.setMessageType(messageHistory.getType());
            message.setPinned(messageHistory.isPinned());

            message.setSentDate(messageHistory.getSentDate());

            // Rebuilt for every notification and kept in the field so buildMessageSummary renders
            // cached messages with the same settings.
            markdownRenderer = Markwon.builder(appContext).usePlugin(new AbstractMarkwonPlugin() {
                public static Object createStrikethrough(MarkwonConfiguration context, RenderProps props) {
                    return new StrikethroughSpan();
                }

                @Override
                public void configureSpansFactory(MarkwonSpansFactory.Builder reg) {
                    // Maps each parsed strikethrough node to a new StrikethroughSpan.
                    reg.setFactory(Strikethrough.class, (renderContext, props) -> createStrikethrough(renderContext, props));
                }


                /**
                 * Only text, emphasis, block quotes, strikethrough, links and code are recognised:
                 * block quotes are the only block kind kept, and ~~ is parsed as strikethrough.
                 */
                @Override
                public void configureParser(Parser.Builder builder) {

                    builder.enabledBlockTypes(new HashSet<>(Collections.singletonList(BlockQuote.class)))
                            .extensions(Collections.singletonList(StrikethroughExtension.create()));
                }

                @Override
                public void configureVisitor(MarkwonVisitor.Builder builder) {
                    // Records where the node's text starts, renders its children, then applies the
                    // registered span factory over that range; setSpansForNodeOptional adds
                    // nothing when no factory is registered for the node type.
                    builder.on(Strikethrough.class, (visitor, node) -> {
                        int length = visitor.length();
                        visitor.visitChildren(node);
                        visitor.setSpansForNodeOptional(node, length);
                    });
                }
            }).build();


            NotificationCompat.Builder builder;
            // Stays null below API 24, where no reply notification is built or posted.
            NotificationCompat.Builder builderreply = null;

            // The foreground check is repeated here, so the tap target follows the app state at
            // build time.
            if (Utilities.isAppInForeground(appContext)) {

                // Foreground taps go to ChatNotificationHandlerReceiver as a broadcast carrying
                // the Message and its sent date.
                Intent notificationHandlerIntent = new Intent(appContext, ChatNotificationHandlerReceiver.class);
                notificationHandlerIntent.putExtra("extra_para_message", message);
                notificationHandlerIntent.putExtra("LAST_SEEN_DATE", messageHistory.getSentDate());
                // Below API N no bundled notifications exist, so messages are cached and shown as
                // one summary under the fixed HubPrefs.requestCode. The chat list
                // opens when more than one message is pending.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    UiHelper.cacheMessage(messageHistory);
                    // The fixed id ties this intent to the single summary notification posted
                    // below.
                    notificationHandlerIntent.putExtra("extra_id", HubPrefs.requestCode);
                    // Counted after cacheMessage, so this message is already included in the size
                    // compared with 1.
                    if (getPendingChatMessages().size() == 1) {
                        notificationHandlerIntent.putExtra("extra_open_chatlist", false);
                    } else {
                        notificationHandlerIntent.putExtra("extra_open_chatlist", true);
                    }
                } else {
                    notificationHandlerIntent.putExtra("extra_open_chatlist", false);
                    notificationHandlerIntent.putExtra("extra_id", requestKey);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // A per-message request code keeps each PendingIntent separate, because
                    // intents that differ only in extras would otherwise match the same
                    // PendingIntent.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, requestKey, notificationHandlerIntent, PendingIntent.FLAG_IMMUTABLE);
                    builder = notificationHelper.buildChatMessageNotification(appContext, title, markdownRenderer.toMarkdown(messageHistory.getMessage()), iconResource, messageHistory.getThreadId(), pendingIntent);
                    builderreply = notificationHelper.buildChatReplyNotification(appContext, iconResource, markdownRenderer.toMarkdown(messageHistory.getMessage()), messageHistory.getThreadId(), pendingIntent);
                } else {
                    // The fixed request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent
                    // and replaces its extras with the newest message's, matching the single
                    // summary notification.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 1, notificationHandlerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // The title is the pending count followed by the new_message string, e.g. 3
                    // pending messages give "3 " plus that string; the body lists them through
                    // buildMessageSummary.
                    builder = notificationHelper.buildChatNotification(appContext, appName, getPendingChatMessages().size() + " " + appContext.getString(StringIds.new_message), iconResource, icon, buildMessageSummary(appContext, getPendingChatMessages(), appName, HubPrefs.getCurrentUserId()), pendingIntent);
                }
            } else {
                // A dashboard class name that cannot be loaded throws here, and the outer catch
                // drops the notification.
                Class sourceActivity = Class.forName(UiHelper.getDashboardClassName(appContext));
                Intent notificationHandlerIntent = new Intent(appContext, sourceActivity);
                notificationHandlerIntent.setAction(Intent.ACTION_MAIN);
                notificationHandlerIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                notificationHandlerIntent.putExtra("extra_para_message", message);

                // SINGLE_TOP with CLEAR_TOP brings an existing dashboard instance forward and
                // removes activities above it instead of stacking a new one.
                notificationHandlerIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    UiHelper.cacheMessage(messageHistory);
                    // The activity intent uses the key ID where the receiver intent uses extra_id.
                    notificationHandlerIntent.putExtra("ID", HubPrefs.requestCode);
                    if (getPendingChatMessages().size() == 1) {
                        notificationHandlerIntent.putExtra("extra_open_chatlist", false);
                        notificationHandlerIntent.putExtra("IS_FROM_SEARCH", false);
                        notificationHandlerIntent.putExtra("LAST_SEEN_DATE", messageHistory.getSentDate());
                    } else {
                        notificationHandlerIntent.putExtra("extra_open_chatlist", true);
                    }
                } else {
                    notificationHandlerIntent.putExtra("extra_open_chatlist", false);
                    notificationHandlerIntent.putExtra("ID", requestKey);
                    notificationHandlerIntent.putExtra("IS_FROM_SEARCH", false);
                    notificationHandlerIntent.putExtra("LAST_SEEN_DATE", messageHistory.getSentDate());
                }

                // Only the dashboard intent is added, with no parent stack.
                androidx.core.app.TaskStackBuilder stackBuilder = androidx.core.app.TaskStackBuilder.create(appContext);

                stackBuilder.addNextIntent(notificationHandlerIntent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    PendingIntent pendingIntent = stackBuilder.getPendingIntent(requestKey, PendingIntent.FLAG_IMMUTABLE);
                    builder = notificationHelper.buildChatMessageNotification(appContext, title, markdownRenderer.toMarkdown(messageHistory.getMessage()), iconResource, messageHistory.getThreadId(), pendingIntent);
                    builderreply = notificationHelper.buildChatReplyNotification(appContext, iconResource, markdownRenderer.toMarkdown(messageHistory.getMessage()), messageHistory.getThreadId(), pendingIntent);
                } else {
                    // Background counterpart of the fixed request code 1, so the summary's intent
                    // is updated rather than added again.
                    PendingIntent pendingIntent = stackBuilder.getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT);
                    builder = notificationHelper.buildChatNotification(appContext, appName, getPendingChatMessages().size() + " " + appContext.getString(StringIds.new_message), iconResource, icon, buildMessageSummary(appContext, getPendingChatMessages(), appName, HubPrefs.getCurrentUserId()), pendingIntent);
                }
            }

            // Below API 24 the fixed HubPrefs.requestCode id replaces the previous summary in
            // place; from 24 the requestKey id adds a new notification per message.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                notificationHelper.getNotificationManager().notify(HubPrefs.requestCode, builder.build());
            } else {
                notificationHelper.getNotificationManager().notify(requestKey, builder.build());
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                // A fresh value from 0 to 999 is stored for the room on every message. The reply
                // notification is posted under the value read back, unless it reads as -1.
                HubPrefs.saveGroupCollapse(appContext, messageHistory.getRoomId(), random.nextInt(1000));

                if (HubPrefs.getGroupCollapseValue(appContext, messageHistory.getRoomId()).doubleValue() != -1.0) {
                    notificationHelper.getNotificationManager().notify(HubPrefs.getGroupCollapseValue(appContext, messageHistory.getRoomId()).intValue(), builderreply.build());
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Reads the campaign fields set by onMessageReceived, so it must follow parsing. In the
     * foreground it passes them to HEGetCampaignService. In the background it wraps them in a
     * CampaignTrackingResult marked successful and shows the notification directly, without
     * fetching campaign details.
     */
    public final void handleCampaignTrigger(int id) {
        if (Utilities.isAppInForeground(appContext)) {
            // if app is in foreground handle campaign in GetCampaignService
            Intent mainIntent = new Intent(this, HEGetCampaignService.class);
            mainIntent.putExtra("ActionExists", actionExists);
            mainIntent.putExtra("ID", id);
            mainIntent.putExtra("InputMessage", campaignMessage);
            mainIntent.putExtra("extra_thread_id", threadId);
            mainIntent.putExtra("extra_collapse_id", collapseId);
            mainIntent.putExtra("extra_collapse_group_id", collapseGroupId);
            mainIntent.putExtra("CAMPAIGN_TYPE", 3);
            // Same API 26 start rule as for the chat service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(mainIntent);
            } else {
                startService(mainIntent);
            }
        } else {
            // if app in background, show notification without campaign details
            notificationHelper = new NotificationHelper(appContext);
            // The three objects nest as result, data, campaign, matching what
            // showCampaignNotification reads through getData().getCampaign().
            CampaignTrackingResult result = new CampaignTrackingResult();
            CampaignTrackingData data = new CampaignTrackingData();
            CampaignTrackingInfo trackingInfo = new CampaignTrackingInfo();

            trackingInfo.setMessage(campaignMessage);
            trackingInfo.setThreadId(threadId);
            trackingInfo.setCollapseId(collapseId);
            trackingInfo.setCollapseGroupId(collapseGroupId);
            trackingInfo.setCampaignTrackId(id);
            trackingInfo.setActionExists(actionExists);

            result.setStatus(true);
            data.setCampaign(trackingInfo);
            result.setData(data);
            showCampaignNotification(result);

        }
    }

    /**
     * Posts a campaign notification chosen by two tests: whether the campaign has actions and
     * whether the app is in the foreground. Each of the four cases builds a tap intent and a swipe
     * intent for SwipeActionHandlerReceiver; cases with actions add a later intent for
     * LaterActionHandlerReceiver. From API 24 a group summary is also built when collapseGroupId
     * is not -1. Exceptions are logged and nothing is posted.
     */
    public final void showCampaignNotification(CampaignTrackingResult campaignTrackingResult) {
        try {
            int iconResource = Utilities.getNotificationIcon(appContext);
            String appName = Utilities.getAppName(appContext);
            Notification notification = null;
            Notification groupNotification = null;
            String campaignCollapseId = campaignTrackingResult.getData().getCampaign().getCollapseId();
            int notifyId;
            // A collapse id is parsed as the notification id, so a later campaign with the same id
            // replaces this one, e.g. "42" gives id 42. A non-numeric value throws and nothing is
            // shown. Without a collapse id, the truncated clock gives a new id each time.
            if (!TextUtils.isEmpty(campaignCollapseId)) {
                notifyId = Integer.valueOf(Integer.valueOf(campaignCollapseId));
            } else {
                Long tsLong = System.currentTimeMillis();
                notifyId = tsLong.intValue();
            }

            boolean isSupportGroup = false;
            // decide single or actionable notification
            if (campaignTrackingResult.getData().getCampaign().isActionExists()) {
                if (Utilities.isAppInForeground(appContext)) {
                    // app is in foreground: hand the tap to the action receivers
                    Intent actionIntent = new Intent(appContext, ContinueActionHandlerReceiver.class);
                    // Continue intents carry TYPE 1 and later intents TYPE 2 throughout this
                    // method.
                    actionIntent.putExtra("TYPE", 1);
                    actionIntent.putExtra("ID", notifyId);
                    actionIntent.putExtra("extra_campaign_track_id", campaignTrackingResult.getData().getCampaign().getCampaignTrackId());
                    actionIntent.putExtra("GROUP_ID", campaignTrackingResult.getData().getCampaign().getCollapseGroupId());
                    actionIntent.putExtra("CAMPAIGN_TRACKING_RESULT", campaignTrackingResult);
                    actionIntent.putExtra("ACTION_EXIST", true);


                    // Every PendingIntent here uses the clock as request code; ones made in the
                    // same millisecond still stay separate because each targets a different
                    // component.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, (int) System.currentTimeMillis(), actionIntent, PendingIntent.FLAG_IMMUTABLE);

                    Intent laterActionIntent = new Intent(appContext, LaterActionHandlerReceiver.class);
                    laterActionIntent.putExtra("TYPE", 2);
                    laterActionIntent.putExtra("ID", notifyId);
                    laterActionIntent.putExtra("extra_campaign_track_id", campaignTrackingResult.getData().getCampaign().getCampaignTrackId());
                    laterActionIntent.putExtra("GROUP_ID", campaignTrackingResult.getData().getCampaign().getCollapseGroupId());


                    // In the foreground the later intent carries no tracking result, unlike the
                    // background later intent below.
                    PendingIntent laterPendingIntent = PendingIntent.getBroadcast(appContext, (int) System.currentTimeMillis(), laterActionIntent, PendingIntent.FLAG_IMMUTABLE);

                    Intent intent = new Intent(appContext, SwipeActionHandlerReceiver.class);
                    intent.putExtra("ID", notifyId);
                    intent.putExtra("GROUP_ID", campaignTrackingResult.getData().getCampaign().getCollapseGroupId());
                    intent.putExtra("extra_campaign_track_id", campaignTrackingResult.getData().getCampaign().getCampaignTrackId());
                    PendingIntent pendingIntentsforSwipe = PendingIntent.getBroadcast(appContext, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);

                    // Below API 24 no group is used, so isSupportGroup stays false and no summary
                    // is built.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                        isSupportGroup = false;
                        notification = notificationHelper.buildCampaignWithActions(appContext, appName, campaignTrackingResult.getData().getCampaign().getMessage(), campaignTrackingResult.getData().getCampaign().getThreadId(), iconResource, isSupportGroup, laterPendingIntent, pendingIntent, pendingIntentsforSwipe);
                    } else {
                        // A collapseGroupId other than -1 turns grouping on: the summary is built
                        // from the thread id, message and the same tap intent, and the child is
                        // flagged to join it.
                        if (campaignTrackingResult.getData().getCampaign().getCollapseGroupId() != -1) {
                            isSupportGroup = true;
                            groupNotification = notificationHelper.buildCampaignNotification(appContext, campaignTrackingResult.getData().getCampaign().getThreadId(), campaignTrackingResult.getData().getCampaign().getMessage(), iconResource, pendingIntent);
                        }
                        notification = notificationHelper.buildCampaignWithActions(appContext, appName, campaignTrackingResult.getData().getCampaign().getMessage(), campaignTrackingResult.getData().getCampaign().getThreadId(), iconResource, isSupportGroup, laterPendingIntent, pendingIntent, pendingIntentsforSwipe);
                    }

                } else {

                    // Background taps open the dashboard; an unloadable class name throws, and the
                    // catch drops the notification.
                    Class sourceActivity = Class.forName(UiHelper.getDashboardClassName(appContext));


                    // if app is in background open the dashboard activity

                    Intent dashboardIntent = new Intent(appContext, sourceActivity);
                    dashboardIntent.putExtra("CAMPAIGN_TRACKING_RESULT", campaignTrackingResult);
                    dashboardIntent.putExtra("TYPE", 1);
                    dashboardIntent.putExtra("ACTION_EXIST", true);
                    dashboardIntent.putExtra("ID", notifyId);
                    dashboardIntent.putExtra("extra_campaign_track_id", campaignTrackingResult.getData().getCampaign().getCampaignTrackId());
                    dashboardIntent.putExtra("GROUP_ID", campaignTrackingResult.getData().getCampaign().getCollapseGroupId());


                    dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
                    // addNextIntentWithParentStack also adds the parent activities declared for
                    // the dashboard, so back navigation leads through them.
                    stackBuilder.addNextIntentWithParentStack(dashboardIntent);
                    PendingIntent pendingIntent = stackBuilder.getPendingIntent((int) System.currentTimeMillis(), PendingIntent.FLAG_IMMUTABLE);


                    // The later action still goes to a broadcast receiver in the background,
                    // carrying the full tracking result.
                    Intent actionIntent = new Intent(appContext, LaterActionHandlerReceiver.class);
                    actionIntent.putExtra("TYPE", 2);
                    actionIntent.putExtra("ID", notifyId);
                    actionIntent.putExtra("extra_campaign_track_id", campaignTrackingResult.getData().getCampaign().getCampaignTrackId());
                    actionIntent.putExtra("GROUP_ID", campaignTrackingResult.getData().getCampaign().getCollapseGroupId());
                    actionIntent.putExtra("CAMPAIGN_TRACKING_RESULT", campaignTrackingResult);


                    PendingIntent laterPendingIntent = PendingIntent.getBroadcast(appContext, (int) System.currentTimeMillis(), actionIntent, PendingIntent.FLAG_IMMUTABLE);


                    Intent intent = new Intent(appContext, SwipeActionHandlerReceiver.class);
                    intent.putExtra("extra_campaign_track_id", campaignTrackingResult.getData().getCampaign().getCampaignTrackId());
                    intent.putExtra("ID", notifyId);
                    intent.putExtra("GROUP_ID", campaignTrackingResult.getData().getCampaign().getCollapseGroupId());
                    PendingIntent pendingIntentsforSwipe = PendingIntent.getBroadcast(appContext, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);


                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                        isSupportGroup = false;
                        notification = notificationHelper.buildCampaignWithActions(appContext, appName, campaignTrackingResult.getData().getCampaign().getMessage(), campaignTrackingResult.getData().getCampaign().getThreadId(), iconResource, isSupportGroup, laterPendingIntent, pendingIntent, pendingIntentsforSwipe);
                    } else {
                        if (campaignTrackingResult.getData().getCampaign().getCollapseGroupId() != -1) {
                            isSupportGroup = true;
                            groupNotification = notificationHelper.buildCampaignNotification(appContext, campaignTrackingResult.getData().getCampaign().getThreadId(), campaignTrackingResult.getData().getCampaign().getMessage(), iconResource, pendingIntent);
                        }
                        notification = notificationHelper.buildCampaignWithActions(appContext, appName, campaignTrackingResult.getData().getCampaign().getMessage(), campaignTrackingResult.getData().getCampaign().getThreadId(), iconResource, isSupportGroup, laterPendingIntent, pendingIntent, pendingIntentsforSwipe);
                    }
                }


            } else {
                // Without actions, buildCampaignWithButton is used, and the group summary comes
                // from buildCampaignActionNotification, which takes no message text.
                if (Utilities.isAppInForeground(appContext)) {
                    // if single notification and for application is in foreground
                    Intent actionIntent = new Intent(appContext, ContinueActionHandlerReceiver.class);
                    actionIntent.putExtra("TYPE", 1);
                    actionIntent.putExtra("CAMPAIGN_TRACKING_RESULT", campaignTrackingResult);
                    actionIntent.putExtra("ACTION_EXIST", false);
                    actionIntent.putExtra("ID", notifyId);
                    actionIntent.putExtra("extra_campaign_track_id", campaignTrackingResult.getData().getCampaign().getCampaignTrackId());
                    actionIntent.putExtra("GROUP_ID", campaignTrackingResult.getData().getCampaign().getCollapseGroupId());

                    PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, (int) System.currentTimeMillis(), actionIntent, PendingIntent.FLAG_IMMUTABLE);


                    Intent intent = new Intent(appContext, SwipeActionHandlerReceiver.class);
                    intent.putExtra("extra_campaign_track_id", campaignTrackingResult.getData().getCampaign().getCampaignTrackId());
                    intent.putExtra("ID", notifyId);
                    intent.putExtra("GROUP_ID", campaignTrackingResult.getData().getCampaign().getCollapseGroupId());
                    PendingIntent pendingIntentsforSwipe = PendingIntent.getBroadcast(appContext, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);


                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        isSupportGroup = false;
                        notification = notificationHelper.buildCampaignWithButton(appContext, appName, campaignTrackingResult.getData().getCampaign().getMessage(), campaignTrackingResult.getData().getCampaign().getThreadId(), isSupportGroup, iconResource, pendingIntent, pendingIntentsforSwipe);
                    } else {

                        if (campaignTrackingResult.getData().getCampaign().getCollapseGroupId() != -1) {
                            isSupportGroup = true;
                            groupNotification = notificationHelper.buildCampaignActionNotification(appContext, campaignTrackingResult.getData().getCampaign().getThreadId(), iconResource, pendingIntent);
                        }

                        notification = notificationHelper.buildCampaignWithButton(appContext, appName, campaignTrackingResult.getData().getCampaign().getMessage(), campaignTrackingResult.getData().getCampaign().getThreadId(), isSupportGroup, iconResource, pendingIntent, pendingIntentsforSwipe);

                    }

                } else {
                    // single notification

                    Class sourceActivity = null;

                    try {
                        sourceActivity = Class.forName(UiHelper.getDashboardClassName(appContext));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(appContext, sourceActivity);
                    intent.putExtra("TYPE", 1);
                    intent.putExtra("CAMPAIGN_TRACKING_RESULT", campaignTrackingResult);
                    intent.putExtra("ACTION_EXIST", false);
                    intent.putExtra("ID", notifyId);
                    intent.putExtra("extra_campaign_track_id", campaignTrackingResult.getData().getCampaign().getCampaignTrackId());
                    intent.putExtra("GROUP_ID", campaignTrackingResult.getData().getCampaign().getCollapseGroupId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);

                    // Adds the back stack for the Intent (but not the Intent itself)
                    stackBuilder.addParentStack(sourceActivity);

                    // Adds the Intent that starts the Activity to the top of the stack
                    stackBuilder.addNextIntent(intent);
                    PendingIntent renderingpendingIntent = stackBuilder.getPendingIntent((int) System.currentTimeMillis(),PendingIntent.FLAG_IMMUTABLE);

                    Intent swipeIntent = new Intent(appContext, SwipeActionHandlerReceiver.class);
                    swipeIntent.putExtra("extra_campaign_track_id", campaignTrackingResult.getData().getCampaign().getCampaignTrackId());
                    swipeIntent.putExtra("ID", notifyId);
                    swipeIntent.putExtra("GROUP_ID", campaignTrackingResult.getData().getCampaign().getCollapseGroupId());
                    PendingIntent pendingIntentsforSwipe = PendingIntent.getBroadcast(appContext, (int) System.currentTimeMillis(), swipeIntent, PendingIntent.FLAG_IMMUTABLE);

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        isSupportGroup = false;
                        notification = notificationHelper.buildCampaignWithButton(appContext, appName, campaignTrackingResult.getData().getCampaign().getMessage(), campaignTrackingResult.getData().getCampaign().getThreadId(), isSupportGroup, iconResource, renderingpendingIntent, pendingIntentsforSwipe);
                    } else {

                        if (campaignTrackingResult.getData().getCampaign().getCollapseGroupId() != -1) {
                            isSupportGroup = true;
                            groupNotification = notificationHelper.buildCampaignActionNotification(appContext, campaignTrackingResult.getData().getCampaign().getThreadId(), iconResource, renderingpendingIntent);
                        }

                        notification = notificationHelper.buildCampaignWithButton(appContext, appName, campaignTrackingResult.getData().getCampaign().getMessage(), campaignTrackingResult.getData().getCampaign().getThreadId(), isSupportGroup, iconResource, renderingpendingIntent, pendingIntentsforSwipe);

                    }

                }


            }

            // The child is posted first under notifyId, then the group summary under
            // collapseGroupId when that is not -1.
            notificationHelper.getNotificationManager().notify(notifyId, notification);

            if (campaignTrackingResult.getData().getCampaign().getCollapseGroupId() != -1) {
                notificationHelper.getNotificationManager().notify(campaignTrackingResult.getData().getCampaign().getCollapseGroupId(), groupNotification);
            }

        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    /**
     * Builds the inbox body of the pre-API-24 chat summary. It relies on markdownRenderer, which
     * showChatNotification builds before calling this. The summary text shows the full count even
     * when fewer lines are listed.
     */
    public NotificationCompat.Style buildMessageSummary(Context context, ArrayList<MessageHistory> arrayList, String title, int currentUserId) {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle(title);
        inboxStyle.setSummaryText(arrayList.size() + " " + context.getString(StringIds.new_message));

        int maxLineCount = 7;

        // only the last seven messages are listed
        int linesToAdd = Math.min(maxLineCount, arrayList.size());
        // Only the newest seven are listed: 10 messages give startItem 3 and indices 3 to 9, while
        // 5 give startItem 0 and all five.
        int startItem = arrayList.size() > linesToAdd ? arrayList.size() - linesToAdd : 0;
        for (int i = startItem; i < arrayList.size(); i++) {
            MessageHistory userMessage = arrayList.get(i);
            // Skips messages with no sender or sender id and those sent by the current user, so
            // fewer than seven lines can appear.
            if (userMessage.getFrom() != null && userMessage.getFrom().getId() != null && currentUserId != userMessage.getFrom().getId()) {
                // Renders the markdown, keeps only the plain characters via toString and removes
                // any "~~" still left in them.
                inboxStyle.addLine(markdownRenderer.toMarkdown(userMessage.getMessage()).toString().replace("~~", ""));
            }
        }
        return inboxStyle;
    }

    /**
     * Flattens every non-empty list in UiHelper.messageCache into a new list, in the map's
     * iteration order; an empty cache gives an empty list. Each call rebuilds the list, so callers
     * see messages cached just before.
     */
    public ArrayList<MessageHistory> getPendingChatMessages() {
        ArrayList<MessageHistory> result = new ArrayList<>();
        for (Map.Entry<Object, ArrayList<MessageHistory>> entry : UiHelper.messageCache.entrySet()) {
            ArrayList<MessageHistory> cachedMessage = entry.getValue();
            if (cachedMessage != null && cachedMessage.size() > 0) {
                result.addAll(cachedMessage);
            }
        }
        return result;
    }

    /**
     * Sends an implicit broadcast with action action_notification_triggered through the
     * application; showChatNotification sends it before building anything, so it goes out even if
     * building later fails.
     */
    public final void broadcastNotificationTriggered() {
        Intent intent = new Intent("action_notification_triggered");
        getApplication().sendBroadcast(intent);
    }
}
