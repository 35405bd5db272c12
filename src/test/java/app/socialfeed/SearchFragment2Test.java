/*
 * Robolectric tests of the search results page reached from the Social tab and from the
 * recognitions tab. Each test opens a screen, then calls open(), which taps that screen's search
 * item, waits for the GlobalSearchFragment child of SearchFragment2, types the query and returns
 * the page. Rows are read by adapter position through drawn(), polled with Idle.untilWithClock
 * because the search runs only after a pause in typing. Screenshots go under target.
 */
package app.socialfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cybenex.content.views.RecognitionSearchView;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.socialfeed.view.SocialFeedSearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;

import app.resources4.AppHelper;
import app.resources4.ViewIds;
import stubs.host.ShadowSupportFactory;

/** J10: search, from the feed's and the recognitions' search item: matches are drawn, a too-short query says so. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = ShadowSupportFactory.class, instrumentedPackages = "net.sqlcipher")
public class SearchFragment2Test extends SignedInSample {

    /**
     * Rebuilt by setUp before each test, so no screen state carries over between tests.
     */
    private DashboardActivity dashboard;

    @Before
    public void setUp() throws Exception {
        dashboard = SocialFeedFragmentTest.startDashboard();
    }

    @Test
    public void feedSearchDrawsItsMatches() throws Exception {
        // Opening a feed row first makes the feed the current fragment, whose search item open()
        // then taps.
        SocialFeedFragmentTest.openRow(dashboard, "Release notes are up.");
        GlobalSearchFragment results = open(dashboard.getCurrentFragment(), "release");
        // Both positions must have laid out with a height before the type checks, or drawn() would
        // still return null.
        Idle.untilWithClock(() -> drawn(results, 0) != null && drawn(results, 1) != null, 10000);
        assertTrue(drawn(results, 0) instanceof RecognitionSearchView); // "Great work on the release"
        assertTrue(drawn(results, 1) instanceof SocialFeedSearchView); // "Release notes are up."
        SocialFeedFragmentTest.save(dashboard, "target/search-feed.png");
    }

    @Test
    public void recognitionSearchDrawsTheOneMatchAndATooShortQuerySaysSo() throws Exception {
        // Looks up two sample users by email and adds a recognition of a new type whose text holds
        // the word "coffee".
        int ada = servers.backend().findUserByEmail("ada@hub.example");
        int alan = servers.backend().findUserByEmail("alan@hub.example");
        servers.backend().addRecognition(alan, servers.backend().addRecognitionType("Thanks", "Thank you", 5), "Thanks for the coffee", ada);
        // The tab's view position is resolved through indexOfTab instead of being fixed.
        SocialFeedFragmentTest.tap(dashboard.bottomNavigation.getViewAtPosition(AppHelper.indexOfTab(dashboard.bottomNavigation.getItems(), 3)));
        Idle.untilWithClock(() -> dashboard.getCurrentFragment() instanceof RecognitionFragment, 10000);
        GlobalSearchFragment results = open(dashboard.getCurrentFragment(), "coffee");
        Idle.untilWithClock(() -> drawn(results, 0) instanceof RecognitionSearchView, 10000);
        // Position 1 may be null or another kind of view; the assertion only rules out a second
        // recognition match.
        assertTrue(!(drawn(results, 1) instanceof RecognitionSearchView)); // one match of two
        assertEquals("Thanks for the coffee", results.feedItems.get(0).getContent().getDescription());
        SocialFeedFragmentTest.save(dashboard, "target/search-recognition.png");

        // Replaces "coffee" with a one-character query on the same page.
        type("c");
        Idle.untilWithClock(() -> results.emptyStateLayout.isShown(), 10000);
        // The empty state must come with no rows left in the list.
        assertEquals(0, results.recyclerView.getChildCount());
        assertEquals("Type something to search for.", results.emptyTitle.getText().toString());
        SocialFeedFragmentTest.save(dashboard, "target/search-short.png");
    }

    /** Taps the screen's search item, types the query and returns the results page. */
    private GlobalSearchFragment open(Fragment screen, String query) {
        // Polls until the search action is attached and visible before tapping it.
        Idle.untilWithClock(() -> screen.getView().findViewById(ViewIds.action_search) != null
                && screen.getView().findViewById(ViewIds.action_search).isShown(), 10000);
        SocialFeedFragmentTest.tap(screen.getView().findViewById(ViewIds.action_search));
        // results() stays null until SearchFragment2 is current and its GlobalSearchFragment has a
        // view; the recycler is checked too because drawn() reads it.
        Idle.untilWithClock(() -> results() != null && results().recyclerView != null, 10000);
        type(query);
        return results();
    }

    /** The view drawn for the i-th result, or null. */
    private static View drawn(GlobalSearchFragment results, int i) {
        // findViewByPosition gives null for a position not laid out, and a zero-height row is
        // treated the same, so callers keep polling until a real row exists.
        View row = results.recyclerView.getLayoutManager().findViewByPosition(i);
        return row == null || row.getHeight() == 0 ? null : row;
    }

    /**
     * Sets the field's whole text at once, so each call replaces the query rather than appending
     * to it.
     */
    private void type(String query) {
        ((EditText) dashboard.getCurrentFragment().getView().findViewById(ViewIds.search_src_text)).setText(query);
        Idle.pass(400); // the search waits for a pause in typing, read from the wall clock
    }

    private GlobalSearchFragment results() {
        // Null while any other fragment is the current one.
        if (!(dashboard.getCurrentFragment() instanceof SearchFragment2)) return null;
        for (Fragment f : dashboard.getCurrentFragment().getChildFragmentManager().getFragments()) {
            // Only a child whose view has been created counts as the results page.
            if (f instanceof GlobalSearchFragment && f.getView() != null) return (GlobalSearchFragment) f;
        }
        return null;
    }
}
