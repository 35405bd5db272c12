package ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.cybenex.app.activities.LoginActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.testing.Idle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import stubs.server.Servers;

/** J30: the locations directory (GET location), a name search (3+ characters, debounced), a location's details. */
@RunWith(RobolectricTestRunner.class)
public class LocationSearchFragmentTest {

    private Servers servers;
    private DashboardActivity dashboard;
    private LocationSearchFragment list;

    @Before
    public void setUp() throws Exception {
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        servers = Servers.start();
        int me = servers.seedSample();
        servers.backend().addLocation("Harbour depot", "9 Dock Road", "Portsmouth", 50.8, -1.09);
        servers.pointApp(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        login.new JsBridge().postMessage(servers.signIn(me));
        dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        AppMenu menu = new AppMenu();
        menu.setLabel("Locations");
        // The first tab comes late (a delayed post): let it arrive so that it doesn't replace the screen under test.
        for (int i = 0; i < 40 && dashboard.getCurrentFragment() == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            Idle.pass(20);
        }
        dashboard.showFragment(LocationSearchFragment.newInstance(menu), new ArrayList<>());
        Idle.until(() -> find(LocationSearchFragment.class) != null
                && find(LocationSearchFragment.class).locations != null
                && find(LocationSearchFragment.class).locations.size() == 2, 10000);
        list = find(LocationSearchFragment.class);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void listsLocationsAndOpensOnesDetails() {
        int i = list.locations.get(0).getTitle().equals("Head office") ? 0 : 1;
        list.onLocationClick(i, list.locations.get(i), false);
        Idle.until(() -> find(LocationDetailsFragment.class) != null
                && find(LocationDetailsFragment.class).location != null
                && "Head office".equals(find(LocationDetailsFragment.class).location.getTitle()), 10000);
    }

    @Test
    public void searchSendsOnlyQueriesOfThreeOrMoreCharacters() {
        list.onQueryTextChange("Ha");
        Idle.pass(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        Idle.pass(500);
        assertEquals(0, list.searchResults.size());
        list.onQueryTextChange("Harb");
        Idle.pass(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        Idle.until(() -> list.searchResults.size() == 1, 10000);
        assertEquals("Harbour depot", list.searchResults.get(0).getTitle());
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T find(Class<T> type) {
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return (T) f;
        }
        return null;
    }
}
