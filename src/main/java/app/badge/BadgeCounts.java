package app.badge;

import com.cybenex.ahbottomnavigation.notification.AHNotification;

/**
 * Static helpers that read a value from an {@link AHNotification}, falling back
 * to a default value when it is {@code 0}.
 */
public final class BadgeCounts {
    /**
     * Returns {@code badge.getCount()} unless it is {@code 0}, in which case {@code defaultVal}
     * is returned instead.
     */
    public static int getCountOrDefault(AHNotification badge, int defaultVal) {
        // A zero count is treated as unset, so a real zero can never be returned when the default
        // is nonzero.
        final int count = badge.getCount();
        return count != 0 ? count : defaultVal;
    }

    /**
     * Returns {@code badge.getColor()} unless it is {@code 0}, in which case {@code defaultVal}
     * is returned instead.
     */
    public static int getBadgeCountOrDefault(AHNotification badge, int defaultVal) {
        final int setBadgeCount = badge.getColor();
        return setBadgeCount != 0 ? setBadgeCount : defaultVal;
    }
}
