/*
 * Checks that starting the admin page from a plain host activity opens an activity whose web view
 * loads the backend's /manage URL and sends the stored access token in a user-token request
 * header.
 */
package com.cybenex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs.HubPrefs;

/** J13: the admin portal (drawer → admin) opens the manage page with the user's token header. */
@RunWith(RobolectricTestRunner.class)
public class AdminManageActivityTest extends SignedInSample {

    @Test
    public void adminPortalLoadsTheManagePageWithTheUserToken() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records an intent on the host; Robolectric does not launch it, so the next
        // lines build the admin activity from that recorded intent.
        AdminManageActivity.start(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        AdminManageActivity admin = Robolectric.buildActivity(AdminManageActivity.class, started).setup().get();
        assertEquals(servers.backend().url("/manage"), shadowOf(admin.webView).getLastLoadedUrl());
        // The header value must equal the token held in HubPrefs after sign-in, which the
        // SignedInSample base sets up along with the inherited servers field.
        assertEquals(HubPrefs.accessToken, shadowOf(admin.webView).getLastAdditionalHttpHeaders().get("user-token"));
    }
}
