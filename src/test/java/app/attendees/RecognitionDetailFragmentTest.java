/*
 * Tests that open a recognition's detail fragment inside the dashboard and check what it loads
 * from the stub backend. Each test first seeds the data through the inherited servers and the
 * signed-in user id me, and only then builds the activity. Loading is asynchronous, so the tests
 * poll with the Idle helpers until the fragment's content field is filled. The detail helper finds
 * the fragment again on every check instead of keeping a reference. The second test stops the
 * backend between two taps to see what a like taken back offline leaves in the liked users.
 */
package app.attendees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;
import com.cybenex.testing.UserPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** J12: a recognition opened from the feed shows its message (GET recognition/{id}). */
@RunWith(RobolectricTestRunner.class)
public class RecognitionDetailFragmentTest extends SignedInSample {

    @Test
    public void recognitionDetailShowsTheRecognition() {
        int grace = servers.backend().findUserByEmail("grace@hub.example");
        int kudos = servers.backend().addRecognitionType("Thanks", "For the help", 5);
        // The id rec returned here is the one the detail fragment is opened with, and the first
        // assertion compares the loaded content against it.
        int rec = servers.backend().addRecognition(me, kudos, "Thanks for the review", grace);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        dashboard.showFragment(RecognitionDetailFragment.newInstance(rec, 7), new ArrayList<>());
        // The content field stays null until the recognition request has answered, so the wait
        // checks both the fragment and its content, giving up after 10000 ms.
        Idle.until(() -> detail(dashboard) != null && detail(dashboard).content != null, 10000);
        assertEquals(rec, detail(dashboard).content.getId());
        assertEquals("Thanks for the review", detail(dashboard).content.getDescription());
    }

    @Test
    public void anApplauseTakenBackWhileTheHubIsOutOfReachKeepsTheUserAmongTheApplauders() {
        int grace = servers.backend().findUserByEmail("grace@hub.example");
        int rec = servers.backend().addRecognition(me, servers.backend().addRecognitionType("Thanks", "For the help", 5), "Thanks for the review", grace);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        // Waits until the dashboard's bottom navigation has items before the detail is shown.
        Idle.untilWithClock(() -> !dashboard.bottomNavigation.getItems().isEmpty(), 15000);
        dashboard.showFragment(RecognitionDetailFragment.newInstance(rec, 7), new ArrayList<>());
        // The like row must be shown before it can be tapped.
        Idle.untilWithClock(() -> detail(dashboard) != null && detail(dashboard).content != null && detail(dashboard).likeLayout.isShown(), 10000);
        UserPath.tap(detail(dashboard).likeLayout);
        // Waits until the first like is both set and no longer pending, so its request has been
        // answered before the backend is stopped.
        Idle.untilWithClock(() -> detail(dashboard).content.isLiked() && !detail(dashboard).content.isLikePending(), 10000);
        servers.backend().stop();   // the hub cannot be reached when the applause is taken back
        UserPath.tap(detail(dashboard).likeLayout);
        // The check runs right after the tap with no wait. Wrapping me in Integer.valueOf and
        // calling equals means a user with a null id is simply skipped rather than failing on
        // unboxing.
        assertTrue(detail(dashboard).content.getLikedUsers().stream().anyMatch(u -> Integer.valueOf(me).equals(u.getId())));
    }

    /**
     * Returns the first added RecognitionDetailFragment, or null while none is added, which is why
     * every caller tests for null first.
     */
    private static RecognitionDetailFragment detail(DashboardActivity dashboard) {
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecognitionDetailFragment && f.isAdded()) return (RecognitionDetailFragment) f;
        }
        return null;
    }
}
