/*
 * Robolectric tests that drive a signed-in sample from the dashboard's Recognition tab into the
 * recognition composer, choose recipients in the user picker and check what the stub backend
 * stores. openComposerWithKudos walks the dashboard, the tab, the add button and the type sheet,
 * and returns a composer that already has its first type chosen. searchAndPick types a name and
 * taps the single matching row. The picker runs as its own activity, built from the composer's
 * next started intent. Its result intent is handed back through receiveResult, so the composer
 * sees the picks only after that step. The static tap is also used by the story test.
 */
package com.cybenex.content.activities;

import static com.cybenex.testing.Idle.untilWithClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.testing.SignedInSample;
import com.cybenex.testing.UserPath;
import com.cybenex.users.activities.UserListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.comment.edit.RecognitionTypePickerDialog;
import app.resources4.AppHelper;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.socialfeed.RecognitionFragment;
import stubs.server.BackendServer;
import stubs.host.ShadowSupportFactory;

/** J12: from the Recognition tab, give a recognition to two people searched and picked in the people picker (a third picked and unpicked). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSupportFactory.class, instrumentedPackages = "net.sqlcipher")
public class HEPostRecognitionTest extends SignedInSample {

    /** Taps a view as a user does, past the half-second throttle of the previous tap. */
    static void tap(View view) {
        // Advancing the main looper by a full second clears the throttle window with margin and
        // also runs any work posted before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // performClick returns true only when the view has a click listener, so a tap on an inert
        // view fails here.
        assertTrue(view.performClick());
    }

    /** Types a name in the picker's search field and taps the one person found. */
    private static void searchAndPick(UserListActivity picker, String name) {
        ((EditText) picker.findViewById(ViewIds.etSearch)).setText(name);
        RecyclerView results = picker.findViewById(ViewIds.rvUserSearch);
        // Waits for exactly one visible row whose first name contains the search text, so the tap
        // below cannot hit a leftover row from the previous search.
        untilWithClock(() -> results.getChildCount() == 1 && results.getVisibility() == View.VISIBLE
                && ((TextView) results.getChildAt(0).findViewById(ViewIds.firstName)).getText().toString().contains(name), 10000);
        tap(results.getChildAt(0).findViewById(ViewIds.rlMain));
    }

    /** Recognition tab, add: the composer with the first recognition type (Kudos, 10 points) chosen. */
    private static HEPostRecognition openComposerWithKudos() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        untilWithClock(() -> !dashboard.bottomNavigation.getItems().isEmpty(), 10000);
        // indexOfTab finds where tab 3 sits in the items the bar holds right now, which is why the
        // items must be loaded first.
        tap(dashboard.bottomNavigation.getViewAtPosition(AppHelper.indexOfTab(dashboard.bottomNavigation.getItems(), 3)));
        // Both the fragment switch and a shown add button are needed, since the button is tapped
        // next.
        untilWithClock(() -> dashboard.getCurrentFragment() instanceof RecognitionFragment
                && dashboard.findViewById(ViewIds.fbAdd) != null && dashboard.findViewById(ViewIds.fbAdd).isShown(), 10000);
        tap(dashboard.findViewById(ViewIds.fbAdd));
        // Robolectric records started activities instead of launching them, so the composer is
        // built from the intent the dashboard asked to start.
        HEPostRecognition composer = Robolectric.buildActivity(HEPostRecognition.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();

        tap(composer.typeLayout);
        // The type sheet is found through the tag it was shown under, its class name.
        untilWithClock(() -> composer.getSupportFragmentManager().findFragmentByTag(RecognitionTypePickerDialog.class.getName()) != null, 10000);
        View sheet = composer.getSupportFragmentManager().findFragmentByTag(RecognitionTypePickerDialog.class.getName()).getView();
        RecyclerView types = sheet.findViewById(ViewIds.rvRecognitionType);
        untilWithClock(() -> types.getChildCount() > 0, 10000);
        tap(types.getChildAt(0).findViewById(ViewIds.ivCheckBox));
        tap(sheet.findViewById(ViewIds.btnDone));
        // selectedTemplet is set only after Done is handled, so the type text is checked after
        // this wait.
        untilWithClock(() -> composer.selectedTemplet != null, 10000);
        assertEquals("Kudos", composer.typeText.getText().toString());
        return composer;
    }

    @Test
    public void givesARecognitionToTwoPeoplePickedInThePicker() {
        HEPostRecognition composer = openComposerWithKudos();
        tap(composer.pickUsersText);
        // The same pick intent is kept and passed to receiveResult, so the composer can match the
        // result to its request.
        Intent pick = shadowOf(composer).getNextStartedActivity();
        UserListActivity picker = Robolectric.buildActivity(UserListActivity.class, pick).setup().get();
        searchAndPick(picker, "Alan");
        searchAndPick(picker, "Grace");
        // After this search Linus is the only row, so row 0 below is his already picked row.
        searchAndPick(picker, "Linus");
        tap(((RecyclerView) picker.findViewById(ViewIds.rvUserSearch)).getChildAt(0).findViewById(ViewIds.rlMain));   // a picked row tapped again: Linus is unpicked
        tap(picker.findViewById(ViewIds.btnDone));
        assertTrue(picker.isFinishing());
        // Hands the picker's result back to the composer, as the system would after the picker
        // finishes.
        shadowOf(composer).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        untilWithClock(() -> composer.selectedUsers.size() == 2, 10000);
        // The chips can show up after selectedUsers changes, so they are waited for on their own.
        untilWithClock(() -> UserPath.text(composer.usersRecycler, "Alan Turing") != null   // each chip by name, side by side
                && UserPath.text(composer.usersRecycler, "Grace Hopper") != null, 10000);

        composer.messageText.setText("Thanks for the launch");
        tap(composer.postButton);
        untilWithClock(composer::isFinishing, 10000);
        List<JsonObject> stored = servers.backend().storedItems(BackendServer.RECOGNITION);
        // The item just posted is the last one stored.
        JsonObject given = stored.get(stored.size() - 1);
        assertEquals("Thanks for the launch", given.get("description").getAsString());
        assertEquals(2, given.getAsJsonArray("_recognized").size());
        // The two recipient ids are expected in pick order, Alan first, then Grace.
        assertEquals(servers.backend().findUserByEmail("alan@hub.example"), given.getAsJsonArray("_recognized").get(0).getAsInt());
        assertEquals(servers.backend().findUserByEmail("grace@hub.example"), given.getAsJsonArray("_recognized").get(1).getAsInt());
    }

    /** The picker refuses a third Kudos when only 20 of the month's points are left (GET recognition/user/config). */
    @Test
    public void aPickPastThePointsLeftIsRefused() {
        int trophy = servers.backend().addRecognitionType("Trophy", "Above and beyond", 970);
        servers.backend().addRecognition(me, trophy, "Saved the launch", servers.backend().findUserByEmail("alan@hub.example"));   // with the sample's Kudos, 980 of 1000 given
        HEPostRecognition composer = openComposerWithKudos();
        // The picker opens only after the composer has loaded the recognition config, where the
        // points left come from.
        untilWithClock(() -> composer.viewModel.getRecognitionConfig().getValue() != null, 10000);
        tap(composer.pickUsersText);
        Intent pick = shadowOf(composer).getNextStartedActivity();
        UserListActivity picker = Robolectric.buildActivity(UserListActivity.class, pick).setup().get();
        searchAndPick(picker, "Alan");
        searchAndPick(picker, "Grace");
        // 1000 - 980 leaves 20 points; Alan and Grace take 10 each, so Linus's 10 would make 30
        // and is refused.
        searchAndPick(picker, "Linus");
        assertEquals(picker.getString(StringIds.error_points), ShadowToast.getTextOfLatestToast());
        tap(picker.findViewById(ViewIds.btnDone));
        shadowOf(composer).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The refused pick leaves only the first two in the result.
        untilWithClock(() -> composer.selectedUsers.size() == 2, 10000);
    }
}
