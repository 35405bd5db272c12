/*
 * Calendar and date helpers: a once-a-day reset of greeting flags kept in HubPrefs, and insertion
 * of a content item as a device calendar event. addEventToCalendar asks getCalendarIds for a
 * target calendar and isEventAdded for a duplicate check. It reuses the content's own id as the
 * event row id so that later checks can find it, and reports each outcome with a toast.
 */
package com.cybenex.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.widget.Toast;

import com.cybenex.content.new_models.Content;

import app.resources4.StringIds;

import app.prefs.HubPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CalendarHelper {

    /**
     * Sets all four greeting flags to false; resetGreetingsIfNewDay calls this whenever the stored
     * day differs from today.
     */
    public static void resetGreetings(Context context) {
        HubPrefs.saveBooleanPref(context, "greetings_good_morning", false);
        HubPrefs.saveBooleanPref(context, "greetings_good_afternoon", false);
        HubPrefs.saveBooleanPref(context, "greetings_good_evening", false);
        HubPrefs.saveBooleanPref(context, "greetings_hello", false);
    }

    public static void resetGreetingsIfNewDay(Context context) {
        // On first run there is no stored date, so the flags are reset and today is stored; the
        // next check then finds the two equal and does nothing more.
        if (HubPrefs.readStringPrefLenient(context, "current_date") == null) {
            resetGreetings(context);
            HubPrefs.saveStringPref(context, "current_date", getTodayDate());
        }
        if (HubPrefs.readStringPrefLenient(context, "current_date") != null) {
            // Days compare as dd-MM-yyyy strings, so any change of calendar day in the default
            // time zone triggers one reset and stores the new day.
            if (!HubPrefs.readStringPrefLenient(context, "current_date").equals(getTodayDate())) {
                resetGreetings(context);
                HubPrefs.saveStringPref(context, "current_date", getTodayDate());
            }
        }
    }

    /**
     * Add event to calendar
     *
     * @param context Current context
     * @param event   The SDK event
     */
    static public void addEventToCalendar(Context context, Content event) throws Exception
    {
        Date startDate = null;
        Date endDate = null;
        long eventId = -1;
        String eventTitle = "",eventDescription = "";
        // A null event keeps eventId at -1, which skips insertion and, when a calendar exists,
        // falls through to the already-added toast.
        if(event != null)
        {
            eventId = event.getId();
            eventTitle = event.getTitle();
            eventDescription =event.getDescription();
            startDate = DateTimeUtils.parseDate(event.getStartedOn());
            endDate = DateTimeUtils.parseDate(event.getEndedOn());
        }
        ArrayList<String> calIds = getCalendarIds(context);
        if (calIds != null && calIds.size() > 0)
        {
            if(eventId!=-1 && !isEventAdded(context,eventId))
            {
                Calendar cal = Calendar.getInstance();
                cal.setTime(startDate);
                long startMillis = cal.getTimeInMillis();

                cal = Calendar.getInstance();
                cal.setTime(endDate);
                long endMillis = cal.getTimeInMillis();
                try
                {
                    ContentResolver cr = context.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put(CalendarContract.Events.DTSTART, startMillis);
                    values.put(CalendarContract.Events.DTEND, endMillis);
                    values.put(CalendarContract.Events.TITLE, eventTitle);
                    values.put(CalendarContract.Events.DESCRIPTION, eventDescription);
                    // Takes the first id from getCalendarIds, which places calendars with the
                    // checked mail suffix ahead of the rest.
                    values.put(CalendarContract.Events.CALENDAR_ID, calIds.get(0));
                    // Writing the content id as _ID lets isEventAdded later look the event up by
                    // that same id.
                    values.put(CalendarContract.Events._ID, eventId);
                    values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

                    Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
                    long eventID = Long.parseLong(uri.getLastPathSegment());

                    Toast.makeText(context, context.getString(StringIds.event_add_success), Toast.LENGTH_LONG).show();

                }
                catch(Exception e)
                {
                    // Insert failures are only logged, and no toast is shown in that case.
                    Utilities.Log(e);
                }
            }
            else
                Toast.makeText(context, context.getString(StringIds.event_already_added), Toast.LENGTH_SHORT).show();
        }
        else
            Toast.makeText(context, context.getString(StringIds.calender_not_available), Toast.LENGTH_SHORT).show();
    }
    /**
     * Returns list of all calendars
     *
     * @param context The activity context
     * @return Returns list of all calendars
     */
    static public ArrayList<String> getCalendarIds(Context context)
    {
        String[] projection;
        Cursor calCursor;

        // Chooses the provider authority and column names by API level. The oldest releases use
        // the legacy calendar authority, up to Ice Cream Sandwich the com.android.calendar
        // authority with literal column names, and later releases the CalendarContract constants.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1)
        {
            projection = new String[]{ "_id", "displayName" };

            Uri calendars = Uri.parse("content://calendar/calendars");
            calCursor = context.getContentResolver().query(calendars, projection, null, null, null);
        }
        else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            projection = new String[]{ "_id", "displayName" };

            Uri calendars = Uri.parse("content://com.android.calendar/calendars");
            calCursor = context.getContentResolver().query(calendars, projection, null, null, null);
        }
        else
        {
            projection = new String[]{ CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME };

            Uri calendars = Uri.parse("content://com.android.calendar/calendars");
            calCursor = context.getContentResolver().query(calendars, projection, null, null, null);
        }

        String[] calNames = new String[calCursor.getCount()];
        String[] calIds = new String[calCursor.getCount()];
        ArrayList<String> calIdList = new ArrayList<String>();
        // Column 0 is the calendar id and column 1 its display name, following the projection.
        calCursor.moveToFirst();
        for (int count = 0; count < calIds.length; count++)
        {
            calIds[count] = calCursor.getString(0);
            calNames[count] = calCursor.getString(1);

            // Each match is inserted at index 0, so matches end up ahead of all others in reverse
            // cursor order: rows A (match), B (no match), C (match) give [C, A, B].
            if(calCursor.getString(1).endsWith("@gmail.com"))
            {
                calIdList.add(0,calCursor.getString(0));
            }
            else
            {
                calIdList.add(calCursor.getString(0));
            }
            calCursor.moveToNext();
        }
        return calIdList;
    }
    /**
     * Returns the todays date in dd-MM-yyyy format
     *
     * @return todays date in dd-MM-yyyy format
     */
    public static String getTodayDate() {
        // Uses the default locale and time zone, with zero-padded day and month and a four-digit
        // year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        return sdf.format(new Date());
    }
    /**
     * Checks event is already exist or not
     */
    public static boolean isEventAdded(Context context, long eventId) throws Exception
    {
        boolean ret = false;
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        // Needs an Activity context, since the cast fails for any other Context; managedQuery ties
        // the cursor to that Activity's lifecycle.
        Cursor cursor = ((Activity) (context)).managedQuery(uri, null, null, null, null);
        int count = cursor.getCount();
        // Exactly one row means the id already exists; zero rows gives false.
        if (count == 1)
            ret = true;
        else
            ret = false;
        return ret;
    }
}
