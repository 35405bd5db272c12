/*
 * Converts a date string from one pattern to another. The input is parsed as UTC, and the output
 * is written in the language chosen in the app preferences.
 */
package app.date;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.prefs.HubPrefs;

public class DateFormatter {
    public static String formatDate(String dateFormatBase, String dateFormatTo, String dateToFormat) {
        Locale locale;
        // Both Chinese variants collapse to plain "zh", so "zh-CN" and "zh-TW" get the same month
        // and day names; any other code is used as the language unchanged.
        if (HubPrefs.currentLanguage.equalsIgnoreCase("zh-CN") || HubPrefs.currentLanguage.equalsIgnoreCase("zh-TW"))
            locale = new Locale("zh");
        else
            locale = new Locale(HubPrefs.currentLanguage);
        DateFormat originalSdf = new SimpleDateFormat(dateFormatBase);
        // Only the parser is pinned to UTC; the output formatter keeps the device's default time
        // zone, so the displayed time is shifted into local time.
        originalSdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdfGeneral = new SimpleDateFormat(dateFormatTo, locale);
        Date date = null;
        try {
            date = originalSdf.parse(dateToFormat);
        } catch (ParseException e) {
            e.printStackTrace();
            // When parsing fails, the caller gets the original string back rather than an
            // exception.
            return dateToFormat;
        }
        return sdfGeneral.format(date);
    }
}
