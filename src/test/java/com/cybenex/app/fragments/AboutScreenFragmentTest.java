/*
 * Signs Ada in against stub servers whose tenant has an about text and a support mail. The test
 * then opens the about screen through AppContentActivity and waits until its fragment shows that
 * mail. No assertion follows the wait, so the test's outcome rests on that wait.
 */
package com.cybenex.app.fragments;

import android.content.Intent;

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

import stubs.server.Servers;

/** J5: the about screen shows the company (its about text and support mail) from GET hub. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenFragmentTest {
    /**
     * Created in setUp and stopped in tearDown for every test.
     */
    private Servers servers;

    @Before
    public void setUp() throws Exception {
        servers = UserPath.startServers();
        servers.backend().setTenant("hub", "Hub Demo", "help@hub.example");
        servers.backend().setDescription("<p>We make hubs.</p>");
        int me = servers.backend().addUser("Ada", "Lovelace", "ada@hub.example");
        // The about screen is opened as a signed-in user, so sign-in completes before any test
        // runs.
        UserPath.signIn(servers, me);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void showsTheSupportMail() {
        Intent intent = AppContentActivity.createIntent(RuntimeEnvironment.getApplication(), AppContentActivity.ScreenType.ABOUT_SCREEN, null);
        AppContentActivity a = Robolectric.buildActivity(AppContentActivity.class, intent).setup().get();
        // Fragments are scanned on each poll, and supportEmailView may still be null before the
        // fragment's view exists, so both are checked before the text is read.
        Idle.until(() -> {
            for (Fragment x : a.getSupportFragmentManager().getFragments()) {
                if (x instanceof AboutScreenFragment && ((AboutScreenFragment) x).supportEmailView != null
                        && "help@hub.example".equals(((AboutScreenFragment) x).supportEmailView.getText().toString())) {
                    return true;
                }
            }
            return false;
        }, 10000);
    }
}
