/*
 * A form field that lets the user pick a date, and optionally a time, through Material date and
 * time dialogs, and shows the choice as a UTC-formatted string. A tap on the field or on the row
 * opens the date dialog. Its listener stores the year, the 1-based month and the day, then either
 * opens the time dialog (when useTimePicker is true) or calls updateDateText. The time listener
 * stores hour, minute and second and also ends in updateDateText, which rebuilds the shared
 * calendar from those fields and writes the formatted text. When the label reads the localized
 * expiration string, the date dialog gets a minimum of one hour from now and the text drops
 * seconds.
 */
package com.cybenex.content.adminOption;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.date.ToolbarStyleHelper;
import app.listeners.ThrottledClickListener;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import com.cybenex.util.Utilities;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import constants.QuestionType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

public class CustomDatePickerContent extends LinearLayout {
    public TextView tvLabel;
    public EditText editText;
    public Context context;
    /**
     * True while the label matches the expiration string; it is set on each tap and read by
     * updateDateText to choose the format without seconds.
     */
    public Boolean expirationSelected = false;
    /**
     * Last picked values: month is 1-based (picker month plus one), year 0 means no date has been
     * picked yet, and hour -1 means no time has been picked; showDatePicker and showTimePicker
     * reopen at these values once they are set.
     */
    public int year, month, day, hour = -1, minute, second;
    /**
     * Holds the instant shown in the text; it is replaced by updateDateText and read by the format
     * methods, and, before any pick, by showDatePicker for its starting date.
     */
    public Calendar calendar = Calendar.getInstance();
    /**
     * When true, a date pick is followed by the time dialog instead of updating the text right
     * away.
     */
    public Boolean useTimePicker = false;

    public CustomDatePickerContent(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        try {
            setContext(context);
            initViews(attributeSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            // Clears any validation error on the field as soon as a date is chosen.
            editText.setError(null);
            CustomDatePickerContent.this.year = year;
            // The picker gives a 0-based month, so March arrives as 2 and is stored as 3;
            // showDatePicker and updateDateText subtract one again.
            CustomDatePickerContent.this.month = monthOfYear + 1;
            CustomDatePickerContent.this.day = dayOfMonth;
            if (useTimePicker) {
                showTimePicker();
            } else {
                updateDateText();
            }
        }
    };

    public TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
            CustomDatePickerContent.this.hour = hourOfDay;
            CustomDatePickerContent.this.minute = minute;
            CustomDatePickerContent.this.second = second;
            updateDateText();
        }
    };

    private void setContext(Context context) throws NullPointerException {
        // Throws NullPointerException before any view is built; the constructor catches and prints
        // it, so initViews never runs and the views stay unset.
        Objects.requireNonNull(context);
        try {
            this.context = context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDateValue() {
        // An empty field means nothing was picked or the text was cleared, and it yields an empty
        // string instead of a formatted calendar.
        if (editText != null && !TextUtils.isEmpty(editText.getText())) {
            return getSelectedDateString();
        }
        return "";
    }

    public String getSelectedDateString() {
        String format = QuestionType.dateTimeFormat;
        try {
            String formattedDate = "";
            // Both the shared calendar and the formatter are switched to UTC before the calendar's
            // time is formatted with the pattern from QuestionType.
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            DateFormat dateFormat = new SimpleDateFormat(format);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            formattedDate = dateFormat.format(calendar.getTime());
            return formattedDate;
        } catch (Exception ex) {
            Utilities.Log(ex);
            return "";
        }
    }

    /**
     * Same steps as getSelectedDateString but with the pattern without seconds; updateDateText
     * uses it for the expiration field.
     */
    public String getSelectedDateStringWithoutSeconds() {
        String format = QuestionType.dateTimeFormatWithoutSeconds;
        try {
            String formattedDate = "";
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            DateFormat dateFormat = new SimpleDateFormat(format);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            formattedDate = dateFormat.format(calendar.getTime());
            return formattedDate;
        } catch (Exception ex) {
            Utilities.Log(ex);
            return "";
        }
    }

    public void initViews(AttributeSet attributeSet) throws Exception {
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        this.setLayoutParams(layoutParams);
        this.setOrientation(LinearLayout.VERTICAL);
        // Inflated without a parent and then added, so the layout's root params from XML are not
        // applied by this container.
        View view = inflate(context, LayoutRes.layout_date_picker_content, null);
        addView(view);

        tvLabel = view.findViewById(ViewIds.tvLabel);
        View viewSeperator = view.findViewById(ViewIds.viewSeperator);

        editText = view.findViewById(ViewIds.etValue);
        editText.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is compared with the localized expiration string on every tap, so
                // a title set later through setTitle decides the mode.
                if (getTvLabel().getText().equals(context.getString(StringIds.expiration))) {
                    expirationSelected = true;
                } else {
                    expirationSelected = false;
                }
                CustomDatePickerContent.this.showDatePicker(expirationSelected);
            }
        }));

        // The whole row is clickable too and runs the same check, so a tap outside the edit text
        // also opens the picker.
        this.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTvLabel().getText().equals(context.getString(StringIds.expiration))) {
                    expirationSelected = true;
                } else {
                    expirationSelected = false;
                }
                CustomDatePickerContent.this.showDatePicker(expirationSelected);
            }
        }));
        editText.setActivated(false);    //Defaulf value
    }

    /**
     * minDateAdded selects the expiration branch. In both branches a previous pick (year above 0)
     * reopens the dialog at that date, with the stored 1-based month turned back into a 0-based
     * one.
     */
    public final void showDatePicker(boolean minDateAdded) {
        if (minDateAdded) {
            try {
                Calendar cal = calendar;
                Date minDate = new Date();
                DatePickerDialog datePickerDialog;
                if (year > 0) {
                    datePickerDialog = DatePickerDialog.newInstance(
                            dateSetListener, year, month - 1, day
                    );
                } else {
                    // With no previous pick, the expiration dialog opens at tomorrow; adding one
                    // to Calendar.DATE rolls month and year as needed, so 31 December becomes 1
                    // January.
                    cal.setTime(minDate);
                    cal.add(Calendar.DATE, 1);
                    datePickerDialog = DatePickerDialog.newInstance(dateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                }
                // The minimum is now plus one hour: at 10:15 it is 11:15 today.
                Calendar min1HourCal = Calendar.getInstance();
                min1HourCal.setTime(minDate);
                min1HourCal.add(Calendar.HOUR_OF_DAY, 1);
                datePickerDialog.setMinDate(min1HourCal);
                // context must be a FragmentActivity; otherwise the cast throws, the catch prints
                // it and no dialog appears. The accent color and the cancelable flag are set after
                // show.
                datePickerDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "DatePicker");
                datePickerDialog.setAccentColor(ToolbarStyleHelper.getButtonBackgroundColor(context));
                datePickerDialog.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Calendar cal = calendar;
                DatePickerDialog datePickerDialog;
                if (year > 0) {
                    datePickerDialog = DatePickerDialog.newInstance(
                            dateSetListener, year, month - 1, day
                    );
                } else {
                    // With no previous pick, the dialog opens at the date held in the shared
                    // calendar, which before any pick is the moment this view was created.
                    datePickerDialog = DatePickerDialog.newInstance(dateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                }
                datePickerDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "DatePicker");
                datePickerDialog.setAccentColor(ToolbarStyleHelper.getButtonBackgroundColor(context));
                datePickerDialog.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void showTimePicker() {
        Calendar now = Calendar.getInstance();
        TimePickerDialog timePickerDialog;
        // hour -1 means no time has been picked yet, so the dialog opens at the current time; the
        // last argument puts it in 24-hour mode.
        if (hour != -1) {
            timePickerDialog = TimePickerDialog.newInstance(
                    timeSetListener,
                    hour,
                    minute,
                    second,
                    true
            );
        } else {
            timePickerDialog = TimePickerDialog.newInstance(
                    timeSetListener,
                    now.get(Calendar.HOUR_OF_DAY),
                    now.get(Calendar.MINUTE),
                    now.get(Calendar.SECOND),
                    true
            );
        }
        // Year, month and day are compared with today. A picked date equal to today gets a
        // minimum time one hour from now. At 23:xx that hour becomes 24.
        if (year == now.get(Calendar.YEAR) && month - 1 == now.get(Calendar.MONTH)
                && day == now.get(Calendar.DAY_OF_MONTH)) {
            timePickerDialog.setMinTime(new Timepoint(now.get(Calendar.HOUR_OF_DAY) + 1, now.get(Calendar.MINUTE), now.get(Calendar.SECOND)));
        }
        // Uses the same tag and the same FragmentActivity requirement as the date dialog.
        timePickerDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "DatePicker");
        timePickerDialog.setAccentColor(ToolbarStyleHelper.getButtonBackgroundColor(context));
        timePickerDialog.setCancelable(true);
    }

    public final void updateDateText() {
        // A fresh calendar built from the picked fields is used. If no time was chosen, hour is
        // still -1, and the hour is set to 0 so the picked day is kept.
        calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.HOUR_OF_DAY, hour == -1 ? 0 : hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);

        if (expirationSelected) {
            // Expiration fields show the date without seconds; other fields show the full
            // date-time pattern.
            editText.setText(getSelectedDateStringWithoutSeconds());
        } else {
            editText.setText(getSelectedDateString());
        }
    }

    public void setEditText(String editTextValue) {
        if (editText != null) {
            editText.setText(editTextValue);
        }
    }

    public void setTitle(String title) {
        if (tvLabel != null) {
            tvLabel.setText(title);
        }
    }

    public String getTitleText() {
        if (tvLabel != null) {
            return tvLabel.getText().toString();
        }
        return "";
    }

    public void setTitleTextAppearance(int resourceId) {
        if (tvLabel != null) {
            // setTextAppearance(int) exists from API 23; older versions need the overload that
            // takes a Context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tvLabel.setTextAppearance(resourceId);
            } else {
                tvLabel.setTextAppearance(context, resourceId);
            }
        }
    }

    public TextView getTvLabel() {
        return tvLabel;
    }

    public void setTvLabel(TextView tvLabel) {
        this.tvLabel = tvLabel;
    }
}
