/*
 * Robolectric tests that drive sign-in from the launcher through the key screen and the sign-in
 * page to the dashboard, against stub servers created fresh for each test. Each step builds the
 * next activity from the intent the previous one started, which the next helper reads. The login
 * state lives in static HubPrefs fields. newProcess clears those fields and runs the application's
 * onCreate again, so a restart can only reach the dashboard from what the app stored. Tests that
 * sign in call enterKey first and then signIn.
 */
package com.cybenex.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cybenex.dashboard.activities.DashboardActivity;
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

/** J1: sign in with a company key, from the launcher to the dashboard. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSupportFactory.class, instrumentedPackages = "net.sqlcipher")
public class SplashScreenTest {
    private Servers servers;
    /**
     * The id addUser returns for Ada; later compared with the id of HubPrefs.currentUser.
     */
    private int me;

    @Before
    public void setUp() throws Exception {
        // HubPrefs fields are static, so a logged-in flag set earlier in the same JVM would
        // otherwise carry into this test.
        HubPrefs.isUserLoggedIn = false;
        servers = UserPath.startServers();
        servers.backend().setTenant("hub", "Hub Demo", "support@hub.example");
        me = servers.backend().addUser("Ada", "Lovelace", "ada@hub.example");
        servers.pointApp();
    }

    @After
    public void tearDown() {
        // Stopped after every test, so the next setUp starts its own servers.
        servers.stop();
    }

    private Intent next(android.app.Activity a) {
        // The one-element array lets the lambda store the intent, since a lambda can only capture
        // effectively final locals; each read removes the intent, so a second call waits for a
        // newer one.
        Intent[] out = new Intent[1];
        Idle.until(() -> (out[0] = shadowOf(a).getNextStartedActivity()) != null, 10000);
        return out[0];
    }

    private EnterKeyScreenActivity enterKey(String key) {
        // With nobody logged in, the splash's first started intent must be the key screen.
        Intent intent = next(Robolectric.buildActivity(SplashScreen.class).setup().get());
        assertEquals(EnterKeyScreenActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the splash's own intent, so the key screen receives whatever extras the
        // splash passed on.
        EnterKeyScreenActivity keyScreen = Robolectric.buildActivity(EnterKeyScreenActivity.class, intent).setup().get();
        keyScreen.keyField.setText(key);
        keyScreen.continueButton.performClick();
        return keyScreen;
    }

    /** The key screen opens the sign-in page, which hands the user's tokens to the app: the dashboard opens. */
    private void signIn(EnterKeyScreenActivity keyScreen, int user) {
        Intent login = next(keyScreen);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A known key makes the app store the tenant's auth server URL before the sign-in page
        // opens.
        assertEquals(servers.backend().authUrl(), HubPrefs.authServerUrl);

        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // JsBridge is an inner class, hence the loginActivity.new form; the posted message carries
        // the tokens the stub server issues for this user.
        loginActivity.new JsBridge().postMessage(servers.signIn(user));
        Intent dashboard = next(loginActivity);
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        assertTrue(HubPrefs.isUserLoggedIn);
    }

    @Test
    public void companyKeySignsInToTheDashboard() {
        signIn(enterKey("hub"), me);

        // the process ends (its static state as a new process has it, its stored files kept) and the
        // launcher opens again: straight to the dashboard, same user, same hosts
        newProcess();
        // The static login state was just cleared, so landing on the dashboard proves it was
        // restored from storage.
        assertEquals(DashboardActivity.class.getName(),
                next(Robolectric.buildActivity(SplashScreen.class).setup().get()).getComponent().getClassName());
        assertEquals(me, (int) HubPrefs.currentUser.getId());
        assertEquals(servers.backend().host(), HubPrefs.apiServerUrl);
        assertEquals(servers.backend().tenantKey(), HubPrefs.tenantKey);

        // after logging out the same restart reaches the key screen, where another user signs in; a
        // restart goes straight to her dashboard, with the hub's tabs
        app.resources4.AppHelper.logout(RuntimeEnvironment.getApplication());
        newProcess();
        // Grace is added only after the logout, as a second user of the same tenant.
        int grace = servers.backend().addUser("Grace", "Hopper", "grace@hub.example");
        signIn(enterKey("hub"), grace);
        newProcess();
        Intent dashboard = next(Robolectric.buildActivity(SplashScreen.class).setup().get());
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        assertEquals(grace, (int) HubPrefs.currentUser.getId());
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class, dashboard).setup().get();
        // The tabs arrive asynchronously, so the wait uses the clock-driven idle until all 5
        // bottom-navigation items exist.
        Idle.untilWithClock(() -> a.bottomNavigation.getItems().size() == 5, 15000);
    }

    /** Text shared from another app (a type, no stream) starts the app: the key screen opens with the share. */
    @Test
    public void sharedTextOpensTheKeyScreen() {
        // A text share with a type but no stream, addressed to SplashScreen by its class name.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Lunch at noon")
                .setClassName(RuntimeEnvironment.getApplication(), SplashScreen.class.getName());
        Intent intent = next(Robolectric.buildActivity(SplashScreen.class, share).setup().get());
        assertEquals(EnterKeyScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra("extra_param_result_key"));
    }

    /**
     * Resets each static HubPrefs field to a fresh process's value and resets the Retrofit client.
     * It drains the intents already recorded as started, then calls onCreate last, so restored
     * values can come only from stored files.
     */
    private static void newProcess() {
        HubPrefs.isUserLoggedIn = false;
        HubPrefs.accessToken = null;
        HubPrefs.accessSub = null;
        HubPrefs.currentUser = null;
        HubPrefs.apiServerUrl = "";
        HubPrefs.chatServerUrl = "";
        HubPrefs.authServerUrl = "";
        HubPrefs.tenantKey = "";
        com.cybenex.network.RetrofitClientManager.reset();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void unknownOrEmptyKeyStaysOnTheKeyScreenWithAnError() {
        EnterKeyScreenActivity keyScreen = enterKey("nosuchcompany");
        Idle.until(() -> keyScreen.errorText.getVisibility() == View.VISIBLE, 10000);
        assertEquals(null, shadowOf(keyScreen).getNextStartedActivity());

        // Hidden first, so the later check can only pass because of the blank key.
        keyScreen.errorText.setVisibility(View.GONE);
        keyScreen.keyField.setText("  ");
        keyScreen.continueButton.performClick();
        // Checked at once with no wait, unlike the unknown key above.
        assertEquals(View.VISIBLE, keyScreen.errorText.getVisibility());
    }
}
