package app.attendees;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.app.activities.LoginActivity;
import com.cybenex.testing.Idle;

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
import app.resources4.AppHelper;

/** J11: a company-content menu opens its content list (news: GET content?type=1, events: GET events). */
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
        AppHelper.navigateToMenu(dashboard, null, menu("News"), false);
        Idle.until(() -> titles(list(dashboard)).contains("Quarterly update"), 10000);
        assertTrue(!titles(list(dashboard)).contains("Town hall"));
    }

    @Test
    public void eventsMenuListsTheEvents() {
        servers.backend().addMenu(2, "Events", null);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        AppHelper.navigateToMenu(dashboard, null, menu("Events"), false);
        Idle.until(() -> titles(list(dashboard)).contains("Town hall"), 10000);
        assertTrue(!titles(list(dashboard)).contains("Quarterly update"));
    }

    public static AppMenu menu(String label) {
        for (AppMenu m : HubApiClient.getInstance().getAppMenus().blockingFirst().getData()) {
            if (label.equals(m.getLabel())) return m;
        }
        throw new AssertionError("no menu " + label);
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
