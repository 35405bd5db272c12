/*
 * Holds two static hooks, setup and release, both with empty bodies.
 */
package app.notification2;

import android.content.Context;

public class NotificationSetup {

    public static void setup(Context context) {

    }

    public static void release(NotificationEntry entry) {
    }
}
