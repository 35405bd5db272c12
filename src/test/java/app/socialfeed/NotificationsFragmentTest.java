package app.socialfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.HubApiClient;
import app.notifications2.ActionListFragment;

/** J19: the notifications tab's fragment (GET notification, listed rows reported seen), a tapped row's detail (GET notification/{id}/feed), a dismissed row. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsFragmentTest extends SignedInSample {

    private NotificationsFragment openTab(DashboardActivity dashboard) {
        // The first tab comes late (a delayed post): let it arrive so that it doesn't replace the screen under test.
        Idle.untilWithClock(() -> dashboard.getCurrentFragment() != null, 10000);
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
        assertEquals("Unseen", tab.notifications.get(0).getMessage());
        assertEquals("Ada posted", tab.notifications.get(1).getMessage());
        Idle.until(() -> HubApiClient.getInstance().getChatCount().blockingFirst().getData().getNotificationCount() == 0, 10000);

        tab.onItemChanged(1, tab.notifications.get(1));
        Idle.until(() -> find(dashboard, ActionListFragment.class) != null
                && find(dashboard, ActionListFragment.class).items != null
                && !find(dashboard, ActionListFragment.class).items.isEmpty(), 10000);
        ActionListFragment detail = find(dashboard, ActionListFragment.class);
        assertEquals(1, detail.items.size());
        assertTrue(detail.actionsAdapter.items.stream().anyMatch(a -> a != null && "Lunch menu".equals(a.getTitle())));
    }

    @Test
    public void aDismissedRowIsDeletedOnTheServerAndLeavesTheList() {
        servers.backend().addNotification(me, "Second", null);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        NotificationsFragment tab = openTab(dashboard);
        int before = tab.notifications.size();
        assertEquals("Second", tab.notifications.get(0).getMessage());
        tab.onIndexSelected(0);
        Idle.until(() -> tab.notifications.size() == before - 1, 10000);
        assertFalse(tab.notifications.stream().anyMatch(n -> "Second".equals(n.getMessage())));
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(DashboardActivity dashboard, Class<T> type) {
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return (T) f;
        }
        return null;
    }
}
