/*
 * Tests the notifications tab under Robolectric against the stub backend. The tests cover listing
 * and marking rows as seen, opening a row's detail and its actions, dismissing a row, adding an
 * event to the device calendar through a permission grant, and telling a drag from a tap. Tests
 * either show the tab fragment directly through openTab or tap the tab and wait for a row's text.
 * Rows are opened with the touch helper, which sends raw down and up events because the rows react
 * to touches rather than clicks. find is shared by package-level callers and returns the first
 * added fragment of a type.
 */
package app.socialfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;
import com.cybenex.testing.UserPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.api.HubApiClient;
import app.notifications2.ActionListFragment;
import app.resources4.ViewIds;
import stubs.calendar.CalendarProvider;
import stubs.server.BackendServer;

/** J19: the notifications tab's fragment (GET notification, listed rows reported seen), a tapped row's detail (GET notification/{id}/feed), a dismissed row. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsFragmentTest extends SignedInSample {

    private NotificationsFragment openTab(DashboardActivity dashboard) {
        // The first tab comes late (a delayed post): let it arrive so that it doesn't replace the screen under test.
        Idle.untilWithClock(() -> dashboard.getCurrentFragment() != null, 10000);
        // Shows the tab's fragment directly rather than tapping the tab. The caller's seeded rows
        // are then awaited through the non-empty check below, so every caller must seed at least
        // one notification.
        dashboard.showFragment(dashboard.createTabFragment(4, 0), new java.util.ArrayList<>());
        Idle.until(() -> find(dashboard, NotificationsFragment.class) != null
                && !find(dashboard, NotificationsFragment.class).notifications.isEmpty(), 10000);
        return find(dashboard, NotificationsFragment.class);
    }

    /** The listed rows are reported as seen; a tapped row opens its item and its campaign's actions. */
    @Test
    public void tabListsNotificationsAndATapOpensTheDetail() {
        int post = servers.backend().addSocialPost(me, null, "Lunch at noon");
        int posted = servers.backend().addNotification(me, "Ada posted", post);
        servers.backend().addNotification(me, "Unseen", null);
        servers.backend().addNotificationAction(posted, "web-link", "Lunch menu", "https://hub.example/menu");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        NotificationsFragment tab = openTab(dashboard);
        // The row added last comes first, so the list is ordered newest first.
        assertEquals("Unseen", tab.notifications.get(0).getMessage());
        assertEquals("Ada posted", tab.notifications.get(1).getMessage());
        // Listing the rows reports them as seen. The test polls the server's unread count,
        // blocking on each call, until it reaches zero.
        Idle.until(() -> HubApiClient.getInstance().getChatCount().blockingFirst().getData().getNotificationCount() == 0, 10000);

        // Calls the adapter callback directly with the second row instead of touching it.
        tab.onItemChanged(1, tab.notifications.get(1));
        Idle.until(() -> find(dashboard, ActionListFragment.class) != null
                && find(dashboard, ActionListFragment.class).items != null
                && !find(dashboard, ActionListFragment.class).items.isEmpty(), 10000);
        ActionListFragment detail = find(dashboard, ActionListFragment.class);
        // The detail holds the single post linked to the notification, and its actions adapter
        // carries the web link added to it.
        assertEquals(1, detail.items.size());
        assertTrue(detail.actionsAdapter.items.stream().anyMatch(a -> a != null && "Lunch menu".equals(a.getTitle())));
    }

    @Test
    public void aDismissedRowIsDeletedOnTheServerAndLeavesTheList() {
        servers.backend().addNotification(me, "Second", null);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        NotificationsFragment tab = openTab(dashboard);
        // The size is captured first so the check below needs exactly one row to go, whatever else
        // the sample seeds.
        int before = tab.notifications.size();
        assertEquals("Second", tab.notifications.get(0).getMessage());
        // Dismisses the top row, which the previous assertion pinned to the seeded notification.
        tab.onIndexSelected(0);
        Idle.until(() -> tab.notifications.size() == before - 1, 10000);
        assertFalse(tab.notifications.stream().anyMatch(n -> "Second".equals(n.getMessage())));
    }

    /** An event in a notification's action list: "add to calendar?" answered Yes, and the calendar permission allowed, puts it in the device's calendar. */
    @Test
    public void yesToAddToCalendarPutsTheEventInTheCalendar() {
        // The stub calendar provider and one calendar account must exist before the insert, since
        // the event needs a calendar to go into.
        CalendarProvider calendar = CalendarProvider.install();
        calendar.addCalendar("ada@gmail.com");
        int party = servers.backend().addEvent("Summer party", "On the roof", BackendServer.now(), BackendServer.now(), "Roof", me);
        int sent = servers.backend().addNotification(me, "Party tonight", party);
        servers.backend().addNotificationAction(sent, "web-link", "Directions", "https://hub.example/roof");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        UserPath.tapTab(dashboard, 4);
        Idle.untilWithClock(() -> find(dashboard, NotificationsFragment.class) != null
                && UserPath.text(find(dashboard, NotificationsFragment.class).getView(), "Party tonight") != null, 15000);
        // Uses touch rather than a click, because the rows take touches.
        touch(UserPath.row(find(dashboard, NotificationsFragment.class).getView().findViewById(ViewIds.rvNotifications), "Party tonight"));
        // A nonzero width means the calendar icon has been laid out, so the tap below can reach
        // it.
        Idle.untilWithClock(() -> find(dashboard, ActionListFragment.class) != null && find(dashboard, ActionListFragment.class).getView() != null
                && UserPath.find(find(dashboard, ActionListFragment.class).getView(), v -> v.getId() == ViewIds.ivCalender && v.getWidth() > 0) != null, 15000);
        UserPath.tap(UserPath.find(find(dashboard, ActionListFragment.class).getView(), v -> v.getId() == ViewIds.ivCalender));
        // The calendar tap asks its question in a platform AlertDialog, which is the latest
        // dialog.
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        UserPath.tap(question.getButton(AlertDialog.BUTTON_POSITIVE));
        // The system asks for the calendar permission, and the user allows it.
        ShadowActivity.PermissionsRequest asked = shadowOf(dashboard).getLastRequestedPermission();
        // Granting on the shadow application makes later permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // new int[n] is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as allowed.
        dashboard.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // Exactly one event row is expected, so a duplicate insert would never satisfy the wait.
        Idle.untilWithClock(() -> count(CalendarContract.Events.CONTENT_URI) == 1, 15000);
        try (Cursor event = RuntimeEnvironment.getApplication().getContentResolver().query(
                android.content.ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, party), null, null, null, null)) {
            assertTrue(event.moveToFirst());
            assertEquals("Summer party", event.getString(event.getColumnIndex(CalendarContract.Events.TITLE)));
        }
    }

    /** A finger put on a row that drags the list a little scrolls it: the row opens only on a tap. */
    @Test
    public void draggingTheListFromARowDoesNotOpenIt() {
        int post = servers.backend().addSocialPost(me, null, "Lunch at noon");
        int posted = servers.backend().addNotification(me, "Ada posted", post);
        servers.backend().addNotificationAction(posted, "web-link", "Lunch menu", "https://hub.example/menu");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        UserPath.tapTab(dashboard, 4);
        Idle.untilWithClock(() -> find(dashboard, NotificationsFragment.class) != null
                && UserPath.text(find(dashboard, NotificationsFragment.class).getView(), "Ada posted") != null, 15000);
        android.view.ViewGroup list = find(dashboard, NotificationsFragment.class).getView().findViewById(ViewIds.rvNotifications);
        View row = UserPath.row(list, "Ada posted");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        long now = android.os.SystemClock.uptimeMillis();
        // The centre is taken in the list's coordinates, because the events go to the list and not
        // to the row.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Six moves of 10 px each carry the finger 60 px up before it lifts, so the gesture is a
        // drag and not a tap.
        for (int d = 10; d <= 60; d += 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + d, MotionEvent.ACTION_MOVE, x, y - d, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 70, MotionEvent.ACTION_UP, x, y - 60, 0));
        // Three seconds of uptime pass after the gesture, so any delayed open would have happened
        // before the assertion.
        Idle.untilWithClock(() -> android.os.SystemClock.uptimeMillis() > now + 3000, 15000);
        assertNull(find(dashboard, ActionListFragment.class));

        // A plain touch on the same row opens it. This shows the drag, not a dead row, kept the
        // detail closed.
        touch(UserPath.row(list, "Ada posted"));
        Idle.untilWithClock(() -> find(dashboard, ActionListFragment.class) != null, 15000);
    }

    /** A finger's tap (down, then up) in the middle of a view whose rows take touches, not clicks. */
    private static void touch(View view) {
        // Lets 600 ms pass on the main looper before the finger goes down.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        long now = android.os.SystemClock.uptimeMillis();
        // The coordinates are local to the view, because the events are dispatched to the view
        // itself.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the tap posted, so callers can poll for its result right away.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static int count(android.net.Uri uri) {
        // try-with-resources closes the cursor, and the count covers every row at the URI.
        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            return rows.getCount();
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(DashboardActivity dashboard, Class<T> type) {
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            // Fragments that are not added are skipped, so this turns null once the fragment
            // leaves and waits can rely on that.
            if (type.isInstance(f) && f.isAdded()) return (T) f;
        }
        return null;
    }
}
