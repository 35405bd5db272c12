/*
 * Shows a date as read-only text that opens a material date picker dialog when the text or the
 * surrounding layout is tapped, and writes the chosen date to a UserProfileAttribute. The picked
 * or loaded day, month and year are kept in fields, with the month counted from 1. applyDate
 * copies them into a UTC calendar, shows that date as "dd-MM-yyyy" in the text field and stores
 * "yyyy-MM-dd" on the attribute. setDateToEditText loads an existing value, reading birthdates as
 * plain dates and other attributes as timestamps. setAttribute must come before any date is
 * applied or read, because applyDate and getText use the attribute field.
 */
package com.cybenex.settings.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;

import com.cybenex.users.newmodels.UserProfileAttribute;
import com.cybenex.util.Utilities;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import app.date.ToolbarStyleHelper;
import app.listeners.ThrottledClickListener;
import app.prefs.HubPrefs;
import constants.QuestionType;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CustomDatePickerEditText extends LinearLayout {

    Context context;
    EditText etValue;
    private TextView tvLabel, tvErrorMessage, tvHint;
    /**
     * The month runs from 1 to 12 here, while Calendar and the dialog count from 0 to 11.
     * initViews starts these fields at today's date in UTC.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Holds the applied date in UTC; getSelectedDateString formats this calendar rather than the
     * three fields.
     */
    private Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    /**
     * Stays false until applyDate runs, so getSelectedDateString returns "" and getText reports no
     * value before a date is loaded or picked.
     */
    private boolean isDateSet = false;
    private UserProfileAttribute attribute;

    /**
     * Blocks a second dialog from opening while one is already showing. It is cleared when a date
     * is set, when the dialog is dismissed, or when opening the dialog fails.
     */
    private boolean isPickerShowing = false;

    /**
     * setContext runs first because initViews inflates with the context field, and showDatePicker
     * later casts it to FragmentActivity.
     */
    public CustomDatePickerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        initViews();
    }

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
     * Parses the display value as "yyyy-MM-dd" in UTC and reads day, month and year back out in
     * UTC, so the date does not shift with the device time zone; "1985-11-02" gives day 2, month
     * 11 and year 1985. Text that fails to parse is shown as it stands and logged, and the
     * attribute is left unchanged.
     */
    public void setDateFromAttribute(UserProfileAttribute attribute) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date date = formatter
                    .parse(attribute.getDisplayValue());

            if (date != null) {
                SimpleDateFormat dateFrmt = new SimpleDateFormat("dd");
                dateFrmt.setTimeZone(TimeZone.getTimeZone("UTC"));
                day = Integer.parseInt(dateFrmt.format(date));

                dateFrmt = new SimpleDateFormat("MM");
                dateFrmt.setTimeZone(TimeZone.getTimeZone("UTC"));
                month = Integer.parseInt(dateFrmt.format(date));

                dateFrmt = new SimpleDateFormat("yyyy");
                dateFrmt.setTimeZone(TimeZone.getTimeZone("UTC"));
                year = Integer.parseInt(dateFrmt.format(date));
                applyDate();
            }
        } catch (ParseException e) {
            etValue.setText(attribute.getDisplayValue());
            Utilities.Log(e);
        }

    }

    public EditText getEditText() {
        return etValue;
    }


    /**
     * Returns the calendar's date as "dd-MM-yyyy" in UTC, using the locale from HubPrefs. It
     * returns "" before any date is applied or if formatting throws.
     */
    public String getSelectedDateString() {

        String date = "";
        if (!isDateSet) return date;
        try {
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            DateFormat format = new SimpleDateFormat(QuestionType.DATE_PATTERN);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));

            SimpleDateFormat displayDateFormatUTC = new SimpleDateFormat("dd-MM-yyyy", HubPrefs.locale);
            displayDateFormatUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = displayDateFormatUTC.format(calendar.getTime());
        } catch (Exception e) {

            Utilities.Log(e);
        }
        return date;
    }

    /**
     * Returns the formatted date. When no date is set, it returns null and also shows the
     * "required" error if the attribute is mandatory. applyDate sets isDateSet before calling
     * this, so that call always gets the date.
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

    // parses a full timestamp value and falls back to a plain date
    public void setDateFromTimestamp(UserProfileAttribute attribute) {
        // Day, month and year are read in UTC, so the offset in the text can move the date:
        // "23:00:00.000-0500" becomes four in the morning of the next UTC day.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        try {
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = formatter
                    .parse(attribute.getDisplayValue());

            if (date != null) {
                SimpleDateFormat dateFrmt = new SimpleDateFormat("dd");
                dateFrmt.setTimeZone(TimeZone.getTimeZone("UTC"));
                day = Integer.parseInt(dateFrmt.format(date));

                dateFrmt = new SimpleDateFormat("MM");
                dateFrmt.setTimeZone(TimeZone.getTimeZone("UTC"));
                month = Integer.parseInt(dateFrmt.format(date));

                dateFrmt = new SimpleDateFormat("yyyy");
                dateFrmt.setTimeZone(TimeZone.getTimeZone("UTC"));
                year = Integer.parseInt(dateFrmt.format(date));
                applyDate();
            }
        } catch (ParseException e) {
            setDateFromAttribute(attribute);
        }

    }

    private String formatTwoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    /**
     * Inflates the layout and makes the text field ignore typed input, so it acts as a button. It
     * then sets the fields to today's date in UTC and routes taps on the field and on this layout
     * through ThrottledClickListener to showDatePicker.
     */
    public void initViews() {
        try {
            View view = LinearLayout.inflate(context, LayoutRes.layout_edit_profile_date_picker_edittext, null);

            this.addView(view);

            etValue = (EditText) view.findViewById(ViewIds.etValue);
            tvLabel = view.findViewById(ViewIds.tvLabel);
            this.tvErrorMessage = view.findViewById(ViewIds.tvErrorMessage);
            this.tvHint = view.findViewById(ViewIds.tvHint);
            View viewSeperator = view.findViewById(ViewIds.viewSeperator);

            etValue.setInputType(InputType.TYPE_NULL);
            etValue.setEnabled(true);
            tvErrorMessage.setVisibility(View.GONE);

            year = calendar.get(Calendar.YEAR);
            // Adds 1 because Calendar.MONTH counts from 0.
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);


            etValue.setOnClickListener(new ThrottledClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker();
                }
            }));

            this.setOnClickListener(new ThrottledClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker();
                }
            }));

            etValue.setActivated(false);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The dialog reports a 0-based month, so 1 is added before applyDate. Clearing isPickerShowing
     * lets the next tap open a new dialog.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog datePicker, int selectedYear, int monthOfYear, int dayOfMonth) {
            isPickerShowing = false;
            etValue.setError(null);
            year = selectedYear;
            month = monthOfYear + 1;
            day = dayOfMonth;
            applyDate();
        }
    };


    /**
     * Opens the dialog at the current fields, converting the month back to 0-based. initViews sets
     * year from the calendar, so the calendar branch runs only when year is not positive. The
     * context must be a FragmentActivity; any failure, such as a failed cast, is printed and
     * clears the flag so a later tap can try again.
     */
    private void showDatePicker() {
        if (!isPickerShowing) {
            try {
                isPickerShowing = true;

                Calendar calendar = this.calendar;
                DatePickerDialog datePicker;
                if (year > 0)
                    datePicker = DatePickerDialog.newInstance(dateSetListener, year, month - 1, day);
                else {
                    datePicker = DatePickerDialog.newInstance(dateSetListener, calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH));
                }


                datePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isPickerShowing = false;
                    }
                });
                datePicker.show(((FragmentActivity) context).getSupportFragmentManager(), "DatePicker");
                datePicker.setAccentColor(ToolbarStyleHelper.getButtonBackgroundColor(context));
                datePicker.setThemeDark(false);

            } catch (Exception e) {
                isPickerShowing = false;
                e.printStackTrace();
            }
        }

    }

    /**
     * Tints the first non-null compound drawable of the text field with the button colour. It then
     * sets that drawable as the only one, in the right-hand slot, whatever slot it came from.
     * mutate keeps the tint from reaching other views that share the same drawable state.
     */
    private void tintCompoundDrawables() {
        try {
            Drawable[] drawables = etValue.getCompoundDrawables();
            if (drawables == null || drawables.length <= 0) return;

            for (Drawable d : drawables) {

                if (d != null) {
                    d.mutate();

                    Drawable wrapped = DrawableCompat.wrap(d);

                    DrawableCompat.setTint(wrapped.mutate(), ToolbarStyleHelper.getButtonBackgroundColor(context));
                    etValue.setCompoundDrawablesWithIntrinsicBounds(null, null, wrapped, null);

                    break; // done after we set the single right drawable
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    /**
     * Order matters here. isDateSet is set first so getText returns the date instead of null, and
     * the calendar is filled before getText formats it. For day 9, month 7 and year 2001, the
     * field shows "09-07-2001" and the attribute gets "2001-07-09".
     */
    private void applyDate() {
        isDateSet = true;
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.YEAR, year);


        etValue.setText(getText());
        tintCompoundDrawables();
        attribute.setAttributeValue(formatTwoDigits(year) + "-" + formatTwoDigits(month) + "-" + formatTwoDigits(day));
        attribute.setDisplayValue(formatTwoDigits(year) + "-" + formatTwoDigits(month) + "-" + formatTwoDigits(day));
        setError(null);
    }

    public void setAttribute(UserProfileAttribute attribute) {
        this.attribute = attribute;
    }

    /**
     * With an empty display value, only a hint naming the label is set and no date is applied.
     * Otherwise an attribute named "birthdate" in any letter case is read as a plain date, and any
     * other as a full timestamp.
     */
    public void setDateToEditText(UserProfileAttribute attribute) {
        try {
            if (!TextUtils.isEmpty(attribute.getDisplayValue())) {
                if (attribute.getAttributeName().equalsIgnoreCase("birthdate")) {
                    setDateFromAttribute(attribute);
                    setError(null);
                } else {
                    setError(null);
                    setDateFromTimestamp(attribute);
                }
            } else {
                etValue.setHint(context.getString(StringIds.select_the_item, attribute.getAttributeLabel()));
            }
        } catch (NumberFormatException e) {
            Utilities.Log(e);
        }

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
     * A mandatory attribute gets " *" appended, with the asterisk coloured red; otherwise the
     * plain label is shown. Nothing happens if the label view was not found.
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
