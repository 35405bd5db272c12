/*
 * Tests the Recognition tab under Robolectric against the stub backend. The tests cover opening a
 * card's detail, the points text, approving a recognition, filtering by type, the birthday and
 * anniversary blocks with wishes and a month filter, and taking back an applause while the server
 * is stopped. Each test seeds the server, then calls openTab, which builds the dashboard, taps the
 * tab and waits for a given card. The helpers locate cards, content views and dialog fragments by
 * text or class name. card and dialog are package-level and are also used by the anniversary
 * tests.
 */
package app.socialfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cybenex.content.new_models.Content;
import com.cybenex.content.views.ContentView;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;
import com.cybenex.testing.UserPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import app.api.HubApiClient;
import app.attendees.RecognitionDetailFragment;
import app.resources4.ViewIds;
import stubs.host.ShadowSupportFactory;

/** J12, J14: the Recognition tab: a card opens its recognition, the filter by type, today's birthdays and anniversaries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = ShadowSupportFactory.class, instrumentedPackages = "net.sqlcipher")
public class RecognitionFragmentTest extends SignedInSample {

    @Test
    public void tappingACardOpensTheRecognition() {
        // openTab waits for this text, so the sample data already holds this recognition before
        // any seeding.
        DashboardActivity dashboard = openTab("Great work on the release");
        UserPath.tap(card(dashboard, "Great work on the release"));
        Idle.untilWithClock(() -> UserPath.fragment(dashboard, RecognitionDetailFragment.class) != null
                && UserPath.fragment(dashboard, RecognitionDetailFragment.class).content != null, 15000);
        // The detail's description matches the card text, so the tapped card's own recognition was
        // opened.
        assertEquals("Great work on the release", UserPath.fragment(dashboard, RecognitionDetailFragment.class).content.getDescription());
    }

    @Test
    public void someoneNeitherGivingNorReceivingReadsThePointsAsAwarded() {
        // The type is worth 20 points. The recognition is between two other users, not the
        // signed-in one.
        int kudos = servers.backend().addRecognitionType("Thanks", "For the help", 20);
        servers.backend().addRecognition(servers.backend().findUserByEmail("alan@hub.example"), kudos, "Thanks for the review",
                servers.backend().findUserByEmail("grace@hub.example"));
        DashboardActivity dashboard = openTab("Thanks for the review");
        UserPath.tap(card(dashboard, "Thanks for the review"));
        Idle.untilWithClock(() -> UserPath.fragment(dashboard, RecognitionDetailFragment.class) != null
                && UserPath.fragment(dashboard, RecognitionDetailFragment.class).pointsText.getText().length() > 0, 15000);
        // The expected text is built from the type's points.
        assertEquals("20 points awarded", UserPath.fragment(dashboard, RecognitionDetailFragment.class).pointsText.getText().toString());
    }

    @Test
    public void approvingAPendingRecognitionHidesTheReviewBar() {
        int grace = servers.backend().findUserByEmail("grace@hub.example");
        int kudos = servers.backend().addRecognitionType("Thanks", "For the help", 5);
        int pending = servers.backend().addRecognition(servers.backend().findUserByEmail("alan@hub.example"), kudos, "Thanks for the review", grace);
        // After the server status is set to 2, the detail is expected to show the approve button.
        servers.backend().setStatus(pending, 2);
        DashboardActivity dashboard = openTab("Thanks for the review");
        UserPath.tap(card(dashboard, "Thanks for the review"));
        Idle.untilWithClock(() -> UserPath.fragment(dashboard, RecognitionDetailFragment.class) != null
                && UserPath.fragment(dashboard, RecognitionDetailFragment.class).approveButton.isShown(), 15000);
        RecognitionDetailFragment detail = UserPath.fragment(dashboard, RecognitionDetailFragment.class);
        UserPath.tap(detail.approveButton);
        // The local content must reach status 1 and both the approve button and the review text
        // must hide.
        Idle.untilWithClock(() -> detail.content.getStatus() == 1 && !detail.approveButton.isShown() && !detail.reviewText.isShown(), 15000);
        // Reads the approval back from the server, blocking, so the change is known to be stored
        // and not only local.
        assertEquals(1, HubApiClient.getInstance().getRecognitionApproval(String.valueOf(pending)).blockingFirst().getData().getStatus());
    }

    @Test
    public void theTypeFilterShowsOnlyThatType() {
        int thanks = servers.backend().addRecognitionType("Thanks", "For the help", 5);
        servers.backend().addRecognition(me, thanks, "Thanks for the review", servers.backend().findUserByEmail("alan@hub.example"));
        DashboardActivity dashboard = openTab("Thanks for the review");
        RecognitionFragment tab = UserPath.fragment(dashboard, RecognitionFragment.class);
        // The filter chip is found by id and may appear after the cards, so it is awaited first.
        Idle.untilWithClock(() -> UserPath.find(tab.getView(), v -> v.getId() == ViewIds.tvFilter) != null, 15000);
        UserPath.tap(UserPath.find(tab.getView(), v -> v.getId() == ViewIds.tvFilter));
        Idle.untilWithClock(() -> dialog(dashboard, "app.comment.edit.RecognitionTypeFilterDialog") != null, 15000);
        View filter = dialog(dashboard, "app.comment.edit.RecognitionTypeFilterDialog");
        Idle.untilWithClock(() -> ((android.view.ViewGroup) filter.findViewById(ViewIds.rvFilter)).getChildCount() > 1, 15000);
        // The second row of the filter list opens the type picker.
        UserPath.tap(((android.view.ViewGroup) filter.findViewById(ViewIds.rvFilter)).getChildAt(1));
        Idle.untilWithClock(() -> dialog(dashboard, "app.comment.edit.RecognitionTypePickerDialog") != null
                && UserPath.text(dialog(dashboard, "app.comment.edit.RecognitionTypePickerDialog"), "Kudos") != null, 15000);
        View picker = dialog(dashboard, "app.comment.edit.RecognitionTypePickerDialog");
        UserPath.tap(UserPath.row(picker.findViewById(ViewIds.rvRecognitionType), "Kudos").findViewById(ViewIds.ivCheckBox));
        UserPath.tap(picker.findViewById(ViewIds.btnDone));
        UserPath.tap(filter.findViewById(ViewIds.tvSubmit));
        // Only the picked type stays. The seeded card of another type must vanish while the sample
        // card remains.
        Idle.untilWithClock(() -> card(dashboard, "Great work on the release") != null && card(dashboard, "Thanks for the review") == null, 15000);
    }

    @Test
    public void uncheckingThePickedTypeShowsEveryTypeAgain() {
        int thanks = servers.backend().addRecognitionType("Thanks", "For the help", 5);
        servers.backend().addRecognition(me, thanks, "Thanks for the review", servers.backend().findUserByEmail("alan@hub.example"));
        DashboardActivity dashboard = openTab("Thanks for the review");
        RecognitionFragment tab = UserPath.fragment(dashboard, RecognitionFragment.class);
        // The first pass checks the type and confirms with Done. The second pass expects the box
        // already checked, unchecks it, leaves with the back arrow and submits.
        for (boolean pick : new boolean[] {true, false}) {
            Idle.untilWithClock(() -> UserPath.find(tab.getView(), v -> v.getId() == ViewIds.tvFilter) != null, 15000);
            UserPath.tap(UserPath.find(tab.getView(), v -> v.getId() == ViewIds.tvFilter));
            Idle.untilWithClock(() -> dialog(dashboard, "app.comment.edit.RecognitionTypeFilterDialog") != null
                    && ((android.view.ViewGroup) dialog(dashboard, "app.comment.edit.RecognitionTypeFilterDialog").findViewById(ViewIds.rvFilter)).getChildCount() > 1, 15000);
            View filter = dialog(dashboard, "app.comment.edit.RecognitionTypeFilterDialog");
            UserPath.tap(((android.view.ViewGroup) filter.findViewById(ViewIds.rvFilter)).getChildAt(1));
            Idle.untilWithClock(() -> dialog(dashboard, "app.comment.edit.RecognitionTypePickerDialog") != null
                    && UserPath.text(dialog(dashboard, "app.comment.edit.RecognitionTypePickerDialog"), "Kudos") != null, 15000);
            View picker = dialog(dashboard, "app.comment.edit.RecognitionTypePickerDialog");
            android.widget.CheckBox kudos = UserPath.row(picker.findViewById(ViewIds.rvRecognitionType), "Kudos").findViewById(ViewIds.ivCheckBox);
            assertEquals(!pick, kudos.isChecked());   // the second time the type picked before is checked
            UserPath.tap(kudos);
            UserPath.tap(picker.findViewById(pick ? ViewIds.btnDone : ViewIds.ivBack));
            UserPath.tap(filter.findViewById(ViewIds.tvSubmit));
            // (card == null) == pick needs the other-type card hidden on the first pass and shown
            // again on the second.
            Idle.untilWithClock(() -> card(dashboard, "Great work on the release") != null
                    && (card(dashboard, "Thanks for the review") == null) == pick, 15000);
        }
    }

    @Test
    public void todaysBirthdayIsCelebratedAndTakesAWishAndTheAnniversaryOpensItsScreen() {
        int alan = servers.backend().findUserByEmail("alan@hub.example");
        int grace = servers.backend().findUserByEmail("grace@hub.example");
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Thirty years back keeps today's month and day, so both birthdays fall on today.
        today.add(Calendar.YEAR, -30);
        servers.backend().setMilestoneDates(alan, day.format(today.getTime()), null);
        servers.backend().setMilestoneDates(servers.backend().findUserByEmail("linus@hub.example"), day.format(today.getTime()), null);
        // The calendar is changed in place, so -30 then +27 leaves it three years back, a work
        // anniversary that is also today.
        today.add(Calendar.YEAR, 27);
        servers.backend().setMilestoneDates(grace, null, day.format(today.getTime()));
        DashboardActivity dashboard = openTab("Great work on the release");
        RecognitionFragment tab = UserPath.fragment(dashboard, RecognitionFragment.class);
        Idle.untilWithClock(() -> UserPath.find(tab.getView(), v -> v.getId() == ViewIds.rlBirthday) != null
                && UserPath.find(tab.getView(), v -> v.getId() == ViewIds.rlAnniversary) != null, 15000);
        // onScreen needs each shortened name fully inside the screen's width, so the two birthdays
        // must fit side by side on this screen size.
        Idle.untilWithClock(() -> onScreen(UserPath.text(tab.getView(), "Alan T.")) && onScreen(UserPath.text(tab.getView(), "Linus T.")), 15000);   // both birthdays side by side

        UserPath.tap(UserPath.find(tab.getView(), v -> v.getId() == ViewIds.rlBirthday));
        Idle.untilWithClock(() -> UserPath.fragment(dashboard, BirthdayFragment.class) != null
                && UserPath.find(UserPath.fragment(dashboard, BirthdayFragment.class).getView(), v -> v.getId() == ViewIds.rlCelebrate) != null, 15000);
        BirthdayFragment birthdays = UserPath.fragment(dashboard, BirthdayFragment.class);
        UserPath.tap(UserPath.find(birthdays.getView(), v -> v.getId() == ViewIds.rlCelebrate));
        // The first birthday row counts as liked after the celebrate tap.
        Idle.untilWithClock(() -> birthdays.contentList.get(0).isLiked(), 15000);
        UserPath.tap(UserPath.find(birthdays.getView(), v -> v.getId() == ViewIds.rlComment));
        Idle.untilWithClock(() -> dialog(dashboard, "app.dialogs.WishDialog") != null, 15000);
        View wish = dialog(dashboard, "app.dialogs.WishDialog");
        // Sending with the comment field still empty keeps the dialog open and shows an alert, as
        // the assertion checks.
        UserPath.tap(wish.findViewById(ViewIds.ivSend));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        wish(dashboard, birthdays, 0, "Alan");
        // After the wish the first row shows a count of one.
        Idle.untilWithClock(() -> UserPath.text(birthdays.recyclerView.getChildAt(0), "1 wish") != null, 15000);   // the row counts the wish
        // The second birthday row has its own comment button, which opens a fresh dialog.
        UserPath.tap(UserPath.find(birthdays.recyclerView.getChildAt(1), v -> v.getId() == ViewIds.rlComment));
        Idle.untilWithClock(() -> dialog(dashboard, "app.dialogs.WishDialog") != null, 15000);
        wish(dashboard, birthdays, 1, "Linus");

        dashboard.onBackPressed();
        // The birthday list must leave the fragment manager before the anniversary block is
        // tapped.
        Idle.untilWithClock(() -> UserPath.fragment(dashboard, BirthdayFragment.class) == null
                && UserPath.find(tab.getView(), v -> v.getId() == ViewIds.rlAnniversary) != null, 15000);
        UserPath.tap(UserPath.find(tab.getView(), v -> v.getId() == ViewIds.rlAnniversary));
        Idle.untilWithClock(() -> UserPath.fragment(dashboard, AnniversaryFragment.class) != null
                && UserPath.text(UserPath.fragment(dashboard, AnniversaryFragment.class).getView(), "Grace Hopper") != null, 15000);
    }

    @Test
    public void theBirthdayFilterThisMonthListsTheMonthsBirthdays() {
        // Both dates are derived in UTC. One birthday is today; the other is on day 1, or on day 2
        // when today is the 1st, so it falls this month but never today. For example, on the 15th
        // it lands on the 1st, and on the 1st it lands on the 2nd.
        java.time.LocalDate today = java.time.LocalDate.now(java.time.ZoneOffset.UTC);
        servers.backend().setMilestoneDates(servers.backend().findUserByEmail("linus@hub.example"), today.minusYears(30).toString(), null);
        servers.backend().setMilestoneDates(servers.backend().findUserByEmail("alan@hub.example"),
                today.withDayOfMonth(today.getDayOfMonth() == 1 ? 2 : 1).minusYears(30).toString(), null);
        DashboardActivity dashboard = openTab("Great work on the release");
        RecognitionFragment tab = UserPath.fragment(dashboard, RecognitionFragment.class);
        Idle.untilWithClock(() -> UserPath.find(tab.getView(), v -> v.getId() == ViewIds.rlBirthday) != null, 15000);
        UserPath.tap(UserPath.find(tab.getView(), v -> v.getId() == ViewIds.rlBirthday));
        // At first the list is awaited only for today's birthday.
        Idle.untilWithClock(() -> UserPath.fragment(dashboard, BirthdayFragment.class) != null
                && UserPath.text(UserPath.fragment(dashboard, BirthdayFragment.class).getView(), "Linus Torvalds") != null, 15000);
        BirthdayFragment birthdays = UserPath.fragment(dashboard, BirthdayFragment.class);
        UserPath.tap(birthdays.filterText);
        Idle.untilWithClock(() -> dialog(dashboard, "app.comment.edit.SortFilterDialog") != null
                && UserPath.text(dialog(dashboard, "app.comment.edit.SortFilterDialog"), "This month") != null, 15000);
        // Tapping the option row already applies it, which the wait checks before submit is
        // tapped.
        UserPath.tap(UserPath.text(dialog(dashboard, "app.comment.edit.SortFilterDialog"), "This month"));   // the option's row
        Idle.untilWithClock(() -> "This month".contentEquals(birthdays.filterText.getText())
                && UserPath.text(birthdays.getView(), "Alan Turing") != null && UserPath.text(birthdays.getView(), "Linus Torvalds") != null, 15000);
        View submit = dialog(dashboard, "app.comment.edit.SortFilterDialog").findViewById(ViewIds.tvSubmit);
        assertTrue(submit.isShown() && submit.getWidth() > 0 && submit.getHeight() > 0);
        UserPath.tap(submit);   // reaches the sheet's onClick, which reports the choice to the list
        // Submitting keeps the month filter and its rows.
        assertTrue("This month".contentEquals(birthdays.filterText.getText()) && UserPath.text(birthdays.getView(), "Alan Turing") != null);
    }

    @Test
    public void anApplauseTakenBackWhileTheHubIsOutOfReachKeepsTheUserAmongTheApplauders() {
        DashboardActivity dashboard = openTab("Great work on the release");
        Idle.untilWithClock(() -> recognition(dashboard, "Great work on the release") != null, 15000);
        View applaud = recognition(dashboard, "Great work on the release").likeLayout;
        assertTrue(applaud.isShown() && applaud.getWidth() > 0 && applaud.getHeight() > 0);
        UserPath.tap(applaud);
        // The first tap must leave the content liked and not expanded.
        Idle.untilWithClock(() -> recognition(dashboard, "Great work on the release").presenter.getCurrentContent().isLiked()
                && !recognition(dashboard, "Great work on the release").presenter.getCurrentContent().isShowFull(), 15000);
        // Stops the stub server, so the request to take the applause back fails.
        servers.backend().stop();   // the hub cannot be reached when the applause is taken back
        UserPath.tap(recognition(dashboard, "Great work on the release").likeLayout);
        Idle.untilWithClock(() -> !recognition(dashboard, "Great work on the release").presenter.getCurrentContent().isShowFull(), 15000);
        // Three seconds pass so the failed call can finish before the state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Content kept = recognition(dashboard, "Great work on the release").presenter.getCurrentContent();
        assertTrue(kept.isLiked());
        // Matches the signed-in user's id among the applauders through Integer.equals, not by
        // reference.
        assertTrue(kept.getLikedUsers().stream().anyMatch(u -> Integer.valueOf(me).equals(u.getId())));
    }

    /** Sends a wish from the open wish dialog: it is stored on the row's birthday, the dialog closes and the toast names the person. */
    private static void wish(DashboardActivity dashboard, BirthdayFragment birthdays, int row, String name) {
        ((EditText) dialog(dashboard, "app.dialogs.WishDialog").findViewById(ViewIds.etComment)).setText("Happy birthday, " + name + "!");
        UserPath.tap(dialog(dashboard, "app.dialogs.WishDialog").findViewById(ViewIds.ivSend));
        // The birthday id is read from the row, so the server check below looks at that row's
        // comments.
        int milestone = birthdays.contentList.get(row).getId();
        Idle.untilWithClock(() -> dialog(dashboard, "app.dialogs.WishDialog") == null
                && ("Your wish was sent to " + name + ".").equals(ShadowToast.getTextOfLatestToast()), 15000);
        // Reads the first page of that birthday's comments from the server, blocking, and needs
        // one whose text is exactly the wish.
        assertTrue(HubApiClient.getInstance().getComments(milestone, 0).blockingFirst().getData().stream()
                .anyMatch(c -> ("Happy birthday, " + name + "!").equals(c.getComment())));
    }

    /** A shown view that lies within the screen's width. */
    private static boolean onScreen(View view) {
        android.graphics.Rect seen = new android.graphics.Rect();
        // Returns false for null or fully hidden views. Equal widths mean no part of the view is
        // clipped off horizontally.
        return view != null && view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth();
    }

    /** Opens the Recognition tab and waits for its newest card. */
    private DashboardActivity openTab(String newest) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        // Taps the tab at index 3 and then waits for the named card.
        UserPath.tapTab(dashboard, 3);
        Idle.untilWithClock(() -> card(dashboard, newest) != null, 15000);
        return dashboard;
    }

    static View card(DashboardActivity dashboard, String text) {
        RecognitionFragment tab = UserPath.fragment(dashboard, RecognitionFragment.class);
        // Returns null until the tab fragment is added. Otherwise it returns a clickable view
        // under the tab whose subtree holds the text.
        return tab == null ? null : UserPath.find(tab.getView(), v -> v.hasOnClickListeners() && UserPath.text(v, text) != null);
    }

    /** The shown recognition card with this text. */
    static ContentView recognition(DashboardActivity dashboard, String text) {
        RecognitionFragment tab = UserPath.fragment(dashboard, RecognitionFragment.class);
        // The nonzero width skips content views that have not been laid out.
        return tab == null ? null : (ContentView) UserPath.find(tab.getView(),
                v -> v instanceof ContentView && v.getWidth() > 0 && UserPath.text(v, text) != null);
    }

    static View dialog(DashboardActivity dashboard, String type) {
        for (androidx.fragment.app.Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            // Matches the exact class name and returns the fragment's root view. A dismissed
            // dialog leaves the fragment manager, so this turns null, and the wish helpers wait on
            // that.
            if (f.getClass().getName().equals(type) && f.getView() != null) return f.getView();
        }
        return null;
    }
}
