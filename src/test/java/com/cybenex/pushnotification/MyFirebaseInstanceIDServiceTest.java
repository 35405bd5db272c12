package com.cybenex.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cybenex.service.HEGetCampaignService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** J20: a campaign push delivered to the messaging service's own entry point (onMessageReceived). */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    private static RemoteMessage campaignPush(String collapseId) {
        String message = "{\"campaignTriggered\":true,\"campaign\":{\"campaignTrackID\":41,\"message\":\"Town hall at 3\","
                + "\"actionExists\":true,\"collapseGroupId\":-1,\"thread-id\":\"t-1\",\"collapse-id\":\"" + collapseId + "\"}}";
        return new RemoteMessage.Builder("hub@fcm").addData("type", "campaign").addData("message", message).build();
    }

    private static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void inTheBackgroundTheCampaignIsShownAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();
        service.onMessageReceived(campaignPush("77"));
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(77);
        assertNotNull(shown);
        assertEquals("Town hall at 3", text(shown));
    }

    @Test
    public void inTheForegroundTheCampaignServicePostsIt() {
        Application app = RuntimeEnvironment.getApplication();
        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();
        service.onMessageReceived(campaignPush("78"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HEGetCampaignService.class.getName(), started.getComponent().getClassName());
        assertEquals(41, started.getIntExtra("ID", 0));
        Robolectric.buildService(HEGetCampaignService.class, started).create().startCommand(0, 1);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(78);
        assertNotNull(shown);
        assertEquals("Town hall at 3", text(shown));
    }
}
