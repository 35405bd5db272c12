/*
 * Exercises the work anniversary list under Robolectric against the stub backend. Each test seeds
 * one colleague's join date three years back from today, shows the list inside the dashboard and
 * polls until rows arrive. One test checks the loaded titles. The other sends a wish from the
 * first row, deletes it through the row menu's sheet and a confirmation dialog, then sends a
 * second wish and checks that the row still shows it after more time passes. The helpers reach
 * into the first row, assert that a view is laid out, and gather titles from every anniversary
 * fragment.
 */
package app.socialfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;
import com.cybenex.testing.UserPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.CustomAlertDialog;
import app.resources4.ViewIds;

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
        // Going back whole years keeps today's month and day, so the join date always falls in the
        // current month. The calendar and the formatter both use UTC, so they agree on the day.
        joined.add(Calendar.YEAR, -3);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The first date argument is left null and only the second is set. The anniversary screens
        // read the second one, as the birthday and anniversary test in the recognition tests also
        // shows.
        servers.backend().setMilestoneDates(alan, null, day.format(joined.getTime()));
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        dashboard.showFragment(AnniversaryFragment.newInstance(), new ArrayList<>());
        // The wait ends when any title appears. The assertion then needs the whole list to be
        // exactly this one title, so a second row would fail the test.
        Idle.until(() -> !titles(dashboard).isEmpty(), 10000);
        assertEquals(List.of("Work anniversary: Alan Turing"), titles(dashboard));
    }

    /** A wish sent, deleted from its menu, then a new wish on the same anniversary: the row shows the new wish. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void aNewWishAfterADeletedOneShowsOnTheRow() {
        int alan = servers.backend().findUserByEmail("alan@hub.example");
        Calendar joined = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        joined.add(Calendar.YEAR, -3);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        servers.backend().setMilestoneDates(alan, null, day.format(joined.getTime()));
        DashboardActivity dashboard = SocialFeedFragmentTest.startDashboard();   // its first tab has come, so it leaves the screen below in place
        dashboard.showFragment(AnniversaryFragment.newInstance(), new ArrayList<>());
        // The fragment must be attached and its recycler must have laid out at least one child,
        // because every helper below reads child 0.
        Idle.untilWithClock(() -> UserPath.fragment(dashboard, AnniversaryFragment.class) != null
                && UserPath.fragment(dashboard, AnniversaryFragment.class).recyclerView.getChildCount() > 0, 15000);
        AnniversaryFragment list = UserPath.fragment(dashboard, AnniversaryFragment.class);
        wish(dashboard, list, "Happy anniversary, Alan!");
        // shown() fails the test if the menu icon is hidden or has zero size, rather than tapping
        // a view the user could not reach.
        UserPath.tap(shown(UserPath.find(list.recyclerView.getChildAt(0), v -> v.getId() == ViewIds.ivMenusComment)));
        Idle.untilWithClock(() -> UserPath.fragment(dashboard, SortBottomSheet.class) != null
                && UserPath.row(UserPath.fragment(dashboard, SortBottomSheet.class).sortRecycler, "Delete") != null, 15000);
        UserPath.tap(UserPath.row(UserPath.fragment(dashboard, SortBottomSheet.class).sortRecycler, "Delete"));
        // The delete is confirmed through the ok button of the app's own confirmation dialog,
        // which must be the latest dialog shown.
        UserPath.tap(((CustomAlertDialog) ShadowDialog.getLatestDialog()).okButton);
        // A comment count back at zero shows the delete reached the row's data before the second
        // wish is sent.
        Idle.untilWithClock(() -> list.contents.get(0).getCommentCount() == 0, 15000);
        wish(dashboard, list, "Three years, well done!");
        Idle.untilWithClock(() -> showsWish(list, "Three years, well done!"), 15000);
        // After the new wish appears, two more seconds of clock are allowed to pass and the row is
        // checked again. A late refresh that brought back the deleted state would fail here.
        long later = System.currentTimeMillis() + 2000;
        Idle.untilWithClock(() -> System.currentTimeMillis() > later, 10000);
        assertTrue(showsWish(list, "Three years, well done!"));
    }

    /**
     * Only the first row is searched. Trimming makes the match tolerate surrounding whitespace,
     * and isShown skips hidden copies of the text.
     */
    private static boolean showsWish(AnniversaryFragment list, String text) {
        return UserPath.find(list.recyclerView.getChildAt(0), v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().trim().equals(text)) != null;
    }

    /** Taps the row's wish button, types the wish and sends it; waits for the toast that it was sent. */
    private static void wish(DashboardActivity dashboard, AnniversaryFragment list, String text) {
        // The row's comment area opens the wish dialog.
        UserPath.tap(shown(UserPath.find(list.recyclerView.getChildAt(0), v -> v.getId() == ViewIds.rlComment)));
        Idle.untilWithClock(() -> RecognitionFragmentTest.dialog(dashboard, "app.dialogs.WishDialog") != null, 15000);
        ((EditText) RecognitionFragmentTest.dialog(dashboard, "app.dialogs.WishDialog").findViewById(ViewIds.etComment)).setText(text);
        UserPath.tap(RecognitionFragmentTest.dialog(dashboard, "app.dialogs.WishDialog").findViewById(ViewIds.ivSend));
        // Both conditions must hold: the dialog has left the fragment manager and the latest toast
        // confirms the send.
        Idle.untilWithClock(() -> RecognitionFragmentTest.dialog(dashboard, "app.dialogs.WishDialog") == null
                && "Your wish was sent to Alan.".equals(ShadowToast.getTextOfLatestToast()), 15000);
    }

    private static View shown(View v) {
        // Returns its argument so a tap can be chained onto the check.
        assertTrue(v != null && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        return v;
    }

    private static List<String> titles(DashboardActivity dashboard) {
        List<String> out = new ArrayList<>();
        // Null contents and null items are skipped, so this returns an empty list while loading
        // and the poll in the first test keeps waiting.
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof AnniversaryFragment && ((AnniversaryFragment) f).contents != null) {
                for (Content c : ((AnniversaryFragment) f).contents) if (c != null) out.add(c.getTitle());
            }
        }
        return out;
    }
}
