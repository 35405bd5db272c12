/*
 * Robolectric tests of an admin posting a story. seed adds two displays, a display group, two user
 * segments and a Stories menu. Each test opens Stories from Home and starts HEPostStory from the
 * list's post action. The display and group pickers run as separate activities, and their result
 * intents are handed back to the story. The first test also picks a segment in a dialog, publishes
 * now and checks the target id arrays of the stored content. The second test checks that touching
 * the check box itself, rather than the row, still selects the item.
 */
package com.cybenex.content.activities;

import static com.cybenex.content.activities.HEPostRecognitionTest.tap;
import static com.cybenex.testing.Idle.untilWithClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.content.adminOption.DisplayGroupActivity;
import com.cybenex.content.adminOption.DisplayListActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.testing.SignedInSample;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.attendees.ContentListFragment;
import app.resources4.ViewIds;
import app.socialfeed.HomeFragment;
import stubs.server.BackendServer;
import stubs.host.ShadowSupportFactory;

/** J13: an admin posts a story from its list to chosen displays, display groups and user segments. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSupportFactory.class, instrumentedPackages = "net.sqlcipher")
public class HEPostStoryTest extends SignedInSample {
    /**
     * Backend ids saved by seed so the assertions can compare the posted targets against them.
     */
    private int lobby;
    private int screens;
    private int engineers;

    @Override
    protected void seed() {
        // The second display and the Managers segment get no saved id; they are there so each
        // picker has more than one row.
        BackendServer b = servers.backend();
        lobby = b.addDisplay("Lobby screen", "Head office");
        b.addDisplay("Cafeteria screen", "Head office");
        screens = b.addDisplayGroup("All screens");
        b.addUserSegment("Managers");
        engineers = b.addUserSegment("Engineers");
        b.addMenu(9, "Stories", null);
    }

    /**
     * Returns the Home menu cell whose label equals the given one. It returns null when Home is
     * not current, the list is missing or no cell matches, so the method can be polled inside a
     * wait.
     */
    private static View homeMenu(DashboardActivity dashboard, String label) {
        if (!(dashboard.getCurrentFragment() instanceof HomeFragment)) return null;
        RecyclerView cells = ((HomeFragment) dashboard.getCurrentFragment()).menuList;
        for (int i = 0; cells != null && i < cells.getChildCount(); i++) {
            TextView text = cells.getChildAt(i).findViewById(ViewIds.tvMenuLabelOnlyText);
            // contentEquals compares the string with the view's CharSequence directly, with no
            // toString needed.
            if (text != null && label.contentEquals(text.getText())) return cells.getChildAt(i);
        }
        return null;
    }

    /** Taps the first row of a target picker and returns what it hands back. */
    private static Intent pickFirstRow(Activity picker, int rowView) {
        // The display picker and the group picker both show their rows in the userSegmentRecycle
        // list.
        RecyclerView rows = picker.findViewById(ViewIds.userSegmentRecycle);
        untilWithClock(() -> rows.getChildCount() > 0, 10000);
        // The caller passes the row view that takes the tap, so each picker can be clicked where
        // it listens.
        tap(rows.getChildAt(0).findViewById(rowView));
        tap(picker.findViewById(ViewIds.btnDone));
        // The result intent is read only after the picker finishes, once Done has set it.
        untilWithClock(picker::isFinishing, 10000);
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void adminPostsAStoryToChosenDisplaysAndSegments() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        untilWithClock(() -> homeMenu(dashboard, "Stories") != null, 10000);
        tap(homeMenu(dashboard, "Stories"));
        // Waits for the list fragment and for its canSubmit flag, and only then looks for the post
        // action.
        untilWithClock(() -> dashboard.getCurrentFragment() instanceof ContentListFragment
                && ((ContentListFragment) dashboard.getCurrentFragment()).canSubmit, 10000);
        ContentListFragment list = (ContentListFragment) dashboard.getCurrentFragment();
        untilWithClock(() -> list.toolbar.getMenu().findItem(ViewIds.action_post_story).isVisible(), 10000);
        tap(list.toolbar.findViewById(ViewIds.action_post_story));
        // peek leaves the intent in place, so getNextStartedActivity on the next line can take it.
        untilWithClock(() -> shadowOf(dashboard).peekNextStartedActivity() != null, 10000);
        HEPostStory story = Robolectric.buildActivity(HEPostStory.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, story.findViewById(ViewIds.llAdminOption).getVisibility());
        story.titleText.setText("New lobby screens");

        tap(story.displaysView.getAddImgView());
        Intent displays = shadowOf(story).getNextStartedActivity();
        DisplayListActivity displayPicker = Robolectric.buildActivity(DisplayListActivity.class, displays).setup().get();
        // The first display row is "Lobby screen", the first display seeded, as the check below
        // expects.
        shadowOf(story).receiveResult(displays, Activity.RESULT_OK, pickFirstRow(displayPicker, ViewIds.rlParentSocialChannel));
        tap(story.displayGroupsView.getAddImgView());
        Intent groups = shadowOf(story).getNextStartedActivity();
        DisplayGroupActivity groupPicker = Robolectric.buildActivity(DisplayGroupActivity.class, groups).setup().get();
        shadowOf(story).receiveResult(groups, Activity.RESULT_OK, pickFirstRow(groupPicker, ViewIds.rlParentSocialChannel));
        untilWithClock(() -> "Lobby screen".equals(story.displaysView.getValueText()) && "All screens".equals(story.displayGroupsView.getValueText()), 10000);

        tap(story.segmentsView.getAddImgView());
        // Segments are chosen in a dialog, not an activity, so no result intent is handed back.
        AlertDialog segments = (AlertDialog) ShadowDialog.getLatestDialog();
        untilWithClock(() -> story.segmentAdapter.getItemCount() == 2, 10000);
        RecyclerView segmentRows = findList(segments.getWindow().getDecorView());
        // Rows are tapped only once the dialog's list has laid out both segments.
        untilWithClock(() -> segmentRows.getChildCount() == 2, 10000);
        // Row 1 is "Engineers", the second segment seeded, which matches the id expected in
        // _attachedUserSegmentIds.
        tap(segmentRows.getChildAt(1));
        segments.dismiss();

        tap(story.postButton);
        // The post button opens a dialog, and its publishNow view sends the story straight away.
        tap(ShadowDialog.getLatestDialog().findViewById(ViewIds.publishNow));
        untilWithClock(story::isFinishing, 10000);
        List<JsonObject> stored = servers.backend().storedItems(BackendServer.CONTENT);
        // The story just posted is the last content stored.
        JsonObject posted = stored.get(stored.size() - 1);
        assertEquals("New lobby screens", posted.get("title").getAsString());
        // Each target list holds one id, so ids wraps one number in a JSON array for an exact
        // compare.
        assertEquals(ids(lobby), posted.getAsJsonArray("_targetDisplays"));
        assertEquals(ids(screens), posted.getAsJsonArray("_targetDisplayGroups"));
        assertEquals(ids(engineers), posted.getAsJsonArray("_attachedUserSegmentIds"));
    }

    @Test
    public void aTickOnTheCheckBoxItselfChoosesTheDisplayAndTheGroup() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        untilWithClock(() -> homeMenu(dashboard, "Stories") != null, 10000);
        tap(homeMenu(dashboard, "Stories"));
        untilWithClock(() -> dashboard.getCurrentFragment() instanceof ContentListFragment
                && ((ContentListFragment) dashboard.getCurrentFragment()).canSubmit, 10000);
        ContentListFragment list = (ContentListFragment) dashboard.getCurrentFragment();
        untilWithClock(() -> list.toolbar.getMenu().findItem(ViewIds.action_post_story).isVisible(), 10000);
        tap(list.toolbar.findViewById(ViewIds.action_post_story));
        untilWithClock(() -> shadowOf(dashboard).peekNextStartedActivity() != null, 10000);
        HEPostStory story = Robolectric.buildActivity(HEPostStory.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();

        tap(story.displaysView.getAddImgView());
        Intent displays = shadowOf(story).getNextStartedActivity();
        DisplayListActivity displayPicker = Robolectric.buildActivity(DisplayListActivity.class, displays).setup().get();
        shadowOf(story).receiveResult(displays, Activity.RESULT_OK, tickFirstBox(displayPicker));
        tap(story.displayGroupsView.getAddImgView());
        Intent groups = shadowOf(story).getNextStartedActivity();
        DisplayGroupActivity groupPicker = Robolectric.buildActivity(DisplayGroupActivity.class, groups).setup().get();
        shadowOf(story).receiveResult(groups, Activity.RESULT_OK, tickFirstBox(groupPicker));

        // Idles a fixed two seconds and then asserts once, without polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Lobby screen", story.displaysView.getValueText());
        assertEquals("All screens", story.displayGroupsView.getValueText());
    }

    /** A finger on the check box of a target picker's first row, then Done; returns what the picker hands back. */
    private static Intent tickFirstBox(Activity picker) {
        RecyclerView rows = picker.findViewById(ViewIds.userSegmentRecycle);
        // A width above zero shows the row has been laid out, so the window positions read below
        // are real.
        untilWithClock(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(ViewIds.rbAnswer).getWidth() > 0, 10000);
        View row = rows.getChildAt(0);
        View box = row.findViewById(ViewIds.rbAnswer);
        assertTrue(box.isShown());
        int[] rowAt = new int[2];
        int[] boxAt = new int[2];
        row.getLocationInWindow(rowAt);
        box.getLocationInWindow(boxAt);
        // The touch point is the box's centre in row coordinates. For example, a box at window x
        // 300 in a row at x 20, 48 wide, gives 280 + 24 = 304.
        float x = boxAt[0] - rowAt[0] + box.getWidth() / 2f;
        float y = boxAt[1] - rowAt[1] + box.getHeight() / 2f;
        // Clears the same tap throttle that tap clears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long now = SystemClock.uptimeMillis();
        // Down and up are sent 50 ms apart at one point through the row, so the row's own touch
        // handling passes them to the box, as with a real finger.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click handling the touch posted before the box state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) box).isChecked());
        tap(picker.findViewById(ViewIds.btnDone));
        untilWithClock(picker::isFinishing, 10000);
        return shadowOf(picker).getResultIntent();
    }

    /**
     * Depth-first search that returns the first RecyclerView under the view, or null if there is
     * none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static JsonArray ids(int id) {
        JsonArray a = new JsonArray();
        a.add(id);
        return a;
    }
}
