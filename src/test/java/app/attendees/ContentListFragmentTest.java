package app.attendees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.app.activities.LoginActivity;
import com.cybenex.testing.UserPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Servers;

import java.util.ArrayList;
import java.util.List;

import app.api.HubApiClient;
import app.calendar.CalendarEventFragment;
import app.resources4.ViewIds;
import app.socialfeed.HomeFragment;

/** J11: a company-content menu opens its content list (news: GET content?type=1, events: GET events, products: GET product). */
@RunWith(RobolectricTestRunner.class)
public class ContentListFragmentTest {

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
    public void newsMenuListsTheNews() {
        servers.backend().addMenu(5, "News", null);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        openHomeMenu(dashboard, "News");
        UserPath.until(() -> titles(list(dashboard)).contains("Quarterly update"));
        assertTrue(!titles(list(dashboard)).contains("Town hall"));
    }

    @Test
    public void eventsMenuListsTheEvents() {
        servers.backend().addMenu(2, "Events", null);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        openHomeMenu(dashboard, "Events");
        UserPath.until(() -> titles(list(dashboard)).contains("Town hall"));
        assertTrue(!titles(list(dashboard)).contains("Quarterly update"));
    }

    @Test
    public void anRsvpToAnEventFromTheEventsMenuIsStored() {
        servers.backend().addMenu(2, "Events", null);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        openHomeMenu(dashboard, "Events");
        UserPath.until(() -> list(dashboard) != null && UserPath.text(list(dashboard).getView(), "Town hall") != null);
        UserPath.tap(UserPath.text(list(dashboard).getView(), "Town hall"));
        UserPath.until(() -> UserPath.fragment(dashboard, ContentDetailFragment.class) != null
                && UserPath.fragment(dashboard, ContentDetailFragment.class).contentContainer.getChildCount() > 0);
        ContentDetailFragment detail = UserPath.fragment(dashboard, ContentDetailFragment.class);
        UserPath.tap(detail.getView().findViewById(ViewIds.tvYes));
        UserPath.until(() -> detail.content.getRsvpStatus() == 1);
        int event = detail.content.getId();
        assertEquals(1, HubApiClient.getInstance().getContentDetails(String.valueOf(event), null).blockingFirst().getData().getRsvpStatus());
    }

    @Test
    public void theCalendarOpensFromTheEventsList() {
        servers.backend().addMenu(2, "Events", null);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        openHomeMenu(dashboard, "Events");
        UserPath.until(() -> list(dashboard) != null && titles(list(dashboard)).contains("Town hall")
                && UserPath.find(list(dashboard).toolbar, v -> v.getId() == ViewIds.action_calendar) != null);
        UserPath.tap(UserPath.find(list(dashboard).toolbar, v -> v.getId() == ViewIds.action_calendar));
        UserPath.until(() -> UserPath.fragment(dashboard, CalendarEventFragment.class) != null
                && UserPath.fragment(dashboard, CalendarEventFragment.class).eventsByMonth != null
                && UserPath.fragment(dashboard, CalendarEventFragment.class).eventsByMonth.values().stream().flatMap(days -> days.values().stream())
                        .flatMap(List::stream).anyMatch(c -> "Town hall".equals(c.getTitle())));
    }

    @Test
    public void productsMenuListsTheProducts() {
        servers.backend().addMenu(10, "Products", null);
        servers.backend().addProduct("Desk lamp", "A warm light", 25.0, "LAMP-1", me);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        openHomeMenu(dashboard, "Products");
        UserPath.until(() -> titles(list(dashboard)).contains("Desk lamp"));
        assertTrue(!titles(list(dashboard)).contains("Quarterly update") && !titles(list(dashboard)).contains("Town hall"));
    }

    /** Taps a menu cell on Home. */
    static void openHomeMenu(DashboardActivity dashboard, String label) {
        UserPath.until(() -> UserPath.fragment(dashboard, HomeFragment.class) != null
                && UserPath.row(UserPath.fragment(dashboard, HomeFragment.class).menuList, label) != null);
        UserPath.tap(UserPath.row(UserPath.fragment(dashboard, HomeFragment.class).menuList, label));
    }

    static ContentListFragment list(DashboardActivity dashboard) {
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContentListFragment && f.isAdded()) return (ContentListFragment) f;
        }
        return null;
    }

    static List<String> titles(ContentListFragment list) {
        List<String> out = new ArrayList<>();
        if (list == null || list.contents == null) return out;
        for (Content c : list.contents) if (c != null) out.add(c.getTitle());
        return out;
    }
}
