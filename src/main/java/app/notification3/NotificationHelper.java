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

import z.NotificationCompat;

/**
 * Wraps a context to create this app's notification channels and build notifications that post to
 * them. Channels are registered on construction, so any builder here can target them right away.
 */
public class NotificationHelper extends ContextWrapper {

    public NotificationManager manager;

    public NotificationHelper(Context base) {
        super(base);
        createNotificationChannels();

    }

    /**
     * Channels exist only from API 26 (O), so older devices skip this and the channel ids passed
     * to the builders go unused there. Re-creating an existing channel updates only its name and
     * description, so light, vibration and importance changes below won't reach users who already
     * have the channel.
     */
    public void createNotificationChannels(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This id must match the string passed to the chat builders exactly, or their
            // notifications post to a channel that was never created.
            NotificationChannel channel = new NotificationChannel("package_name.CHAT_CHANNEL",
                    "CHAT",
                    NotificationManager.IMPORTANCE_HIGH);

            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.setShowBadge(false);
            getNotificationManager().createNotificationChannel(channel);

            // Shared by all campaign builders below; the id string is repeated there and must stay
            // identical.
            NotificationChannel chCampService = new NotificationChannel("package_name.CAMPAIGN_SERVICE_CHANNEL",
                    "CAMPAIGN",
                    NotificationManager.IMPORTANCE_HIGH);
            chCampService.enableLights(true);
            chCampService.enableVibration(true);
            chCampService.setLightColor(Color.GREEN);
            chCampService.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            chCampService.setShowBadge(false);
            getNotificationManager().createNotificationChannel(chCampService);

            // The id is split across a concatenation but resolves to
            // "package_name.MEDIA_UPLOAD_CHANNEL"; search for the joined form when renaming.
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

            // IMPORTANCE_NONE keeps this channel silent and out of the shade, so lights and
            // vibration are switched off to match.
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
     * Posts to the silent background channel; the context argument is unused, since the builder
     * always uses the application context.
     */
    public NotificationCompat.Builder buildBackgroundNotification(Context context, String title, String desc){
        return new NotificationCompat.Builder(getApplicationContext(), "package_name.BACKGROUND")
                .k(title)
                .j(desc)
                .f(true)
                .v(-2)
                .u(true);
    }

    /**
     * Chat notification with a large icon and caller-supplied style. The accent colour is read
     * through the passed context, so that context's resources must hold
     * ColorResources.blue_status_bar_bg.
     */
    public NotificationCompat.Builder buildChatNotification(Context context, String title, CharSequence body,
                                                        int icon,
                                                        Bitmap largeIcon,
                                                        NotificationCompat.Style style,
                                                        PendingIntent pendingIntent){
        return new NotificationCompat.Builder(getApplicationContext(), "package_name.CHAT_CHANNEL")
                .k(title)
                .j(body)
                .x(icon)
                .z(style)
                .h(context.getResources().getColor(ColorResources.blue_status_bar_bg))
                .q(largeIcon)
                .i(pendingIntent)
                .f(true);
    }

    /**
     * Strips every "~~" from the body before showing it, so "~~hi~~" displays as "hi". A null body
     * throws here.
     */
    public NotificationCompat.Builder buildChatMessageNotification(Context context, String title, CharSequence body,
                                                               int icon,
                                                               String text,
                                                               PendingIntent pendingIntent){
        String msg = body.toString().replace("~~", "");
        return new NotificationCompat.Builder(getApplicationContext(), "package_name.CHAT_CHANNEL")
                .k(title)
                .j(msg)
                .x(icon)
                .h(context.getResources().getColor(ColorResources.blue_status_bar_bg))
                .o(text)
                .i(pendingIntent)
                .f(true);
    }

    /**
     * Reply variant with no title; like buildChatMessageNotification it removes "~~" markers and
     * fails on a null body.
     */
    public NotificationCompat.Builder buildChatReplyNotification(Context context, int icon,
                                                             CharSequence body,
                                                             String text,
                                                             PendingIntent resultPendingIntent){
        String msg = body.toString().replace("~~", "");
        return new NotificationCompat.Builder(getApplicationContext(), "package_name.CHAT_CHANNEL")
                .x(icon)
                .j(msg)
                .h(context.getResources().getColor(ColorResources.blue_status_bar_bg))
                .o(text)
                .p(true)
                .u(true)
                .i(resultPendingIntent)
                .f(true);
    }

    /**
     * Returns a built Notification rather than a builder, so callers can't adjust it afterwards.
     * The same content is used as both the short text and the expanded big-text body.
     */
    public Notification buildCampaignNotification(Context context, String title, CharSequence content,
                                                  int icon,
                                                  PendingIntent intentCampaignList){
        return new NotificationCompat.Builder(getApplicationContext(), "package_name.CAMPAIGN_SERVICE_CHANNEL")
                .x(icon)
                .j(content)
                .z(new NotificationCompat.BigTextStyle().h(content))
                .h(context.getResources().getColor(ColorResources.blue_status_bar_bg))
                .i(intentCampaignList)
                .v(1)
                .o(title)
                .p(true)
                .u(true)
                .f(true)
                .b();
    }

    /**
     * Campaign notification with no body text; only the icon, colour, tap intent and the title
     * passed to o() are set.
     */
    public Notification buildCampaignActionNotification(Context context, String title, int icon,
                                                        PendingIntent intentCampaignDetail){
        return new NotificationCompat.Builder(getApplicationContext(), "package_name.CAMPAIGN_SERVICE_CHANNEL")
                .x(icon)
                .h(context.getResources().getColor(ColorResources.blue_status_bar_bg))
                .i(intentCampaignDetail)
                .v(1)
                .o(title)
                .p(true)
                .f(true)
                .u(true)
                .b();
    }

    /**
     * Both branches add the same "later" and "continue" actions, and tapping the body fires the
     * same intent as "continue". The only difference is that the multi-line branch also sets
     * subText.
     */
    public Notification buildCampaignWithActions(Context context,
                                                 String title,
                                                 CharSequence body,
                                                 String subText,
                                                 int icon,
                                                 boolean isMultiLine,
                                                 PendingIntent pendingIntentLater,
                                                 PendingIntent pendingIntentContinue,
                                                 PendingIntent intentCampaignDetail){
        // Both action labels are read with this helper's own getResources(), not the passed
        // context, while the colour uses the passed context.
        if(isMultiLine){
            return new NotificationCompat.Builder(getApplicationContext(), "package_name.CAMPAIGN_SERVICE_CHANNEL")
                    .k(title)
                    .j(body)
                    .x(icon)
                    .h(context.getResources().getColor(ColorResources.blue_status_bar_bg))
                    .a(0, getResources().getString(StringResources.later), pendingIntentLater)
                    .a(0, getResources().getString(StringResources.cont), pendingIntentContinue)
                    .m(intentCampaignDetail)
                    .i(pendingIntentContinue)
                    .v(1)
                    .z(new NotificationCompat.BigTextStyle().h(body))
                    .o(subText)
                    .f(true)
                    .b();
        }
        // Big-text style is applied here too, so isMultiLine does not decide whether the body
        // expands.
        return new NotificationCompat.Builder(getApplicationContext(), "package_name.CAMPAIGN_SERVICE_CHANNEL")
                .k(title)
                .j(body)
                .z(new NotificationCompat.BigTextStyle().h(body))
                .x(icon)
                .h(context.getResources().getColor(ColorResources.blue_status_bar_bg))
                .a(0, getResources().getString(StringResources.later), pendingIntentLater)
                .a(0, getResources().getString(StringResources.cont), pendingIntentContinue)
                .m(intentCampaignDetail)
                .i(pendingIntentContinue)
                .v(1)
                .f(true)
                .b();
    }

    /**
     * Two branches differ only in whether text is set through o(); pendingIntent is the tap target
     * and resultPendingIntent goes to m().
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
                    .k(title)
                    .j(desc)
                    .x(icon)
                    .h(context.getResources().getColor(ColorResources.blue_status_bar_bg))
                    .i(pendingIntent)
                    .v(1)
                    .m(resultPendingIntent)
                    .o(text)
                    .f(true)
                    .b();
        }
        return new NotificationCompat.Builder(getApplicationContext(), "package_name.CAMPAIGN_SERVICE_CHANNEL")
                .k(title)
                .j(desc)
                .x(icon)
                .h(context.getResources().getColor(ColorResources.blue_status_bar_bg))
                .i(pendingIntent)
                .m(resultPendingIntent)
                .v(1)
                .f(true)
                .b();
    }

    /**
     * Lazily caches the system NotificationManager. It is first reached from the constructor via
     * createNotificationChannels, so the base context must already be attached by super(base).
     */
    public NotificationManager getNotificationManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }
}
