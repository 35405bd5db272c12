/*
 * Exercises the onboarding profile editor as a signed-in sample user, with the servers and the
 * user id supplied by SignedInSample. onboarding builds the editor and waits until its attributes
 * and a text field are on screen, then moves the clock so the start button takes taps. Tests edit
 * a field, pick a location or a picture, block notifications or add a mandatory or date attribute,
 * press the start button, and check either the saved user on the backend, the next screen started,
 * or the message that keeps the editor open. The editText and clickable helpers search view trees
 * for the view that holds input or takes a tap.
 */
package com.cybenex.settings.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;
import com.cybenex.hemediapicker.album.app.album.AlbumActivityTest;
import com.cybenex.interactions.NewInteraction.activities.SearchLocationListActivity;
import com.cybenex.permission.activities.NotificationPermissionActivityNew;
import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;
import com.cybenex.testing.UserPath;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.api.HubApiClient;
import app.prefs.HubPrefs;

/** J25: the profile editor in the onboarding flow (GET/PUT user/edit), then the notification step. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileInitialActivityTest extends SignedInSample {

    /**
     * Opens the editor with extra_is_from_profile set; the wait needs both loaded attributes and
     * an EditText bound in the list before any row can be edited.
     */
    private EditProfileInitialActivity onboarding() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProfileInitialActivity.class)
                .putExtra("extra_is_from_profile", true);
        EditProfileInitialActivity a = Robolectric.buildActivity(EditProfileInitialActivity.class, intent).setup().get();
        Idle.until(() -> !a.attributes.isEmpty() && editText(a.attributesRecyclerView) != null, 10000);
        // The start button's ThrottledClickListener ignores taps within its interval of the clock's start.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        return a;
    }

    @Test
    public void savedProfileLeadsToNotificationSettings() {
        EditProfileInitialActivity a = onboarding();
        // The row is found by the title the sample user already has, and its EditText is
        // overwritten.
        editText(UserPath.row(a.attributesRecyclerView, "Head of engineering")).setText("Lead engineer");
        // performClick skips UserPath.tap's wait, which is not needed because onboarding already
        // moved the clock two seconds.
        a.startButton.performClick();
        // Finishing marks the save as done; the saved title is then read from the backend's user
        // JSON.
        Idle.until(a::isFinishing, 10000);
        assertEquals("Lead engineer", servers.backend().userJson(me).get("title").getAsString());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AppContentActivity.class.getName(), next.getComponent().getClassName());
        // The next screen learns it is part of the flow from a boolean inside its screen-arguments
        // bundle.
        assertTrue(next.getBundleExtra(AppContentActivity.EXTRA_SCREEN_ARGUMENTS).getBoolean("extra_is_from_flow"));
    }

    @Test
    public void pickedLocationIsSaved() {
        // Seeded before the editor loads so that the picker's list can show it.
        servers.backend().addLocation("Harbour depot", "9 Dock Road", "Portsmouth", 50.8, -1.09);
        EditProfileInitialActivity a = onboarding();
        Idle.until(() -> UserPath.text(a.attributesRecyclerView, "Head office") != null, 10000);
        // clickable climbs from the text to the nearest view with a click listener, which is what
        // UserPath.tap requires.
        UserPath.tap(clickable(UserPath.text(a.attributesRecyclerView, "Head office")));
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The picker is built from the intent the editor started, since Robolectric does not
        // launch it.
        Activity picker = Robolectric.buildActivity(SearchLocationListActivity.class, pick).setup().get();
        Idle.untilWithClock(() -> UserPath.text(picker.getWindow().getDecorView(), "Harbour depot") != null, 10000);
        UserPath.tap(clickable(UserPath.text(picker.getWindow().getDecorView(), "Harbour depot")));
        // Hands the picker's result code and intent back to the editor, as the system would when
        // the picker finishes.
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The moving clock lets any delayed work that redraws the row run.
        Idle.untilWithClock(() -> UserPath.text(a.attributesRecyclerView, "Harbour depot") != null, 5000);
        UserPath.tap(a.startButton);
        Idle.until(a::isFinishing, 10000);
        // The first entry of the user's locations array must now be the picked place.
        assertEquals("Harbour depot", servers.backend().userJson(me).getAsJsonArray("locations").get(0).getAsJsonObject().get("name").getAsString());
    }

    /** A picture picked for the profile, and Continue tapped after the phone lost its network (the server's name no
     *  longer resolves): the upload can't get its places, the screen says why and stays open. */
    @Test
    public void pictureThatCannotBeUploadedSaysWhy() throws Exception {
        // Adds an image named me.jpg to the media store so the album lists exactly one item.
        AlbumActivityTest.gallery(RuntimeEnvironment.getApplication(), "me.jpg");   // the device's media store
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.jpg");

        EditProfileInitialActivity a = onboarding();
        UserPath.tap(a.editProfilePicButton);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The album must show a single child, the image just added.
        Idle.untilWithClock(() -> album.recyclerView.getChildCount() == 1, 10000);
        UserPath.tap(album.recyclerView.getChildAt(0));
        Idle.untilWithClock(() -> picture.getPath().equals(a.selectedImagePath), 10000);
        // An unresolvable server name is set only after the picture is chosen, and the API client
        // is reset so that the next request uses it.
        HubPrefs.apiServerUrl = "hub.invalid";
        HubApiClient.reset();
        UserPath.tap(a.startButton);
        Idle.untilWithClock(() -> ShadowToast.getLatestToast() != null, 10000);
        assertEquals("Check your internet connection and try again.", ShadowToast.getTextOfLatestToast());
        // A failed upload leaves the editor open.
        assertFalse(a.isFinishing());
    }

    /** The view that takes a tap on v: v or the nearest parent with a click listener. */
    private static View clickable(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    @Test
    public void withNotificationsBlockedTheNextStepAsksForThem() {
        // Blocked before the editor is built, so the flow's next step is the permission screen
        // instead of AppContentActivity.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        EditProfileInitialActivity a = onboarding();
        a.startButton.performClick();
        Idle.until(a::isFinishing, 10000);
        assertEquals(NotificationPermissionActivityNew.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyMandatoryFieldBlocksTheSaveWithItsMessage() {
        // Adds a mandatory TEXT attribute (last argument true) with an empty value, which the save
        // must stop on.
        servers.backend().addUserAttribute(me, 502, "Team", "TEXT", "", true);
        EditProfileInitialActivity a = onboarding();
        a.startButton.performClick();
        // The required message appears inside the attribute list and is found by its exact text.
        Idle.until(() -> UserPath.text(a.attributesRecyclerView, "Team is required.") != null, 5000);
        assertFalse(a.isFinishing());
    }

    /** A date picker closed with Cancel opens again on the next tap of the date field. */
    @Test
    public void cancelledDatePickerOpensAgain() {
        // An optional DATE attribute with no value; its row holds an EditText whose tap opens the
        // picker.
        servers.backend().addUserAttribute(me, 503, "Start date", "DATE", "", false);
        EditProfileInitialActivity a = onboarding();
        Idle.until(() -> UserPath.row(a.attributesRecyclerView, "Start date") != null, 5000);
        EditText date = editText(UserPath.row(a.attributesRecyclerView, "Start date"));
        UserPath.tap(date);
        Idle.until(() -> picker(a) != null, 5000);
        // Cancel is looked up in the dialog's own window, which is not part of the activity's view
        // tree.
        UserPath.tap(UserPath.text(picker(a).getDialog().getWindow().getDecorView(), "Cancel"));
        // Waits for the dialog to go before tapping again, so the next wait can only pass on a
        // newly shown picker.
        Idle.until(() -> picker(a) == null, 5000);
        UserPath.tap(date);
        Idle.until(() -> picker(a) != null, 5000);
    }

    /** The shown date picker dialog of the screen, or null. */
    private static androidx.fragment.app.DialogFragment picker(EditProfileInitialActivity a) {
        // The fragment counts only while it is added and its dialog exists and is showing; a
        // dismissed picker still held by the manager gives null.
        androidx.fragment.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag("DatePicker");
        return f != null && f.isAdded() && ((androidx.fragment.app.DialogFragment) f).getDialog() != null
                && ((androidx.fragment.app.DialogFragment) f).getDialog().isShowing() ? (androidx.fragment.app.DialogFragment) f : null;
    }

    /**
     * Depth-first: returns v when it is an EditText, otherwise the first EditText among its
     * descendants in child order, or null when there is none.
     */
    public static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
