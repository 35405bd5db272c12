/*
 * Checks logging out from the profile view in the dashboard's drawer. find walks the dashboard's
 * view tree to locate the ProfileView. Any intents queued during start-up are drained first. The
 * test then confirms the logout dialog and waits for the splash-screen start, skipping unrelated
 * late starts. Finally it checks the task-clearing flag, the logged-out flag and that the
 * dashboard finishes.
 */
package com.cybenex.dashboard.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.cybenex.app.activities.SplashScreen;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.prefs.HubPrefs;

/** J35: log out from the drawer's profile view. */
@RunWith(RobolectricTestRunner.class)
public class ProfileViewTest extends SignedInSample {

    /** The drawer's profile view under v, or null. */
    public static ProfileView find(View v) {
        // Searches depth-first in child order and returns the first ProfileView found, including v
        // itself.
        if (v instanceof ProfileView) return (ProfileView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ProfileView p = find(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    @Test
    public void confirmedLogoutEndsTheSessionAndRestartsAtTheSplash() {
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ProfileView profile = find(a.getWindow().getDecorView());
        assertNotNull(profile);
        // Drains every intent queued during start-up, so later polling only sees starts made after
        // the logout.
        while (shadowOf(a).getNextStartedActivity() != null) { }

        profile.showLogoutDialog();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Clicking the positive button is what confirms the logout.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent[] started = new Intent[1];
        // the dashboard's own start-up may still open the terms screen (its GET /app/tos answers late); the
        // logout's screen is the splash
        Idle.until(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null
                && SplashScreen.class.getName().equals(started[0].getComponent().getClassName()), 5000);
        // The poll assigns each started intent into started[0], so this holds the splash intent
        // once the wait succeeds.
        Intent next = started[0];
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        // The flag is tested as a bit in the flags mask, because other flags may be set alongside
        // it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The logged-in flag is a static field, so its state is read directly.
        assertFalse(HubPrefs.isUserLoggedIn);
        assertTrue(a.isFinishing());
    }
}
