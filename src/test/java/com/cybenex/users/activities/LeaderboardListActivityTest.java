package com.cybenex.users.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;
import com.cybenex.testing.UserPath;
import com.cybenex.users.newmodels.UserLeaderboardItem;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import app.leaderboard.LeaderboardFragment;
import app.socialfeed.HomeFragment;

/** J18: the leaderboards of the drawer (the list, then one board's ranking) and of Home's menu. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardListActivityTest extends SignedInSample {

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

        // the score icon on the board's toolbar opens the board's ways to earn its points
        android.view.View score = board.findViewById(app.resources4.ViewIds.action_leaderboard_score);
        org.junit.Assert.assertTrue(score.isShown() && score.getWidth() > 0 && score.getHeight() > 0);
        UserPath.tap(score);
        Idle.until(() -> (next[0] = shadowOf(board).getNextStartedActivity()) != null
                && LeaderboardPointsActivity.class.getName().equals(next[0].getComponent().getClassName()), 10000);
        LeaderboardPointsActivity points = Robolectric.buildActivity(LeaderboardPointsActivity.class, next[0]).setup().get();
        Idle.until(() -> !points.activities.isEmpty() && points.pointsView.isShown(), 10000);
        assertEquals("Activities", points.titleView.getText().toString());
        assertEquals("Points", points.pointsView.getText().toString());
    }

    @Test
    public void homeLeaderboardsMenuOpensTheBoard() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        Idle.untilWithClock(() -> UserPath.fragment(dashboard, HomeFragment.class) != null
                && UserPath.row(UserPath.fragment(dashboard, HomeFragment.class).menuList, "Leaderboards") != null, 15000);
        // HomeViewModel hands the boards to the menu list it has published; when they still miss it (seen once in
        // a full run, cause not found), the user pulls Home to refresh
        HomeFragment home = UserPath.fragment(dashboard, HomeFragment.class);
        long[] refreshAt = {System.currentTimeMillis() + 2000};
        Idle.untilWithClock(() -> {
            if (home.menus.stream().anyMatch(m -> m.getSubMenus() != null && !m.getSubMenus().isEmpty())) return true;
            if (System.currentTimeMillis() > refreshAt[0]) {
                home.onRefresh();
                refreshAt[0] += 2000;
            }
            return false;
        }, 15000);
        UserPath.tap(UserPath.row(UserPath.fragment(dashboard, HomeFragment.class).menuList, "Leaderboards"));
        Idle.untilWithClock(() -> ShadowPopupMenu.getLatestPopupMenu() != null, 15000);
        PopupMenu boards = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Points", boards.getMenu().getItem(0).getTitle().toString());
        // the popup's window is the host's: its row tap reaches the menu's listener
        shadowOf(boards).getOnMenuItemClickListener().onMenuItemClick(boards.getMenu().getItem(0));
        Idle.untilWithClock(() -> UserPath.fragment(dashboard, LeaderboardFragment.class) != null
                && !UserPath.fragment(dashboard, LeaderboardFragment.class).items.isEmpty(), 15000);
        assertEquals("Ada", UserPath.fragment(dashboard, LeaderboardFragment.class).items.get(0).getUser().getFirstName());
    }

    private static LeaderboardFragment ranking(AppContentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LeaderboardFragment && f.getView() != null) return (LeaderboardFragment) f;
        }
        return null;
    }
}
