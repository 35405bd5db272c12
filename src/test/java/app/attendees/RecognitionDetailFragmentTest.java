package app.attendees;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;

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
        int rec = servers.backend().addRecognition(me, kudos, "Thanks for the review", grace);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        dashboard.showFragment(RecognitionDetailFragment.newInstance(rec, 7), new ArrayList<>());
        Idle.until(() -> detail(dashboard) != null && detail(dashboard).content != null, 10000);
        assertEquals(rec, detail(dashboard).content.getId());
        assertEquals("Thanks for the review", detail(dashboard).content.getDescription());
    }

    private static RecognitionDetailFragment detail(DashboardActivity dashboard) {
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecognitionDetailFragment && f.isAdded()) return (RecognitionDetailFragment) f;
        }
        return null;
    }
}
