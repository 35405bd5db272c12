package com.cybenex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cybenex.dashboard.activities.DashboardActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import app.resources4.AppHelper;

/** A user's steps on the dashboard: waits with the main looper's clock moving, taps, lookups. */
public final class UserPath {

    private UserPath() {
    }

    /** Runs the main looper with its clock moving (the app posts work with delays) until the condition holds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 15 s");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Idle.pass(20);
        }
    }

    /** A tap, after the half second ThrottledClickListener wants between taps. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        if (!view.performClick()) throw new AssertionError("nothing listens to " + view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the bottom tab of the given type once the dashboard has built its tabs. */
    public static void tapTab(DashboardActivity dashboard, int type) {
        until(() -> dashboard.bottomNavigation != null && AppHelper.indexOfTab(dashboard.bottomNavigation.getItems(), type) >= 0
                && dashboard.getCurrentFragment() != null);
        tap(dashboard.bottomNavigation.getViewAtPosition(AppHelper.indexOfTab(dashboard.bottomNavigation.getItems(), type)));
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
