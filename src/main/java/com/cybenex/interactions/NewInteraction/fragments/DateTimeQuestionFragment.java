/*
 * Shows a survey question that takes a date, a time or both, and turns the user's picks into one
 * formatted answer string. initViews inflates the date and time rows, shows them according to the
 * question's subtype, and wires the pickers and the skip and next buttons. The picker callbacks
 * write year, month, day, hour, minute and second into both the int fields and the shared
 * calendar, then updateDisplayText refreshes the inputs. The next button reads the calendar back
 * through getFormattedDateTime. In date-and-time mode, a date pick with no time yet opens the time
 * picker at once, so the user goes through both dialogs in order.
 */
package com.cybenex.interactions.NewInteraction.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.cybenex.interactions.NewInteraction.models.AnswerSubmissionModel;
import com.cybenex.util.Utilities;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import constants.QuestionType;
import app.listeners.ThrottledClickListener;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;
import app.date.ToolbarStyleHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Receives both picker results itself, so each dialog is created with this fragment as its
 * listener.
 */
public class DateTimeQuestionFragment extends BaseQuestionFragment implements DatePickerDialog.OnDateSetListener,
			TimePickerDialog.OnTimeSetListener
{

	public LinearLayout dateLayout;
	public EditText dateInput;
	public LinearLayout timeLayout;
	public EditText timeInput;
	/**
	 * Set only in initViews for the date-and-time subtype; onDateSet reads it to decide whether to
	 * chain the time picker.
	 */
	public boolean isDateTimeMode;
	/**
	 * year, month and day hold the last picked date, with month 1-based (January is 1); year stays
	 * 0 until a date is picked, and showDatePicker uses that to choose between the stored date and
	 * today.
	 */
	public int year;
	public int month;
	public int day;
	/**
	 * -1 means no time has been picked yet; the time click handler, showTimePicker, onDateSet and
	 * updateDisplayText all test for it.
	 */
	public int hour = -1;
	public int minute;
	public int second;
	/**
	 * Becomes true only after the pick that completes the subtype's answer: a date for the date
	 * subtype, a time for the time and date-and-time subtypes. Until then the next button sends no
	 * value.
	 */
	public boolean valueChanged;
	/**
	 * Starts at the current moment, so fields the user has not picked keep the current values;
	 * getFormattedDateTime formats this object, not the int fields.
	 */
	public Calendar calendar = Calendar.getInstance();


	public static DateTimeQuestionFragment newInstance(Bundle bundle)
	{
		DateTimeQuestionFragment fragment = new DateTimeQuestionFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Any failure while building the views is printed and swallowed, which leaves the base
		// layout without the date and time rows.
		try
		{
			initViews();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public final void initViews()
	{
		try
		{
			// Inflated with no parent, so the layout_ attributes on the XML root are not applied;
			// it is then added at index 0, so it sits above the content already in contentLayout.
			final View dateTimeView = ((LayoutInflater)getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.fragment_question_date,
						null);
			dateLayout = (LinearLayout) dateTimeView.findViewById(ViewIds.llDate);
			final TextView dateLabel = (TextView) dateTimeView.findViewById(ViewIds.tvDateLabel);
			dateInput = (EditText) dateTimeView.findViewById(ViewIds.etDate);
			timeLayout = (LinearLayout) dateTimeView.findViewById(ViewIds.llTime);
			final TextView timeLabel = (TextView) dateTimeView.findViewById(ViewIds.tvTimeLabel);
			timeInput = (EditText) dateTimeView.findViewById(ViewIds.etTime);
			contentLayout.addView(dateTimeView, 0);

			dateInput.setOnClickListener(new ThrottledClickListener(new View.OnClickListener()
									 {
										 @Override
										 public void onClick(View view)
										 {
											showDatePicker();
										 }
									 }
			));

			timeInput.setOnClickListener(new ThrottledClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// For the date-and-time subtype with no time yet, tapping the time field opens
					// the date picker first; onDateSet then chains to the time picker, so a date
					// is chosen before the first time.
					if (viewModel.getQuestion().getQuestionSubType() != QuestionType.SUBTYPE_DATE_TIME)
					{
						showTimePicker();
					}
					else
					{
						if (hour != -1)
						{
							showTimePicker();
						}
						else
						{
							showDatePicker();
						}
					}
				}
			}));
			// A subtype other than these three leaves both rows at their XML visibility and
			// isDateTimeMode false.
			if (viewModel.getQuestion().getQuestionSubType() ==QuestionType.SUBTYPE_DATE)
			{
				dateLayout.setVisibility(View.VISIBLE);
				timeLayout.setVisibility(View.GONE);
			}
			else if (viewModel.getQuestion().getQuestionSubType() ==QuestionType.SUBTYPE_TIME)
			{
				dateLayout.setVisibility(View.GONE);
				timeLayout.setVisibility(View.VISIBLE);
			}
			else if (viewModel.getQuestion().getQuestionSubType() ==QuestionType.SUBTYPE_DATE_TIME)
			{
				isDateTimeMode = true;
				dateLayout.setVisibility(View.VISIBLE);
				timeLayout.setVisibility(View.VISIBLE);
			}


			mBtnSkip.setOnClickListener(new ThrottledClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Skipping does nothing while no action listener is attached.
					if (actionListener != null)
					{
						interactionQuestionView.stopAudio();
						actionListener.onSkip();

					}
				}
			}));

			btnNext.setOnClickListener(new ThrottledClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AnswerSubmissionModel answerSubmission = new AnswerSubmissionModel();
					answerSubmission.setQuestionId(viewModel.getQuestion().getIdentifier());
					answerSubmission.setMediaId(null);

					// Set comment if added by the user
					if (viewModel.getQuestion().isIncludeComment() && !TextUtils
								.isEmpty(getCommentText()))
					{
						answerSubmission.setComment(getCommentText());
					}
					// Without a completing pick, the submission keeps only its comment, or becomes
					// null if there is none; a mandatory question then rejects it with an alert.
					if (valueChanged && !TextUtils
								.isEmpty(getFormattedDateTime()))
					{
						answerSubmission.setValue(getFormattedDateTime());
					}
					else
					{
						if(TextUtils.isEmpty(answerSubmission.getComment()))
						{

						answerSubmission=null;
						}
					}

					boolean saveAnswer = true;
					// For an optional question the submission is stored even when it is null
					if (viewModel.getQuestion().isMandatory())
					{
						if (answerSubmission != null)
						{
							viewModel.getQuestion().setAnswerSubmission(answerSubmission);
						}
						else
						{
							saveAnswer = false;
							showSurveyMandatoryAlert();
						}
					}
					else
					{
						viewModel.getQuestion().setAnswerSubmission(answerSubmission);
					}
					if (saveAnswer)
					{
						// Close keyboard if its open
						interactionQuestionView.stopAudio();
						// Navigate to next question
						proceedNavigation();
					}
				}
			}));



		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}


	public final void showDatePicker()
	{
		// Reopens at the stored date once one is picked, converting the 1-based month back to the
		// picker's 0-based one (stored 3 for March opens month 2); otherwise it opens at today.
		final Calendar c = Calendar.getInstance();

		DatePickerDialog datePicker = null;

		if(year>0) {
			datePicker = DatePickerDialog.newInstance(DateTimeQuestionFragment.this, year, month - 1, day);
		}
		else {
			datePicker = DatePickerDialog.newInstance(DateTimeQuestionFragment.this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		}
		datePicker.show(getParentFragmentManager(), "DatePicker");
		// Uses the same button colour that tintPickerIcons applies to the field icons.
		int color = ToolbarStyleHelper.getButtonBackgroundColor(getContext());
		datePicker.setAccentColor(color);
		datePicker.setThemeDark(false);
	}


	public final void showTimePicker()
	{
		final Calendar c = Calendar.getInstance();

		TimePickerDialog timePicker = null;
		// Reopens at the last picked time, or at the current time while hour is still -1; the
		// final true asks for a 24-hour dialog.
		if(hour != -1) {
			timePicker = TimePickerDialog.newInstance(
					DateTimeQuestionFragment.this,
					hour,
					minute,
					second,
					true);
		}
		else{
			timePicker = TimePickerDialog.newInstance(
					DateTimeQuestionFragment.this,
					c.get(Calendar.HOUR_OF_DAY),
					c.get(Calendar.MINUTE),
					c.get(Calendar.SECOND),
					true);
		}
		timePicker.show(getParentFragmentManager(), "TimePicker");
		int color = ToolbarStyleHelper.getButtonBackgroundColor(getContext());
		timePicker.setAccentColor(color);
		timePicker.setThemeDark(false);
	}


	@Override
	public void onDateSet(DatePickerDialog view, int selectedYear, int monthOfYear, int dayOfMonth)
	{
		// A date alone completes only the date subtype; in date-and-time mode, valueChanged waits
		// for onTimeSet.
		if (viewModel.getQuestion().getQuestionSubType() == QuestionType.SUBTYPE_DATE)
		{
			valueChanged = true;
		}
		year = selectedYear;
		// Stored 1-based: the picker's monthOfYear 0 for January becomes 1, and the calendar gets
		// month - 1 back.
		month = monthOfYear + 1;
		day = dayOfMonth;
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.YEAR, year);
		// Only the first date pick in date-and-time mode opens the time picker; later date changes
		// keep the stored time.
		if (isDateTimeMode && hour == -1)
		{
			showTimePicker();
		}
		updateDisplayText();
	}


	@Override
	public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second)
	{
		// Marks the answer complete for the time and date-and-time subtypes only.
		if (viewModel.getQuestion().getQuestionSubType() == QuestionType.SUBTYPE_TIME)
		{
			valueChanged = true;
		}
		else
			if (viewModel.getQuestion().getQuestionSubType() == QuestionType.SUBTYPE_DATE_TIME)
			{
				valueChanged = true;
			}
		// Seconds are stored as well, so reopening the picker restores them, although the display
		// text shows only hours and minutes.
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		this.hour = hourOfDay;
		this.minute = minute;
		this.second = second;
		updateDisplayText();
	}


	public final String getFormattedDateTime()
	{
		String formatString = "";
		if (viewModel.getQuestion().getQuestionSubType() == QuestionType.SUBTYPE_DATE)
		{
			formatString = QuestionType.DATE_FORMAT;
		}
		else
		{
			if (viewModel.getQuestion().getQuestionSubType() == QuestionType.SUBTYPE_TIME)
			{
				formatString = QuestionType.TIME_FORMAT;
			}
			else if (viewModel.getQuestion().getQuestionSubType() == QuestionType.SUBTYPE_DATE_TIME)
			{
				formatString = QuestionType.DATE_TIME_FORMAT;
			}
		}
		// Any formatting failure is logged and yields an empty string, which the next button
		// treats as no value.
		try
		{
			final SimpleDateFormat sdf = new SimpleDateFormat(formatString);
			return sdf.format(calendar.getTime());
		}
		catch (Exception e)
		{
			Utilities.Log(e);
		}
		return "";
	}


	public final String twoDigits(int n)
	{
		// Pads to at least two digits: 7 gives 07, while a four-digit year stays four digits.
		return String.format("%02d", n);
	}



	public final void updateDisplayText()
	{
		// Date text is year/month/day built from the int fields; in date-and-time mode the time
		// text is left alone until a time is picked, so hour -1 is never shown.
		if (viewModel.getQuestion().getQuestionSubType() == QuestionType.SUBTYPE_DATE)
		{
			dateInput.setText(twoDigits(year) + "/" + twoDigits(month) + "/" + twoDigits(day));
		}
		else
		{
			if (viewModel.getQuestion().getQuestionSubType() == QuestionType.SUBTYPE_DATE_TIME)
			{
				dateInput.setText(twoDigits(year) + "/" + twoDigits(month) + "/" + twoDigits(day));
				if (hour != -1)
				{
					timeInput.setText(twoDigits(hour) + ":" + twoDigits(minute));
				}
			}
			else if (viewModel.getQuestion().getQuestionSubType() == QuestionType.SUBTYPE_TIME)
			{
				timeInput.setText(twoDigits(hour) + ":" + twoDigits(minute));
			}
		}
		// The icons are re-tinted after every text update.
		tintPickerIcons();
	}


	public final void tintPickerIcons()
	{
		try
		{
			// Takes the first non-null compound drawable (left, top, right, bottom order) and
			// mutates it, so the tint does not spread to other views that share its state. It then
			// tints it with the button colour and sets it back as the right-side drawable,
			// clearing the other three.
			Drawable[] dateDrawables = dateInput.getCompoundDrawables();
			if (dateDrawables != null && dateDrawables.length > 0)
			{
				for (Drawable drawable : dateDrawables)
				{
					if (drawable != null)
					{
						drawable.mutate();
						Drawable wrapDrawable = DrawableCompat.wrap(drawable);
						DrawableCompat.setTint(wrapDrawable.mutate(), ToolbarStyleHelper.getButtonBackgroundColor(getContext()));
						dateInput.setCompoundDrawablesWithIntrinsicBounds(null, null, wrapDrawable, null);
						break;
					}
				}
			}
			// The same steps for the time field.
			Drawable[] timeDrawables = timeInput.getCompoundDrawables();
			if (timeDrawables != null && timeDrawables.length > 0)
			{
				for (Drawable drawable : timeDrawables)
				{
					if (drawable != null)
					{
						drawable.mutate();
						Drawable wrapDrawable = DrawableCompat.wrap(drawable);
						DrawableCompat.setTint(wrapDrawable.mutate(), ToolbarStyleHelper.getButtonBackgroundColor(getContext()));
						timeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, wrapDrawable, null);
						break;
					}
				}
			}
		}
		catch (Exception e)
		{
			// Handled crash
			e.printStackTrace();
			Utilities.Log(e);
		}
	}
}
