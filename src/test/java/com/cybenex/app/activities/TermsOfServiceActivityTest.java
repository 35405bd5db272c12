package com.cybenex.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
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

/** J5: accept (or skip) the terms of service (GET tos, POST tos/{id}); the drawer's terms of a hub that has none. */
@RunWith(RobolectricTestRunner.class)
public class TermsOfServiceActivityTest {
    private Servers servers;
    private int me;

    @Before
    public void setUp() throws Exception {
        servers = UserPath.startServers();
        servers.backend().setTenant("hub", "Hub Demo", "support@hub.example");
        me = servers.backend().addUser("Ada", "Lovelace", "ada@hub.example");
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** The hub publishes its terms, Ada signs in, and the terms screen shows them with its buttons. */
    private TermsOfServiceActivity shown() {
        servers.backend().addTermsOfService("1.0", "<p>Be kind to each other.</p>");
        UserPath.signIn(servers, me);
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

    @Test
    public void drawerTermsOfAHubWithNoneShowTheMessage() {
        UserPath.signIn(servers, me);
        // the avatar on Home's toolbar opens the drawer; its Terms of service row, scrolled to as a finger would
        AppContentActivity screen = UserPath.openFromDrawer(Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get(), drawer -> drawer.llTermsOfService);
        // GET tos has no terms: the screen says so where the terms would be
        Idle.until(() -> {
            View message = UserPath.text(screen.getWindow().getDecorView(), "Something went wrong. Please try again.");
            return message != null && message.getWidth() > 0 && message.getHeight() > 0;
        }, 10000);
    }
}
