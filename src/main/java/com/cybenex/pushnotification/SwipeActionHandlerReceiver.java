/*
 * Cancels a swiped campaign notification and its group summary, then enqueues ActionHandlerService
 * with the campaign track id and extra_is_open set to false.
 */
package com.cybenex.pushnotification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cybenex.util.Utilities;

/**
 * Handles a campaign notification that was swiped away.
 */
public class SwipeActionHandlerReceiver extends BroadcastReceiver
{
    /**
     * Set in onReceive before cancelNotifications reads them, so the two steps must stay in that
     * order.
     */
    public int notificationId;
    public int groupId;
    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            notificationId = intent.getIntExtra("ID", 0);
            int trackId = intent.getIntExtra("extra_campaign_track_id", 0);
            // Defaults to -1 when absent, which cancelNotifications takes as no group summary to
            // cancel.
            groupId = intent.getIntExtra("GROUP_ID", -1);
            Utilities.e("SwipeActionHandlerReceiver - onReceive", String.valueOf(trackId));

            cancelNotifications(context);
            startActionHandler(context,trackId);


        } catch (Exception e) {
            Utilities.Log(e);
        }
        finally {
            // Runs after success or failure; the close-system-dialogs broadcast is sent only up to
            // API 28.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }
        }
    }

    public final void cancelNotifications(Context context)
    {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
            if (groupId != -1) {
                notificationManager.cancel(groupId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the intent to ActionHandlerService.enqueueService instead of starting the service
     * directly.
     */
    public final void startActionHandler(Context context,int campaignTrackId){

        Utilities.e("goToActionHandlerService", String.valueOf(campaignTrackId));
        Intent notificationIntent = new Intent(context, ActionHandlerService.class);
        notificationIntent.putExtra("extra_campaign_track_id", campaignTrackId);
        notificationIntent.putExtra("extra_is_open", false);

        ActionHandlerService.enqueueService(context, notificationIntent);
    }

}
