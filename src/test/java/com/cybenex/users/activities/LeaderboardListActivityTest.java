package com.cybenex.users.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.cybenex.app.activities.LoginActivity;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.testing.Idle;
import com.cybenex.users.newmodels.UserLeaderboardItem;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.leaderboard.LeaderboardFragment;
import stubs.server.Servers;

/** J18: the leaderboards of the drawer: the list, then one board's ranking. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardListActivityTest {

    private Servers servers;

    @Before
    public void setUp() throws Exception {
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        servers = Servers.start();
        int me = servers.seedSample();
        servers.pointApp(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        login.new JsBridge().postMessage(servers.signIn(me));
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void boardFromTheListShowsTheRanking() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LeaderboardListActivity.start(host);
        LeaderboardListActivity list = Robolectric.buildActivity(LeaderboardListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Idle.until(() -> list.recyclerView.getChildCount() > 0, 10000);
        assertEquals("Points", list.leaderboardList.get(0).getTitle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.recyclerView.getChildAt(0).performClick();

        Intent[] next = new Intent[1];
        Idle.until(() -> (next[0] = shadowOf(list).getNextStartedActivity()) != null, 10000);
        AppContentActivity board = Robolectric.buildActivity(AppContentActivity.class, next[0]).setup().get();
        Idle.until(() -> ranking(board) != null && !ranking(board).items.isEmpty(), 10000);
        UserLeaderboardItem first = ranking(board).items.get(0);
        assertEquals("Ada", first.getUser().getFirstName());
        assertEquals(1, first.getUser().getCurrentRank());
    }

    private static LeaderboardFragment ranking(AppContentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LeaderboardFragment && f.getView() != null) return (LeaderboardFragment) f;
        }
        return null;
    }
}
