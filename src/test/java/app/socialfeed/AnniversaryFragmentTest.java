package app.socialfeed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cybenex.app.activities.LoginActivity;
import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.testing.Idle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import stubs.server.Servers;

/** J14: the work anniversaries screen lists this month's anniversaries (GET milestone/anniversary). */
@RunWith(RobolectricTestRunner.class)
public class AnniversaryFragmentTest {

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
    public void anniversariesScreenListsThisMonthsAnniversaries() {
        int alan = servers.backend().findUserByEmail("alan@hub.example");
        Calendar joined = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        joined.add(Calendar.YEAR, -3);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        servers.backend().setMilestoneDates(alan, null, day.format(joined.getTime()));
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        dashboard.showFragment(AnniversaryFragment.newInstance(), new ArrayList<>());
        Idle.until(() -> !titles(dashboard).isEmpty(), 10000);
        assertEquals(List.of("Work anniversary: Alan Turing"), titles(dashboard));
    }

    private static List<String> titles(DashboardActivity dashboard) {
        List<String> out = new ArrayList<>();
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof AnniversaryFragment && ((AnniversaryFragment) f).contents != null) {
                for (Content c : ((AnniversaryFragment) f).contents) if (c != null) out.add(c.getTitle());
            }
        }
        return out;
    }
}
