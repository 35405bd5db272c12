/*
 * Tests for the notification settings fragment shown in AppContentActivity, and for the permission
 * onboarding screen that leads to it. open() polls until the current fragment is a
 * NotificationConfigurationFragment whose permissions have loaded, then returns it. The first test
 * opens the settings directly, turns email off, and reads the saved flags back through
 * HubApiClient with blockingFirst. The second starts at NotificationPermissionActivityNew, taps
 * skip, and builds the next activity from the intent that screen started, where a Done button
 * appears.
 */
package app.notifications3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.permission.activities.NotificationPermissionActivityNew;
import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.HubApiClient;
import app.resources4.ViewIds;

/** J21: notification settings (GET/POST user/notification-permission) and the permission onboarding step. */
@RunWith(RobolectricTestRunner.class)
public class NotificationConfigurationFragmentTest extends SignedInSample {

    private NotificationConfigurationFragment open(AppContentActivity a) {
        // Permissions stay null until the settings request has answered. Before that, the switches
        // would not show the server's values.
        Idle.until(() -> a.getCurrentFragment() instanceof NotificationConfigurationFragment
                && ((NotificationConfigurationFragment) a.getCurrentFragment()).permissions != null, 10000);
        return (NotificationConfigurationFragment) a.getCurrentFragment();
    }

    @Test
    public void switchingEmailOffIsSaved() {
        Intent intent = AppContentActivity.createIntent(RuntimeEnvironment.getApplication(),
                AppContentActivity.ScreenType.NOTIFICATION_CONFIGURATION, new Bundle());
        AppContentActivity a = Robolectric.buildActivity(AppContentActivity.class, intent).setup().get();
        NotificationConfigurationFragment settings = open(a);
        assertTrue(settings.emailSwitch.isChecked());
        // Opened directly, Done is hidden. Reached through onboarding, the second test expects it
        // to be visible.
        assertEquals(View.GONE, settings.doneButton.getVisibility());
        settings.emailSwitch.performClick();
        // Polls the server with a blocking request until the email flag reads false. The next
        // assertion checks that the push flag was left on.
        Idle.until(() -> !HubApiClient.getInstance().getNotificationPermissions().blockingFirst().getData()
                .getPermissions().isReceiveEmailFlag(), 10000);
        assertTrue(HubApiClient.getInstance().getNotificationPermissions().blockingFirst().getData()
                .getPermissions().isReceivePushFlag());
    }

    @Test
    public void onboardingLaterLeadsToTheSettingsWithDone() {
        NotificationPermissionActivityNew ask = Robolectric.buildActivity(NotificationPermissionActivityNew.class).setup().get();
        ask.findViewById(ViewIds.btnSkip).performClick();
        assertTrue(ask.isFinishing());
        // Building from the intent the skip started gives the settings screen the same extras it
        // gets in the app, and those extras decide whether Done shows.
        Intent next = shadowOf(ask).getNextStartedActivity();
        assertEquals(AppContentActivity.class.getName(), next.getComponent().getClassName());
        AppContentActivity a = Robolectric.buildActivity(AppContentActivity.class, next).setup().get();
        NotificationConfigurationFragment settings = open(a);
        assertEquals(View.VISIBLE, settings.doneButton.getVisibility());
        settings.doneButton.performClick();
        // Done finishes the settings activity.
        assertTrue(a.isFinishing());
    }
}
