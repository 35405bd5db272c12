/*
 * Tests the locations directory reached from Home's "Locations" menu cell. seed adds one location
 * with a description, and setUp adds the menu, waits for Home's cell, taps it and keeps the
 * resulting LocationSearchFragment once it holds two locations. The tests then open a location's
 * details, check that only queries of three or more characters return results, and check that a
 * new search replaces paged results of an earlier one. homeMenu and find locate views and
 * fragments in the dashboard; found counts loaded results.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;
import com.cybenex.testing.UserPath;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.socialfeed.HomeFragment;
import stubs.host.ShadowSupportMapFragment;

/** J30: the locations directory from Home's "Locations" menu (GET location), a name search typed in its field (3+ characters, debounced), a location's details. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSupportMapFragment.class, instrumentedPackages = "com.google.android.gms.maps")
public class LocationSearchFragmentTest extends SignedInSample {

    private DashboardActivity dashboard;
    private LocationSearchFragment list;

    @Override
    protected void seed() {
        // Backend id of the added location, used to give it a description that the details screen
        // must show.
        int depot = servers.backend().addLocation("Harbour depot", "9 Dock Road", "Portsmouth", 50.8, -1.09);
        servers.backend().setLocationField(depot, "description", "Boats and bikes for hire");
    }

    @Before
    public void setUp() throws Exception {
        servers.backend().addMenu(8, "Locations", null);
        dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        // Home comes late (a delayed post); then its "Locations" cell is tapped.
        View[] cell = new View[1];
        // The cell is kept from the polling condition, so the click below acts on the same view
        // that was found.
        Idle.untilWithClock(() -> (cell[0] = homeMenu("Locations")) != null, 10000);
        // The clock is advanced 0.6 s before the click, so delayed work posted while Home was set
        // up has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        cell[0].performClick();
        Idle.until(() -> find(LocationSearchFragment.class) != null
                && find(LocationSearchFragment.class).locations != null
                && find(LocationSearchFragment.class).locations.size() == 2, 10000);
        list = find(LocationSearchFragment.class);
    }

    @Test
    public void listsLocationsAndOpensOnesDetails() {
        Idle.untilWithClock(() -> list.locationsRecycler.getChildCount() == 2, 5000);   // alphabetical, as the sort bar says
        assertNotNull(UserPath.text(list.locationsRecycler.getChildAt(0), "Harbour depot"));
        UserPath.tap(UserPath.row(list.locationsRecycler, "Harbour depot"));
        Idle.untilWithClock(() -> find(LocationDetailsFragment.class) != null && find(LocationDetailsFragment.class).getView() != null
                && UserPath.text(find(LocationDetailsFragment.class).getView(), "Boats and bikes for hire") != null, 10000);
        // The address line is expected as street and city joined by a comma.
        for (String shown : new String[]{"Harbour depot", "9 Dock Road, Portsmouth"}) {
            assertNotNull(shown, UserPath.text(find(LocationDetailsFragment.class).getView(), shown));
        }
    }

    @Test
    public void searchSendsOnlyQueriesOfThreeOrMoreCharacters() {
        // Runs of spaces are collapsed to one before comparing, so spacing in the hint does not
        // matter.
        assertEquals("Search for Locations", list.searchView.getQueryHint().toString().replaceAll(" +", " "));
        // "Ha" has two characters, below the three a query needs, so after the debounce time no
        // results may appear.
        list.searchView.setQuery("Ha", false);
        Idle.pass(500);
        // Advances 0.9 s of looper clock between two real-time pauses, so a debounced query posted
        // after typing can fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        Idle.pass(500);
        assertEquals(0, list.searchResults.size());
        list.searchView.setQuery("Harb", false);
        Idle.pass(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        Idle.until(() -> list.searchResults.size() == 1, 10000);
        assertEquals("Harbour depot", list.searchResults.get(0).getTitle());
        // the results take the list's place, right under the sort bar
        Idle.untilWithClock(() -> {
            // Window coordinates of the sort bar and the results list; index 1 is the y value.
            int[] sort = new int[2], results = new int[2];
            list.sortView.getLocationInWindow(sort);
            list.searchRecycler.getLocationInWindow(results);
            // The results list must start exactly where the sort bar ends, its top plus its
            // height.
            return results[1] == sort[1] + list.sortView.getHeight();
        }, 3000);
    }

    @Test
    public void newSearchAfterScrollingResultsShowsOnlyItsOwnResults() {
        // 14 matching locations make the results run to a second page: 10 arrive first and 4 more
        // come in after scrolling.
        for (int i = 1; i <= 14; i++) servers.backend().addLocation("Quay store " + i, i + " Quay Lane", "Southampton", 50.9, -1.4);
        list.searchView.setQuery("Quay", false);
        Idle.pass(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        Idle.until(() -> found() == 10, 10000);
        // the user scrolls the results down, and the next page comes in under them
        Idle.untilWithClock(() -> { list.searchRecycler.scrollBy(0, 500); return found() == 14; }, 15000);
        list.searchView.setQuery("Harb", false);
        Idle.pass(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        Idle.untilWithClock(() -> list.searchResults.size() == 1 || UserPath.text(list.searchRecycler, "Harbour depot") != null, 10000);
        // After the new query's result appears, extra clock and real time let any late page of the
        // "Quay" search arrive before the single result is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Idle.pass(300);
        assertEquals(1, list.searchResults.size());
        assertEquals("Harbour depot", list.searchResults.get(0).getTitle());
        assertNotNull(UserPath.text(list.searchRecycler, "Harbour depot"));
    }

    private long found() {
        // Null entries in the results are not counted, so only loaded locations count toward the
        // page sizes above.
        return list.searchResults.stream().filter(java.util.Objects::nonNull).count();
    }

    private View homeMenu(String label) {
        // Returns null until Home is the current fragment and its menu list exists, which lets
        // callers poll for it.
        if (!(dashboard.getCurrentFragment() instanceof HomeFragment) || ((HomeFragment) dashboard.getCurrentFragment()).menuList == null) return null;
        RecyclerView cells = ((HomeFragment) dashboard.getCurrentFragment()).menuList;
        for (int i = 0; i < cells.getChildCount(); i++) {
            TextView text = cells.getChildAt(i).findViewById(app.resources4.ViewIds.tvMenuLabelOnlyText);
            // contentEquals compares the label with the cell's CharSequence text, which may not be
            // a String.
            if (text != null && label.contentEquals(text.getText())) return cells.getChildAt(i);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T find(Class<T> type) {
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            // Only fragments that are added count, so one already removed from the manager is not
            // returned.
            if (type.isInstance(f) && f.isAdded()) return (T) f;
        }
        return null;
    }
}
