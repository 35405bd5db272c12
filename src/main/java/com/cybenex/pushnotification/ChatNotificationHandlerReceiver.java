/*
 * Handles a tap on a chat notification. onReceive reads the notification id, the message and a
 * chat-list flag into fields. cancelNotification then dismisses the notification and its room's
 * group summary, and openChat routes either to the chat list or to the message's chat room. Both
 * steps read the fields set just before, so they must run after the extras are read. On Android 9
 * and below a broadcast to close system dialogs is sent every time, including after an error.
 */
package com.cybenex.pushnotification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import app.prefs.HubPrefs;
import app.resources4.AppHelper;
import app.resources4.StringIds;
import com.cybenex.chat.activities.ChatActivity;
import com.cybenex.chat.new_models.Message;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

public class ChatNotificationHandlerReceiver extends BroadcastReceiver {

    public int notificationId;
    public Message message;
    public boolean openChatList;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            notificationId = intent.getIntExtra("extra_id", 0);
            message = intent.getParcelableExtra("extra_para_message");
            openChatList = intent.getBooleanExtra("extra_open_chatlist", false);

            cancelNotification(context);
            openChat(context);
        } catch (Exception exception) {
            Utilities.Log(exception);
        } finally {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                // This system broadcast collapses the notification shade; it is sent only up to
                // API 28.
                context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
            }
        }
    }

    public final void cancelNotification(Context context) {
        try {
            // Empties the shared UiHelper message cache on every tap, whatever room the message
            // belongs to.
            UiHelper.messageCache.clear();
            NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nManager.cancel(notificationId);
            // A stored value of -1 means the room has no group summary id; any other value is
            // cancelled as an int. A null message throws here after the single notification is
            // already cancelled, and the error is only logged.
            if (HubPrefs.getGroupCollapseValue(context, message.getRoomId()).doubleValue() != -1.0) {
                nManager.cancel(HubPrefs.getGroupCollapseValue(context, message.getRoomId()).intValue());
            }
        } catch (Exception exception) {
            Utilities.Log(exception);
        }
    }

    public final void openChat(Context context) throws Exception {
        // Nothing happens unless AppHelper reports internal sharing as available. A pinned message
        // opens ChatActivity, and DashboardActivity is first launched in a fresh task when the app
        // is in the background. A null or unpinned message only shows a toast.
        if (AppHelper.isInternalShareAvailable(context)) {
            if (!openChatList) {
                if (message != null && message.isPinned()) {
                    try {
                        if (!Utilities.isAppInForeground(context)) {
                            Intent intent = new Intent(context, DashboardActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ChatActivity.start(context, message, null);
                } else {
                    Toast.makeText(context,
                            context.getString(StringIds.you_are_not_a_participant),
                            Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                Bundle bundle = new Bundle();
                AppContentActivity.startScreenWithFlags(context,
                        Intent.FLAG_ACTIVITY_NEW_TASK,
                        AppContentActivity.ScreenType.CHAT_LIST,
                        bundle);
            }
        }
    }
}
