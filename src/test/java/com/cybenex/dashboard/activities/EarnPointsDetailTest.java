/*
 * Opens the earn-points screen the way other screens do, through EarnPointsDetail.startDetail, and
 * checks the first activity it lists. A plain host activity records the start intent, and that
 * intent then builds the real screen. The test waits for the list to fill before it reads the
 * first entry's name, points and daily limit.
 */
package com.cybenex.dashboard.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cybenex.dashboard.newmodels.ActivityModel;
import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J17 (earn points): the drawer's "how to earn points" screen lists the point-earning activities. */
@RunWith(RobolectricTestRunner.class)
public class EarnPointsDetailTest extends SignedInSample {

    @Test
    public void listsTheWaysToEarnPoints() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EarnPointsDetail.startDetail(host);
        EarnPointsDetail screen = Robolectric.buildActivity(EarnPointsDetail.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The rows arrive asynchronously, so the test polls until the RecyclerView has at least
        // one child or the 10000 limit runs out; reading activities any earlier could find it
        // empty.
        Idle.until(() -> screen.recyclerView.getChildCount() > 0, 10000);
        // The expected values must match the first activity in the data the screen loads.
        ActivityModel first = screen.activities.get(0);
        assertEquals("Social post", first.getActivityName());
        assertEquals(Integer.valueOf(2), first.getPoint());
        assertEquals(Integer.valueOf(5), first.getDailyLimit());
    }
}
