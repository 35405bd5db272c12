/*
 * Feeds campaign data messages straight into the messaging service's onMessageReceived and checks
 * what is posted, through the NotificationManager shadow. campaignPush builds the payload, and its
 * collapse id is the notification id the tests look up. In these tests, when the ActivityManager
 * shadow reports no running processes the service posts the notification itself; otherwise it
 * starts HEGetCampaignService with the campaign id, and the test runs that service by hand to get
 * the notification. The last test signs a user in against fresh servers, seeds a campaign with one
 * action, sends the notification's Continue action and follows the started AppContentActivity to
 * its ActionListFragment.
 */
package com.cybenex.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.service.HEGetCampaignService;
import com.cybenex.testing.Idle;
import com.cybenex.testing.UserPath;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.notifications2.ActionListFragment;
import stubs.server.Servers;

/** J20: a campaign push delivered to the messaging service's own entry point (onMessageReceived), and its Continue. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    /**
     * Builds a data-only message of type campaign whose message value is a JSON string; trackId
     * fills campaignTrackID, which the foreground path passes on as the ID extra, and collapseId
     * is sent as a string that the tests read back as the notification id, so "77" gives
     * notification 77.
     */
    private static RemoteMessage campaignPush(int trackId, String collapseId) {
        String message = "{\"campaignTriggered\":true,\"campaign\":{\"campaignTrackID\":" + trackId + ",\"message\":\"Town hall at 3\","
                + "\"actionExists\":true,\"collapseGroupId\":-1,\"thread-id\":\"t-1\",\"collapse-id\":\"" + collapseId + "\"}}";
        return new RemoteMessage.Builder("hub@fcm").addData("type", "campaign").addData("message", message).build();
    }

    /**
     * String.valueOf turns a missing text into the string "null" instead of throwing, so a missing
     * text only makes the comparison fail.
     */
    private static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void inTheBackgroundTheCampaignIsShownAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty process list makes the app seem not to be in the foreground, which selects the
        // path that posts the notification directly.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();
        // Called directly on the created service, with no messaging connection involved.
        service.onMessageReceived(campaignPush(41, "77"));
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(77);
        assertNotNull(shown);
        assertEquals("Town hall at 3", text(shown));
    }

    /** A later campaign without a collapse id is shown beside the earlier one, not in its place. */
    @Test
    public void aCampaignWithoutCollapseIdKeepsTheEarlierOne() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();
        service.onMessageReceived(campaignPush(41, "77"));
        // The same payload shape as campaignPush, but without the collapse-id and thread-id keys.
        String message = "{\"campaignTriggered\":true,\"campaign\":{\"campaignTrackID\":42,\"message\":\"Lunch at 1\","
                + "\"actionExists\":true,\"collapseGroupId\":-1}}";
        service.onMessageReceived(new RemoteMessage.Builder("hub@fcm").addData("type", "campaign").addData("message", message).build());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification is still under id 77, so the second one did not replace it.
        assertEquals("Town hall at 3", text(shadowOf(manager).getNotification(77)));
        // The second notification's id is not known here, so it is found by its text among all
        // posted notifications.
        assertTrue(shadowOf(manager).getAllNotifications().stream().anyMatch(n -> "Lunch at 1".equals(text(n))));
    }

    @Test
    public void inTheForegroundTheCampaignServicePostsIt() {
        // Without the empty process list set by the other tests, the service takes the path that
        // starts HEGetCampaignService instead of posting.
        Application app = RuntimeEnvironment.getApplication();
        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();
        service.onMessageReceived(campaignPush(41, "78"));
        // Robolectric records the started service but does not run it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HEGetCampaignService.class.getName(), started.getComponent().getClassName());
        // The ID extra must carry trackId 41; the default 0 is returned if the extra is missing.
        assertEquals(41, started.getIntExtra("ID", 0));
        // Runs the campaign service by hand with the recorded intent; startCommand(0, 1) passes
        // flags 0 and start id 1.
        Robolectric.buildService(HEGetCampaignService.class, started).create().startCommand(0, 1);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(78);
        assertNotNull(shown);
        assertEquals("Town hall at 3", text(shown));
    }

    /** The campaign's Continue opens its item and its actions (the campaign's feed, GET notification/{id}/feed). */
    @Test
    public void continueOpensTheCampaignWithItsContent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Servers are started inside this test only; the finally block stops them even when an
        // assertion fails.
        Servers servers = UserPath.startServers();
        try {
            int me = servers.seedSample();
            UserPath.signIn(servers, me);
            // The campaign wraps a social post with this text, and its returned id also becomes
            // the push's campaignTrackID.
            int campaign = servers.backend().addNotification(me, "Town hall at 3", servers.backend().addSocialPost(me, null, "Agenda inside"));
            servers.backend().addNotificationAction(campaign, "web-link", "Agenda", "https://hub.example/agenda");

            Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onMessageReceived(campaignPush(campaign, "79"));
            // The foreground path is taken here, so the next started service is the campaign
            // service, and running it posts notification 79.
            Robolectric.buildService(HEGetCampaignService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(79);
            // Index 1 must be the Continue action; index 0 is not checked.
            assertEquals("Continue", String.valueOf(shown.actions[1].title));
            // Sends the action's PendingIntent, as a tap on that button would.
            shown.actions[1].actionIntent.send();

            // A one-slot array, because a lambda cannot assign a local variable but can store into
            // an array element.
            Intent[] started = new Intent[1];
            // Each round pops one started activity and keeps waiting until one targets
            // AppContentActivity, so activities started earlier are skipped.
            Idle.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                    && AppContentActivity.class.getName().equals(started[0].getComponent().getClassName()), 10000);
            AppContentActivity screen = Robolectric.buildActivity(AppContentActivity.class, started[0]).setup().get();
            // Both the fragment type and a set actions adapter are needed before the fields below
            // can be read.
            Idle.until(() -> screen.getCurrentFragment() instanceof ActionListFragment
                    && ((ActionListFragment) screen.getCurrentFragment()).actionsAdapter != null, 10000);
            ActionListFragment campaignScreen = (ActionListFragment) screen.getCurrentFragment();
            // The first feed item must hold the seeded post text.
            assertEquals("Agenda inside", campaignScreen.items.get(0).getSocialFeedPostData().getPostText());
            // Null entries in the adapter's items are skipped in the match.
            assertTrue(campaignScreen.actionsAdapter.items.stream().anyMatch(a -> a != null && "Agenda".equals(a.getTitle())));
        } finally {
            servers.stop();
        }
    }
}
