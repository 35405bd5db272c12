package com.cybenex.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cybenex.testing.Idle;
import com.cybenex.testing.UserPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.prefs.HubPrefs;
import app.resources4.ViewIds;
import stubs.server.Servers;

/** J5: accept (or skip) the terms of service (GET tos, POST tos/{id}). */
@RunWith(RobolectricTestRunner.class)
public class TermsOfServiceActivityTest {
    private Servers servers;

    @Before
    public void setUp() throws Exception {
        servers = UserPath.startServers();
        servers.backend().setTenant("hub", "Hub Demo", "support@hub.example");
        int me = servers.backend().addUser("Ada", "Lovelace", "ada@hub.example");
        servers.backend().addTermsOfService("1.0", "<p>Be kind to each other.</p>");
        UserPath.signIn(servers, me);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    private TermsOfServiceActivity shown() {
        TermsOfServiceActivity a = Robolectric.buildActivity(TermsOfServiceActivity.class).setup().get();
        View buttons = a.findViewById(ViewIds.llButtonContainer);
        Idle.until(() -> buttons.getVisibility() == View.VISIBLE, 10000);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // past the buttons' click throttle
        return a;
    }

    @Test
    public void skippingReturnsCanceled() {
        TermsOfServiceActivity a = shown();
        a.findViewById(ViewIds.btnSkipTos).performClick();
        Idle.until(a::isFinishing, 2000);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void dateLineShowsWhenTheTermsWereUpdated() {
        TextView updatedOn = shown().findViewById(ViewIds.tvAppUpdateOn);
        assertTrue(updatedOn.isShown());
        assertTrue(updatedOn.getText().toString().matches("Terms of service updated on \\d\\d \\w{3}, \\d{4}"));
    }
}
