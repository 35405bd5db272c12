/*
 * Tests that the referral screen shows the signed-in user's code and shares it. setUp reads the
 * code from the stub backend's user JSON, so the expected value matches what the server returns.
 * The test then opens the screen through AppContentActivity, waits for the fragment's code text,
 * and checks the banner's colours. Last, it taps share and inspects the chooser intent that is
 * started.
 */
package com.cybenex.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.testing.Idle;
import com.cybenex.testing.UserPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.resources4.ViewIds;
import stubs.server.Servers;

/** J5: the referral screen shows the user's code (GET hub/app-referral) and shares it. */
@RunWith(RobolectricTestRunner.class)
public class ReferralCodeFragmentTest {
    private Servers servers;
    /**
     * Taken from the backend's JSON for Ada rather than written out, so it always equals what the
     * server sends.
     */
    private String code;

    @Before
    public void setUp() throws Exception {
        servers = UserPath.startServers();
        servers.backend().setTenant("hub", "Hub Demo", "support@hub.example");
        int me = servers.backend().addUser("Ada", "Lovelace", "ada@hub.example");
        code = servers.backend().userJson(me).get("referralCode").getAsString();
        UserPath.signIn(servers, me);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void showsTheCodeAndSharesIt() {
        Intent intent = AppContentActivity.createIntent(RuntimeEnvironment.getApplication(), AppContentActivity.ScreenType.REFER_APP, null);
        AppContentActivity a = Robolectric.buildActivity(AppContentActivity.class, intent).setup().get();
        // A one-element array lets the polling lambda hand the fragment out; the loop keeps the
        // last ReferralCodeFragment found.
        ReferralCodeFragment[] f = new ReferralCodeFragment[1];
        Idle.until(() -> {
            for (Fragment x : a.getSupportFragmentManager().getFragments()) {
                if (x instanceof ReferralCodeFragment) f[0] = (ReferralCodeFragment) x;
            }
            return f[0] != null && f[0].referralCodeText != null && code.equals(f[0].referralCodeText.getText().toString());
        }, 10000);

        // Both banner texts must use the fragment's toolbar foreground colour, so they stay
        // readable on the banner.
        for (int id : new int[] {ViewIds.tvReferBannerTitle, ViewIds.tvReferBannerDescription}) { // read on the banner's toolbar colour
            assertEquals(f[0].getToolbarForegroundColor(), ((TextView) a.findViewById(id)).getCurrentTextColor());
        }
        // Clicks made within the throttle window would be dropped, so the clock is moved one
        // second first.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // past the button's click throttle
        f[0].shareButton.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and that intent's text must
        // contain the code.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }
}
