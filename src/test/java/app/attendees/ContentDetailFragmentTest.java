package app.attendees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cybenex.content.views.ContentView;
import com.cybenex.content.views.NewEventContentView;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** J11: one content item opened from a list (GET content/{id}): news in ContentView, an event in NewEventContentView. */
@RunWith(RobolectricTestRunner.class)
public class ContentDetailFragmentTest extends SignedInSample {

    @Test
    public void newsItemIsFetchedAndShownInTheContentView() {
        int news = servers.backend().addContent(1, "Parking changes", "New rules from Monday.", me);
        ContentDetailFragment detail = open(news, 1);
        assertEquals("Parking changes", detail.content.getTitle());
        assertTrue(detail.contentContainer.getChildAt(0) instanceof ContentView);
    }

    @Test
    public void eventIsShownInTheEventView() {
        int event = servers.backend().addEvent("Summer party", "On the roof", stubs.server.BackendServer.now(),
                stubs.server.BackendServer.now(), "Roof", me);
        ContentDetailFragment detail = open(event, 2);
        assertEquals("Summer party", detail.content.getTitle());
        assertTrue(detail.contentContainer.getChildAt(0) instanceof NewEventContentView);
    }

    private ContentDetailFragment open(int id, int type) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        dashboard.showFragment(ContentDetailFragment.newInstanceById(id, type), new ArrayList<>());
        Idle.until(() -> detail(dashboard) != null && detail(dashboard).content != null
                && detail(dashboard).contentContainer.getChildCount() > 0, 10000);
        return detail(dashboard);
    }

    private static ContentDetailFragment detail(DashboardActivity dashboard) {
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContentDetailFragment && f.isAdded()) return (ContentDetailFragment) f;
        }
        return null;
    }
}
