package com.cybenex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cybenex.app.activities.LoginActivity;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.customviews.ProfileView;
import com.cybenex.dashboard.customviews.ProfileViewTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.Function;
import java.util.function.Predicate;

import app.resources4.AppHelper;
import app.resources4.ViewIds;
import app.socialfeed.HomeFragment;
import chat.socket.ChatSocketHandler;
import stubs.server.Servers;

/** A user's steps: signing in, taps, lookups on the dashboard. */
public final class UserPath {

    private UserPath() {
    }

    /** Starts the stand-in servers, with the user agent Android's runtime sets (the app sends it). */
    public static Servers startServers() throws IOException {
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        return Servers.start();
    }

    /**
     * Signs the user in (login), and on the first dashboard after sign-in skips the tab tour as a user
     * does, where it shows.
     */
    public static LoginActivity signIn(Servers servers, int userId) {
        LoginActivity login = login(servers, userId);
        View skip = firstDashboard(login).findViewById(ViewIds.btnSkip);
        if (skip.isShown()) tap(skip);
        // the app is then closed, and its chat socket with it: the test opens its own screens anew
        ChatSocketHandler.reset2();
        return login;
    }

    /**
     * Points the app at the servers, sets its environment as the key screen does, and signs the user
     * in as the sign-in page does (LoginActivity's JS bridge).
     */
    public static LoginActivity login(Servers servers, int userId) {
        servers.pointApp();
        AppHelper.setServerEnvironment(AppHelper.ServerEnvironment.LIVE, RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.new JsBridge().postMessage(servers.signIn(userId));
        return login;
    }

    /** The dashboard that the sign-in opens (the last started when the sign-in screen finishes), once it has set its tabs. */
    public static DashboardActivity firstDashboard(LoginActivity login) {
        Idle.until(login::isFinishing, 15000);
        Intent[] next = new Intent[1];
        Idle.until(() -> DashboardActivity.class.getName().equals((next[0] = shadowOf(login).getNextStartedActivity()).getComponent().getClassName()), 15000);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next[0]).setup().get();
        Idle.untilWithClock(() -> !dashboard.bottomNavigation.getItems().isEmpty(), 15000);
        return dashboard;
    }

    /** A tap, after the half second ThrottledClickListener wants between taps. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        if (!view.performClick()) throw new AssertionError("nothing listens to " + view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's press and lift on a view that reacts to touches rather than clicks (Home's submenu rows). */
    public static void touch(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the bottom tab of the given type once the dashboard has built its tabs. */
    public static void tapTab(DashboardActivity dashboard, int type) {
        Idle.untilWithClock(() -> dashboard.bottomNavigation != null && AppHelper.indexOfTab(dashboard.bottomNavigation.getItems(), type) >= 0
                && dashboard.getCurrentFragment() != null, 15000);
        tap(dashboard.bottomNavigation.getViewAtPosition(AppHelper.indexOfTab(dashboard.bottomNavigation.getItems(), type)));
    }

    /**
     * Opens the drawer by the avatar on Home's toolbar, scrolls it to the row (a drawer row, as ProfileView
     * holds it), taps the row once it is whole on the screen, and builds the screen it starts.
     */
    public static AppContentActivity openFromDrawer(DashboardActivity dashboard, Function<ProfileView, View> drawerRow) {
        Idle.untilWithClock(() -> dashboard.getCurrentFragment() instanceof HomeFragment
                && ((HomeFragment) dashboard.getCurrentFragment()).toolbar.findViewById(ViewIds.ivToolbarUser) != null
                && ((HomeFragment) dashboard.getCurrentFragment()).toolbar.findViewById(ViewIds.ivToolbarUser).isShown(), 15000);
        tap(((HomeFragment) dashboard.getCurrentFragment()).toolbar.findViewById(ViewIds.ivToolbarUser));
        Idle.untilWithClock(() -> { dashboard.drawerLayout.computeScroll(); return dashboard.isDrawerOpen(); }, 10000);
        View row = drawerRow.apply(ProfileViewTest.find(dashboard.navigationView));
        View scroll = row;
        while (!(scroll instanceof ScrollView)) scroll = (View) scroll.getParent();
        scroll.scrollTo(0, Math.max(0, row.getBottom() - scroll.getHeight()));
        Rect seen = new Rect();
        if (!(row.isShown() && row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight() && seen.width() > 0)) {
            throw new AssertionError("the drawer row is not whole on the screen");
        }
        tap(row);
        Intent[] next = new Intent[1];
        Idle.untilWithClock(() -> (next[0] = shadowOf(dashboard).getNextStartedActivity()) != null
                && AppContentActivity.class.getName().equals(next[0].getComponent().getClassName()), 10000);
        return Robolectric.buildActivity(AppContentActivity.class, next[0]).setup().get();
    }

    /** The first shown view under root that matches, or null. */
    public static View find(View root, Predicate<View> match) {
        if (root.isShown() && match.test(root)) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown text view under root with this text, or null. */
    public static View text(View root, String text) {
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The row of a list that shows this text, or null. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    /** The added fragment of this type, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) return (T) f;
        }
        return null;
    }
}
