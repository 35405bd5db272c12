/*
 * Lets the user pick a birthday with three spinners for day, month and year, each headed by a
 * placeholder entry, and writes the choice into a UserProfileAttribute as a "yyyy-MM-dd" string.
 * Each selection lands in selectedDay, selectedMonth or selectedYear. The month and year handlers
 * refill the day list for the chosen month. Every handler then calls restoreSpinnerSelection,
 * which realigns all three spinners with those fields and stores the value on the attribute.
 * Choosing the year placeholder stores year 4, written as "0004", so a birthday can be kept
 * without a year. setAttribute must be called before any selection or load, because
 * restoreSpinnerSelection and getText read the attribute field; setDateToSpinners loads an
 * existing value and getText reads it back.
 */
package com.cybenex.settings.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cybenex.users.newmodels.UserProfileAttribute;
import com.cybenex.util.Utilities;

import app.date.ToolbarStyleHelper;
import app.prefs.HubPrefs;
import constants.QuestionType;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import java.time.YearMonth;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class CustomBirthdayDatePickerEditText extends LinearLayout {

    Context context;
    ArrayList<String> dayItems;
    ArrayList<String> monthItems;
    ArrayList<String> yearItems;
    ArrayAdapter dayAdapter, monthAdapter, yearAdapter;
    Spinner daySpinner, monthSpinner, yearSpinner;
    private TextView tvLabel, tvErrorMessage, tvHint;
    /**
     * Zero means not chosen. selectedMonth runs from 1 to 12 and equals the month spinner
     * position, because position 0 is the placeholder. selectedYear is 4 when the year placeholder
     * is picked.
     */
    private int selectedYear, selectedMonth, selectedDay;
    /**
     * Built in a field initializer, which runs after the super constructor, so getContext()
     * already returns the view's context here. The twelve names follow the placeholder in the
     * month list, in this order.
     */
    private ArrayList<String> monthNames = new ArrayList<>(
            Arrays.asList(
                    getContext().getString(StringIds.January),
                    getContext().getString(StringIds.February),
                    getContext().getString(StringIds.March),
                    getContext().getString(StringIds.April),
                    getContext().getString(StringIds.May),
                    getContext().getString(StringIds.June),
                    getContext().getString(StringIds.July),
                    getContext().getString(StringIds.August),
                    getContext().getString(StringIds.September),
                    getContext().getString(StringIds.October),
                    getContext().getString(StringIds.November),
                    getContext().getString(StringIds.December)
            ));

    ;
    /**
     * The spinner handlers in this class never set this calendar, so its value does not follow
     * the spinners.
     */
    private Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    private UserProfileAttribute attribute;

    /**
     * setContext must run before initViews, because initViews inflates its layout with the context
     * field.
     */
    public CustomBirthdayDatePickerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        initViews();
    }

    /**
     * Keeps the given context, whether an Activity or a wrapping context. initViews
     * inflates with this field, and getText uses it for the error string.
     */
    private void setContext(Context context) {
        try {
            if (context != null) {
                this.context = context;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the display value on "-" and reads year, month and day by position, so "1985-11-02"
     * gives 1985, 11 and 2, and "0004-05-12" gives the placeholder year 4. A value with fewer than
     * three parts, or a part that is not a number, throws and is logged. Fields parsed before the
     * failure keep their new values, and the spinners are not realigned.
     */
    public void setDateFromAttribute(UserProfileAttribute attribute) {

        try {
            String fixDate = attribute.getDisplayValue();

            String[] dateComponentsList = null;

            dateComponentsList = fixDate.split("-");

            selectedYear = Integer.parseInt(dateComponentsList[0]);
            selectedMonth = Integer.parseInt(dateComponentsList[1]);
            selectedDay = Integer.parseInt(dateComponentsList[2]);

            restoreSpinnerSelection();
        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    /**
     * Returns the chosen date as "yyyy-MM-dd" (year 4 as "0004"), or "" while the day or month
     * is unset or if formatting throws.
     */
    public String getSelectedDateString() {

        String date = "";
        try {
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            DateFormat format = new SimpleDateFormat(QuestionType.DATE_PATTERN);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));

            DateFormat displayDateFormatUTC = new SimpleDateFormat("dd-MM-yyyy", HubPrefs.locale);
            displayDateFormatUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
            // With no day or no month chosen the result stays "", even when a year is set.
            if (selectedDay != 0 && selectedMonth != 0) {
                // "%02d" leaves four-digit years as they are, so year 1990, month 3 and day 7 give
                // "1990-03-07". The placeholder year 4 would pad only to "04", hence the explicit
                // "0004".
                date = (selectedYear == 4 ? "0004" : formatTwoDigits(selectedYear)) + "-" + formatTwoDigits(selectedMonth) + "-" + formatTwoDigits(selectedDay);
            }
        } catch (Exception e) {

            Utilities.Log(e);
        }
        return date;
    }

    /**
     * Returns the date from getSelectedDateString, or null when the date is incomplete. An empty
     * result on a mandatory attribute also shows the "required" error, so calling this validates
     * the field as well. The attribute field must be set first.
     */
    public String getText() {
        try {
            String date = getSelectedDateString().trim();

            if (!TextUtils.isEmpty(date)) {
                return date;
            } else {
                if (attribute.getMandatory()) {
                    setError(context.getString(StringIds.label_is_required, attribute.getAttributeLabel()));
                }
                return null;
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return null;
    }

    public TextView getTvLabel() {
        return tvLabel;
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale, so the text compares equal to
     * the entries built by setDays and populateSpinners.
     */
    private String formatTwoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }


    /**
     * Refills the day list with the number of days of the given month; the placeholder year 4 is counted as a leap year.
     */
    public void updateDaysInMonth(int year, int monthOfYear) {
        // YearMonth.of throws for month 0, as when no month is chosen yet, and the empty catch
        // then leaves the day list as it was.
        try {
            int days;
            if (year == 4) {
                days = YearMonth.of(2024, (monthOfYear)).lengthOfMonth();
            } else {
                days = YearMonth.of(year, (monthOfYear)).lengthOfMonth();
            }
            setDays(days);
        } catch (Exception e) {


        }


    }


    /**
     * Inflates the layout into this view, creates one adapter per item list, fills the lists and
     * attaches the selection handlers. The adapters must exist before populateSpinners, because it
     * and setDays call notifyDataSetChanged on them. Each adapter shows its list field directly,
     * so later changes to the lists reach the spinners through those calls. Any failure is printed
     * and leaves the view partly set up.
     */
    public void initViews() {
        try {
            View view = LinearLayout.inflate(context, LayoutRes.layout_edit_profile_bithday_date_picker, null);

            this.addView(view);

            tvLabel = view.findViewById(ViewIds.tvLabel);
            this.tvErrorMessage = view.findViewById(ViewIds.tvErrorMessage);
            this.tvHint = view.findViewById(ViewIds.tvHint);
            View viewSeperator = view.findViewById(ViewIds.viewSeperator);


            daySpinner = view.findViewById(ViewIds.daySpinner);
            monthSpinner = view.findViewById(ViewIds.monthSpinner);
            yearSpinner = view.findViewById(ViewIds.yearSpinner);

            tvErrorMessage.setVisibility(View.GONE);

            dayItems = new ArrayList<String>();
            monthItems = new ArrayList<String>();
            yearItems = new ArrayList<String>();

            dayAdapter = new ArrayAdapter<String>(this.getContext(), LayoutRes.bithday_spinner_layout, dayItems);
            monthAdapter = new ArrayAdapter<String>(this.getContext(), LayoutRes.bithday_spinner_layout, monthItems);
            yearAdapter = new ArrayAdapter<String>(this.getContext(), LayoutRes.bithday_spinner_layout, yearItems);

            populateSpinners();

            daySpinner.setAdapter(dayAdapter);
            monthSpinner.setAdapter(monthAdapter);
            yearSpinner.setAdapter(yearAdapter);

            daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Index 0 holds the placeholder, which leaves selectedDay unchanged. Other
                    // entries are zero-padded numbers, so "07" parses to 7.
                    if (!dayItems.get(position).equals(getContext().getString(StringIds.Day))) {
                        selectedDay = Integer.parseInt(dayItems.get(position));
                    }
                    restoreSpinnerSelection();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });
            monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The placeholder sits at position 0, so the position is the month number:
                    // position 1 is the first month name. Picking the placeholder keeps the
                    // previous month.
                    if (!monthItems.get(position).equals(getContext().getString(StringIds.Month)))
                        selectedMonth = (position);
                    // The days are refilled before restoring the selection, so
                    // restoreSpinnerSelection can drop a day the new month lacks.
                    updateDaysInMonth(selectedYear, selectedMonth);
                    restoreSpinnerSelection();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });
            yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Picking the year placeholder stores 4, which getSelectedDateString and
                    // restoreSpinnerSelection write as "0004".
                    if (!yearItems.get(position).equals(getContext().getString(StringIds.Year)))
                        selectedYear = Integer.parseInt(yearItems.get(position));
                    else {
                        selectedYear = 4;
                    }
                    updateDaysInMonth(selectedYear, selectedMonth);
                    restoreSpinnerSelection();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Fills the day list with 31 days until a month is known. The month list gets the placeholder
     * and the twelve names. The year list gets the placeholder, then every year from the current
     * one (in the device time zone) down to 1900 inclusive, newest first.
     */
    public void populateSpinners() {

        setDays(31);

        monthItems.clear();
        monthItems.add(getContext().getString(StringIds.Month));
        monthItems.addAll(monthNames);

        yearItems.clear();
        yearItems.add(getContext().getString(StringIds.Year));
        int yearStart = Calendar.getInstance().get(Calendar.YEAR);
        int yearEnd = 1900;
        for (int year = yearStart; year >= yearEnd; year--) {
            yearItems.add(Integer.toString(year));
        }

        dayAdapter.notifyDataSetChanged();
        monthAdapter.notifyDataSetChanged();
        yearAdapter.notifyDataSetChanged();

    }


    /**
     * Moves each spinner to the entry matching its field, then writes the date to the attribute;
     * it runs after every selection and after loading. The day lookup compares zero-padded text.
     * If selectedDay is 31 and a non-leap February leaves 29 entries (the placeholder plus 28),
     * nothing matches, so the day spinner goes to the placeholder and selectedDay becomes 0.
     */
    private void restoreSpinnerSelection() {
        //handling day reset
        for (int d = 0; d < dayItems.size(); d++) {
            if (formatTwoDigits(selectedDay).equals(dayItems.get(d))) // if while restoring spinner Selection selected day value is in dayItems, then stop
            {
                daySpinner.setSelection(d); // to select in spninner, set the postion d to be selected
                break;
            }
            // Reached with no match only on the last index, since a match breaks out of the loop
            // earlier.
            if (d == dayItems.size() - 1) {
                if (!formatTwoDigits(selectedDay).equals(dayItems.get(d))) // the selected day is not in dayItems, then reset the day
                {
                    daySpinner.setSelection(0);
                    selectedDay = 0;
                }
            }
        }

        // handling year reset
        if (selectedYear != 4) {
            for (int y = 0; y < yearItems.size(); y++) {
                if (formatTwoDigits(selectedYear).equals(yearItems.get(y))) // if while restoring spinner Selection selected year value is in yearItems, then stop
                {
                    yearSpinner.setSelection(y); // to select in spninner, set the postion y to be selected
                    break;
                }
            }

        } else {
            yearSpinner.setSelection(0);
        }
        // selectedMonth doubles as the position, so 0 selects the placeholder.
        monthSpinner.setSelection(selectedMonth);
        // The attribute is written even while day or month is 0, for example "1990-00-00" for a
        // year alone; only getSelectedDateString treats those values as unset.
        if (selectedYear == 4) {
            attribute.setAttributeValue("0004-" + formatTwoDigits(selectedMonth) + "-" + formatTwoDigits(selectedDay));
            attribute.setDisplayValue("0004-" + formatTwoDigits(selectedMonth) + "-" + formatTwoDigits(selectedDay));
        } else {
            attribute.setAttributeValue(formatTwoDigits(selectedYear) + "-" + formatTwoDigits(selectedMonth) + "-" + formatTwoDigits(selectedDay));
            attribute.setDisplayValue(formatTwoDigits(selectedYear) + "-" + formatTwoDigits(selectedMonth) + "-" + formatTwoDigits(selectedDay));

        }

        // Hides any error shown, such as the one getText sets for a mandatory empty value.
        setError(null);
    }

    public void setAttribute(UserProfileAttribute attribute) {
        this.attribute = attribute;
    }

    /**
     * Loads a stored value only when it is non-empty and the attribute is named "birthdate" in any
     * letter case. Otherwise the spinners keep their current state.
     */
    public void setDateToSpinners(UserProfileAttribute attribute) {
        try {
            if (!TextUtils.isEmpty(attribute.getDisplayValue())) {
                if (attribute.getAttributeName().equalsIgnoreCase("birthdate")) {
                    setDateFromAttribute(attribute);
                    setError(null);
                }
            }
        } catch (NumberFormatException e) {
            Utilities.Log(e);
        }

    }

    /**
     * Rebuilds the day list as the placeholder followed by "01" up to the given count, so 31 gives
     * 32 entries. The zero padding matches formatTwoDigits, which lets restoreSpinnerSelection
     * find a day by its text.
     */
    public void setDays(int n) {
        dayItems.clear();
        dayItems.add(getContext().getString(StringIds.Day));

        for (int i = 1; i <= n; i++) {
            if (i < 10) {
                dayItems.add(("0" + String.valueOf(i)));
            } else {
                dayItems.add(String.valueOf(i));
            }
        }
        dayAdapter.notifyDataSetChanged();
    }

    /**
     * Null or empty text hides the error view; any other text shows it.
     */
    public void setError(String text) {
        if (TextUtils.isEmpty(text)) {
            tvErrorMessage.setVisibility(View.GONE);
        } else {
            tvErrorMessage.setVisibility(View.VISIBLE);
            tvErrorMessage.setText(text);
        }
    }

    /**
     * The hint view is shown only for a non-empty hint; otherwise it is cleared and hidden.
     */
    public void setHint(UserProfileAttribute attribute) {
        if (!TextUtils.isEmpty(attribute.getHint())) {
            tvHint.setText(attribute.getHint());
            tvHint.setVisibility(View.VISIBLE);
        } else {
            tvHint.setText("");
            tvHint.setVisibility(View.GONE);
        }
    }

    /**
     * A mandatory attribute gets " *" appended, with the asterisk coloured red by
     * ToolbarStyleHelper.highlight; otherwise the plain label is shown. Nothing happens if the
     * label view was not found during inflation.
     */
    public void setLabel(UserProfileAttribute attribute) {
        if (tvLabel != null) {
            if (attribute.getMandatory()) {
                {
                    String label = !attribute.getMandatory() ? attribute.getAttributeLabel() : attribute.getAttributeLabel() + " *";
                    CharSequence labelwithAstriek = ToolbarStyleHelper.highlight(label, "*", Color.RED);
                    tvLabel.setText(labelwithAstriek);
                }
            } else {
                tvLabel.setText(attribute.getAttributeLabel());
            }
        }
    }
}
