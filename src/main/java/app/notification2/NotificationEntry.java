package app.notification2;

/**
 * A notification the app has posted: its channel, tag and id, as the system needs them to cancel
 * it again.
 */
public class NotificationEntry {
}
