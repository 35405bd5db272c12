/*
 * Handles the Later button of a campaign notification. It dismisses the notification and its
 * group, then enqueues ActionHandlerService to report the campaign, with no navigation. On Android
 * 9 and below system dialogs are closed afterwards, even when an error was logged.
 */
package com.cybenex.pushnotification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cybenex.util.Utilities;

public class LaterActionHandlerReceiver extends BroadcastReceiver {
    public int notificationId;
    public int groupId;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            this.notificationId = intent.getIntExtra("ID", 0);
            Utilities.e("onReceive - campaignId", String.valueOf(intent.getIntExtra("extra_campaign_track_id", 0)));
            // Defaults to 0 when absent, and ActionHandlerService skips only -1, so an intent
            // without this extra still reports id 0.
            int campaignTrackId = intent.getIntExtra("extra_campaign_track_id", 0);
            this.groupId = intent.getIntExtra("GROUP_ID", -1);
            intent.getIntExtra("TYPE", 0);

            cancelNotifications(context);
            startActionService(context, campaignTrackId);
        } catch (Exception exception) {
            Utilities.Log(exception);
        } finally {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
            }
        }
    }

    public final void cancelNotifications(Context context) {
        try {
            NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nManager.cancel(this.notificationId);
            // -1 is the GROUP_ID default, so only a supplied group id is cancelled.
            if (this.groupId != -1) {
                nManager.cancel(this.groupId);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void startActionService(Context context, int campaignTrackId) {
        Utilities.e("goToActionHandlerService", String.valueOf(campaignTrackId));
        Intent intent = new Intent(context, ActionHandlerService.class);
        intent.putExtra("extra_campaign_track_id", campaignTrackId);
        // The report marks the notification as opened, the same as Continue does.
        intent.putExtra("extra_is_open", true);
        ActionHandlerService.enqueueService(context, intent);
    }
}
