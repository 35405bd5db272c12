/*
 * A labelled input row for survey and profile answers: it inflates a label, an EditText and an
 * error line, sets keyboard type and line limits from a type string, and reports errors for what
 * the user types. setData is the usual entry point; it calls configureInput, which stores
 * surveyType and mandatory. Those two fields then drive validateText on each edit, validate (which
 * shows or clears the error and returns a pass flag) and getValidationError (which only returns a
 * message). Errors are shown through setError, which toggles the error line and an alert drawable
 * at the right end of the field.
 */
package com.cybenex.settings.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.util2.InputValidator;

import com.cybenex.users.newmodels.UserProfileAttribute;

public class HESurveyEditText extends LinearLayout {

    public EditText editText;
    public String surveyType;
    /**
     * Decides whether empty or failing input still passes in validate, and whether the get*Error
     * methods fall back to the mandatory alert.
     */
    public boolean mandatory;
    /**
     * Set by the constructor before initViews, which inflates with it; getString and setData read
     * it too.
     */
    public Context context;
    public TextView errorView;

    public HESurveyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before initViews, since inflation reads the context field.
        setContext(context);
        initViews();
    }

    public void initViews() {

        try {
            // Inflated without a parent and then added, so this LinearLayout becomes the container
            // of the row.
            View layout = inflate(context, LayoutRes.layout_hubengage_edittext, null);
            addView(layout);

            editText = (EditText) layout.findViewById(ViewIds.etValue);
            TextView textView = (TextView) layout.findViewById(ViewIds.tvLabel);
            errorView = (TextView) layout.findViewById(ViewIds.tvErrorMessage);
            // The error line starts visible but empty; setError hides it later when there is no
            // error.
            errorView.setVisibility(TextView.VISIBLE);

            // While the field has focus, the parent is asked not to intercept touches, so drags
            // scroll the field's own text rather than an enclosing scroll container; an
            // ACTION_SCROLL event lifts that request and is consumed. Touches on an unfocused
            // field pass through.
            editText.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (editText.hasFocus()) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_SCROLL:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                return true;
                        }
                    }
                    return false;
                }
            });

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // validateText reads surveyType, so configureInput must have run before the
                    // user types. Clearing the field removes the alert drawable, hides the error
                    // line and empties its text.
                    if (!TextUtils.isEmpty(s.toString())) {
                        validateText(s);
                    } else {
                        applyError(HESurveyEditText.this, null);
                        errorView.setText("");
                    }
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without doing anything for a null attribute. configureInput runs first so that type
     * and mandatory are set before the hint and the error state.
     */
    public void setData(UserProfileAttribute userProfileAttribute) {
        if (userProfileAttribute == null)
            return;
        if (editText != null) {
            configureInput(userProfileAttribute.getAttributeName(), editText, userProfileAttribute.getMandatory());
            if (!TextUtils.isEmpty(userProfileAttribute.getDisplayValue())) {
                editText.setHint(userProfileAttribute.getDisplayValue());
            }

            // An attribute that is not visible is shown with an error: the invalid-characters text
            // when it has a display value, otherwise the label-is-required text built from the
            // attribute label. A visible attribute clears any error.
            if (!userProfileAttribute.getVisible()) {
                if (!TextUtils.isEmpty(userProfileAttribute.getDisplayValue())) {
                    setError(context.getString(StringIds.invalid_characters));
                } else {
                    String errorString = context.getString(StringIds.label_is_required, userProfileAttribute.getAttributeLabel());
                    setError(errorString);
                }
            } else {
                setError(null);
            }
        }
    }

    /**
     * Null or empty text hides the error line and removes every compound drawable. Any other text
     * is shown with the alert icon in the right-hand slot.
     */
    private void setError(String errorText) {
        if (TextUtils.isEmpty(errorText)) {
            errorView.setVisibility(TextView.GONE);
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            errorView.setVisibility(TextView.VISIBLE);
            errorView.setText(errorText);
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_profile_edit_alert, 0);
        }
    }

    /**
     * A non-empty argument shows the fixed valid-mail message, not the text passed in.
     */
    private void setEmailError(String errorText) {

        if (TextUtils.isEmpty(errorText)) {
            errorView.setVisibility(TextView.GONE);
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            errorView.setVisibility(TextView.VISIBLE);
            errorView.setText(context.getString(StringIds.enter_valid_mail));
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_profile_edit_alert, 0);
        }
    }

    /**
     * Type and mandatory are stored before the switch, so they are kept even when it throws. A
     * null type throws NullPointerException at the switch, which is caught and printed. Types not
     * listed leave the field's input settings unchanged.
     */
    public final void configureInput(String surveyType, EditText editText, boolean mandatory) {
        try {
            this.surveyType = surveyType;
            this.mandatory = mandatory;
            switch (surveyType) {
                case "email":
                    InputFilter[] emailFlter = new InputFilter[1];
                    // setFilters replaces any filters already on the field and caps input at 256
                    // characters.
                    emailFlter[0] = new InputFilter.LengthFilter(256);
                    editText.setFilters(emailFlter);
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);

                    break;
                case "phone":
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case "survey_single_line_text":
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    editText.setMaxLines(1);
                    break;
                case "survey_multiple_line_text":
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    // Equal min and max line counts hold the box at five lines tall.
                    editText.setMaxLines(5);
                    editText.setMinLines(5);
                    editText.setGravity(Gravity.START);
                    break;
                case "survey_only_text":
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    editText.setMaxLines(1);
                    break;
                case "survey_text_letter_only":
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    editText.setMaxLines(1);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Settles the outcome for input that failed its check: a mandatory field fails and leaves the
     * error display as it is, while an optional one passes and clears the error.
     */
    public final boolean validateOptional(String userInput) {
        if (mandatory) {
            return false;
        } else {
            setError(null);
            return true;
        }
    }

    /**
     * Returns the mandatory alert only for mandatory fields, otherwise "".
     */
    public final String getMandatoryError(String value) {
        if (mandatory) {
            return getString(StringIds.survey_mandatory_alert_msg);
        }
        return "";
    }

    /**
     * Trims the text, runs the check for the given type and, on success, clears the error and
     * returns true. On failure, email goes to validateEmail and every other listed type to
     * validateOptional; an unlisted type returns false. Example: when the phone check fails, an
     * optional field passes and clears the error, while a mandatory field returns false with the
     * display unchanged.
     */
    public boolean validate(EditText editText, String surveyType) {

        String userInput = editText.getText().toString().trim();
        switch (surveyType) {
            case "survey_single_line_text":
                boolean valid = InputValidator.isNotEmpty(userInput);
                if (valid) {
                    setError(null);
                    return true;
                } else {
                    return validateOptional(userInput);
                }

            case "survey_multiple_line_text":
                valid = InputValidator.isNotEmpty(userInput);
                if (valid) {
                    setError(null);
                    return true;
                } else {
                    return validateOptional(userInput);
                }
            case "survey_text_letter_only":
                valid = InputValidator.isLettersOnly(userInput);
                if (valid) {
                    setError(null);
                    return true;
                } else {
                    return validateOptional(userInput);
                }

            case "survey_only_text":
                valid = InputValidator.isValidText(userInput);
                if (valid) {
                    setError(null);
                    return true;
                } else {
                    return validateOptional(userInput);
                }

            case "phone":
                valid = InputValidator.isDigitsOnly(userInput);
                if (valid) {
                    setError(null);
                    return true;
                } else {
                    return validateOptional(userInput);
                }
            case "email":
                valid = InputValidator.isValidEmail(userInput);
                if (valid) {
                    setError(null);
                    return true;
                } else {
                    return validateEmail(userInput);
                }
        }
        return false;
    }

    /**
     * Non-empty text that failed the email check shows the valid-mail message and fails whatever
     * mandatory is. Empty text fails only when mandatory and does not touch the error display.
     */
    public final boolean validateEmail(String trim) {
        if (!TextUtils.isEmpty(trim)) {
            String errorMessage = getString(StringIds.enter_valid_mail);
            setError(errorMessage);
            return false;
        }

        if (mandatory) {
            return false;
        }
        return true;
    }

    /**
     * Runs the same kind of checks as validate but changes nothing on screen: it returns "" on a
     * pass, otherwise a message from the matching helper. Here survey_only_text is checked only
     * for non-emptiness, and an unlisted type returns "".
     */
    public String getValidationError(String surveyType) {
        String userInput = editText.getText().toString().trim();
        switch (surveyType) {
            case "survey_single_line_text":
                boolean valid = InputValidator.isNotEmpty(userInput);
                if (valid) {
                    return "";
                } else {
                    return getMandatoryError(userInput);
                }

            case "survey_multiple_line_text":
                valid = InputValidator.isNotEmpty(userInput);
                if (valid) {
                    return "";
                } else {
                    return getMandatoryError(userInput);
                }
            case "survey_text_letter_only":
                valid = InputValidator.isLettersOnly(userInput);
                if (valid) {
                    return "";
                } else {
                    return getAlphabetsError(userInput);
                }
            case "survey_only_text":
                valid = InputValidator.isNotEmpty(userInput);
                if (valid) {
                    return "";
                } else {
                    return getMandatoryError(userInput);
                }
            case "phone":
                valid = InputValidator.isDigitsOnly(userInput);
                if (valid) {
                    return "";
                } else {
                    return getDigitsError(userInput);
                }
            case "email":
                valid = InputValidator.isValidEmail(userInput);
                if (valid) {
                    return "";
                } else {
                    return getEmailError(userInput);
                }
        }
        return "";
    }

    /**
     * Non-empty failing text gets the format message. Empty text gets the mandatory alert only
     * when mandatory, otherwise "". For example, an empty optional email field yields "".
     */
    public final String getEmailError(String trim) {

        if (!TextUtils.isEmpty(trim)) {
            return getString(StringIds.enter_valid_mail);
        }

        if (mandatory) {
            return getString(StringIds.survey_mandatory_alert_msg);
        }
        return "";
    }

    /**
     * Same order as getEmailError: the digits message for non-empty text first, then the mandatory
     * fallback.
     */
    public final String getDigitsError(String trim) {
        if (!TextUtils.isEmpty(trim)) {
            return getString(StringIds.only_digit_alert_msg);
        }

        if (mandatory) {
            return getString(StringIds.survey_mandatory_alert_msg);
        }
        return "";
    }

    /**
     * Same order as getEmailError, with the letters-only message for non-empty text.
     */
    public final String getAlphabetsError(String trim) {
        if (!TextUtils.isEmpty(trim)) {
            return getString(StringIds.only_alphabets_alert_msg);
        }

        if (mandatory) {
            return getString(StringIds.survey_mandatory_alert_msg);
        }
        return "";
    }

    /**
     * Static route to the private setError; the text watcher uses it to clear the error.
     */
    public static void applyError(HESurveyEditText surveyEditText, String error) {
        surveyEditText.setError(error);
    }


    /**
     * Letter-only and phone types only set the error line's text and visibility and leave the
     * alert drawable alone; a pass empties the text without hiding the line. Every other type
     * clears the error fully. The input is returned unchanged in every branch.
     */
    public CharSequence validateText(CharSequence s) {
        boolean isvalid = false;

        if (surveyType.equals("survey_text_letter_only")) {
            isvalid = InputValidator.isLettersOnly(s.toString());
            if (isvalid) {
                errorView.setText("");
                return s;
            } else {
                errorView.setVisibility(TextView.VISIBLE);
                errorView.setText(getString(StringIds.only_alphabets_alert_msg));
                return s;
            }
        } else if (surveyType.equals("phone")) {
            isvalid = InputValidator.isDigitsOnly(s.toString());
            if (isvalid) {
                errorView.setText("");
                return s;
            } else {
                errorView.setVisibility(TextView.VISIBLE);
                errorView.setText(getString(StringIds.only_digit_alert_msg));
                return s;
            }
        } else {
            errorView.setText("");
            setError(null);
        }

        return s;

    }

    /**
     * A null context is ignored, and the field keeps its earlier value.
     */
    private void setContext(Context context) {
        if (context != null) {
            try {
                this.context = context;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Resolves through the stored context, so it depends on the constructor having set it.
     */
    public final String getString(int string_id) {
        return context.getString(string_id);
    }

}
