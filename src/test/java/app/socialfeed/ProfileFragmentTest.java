/*
 * Tests the profile reached by tapping a post author's name in the feed, under Robolectric with
 * the stub backend. The first test checks the profile's details, then its posts page and its
 * recognitions page, going back in between. The editor tests trigger the toolbar's edit action and
 * build the started editor activity from the captured intent. One saves edits to the title and an
 * attribute, returns the result to the dashboard and reopens the editor. The other leaves the
 * editor with system back and checks that nothing was saved. received() digs the received
 * recognitions list out of the recognitions page's child fragments.
 */
package app.socialfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cybenex.dashboard.activities.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.cybenex.settings.activities.EditProfileActivity;
import com.cybenex.settings.activities.EditProfileInitialActivityTest;
import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;
import com.cybenex.testing.UserPath;

import app.attendees.ContentListFragment;
import app.attendees.UserRecognitionsFragment;
import app.leaderboard.YourPostsFragment;
import app.resources4.ViewIds;
import stubs.host.ShadowSupportFactory;

/** J24: a post author's profile, opened from the feed, with their details, posts and recognitions. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSupportFactory.class, instrumentedPackages = "net.sqlcipher")
public class ProfileFragmentTest extends SignedInSample {

    @Test
    public void authorNameOpensTheProfileWithItsPostsAndRecognitions() {
        // The attribute is stored year-month-day, and the row check below looks for it in
        // day-month-year order.
        servers.backend().addUserAttribute(servers.backend().findUserByEmail("grace@hub.example"), 503, "Start date", "birthdate", "2020-03-05", false);
        DashboardActivity dashboard = SocialFeedFragmentTest.startDashboard();
        // Finds the feed row by its text and taps its author header.
        SocialFeedFragmentTest.tap(SocialFeedFragmentTest.openRow(dashboard, "Release notes are up.").userNameHeader);
        // The profile fragment shows before its user loads, so the wait needs both the fragment
        // and its user.
        Idle.untilWithClock(() -> dashboard.getCurrentFragment() instanceof ProfileFragment
                && ((ProfileFragment) dashboard.getCurrentFragment()).user != null, 10000);
        ProfileFragment profile = (ProfileFragment) dashboard.getCurrentFragment();
        assertEquals("Grace Hopper", profile.nameView.getText().toString());
        assertEquals("Release manager", profile.designationView.getText().toString());
        // Each string must appear somewhere under the profile view, and the string itself is the
        // failure message, so a failure names the missing row.
        for (String row : new String[]{"grace@hub.example", "Head office", "Ada Lovelace", "05-03-2020"}) assertTrue(row, UserPath.text(profile.getView(), row) != null);
        assertTrue(profile.postsOption.getTitleText().startsWith("Grace"));

        SocialFeedFragmentTest.tap(profile.postsOption);
        Idle.untilWithClock(() -> dashboard.getCurrentFragment() instanceof YourPostsFragment
                && !((YourPostsFragment) dashboard.getCurrentFragment()).items.isEmpty(), 10000);
        assertEquals("Release notes are up.", ((YourPostsFragment) dashboard.getCurrentFragment()).items.get(0).getSocialFeedData().getRawText());

        dashboard.getOnBackPressedDispatcher().onBackPressed();
        // Comparing with == checks that back returns to the same profile instance and does not
        // recreate it.
        Idle.untilWithClock(() -> dashboard.getCurrentFragment() == profile, 10000);
        SocialFeedFragmentTest.tap(profile.recognitionsOption);
        // received returns null until the recognitions page and its list exist, so the wait needs
        // it non-null and non-empty.
        Idle.untilWithClock(() -> received(dashboard) != null && !received(dashboard).contents.isEmpty(), 10000);
        assertEquals(1, received(dashboard).contents.size()); // Ada's "Great work on the release"
    }

    @Test
    public void ownProfileEditItemStoresTheChange() {
        servers.backend().addSocialPost(me, null, "Ada was here.");
        servers.backend().addUserAttribute(me, 502, "Team", "TEXT", "Core", false);
        DashboardActivity dashboard = SocialFeedFragmentTest.startDashboard();
        SocialFeedFragmentTest.tap(SocialFeedFragmentTest.openRow(dashboard, "Ada was here.").userNameHeader);
        // Waits until the toolbar's edit item is visible before triggering it.
        Idle.untilWithClock(() -> dashboard.getCurrentFragment() instanceof ProfileFragment
                && ((ProfileFragment) dashboard.getCurrentFragment()).toolbar.getMenu().findItem(ViewIds.action_edit_profile).isVisible(), 10000);
        ((ProfileFragment) dashboard.getCurrentFragment()).toolbar.getMenu().performIdentifierAction(ViewIds.action_edit_profile, 0);
        // Robolectric records started activities without launching them, so the editor is built
        // from the captured intent.
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), intent.getComponent().getClassName());
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        // The title field is found by the seeded title it holds.
        Idle.untilWithClock(() -> UserPath.row(edit.attributesRecyclerView, "Head of engineering") != null, 10000);
        EditProfileInitialActivityTest.editText(UserPath.row(edit.attributesRecyclerView, "Head of engineering")).setText("Lead engineer");
        EditProfileInitialActivityTest.editText(UserPath.row(edit.attributesRecyclerView, "Core")).setText("Platform");
        SocialFeedFragmentTest.tap(edit.startButton);
        // Saving finishes the editor, and by then the server holds the new title.
        Idle.untilWithClock(edit::isFinishing, 10000);
        assertEquals("Lead engineer", servers.backend().userJson(me).get("title").getAsString());
        // the profile shows the new title and team at once, from the editor's result
        shadowOf(dashboard).receiveResult(intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        ProfileFragment profile = (ProfileFragment) dashboard.getCurrentFragment();
        Idle.untilWithClock(() -> "Lead engineer".contentEquals(profile.designationView.getText())
                && UserPath.text(profile.getView(), "Platform") != null, 10000);
        // Edit again: the form opens with the saved attribute
        ((ProfileFragment) dashboard.getCurrentFragment()).toolbar.getMenu().performIdentifierAction(ViewIds.action_edit_profile, 0);
        // The second editor must show the stored attribute value, so the save reached the data the
        // form is built from.
        EditProfileActivity again = Robolectric.buildActivity(EditProfileActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        Idle.untilWithClock(() -> UserPath.row(again.attributesRecyclerView, "Platform") != null, 10000);
    }

    /** The system back leaves the editor without saving. */
    @Test
    public void backLeavesTheEditorWithoutSaving() {
        servers.backend().addSocialPost(me, null, "Ada was here.");
        DashboardActivity dashboard = SocialFeedFragmentTest.startDashboard();
        SocialFeedFragmentTest.tap(SocialFeedFragmentTest.openRow(dashboard, "Ada was here.").userNameHeader);
        Idle.untilWithClock(() -> dashboard.getCurrentFragment() instanceof ProfileFragment
                && ((ProfileFragment) dashboard.getCurrentFragment()).toolbar.getMenu().findItem(ViewIds.action_edit_profile).isVisible(), 10000);
        ((ProfileFragment) dashboard.getCurrentFragment()).toolbar.getMenu().performIdentifierAction(ViewIds.action_edit_profile, 0);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        Idle.untilWithClock(() -> UserPath.row(edit.attributesRecyclerView, "Head of engineering") != null, 10000);
        EditProfileInitialActivityTest.editText(UserPath.row(edit.attributesRecyclerView, "Head of engineering")).setText("Lead engineer");
        // System back runs before any save action.
        edit.getOnBackPressedDispatcher().onBackPressed();
        Idle.untilWithClock(edit::isFinishing, 5000);
        // The server still holds the seeded title.
        assertEquals("Head of engineering", servers.backend().userJson(me).get("title").getAsString());
    }

    /** The recognitions page that lists what the user received. */
    private static ContentListFragment received(DashboardActivity dashboard) {
        // Returns null unless the recognitions page is the current fragment.
        if (!(dashboard.getCurrentFragment() instanceof UserRecognitionsFragment)) return null;
        for (Fragment f : dashboard.getCurrentFragment().getChildFragmentManager().getFragments()) {
            // Among its child fragments, picks the list whose "extra_content_filter" argument is
            // 2.
            if (f instanceof ContentListFragment && f.getArguments().getInt("extra_content_filter") == 2) return (ContentListFragment) f;
        }
        return null;
    }
}
