/*
 * Covers the upgrade from a legacy install. setUp clears the in-memory user, starts the stub
 * servers with a tenant, a legacy app key and one user, points the app at them and writes the old
 * key into the HUB_KEY preferences. Each test runs SplashScreen, checks that it starts
 * AppMigrationActivity, runs that activity with the same intent and checks where it goes next.
 * With a legacy session the user lands on the dashboard; with the key alone the user lands on the
 * public content.
 */
package com.cybenex.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.publiccontent.activities.PublicContentActivity;
import com.cybenex.testing.Idle;
import com.cybenex.testing.UserPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.prefs.HubPrefs;
import stubs.server.Servers;
import stubs.host.ShadowSupportFactory;

/** J3: an upgraded legacy install (old app key and session) is migrated by the splash screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSupportFactory.class, instrumentedPackages = "net.sqlcipher")
public class AppMigrationActivityTest {

    private Servers servers;
    private int me;
    private Context app;

    @Before
    public void setUp() throws Exception {
        // HubPrefs keeps login state in static fields, so they are reset here and the splash sees
        // only what the preferences written below hold.
        HubPrefs.isUserLoggedIn = false;
        HubPrefs.currentUser = null;  // the upgraded app's new process has no user in memory
        servers = UserPath.startServers();
        servers.backend().setTenant("hub", "Hub Demo", "support@hub.example");
        servers.backend().setLegacyAppKey("OLD-KEY");
        me = servers.backend().addUser("Ada", "Lovelace", "ada@hub.example");
        app = RuntimeEnvironment.getApplication();
        servers.pointApp();
        // what the old version left behind
        app.getSharedPreferences("HUB_KEY", Context.MODE_PRIVATE).edit().putString("hubkey", "OLD-KEY").commit();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * A lambda cannot assign a local variable, so a one-element array holds each intent the
     * condition reads, and the last one read is returned.
     */
    private Intent next(Activity a) {
        Intent[] out = new Intent[1];
        Idle.until(() -> (out[0] = shadowOf(a).getNextStartedActivity()) != null, 10000);
        return out[0];
    }

    /**
     * Two hops. The intent SplashScreen started is passed to buildActivity so that its extras
     * reach AppMigrationActivity, and the result is whatever the migration starts next.
     */
    private Intent migrate() {
        Intent intent = next(Robolectric.buildActivity(SplashScreen.class).setup().get());
        assertEquals(AppMigrationActivity.class.getName(), intent.getComponent().getClassName());
        return next(Robolectric.buildActivity(AppMigrationActivity.class, intent).setup().get());
    }

    @Test
    public void legacySessionIsExchangedAndOpensTheDashboard() {
        // The same session value is registered on the backend and written to the CybeNex
        // preferences, so the migration has a session it can exchange.
        servers.backend().addLegacyToken(me, "old-session");
        app.getSharedPreferences("CybeNex", Context.MODE_PRIVATE).edit()
                .putBoolean("loggedin", true).putString("sessionId", "old-session").commit();

        Intent dashboard = migrate();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        assertTrue(HubPrefs.isUserLoggedIn);
        // The new access token maps back to the seeded user id, so the exchange kept the same
        // account.
        assertEquals(me, servers.backend().userIdOfToken(HubPrefs.accessToken));
        // the hub's tabs, as for a user who signed in
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class, dashboard).setup().get();
        // Five bottom tabs show that the dashboard loaded the signed-in hub content.
        Idle.untilWithClock(() -> a.bottomNavigation.getItems().size() == 5, 15000);
    }

    @Test
    public void legacyKeyWithoutSessionOpensThePublicContent() {
        // No legacy token or logged-in flag is set here, so only the key from setUp is present.
        Intent next = migrate();
        assertEquals(PublicContentActivity.class.getName(), next.getComponent().getClassName());
        // The auth server URL is taken from the stub backend during migration.
        assertEquals(servers.backend().authUrl(), HubPrefs.authServerUrl);
    }
}
