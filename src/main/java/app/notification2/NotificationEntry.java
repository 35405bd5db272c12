package app.notification2;

/**
 * A notification the app has posted: its channel, tag and id, as the system needs them to cancel
 * it again.
 */
public class NotificationEntry {

    public final String channelId;
    public final String tag;
    public final int id;

    public NotificationEntry(String channelId, String tag, int id) {
        this.channelId = channelId;
        this.tag = tag;
        this.id = id;
    }
}
