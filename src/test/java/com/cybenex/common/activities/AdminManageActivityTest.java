package com.cybenex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cybenex.app.activities.LoginActivity;
import com.cybenex.testing.Idle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Servers;

import app.prefs.HubPrefs;

/** J13: the admin portal (drawer → admin) opens the manage page with the user's token header. */
@RunWith(RobolectricTestRunner.class)
public class AdminManageActivityTest {

    private Servers servers;
    private int me;

    @Before
    public void setUp() throws Exception {
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        servers = Servers.start();
        me = servers.seedSample();
        servers.pointApp(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        login.new JsBridge().postMessage(servers.signIn(me));
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void adminPortalLoadsTheManagePageWithTheUserToken() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdminManageActivity.start(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        AdminManageActivity admin = Robolectric.buildActivity(AdminManageActivity.class, started).setup().get();
        assertEquals(servers.backend().url("/manage"), shadowOf(admin.webView).getLastLoadedUrl());
        assertEquals(HubPrefs.accessToken, shadowOf(admin.webView).getLastAdditionalHttpHeaders().get("user-token"));
    }
}
