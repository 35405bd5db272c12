/*
 * Drives the signed-out content screen against backend servers started for each test: setUp seeds
 * one tenant, one language and two content items, of which only one is made public, then points
 * the app at those servers. Each test builds PublicContentActivity with Robolectric and uses Idle
 * to run the main looper until network answers land, then inspects views through UserPath lookups.
 * The news test finds the NewsFragment anywhere in the fragment tree. The drawer tests share
 * openFromDrawer, which opens the drawer, taps a titled row and builds the AppContentActivity that
 * the tap started. tearDown stops the servers so the next test starts from fresh ones.
 */
package com.cybenex.publiccontent.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cybenex.app.activities.LoginActivity;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.google.android.material.internal.NavigationMenuItemView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.cybenex.publiccontent.fragments.NewsFragment;
import com.cybenex.testing.Idle;
import com.cybenex.testing.UserPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.HubPrefs;
import app.resources4.ViewIds;
import stubs.server.BackendServer;
import stubs.server.Servers;

/** J4: the public (signed-out) news, then sign in. */
@RunWith(RobolectricTestRunner.class)
public class PublicContentActivityTest {
    /**
     * Created anew in setUp for every test and stopped in tearDown; tests reach its backend to
     * seed data or slow an answer before they build the activity.
     */
    private Servers servers;

    @Before
    public void setUp() throws Exception {
        // Set before any activity is built so the screen starts signed out; it is a static field,
        // so without this a value left by an earlier test in the same run could carry over.
        HubPrefs.isUserLoggedIn = false;
        servers = UserPath.startServers();
        BackendServer b = servers.backend();
        b.setTenant("hub", "Hub Demo", "support@hub.example");
        b.addLanguage("en", "English", true);
        // The returned id is the author of both items seeded below.
        int ada = b.addUser("Ada", "Lovelace", "ada@hub.example");
        // Only this item is flagged public and the next stays private, which lets the first test
        // expect a count of exactly one.
        b.setPublic(b.addContent(1, "Open house on Friday", "Everyone is welcome.", ada), true);
        b.addContent(1, "Staff only news", "Not for the public.", ada);
        // Points the app at these servers, followed by the environment call in the same order
        // UserPath.login uses.
        servers.pointApp();
        app.resources4.AppHelper.setServerEnvironment(app.resources4.AppHelper.ServerEnvironment.LIVE, RuntimeEnvironment.getApplication());  // as the key screen does
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Depth-first search: checks each fragment of this manager, recurses only into the child
     * manager of fragments that are added, and returns the first match, or null when none is
     * found.
     */
    private static NewsFragment news(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof NewsFragment) return (NewsFragment) f;
            if (f.isAdded()) {
                NewsFragment n = news(f.getChildFragmentManager());
                if (n != null) return n;
            }
        }
        return null;
    }

    @Test
    public void showsOnlyPublicNewsAndSignInOpensLogin() {
        // setup() takes the activity through create, start and resume; the news arrives later from
        // the backend, so the list is read only after the wait below.
        PublicContentActivity a = Robolectric.buildActivity(PublicContentActivity.class).setup().get();
        // Idles the main looper each round for up to ten seconds; the fragment and its list are
        // null-checked first because both appear only after loading.
        Idle.until(() -> {
            NewsFragment n = news(a.getSupportFragmentManager());
            return n != null && n.contents != null && !n.contents.isEmpty();
        }, 10000);
        NewsFragment n = news(a.getSupportFragmentManager());
        // Exactly one item: the private item seeded in setUp must be filtered out.
        assertEquals(1, n.contents.size());
        assertEquals("Open house on Friday", n.contents.get(0).getTitle());
        // the row opens on its title (no blank picture, the share button shows), the language reads on its bar
        Idle.until(() -> UserPath.text(a.getWindow().getDecorView(), "English") != null
                && UserPath.text(a.getWindow().getDecorView(), "Open house on Friday") != null, 10000);
        // row returns the direct child of the recycler whose subtree shows this title, so the
        // lookups below stay inside that one item.
        View row = UserPath.row(a.findViewById(ViewIds.recyclerview), "Open house on Friday");
        // The item was seeded without a picture, so its image view must not be shown.
        assertFalse(row.findViewById(ViewIds.image).isShown());
        assertNotNull(((ImageButton) row.findViewById(ViewIds.img_btn_share)).getDrawable());
        // The label's text colour is compared with the app bar's fill colour: the assertion holds
        // when exactly one of them counts as dark per isDarkColor, for example dark text on a
        // light bar gives true against false.
        int text = ((TextView) UserPath.text(a.getWindow().getDecorView(), "English")).getCurrentTextColor();
        int bar = ((MaterialShapeDrawable) a.findViewById(ViewIds.app_bar_layout).getBackground()).getFillColor().getDefaultColor();
        assertNotEquals(a.isDarkColor(text), a.isDarkColor(bar));

        // Clicks directly rather than through UserPath.tap, so no clock time is passed before the
        // click.
        a.signInButton.performClick();
        // getNextStartedActivity returns the intent Robolectric recorded; only its component class
        // is checked.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Back, pressed while the hub's style is still on its way over a slow network, closes the screen. */
    @Test
    public void backBeforeTheHubArrivesClosesTheScreen() {
        // Delays the backend's answer on /pub/hub so that it has not arrived when setup() returns.
        servers.backend().answerLate("/pub/hub", 5000);
        PublicContentActivity a = Robolectric.buildActivity(PublicContentActivity.class).setup().get();
        assertNull(a.drawerLayout);   // the screen is built only once the style arrives
        // No looper idling happens between setup and the back press, so the delayed answer is
        // still pending here.
        a.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** Opens the drawer by its button and taps the row with this title; returns the screen it opens. */
    private AppContentActivity openFromDrawer(String title) {
        // Each call builds a new activity, so every drawer test begins with a closed drawer.
        PublicContentActivity a = Robolectric.buildActivity(PublicContentActivity.class).setup().get();
        // The drawer button is taken as the first shown ImageButton in the toolbar; the wait also
        // needs appStyle, since the screen is built only once the style arrives.
        Idle.until(() -> a.appStyle != null && UserPath.find(a.toolbar, v -> v instanceof ImageButton) != null, 10000);
        UserPath.tap(UserPath.find(a.toolbar, v -> v instanceof ImageButton));   // the drawer's button
        // Runs with a moving clock and calls computeScroll each round so the drawer's slide
        // advances until isDrawerOpen can turn true.
        Idle.untilWithClock(() -> { a.drawerLayout.computeScroll(); return a.drawerLayout.isDrawerOpen(a.navigationView); }, 10000);
        Idle.until(() -> UserPath.text(a.navigationView, title) != null, 10000);
        View row = UserPath.text(a.navigationView, title);
        // The menu row must be laid out with a size, not merely exist in the tree.
        assertTrue(row.getWidth() > 0 && row.getHeight() > 0);
        // UserPath.tap fails when performClick finds no listener, so the tap goes to the
        // NavigationMenuItemView that contains the title rather than to the text view.
        UserPath.tap(UserPath.find(a.navigationView, v -> v instanceof NavigationMenuItemView && UserPath.text(v, title) != null));
        Intent next = shadowOf(a).getNextStartedActivity();
        // Robolectric records the started intent without launching it, so the screen is built from
        // that intent here.
        return Robolectric.buildActivity(AppContentActivity.class, next).setup().get();
    }

    /** Waits until the screen shows this text in a view with a size. */
    private static void shows(AppContentActivity screen, String text) {
        // Fails after ten seconds unless a shown TextView with exactly this text has a nonzero
        // width and height.
        Idle.until(() -> {
            View v = UserPath.text(screen.getWindow().getDecorView(), text);
            return v != null && v.getWidth() > 0 && v.getHeight() > 0;
        }, 10000);
    }

    @Test
    public void termsFromTheDrawerReadTheirDate() {
        // Seeded before the activity is built, so both the drawer and the terms screen read it.
        servers.backend().addTermsOfService("1.0", "<p>Be kind to each other.</p>");
        AppContentActivity screen = openFromDrawer("Terms of service");
        TextView updatedOn = screen.findViewById(ViewIds.tvAppUpdateOn);
        // The date is matched by its shape only: two digits, a space, a three-letter word, a
        // comma, a space and four digits.
        Idle.until(() -> updatedOn.getText().toString().matches("Terms of service updated on \\d\\d \\w{3}, \\d{4}"), 10000);
        assertTrue(updatedOn.isShown());
    }

    @Test
    public void termsWithNoTextSayTheyAreNotAvailable() {
        // An empty body, so the screen must show its not-available message in place of the terms.
        servers.backend().addTermsOfService("1.0", "");
        shows(openFromDrawer("Terms of service"), "The terms of service are not available.");
    }

    @Test
    public void aboutOfAHubWithNoDescriptionSaysNoDataFound() {
        // setUp gives the tenant only a name and an email, so the About screen has no description
        // to show.
        shows(openFromDrawer("About"), "No data found");
    }
}
