package app.socialfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageButton;

import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;
import com.cybenex.testing.UserPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resources4.ViewIds;

/** J29: My team (drawer → MY_TEAM) shows the user's org chart page from GET user/orgchart. */
@RunWith(RobolectricTestRunner.class)
public class OrgChartFragmentTest extends SignedInSample {

    @Test
    public void myTeamLoadsTheOrgChartPageOfTheUser() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        // the avatar on Home's toolbar opens the drawer, whose My team row opens the chart
        AppContentActivity activity = UserPath.openFromDrawer(dashboard, drawer -> drawer.llMyTeam);
        OrgChartFragment chart = (OrgChartFragment) activity.getCurrentFragment();
        Idle.until(() -> chart.chartUrl != null, 10000);
        assertEquals(servers.backend().url("/orgchart/" + me), chart.chartUrl);
        assertEquals(chart.chartUrl, shadowOf(chart.webView).getLastLoadedUrl());
        // its bar shows the title in the hub's colours and a back arrow that closes it
        View bar = activity.findViewById(ViewIds.app_bar);
        Idle.until(() -> UserPath.text(bar, "Your chart") != null && UserPath.find(bar, v -> v instanceof ImageButton) != null, 10000);
        assertNotEquals(Color.WHITE, ((ColorDrawable) bar.getBackground()).getColor());
        UserPath.tap(UserPath.find(bar, v -> v instanceof ImageButton));
        assertTrue(activity.isFinishing());
    }
}
