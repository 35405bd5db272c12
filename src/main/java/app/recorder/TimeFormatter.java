/*
 * Formats a count of seconds as an HH:MM:SS string, padding each field to two digits; getInstance
 * lazily creates one shared instance and returns it on every later call.
 */
package app.recorder;

import android.content.Context;
import android.os.Environment;

public class TimeFormatter {
    public static TimeFormatter instance;

    private static String basePath = Environment.getExternalStorageDirectory() + "/Recordings";

    public static TimeFormatter getInstance() {
        if (instance == null)
            instance = new TimeFormatter();
        return instance;
    }

    public void init(Context context) {

    }

    /**
     * Example: 3725 splits into 1 hour, 2 minutes and 5 seconds, giving "01:02:05". Hours are not
     * wrapped, so 360000 gives "100:00:00".
     */
    public static String formatDuration(int duration) {
        int hours = duration / 3600;
        int minutes = (duration / 60) % 60;
        int seconds = duration % 60;
        return padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
    }

    /**
     * Only 0 to 9 get a leading zero; larger and negative values are returned unchanged.
     */
    public static String padTwoDigits(int value) {
        if (value >= 0 && value <= 9) {
            return "0" + value;
        }
        return String.valueOf(value);
    }
}
