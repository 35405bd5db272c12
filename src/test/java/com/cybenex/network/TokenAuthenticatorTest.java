/*
 * Checks how the singleton TokenAuthenticator refreshes an expired access token. setUp turns
 * refreshing on, starts the stub servers with a tenant and one user, shortens the access-token
 * lifetime to one second and signs in. Each test sleeps past that lifetime so the next API call
 * gets a 401 and goes through the refresh. Refreshing is turned on again in tearDown and within
 * each test, since the singleton's flag outlives a single test.
 */
package com.cybenex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.cybenex.testing.UserPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.HubApiClient;
import app.prefs.HubPrefs;
import stubs.server.Servers;

/** J34: an expired access token is refreshed on the 401 (POST api/refresh-token) and the call retried. */
@RunWith(RobolectricTestRunner.class)
public class TokenAuthenticatorTest {
    private Servers servers;
    private int me;

    @Before
    public void setUp() throws Exception {
        TokenAuthenticator.getInstance().enableRefresh();
        servers = UserPath.startServers();
        servers.backend().setTenant("hub", "Hub Demo", "support@hub.example");
        me = servers.backend().addUser("Ada", "Lovelace", "ada@hub.example");
        // One second, so the 2100 ms sleeps in the tests outlast it.
        servers.backend().jwt().accessTtlSeconds = 1;
        UserPath.signIn(servers, me);
    }

    @After
    public void tearDown() {
        servers.stop();
        TokenAuthenticator.getInstance().enableRefresh();
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallSucceeds() throws Exception {
        // Kept so the test can show that the token was replaced, not reused.
        String first = HubPrefs.accessToken;
        Thread.sleep(2100);
        TokenAuthenticator.getInstance().enableRefresh(); // a stale call of an earlier test may have stopped it
        assertTrue(HubApiClient.getInstance().getAppPermissions().blockingFirst().hasData());
        assertNotEquals(first, HubPrefs.accessToken);
        // The new token must still map to the same user on the backend.
        assertEquals(me, servers.backend().userIdOfToken(HubPrefs.accessToken));
    }

    @Test
    public void refusedRefreshFailsTheCallAndStopsRefreshing() throws Exception {
        // The backend does not know this stored refresh token, so the refresh request is refused.
        HubPrefs.saveSecureString(RuntimeEnvironment.getApplication(), "app_user_refresh_token", "revoked");
        Thread.sleep(2100);
        TokenAuthenticator.getInstance().enableRefresh();
        try {
            HubApiClient.getInstance().getAppPermissions().blockingFirst();
            throw new AssertionError("the call succeeded");
        } catch (RuntimeException e) {
            // blockingFirst rethrows the failure as a RuntimeException whose message carries the
            // 401 status.
            assertTrue(e.getMessage(), e.getMessage().contains("401"));
        }
        // After a refused refresh the authenticator switches refreshing off.
        assertFalse(TokenAuthenticator.getInstance().refreshAllowed);
    }
}
