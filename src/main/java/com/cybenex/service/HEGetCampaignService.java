/*
 * Turns campaign data from a start intent into a posted notification, then stops itself. On API
 * 26+ onCreate and onStartCommand put the service in the foreground. Service's default
 * onStartCommand then calls onStart, which copies the intent extras into a CampaignTrackingResult
 * and passes it to handleTrackingResult. postCampaignNotification picks the tap, later and dismiss
 * targets from two tests, whether the campaign has actions and whether the app is in the
 * foreground, and on API 24+ also builds a group notification when a collapse group id is set. The
 * context and notificationHelper fields set in onCreate must exist before any of this runs.
 */
package com.cybenex.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.cybenex.pushnotification.ContinueActionHandlerReceiver;
import com.cybenex.pushnotification.LaterActionHandlerReceiver;
import com.cybenex.pushnotification.SwipeActionHandlerReceiver;
import com.cybenex.pushnotification.jsonmodels.CampaignTrackingData;
import com.cybenex.pushnotification.jsonmodels.CampaignTrackingInfo;
import com.cybenex.pushnotification.jsonmodels.CampaignTrackingResult;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.notification3.NotificationHelper;
import app.prefs.HubPrefs;

public class HEGetCampaignService extends Service {
    /**
     * Set to the service itself in onCreate; every notification builder and intent below uses it.
     */
    public Context context;
    /**
     * Created in onCreate and used to build every notification and to reach the
     * NotificationManager.
     */
    public NotificationHelper notificationHelper;

    /**
     * posts the campaign notification and stops the service
     */
    public final void handleTrackingResult(CampaignTrackingResult campaignTrackingResult) {
        // stopSelf runs even when posting failed, because postCampaignNotification catches its own
        // exceptions.
        postCampaignNotification(campaignTrackingResult);
        stopSelf();
    }

    /**
     * function to create and post notification
     *
     * @param campaignTrackingResult is the campaign data to show
     */
    public final void postCampaignNotification(CampaignTrackingResult campaignTrackingResult) {
        // groupNotification stays null unless a group notification is built on API 24+ with a
        // collapse group id other than -1.
        Notification notification, groupNotification = null;
        try {
            int icon = Utilities.getNotificationIcon(context);
            String strAppName = Utilities.getAppName(context);
            Intent intent;
            PendingIntent basicPendingIntent, cancelPendingIntent, laterPendingIntent;
            // Defaults to the clock's millisecond time truncated to an int, so posts without a
            // collapse id normally get distinct ids and do not replace one another.
            int notificationId = (int) System.currentTimeMillis();

            // A non-empty collapse id is parsed as the notification id, so a later campaign with
            // the same collapse id, say "42", replaces the notification already shown under id 42.
            // A non-numeric value throws NumberFormatException, which the outer catch logs, and
            // nothing is posted.
            String campaignId = campaignTrackingResult.getData().getCampaign().getCollapseId();
            if (!TextUtils.isEmpty(campaignId)) {
                notificationId = Integer.valueOf(Integer.valueOf(campaignId));
            }

            // Tells the builders whether this notification belongs to a group; it only becomes
            // true on API 24+ when a group notification was built.
            boolean showCollapseNotification = false;
            if (campaignTrackingResult.getData().getCampaign().isActionExists()) {
                // With actions and the app in the foreground, all three targets are broadcasts to
                // receivers rather than an Activity.
                if (Utilities.isAppInForeground(context)) {
                    //In App Push, when app is in foreground
                    intent = new Intent(context, ContinueActionHandlerReceiver.class);
                    intent.putExtra("TYPE", 1);
                    intent.putExtra("ID", notificationId);
                    intent.putExtra("extra_campaign_track_id", campaignTrackingResult.getData().getCampaign().getCampaignTrackId());
                    intent.putExtra("GROUP_ID", campaignTrackingResult.getData().getCampaign().getCollapseGroupId());
                    intent.putExtra("CAMPAIGN_TRACKING_RESULT", campaignTrackingResult);
                    intent.putExtra("ACTION_EXIST", true);
                    // Request codes come from the clock. The three intents name different receiver
                    // classes, so they remain separate PendingIntents even when the millisecond
                    // repeats. FLAG_IMMUTABLE fixes the extras so the receiver gets them exactly
                    // as put here.
                    basicPendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);

                    // TYPE 2 marks the later action; on this path the intent carries the ids but
                    // not the tracking result.
                    intent = new Intent(context, LaterActionHandlerReceiver.class);
                    intent.putExtra("TYPE", 2);
                    intent.putExtra("ID", notificationId);
                    intent.putExtra("extra_campaign_track_id", campaignTrackingResult.getData().getCampaign().getCampaignTrackId());
                    intent.putExtra("GROUP_ID", campaignTrackingResult.getData().getCampaign().getCollapseGroupId());
                    laterPendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);

                    // The dismiss target gets only the notification id, group id and campaign
                    // track id.
                    intent = new Intent(context, SwipeActionHandlerReceiver.class);
                    intent.putExtra("ID", notificationId);
                    intent.putExtra("GROUP_ID", campaignTrackingResult.getData().getCampaign().getCollapseGroupId());
                    intent.putExtra("extra_campaign_track_id", campaignTrackingResult.getData().getCampaign().getCampaignTrackId());
                    cancelPendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);

                    // Notification grouping is only used on API 24+, so older versions build a
                    // single notification with showCollapseNotification false.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // -1 means no collapse group. Any other value, including 0 when the extra
                        // was absent, builds a group notification that shares the basic tap
                        // target.
                        if (campaignTrackingResult.getData().getCampaign().getCollapseGroupId() != -1) {
                            groupNotification = notificationHelper.buildCampaignNotification(context, campaignTrackingResult.getData().getCampaign().getThreadId(),
                                    campaignTrackingResult.getData().getCampaign().getMessage(), icon, basicPendingIntent);
                            showCollapseNotification = true;
                        }
                        notification = notificationHelper.buildCampaignWithActions(context, strAppName, campaignTrackingResult.getData().getCampaign().getMessage(),
                                campaignTrackingResult.getData().getCampaign().getThreadId(), icon, showCollapseNotification, laterPendingIntent, basicPendingIntent, cancelPendingIntent);
                    } else {
                        showCollapseNotification = false;
                        notification = notificationHelper.buildCampaignWithActions(context, strAppName, campaignTrackingResult.getData().getCampaign().getMessage(),
                                campaignTrackingResult.getData().getCampaign().getThreadId(), icon, showCollapseNotification, laterPendingIntent, basicPendingIntent, cancelPendingIntent);
                    }
                } else {     //App not in Foreground but campaign action exists
                    // With actions and the app in the background, tapping opens the dashboard
                    // Activity named by UiHelper. If that class cannot be loaded, the
                    // ClassNotFoundException reaches the outer catch and nothing is posted.
                    Class<?> cls = Class.forName(UiHelper.getDashboardClassName(context));

                    intent = new Intent(context, cls);
                    intent.putExtra("CAMPAIGN_TRACKING_RESULT", campaignTrackingResult);
                    intent.putExtra("TYPE", 1);
                    intent.putExtra("ACTION_EXIST", true);
                    intent.putExtra("ID", notificationId);
                    intent.putExtra("extra_campaign_track_id", campaignTrackingResult.getData().getCampaign().getCampaignTrackId());
                    intent.putExtra("GROUP_ID", campaignTrackingResult.getData().getCampaign().getCollapseGroupId());
                    // SINGLE_TOP reuses the dashboard if it is already at the top of its task
                    // instead of stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                    // Adds the dashboard's declared parent Activities beneath it, so Back from the
                    // opened screen leads through them rather than out of the app.
                    stackBuilder.addNextIntentWithParentStack(intent);

                    basicPendingIntent = stackBuilder.getPendingIntent((int) System.currentTimeMillis(), PendingIntent.FLAG_IMMUTABLE);

                    intent = new Intent(context, LaterActionHandlerReceiver.class);
                    intent.putExtra("TYPE", 2);
                    intent.putExtra("ID", notificationId);
                    intent.putExtra("extra_campaign_track_id", campaignTrackingResult.getData().getCampaign().getCampaignTrackId());
                    intent.putExtra("GROUP_ID", campaignTrackingResult.getData().getCampaign().getCollapseGroupId());
                    // Unlike the foreground path, this later intent also carries the full tracking
                    // result.
                    intent.putExtra("CAMPAIGN_TRACKING_RESULT", campaignTrackingResult);
                    laterPendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);

                    intent = new Intent(context, SwipeActionHandlerReceiver.class);
                    intent.putExtra("extra_campaign_track_id", campaignTrackingResult.getData().getCampaign().getCampaignTrackId());
                    intent.putExtra("ID", notificationId);
                    intent.putExtra("GROUP_ID", campaignTrackingResult.getData().getCampaign().getCollapseGroupId());
                    cancelPendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (campaignTrackingResult.getData().getCampaign().getCollapseGroupId() != -1) {
                            groupNotification = notificationHelper.buildCampaignNotification(context, campaignTrackingResult.getData().getCampaign().getThreadId(),
                                    campaignTrackingResult.getData().getCampaign().getMessage(), icon, basicPendingIntent);
                            showCollapseNotification = true;
                        }
                        notification = notificationHelper.buildCampaignWithActions(context, strAppName, campaignTrackingResult.getData().getCampaign().getMessage(),
                                campaignTrackingResult.getData().getCampaign().getThreadId(), icon, showCollapseNotification, laterPendingIntent, basicPendingIntent, cancelPendingIntent);
                    } else {
                        showCollapseNotification = false;
                        notification = notificationHelper.buildCampaignWithActions(context, strAppName, campaignTrackingResult.getData().getCampaign().getMessage(),
                                campaignTrackingResult.getData().getCampaign().getThreadId(), icon, showCollapseNotification, laterPendingIntent, basicPendingIntent, cancelPendingIntent);
                    }
                }
            } else {
                // Without actions, no later target is made, and the button builders are used,
                // which take only the tap and dismiss intents.
                if (Utilities.isAppInForeground(context)) { //In App Push, when app is in foreground
                    intent = new Intent(context, ContinueActionHandlerReceiver.class);
                    intent.putExtra("TYPE", 1);
                    intent.putExtra("CAMPAIGN_TRACKING_RESULT", campaignTrackingResult);
                    intent.putExtra("ACTION_EXIST", false);
                    intent.putExtra("ID", notificationId);
                    intent.putExtra("extra_campaign_track_id", campaignTrackingResult.getData().getCampaign().getCampaignTrackId());
                    intent.putExtra("GROUP_ID", campaignTrackingResult.getData().getCampaign().getCollapseGroupId());
                    basicPendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);

                    intent = new Intent(context, SwipeActionHandlerReceiver.class);
                    intent.putExtra("extra_campaign_track_id", campaignTrackingResult.getData().getCampaign().getCampaignTrackId());
                    intent.putExtra("ID", notificationId);
                    intent.putExtra("GROUP_ID", campaignTrackingResult.getData().getCampaign().getCollapseGroupId());
                    cancelPendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (campaignTrackingResult.getData().getCampaign().getCollapseGroupId() != -1) {
                            // The group notification here uses the action-free builder with the
                            // same basic tap target.
                            groupNotification = notificationHelper.buildCampaignActionNotification(context, campaignTrackingResult.getData().getCampaign().getThreadId(), icon, basicPendingIntent);
                            showCollapseNotification = true;
                        }
                        notification = notificationHelper.buildCampaignWithButton(context, strAppName, campaignTrackingResult.getData().getCampaign().getMessage(),
                                campaignTrackingResult.getData().getCampaign().getThreadId(), showCollapseNotification, icon, basicPendingIntent, cancelPendingIntent);
                    } else {
                        showCollapseNotification = false;
                        notification = notificationHelper.buildCampaignWithButton(context, strAppName, campaignTrackingResult.getData().getCampaign().getMessage(),
                                campaignTrackingResult.getData().getCampaign().getThreadId(), showCollapseNotification, icon, basicPendingIntent, cancelPendingIntent);
                    }
                } else {//App not in Foreground
                    Class<?> cls = null;
                    try {
                        cls = Class.forName(UiHelper.getDashboardClassName(context));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    intent = new Intent(context, cls);

                    intent.putExtra("TYPE", 1);
                    intent.putExtra("CAMPAIGN_TRACKING_RESULT", campaignTrackingResult);
                    intent.putExtra("ACTION_EXIST", false);
                    intent.putExtra("ID", notificationId);
                    intent.putExtra("extra_campaign_track_id", campaignTrackingResult.getData().getCampaign().getCampaignTrackId());
                    intent.putExtra("GROUP_ID", campaignTrackingResult.getData().getCampaign().getCollapseGroupId());

                    // As on the action path, SINGLE_TOP avoids a second dashboard on top of an
                    // existing one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    // The dashboard's parents go on the stack first and the dashboard intent last,
                    // so the dashboard is the screen shown on tap.
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                    stackBuilder.addParentStack(cls);
                    stackBuilder.addNextIntent(intent);
                    basicPendingIntent = stackBuilder.getPendingIntent((int) System.currentTimeMillis(), PendingIntent.FLAG_IMMUTABLE);

                    intent = new Intent(context, SwipeActionHandlerReceiver.class);
                    intent.putExtra("extra_campaign_track_id", campaignTrackingResult.getData().getCampaign().getCampaignTrackId());
                    intent.putExtra("ID", notificationId);
                    intent.putExtra("GROUP_ID", campaignTrackingResult.getData().getCampaign().getCollapseGroupId());
                    cancelPendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (campaignTrackingResult.getData().getCampaign().getCollapseGroupId() != -1) {
                            groupNotification = notificationHelper.buildCampaignActionNotification(context, campaignTrackingResult.getData().getCampaign().getThreadId(), icon, basicPendingIntent);
                            showCollapseNotification = true;
                        }
                        notification = notificationHelper.buildCampaignWithButton(context, strAppName, campaignTrackingResult.getData().getCampaign().getMessage(),
                                campaignTrackingResult.getData().getCampaign().getThreadId(), showCollapseNotification, icon, basicPendingIntent, cancelPendingIntent);
                    } else {
                        showCollapseNotification = false;
                        notification = notificationHelper.buildCampaignWithButton(context, strAppName, campaignTrackingResult.getData().getCampaign().getMessage(),
                                campaignTrackingResult.getData().getCampaign().getThreadId(), showCollapseNotification, icon, basicPendingIntent, cancelPendingIntent);
                    }
                }
            }

            // notificationId is a unique int for each notification that you must define

            notificationHelper.getNotificationManager().notify(notificationId, notification);
            // The main notification was just posted under notificationId. The group notification
            // goes under the collapse group id, so campaigns sharing that group update one group
            // entry.
            if (campaignTrackingResult.getData().getCampaign().getCollapseGroupId() != -1) {
                notificationHelper.getNotificationManager().notify(campaignTrackingResult.getData().getCampaign().getCollapseGroupId(), groupNotification);
            }


        } catch (Exception e) {
            // Any failure along the way, such as a bad collapse id or missing campaign data, is
            // logged and the notification is skipped.
            Utilities.Log(e);
        }
    }

    @Override
    public void onCreate() {
        // These fields must be set before onStart runs, since every later step reads them.
        context = this;
        notificationHelper = new NotificationHelper(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+ the service enters the foreground with notification id 51 and a
            // background notification built from the literal title and body text.
            super.startForeground(51, notificationHelper.buildBackgroundNotification(context, "Title", "Body").build());
        }

        // Applies the locale stored in HubPrefs so text resolved by this service uses that
        // language.
        UiHelper.setAppLanguage(context, HubPrefs.getLocale(context));
    }

    @Override
    public void onDestroy() {
        stopSelf();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // A null intent, as Android delivers when it restarts a sticky service, posts nothing.
        if (intent != null) {
            int campaignType = intent.getExtras().getInt("CAMPAIGN_TYPE");
            CampaignTrackingResult campaignTrackingResult = new CampaignTrackingResult();
            CampaignTrackingData campaignTrackingData = new CampaignTrackingData();
            CampaignTrackingInfo campaignTrackingInfo = new CampaignTrackingInfo();
            // Each extra is copied into the campaign info, and absent keys read as Bundle
            // defaults. A missing extra_collapse_group_id therefore becomes 0, not -1, and still
            // counts as a group.
            campaignTrackingInfo.setMessage(intent.getExtras().getString("InputMessage"));
            campaignTrackingInfo.setThreadId(intent.getExtras().getString("extra_thread_id"));
            campaignTrackingInfo.setCollapseId(intent.getExtras().getString("extra_collapse_id"));
            campaignTrackingInfo.setCollapseGroupId(intent.getExtras().getInt("extra_collapse_group_id"));
            campaignTrackingInfo.setCampaignTrackId(intent.getExtras().getInt("ID"));
            campaignTrackingInfo.setActionExists(intent.getExtras().getBoolean("ActionExists"));
            // The data is wrapped as result, then data, then campaign, the nesting that
            // postCampaignNotification reads through getData().getCampaign().
            campaignTrackingResult.setStatus(true);
            campaignTrackingData.setCampaign(campaignTrackingInfo);
            campaignTrackingResult.setData(campaignTrackingData);
            Utilities.e("onStart - campaignId", String.valueOf(intent.getExtras().getInt("ID")));
            handleTrackingResult(campaignTrackingResult);

        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On API 26+ a service started with startForegroundService must call startForeground
        // promptly, so each start request repeats the call with id 51. The super call then invokes
        // onStart with this intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            super.startForeground(51, notificationHelper.buildBackgroundNotification(context, "Title", "Body").build());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }
}
