/*
 * Registers the app's notification channels and builds notifications on them for chat, campaign
 * and background work. The constructor creates the five channels right away on API 26 and later,
 * so any builder used afterwards refers to a channel that exists. Chat and background builders
 * return an unbuilt NotificationCompat.Builder for the caller to finish and post; campaign
 * builders return a finished Notification. Every builder uses the application context, while the
 * passed context only supplies the accent colour resource. The system NotificationManager is
 * fetched lazily and cached in one field.
 */
package app.notification3;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import app.resources3.ColorResources;
import app.resources3.StringResources;

import androidx.core.app.NotificationCompat;

public class NotificationHelper extends ContextWrapper {

    /**
     * Null until getNotificationManager first runs; read it through that method.
     */
    public NotificationManager manager;

    public NotificationHelper(Context base) {
        // Channel setup can run in the constructor because super(base) has already attached the
        // base context that getSystemService needs.
        super(base);
        createNotificationChannels();

    }

    public void createNotificationChannels(){
        // Channels exist only from API 26; on older versions nothing is registered and
        // per-notification priority governs behaviour instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Chat channel: high importance with lights, vibration and a green light colour,
            // content hidden on the lock screen through VISIBILITY_PRIVATE, and no launcher badge.
            NotificationChannel channel = new NotificationChannel("package_name.CHAT_CHANNEL",
                    "CHAT",
                    NotificationManager.IMPORTANCE_HIGH);

            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.setShowBadge(false);
            // Registering an id that already exists doesn't add a duplicate, so this can run on
            // every construction.
            getNotificationManager().createNotificationChannel(channel);

            // The campaign, media upload and download channels copy the chat settings and differ
            // only in id and visible name. Builders must use these exact id strings, or on API 26+
            // the notification goes to an unregistered channel and isn't shown.
            NotificationChannel chCampService = new NotificationChannel("package_name.CAMPAIGN_SERVICE_CHANNEL",
                    "CAMPAIGN",
                    NotificationManager.IMPORTANCE_HIGH);
            chCampService.enableLights(true);
            chCampService.enableVibration(true);
            chCampService.setLightColor(Color.GREEN);
            chCampService.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            chCampService.setShowBadge(false);
            getNotificationManager().createNotificationChannel(chCampService);

            // The id is built by concatenating two literals, giving the same form as the other
            // channel ids.
            NotificationChannel chMedia = new NotificationChannel("package_name" +
                    ".MEDIA_UPLOAD_CHANNEL",
                    "MEDIA UPLOAD",
                    NotificationManager.IMPORTANCE_HIGH);
            chMedia.enableLights(true);
            chMedia.enableVibration(true);
            chMedia.setLightColor(Color.GREEN);
            chMedia.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            chMedia.setShowBadge(false);
            getNotificationManager().createNotificationChannel(chMedia);

            NotificationChannel chDownloadService = new NotificationChannel("package_name.DOWNLOAD",
                    "MEDIA DOWNLOAD",
                    NotificationManager.IMPORTANCE_HIGH);
            chDownloadService.enableLights(true);
            chDownloadService.enableVibration(true);
            chDownloadService.setLightColor(Color.GREEN);
            chDownloadService.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            chDownloadService.setShowBadge(false);
            getNotificationManager().createNotificationChannel(chDownloadService);

            // IMPORTANCE_NONE means posts to this channel aren't shown to the user; lights,
            // vibration and badges are switched off to match.
            NotificationChannel chBackgroundService = new NotificationChannel("package_name.BACKGROUND",
                    "BACKGROUND CHANNEL",
                    NotificationManager.IMPORTANCE_NONE);
            chBackgroundService.enableLights(false);
            chBackgroundService.enableVibration(false);
            chBackgroundService.setShowBadge(false);
            chBackgroundService.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getNotificationManager().createNotificationChannel(chBackgroundService);
        }
    }

    /**
     * No small icon is set here, so the caller must add one before build() and posting.
     * PRIORITY_MIN only matters below API 26, where channel importance doesn't apply.
     */
    public NotificationCompat.Builder buildBackgroundNotification(Context context, String title, String desc){
        return new NotificationCompat.Builder(getApplicationContext(), "package_name.BACKGROUND")
                .setContentTitle(title)
                .setContentText(desc)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setOnlyAlertOnce(true);
    }

    /**
     * style and largeIcon are passed straight through; the accent colour is read from the passed
     * context's resources.
     */
    public NotificationCompat.Builder buildChatNotification(Context context, String title, CharSequence body,
                                                        int icon,
                                                        Bitmap largeIcon,
                                                        NotificationCompat.Style style,
                                                        PendingIntent pendingIntent){
        // The builder is returned unbuilt so the caller can add more before posting; the colour
        // tints the small icon and header.
        return new NotificationCompat.Builder(getApplicationContext(), "package_name.CHAT_CHANNEL")
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(icon)
                .setStyle(style)
                .setColor(context.getResources().getColor(ColorResources.blue_status_bar_bg))
                .setLargeIcon(largeIcon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
    }

    /**
     * Plain chat message: no style or large icon, unlike buildChatNotification.
     */
    public NotificationCompat.Builder buildChatMessageNotification(Context context, String title, CharSequence body,
                                                               int icon,
                                                               String text,
                                                               PendingIntent pendingIntent){
        // Every "~~" in the body is removed before display: "a~~b" becomes "ab".
        String msg = body.toString().replace("~~", "");
        // text is the group key, so messages that share it are bundled together under one summary.
        return new NotificationCompat.Builder(getApplicationContext(), "package_name.CHAT_CHANNEL")
                .setContentTitle(title)
                .setContentText(msg)
                .setSmallIcon(icon)
                .setColor(context.getResources().getColor(ColorResources.blue_status_bar_bg))
                .setGroup(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
    }

    /**
     * Builds the summary for the chat group keyed by text. It has no title and alerts only once,
     * so updating it doesn't sound again.
     */
    public NotificationCompat.Builder buildChatReplyNotification(Context context, int icon,
                                                             CharSequence body,
                                                             String text,
                                                             PendingIntent resultPendingIntent){
        String msg = body.toString().replace("~~", "");
        return new NotificationCompat.Builder(getApplicationContext(), "package_name.CHAT_CHANNEL")
                .setSmallIcon(icon)
                .setContentText(msg)
                .setColor(context.getResources().getColor(ColorResources.blue_status_bar_bg))
                .setGroup(text)
                .setGroupSummary(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true);
    }

    /**
     * Campaign summary notification: content is also shown expanded through BigTextStyle, and
     * title is used only as the group key, never as the visible title.
     */
    public Notification buildCampaignNotification(Context context, String title, CharSequence content,
                                                  int icon,
                                                  PendingIntent intentCampaignList){
        // PRIORITY_HIGH affects only devices below API 26; from API 26 the channel's
        // IMPORTANCE_HIGH decides how it alerts.
        return new NotificationCompat.Builder(getApplicationContext(), "package_name.CAMPAIGN_SERVICE_CHANNEL")
                .setSmallIcon(icon)
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setColor(context.getResources().getColor(ColorResources.blue_status_bar_bg))
                .setContentIntent(intentCampaignList)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setGroup(title)
                .setGroupSummary(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .build();
    }

    /**
     * Campaign notification with no body text; only the icon, colour, tap intent and the title
     * passed to setGroup() are set.
     */
    public Notification buildCampaignActionNotification(Context context, String title, int icon,
                                                        PendingIntent intentCampaignDetail){
        return new NotificationCompat.Builder(getApplicationContext(), "package_name.CAMPAIGN_SERVICE_CHANNEL")
                .setSmallIcon(icon)
                .setColor(context.getResources().getColor(ColorResources.blue_status_bar_bg))
                .setContentIntent(intentCampaignDetail)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setGroup(title)
                .setGroupSummary(true)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .build();
    }

    public Notification buildCampaignWithActions(Context context,
                                                 String title,
                                                 CharSequence body,
                                                 String subText,
                                                 int icon,
                                                 boolean isMultiLine,
                                                 PendingIntent pendingIntentLater,
                                                 PendingIntent pendingIntentContinue,
                                                 PendingIntent intentCampaignDetail){
        // Both branches set the same title, text, actions and intents; isMultiLine only decides
        // whether subText becomes the group key. Swiping the notification away fires
        // intentCampaignDetail, while a tap and the second action both fire pendingIntentContinue.
        if(isMultiLine){
            return new NotificationCompat.Builder(getApplicationContext(), "package_name.CAMPAIGN_SERVICE_CHANNEL")
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(icon)
                    .setColor(context.getResources().getColor(ColorResources.blue_status_bar_bg))
                    .addAction(0, getResources().getString(StringResources.later), pendingIntentLater)
                    .addAction(0, getResources().getString(StringResources.cont), pendingIntentContinue)
                    .setDeleteIntent(intentCampaignDetail)
                    .setContentIntent(pendingIntentContinue)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                    .setGroup(subText)
                    .setAutoCancel(true)
                    .build();
        }
        // Action icon id 0 means no icon is given for either button; the labels come from this
        // helper's own resources rather than the passed context.
        return new NotificationCompat.Builder(getApplicationContext(), "package_name.CAMPAIGN_SERVICE_CHANNEL")
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setSmallIcon(icon)
                .setColor(context.getResources().getColor(ColorResources.blue_status_bar_bg))
                .addAction(0, getResources().getString(StringResources.later), pendingIntentLater)
                .addAction(0, getResources().getString(StringResources.cont), pendingIntentContinue)
                .setDeleteIntent(intentCampaignDetail)
                .setContentIntent(pendingIntentContinue)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .build();
    }

    /**
     * Two branches differ only in whether text is set through setGroup(); pendingIntent is the tap target
     * and resultPendingIntent goes to setDeleteIntent().
     */
    public Notification buildCampaignWithButton(Context context, String title,
                                                String desc,
                                                String text,
                                                 boolean isMultiLine,
                                                int icon,
                                                PendingIntent pendingIntent,
                                                PendingIntent resultPendingIntent){
        if(isMultiLine){
            return new NotificationCompat.Builder(getApplicationContext(), "package_name.CAMPAIGN_SERVICE_CHANNEL")
                    .setContentTitle(title)
                    .setContentText(desc)
                    .setSmallIcon(icon)
                    .setColor(context.getResources().getColor(ColorResources.blue_status_bar_bg))
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDeleteIntent(resultPendingIntent)
                    .setGroup(text)
                    .setAutoCancel(true)
                    .build();
        }
        return new NotificationCompat.Builder(getApplicationContext(), "package_name.CAMPAIGN_SERVICE_CHANNEL")
                .setContentTitle(title)
                .setContentText(desc)
                .setSmallIcon(icon)
                .setColor(context.getResources().getColor(ColorResources.blue_status_bar_bg))
                .setContentIntent(pendingIntent)
                .setDeleteIntent(resultPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .build();
    }

    /**
     * Fetches the system NotificationManager on first use and returns the cached instance
     * afterwards.
     */
    public NotificationManager getNotificationManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }
}
