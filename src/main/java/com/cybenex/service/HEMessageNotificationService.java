/*
 * Turns a MessageHistory handed over in the start intent into one chat notification, then shuts
 * itself down. On API 26+ each start first puts the service in the foreground with a blank
 * background notification. onStartCommand then reads the message and an optional heading from the
 * extras. postMessageNotification copies the room data into a Message for the tap broadcast and
 * posts the notification under a fresh id. Last, the foreground notification is removed and the
 * start is stopped.
 */
package com.cybenex.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.pushnotification.ChatNotificationHandlerReceiver;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.notification3.NotificationHelper;
import app.prefs.HubPrefs;

/**
 * Foreground service that posts the notification of one incoming chat message (started by the
 * push service and by the chat socket while the conversation is not open). Tapping the
 * notification goes through ChatNotificationHandlerReceiver, which opens the chat. The service
 * stops once the notification is posted.
 */
public class HEMessageNotificationService extends Service {

    public static final int FOREGROUND_ID = 52;

    public Context context;
    public NotificationHelper notificationHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        notificationHelper = new NotificationHelper(this);
        // Channels are created before the first startForeground, so they exist before the helper's
        // notifications are posted.
        notificationHelper.createNotificationChannels();
        // On API 26+ a service started with startForegroundService must go foreground quickly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(FOREGROUND_ID, notificationHelper.buildBackgroundNotification(context, "", "").build());
        }
        UiHelper.setAppLanguage(context, HubPrefs.getLocale(context));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Repeated for each start: onCreate runs once, but each command ends with
            // stopForeground, so a later start reaching a living service must go foreground again.
            startForeground(FOREGROUND_ID, notificationHelper.buildBackgroundNotification(context, "", "").build());
        }
        try {
            if (intent != null && intent.hasExtra("extra_para_message")) {
                MessageHistory messageHistory = intent.getParcelableExtra("extra_para_message");
                String title = intent.getStringExtra("extra_label");
                if (messageHistory != null) {
                    postMessageNotification(messageHistory, title);
                }
            }
        } catch (Exception e) {
            // A failure while building or posting is only logged, and the service still leaves the
            // foreground and stops below.
            Utilities.Log(e);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE);
        } else {
            stopForeground(true);
        }
        // stopSelf with the start id stops the service only if no newer start has arrived, so a
        // message delivered meanwhile still gets handled; START_NOT_STICKY keeps the system from
        // restarting it after a kill.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * One notification per message, with the room as the tap target.
     */
    public final void postMessageNotification(MessageHistory messageHistory, String title) {
        // The clock's low 32 bits serve as both notification id and PendingIntent request code, so
        // each message gets its own notification and its own pending intent instead of
        // FLAG_UPDATE_CURRENT overwriting an earlier one's extras.
        int notificationId = (int) System.currentTimeMillis();
        // Only room id, name, type, text, sent date and pinned flag reach the receiver through
        // this Message.
        Message message = new Message();
        message.setRoomId(messageHistory.getRoomId());
        message.setRoomName(messageHistory.getRoomName());
        message.setRoomType(messageHistory.getRoomType());
        message.setMessage(messageHistory.getMessage());
        message.setSentDate(messageHistory.getSentDate());
        message.setPinned(messageHistory.isPinned());

        Intent handlerIntent = new Intent(context, ChatNotificationHandlerReceiver.class);
        handlerIntent.putExtra("extra_para_message", message);
        handlerIntent.putExtra("extra_id", notificationId);
        handlerIntent.putExtra("extra_open_chatlist", false);
        handlerIntent.putExtra("LAST_SEEN_DATE", messageHistory.getSentDate());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, handlerIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Heading falls back in order: the extra_label title, then the message's own title, then
        // the app name; e.g. a null title and a message titled "Sales" give "Sales".
        String heading = !TextUtils.isEmpty(title) ? title
                : (!TextUtils.isEmpty(messageHistory.getTitle()) ? messageHistory.getTitle() : Utilities.getAppName(context));
        String body = messageHistory.getMessage() != null ? messageHistory.getMessage() : "";
        NotificationCompat.Builder builder = notificationHelper.buildChatMessageNotification(context, heading, body,
                Utilities.getNotificationIcon(context), messageHistory.getRoomId(), pendingIntent);
        NotificationManagerCompat.from(context).notify(notificationId, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }
}
