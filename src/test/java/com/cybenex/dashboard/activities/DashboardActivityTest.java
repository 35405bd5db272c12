/*
 * Robolectric tests that drive the signed-in dashboard through its tabs, drawer, Home feed, menus,
 * chat sharing and sign-out against the in-process servers that SignedInSample provides as servers
 * and the signed-in user's id as me. Each test seeds the backend, builds an activity, and then
 * polls with untilWithClock until the asynchronous result shows. Screens the dashboard starts are
 * read from Robolectric's started-activity queue, where each read removes one intent, so tests
 * drain it before a read whose answer must be the next start. The static ChatSocketHolder socket
 * and the stored preferences are shared across steps, and tearDown disconnects and clears the
 * socket after each test.
 */
package com.cybenex.dashboard.activities;

import static com.cybenex.testing.Idle.untilWithClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.app.activities.LoginActivity;
import com.cybenex.app.activities.SplashScreen;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.views.ContentView;
import com.cybenex.interactions.activities.ActivityInteractionWelcome;
import com.cybenex.interactions.views.SurveyView;
import com.cybenex.socialfeed.view.ReadMoreTextViewForContent;
import com.cybenex.socialfeed.view.SocialFeedView;
import com.google.android.material.card.MaterialCardView;
import com.cybenex.app.activities.TermsOfServiceActivity;
import com.cybenex.base.LifeCycleObserver;
import com.cybenex.settings.activities.EditProfileInitialActivity;
import com.cybenex.testing.SignedInSample;
import com.cybenex.testing.UserPath;
import com.cybenex.users.activities.UserListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.ZoneOffset;

import adapter.ChatAdapter;
import app.api.HubApiClient;
import app.attendees.ContentDetailFragment;
import app.attendees.ContentListFragment;
import app.attendees.ContentListFragmentTest;
import app.prefs.HubPrefs;
import app.resources4.AppHelper;
import app.resources4.DrawableIds;
import app.resources4.ViewIds;
import app.socialfeed.ChatListFragment;
import app.socialfeed.HomeFragment;
import app.socialfeed.ProfileFragment;
import app.socialfeed.SearchFragment2;
import app.socialfeed.SocialFeedDetailFragment;
import app.socialfeed.SocialFeedFragment;
import chat.socket.ChatSocketHolder;
import stubs.host.ShadowSupportFactory;
import stubs.server.BackendServer;

/** J6: the dashboard shell after sign-in: tabs from the server and their colours, counts, the avatar and drawer, the stored hub, the chat socket, the tabs keeping their loads and menus, the terms of service and their Logout. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSupportFactory.class, instrumentedPackages = "net.sqlcipher")
public class DashboardActivityTest extends SignedInSample {

    /**
     * ChatSocketHolder keeps its socket in a static field, so it would survive into the next test;
     * tests that never reach the chat leave it null, hence the check before disconnecting.
     */
    @After
    public void tearDown() {
        if (ChatSocketHolder.socket != null) ChatSocketHolder.socket.disconnect();
        // Resetting after the disconnect makes the next test's dashboard open a fresh socket; the
        // connected-socket waits below would otherwise pass on a stale one.
        ChatSocketHolder.reset();
    }

    /** Taps a toolbar's view (a menu item, the avatar) once it shows (the clock moved past the tap throttle first). */
    private static void tap(Toolbar toolbar, int itemId) {
        // Menu items and the avatar may not exist yet when the fragment first shows, so
        // findViewById can return null; isShown also requires every ancestor to be visible.
        untilWithClock(() -> toolbar.findViewById(itemId) != null && toolbar.findViewById(itemId).isShown(), 10000);
        // Moving the main looper's clock a second forward also runs every task posted for that
        // span; without it a click that follows the previous tap too closely would be ignored and
        // the caller's next wait would time out.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // performClick only runs the listener; whatever it starts happens later, so each caller
        // waits for the effect rather than asserting at once.
        toolbar.findViewById(itemId).performClick();
    }

    /**
     * One long pass over the dashboard shell: tabs and badges, drawer, stored hub, chat socket,
     * Social and chat tabs, and finally the terms screen's Logout, whose result is handed back by
     * hand.
     */
    @Test
    public void tabsDrawerMenusHubChatSocketAndTermsLogout() {
        // setup() runs create through resume and makes the window visible, but the tabs come from
        // the server afterwards, hence the wait on the next line.
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Until the server's tab list arrives the item list is empty and get(0) would throw, so
        // this wait must come before any index into it.
        untilWithClock(() -> !a.bottomNavigation.getItems().isEmpty(), 10000);
        // getTitle takes the activity as a context for resolving the title; the first server tab
        // must be Home and must be the fragment shown.
        assertEquals("Home", a.bottomNavigation.getItems().get(0).getTitle(a));
        assertTrue(a.getCurrentFragment() instanceof HomeFragment);
        // the selected tab shows the style's selected colours (white on the selected background)
        untilWithClock(() -> ((ColorDrawable) a.bottomNavigation.getViewAtPosition(0).getBackground()).getColor() == Color.parseColor("#1565C0"), 10000);
        // the avatar on Home's toolbar opens the drawer
        tap(((HomeFragment) a.getCurrentFragment()).toolbar, ViewIds.ivToolbarUser);
        // the drawer slides on the frames the host draws (computeScroll); Robolectric draws none
        untilWithClock(() -> { a.drawerLayout.computeScroll(); return a.isDrawerOpen(); }, 10000);
        // The drawer is closed again so that the tab clicks further down reach the bottom bar.
        a.closeDrawer();
        // Both flags are read from what the dashboard stored after loading the hub; they turn true
        // only once that write has happened.
        untilWithClock(() -> AppHelper.hasHubSocialFlag(a) && AppHelper.hasChatAccess(a), 10000);  // the loaded hub is stored

        // indexOfTab turns a server tab id into its position in the current item list, so the test
        // does not depend on the order in which the server sent the tabs.
        int notifications = AppHelper.indexOfTab(a.bottomNavigation.getItems(), 4);
        // The chat tab's position is reused for its badge and for the click further down.
        int chat = AppHelper.indexOfTab(a.bottomNavigation.getItems(), 2);
        // The chat badge must read exactly one unread message, as seeded by the sample data.
        untilWithClock(() -> "1".equals(a.bottomNavigation.getNotification(chat).getMessage()), 10000);  // Alan's one unread message
        // Only a non-empty badge is required here; the exact notification count is not fixed by
        // this test.
        assertFalse(a.bottomNavigation.getNotification(notifications).getMessage().isEmpty());
        // The terms intent is kept so it can later build the terms activity and serve as the
        // request that receiveResult answers.
        Intent terms = null;
        // Each getNextStartedActivity call removes one intent, so this loop empties the queue and
        // keeps the last terms start it sees. For example, with a terms start and one other start
        // queued, terms is set and both are gone, which lets the create-group check further down
        // read its own start first.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (TermsOfServiceActivity.class.getName().equals(i.getComponent().getClassName())) terms = i;
        }
        // The dashboard must have opened the terms screen by itself after sign-in.
        assertTrue(terms != null);
        // The socket is opened by the dashboard without any user action; tearDown later closes it.
        untilWithClock(() -> ChatSocketHolder.socket != null && ChatSocketHolder.socket.connected(), 10000);  // chat socket started

        // Social shows its posts on first open (Home's view model kept while the dashboard is up)
        a.bottomNavigation.getViewAtPosition(AppHelper.indexOfTab(a.bottomNavigation.getItems(), 1)).performClick();
        // A non-empty origin list means the feed's posts have loaded, not just that the fragment
        // was attached.
        untilWithClock(() -> a.getCurrentFragment() instanceof SocialFeedFragment && !((SocialFeedFragment) a.getCurrentFragment()).origin.isEmpty(), 10000);
        // the feed's search and the chat list's create-group show and respond
        tap(((SocialFeedFragment) a.getCurrentFragment()).toolbar, ViewIds.action_search);
        // The search action replaces the current fragment rather than starting a new activity.
        untilWithClock(() -> a.getCurrentFragment() instanceof SearchFragment2, 10000);
        // Reusing the chat position found above keeps the click on the same tab whose badge was
        // checked.
        a.bottomNavigation.getViewAtPosition(chat).performClick();
        // The chat list fragment must be the one in front before its recycler is read.
        untilWithClock(() -> a.getCurrentFragment() instanceof ChatListFragment, 10000);
        // Alan's room shows his initials on its avatar
        RecyclerView chats = ((ChatListFragment) a.getCurrentFragment()).chatRecyclerView;
        // A view holder exists only once the row has been laid out and bound, so the lookup is
        // null until the rooms have loaded.
        untilWithClock(() -> chats.findViewHolderForAdapterPosition(0) != null, 10000);
        // The room's avatar must show the two initials of the room's other member.
        assertEquals("AT", ((ChatAdapter.ChatHolder) chats.findViewHolderForAdapterPosition(0)).avatar.initials);
        // The create-group action lives on the chat list's own toolbar, not on the dashboard's.
        tap(((ChatListFragment) a.getCurrentFragment()).appToolbar, ViewIds.action_create_group);
        // The queue was emptied earlier, so the first intent here has to be the user list opened
        // by create-group.
        assertEquals(UserListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // the terms' Logout signs out
        TermsOfServiceActivity tos = Robolectric.buildActivity(TermsOfServiceActivity.class, terms).setup().get();
        // Lets the terms screen's posted start-up work run and the tap throttle pass before its
        // button is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // On this screen the button with this id acts as Logout; it sets a result and finishes.
        tos.findViewById(ViewIds.btnSkipTos).performClick();
        // Robolectric does not route results between activities, so the terms screen's result code
        // and intent are handed to the dashboard against the original request intent.
        shadowOf(a).receiveResult(terms, shadowOf(tos).getResultCode(), shadowOf(tos).getResultIntent());
        // The stored signed-in flag must be false once the dashboard has handled the result.
        assertFalse(HubPrefs.readBooleanPref(a, "is_user_logged_in_key"));
        // After logging out the dashboard sends the user back to the splash screen.
        assertEquals(SplashScreen.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** J1, J6: the first dashboard after sign-in tours the tabs, Social first; its Skip ends the tour, which does not come again. */
    @Test
    public void firstDashboardAfterSignInToursTheTabsUntilSkipped() {
        // Ada (whose tour the sign-in helper skipped) logs out, and Grace signs in for the first time
        AppHelper.logout(RuntimeEnvironment.getApplication());
        // Signs in as a user who has never seen the tour, so the tour's first-run keys apply to
        // this dashboard.
        LoginActivity login = UserPath.login(servers, servers.backend().findUserByEmail("grace@hub.example"));
        // Android reports the app in front to the app's process observer (ProcessLifecycleOwner, which Robolectric
        // leaves unstarted here): it holds the Application, through which the sign-in resets the tour's keys
        new LifeCycleObserver(RuntimeEnvironment.getApplication()).AppInForeGround();
        // firstDashboard turns the finished login into the dashboard it started.
        DashboardActivity first = UserPath.firstDashboard(login);
        // Both views are looked up before the tour appears and kept, so the same instances can be
        // checked after Skip.
        View tour = first.findViewById(ViewIds.targetLayout);
        Button skip = first.findViewById(ViewIds.btnSkip);
        // A non-null card means the tap-target prompt has been added to the window's view tree.
        untilWithClock(() -> tourCard(first) != null, 10000);
        // Shown and sized together mean Skip is laid out and can really take a tap.
        assertTrue(tour.isShown() && skip.isShown() && skip.getWidth() > 0 && skip.getHeight() > 0);
        assertEquals("Skip", skip.getText().toString());
        // Skip is tapped through UserPath rather than performClick.
        UserPath.tap(skip);
        // The prompt's view is removed from the decor view only once the tour has ended.
        untilWithClock(() -> tourCard(first) == null, 10000);
        // The tour's target layout is hidden as well as the prompt being gone.
        assertFalse(tour.isShown());

        // the app opened again from the launcher: the dashboard, without the tour
        SplashScreen launcher = Robolectric.buildActivity(SplashScreen.class).create().start().postCreate(null).resume().get();
        // A one-element array lets the lambda below store the intent it matched, since a lambda
        // can only use effectively final locals.
        Intent[] next = new Intent[1];
        // Every non-dashboard start from the splash screen is read and dropped until the dashboard
        // intent turns up or time runs out.
        untilWithClock(() -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null
                && DashboardActivity.class.getName().equals(next[0].getComponent().getClassName()), 10000);
        // The dashboard is built from the splash screen's own intent so that it gets the same
        // extras the launcher path would pass.
        DashboardActivity again = Robolectric.buildActivity(DashboardActivity.class, next[0]).setup().get();
        untilWithClock(() -> again.getCurrentFragment() instanceof HomeFragment, 10000);
        // On the second start the tour's layout stays hidden even with Home fully shown.
        assertFalse(again.findViewById(ViewIds.targetLayout).isShown());
        // No prompt card is in the window either, so the tour was not started and then hidden.
        assertTrue(tourCard(again) == null);
    }

    /** J1: a first sign-in opens the profile onboarding over the dashboard once; turning the phone does not open it again. */
    @Test
    public void firstDashboardOpensTheProfileOnboardingOnceAlsoWhenThePhoneTurns() {
        // Logging out first clears the sample user's session so the next sign-in counts as a first
        // one.
        AppHelper.logout(RuntimeEnvironment.getApplication());
        // Signs in as a user with no profile yet, which makes the dashboard open the onboarding.
        LoginActivity login = UserPath.login(servers, servers.backend().findUserByEmail("grace@hub.example"));
        // The login screen finishes once it has handed over to the next screen.
        untilWithClock(login::isFinishing, 15000);
        Intent[] next = new Intent[1];
        // Reads starts one at a time until the dashboard's intent appears, dropping the ones
        // before it.
        untilWithClock(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                && DashboardActivity.class.getName().equals(next[0].getComponent().getClassName()), 15000);
        while (shadowOf(login).getNextStartedActivity() != null) ;   // what Ada's sign-in started before
        // The controller is kept because configurationChange is called on it later.
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class, next[0]).setup();
        // Waiting for the tabs gives the dashboard time to make its first-run decisions before
        // starts are counted.
        untilWithClock(() -> !dashboard.get().bottomNavigation.getItems().isEmpty(), 15000);
        // Exactly one onboarding screen must have been started; two would mean it opened twice on
        // one launch.
        assertEquals(1, onboardingsStarted(dashboard.get()));

        // Switches the device to landscape; the configuration change on the next line then
        // recreates the dashboard.
        RuntimeEnvironment.setQualifiers("+land");
        // After this call dashboard.get() returns the new activity instance, so each later check
        // goes through get().
        dashboard.configurationChange();
        untilWithClock(() -> !dashboard.get().bottomNavigation.getItems().isEmpty(), 15000);
        // The recreated dashboard must start no onboarding at all, since the first count already
        // used up the starts queued before.
        assertEquals(0, onboardingsStarted(dashboard.get()));
    }

    /** How many profile onboarding screens the app has started since the last look. */
    private static int onboardingsStarted(DashboardActivity a) {
        // The count covers only starts not read earlier, because each getNextStartedActivity call
        // removes the intent it returns.
        int count = 0;
        // The loop also throws away starts of other screens, so the queue is always empty
        // afterwards.
        for (Intent started; (started = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (EditProfileInitialActivity.class.getName().equals(started.getComponent().getClassName())) count++;
        }
        // Zero means no onboarding was started since the previous read of the queue.
        return count;
    }

    /** The tour's card over a tab, while it shows. */
    private static View tourCard(DashboardActivity a) {
        // Searches the whole decor view for the tap-target prompt library's view id, since the
        // prompt is added over the content; null means no tour card is showing.
        return UserPath.find(a.getWindow().getDecorView(), v -> v.getId() == uk.co.samuelwall.materialtaptargetprompt.R.id.material_target_prompt_view);
    }

    /**
     * Checks Home's feed order and its cards after a pull-to-refresh, the milestones card, and
     * that the featured card opens its item.
     */
    @Test
    public void homeLeadsWithTheFeaturedItemsAndTheMilestonesAndAFeaturedItemOpens() {
        // addContent returns the new item's id, which setFeatured needs; its first argument is
        // passed through as given.
        int news = servers.backend().addContent(1, "Spring offsite", "Three days by the lake.", me);
        servers.backend().setFeatured(news, true);
        // A milestone date exactly 30 years before today in UTC makes the birthday fall today for
        // that user, whatever zone the test machine is in.
        servers.backend().setMilestoneDates(servers.backend().findUserByEmail("alan@hub.example"), LocalDate.now(ZoneOffset.UTC).minusYears(30).toString(), null);
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Waits for both the featured card (cvMain) and the Birthday text, since the feed and the
        // milestones may arrive separately.
        untilWithClock(() -> a.getCurrentFragment() instanceof HomeFragment
                && UserPath.find(((HomeFragment) a.getCurrentFragment()).feedList, v -> v.getId() == ViewIds.cvMain) != null
                && UserPath.text(((HomeFragment) a.getCurrentFragment()).feedList, "Birthday") != null, 15000);
        // J6: while Ada is on Social Alan posts an event; back on Home she pulls the feed down, and its cards, moved
        // down by one, each show their own tagged people: only the recognition's "with Grace Hopper."
        UserPath.tapTab(a, 1);
        // The event is added only once Social is in front, so Home can pick it up on the pull and
        // not on its first load.
        untilWithClock(() -> a.getCurrentFragment() instanceof SocialFeedFragment, 10000);
        // Start and end are both the backend's current time, which places the event first in the
        // feed.
        servers.backend().addEvent("Hackathon next week", "Bring a laptop.", BackendServer.now(), BackendServer.now(), "Lab", servers.backend().findUserByEmail("alan@hub.example"));
        // Going back to Home reuses the same HomeFragment; it does not reload by itself, so the
        // new event only appears after the pull.
        UserPath.tapTab(a, 0);
        untilWithClock(() -> a.getCurrentFragment() instanceof HomeFragment, 10000);
        HomeFragment home = (HomeFragment) a.getCurrentFragment();
        // One down time shared by every event makes them a single gesture; each event's time is
        // that base plus its offset.
        long down = android.os.SystemClock.uptimeMillis();
        // Sends eleven events: DOWN at screen y 10, MOVE events from y 40 to y 280 in steps of 30,
        // and UP at y 310, a 300-pixel drag straight down.
        for (int y = 0; y <= 300; y += 30) {
            home.swipeRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(down, down + y, y == 0 ? MotionEvent.ACTION_DOWN : y == 300 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, 10 + y, 0));
        }
        // isRefreshing true shows the drag went past the layout's trigger distance.
        assertTrue(home.swipeRefreshLayout.isRefreshing());
        // The fragment implements the refresh listener, so calling onRefresh directly stands in
        // for the frame that never comes.
        home.onRefresh();   // the layout calls it as its spinner's animation ends, which only a drawn frame ends (Robolectric draws none)
        // The new event's title in the list shows that the refreshed page has been bound.
        untilWithClock(() -> UserPath.text(home.feedList, "Hackathon next week") != null, 15000);
        int cards = 0;
        // Only children the RecyclerView has currently laid out are checked; rows scrolled off
        // screen are not visited.
        for (int i = 0; i < home.feedList.getChildCount(); i++) {
            View card = UserPath.find(home.feedList.getChildAt(i), v -> v instanceof ContentView);
            // Milestones and other non-item rows hold no ContentView and are skipped without being
            // counted.
            if (card == null) continue;
            cards++;
            TextView tagged = card.findViewById(ViewIds.tvPostUser);
            boolean recognition = UserPath.text(card, "Kudos") != null;
            // The tagged line must show on the recognition card and stay hidden on every other
            // card; the message names the card index when this fails.
            assertEquals("tagged line of card " + i, recognition, tagged.isShown());
            if (recognition) assertEquals("with Grace Hopper.", tagged.getText().toString());
        }
        // Five item cards in view, so every card moved down by one when the event arrived first.
        assertEquals(5, cards);   // the event, the featured news, the recognition, the town hall, the quarterly update
        View featured = UserPath.find(((HomeFragment) a.getCurrentFragment()).feedList, v -> v.getId() == ViewIds.cvMain);
        // The featured card has to carry the featured title and be laid out with a size.
        assertTrue(UserPath.text(featured, "Spring offsite") != null && featured.getWidth() > 0 && featured.getHeight() > 0);
        View birthdays = UserPath.find(((HomeFragment) a.getCurrentFragment()).feedList, v -> v.getId() == ViewIds.custom_card_view);
        // The milestones card counts the one birthday set above.
        assertTrue(UserPath.text(birthdays, "1 upcoming") != null && birthdays.getWidth() > 0 && birthdays.getHeight() > 0);
        UserPath.tap(featured);
        // The detail fragment's content is set only after its load finishes, so both conditions
        // are waited for.
        untilWithClock(() -> UserPath.fragment(a, ContentDetailFragment.class) != null && UserPath.fragment(a, ContentDetailFragment.class).content != null, 15000);
        assertEquals("Spring offsite", UserPath.fragment(a, ContentDetailFragment.class).content.getTitle());
    }

    /**
     * Checks that Home's menus show a submenu sheet in the server style's colours with unread
     * badges, and that a channels menu shows a loading row before its channels arrive.
     */
    @Test
    public void homeSubmenusShowInTheirColoursWithBadgesAndChannelsLoadThenOpen() {
        // Style values are set before the dashboard starts so that its first load already gets
        // them.
        servers.backend().setStyle("subMenuBackgroundColor", "#FFF3E0");
        servers.backend().setStyle("subMenuForegroundColor", "#E65100");
        // addMenu returns the new menu's id, which the submenus are attached to.
        int company = servers.backend().addMenu(5, "Company", null);
        servers.backend().addSubMenu(company, 5, "News");
        servers.backend().addSubMenu(company, 2, "Events");
        // Adds an item so that the badge check below has one unread entry to count.
        servers.backend().addContent(1, "Lab tour", "Come and see the lab.", servers.backend().findUserByEmail("alan@hub.example"));
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Waits for both the menu row and the style in the menu adapter, since the colour checks
        // below read the adapter's style.
        untilWithClock(() -> UserPath.fragment(a, HomeFragment.class) != null && UserPath.row(UserPath.fragment(a, HomeFragment.class).menuList, "Company") != null
                && "#FFF3E0".equals(UserPath.fragment(a, HomeFragment.class).menuAdapter.style.getSubMenuBackgroundColor()), 15000);
        HomeFragment home = UserPath.fragment(a, HomeFragment.class);
        UserPath.tap(UserPath.row(home.menuList, "Company"));
        // The sheet is created only on the first tap, so it is checked for null before isShowing.
        untilWithClock(() -> home.subMenuSheet != null && home.subMenuSheet.isShowing() && UserPath.text(home.subMenuSheet.getContentView(), "Events") != null, 15000);
        // each submenu row in the style's submenu colours, with its count of unread items on the badge
        TextView news = (TextView) UserPath.text(home.subMenuSheet.getContentView(), "News");
        // The row is matched by id and by holding the News text, because every submenu row shares
        // the same id.
        View row = UserPath.find(home.subMenuSheet.getContentView(), v -> v.getId() == ViewIds.llRow && UserPath.text(v, "News") != null);
        // A non-zero size shows the sheet's rows have really been laid out.
        assertTrue(news.getWidth() > 0 && news.getHeight() > 0);
        assertEquals(Color.parseColor("#E65100"), news.getCurrentTextColor());
        // The row's background must be a plain colour drawable holding the style's submenu
        // background.
        assertEquals(Color.parseColor("#FFF3E0"), ((ColorDrawable) row.getBackground()).getColor());
        // The badge holds the unread count, one here.
        assertEquals("1", ((TextView) row.findViewById(ViewIds.tvBadgeNumber)).getText().toString());
        assertTrue(row.findViewById(ViewIds.tvBadgeNumber).isShown());
        // Opening a submenu both closes the sheet and shows that submenu's content list.
        UserPath.touch(news);
        untilWithClock(() -> UserPath.fragment(a, ContentListFragment.class) != null, 15000);
        // The sheet must be dismissed once the list opens.
        assertFalse(home.subMenuSheet.isShowing());

        // the channels menu loads its channels (a loading row meanwhile), and a channel opens its feed
        a.onBackPressed();
        // Looks up the Channels menu id from what Home loaded; get() throws if there is no such
        // menu.
        int channels = home.menus.stream().filter(m -> "Channels".equals(m.getLabel())).findFirst().get().getMenuId();
        // Holds the server's reply for that menu path back by 2000 ms, so the loading row can be
        // seen before the channels arrive.
        servers.backend().answerLate("/app/menu/" + channels, 2000);
        // Waits until the list has been popped and the Channels row is back before tapping it.
        untilWithClock(() -> UserPath.fragment(a, ContentListFragment.class) == null && UserPath.row(home.menuList, "Channels") != null, 15000);
        UserPath.tap(UserPath.row(home.menuList, "Channels"));
        // The loading row must be laid out while the delayed reply is still pending.
        untilWithClock(() -> home.subMenuSheet.isShowing()
                && UserPath.find(home.subMenuSheet.getContentView(), v -> v.getId() == ViewIds.ivLoading && v.getWidth() > 0) != null, 15000);
        // Both channels must be listed once the delayed reply has come in.
        untilWithClock(() -> UserPath.text(home.subMenuSheet.getContentView(), "General") != null
                && UserPath.text(home.subMenuSheet.getContentView(), "Engineering") != null, 15000);
        UserPath.touch(UserPath.text(home.subMenuSheet.getContentView(), "General"));
        untilWithClock(() -> UserPath.fragment(a, SocialFeedFragment.class) != null, 15000);
        // The channel reaches the feed as a parcelable argument, and its name shows which channel
        // was picked.
        assertEquals("General", ((SocialChannelModel) UserPath.fragment(a, SocialFeedFragment.class).getArguments().getParcelable("extra_social_channel")).getName());
    }

    /**
     * Checks that the signed-in user's own birthday puts a wish card on Home and that the card
     * opens a birthday item.
     */
    @Test
    public void homeShowsTodaysWishAndItOpens() {
        // The signed-in user's own milestone today turns the Home card into a wish addressed to
        // them, not a list of colleagues.
        servers.backend().setMilestoneDates(me, LocalDate.now(ZoneOffset.UTC).minusYears(30).toString(), null);
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        untilWithClock(() -> UserPath.fragment(a, HomeFragment.class) != null
                && UserPath.text(UserPath.fragment(a, HomeFragment.class).feedList, "Your birthday") != null, 15000);
        // The wish is matched by both its type and its id, to keep out other views with the same
        // id.
        View wish = UserPath.find(UserPath.fragment(a, HomeFragment.class).feedList, v -> v instanceof MaterialCardView && v.getId() == ViewIds.topWishLayout);
        assertTrue(wish.getWidth() > 0 && wish.getHeight() > 0);
        UserPath.tap(wish);
        untilWithClock(() -> UserPath.fragment(a, ContentDetailFragment.class) != null && UserPath.fragment(a, ContentDetailFragment.class).content != null, 15000);
        // Only the start of the title is fixed; what follows it is not checked.
        assertTrue(UserPath.fragment(a, ContentDetailFragment.class).content.getTitle().startsWith("Birthday"));
    }

    /** J6: Home of a hub with nothing in it yet says so; once an item comes, a pull shows it in place of the message. */
    @Test
    public void homeOfAnEmptyHubSaysNoPostsYetUntilAnItemComes() {
        // Removes everything from the hub so the first load returns nothing.
        servers.backend().clearHub();
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The empty message must show once the first load has returned nothing.
        untilWithClock(() -> UserPath.fragment(a, HomeFragment.class) != null && UserPath.text(UserPath.fragment(a, HomeFragment.class).getView(), "No posts yet") != null, 15000);
        HomeFragment home = UserPath.fragment(a, HomeFragment.class);
        // The message view is kept so its visibility can be read again after the refresh.
        View message = UserPath.text(home.getView(), "No posts yet");
        assertTrue(message.getWidth() > 0 && message.getHeight() > 0);
        // The item is added after the first load, so only a refresh can bring it in.
        servers.backend().addContent(1, "First news", "The hub is open.", me);
        home.onRefresh();   // pulled down, as in homeLeadsWithTheFeaturedItems...
        untilWithClock(() -> UserPath.text(home.feedList, "First news") != null, 15000);
        // The same message view must be hidden once the list has something in it.
        assertFalse(message.isShown());
    }

    /** J6, J11: Home's feed cards open their item (whole), post, form and author; an acknowledgement in an item's detail shows on its card on Back. */
    @Test
    public void homeFeedCardsOpenTheirItemPostFormAndAuthorAndShowAnAcknowledgementOnBack() {
        // The text is long enough for the card to cut it short and add the View details link,
        // checked below.
        String whole = "We move to the new building on the first of next month. "
                + "Pack your desk by Friday, label every box with your name and floor, and leave the keys at the front desk.";
        // The user id is looked up by email and used as the item's author.
        int alan = servers.backend().findUserByEmail("alan@hub.example");
        int move = servers.backend().addContent(1, "Office move", whole, alan);
        // The acknowledgeable item is authored by the signed-in user; its id goes straight into
        // setCanAcknowledge.
        servers.backend().setCanAcknowledge(servers.backend().addContent(4, "Safety rules", "Read them before the site visit.", me), true);
        servers.backend().addContent(1, "Lab tour", "Come and see the lab.", alan);   // shared in the app below
        // The Events menu gives the test a list outside Home in which to answer an RSVP later.
        servers.backend().addMenu(2, "Events", null);   // the Events list, for an RSVP given there
        // The controller is kept so the dashboard can be paused, stopped and brought back while
        // the form screens are in front.
        org.robolectric.android.controller.ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity a = dashboard.get();
        // More than eight feed entries means the added items have loaded together with the sample
        // ones.
        untilWithClock(() -> UserPath.fragment(a, HomeFragment.class) != null && UserPath.fragment(a, HomeFragment.class).feeds.size() > 8, 15000);
        HomeFragment home = UserPath.fragment(a, HomeFragment.class);
        // the shown, sized view of the feed that matches, the list scrolled to each row in turn as a finger does
        java.util.function.Function<java.util.function.Predicate<View>, View> card = match -> {
            // Scrolls to each row in turn and idles 100 ms so the RecyclerView binds it; the first
            // matching view with a size wins, or null after the last row. The list stays scrolled
            // where the search ended.
            for (int i = 0; i < home.feeds.size(); i++) {
                home.feedList.scrollToPosition(i);
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                View v = UserPath.find(home.feedList, w -> match.test(w) && w.getWidth() > 0 && w.getHeight() > 0);
                if (v != null) return v;
            }
            return null;
        };
        // Picks the description of the long item by the start of its text.
        TextView description = (TextView) card.apply(v -> v instanceof ReadMoreTextViewForContent && ((TextView) v).getText().toString().startsWith("We move"));
        // The cut-off text must end with the link; on failure the message shows the whole text.
        assertTrue(description.getText().toString(), description.getText().toString().endsWith("... View details"));
        // Taps the clickable link span inside the text, not the whole view.
        ContentListFragmentTest.tapText(description, "View details");
        // Matching the id and the full uncut text shows the detail holds the item itself, not a
        // preview.
        untilWithClock(() -> UserPath.fragment(a, ContentDetailFragment.class) != null && UserPath.fragment(a, ContentDetailFragment.class).contentId == move
                && UserPath.text(UserPath.fragment(a, ContentDetailFragment.class).getView(), whole) != null, 15000);
        // Back goes through the dispatcher, which the fragments' back handling listens on.
        a.getOnBackPressedDispatcher().onBackPressed();
        untilWithClock(() -> UserPath.fragment(a, ContentDetailFragment.class) == null, 15000);
        // Tapping a social post's text opens its detail fragment.
        UserPath.tap(((SocialFeedView) card.apply(v -> v instanceof SocialFeedView && "Welcome to the hub! #hello".equals(((SocialFeedView) v).feedData.getRawText()))).readMoreText.expandableText);
        untilWithClock(() -> UserPath.fragment(a, SocialFeedDetailFragment.class) != null, 15000);
        a.getOnBackPressedDispatcher().onBackPressed();
        untilWithClock(() -> UserPath.fragment(a, SocialFeedDetailFragment.class) == null, 15000);
        // A form card's title starts the form's welcome screen as a new activity.
        UserPath.tap(((SurveyView) card.apply(v -> v instanceof SurveyView && UserPath.text(v, "Team pulse") != null)).title);
        // The welcome screen's start is read straight away, since only this tap has started
        // anything since the queue was last emptied.
        assertEquals(ActivityInteractionWelcome.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // the form card's Leaderboard, Summary and Submissions open that form's board, details and submissions; Back between
        java.util.function.IntFunction<View> formLink = id -> UserPath.find(card.apply(v -> v instanceof SurveyView && UserPath.text(v, "Team pulse") != null), w -> w.getId() == id && w.getWidth() > 0 && w.getHeight() > 0);
        // The form's id is taken from the card's presenter, so the leaderboard can be matched
        // against it.
        int pulse = ((SurveyView) card.apply(v -> v instanceof SurveyView && UserPath.text(v, "Team pulse") != null)).presenter.model.getIdentifier();
        UserPath.tap(formLink.apply(ViewIds.llLeaderboard));
        // The leaderboard must be for this form, checked by its survey id.
        untilWithClock(() -> UserPath.fragment(a, app.leaderboard.LeaderboardFragment.class) != null && UserPath.fragment(a, app.leaderboard.LeaderboardFragment.class).surveyId == pulse, 15000);
        a.getOnBackPressedDispatcher().onBackPressed();
        untilWithClock(() -> UserPath.fragment(a, app.leaderboard.LeaderboardFragment.class) == null, 15000);
        UserPath.tap(formLink.apply(ViewIds.llSummary));
        // The summary opens the form's details, identified by its title on screen.
        untilWithClock(() -> UserPath.fragment(a, surveydetails.SurveyDetailsFragment.class) != null && UserPath.text(UserPath.fragment(a, surveydetails.SurveyDetailsFragment.class).getView(), "Team pulse") != null, 15000);
        a.getOnBackPressedDispatcher().onBackPressed();
        untilWithClock(() -> UserPath.fragment(a, surveydetails.SurveyDetailsFragment.class) == null, 15000);
        UserPath.tap(formLink.apply(ViewIds.llSubmission));
        // Submissions opens the submission fragment for the same form.
        untilWithClock(() -> UserPath.fragment(a, com.cybenex.interactions.NewInteraction.fragments.SubmissionFragment.class) != null
                && UserPath.text(UserPath.fragment(a, com.cybenex.interactions.NewInteraction.fragments.SubmissionFragment.class).getView(), "Team pulse") != null, 15000);
        a.getOnBackPressedDispatcher().onBackPressed();
        untilWithClock(() -> UserPath.fragment(a, com.cybenex.interactions.NewInteraction.fragments.SubmissionFragment.class) == null, 15000);
        // a form showing consolidated results only opens its details by Summary, one showing individual ones only its submissions by Submissions
        int summaryOnly = servers.backend().addSurvey(9, "Canteen menu", "Pick next week's dishes", 0);   // forms answered, showing consolidated results only and individual ones only
        // The two flags are the consolidated-results and individual-results switches, in that
        // order, so this form allows only the summary.
        servers.backend().setShowResultToUser(summaryOnly, true, false);
        servers.backend().addSubmission(summaryOnly, me);
        int submissionsOnly = servers.backend().addSurvey(9, "Desk setup", "What you need at your desk", 0);
        // The flags are the other way round, so this form allows only the submissions.
        servers.backend().setShowResultToUser(submissionsOnly, false, true);
        servers.backend().addSubmission(submissionsOnly, me);
        // Refreshes Home so that the two newest forms appear at the top of its single page.
        home.onRefresh();   // pulled down, as in homeLeadsWithTheFeaturedItems...: Home shows one page, newest first
        untilWithClock(() -> card.apply(v -> v instanceof SurveyView && UserPath.text(v, "Desk setup") != null) != null, 15000);
        // The summary link is used on the consolidated-only form and must open its details.
        UserPath.tap(UserPath.find(card.apply(v -> v instanceof SurveyView && UserPath.text(v, "Canteen menu") != null), w -> w.getId() == ViewIds.llSummary && w.getWidth() > 0 && w.getHeight() > 0));
        untilWithClock(() -> UserPath.fragment(a, surveydetails.SurveyDetailsFragment.class) != null && UserPath.text(UserPath.fragment(a, surveydetails.SurveyDetailsFragment.class).getView(), "Canteen menu") != null, 15000);
        a.getOnBackPressedDispatcher().onBackPressed();
        untilWithClock(() -> UserPath.fragment(a, surveydetails.SurveyDetailsFragment.class) == null, 15000);
        // The submissions link is used on the individual-only form and must open its submissions.
        UserPath.tap(UserPath.find(card.apply(v -> v instanceof SurveyView && UserPath.text(v, "Desk setup") != null), w -> w.getId() == ViewIds.llSubmission && w.getWidth() > 0 && w.getHeight() > 0));
        untilWithClock(() -> UserPath.fragment(a, com.cybenex.interactions.NewInteraction.fragments.SubmissionFragment.class) != null
                && UserPath.text(UserPath.fragment(a, com.cybenex.interactions.NewInteraction.fragments.SubmissionFragment.class).getView(), "Desk setup") != null, 15000);
        a.getOnBackPressedDispatcher().onBackPressed();
        untilWithClock(() -> UserPath.fragment(a, com.cybenex.interactions.NewInteraction.fragments.SubmissionFragment.class) == null, 15000);
        // its Bookmark fills with the server's answer
        UserPath.tap(formLink.apply(ViewIds.rlBookmark));
        // The icon is compared by the resource it was inflated from, since drawables cannot be
        // told apart by equality.
        untilWithClock(() -> shadowOf(((android.widget.ImageView) formLink.apply(ViewIds.ivBookmark)).getDrawable()).getCreatedFromResId() == app.resources4.DrawableIds.ic_bookmarked, 15000);
        // the author's name, in the row that takes its taps
        View author = ((ContentView) card.apply(v -> v instanceof ContentView && "Office move".contentEquals(((ContentView) v).titleText.getText()))).postedByLayout;
        // The author's name must be laid out inside that row.
        assertTrue(UserPath.text(author, "Alan Turing").getWidth() > 0);
        UserPath.tap(author);
        // The author's profile must open with their job title.
        untilWithClock(() -> UserPath.fragment(a, ProfileFragment.class) != null && UserPath.text(UserPath.fragment(a, ProfileFragment.class).getView(), "Research engineer") != null, 15000);
        a.getOnBackPressedDispatcher().onBackPressed();
        untilWithClock(() -> UserPath.fragment(a, ProfileFragment.class) == null, 15000);

        // Take the form from Home's card and submit it; Done, back on Home, the Forms badge reads the stand-in's new count (none) with no pull
        java.util.function.Supplier<View> formsBadge = () -> UserPath.row(home.menuList, "Forms").findViewById(ViewIds.tvMenuBadgeCount);
        // One open form before the submission.
        assertTrue(formsBadge.get().isShown() && "1".contentEquals(((TextView) formsBadge.get()).getText()));
        UserPath.tap(((SurveyView) card.apply(v -> v instanceof SurveyView && UserPath.text(v, "Team pulse") != null)).title);
        Intent[] started = new Intent[1];
        untilWithClock(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null, 15000);
        // Pausing and stopping the dashboard mirrors it going behind the form screens; the resume
        // further down is what makes it read the badge again.
        dashboard.pause().stop();
        ActivityInteractionWelcome welcome = Robolectric.buildActivity(ActivityInteractionWelcome.class, started[0]).setup().get();
        // The start button shows once the welcome screen has loaded the form.
        untilWithClock(() -> welcome.startButton.isShown(), 15000);
        UserPath.tap(welcome.startButton);
        // The form activity is built from the intent that the welcome screen's start button
        // queued.
        com.cybenex.interactions.NewInteraction.SurveyActivity survey = Robolectric.buildActivity(com.cybenex.interactions.NewInteraction.SurveyActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        untilWithClock(() -> UserPath.fragment(survey, com.cybenex.interactions.NewInteraction.fragments.SelectableQuestionFragment.class) != null
                && UserPath.row(UserPath.fragment(survey, com.cybenex.interactions.NewInteraction.fragments.SelectableQuestionFragment.class).selectableView, "Great") != null, 15000);
        com.cybenex.interactions.NewInteraction.fragments.SelectableQuestionFragment question = UserPath.fragment(survey, com.cybenex.interactions.NewInteraction.fragments.SelectableQuestionFragment.class);
        // Picks the answer labelled Great before moving on.
        UserPath.tap(UserPath.row(question.selectableView, "Great"));
        UserPath.tap(question.btnNext);
        // Reads the form's starts until the thank-you screen appears; the array lets the lambda
        // keep the match.
        untilWithClock(() -> (started[0] = shadowOf(survey).getNextStartedActivity()) != null
                && com.cybenex.interactions.NewInteraction.activities.SurveyThankYouActivity.class.getName().equals(started[0].getComponent().getClassName()), 15000);
        com.cybenex.interactions.NewInteraction.activities.SurveyThankYouActivity thanks = Robolectric.buildActivity(com.cybenex.interactions.NewInteraction.activities.SurveyThankYouActivity.class, started[0]).setup().get();
        untilWithClock(() -> UserPath.text(thanks.getWindow().getDecorView(), "Done") != null, 15000);
        UserPath.tap(UserPath.text(thanks.getWindow().getDecorView(), "Done"));
        // Done closes both the thank-you screen and the form, leaving the dashboard in front.
        assertTrue(thanks.isFinishing() && survey.isFinishing());
        // Brings the dashboard back through restart, start and resume in lifecycle order.
        dashboard.restart().start().resume();
        // The badge is hidden once its count is zero, without any pull.
        untilWithClock(() -> formsBadge.get().getVisibility() == View.GONE, 15000);

        // Acknowledge in the post's detail; Back shows Home's card acknowledged
        UserPath.tap(card.apply(v -> v instanceof TextView && "Safety rules".contentEquals(((TextView) v).getText())));
        // The Acknowledge action shows in the item's detail because the item was made
        // acknowledgeable above.
        untilWithClock(() -> UserPath.fragment(a, ContentDetailFragment.class) != null && UserPath.text(UserPath.fragment(a, ContentDetailFragment.class).getView(), "Acknowledge") != null, 15000);
        UserPath.tap(UserPath.text(UserPath.fragment(a, ContentDetailFragment.class).getView(), "Acknowledge"));
        // The label changes once the server accepts the acknowledgement.
        untilWithClock(() -> UserPath.text(UserPath.fragment(a, ContentDetailFragment.class).getView(), "Acknowledged") != null, 15000);
        a.getOnBackPressedDispatcher().onBackPressed();
        // After Back, Home's card must show the new state without a refresh.
        untilWithClock(() -> UserPath.fragment(a, ContentDetailFragment.class) == null && card.apply(v -> v instanceof TextView && "Acknowledged".contentEquals(((TextView) v).getText())) != null, 15000);

        // RSVP Yes on Home's event card shows selected at once; Bookmark fills and a second tap takes it back, each stored
        ContentView hall = (ContentView) card.apply(v -> v instanceof ContentView && ((ContentView) v).titleText.isShown() && "Town hall".contentEquals(((ContentView) v).titleText.getText()));
        // The item's id is read from the card's presenter so the server copy can be fetched below.
        int hallId = hall.presenter.getCurrentContent().getId();
        // Fetches the item from the server on each call and blocks until the first emission, so
        // the asserts read the stored state, not the card.
        java.util.function.Supplier<Content> stored = () -> HubApiClient.getInstance().getContentDetails(String.valueOf(hallId), null).blockingFirst().getData();
        UserPath.tap(hall.yesButton);
        // White text marks the selected RSVP button.
        untilWithClock(() -> hall.yesButton.getCurrentTextColor() == Color.WHITE, 15000);
        // The server must hold status 1 after the Yes tap; the Maybe tap further down stores 2.
        assertEquals(1, stored.get().getRsvpStatus());
        UserPath.tap(hall.bookmarkLayout);
        untilWithClock(() -> shadowOf(hall.bookmarkImage.getDrawable()).getCreatedFromResId() == DrawableIds.ic_bookmarked, 15000);
        // The bookmark must reach the server, not just change the icon.
        assertTrue(stored.get().isBookmark());
        UserPath.tap(hall.bookmarkLayout);
        untilWithClock(() -> shadowOf(hall.bookmarkImage.getDrawable()).getCreatedFromResId() == DrawableIds.ic_bookmark, 15000);
        // A second tap must clear the bookmark on the server too.
        assertFalse(stored.get().isBookmark());
        // Share, outside the app: the chooser opens with the item's title and link
        UserPath.tap(hall.internalShareLayout);
        // The share options come up as an AlertDialog list; the latest dialog is that list.
        android.widget.ListView options = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        View outside = UserPath.text(options, "Share outside the app");
        // performItemClick needs the row's position, taken here from the row's index among the
        // list's children.
        options.performItemClick(outside, options.indexOfChild(outside), 0);
        Intent[] share = new Intent[1];
        // The chooser intent wraps the real share intent in EXTRA_INTENT.
        untilWithClock(() -> (share[0] = shadowOf(a).getNextStartedActivity()) != null && Intent.ACTION_CHOOSER.equals(share[0].getAction()), 15000);
        String shared = ((Intent) share[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The text is the title, a space and a link ending in /l/n- and the id; with id 12, for
        // example, it ends /l/n-12.
        assertTrue(shared, shared.startsWith("Town hall http") && shared.endsWith("/l/n-" + hallId));
        // Share, in the app: the person picker opens with Lab tour; Grace picked, the share card is in her chat
        ContentView lab = (ContentView) card.apply(v -> v instanceof ContentView && "Lab tour".contentEquals(((ContentView) v).titleText.getText()));
        // The Lab tour's id is used to check the link in the in-app share.
        int labId = lab.presenter.getCurrentContent().getId();
        // Sharing inside the app sends a chat message, so the socket must be connected first.
        untilWithClock(() -> ChatSocketHolder.socket != null && ChatSocketHolder.socket.connected(), 15000);
        UserPath.tap(lab.internalShareLayout);
        android.widget.ListView labChoices = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        View labInside = UserPath.text(labChoices, "Share in the app");
        labChoices.performItemClick(labInside, labChoices.indexOfChild(labInside), 0);
        untilWithClock(() -> (share[0] = shadowOf(a).getNextStartedActivity()) != null
                && com.cybenex.chat.activities.InternalShareActivity.class.getName().equals(share[0].getComponent().getClassName()), 15000);
        // The share's title and link travel as a parcelable extra to the person picker.
        com.cybenex.chat.new_models.InternalShare labShare = share[0].getParcelableExtra(AppHelper.EXTRA_INTERNAL_SHARE);
        assertTrue(labShare.getLink(), "Lab tour".equals(labShare.getTitle()) && labShare.getLink().endsWith("/l/n-" + labId));
        com.cybenex.chat.activities.InternalShareActivity labPicker = Robolectric.buildActivity(com.cybenex.chat.activities.InternalShareActivity.class, share[0]).setup().get();
        // Typing a prefix filters the picker's list, and one match is expected.
        labPicker.searchInput.setText("Gr");
        untilWithClock(() -> labPicker.userList.getChildCount() == 1 && UserPath.text(labPicker.userList, "Grace Hopper") != null, 15000);
        UserPath.tap(labPicker.userList.getChildAt(0));
        // The direct room between the two users is where the share should land.
        String graceRoom = servers.chat().directRoom(me, servers.backend().findUserByEmail("grace@hub.example"));
        // The picker finishes once it has sent exactly one message to that room.
        untilWithClock(() -> labPicker.isFinishing() && servers.chat().messageCount(graceRoom) == 1, 15000);
        // Tab index 2 is the chat list.
        UserPath.tapTab(a, 2);   // Messages: the room with Grace, opened
        untilWithClock(() -> a.getCurrentFragment() instanceof ChatListFragment
                && UserPath.row(((ChatListFragment) a.getCurrentFragment()).chatRecyclerView, "Grace Hopper") != null, 15000);
        UserPath.tap(UserPath.row(((ChatListFragment) a.getCurrentFragment()).chatRecyclerView, "Grace Hopper"));
        // Tapping the room starts the chat screen; its intent builds the activity below.
        untilWithClock(() -> (share[0] = shadowOf(a).getNextStartedActivity()) != null, 15000);
        com.cybenex.chat.activities.ChatActivity graceChat = Robolectric.buildActivity(com.cybenex.chat.activities.ChatActivity.class, share[0]).setup().get();
        untilWithClock(() -> graceChat.adapter.getItemCount() == 1 && graceChat.chatList.findViewHolderForAdapterPosition(0) != null
                && UserPath.text(graceChat.chatList.findViewHolderForAdapterPosition(0).itemView, "Lab tour") != null, 15000);
        // The only message must be an outgoing attachment row, the share card.
        assertTrue(graceChat.chatList.findViewHolderForAdapterPosition(0) instanceof app.chat.MessageAdapter.OutgoingAttachHolder);   // the share card
        // Closes the chat screen so the dashboard is the one in front again.
        graceChat.finish();
        UserPath.tapTab(a, 0);   // back to Home
        // Home must be the same fragment instance kept from before.
        untilWithClock(() -> a.getCurrentFragment() == home, 15000);

        // Maybe in the Events list shows on Home's card after Back
        UserPath.tap(UserPath.row(home.menuList, "Events"));
        // Waits for a Maybe button that has a width, which rules out unlaid-out rows.
        untilWithClock(() -> UserPath.fragment(a, ContentListFragment.class) != null && UserPath.find(UserPath.fragment(a, ContentListFragment.class).getView(),
                v -> v.getId() == ViewIds.tvMaybe && v.getWidth() > 0) != null, 15000);
        TextView maybe = (TextView) UserPath.find(UserPath.fragment(a, ContentListFragment.class).getView(), v -> v.getId() == ViewIds.tvMaybe && v.getWidth() > 0);
        UserPath.tap(maybe);
        // The list's Maybe must show selected and store status 2 on the server.
        untilWithClock(() -> maybe.getCurrentTextColor() == Color.WHITE && stored.get().getRsvpStatus() == 2, 15000);
        a.getOnBackPressedDispatcher().onBackPressed();
        // Back on Home, the card that was kept must show Maybe selected and Yes no longer
        // selected.
        untilWithClock(() -> UserPath.fragment(a, ContentListFragment.class) == null && hall.maybeButton.getCurrentTextColor() == Color.WHITE
                && hall.yesButton.getCurrentTextColor() != Color.WHITE, 15000);

        // J6: Ada's and Linus's posts lead after a pull; their cards' Like, Bookmark, Report, channel, Edit, Delete and Share work as in the Social feed
        int linus = servers.backend().findUserByEmail("linus@hub.example"), outings = servers.backend().addChannel("Outings", "Days out", true, true);
        servers.backend().joinChannel(outings, me);
        servers.backend().joinChannel(outings, linus);
        // A post in French, marked with the language code fr below, so the card offers a
        // translation.
        int linusPost = servers.backend().addSocialPost(linus, outings, "Qui vient au pique-nique ?");
        servers.backend().setPostLanguage(linusPost, "fr");
        servers.backend().addSocialPost(me, outings, "Picnic games: bring a frisbee");
        // SwipeRefreshLayout starts a refresh only while its list cannot scroll further up, so the
        // list is put back at the top first.
        home.feedList.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        long pull = android.os.SystemClock.uptimeMillis();
        // The same eleven-event, 300-pixel drag used in the Home test above.
        for (int y = 0; y <= 300; y += 30) home.swipeRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(pull, pull + y, y == 0 ? MotionEvent.ACTION_DOWN : y == 300 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, 10 + y, 0));
        // The drag must have started a refresh before the listener is called by hand.
        assertTrue(home.swipeRefreshLayout.isRefreshing());
        home.onRefresh();   // as the spinner's end does (Robolectric draws no frames)
        // Looks up a post's card by its raw text, scrolling through the feed through card.
        java.util.function.Function<String, SocialFeedView> post = text -> (SocialFeedView) card.apply(v -> v instanceof SocialFeedView && text.equals(((SocialFeedView) v).feedData.getRawText()));
        // Reads the French post from the server on each call, so every check sees the stored
        // state.
        java.util.function.Supplier<com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel> storedPost = () -> HubApiClient.getInstance().getSocialPost(String.valueOf(linusPost), null).blockingFirst().getData();
        untilWithClock(() -> post.apply("Picnic games: bring a frisbee") != null && post.apply("Qui vient au pique-nique ?") != null, 15000);
        // "See translation" on Linus's French post shows the translation and "See original"; a second tap the original
        // (before its Like: a liked post's card, as a liked row in the Social feed, is then only refreshed, and the label stays "Translating")
        java.util.function.Function<String, TextView> translate = label -> {
            // Returns the translate link only when it is shown, sized and has the expected label;
            // null otherwise, so the waits below last until the label changes.
            TextView link = post.apply("Qui vient au pique-nique ?").readMoreText.translateView;
            return link.isShown() && link.getWidth() > 0 && link.getHeight() > 0 && label.contentEquals(link.getText()) ? link : null;
        };
        UserPath.tap(translate.apply("See translation"));
        untilWithClock(() -> translate.apply("See original") != null, 15000);
        // The translated text equals the original here, because the backend returns the post's
        // text unchanged as its translation.
        assertEquals("Qui vient au pique-nique ?", post.apply("Qui vient au pique-nique ?").feedData.getTranslatedText());   // the stand-in has no translator: the text in its own language
        assertEquals("Qui vient au pique-nique ?", post.apply("Qui vient au pique-nique ?").readMoreText.getText().toString().trim());
        UserPath.tap(translate.apply("See original"));
        untilWithClock(() -> translate.apply("See translation") != null, 15000);
        // A second tap brings back the original text.
        assertEquals("Qui vient au pique-nique ?", post.apply("Qui vient au pique-nique ?").readMoreText.getText().toString().trim());
        UserPath.tap(post.apply("Qui vient au pique-nique ?").likeLayout);
        // The card's label and the server's liked flag must both change.
        untilWithClock(() -> UserPath.text(post.apply("Qui vient au pique-nique ?"), "You like this") != null && storedPost.get().isLiked(), 15000);
        UserPath.tap(post.apply("Qui vient au pique-nique ?").bookmarkLayout);
        untilWithClock(() -> shadowOf(post.apply("Qui vient au pique-nique ?").bookmarkIcon.getDrawable()).getCreatedFromResId() == DrawableIds.ic_bookmarked && storedPost.get().isBookmark(), 15000);
        UserPath.tap(post.apply("Qui vient au pique-nique ?").bookmarkLayout);
        // A second tap clears the bookmark on the card and on the server.
        untilWithClock(() -> shadowOf(post.apply("Qui vient au pique-nique ?").bookmarkIcon.getDrawable()).getCreatedFromResId() == DrawableIds.ic_bookmark && !storedPost.get().isBookmark(), 15000);
        // Report is stored and marks the card: a second Report says so
        java.util.function.BiConsumer<SocialFeedView, String> menu = (postCard, choice) -> {
            // Opens the post's menu sheet and taps the row with the given label once it is listed.
            UserPath.tap(postCard.menuIcon);
            untilWithClock(() -> UserPath.fragment(a, app.socialfeed.SortBottomSheet.class) != null && UserPath.row(UserPath.fragment(a, app.socialfeed.SortBottomSheet.class).sortRecycler, choice) != null, 15000);
            UserPath.tap(UserPath.row(UserPath.fragment(a, app.socialfeed.SortBottomSheet.class).sortRecycler, choice));
        };
        menu.accept(post.apply("Qui vient au pique-nique ?"), "Report post");
        untilWithClock(() -> UserPath.fragment(a, app.dialogs.FlagDialog.class) != null, 15000);
        // Sending the flag dialog reports the post.
        UserPath.tap(UserPath.fragment(a, app.dialogs.FlagDialog.class).sendButton);
        // The thank-you toast and the server's flagged state are both required.
        untilWithClock(() -> "Thank you, the post was reported.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()) && storedPost.get().isFlagged(), 15000);
        menu.accept(post.apply("Qui vient au pique-nique ?"), "Report post");
        // A second report only shows a toast and opens no dialog.
        untilWithClock(() -> "You have already reported this post.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 15000);
        assertTrue(UserPath.fragment(a, app.dialogs.FlagDialog.class) == null);
        // its channel label opens the channel's feed
        UserPath.tap(post.apply("Qui vient au pique-nique ?").socialChannelLayout);
        untilWithClock(() -> UserPath.fragment(a, SocialFeedFragment.class) != null, 15000);
        // The channel label opens that channel's feed, passed as a parcelable argument.
        assertEquals("Outings", ((SocialChannelModel) UserPath.fragment(a, SocialFeedFragment.class).getArguments().getParcelable("extra_social_channel")).getName());
        a.getOnBackPressedDispatcher().onBackPressed();
        // Back returns to Home, with no feed fragment left.
        untilWithClock(() -> UserPath.fragment(a, SocialFeedFragment.class) == null, 15000);
        // Edit opens the editor with Ada's post; the new text shows on the card; Delete, Yes takes the card away
        while (shadowOf(a).getNextStartedActivity() != null) ;
        menu.accept(post.apply("Picnic games: bring a frisbee"), "Edit");
        Intent[] opened = new Intent[1];
        untilWithClock(() -> (opened[0] = shadowOf(a).getNextStartedActivity()) != null, 15000);
        // The editor is built from the intent queued by Edit.
        com.cybenex.socialfeed.activities.PostFeedActivityNew editor = Robolectric.buildActivity(com.cybenex.socialfeed.activities.PostFeedActivityNew.class, opened[0]).setup().get();
        // The editor must open already holding the post's current text.
        untilWithClock(() -> "Picnic games: bring a frisbee".contentEquals(editor.postEditText.getText()), 15000);
        editor.postEditText.setText("Picnic games: bring a frisbee and a kite");
        UserPath.tap(editor.postButton);
        // The edited text must replace the old on Home's card once the editor finishes.
        untilWithClock(() -> editor.isFinishing() && post.apply("Picnic games: bring a frisbee and a kite") != null, 15000);
        menu.accept(post.apply("Picnic games: bring a frisbee and a kite"), "Delete");
        // The okButton of the confirm dialog is the Yes answer.
        UserPath.tap(((app.dialog.CustomAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).okButton);
        // The card disappears from Home once the delete has gone through.
        untilWithClock(() -> post.apply("Picnic games: bring a frisbee and a kite") == null, 15000);
        // Share opens the in-app picker with the post
        UserPath.tap(post.apply("Qui vient au pique-nique ?").shareLayout);
        // Share on a post card starts the in-app picker directly, with no options dialog.
        untilWithClock(() -> (opened[0] = shadowOf(a).getNextStartedActivity()) != null, 15000);
        assertEquals(com.cybenex.chat.activities.InternalShareActivity.class.getName(), opened[0].getComponent().getClassName());
        // The post's text is sent as the share's title.
        assertEquals("Qui vient au pique-nique ?", ((com.cybenex.chat.new_models.InternalShare) opened[0].getParcelableExtra(AppHelper.EXTRA_INTERNAL_SHARE)).getTitle());
        // the Social feed's Report then says it was reported
        UserPath.tapTab(a, 1);
        // Returns null while the Social tab is not shown, so the wait covers both the switch and
        // the row binding.
        java.util.function.Supplier<View> socialRow = () -> UserPath.fragment(a, SocialFeedFragment.class) == null ? null : UserPath.find(UserPath.fragment(a, SocialFeedFragment.class).feedRecyclerView,
                v -> v instanceof SocialFeedView && "Qui vient au pique-nique ?".equals(((SocialFeedView) v).feedData.getRawText()));
        untilWithClock(() -> socialRow.get() != null, 15000);
        // The toast count is taken first so that the wait needs a fresh toast, not the earlier one
        // with the same text.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        menu.accept((SocialFeedView) socialRow.get(), "Report post");
        untilWithClock(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > toasts && "You have already reported this post.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 15000);
        // The Social feed's menu must not open the flag dialog for a post already reported.
        assertTrue(UserPath.fragment(a, app.dialogs.FlagDialog.class) == null);
    }
}
