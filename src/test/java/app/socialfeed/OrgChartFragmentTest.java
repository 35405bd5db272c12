package app.socialfeed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J29: My team (drawer → MY_TEAM) shows the user's org chart page from GET user/orgchart. */
@RunWith(RobolectricTestRunner.class)
public class OrgChartFragmentTest extends SignedInSample {

    @Test
    public void myTeamLoadsTheOrgChartPageOfTheUser() {
        AppContentActivity activity = Robolectric.buildActivity(AppContentActivity.class, AppContentActivity.createIntent(
                RuntimeEnvironment.getApplication(), AppContentActivity.ScreenType.MY_TEAM, new Bundle())).setup().get();
        OrgChartFragment chart = (OrgChartFragment) activity.getCurrentFragment();
        Idle.until(() -> chart.chartUrl != null, 10000);
        assertEquals(servers.backend().url("/orgchart/" + me), chart.chartUrl);
        assertEquals(chart.chartUrl, shadowOf(chart.webView).getLastLoadedUrl());
    }
}
