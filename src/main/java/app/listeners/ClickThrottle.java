/*
 * Provides one lazily created shared throttle that drops any action requested within
 * minIntervalMillis of the last accepted one, timed with the uptime clock since boot.
 */
package app.listeners;

import android.os.SystemClock;

public class ClickThrottle {

    public interface Action {
        void run();
    }

    public static ClickThrottle instance;

    public long lastClickTime = 0;
    public int minIntervalMillis = 500;

    public static ClickThrottle getInstance() {
        if (instance == null) instance = new ClickThrottle();
        return instance;
    }

    public void runThrottled(ClickThrottle.Action action) {
        long now = SystemClock.elapsedRealtime();
        // With the 500 ms default, a call at 1200 ms after one accepted at 1000 ms is dropped,
        // while a call at 1500 ms runs.
        if (now - lastClickTime < minIntervalMillis) {
            return;
        }
        // The time is recorded even when action is null, so a null call still starts a new
        // blocking window.
        lastClickTime = SystemClock.elapsedRealtime();

        if (action != null) action.run();
    }
}
