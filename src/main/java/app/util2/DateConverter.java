/*
 * Reformats server timestamps from the ISO form with a T separator into a space-separated form,
 * using UTC for both parsing and formatting so the clock time is not shifted.
 */
package app.util2;

import com.cybenex.util.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateConverter {

    private static SimpleDateFormat toParseFormat = new SimpleDateFormat("yyyy-MM-d HH:mm:ss");
    private static SimpleDateFormat toViewFormat = new SimpleDateFormat();
    private static Calendar toCalendar = Calendar.getInstance();
    private static Calendar fromCalendar = Calendar.getInstance();

    public static String convertIsoDate(String dateFromServer) {

        Utilities.e("date change", "" + dateFromServer);

        String converted = dateFromServer;
        final String OLD_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
        final String NEW_FORMAT = "yyyy-MM-dd HH:mm:ss";

        // New formatters are made on each call, since SimpleDateFormat instances are not safe to
        // share across threads.
        SimpleDateFormat parseFormat = new SimpleDateFormat(OLD_FORMAT);
        SimpleDateFormat viewFormat = new SimpleDateFormat(NEW_FORMAT);


        parseFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        viewFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date d = null;
        try {

            Utilities.e("date change", "" + dateFromServer);
            // parse reads from the start and ignores trailing text, so anything after the seconds
            // is dropped; input that doesn't match leaves converted as the original string.
            d = parseFormat.parse(dateFromServer);
            if (d != null)
                converted = viewFormat.format(d);

        } catch (ParseException e) {
            Utilities.Log(e);
        }

        return converted;
    }
}
