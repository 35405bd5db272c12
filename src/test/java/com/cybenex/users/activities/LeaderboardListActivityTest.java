/*
 * Walks a signed-in user through the leaderboard screens: the list started from a plain host
 * activity, a board opened in AppContentActivity, its points screen, the Home menu's leaderboard
 * sheet, and paging of a long board. Each screen is built by Robolectric from the intent its
 * predecessor started, taken from that predecessor's shadow. The ranking and userIds helpers find
 * the board's fragment and read its user ids; the paging test seeds 25 extra users, scrolls until
 * the view model reports no more pages, and checks that no user appears twice.
 */
package com.cybenex.users.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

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

import app.leaderboard.LeaderboardFragment;
import app.resources4.ViewIds;
import app.socialfeed.HomeFragment;

/** J18: the leaderboards of the drawer (the list, then one board's ranking) and of Home's menu. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardListActivityTest extends SignedInSample {

    @Test
    public void boardFromTheListShowsTheRanking() {
        // LeaderboardListActivity.start needs an activity to start from; a bare Activity serves as
        // one, and its shadow holds the started intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LeaderboardListActivity.start(host);
        LeaderboardListActivity list = Robolectric.buildActivity(LeaderboardListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Waits until the recycler has laid out at least one row, so getChildAt(0) below is not
        // null.
        Idle.until(() -> list.recyclerView.getChildCount() > 0, 10000);
        assertEquals("Points", list.leaderboardList.get(0).getTitle());
        // The main looper is advanced 0.6 s before the click, so work posted with a delay during
        // setup has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.recyclerView.getChildAt(0).performClick();

        Intent[] next = new Intent[1];
        Idle.until(() -> (next[0] = shadowOf(list).getNextStartedActivity()) != null, 10000);
        AppContentActivity board = Robolectric.buildActivity(AppContentActivity.class, next[0]).setup().get();
        // ranking returns null until the fragment's view exists, so it is checked before its items
        // are read.
        Idle.until(() -> ranking(board) != null && !ranking(board).items.isEmpty(), 10000);
        UserLeaderboardItem first = ranking(board).items.get(0);
        assertEquals("Ada", first.getUser().getFirstName());
        assertEquals(1, first.getUser().getCurrentRank());

        // the score icon on the board's toolbar opens the board's ways to earn its points
        android.view.View score = board.findViewById(app.resources4.ViewIds.action_leaderboard_score);
        // A shown, measured icon guarantees that the tap goes to a laid-out view and not to one of
        // zero size.
        org.junit.Assert.assertTrue(score.isShown() && score.getWidth() > 0 && score.getHeight() > 0);
        UserPath.tap(score);
        // Other started intents are popped and skipped until one targets
        // LeaderboardPointsActivity.
        Idle.until(() -> (next[0] = shadowOf(board).getNextStartedActivity()) != null
                && LeaderboardPointsActivity.class.getName().equals(next[0].getComponent().getClassName()), 10000);
        LeaderboardPointsActivity points = Robolectric.buildActivity(LeaderboardPointsActivity.class, next[0]).setup().get();
        Idle.until(() -> !points.activities.isEmpty() && points.pointsView.isShown(), 10000);
        assertEquals("Activities", points.titleView.getText().toString());
        assertEquals("Points", points.pointsView.getText().toString());
    }

    @Test
    public void homeLeaderboardsMenuOpensTheBoard() {
        // the boards come 3 s after the menus: a tap meanwhile shows the sheet's loading row (no board of the menu's own id), then the boards
        servers.backend().answerLate("/app/leaderboard", 3000);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        Idle.untilWithClock(() -> UserPath.fragment(dashboard, HomeFragment.class) != null
                && UserPath.row(UserPath.fragment(dashboard, HomeFragment.class).menuList, "Leaderboards") != null, 15000);
        HomeFragment home = UserPath.fragment(dashboard, HomeFragment.class);
        UserPath.tap(UserPath.row(home.menuList, "Leaderboards"));
        Idle.untilWithClock(() -> home.subMenuSheet != null && home.subMenuSheet.isShowing()
                && UserPath.find(home.subMenuSheet.getContentView(), v -> v.getId() == ViewIds.ivLoading && v.getWidth() > 0) != null, 15000);
        // While the boards are still loading, the tap must not have opened any board.
        assertEquals(null, UserPath.fragment(dashboard, LeaderboardFragment.class));
        Idle.untilWithClock(() -> UserPath.text(home.subMenuSheet.getContentView(), "Points") != null, 15000);
        View points = UserPath.text(home.subMenuSheet.getContentView(), "Points");
        org.junit.Assert.assertTrue(points.getWidth() > 0 && points.getHeight() > 0);
        // Touching the "Points" row opens that board in the dashboard; afterwards the sheet is
        // expected to be dismissed.
        UserPath.touch(points);
        Idle.untilWithClock(() -> UserPath.fragment(dashboard, LeaderboardFragment.class) != null
                && !UserPath.fragment(dashboard, LeaderboardFragment.class).items.isEmpty(), 15000);
        assertEquals("Ada", UserPath.fragment(dashboard, LeaderboardFragment.class).items.get(0).getUser().getFirstName());
        org.junit.Assert.assertFalse(home.subMenuSheet.isShowing());
    }

    @Test
    public void theNextPageOfABoardListsEachUserOnce() {
        LeaderboardFragment f = boardScrolledToItsSecondPage();
        java.util.List<Integer> ids = userIds(f);
        // A LinkedHashSet keeps each id's first occurrence in order, so the copy equals the list
        // only when no id repeats; for example, ids [4, 7, 7] become [4, 7] and the assertion
        // fails.
        assertEquals(new java.util.ArrayList<>(new java.util.LinkedHashSet<>(ids)), ids);
        assertEquals("Ada", f.items.get(0).getUser().getFirstName());
    }

    /** A board with more users than its first page of 20, scrolled down until its next page has come in below. */
    private LeaderboardFragment boardScrolledToItsSecondPage() {
        // 25 extra users, so together with the sample's users the board holds more than one page
        // of 20.
        for (int i = 0; i < 25; i++) servers.backend().addUser("Fan" + i, "Page", "fan" + i + "@hub.example");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LeaderboardListActivity.start(host);
        LeaderboardListActivity list = Robolectric.buildActivity(LeaderboardListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Idle.until(() -> list.recyclerView.getChildCount() > 0, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.recyclerView.getChildAt(0).performClick();
        Intent[] next = new Intent[1];
        Idle.until(() -> (next[0] = shadowOf(list).getNextStartedActivity()) != null, 10000);
        AppContentActivity board = Robolectric.buildActivity(AppContentActivity.class, next[0]).setup().get();
        // Waits for a full first page before scrolling starts.
        Idle.until(() -> ranking(board) != null && userIds(ranking(board)).size() >= 20, 10000);
        LeaderboardFragment f = ranking(board);
        // Each poll scrolls 1000 px further down; it stops once more than 20 users are listed and
        // the view model reports no further page.
        Idle.untilWithClock(() -> { f.rvLeaderBoard.scrollBy(0, 1000); return userIds(f).size() > 20 && !f.viewModel.hasMore(); }, 15000);
        // The extra 3 s of clock and the real-time pause let any late or repeated page load arrive
        // before the ids are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Idle.pass(500);
        return f;
    }

    private static java.util.List<Integer> userIds(LeaderboardFragment f) {
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        // Items without a user are skipped, so only user rows are counted.
        for (UserLeaderboardItem item : f.items) if (item.getUser() != null) ids.add(item.getUser().getId());
        return ids;
    }

    private static LeaderboardFragment ranking(AppContentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A LeaderboardFragment whose view is not yet created is passed over, so callers can
            // read its view-bound fields.
            if (f instanceof LeaderboardFragment && f.getView() != null) return (LeaderboardFragment) f;
        }
        return null;
    }
}
