/*
 * Turns server timestamps shaped like yyyy-MM-ddTHH:mm:ss.SSS followed by a Z or a ±HH:MM offset
 * into Dates and display text. The results include publish and "is today" checks,
 * today/yesterday/tomorrow labels, time-ago phrases and pattern-based date strings. Nearly every
 * method repeats the same steps: replace Z with +00:00, cut the colon out of the offset so
 * SimpleDateFormat's Z letter accepts it, parse, then compare Calendar year and day-of-year fields
 * with the current moment. Most methods also build a Locale from HubPrefs.currentLanguage, mapping
 * zh-CN and zh-TW to plain zh. The static dateTimeFormat and the currentCalendar, targetCalendar
 * and parsedCalendar objects are scratch objects that several methods overwrite on every call, so
 * what they hold lasts only until the next such call. Many methods catch exceptions and return
 * false, null or an empty string, while formatDateTime and formatDateTimeLower throw
 * ParseException to their callers.
 */
package com.cybenex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import app.prefs.HubPrefs;
import app.resources2.StringResources;
import com.cybenex.deeplinking.DeepLinkHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public final class DateTimeUtils {

    /**
     * 23 + MILLIS_DIGITS is 26, the index of the offset colon in a timestamp with three fractional
     * digits: 23 characters up to and including the milliseconds, then the sign and two hour
     * digits. Every parser below drops the character at that index when the string is longer than
     * 26 characters.
     */
    public static final int MILLIS_DIGITS = 3;

    /**
     * Default-locale, device-zone format used by formatRelativeDay and getTimeAgo to print a
     * parsed Date and read it back, which drops the milliseconds before the Calendar comparison;
     * both methods share this one instance.
     */
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Hold "now" and the target instant for formatRelativeDay and getTimeAgo; the
     * formatDateInPattern family, formatDayOfMonth and getMonthNumber also set currentCalendar to
     * now, so each of those calls overwrites it.
     */
    public static Calendar currentCalendar = Calendar.getInstance();
    public static Calendar targetCalendar = Calendar.getInstance();
    /**
     * Seconds per unit name, read by getTimeAgo both to divide the gap and as the lower bound of
     * each unit; filled by createUnitSecondsMap while the class initialises.
     */
    public static HashMap<String, Integer> unitSeconds = createUnitSecondsMap();

    /**
     * Check if the status is published and the publish date is today or earlier.
     */
    public static boolean isPublishedInPast(int IsPublishedStatus, String publishdate) {
        // Both guards return false before any parsing: first a null date, then any status other
        // than the PUBLISHED value of DeepLinkHandler.PublishStatus.
        if (publishdate == null) return false;
        if (IsPublishedStatus != DeepLinkHandler.PublishStatus.PUBLISHED.getValue()) {
            return false;
        }
        try {
            // A trailing Z becomes +00:00, and the cut below turns that into +0000. An input
            // ending ...123+05:30 is 29 characters long, loses the colon at index 26 and ends
            // ...123+0530.
            String modified_date = publishdate.replace("Z", "+00:00");
            // remove the colon from the offset so that the Z pattern can parse it
            String input_Date = modified_date.length() > 23 + MILLIS_DIGITS ?
                    modified_date.substring(0, 23 + MILLIS_DIGITS) +
                            modified_date.substring(23 + MILLIS_DIGITS + 1) : modified_date;

            // use the app language, with plain zh for both Chinese variants
            Locale myLocale = (HubPrefs.currentLanguage.equalsIgnoreCase("zh-CN") || HubPrefs.currentLanguage.equalsIgnoreCase("zh-TW")) ? new Locale("zh") : new Locale(HubPrefs.currentLanguage);

            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", myLocale);
            // The offset inside the string fixes the parsed instant; the UTC zone is only the
            // parser's default.
            simpledateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date datee = simpledateformat.parse(input_Date);

            Calendar prev = Calendar.getInstance();
            // Setting the zone after setTime keeps the instant but makes the year and day-of-year
            // fields read in UTC, while curnow reads its fields in the device zone.
            prev.setTime(datee);
            prev.setTimeZone(TimeZone.getTimeZone("UTC"));

            Calendar curnow = Calendar.getInstance();

            // An earlier year always counts as past. In the same year a day-of-year at or before
            // today's counts, so a time later today still returns true: day 64 against today's day
            // 65 is true, day 66 is false.
            if (prev.get(Calendar.YEAR) < curnow.get(Calendar.YEAR)) {
                return true;
            } else if (prev.get(Calendar.YEAR) == curnow.get(Calendar.YEAR)) {
                if (prev.get(Calendar.DAY_OF_YEAR) <= curnow.get(Calendar.DAY_OF_YEAR)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any parse or runtime failure falls through to false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Format a birthday date string as today, yesterday, tomorrow or a day and month text
     * (with the year when it is not the current year).
     *
     * @param context    The application context.
     * @param dateString The date string to format.
     * @return The formatted birthday text, or null if the date string is null.
     */
    public static String formatBirthday(Context context, String dateString) {
        // Stays null if parsing fails, and the null check at the return then passes it through as
        // null.
        String birthday = null;
        if (dateString == null) return null;
        try {
            String modified_date = dateString.replace("Z", "+00:00");
            String input_Date = modified_date.length() > 23 + MILLIS_DIGITS ?
                    modified_date.substring(0, 23 + MILLIS_DIGITS) +
                            modified_date.substring(23 + MILLIS_DIGITS + 1) : modified_date;
            Locale myLocale = (HubPrefs.currentLanguage.equalsIgnoreCase("zh-CN") || HubPrefs.currentLanguage.equalsIgnoreCase("zh-TW")) ? new Locale("zh") : new Locale(HubPrefs.currentLanguage);
            // Built without a locale, so it uses the device default; the offset in the string
            // still sets the instant.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            simpledateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date datee = simpledateformat.parse(input_Date);

            Date today = new Date();
            // Writes the shared parsedCalendar; day is its day of month in the device zone, the
            // digits that later get the ordinal suffix.
            parsedCalendar.setTime(datee);
            String day = "" + parsedCalendar.get(Calendar.DAY_OF_MONTH);

            // Both display formats use the device default locale and print in UTC. The pattern for
            // other years starts with a space, which the trim at the end removes.
            SimpleDateFormat fullDateFormat = new SimpleDateFormat("d MMM, yyyy");
            fullDateFormat.applyLocalizedPattern(" d MMM, yyyy");
            fullDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            SimpleDateFormat currentYearFormat = new SimpleDateFormat("d MMMM");
            currentYearFormat.applyLocalizedPattern("d MMMM");
            currentYearFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            // Date.getYear compares the years of now and the parsed date in the device zone. The
            // current year prints day and full month without the year; any other year prints day,
            // short month and year.
            if (today.getYear() == datee.getYear()) {
                birthday = currentYearFormat.format(datee);
            } else {
                birthday = fullDateFormat.format(datee);
            }

            Utilities.e("Birthday", birthday);

            // Labels are chosen by matching year plus day-of-year against now, now minus one day
            // and now plus one day. Calendar.add rolls across year ends, so the year check still
            // pairs the first day of a year with the last day of the year before as yesterday.
            Calendar prev = Calendar.getInstance();
            prev.setTime(datee);
            // prev reads its fields in UTC while curnow, cal and calTomorrow read theirs in the
            // device zone.
            prev.setTimeZone(TimeZone.getTimeZone("UTC"));

            Calendar curnow = Calendar.getInstance();

            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -1);

            Calendar calTomorrow = Calendar.getInstance();
            calTomorrow.add(Calendar.DATE, 1);

            if (prev.get(Calendar.YEAR) == curnow.get(Calendar.YEAR) && prev.get(Calendar.DAY_OF_YEAR) == curnow.get(Calendar.DAY_OF_YEAR)) {
                // A matching label replaces the formatted text entirely, so the trim at the end
                // has nothing to do with it.
                return context.getResources().getString(StringResources.filter_today);
            } else if (prev.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && prev.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
                return context.getResources().getString(StringResources.yesterday);
            } else if (prev.get(Calendar.YEAR) == calTomorrow.get(Calendar.YEAR) && prev.get(Calendar.DAY_OF_YEAR) == calTomorrow.get(Calendar.DAY_OF_YEAR)) {
                return context.getResources().getString(StringResources.tomorrow);
            } else {
                // getOrdinalSuffix returns an empty string, so this replaceFirst leaves the text
                // as it is; day holds only digits, so no regex characters reach replaceFirst.
                birthday = birthday.replaceFirst("" + day, day + getOrdinalSuffix(prev.get(Calendar.DAY_OF_MONTH)));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result from a failed parse passes through as null; any other text is trimmed of
        // the leading space that the other-year pattern adds.
        return TextUtils.isEmpty(birthday) ? birthday : birthday.trim();

    }

    /**
     * Return the time part for today, the yesterday label for yesterday,
     * and otherwise the date part of {@link #formatDateTime(Context, String)}.
     *
     * @param context The application context.
     * @param date    The date string to format.
     * @return The formatted string, or an empty string if parsing fails.
     */
    public static String formatTimeOnly(Context context, String date) {
        // The first word of the today_at label, split on single spaces, marks a "today" result
        // coming back from formatDateTime.
        String todayAt = context.getResources().getString(StringResources.today_at);
        String[] todayarr;
        todayarr = todayAt.split(" ");
        try {
            // A null date makes formatDateTime throw NullPointerException, which this catch does
            // not handle; only a ParseException leads to the empty-string return.
            String formatted = formatDateTime(context, date);
            // For today, removing the whole today_at label leaves just the time. For yesterday,
            // only the yesterday label is returned. Otherwise the text is cut at the at label and
            // the date part before it is kept.
            if (formatted.contains(todayarr[0])) {
                formatted = formatted.replace(todayAt, "");
            } else if (formatted.contains(context.getResources().getString(StringResources.yesterday))) {
                formatted = context.getResources().getString(StringResources.yesterday);
            } else {
                // String.split treats the at label as a regular expression; element 0 is the text
                // before the first match, or the whole text when the label is absent.
                todayarr = formatted.split(context.getResources().getString(StringResources.at));
                formatted = todayarr[0];
            }
            return formatted;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Check if the given date corresponds to today.
     *
     * @param dateString The date string to check.
     * @return true if the date is today, false otherwise.
     */
    public static boolean isToday(String dateString) {
        try {
            if (dateString == null) return false;
            String modified_date = dateString.replace("Z", "+00:00");

            String input_Date = modified_date.length() > 23 + MILLIS_DIGITS ?
                    modified_date.substring(0, 23 + MILLIS_DIGITS) +
                            modified_date.substring(23 + MILLIS_DIGITS + 1) : modified_date;

            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            simpledateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // A failed parse or any other exception ends in the catch below and returns false.
            Date datee = simpledateformat.parse(input_Date);

            Calendar prev = Calendar.getInstance();
            prev.setTime(datee);
            prev.setTimeZone(TimeZone.getDefault());

            Calendar curnow = Calendar.getInstance();

            // True only when year and day of year both match. The parsed date's fields and "now"
            // are both read in the device zone.
            if (prev.get(Calendar.YEAR) == curnow.get(Calendar.YEAR) && prev.get(Calendar.DAY_OF_YEAR) == curnow.get(Calendar.DAY_OF_YEAR)) {
                return true;
            } else {
                return false;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Get the year component from the given date string.
     *
     * @param date The date string to extract the year from.
     * @return The year as a string.
     */
    public static String getYear(String date) {
        // Stays empty when the date is null or cannot be parsed, because both date.replace and
        // parse throw inside the try.
        String time = "";
        try {
            // use the app language, with plain zh for both Chinese variants
            Locale myLocale = (HubPrefs.currentLanguage.equalsIgnoreCase("zh-CN") || HubPrefs.currentLanguage.equalsIgnoreCase("zh-TW")) ? new Locale("zh") : new Locale(HubPrefs.currentLanguage);

            String modified_date = date.replace("Z", "+00:00");
            String input_Date;
            // remove the colon from the offset so that the Z pattern can parse it
            if (modified_date.length() > 23 + MILLIS_DIGITS) {
                input_Date = modified_date.substring(0, 23 + MILLIS_DIGITS) +
                        modified_date.substring(23 + MILLIS_DIGITS + 1);
            } else {
                input_Date = modified_date;
            }

            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", myLocale);
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", myLocale);
            // The year is printed in the device zone. A UTC time of 23:30 on the last day of a
            // year shows as 00:30 the next day in a UTC+1 zone, so the following year is returned.
            yearFormat.setTimeZone(TimeZone.getDefault());
            simpledateformat.setTimeZone(TimeZone.getDefault());
            Date datee = simpledateformat.parse(input_Date);
            time = yearFormat.format(datee);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Format the given date string as "today at", "yesterday at" or a date followed by the time.
     *
     * @param context The application context.
     * @param date    The date to format as a date-time string.
     * @return The formatted date-time string.
     */
    public static String formatDateTime(Context context, String date) throws ParseException {
        // Unlike most methods here, errors are not caught: a null date throws NullPointerException
        // and a malformed string throws ParseException to the caller.
        String modified_date = date.replace("Z", "+00:00");
        // remove the colon from the offset so that the Z pattern can parse it
        String input_Date = modified_date.length() > 23 + MILLIS_DIGITS ?
                modified_date.substring(0, 23 + MILLIS_DIGITS) +
                        modified_date.substring(23 + MILLIS_DIGITS + 1) : modified_date;

        // use the app language, with plain zh for both Chinese variants
        Locale myLocale = (HubPrefs.currentLanguage.equalsIgnoreCase("zh-CN") || HubPrefs.currentLanguage.equalsIgnoreCase("zh-TW")) ? new Locale("zh") : new Locale(HubPrefs.currentLanguage);

        // Parse the input string to a Date object
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", myLocale);

        // The offset inside the string fixes the instant; UTC is only the parser's default zone.
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date localDateTime = inputFormat.parse(input_Date);

        // Get the input date and the current date
        Calendar inputDate = Calendar.getInstance();
        // inputDate, today and yesterday all read their fields in the device zone, so the labels
        // follow the local calendar day. yesterday comes from Calendar.add, which rolls back
        // across month and year ends.
        inputDate.setTime(localDateTime);
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Define date and time formats
        DateFormat timeFormat = new SimpleDateFormat("hh:mm a", myLocale);
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", myLocale);

        // Compare the input date with today's date and yesterday's date
        if (inputDate.get(Calendar.YEAR) == today.get(Calendar.YEAR) && inputDate.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            String time = timeFormat.format(localDateTime);
            // The label is joined straight to the time, so any space between them has to come from
            // the today_at resource.
            return context.getResources().getString(StringResources.today_at) + time.toUpperCase();
        } else if (inputDate.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) && inputDate.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            String time = timeFormat.format(localDateTime);
            return context.getResources().getString(StringResources.yesterday) + context.getResources().getString(StringResources.at) + time.toUpperCase();
        } else {
            String formattedDate = formatLocalDate(localDateTime);
            if (TextUtils.isEmpty(formattedDate)) {
                formattedDate = dateFormat.format(localDateTime);
            }
            String time = timeFormat.format(localDateTime);
            // The date part is the system locale's SHORT date, or MM/dd/yyyy when formatLocalDate
            // returns null or empty; the at resource is placed between date and time.
            return formatDateOrFallback(localDateTime, dateFormat) + context.getResources().getString(StringResources.at) + time.toUpperCase();
        }
    }

    /**
     * Format the given date string into a date-time string with lowercase today/yesterday labels.
     */
    public static String formatDateTimeLower(Context context, String date) throws ParseException {
        // Same normalisation, parse and day comparison as formatDateTime, and it likewise throws
        // to the caller. Only the output differs: labels are lower-cased with the default locale,
        // and the time comes from formatTimeOrFallback instead of a fixed pattern.
        String modified_date = date.replace("Z", "+00:00");
        // remove the colon from the offset so that the Z pattern can parse it
        String input_Date = modified_date.length() > 23 + MILLIS_DIGITS ?
                modified_date.substring(0, 23 + MILLIS_DIGITS) +
                        modified_date.substring(23 + MILLIS_DIGITS + 1) : modified_date;

        // use the app language, with plain zh for both Chinese variants
        Locale myLocale = (HubPrefs.currentLanguage.equalsIgnoreCase("zh-CN") || HubPrefs.currentLanguage.equalsIgnoreCase("zh-TW")) ? new Locale("zh") : new Locale(HubPrefs.currentLanguage);

        // Parse the input string to a Date object
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", myLocale);
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date localDateTime = inputFormat.parse(input_Date);

        // Get the input date and the current date
        Calendar inputDate = Calendar.getInstance();
        inputDate.setTime(localDateTime);
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Define date and time formats
        DateFormat timeFormat = new SimpleDateFormat("hh:mm aa", myLocale);
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", myLocale);

        // Compare the input date with today's date and yesterday's date
        if (inputDate.get(Calendar.YEAR) == today.get(Calendar.YEAR) && inputDate.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return context.getResources().getString(StringResources.today_at).toLowerCase() + formatTimeOrFallback(localDateTime, timeFormat);
        } else if (inputDate.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) && inputDate.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return context.getResources().getString(StringResources.yesterday).toLowerCase() + context.getResources().getString(StringResources.at) + formatTimeOrFallback(localDateTime, timeFormat);
        } else {
            return formatDateOrFallback(localDateTime, dateFormat) + context.getResources().getString(StringResources.at) + formatTimeOrFallback(localDateTime, timeFormat);
        }
    }

    /**
     * Returns Yesterday, Today, a weekday name for exactly seven days back, or weekday date text
     * from formatDateInPatternWeekday. The first two are fixed English strings, not resources. A
     * null date returns null, and any exception returns the input string unchanged.
     */
    public static String formatRelativeDay(Context context, String date) {
        String formattedDate = null;
        try {
            if (date == null) return null;
            String modified_date = date.replace("Z", "+00:00");
            String input_Date = modified_date.length() > 23 + MILLIS_DIGITS ?
                    modified_date.substring(0, 23 + MILLIS_DIGITS) +
                            modified_date.substring(23 + MILLIS_DIGITS + 1) : modified_date;
            Locale myLocale = (HubPrefs.currentLanguage.equalsIgnoreCase("zh-CN") || HubPrefs.currentLanguage.equalsIgnoreCase("zh-TW")) ? new Locale("zh") : new Locale(HubPrefs.currentLanguage);
            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", myLocale);
            simpledateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date datee = simpledateformat.parse(input_Date);

            // Printing and reparsing with the shared dateTimeFormat keeps the instant in the
            // device zone but drops the milliseconds; the next two lines then overwrite the shared
            // Calendars.
            String strDate = dateTimeFormat.format(datee);
            Date currentDate = new Date();
            Date parsedDate = dateTimeFormat.parse(strDate);
            currentCalendar.setTime(currentDate);
            targetCalendar.setTime(parsedDate);
            // Day of year is subtracted only within the same year; other years get no relative
            // label and fall to the dated form below. For example, day 64 minus day 65 is -1,
            // which gives "Yesterday".
            int dayDifference = targetCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
                    ? targetCalendar.get(Calendar.DAY_OF_YEAR) - currentCalendar.get(Calendar.DAY_OF_YEAR)
                    : Integer.MIN_VALUE;
            if (dayDifference == -1) {
                return "Yesterday";
            } else if (dayDifference == 0) {
                // The returned Today text carries a trailing space.
                return "Today ";
            } else if (dayDifference == -7) {
                // Reached only for a difference of exactly -7 within the same year, for example
                // day 58 against today's day 65. The name uses the device default locale, not the
                // app language.
                return targetCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
            } else if (currentCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
                // formatDateInPatternWeekday parses the original string again and catches its own
                // errors, returning an empty string, so a failure there never reaches the catch
                // below. For the current year it ignores this pattern and prints weekday, day and
                // short month.
                formattedDate = formatDateInPatternWeekday(date, "EEE, d MMM, yyyy"); // same year
            } else {
                formattedDate = formatDateInPatternWeekday(date, "EEE, d MMM, yyyy");// another year
            }

        } catch (Exception e) {
            e.printStackTrace();
            // On failure the raw input string is returned as the display text.
            formattedDate = date;
        }
        return formattedDate;
    }


    /**
     * Returns the current instant as yyyy-MM-dd HH:mm:ss in UTC, with no offset and no
     * milliseconds, or null if formatting throws.
     */
    public static String getCurrentUtcTimestamp() throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return sdf.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the system-wide configuration from Resources.getSystem(), so the result follows the
     * device language rather than HubPrefs.currentLanguage. API level 24 and later take the first
     * entry of the locale list; older versions read the single deprecated locale field.
     */
    public static Locale getSystemLocale() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                ? Resources.getSystem().getConfiguration().getLocales().get(0)
                : Resources.getSystem().getConfiguration().locale;
    }

    /**
     * Prefers the system locale's SHORT date; a null or empty result from formatLocalDate switches
     * to the caller's fallback format.
     */
    public static String formatDateOrFallback(Date date, DateFormat fallback) {
        String formatted = formatLocalDate(date);
        return TextUtils.isEmpty(formatted) ? fallback.format(date) : formatted;
    }

    /**
     * Same choice as formatDateOrFallback, using the system locale's SHORT time.
     */
    public static String formatTimeOrFallback(Date date, DateFormat fallback) {
        String time = formatLocalTime(date);
        return TextUtils.isEmpty(time) ? fallback.format(date) : time;
    }

    /**
     * Any exception yields null, which makes formatDateOrFallback use its fallback.
     */
    public static String formatLocalDate(Date date) {
        try {
            return DateFormat.getDateInstance(DateFormat.SHORT, getSystemLocale()).format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Any exception yields null, which makes formatTimeOrFallback use its fallback.
     */
    public static String formatLocalTime(Date date) {
        try {
            return DateFormat.getTimeInstance(DateFormat.SHORT, getSystemLocale()).format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parse the given date string into a Date, or return null if it is null or cannot be parsed.
     */
    public static Date parseDate(String dateString) {
        // No zone is set on the parser, which does not change the instant because the offset in
        // the string fixes it; null input or a failed parse returns null.
        Date date = null;
        if (dateString == null) return null;
        try {
            String modified_date = dateString.replace("Z", "+00:00");
            // remove the colon from the offset so that the Z pattern can parse it
            String input_Date = modified_date.length() > 23 + MILLIS_DIGITS ?
                    modified_date.substring(0, 23 + MILLIS_DIGITS) +
                            modified_date.substring(23 + MILLIS_DIGITS + 1) : modified_date;
            Locale myLocale = (HubPrefs.currentLanguage.equalsIgnoreCase("zh-CN") || HubPrefs.currentLanguage.equalsIgnoreCase("zh-TW")) ? new Locale("zh") : new Locale(HubPrefs.currentLanguage);
            date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", myLocale).parse(input_Date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns an empty string for every day, so each replacement that appends it leaves the text
     * unchanged.
     */
    public static String getOrdinalSuffix(int day) {
        return "";
    }

    /**
     * Builds a count followed by a unit label and the ago label from the absolute gap between now
     * and the date, so future times also read as ago. The pieces are joined with no separator, so
     * spacing comes from the resources. A null date returns null; any exception returns an empty
     * string.
     */
    public static String getTimeAgo(Context context, String date) {
        if (date == null) return null;
        String timeAgo = "";
        try {
            String modified_date = date.replace("Z", "+00:00");
            String input_Date = modified_date.length() > 23 + MILLIS_DIGITS ?
                    modified_date.substring(0, 23 + MILLIS_DIGITS) +
                            modified_date.substring(23 + MILLIS_DIGITS + 1) : modified_date;

            Locale myLocale = (HubPrefs.currentLanguage.equalsIgnoreCase("zh-CN") || HubPrefs.currentLanguage.equalsIgnoreCase("zh-TW")) ? new Locale("zh") : new Locale(HubPrefs.currentLanguage);

            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", myLocale);
            simpledateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date datee = simpledateformat.parse(input_Date);

            // Same millisecond-dropping round trip through the shared dateTimeFormat and Calendars
            // as formatRelativeDay.
            String strDate = dateTimeFormat.format(datee);
            Date currentDate = new Date();
            Date parsedDate = dateTimeFormat.parse(strDate);
            currentCalendar.setTime(currentDate);
            targetCalendar.setTime(parsedDate);

            String unit = "";
            long timeDifference;

            long currentTime = currentCalendar.getTimeInMillis();
            long targetTime = targetCalendar.getTimeInMillis();

            String ago = context.getResources().getString(StringResources.ago);

            if (currentTime > targetTime) {
                // Integer division truncates: a gap of 59,999 ms becomes 59 seconds.
                timeDifference = (currentTime - targetTime) / 1000;
            } else {
                timeDifference = (targetTime - currentTime) / 1000;
            }

            // Each threshold equals the divisor of the next unit in unitSeconds, so convertedTime
            // is at least 1 for every unit above Second. The largest counts are 59 minutes, 23
            // hours, 7 days (605,799 / 86,400), 4 weeks (2,629,742 / 605,800) and 11 months
            // (31,556,925 / 2,629,743).
            if (timeDifference < 60) {
                unit = "Second";
            } else if (timeDifference < 3600) {
                unit = "Minute";
            } else if (timeDifference < 86400) {
                unit = "Hour";
            } else if (timeDifference < 605800L) {
                unit = "Day";
            } else if (timeDifference < 2629743L) {
                unit = "Week";
            } else if (timeDifference < 31556926L) {
                unit = "Month";
            } else {
                unit = "Year";
            }

            // Every unit name chosen above is a key that createUnitSecondsMap puts in the map, so
            // get finds a value. A gap of 7,200 s picks Hour and gives 2; a gap of 5,400 s also
            // picks Hour but gives 1.
            long convertedTime = timeDifference / unitSeconds.get(unit);

            // Counts above 1 use the plural resources and a count of exactly 1 the singular ones;
            // Second gives just_now in both branches whatever the count.
            if (convertedTime > 1) {
                switch (unit) {
                    /*************************Second*******************************/
                    case "Second":
                        timeAgo = context.getResources().getString(StringResources.just_now);
                        break;
                    /*******************************Minute************************************/
                    case "Minute":
                        timeAgo = convertedTime + context.getResources().getString(StringResources.minutes) + ago;
                        break;
                    /*******************************Hour************************************/
                    case "Hour":
                        timeAgo = convertedTime + context.getResources().getString(StringResources.hours) + ago;
                        break;
                    /*******************************Day************************************/
                    case "Day":
                        timeAgo = convertedTime + context.getResources().getString(StringResources.days) + ago;
                        break;
                    /*******************************Week************************************/
                    case "Week":
                        timeAgo = convertedTime + context.getResources().getString(StringResources.weeks) + ago;
                        break;
                    /*******************************Month************************************/
                    case "Month":
                        timeAgo = convertedTime + context.getResources().getString(StringResources.months) + ago;
                        break;
                    /*******************************Year************************************/
                    case "Year":
                        timeAgo = convertedTime + context.getResources().getString(StringResources.years) + ago;
                        break;
                }
            } else {
                switch (unit) {
                    /*************************Second*******************************/
                    case "Second":
                        timeAgo = context.getResources().getString(StringResources.just_now);
                        break;
                    /*******************************Minute************************************/
                    case "Minute":
                        timeAgo = convertedTime + context.getResources().getString(StringResources.minute) + ago;
                        break;
                    /*******************************Hour************************************/
                    case "Hour":
                        timeAgo = convertedTime + context.getResources().getString(StringResources.hour) + ago;
                        break;
                    /*******************************Day************************************/
                    case "Day":
                        timeAgo = convertedTime + context.getResources().getString(StringResources.day) + ago;
                        break;
                    /*******************************Week************************************/
                    case "Week":
                        timeAgo = convertedTime + context.getResources().getString(StringResources.week) + ago;
                        break;
                    /*******************************Month************************************/
                    case "Month":
                        timeAgo = convertedTime + context.getResources().getString(StringResources.month) + ago;
                        break;
                    /*******************************Year************************************/
                    case "Year":
                        timeAgo = convertedTime + context.getResources().getString(StringResources.year) + ago;
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeAgo;
    }

    /**
     * Keys must match the unit strings in getTimeAgo exactly, including case. Each value is both
     * the divisor for that unit and the lower bound at which getTimeAgo starts using it.
     */
    public static HashMap<String, Integer> createUnitSecondsMap() {
        HashMap<String, Integer> unitSeconds = new HashMap<>();
        unitSeconds.put("Second", 1);
        unitSeconds.put("Minute", 60);
        unitSeconds.put("Hour", 60 * 60);
        unitSeconds.put("Day", 60 * 60 * 24);
        unitSeconds.put("Week", 605800);
        unitSeconds.put("Month", 2629743);
        unitSeconds.put("Year", 31556926);
        return unitSeconds;
    }

    /**
     * Scratch Calendar shared by formatBirthday, the formatDateInPattern family, formatDayOfMonth
     * and getMonthNumber. Each sets it from the parsed date and reads its day or month in the
     * device zone.
     */
    public static Calendar parsedCalendar = Calendar.getInstance();

    /**
     * In the current year the caller's pattern is ignored and h:mm aaa, d MMM is used; other years
     * use the pattern. The parse and all three formats use the device zone. Any failure is passed
     * to Utilities.Log and returns an empty string.
     */
    public static String formatDateInPattern(String date, String pattern) {
        String time = "";
        try {
            String modified_date = date.replace("Z", "+00:00");
            String input_Date = modified_date.length() > 23 + MILLIS_DIGITS ?
                    modified_date.substring(0, 23 + MILLIS_DIGITS) +
                            modified_date.substring(23 + MILLIS_DIGITS + 1) : modified_date;

            Locale myLocale = (HubPrefs.currentLanguage.equalsIgnoreCase("zh-CN") || HubPrefs.currentLanguage.equalsIgnoreCase("zh-TW")) ? new Locale("zh") : new Locale(HubPrefs.currentLanguage);

            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", myLocale);
            SimpleDateFormat patternFormat = new SimpleDateFormat(pattern, myLocale);
            SimpleDateFormat currentYearFormat = new SimpleDateFormat("h:mm aaa, d MMM", myLocale);
            Date today = new Date();
            currentCalendar.setTime(today);

            patternFormat.setTimeZone(TimeZone.getDefault());
            simpledateformat.setTimeZone(TimeZone.getDefault());
            currentYearFormat.setTimeZone(TimeZone.getDefault());
            Date datee = simpledateformat.parse(input_Date);
            parsedCalendar.setTime(datee);
            String day = "" + parsedCalendar.get(Calendar.DAY_OF_MONTH);

            if (currentCalendar.get(Calendar.YEAR) == parsedCalendar.get(Calendar.YEAR)) {
                time = currentYearFormat.format(datee);
            } else {
                time = patternFormat.format(datee);
            }
            // replaceLastOccurrence aims at the day because in h:mm aaa, d MMM the hour digits
            // come first: with hour 5 on day 5, the last 5 is the day. With the empty suffix the
            // text stays the same.
            time = replaceLastOccurrence(time, day, day + getOrdinalSuffix(parsedCalendar.get(Calendar.DAY_OF_MONTH)));
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return time;
    }

    public static String formatDateInPatternWeekday(String date, String pattern) {
        String time = "";
        try {
            Locale myLocale;
            // When HubPrefs.currentLanguage is empty, the device language is used instead; zh-CN
            // and zh-TW map to plain zh.
            if (HubPrefs.currentLanguage.equalsIgnoreCase("zh-CN") || HubPrefs.currentLanguage.equalsIgnoreCase("zh-TW")) {
                myLocale = new Locale("zh");
            } else if (!HubPrefs.currentLanguage.equalsIgnoreCase("")) {
                myLocale = new Locale(HubPrefs.currentLanguage);
            } else {
                myLocale = new Locale(Locale.getDefault().getLanguage());
            }

            String modified_date = date.replace("Z", "+00:00");
            String input_Date = modified_date.length() > 23 + MILLIS_DIGITS ?
                    modified_date.substring(0, 23 + MILLIS_DIGITS) +
                            modified_date.substring(23 + MILLIS_DIGITS + 1) : modified_date;

            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", myLocale);
            SimpleDateFormat patternFormat = new SimpleDateFormat(pattern, myLocale);
            // Current-year text is weekday, day and short month without the year; other years use
            // the caller's pattern, all printed in the device zone.
            SimpleDateFormat currentYearFormat = new SimpleDateFormat("EEE, d MMM", myLocale);
            Date today = new Date();
            currentCalendar.setTime(today);
            Utilities.e("TimeZone", TimeZone.getDefault().getDisplayName());
            patternFormat.setTimeZone(TimeZone.getDefault());
            simpledateformat.setTimeZone(TimeZone.getDefault());
            currentYearFormat.setTimeZone(TimeZone.getDefault());
            Date datee = simpledateformat.parse(input_Date);
            parsedCalendar.setTime(datee);
            String day = "" + parsedCalendar.get(Calendar.DAY_OF_MONTH);

            if (currentCalendar.get(Calendar.YEAR) == parsedCalendar.get(Calendar.YEAR)) {
                time = currentYearFormat.format(datee);
            } else {
                time = patternFormat.format(datee);
            }
            // Any failure, including a null date or an invalid pattern, leaves time empty, and the
            // empty string is returned.
            time = replaceLastOccurrence(time, day, day + getOrdinalSuffix(parsedCalendar.get(Calendar.DAY_OF_MONTH)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Same flow as formatDateInPatternWeekday, except that an empty app language goes straight to
     * new Locale instead of falling back to the device language.
     */
    public static String formatDateInPatternWeekdayAlt(String date, String pattern) {
        String time = "";
        try {
            // use the app language, with plain zh for both Chinese variants
            Locale myLocale = (HubPrefs.currentLanguage.equalsIgnoreCase("zh-CN") || HubPrefs.currentLanguage.equalsIgnoreCase("zh-TW")) ? new Locale("zh") : new Locale(HubPrefs.currentLanguage);

            String modified_date = date.replace("Z", "+00:00");
            String input_Date = modified_date.length() > 23 + MILLIS_DIGITS ?
                    modified_date.substring(0, 23 + MILLIS_DIGITS) +
                            modified_date.substring(23 + MILLIS_DIGITS + 1) : modified_date;

            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", myLocale);
            SimpleDateFormat patternFormat = new SimpleDateFormat(pattern, myLocale);
            SimpleDateFormat currentYearFormat = new SimpleDateFormat("EEE, d MMM", myLocale);
            Date today = new Date();
            currentCalendar.setTime(today);
            Utilities.e("TimeZone", TimeZone.getDefault().getDisplayName());
            patternFormat.setTimeZone(TimeZone.getDefault());
            simpledateformat.setTimeZone(TimeZone.getDefault());
            currentYearFormat.setTimeZone(TimeZone.getDefault());
            Date datee = simpledateformat.parse(input_Date);
            parsedCalendar.setTime(datee);
            String day = "" + parsedCalendar.get(Calendar.DAY_OF_MONTH);

            if (currentCalendar.get(Calendar.YEAR) == parsedCalendar.get(Calendar.YEAR)) {
                time = currentYearFormat.format(datee);
            } else {
                time = patternFormat.format(datee);
            }
            time = replaceLastOccurrence(time, day, day + getOrdinalSuffix(parsedCalendar.get(Calendar.DAY_OF_MONTH)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Same locale fallback and flow as formatDateInPatternWeekday, but the current-year form puts
     * the month before the day.
     */
    public static String formatDateInPatternMonthFirst(String date, String pattern) {
        String time = "";
        try {
            Locale myLocale;
            if (HubPrefs.currentLanguage.equalsIgnoreCase("zh-CN") || HubPrefs.currentLanguage.equalsIgnoreCase("zh-TW")) {
                myLocale = new Locale("zh");
            } else if (!HubPrefs.currentLanguage.equalsIgnoreCase("")) {
                myLocale = new Locale(HubPrefs.currentLanguage);
            } else {
                myLocale = new Locale(Locale.getDefault().getLanguage());
            }

            String modified_date = date.replace("Z", "+00:00");
            String input_Date = modified_date.length() > 23 + MILLIS_DIGITS ?
                    modified_date.substring(0, 23 + MILLIS_DIGITS) +
                            modified_date.substring(23 + MILLIS_DIGITS + 1) : modified_date;

            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", myLocale);
            SimpleDateFormat patternFormat = new SimpleDateFormat(pattern, myLocale);
            SimpleDateFormat currentYearFormat = new SimpleDateFormat("EEE, MMM d", myLocale);
            Date today = new Date();
            currentCalendar.setTime(today);
            Utilities.e("TimeZone", TimeZone.getDefault().getDisplayName());
            patternFormat.setTimeZone(TimeZone.getDefault());
            simpledateformat.setTimeZone(TimeZone.getDefault());
            currentYearFormat.setTimeZone(TimeZone.getDefault());
            Date datee = simpledateformat.parse(input_Date);
            parsedCalendar.setTime(datee);
            String day = "" + parsedCalendar.get(Calendar.DAY_OF_MONTH);

            if (currentCalendar.get(Calendar.YEAR) == parsedCalendar.get(Calendar.YEAR)) {
                time = currentYearFormat.format(datee);
            } else {
                time = patternFormat.format(datee);
            }
            time = replaceLastOccurrence(time, day, day + getOrdinalSuffix(parsedCalendar.get(Calendar.DAY_OF_MONTH)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Formats with the caller's pattern in the device zone in both branches of the year check, and
     * adds no ordinal step. Only ParseException is caught and gives an empty string; a null date
     * or an invalid pattern throws to the caller.
     */
    public static String formatDateInPatternPlain(String date, String pattern) {
        String time;
        try {
            // use the app language, with plain zh for both Chinese variants
            Locale myLocale = (HubPrefs.currentLanguage.equalsIgnoreCase("zh-CN") || HubPrefs.currentLanguage.equalsIgnoreCase("zh-TW")) ? new Locale("zh") : new Locale(HubPrefs.currentLanguage);
            String modified_date = date.replace("Z", "+00:00");
            String input_Date = modified_date.length() > 23 + MILLIS_DIGITS ?
                    modified_date.substring(0, 23 + MILLIS_DIGITS) +
                            modified_date.substring(23 + MILLIS_DIGITS + 1) : modified_date;

            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", myLocale);
            SimpleDateFormat patternFormat = new SimpleDateFormat(pattern, myLocale);

            Date today = new Date();
            currentCalendar.setTime(today);

            // The parser's default zone here is UTC, but the offset in the string still fixes the
            // instant.
            simpledateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date datee = simpledateformat.parse(input_Date);
            parsedCalendar.setTime(datee);
            String day = "" + parsedCalendar.get(Calendar.DAY_OF_MONTH);

            if (currentCalendar.get(Calendar.YEAR) == parsedCalendar.get(Calendar.YEAR)) {
                time = patternFormat.format(datee);
            } else {
                time = patternFormat.format(datee);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            time = "";
        }
        return time;
    }

    /**
     * In the current year returns only the day-of-month number, without padding; other years use
     * the caller's pattern. An empty app language is passed to new Locale unchanged, and any
     * failure returns an empty string.
     */
    public static String formatDayOfMonth(String date, String pattern) {
        String time = "";
        try {
            Locale myLocale;
            if (HubPrefs.currentLanguage.equalsIgnoreCase("zh-CN") || HubPrefs.currentLanguage.equalsIgnoreCase("zh-TW")) {
                myLocale = new Locale("zh");
            } else {
                myLocale = new Locale(HubPrefs.currentLanguage);
            }


            String modified_date = date.replace("Z", "+00:00");
            String input_Date = modified_date.length() > 23 + MILLIS_DIGITS ?
                    modified_date.substring(0, 23 + MILLIS_DIGITS) +
                            modified_date.substring(23 + MILLIS_DIGITS + 1) : modified_date;

            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", myLocale);
            SimpleDateFormat patternFormat = new SimpleDateFormat(pattern, myLocale);
            SimpleDateFormat currentYearFormat = new SimpleDateFormat("d", myLocale);
            Date today = new Date();
            currentCalendar.setTime(today);

            Utilities.e("TimeZone", TimeZone.getDefault().getDisplayName());
            patternFormat.setTimeZone(TimeZone.getDefault());
            simpledateformat.setTimeZone(TimeZone.getDefault());
            currentYearFormat.setTimeZone(TimeZone.getDefault());
            Date datee = simpledateformat.parse(input_Date);
            parsedCalendar.setTime(datee);
            String day = "" + parsedCalendar.get(Calendar.DAY_OF_MONTH);

            if (currentCalendar.get(Calendar.YEAR) == parsedCalendar.get(Calendar.YEAR)) {
                time = currentYearFormat.format(datee);
            } else {
                time = patternFormat.format(datee);
            }
            time = replaceLastOccurrence(time, day, day + getOrdinalSuffix(parsedCalendar.get(Calendar.DAY_OF_MONTH)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * In the current year MM gives a two-digit month such as 03, which becomes 3 at the return.
     * For other years the caller's pattern has to print digits only, because the parseInt at the
     * return sits outside the try and throws NumberFormatException otherwise.
     */
    public static int getMonthNumber(String date, String pattern) {
        String time = "";
        try {
            Locale myLocale;
            if (HubPrefs.currentLanguage.equalsIgnoreCase("zh-CN") || HubPrefs.currentLanguage.equalsIgnoreCase("zh-TW")) {
                myLocale = new Locale("zh");
            } else {
                myLocale = new Locale(HubPrefs.currentLanguage);
            }

            String modified_date = date.replace("Z", "+00:00");
            String input_Date = modified_date.length() > 23 + MILLIS_DIGITS ?
                    modified_date.substring(0, 23 + MILLIS_DIGITS) +
                            modified_date.substring(23 + MILLIS_DIGITS + 1) : modified_date;

            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", myLocale);
            SimpleDateFormat patternFormat = new SimpleDateFormat(pattern, myLocale);
            SimpleDateFormat currentYearFormat = new SimpleDateFormat("MM", myLocale);
            Date today = new Date();
            currentCalendar.setTime(today);

            Utilities.e("TimeZone", TimeZone.getDefault().getDisplayName());
            patternFormat.setTimeZone(TimeZone.getDefault());
            simpledateformat.setTimeZone(TimeZone.getDefault());
            currentYearFormat.setTimeZone(TimeZone.getDefault());
            Date datee = simpledateformat.parse(input_Date);
            parsedCalendar.setTime(datee);
            // Calendar.MONTH is zero-based, so this is one less than the MM text; with the empty
            // ordinal suffix, the replacement below leaves the text unchanged either way.
            String day = "" + parsedCalendar.get(Calendar.MONTH);

            if (currentCalendar.get(Calendar.YEAR) == parsedCalendar.get(Calendar.YEAR)) {
                time = currentYearFormat.format(datee);
            } else {
                time = patternFormat.format(datee);
            }
            time = replaceLastOccurrence(time, day, day + getOrdinalSuffix(parsedCalendar.get(Calendar.MONTH)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If parsing failed, time is still "" and -1 is returned: the date has no month.
        return TextUtils.isEmpty(time) ? -1 : Integer.parseInt(time);
    }

    /**
     * Replaces only the last match of search, and returns orig unchanged when there is none. For
     * orig "12 of 12", search "12" and replacement "12th", the result is "12 of 12th". A null orig
     * or search throws NullPointerException.
     */
    public static String replaceLastOccurrence(String orig, String search, String replacement) throws Exception {
        int lastIndex = orig.lastIndexOf(search);
        if (lastIndex == -1) {
            return orig;
        }

        return orig.substring(0, lastIndex) + replacement + orig.substring(lastIndex + search.length());
    }
}
