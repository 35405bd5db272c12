package com.cybenex.content.adminOption;

import static org.junit.Assert.assertEquals;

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

/** J13: post targeting, the display picker lists the displays from POST display/list. */
@RunWith(RobolectricTestRunner.class)
public class DisplayListActivityTest {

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
    public void displayPickerListsTheDisplays() {
        servers.backend().addDisplay("Lobby screen", "Head office");
        DisplayListActivity activity = Robolectric.buildActivity(DisplayListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DisplayListActivity.class)).setup().get();
        Idle.until(() -> !activity.items.isEmpty(), 10000);
        assertEquals("Lobby screen", activity.items.get(0).getDisplayName());
    }
}
