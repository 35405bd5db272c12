/*
 * Robolectric tests that open a single content item in ContentDetailFragment and check both what
 * it shows and what the backend then holds. Two tests call open(), which shows the fragment by id
 * and type on a fresh dashboard, and then check which view class fills its container. The other
 * two go the way a user would: Home menu, content list, tap an item, act on the detail screen, and
 * confirm the result through a fresh HubApiClient request. They then press Back and wait for the
 * list card to show the same state. detail() looks up the added fragment on each poll, because it
 * does not exist until the dashboard has shown it.
 */
package app.attendees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cybenex.content.views.ContentView;
import com.cybenex.content.views.NewEventContentView;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;
import com.cybenex.testing.UserPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.api.HubApiClient;
import app.resources4.ViewIds;

/** J11: one content item opened from a list (GET content/{id}): news in ContentView, an event in NewEventContentView. */
@RunWith(RobolectricTestRunner.class)
public class ContentDetailFragmentTest extends SignedInSample {

    @Test
    public void newsItemIsFetchedAndShownInTheContentView() {
        // The id that addContent returns is the id that open() passes to newInstanceById; the 1
        // given to open is that factory's type argument.
        int news = servers.backend().addContent(1, "Parking changes", "New rules from Monday.", me);
        ContentDetailFragment detail = open(news, 1);
        assertEquals("Parking changes", detail.content.getTitle());
        // The fragment puts the item's view into contentContainer; its first child tells which
        // view class the item's type chose.
        assertTrue(detail.contentContainer.getChildAt(0) instanceof ContentView);
    }

    @Test
    public void eventIsShownInTheEventView() {
        // Start and end are both the server's now, so the event has a definite time span.
        int event = servers.backend().addEvent("Summer party", "On the roof", stubs.server.BackendServer.now(),
                stubs.server.BackendServer.now(), "Roof", me);
        // The same lookup as in the news test, with type 2 instead of 1, must yield the event view
        // below.
        ContentDetailFragment detail = open(event, 2);
        assertEquals("Summer party", detail.content.getTitle());
        assertTrue(detail.contentContainer.getChildAt(0) instanceof NewEventContentView);
    }

    @Test
    public void aLikeOnAnEventOpenedFromTheEventsMenuIsStored() {
        servers.backend().addMenu(2, "Events", null);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        ContentListFragmentTest.openHomeMenu(dashboard, "Events");
        // This test does not add "Town hall" itself, so it waits until the list has drawn a view
        // with that text before tapping it.
        Idle.untilWithClock(() -> UserPath.text(ContentListFragmentTest.list(dashboard).getView(), "Town hall") != null, 15000);
        UserPath.tap(UserPath.text(ContentListFragmentTest.list(dashboard).getView(), "Town hall"));
        // The like control lives inside the item view, so both the fragment and its first
        // container child must exist before it can be found.
        Idle.untilWithClock(() -> detail(dashboard) != null && detail(dashboard).contentContainer.getChildCount() > 0, 15000);
        ContentDetailFragment detail = detail(dashboard);
        UserPath.tap(detail.getView().findViewById(ViewIds.rlLike));
        Idle.untilWithClock(() -> !detail.content.isShowFull(), 15000);
        // The like is checked against the server through a new getContentDetails call, blocked on
        // its first emission, rather than against the fragment's own content object.
        assertTrue(HubApiClient.getInstance().getContentDetails(String.valueOf(detail.content.getId()), null).blockingFirst().getData().isLiked());
        UserPath.tap(detail.getView().findViewById(ViewIds.tvNo));
        // Tapping No leads to an rsvpStatus of 0 here; in ContentListFragmentTest, tapping Yes
        // leads to 1.
        Idle.untilWithClock(() -> detail.content.getRsvpStatus() == 0, 15000);
        // Back shows the list's card liked and answered "No".
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        // After Back, the card is matched by the item's id rather than its title. The condition
        // also needs a tint list on the card's No button, which is the filled look that
        // assertFilled checks in ContentListFragmentTest.
        Idle.untilWithClock(() -> {
            // The find predicate only accepts a NewEventContentView, so the cast holds for any
            // non-null result.
            NewEventContentView card = (NewEventContentView) UserPath.find(ContentListFragmentTest.list(dashboard).getView(),
                    v -> v instanceof NewEventContentView && ((NewEventContentView) v).content.getId() == detail.content.getId());
            return card != null && card.content.isLiked() && card.content.getRsvpStatus() == 0
                    && card.noButton.getBackgroundTintList() != null;
        }, 15000);
    }

    @Test
    public void anAcknowledgedPostIsStoredAndItsListCardShowsIt() {
        servers.backend().addMenu(9, "Posts", null);
        int rules = servers.backend().addContent(4, "Safety rules", "Read them before the site visit.", me);
        // Only because of this flag does the list wait below find the word "Acknowledge" on the
        // post's card.
        servers.backend().setCanAcknowledge(rules, true);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        ContentListFragmentTest.openHomeMenu(dashboard, "Posts");
        Idle.untilWithClock(() -> UserPath.text(ContentListFragmentTest.list(dashboard).getView(), "Acknowledge") != null, 15000);
        UserPath.tap(UserPath.text(ContentListFragmentTest.list(dashboard).getView(), "Safety rules"));
        Idle.untilWithClock(() -> detail(dashboard) != null && detail(dashboard).contentContainer.getChildCount() > 0
                && UserPath.text(detail(dashboard).getView(), "Acknowledge") != null, 15000);
        ContentDetailFragment detail = detail(dashboard);
        View acknowledge = UserPath.text(detail.getView(), "Acknowledge");
        // The button must have a laid-out size before the tap, so that the tap goes to a drawn
        // view.
        assertTrue(acknowledge.getWidth() > 0 && acknowledge.getHeight() > 0);
        UserPath.tap(acknowledge);
        // Both the model flag and the relabelled "Acknowledged" text must change before the server
        // is asked.
        Idle.untilWithClock(() -> detail.content.isAcknowledged() && UserPath.text(detail.getView(), "Acknowledged") != null, 15000);
        assertTrue(HubApiClient.getInstance().getContentDetails(String.valueOf(rules), null).blockingFirst().getData().isAcknowledged());
        // Share, in the app: the person picker opens with the item; outside the app: the chooser opens with its title and link
        ContentView shown = (ContentView) detail.contentContainer.getChildAt(0);
        Idle.untilWithClock(() -> shown.internalShareLayout.isShown() && shown.internalShareLayout.getWidth() > 0, 15000);
        UserPath.tap(shown.internalShareLayout);
        // The share choices are the list of the most recent AlertDialog. Each option is found by
        // its text and clicked at its own position in that list.
        android.widget.ListView choices = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        View inTheApp = UserPath.text(choices, "Share in the app");
        choices.performItemClick(inTheApp, choices.indexOfChild(inTheApp), 0);
        // The one-element array lets the polling lambda keep the intent it took. Each
        // getNextStartedActivity call removes an intent, so any other activity started earlier is
        // skipped until the picker's intent comes up.
        Intent[] share = new Intent[1];
        Idle.untilWithClock(() -> (share[0] = shadowOf(dashboard).getNextStartedActivity()) != null
                && com.cybenex.chat.activities.InternalShareActivity.class.getName().equals(share[0].getComponent().getClassName()), 15000);
        com.cybenex.chat.new_models.InternalShare inside = share[0].getParcelableExtra(app.resources4.AppHelper.EXTRA_INTERNAL_SHARE);
        // The link is passed as the failure message, so a wrong link shows up in the test output.
        assertTrue(inside.getLink(), "Safety rules".equals(inside.getTitle()) && inside.getLink().endsWith("/l/n-" + rules));
        UserPath.tap(shown.internalShareLayout);
        // The second tap opens a new dialog, so the list of choices is read again rather than
        // reused.
        choices = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        View outside = UserPath.text(choices, "Share outside the app");
        choices.performItemClick(outside, choices.indexOfChild(outside), 0);
        Idle.untilWithClock(() -> (share[0] = shadowOf(dashboard).getNextStartedActivity()) != null && Intent.ACTION_CHOOSER.equals(share[0].getAction()), 15000);
        // The chooser wraps the real share intent in EXTRA_INTENT; its text is the title, a space,
        // then the link, which starts with http and ends in the item's id.
        String shared = ((Intent) share[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("Safety rules http") && shared.endsWith("/l/n-" + rules));
        // Back shows the list's card acknowledged.
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        Idle.untilWithClock(() -> UserPath.text(ContentListFragmentTest.list(dashboard).getView(), "Acknowledged") != null, 15000);
    }

    /**
     * This waits with Idle.until and a 10000 ms budget, not untilWithClock. It returns only once
     * the content has loaded and been drawn into the container.
     */
    private ContentDetailFragment open(int id, int type) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        dashboard.showFragment(ContentDetailFragment.newInstanceById(id, type), new ArrayList<>());
        Idle.until(() -> detail(dashboard) != null && detail(dashboard).content != null
                && detail(dashboard).contentContainer.getChildCount() > 0, 10000);
        return detail(dashboard);
    }

    /**
     * Returns the first added ContentDetailFragment, or null while none has been added yet, so it
     * can be used inside wait conditions.
     */
    private static ContentDetailFragment detail(DashboardActivity dashboard) {
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContentDetailFragment && f.isAdded()) return (ContentDetailFragment) f;
        }
        return null;
    }
}
