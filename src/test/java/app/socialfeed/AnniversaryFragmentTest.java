package app.socialfeed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** J14: the work anniversaries screen lists this month's anniversaries (GET milestone/anniversary). */
@RunWith(RobolectricTestRunner.class)
public class AnniversaryFragmentTest extends SignedInSample {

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
