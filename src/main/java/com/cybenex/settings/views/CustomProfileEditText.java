/*
 * A form row for one profile attribute: it inflates a layout holding a label, an editable value, a
 * hint, an error line and a bottom separator, and drives them from a bound UserProfileAttribute.
 * setData binds the attribute, lets configureInput set length caps, keyboard type and styling by
 * attribute name, then fills the label, stored value, hint and starting error state. validateInput
 * and getText read the field, trim it except for the three password keys, and report through
 * setError, which shows or hides the error line and swaps the right-hand drawable. Password rows
 * keep that drawable slot for an eye icon that the touch listener from initViews toggles. The
 * constructor must have built the views before setData, and setData must bind the attribute before
 * validateInput or getText, which read it.
 */
package com.cybenex.settings.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybenex.users.newmodels.UserProfileAttribute;
import com.cybenex.util.Utilities;

import app.date.ToolbarStyleHelper;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import app.util2.InputValidator;

public class CustomProfileEditText extends LinearLayout {

    /**
     * Set only by setData; the touch listener, validateInput, getText and setError branch on its
     * name, type, mandatory flag and stored value, and validateInput uses it without a null check.
     */
    public UserProfileAttribute attribute;
    public Context context;
    public EditText valueEditText;
    public TextView labelView, errorMessageView, hintView;
    public View separatorView;

    /**
     * True while a password is shown in plain form; it starts false to match the masking and hide
     * icon configureInput gives password rows, and only the touch listener flips it.
     */
    public boolean passwordVisible = false;

    /**
     * The context is stored first because initViews inflates the layout with that field.
     */
    public CustomProfileEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        initViews();
    }


    /**
     * Assigns the field only for a non-null context.
     */
    private void setContext(Context context) {

        try {
            if (context != null)
                this.context = context;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inflates the row layout, adds it to this LinearLayout and caches the child views the other
     * methods use; an exception is printed and leaves the later view fields unset.
     */
    public void initViews() {

        try {

            // With a null root the layout's own root layout parameters are not applied at inflate
            // time; addView then gives the child default parameters.
            View view = LinearLayout.inflate(context, LayoutRes.layout_edit_profile_edittext, null);

            this.addView(view);

            valueEditText = view.findViewById(ViewIds.etValue);
            labelView = view.findViewById(ViewIds.tvLabel);
            errorMessageView = view.findViewById(ViewIds.tvErrorMessage);
            hintView = view.findViewById(ViewIds.tvHint);
            separatorView = view.findViewById(ViewIds.viewSeperator);

            // The error line starts hidden, and only setError shows it again.
            errorMessageView.setVisibility(GONE);

            // Returns false for anything it does not handle, so the EditText still processes
            // ordinary touches such as cursor placement.
            valueEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (valueEditText.hasFocus()) {
                        // While the field has focus, the parent is told not to intercept, so a
                        // scrolling container around the row does not take gestures meant for the
                        // field's own text.
                        v.getParent().requestDisallowInterceptTouchEvent(true);

                        int action = event.getAction();

                        // A scroll action hands interception back to the parent and is consumed
                        // here.
                        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                        }

                        // Only the finger lift can toggle, so one tap flips the state once.
                        if (event.getAction() == MotionEvent.ACTION_UP) {

                            // Three password names qualify, compared ignoring case. The hit test
                            // takes the right edge minus the width of the right drawable, index 2
                            // of getCompoundDrawables: with a right edge of 1000 and a 48 pixel
                            // icon, a lift at raw x 952 or more toggles. getRawX is in screen
                            // coordinates and getRight in parent coordinates.
                            if (attribute != null && !TextUtils.isEmpty(attribute.getAttributeName()) &&
                                    (attribute.getAttributeName().equalsIgnoreCase("password") || attribute.getAttributeName().equalsIgnoreCase("current_password") || attribute.getAttributeName().equalsIgnoreCase("confirm_password")) &&
                                    event.getRawX() >= (valueEditText.getRight() - valueEditText.getCompoundDrawables()[2].getBounds().width())) {

                                // Password eye visibility toggle button
                                if (passwordVisible) {
                                    // Back to masked text with the hide icon in the right slot.
                                    passwordVisible = false;
                                    valueEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                    valueEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_password_toggle_hide, 0);
                                } else {
                                    // HideReturnsTransformationMethod shows the characters, hiding
                                    // only carriage returns, and the visible icon replaces the
                                    // hide icon.
                                    passwordVisible = true;
                                    valueEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                    valueEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_password_toggle_visible, 0);
                                }

                                // Move the cursor to the end of the text
                                if (!TextUtils.isEmpty(valueEditText.getText())) {
                                    valueEditText.setSelection(valueEditText.getText().length());
                                }
                                // Consuming the lift keeps the EditText from also acting on the
                                // tap on the icon.
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Sets the color of the bottom divider depending on whether it is highlighted
    public void setSeparatorHighlight(boolean isEnable) {

        try {
            // True gives the teal highlight color and false the normal divider color; only a
            // missing color resource is caught and logged.
            if (isEnable)
                this.separatorView.setBackgroundColor(context.getResources().getColor(ColorIds.teal_500));
            else
                this.separatorView.setBackgroundColor(context.getResources().getColor(ColorIds.view_divider_color));
        } catch (Resources.NotFoundException er) {
            Utilities.Log(er);
        }
    }


    // Configure the input type of the text area and the maximum length of the text area value according to the requirement
    public final void configureInput(String type, EditText input, String attributeType) {

        // The TEXT cap of 75 is set first, and setFilters replaces the whole filter array, so any
        // case below that sets filters overrides it. Example: a TEXT attribute named title ends
        // with 50, while one named survey_single_line_text keeps 75.
        if ("TEXT".equals(attributeType)) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(75)});
        }

        try {

            // Cases match exactly and case-sensitively; a null type throws on the switch and is
            // caught, leaving only the TEXT cap step done.
            switch (type) {

                case "firstname":
                case "lastname":
                    input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                    input.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                    break;

                case "fullName":
                    input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(41)});
                    input.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                    break;

                case "phone":
                    input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                    // Phone input keeps a text keyboard with multi-line allowed, at most three
                    // visible lines and start alignment.
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    input.setMaxLines(3);
                    input.setGravity(Gravity.START);
                    break;

                case "email":
                    input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(256)});
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                    break;

                case "current_password":
                case "confirm_password":
                case "password":
                    // Class and variation are combined here, as in the email branch; the name
                    // branches set only a variation with no class bits.
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Places the cursor after any text already in the field; setData calls this
                    // before it puts in the stored value.
                    input.setSelection(input.getText().length());
                    input.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                    // The hide icon goes in the right drawable slot, matching passwordVisible
                    // false; the touch listener measures this slot for its hit test.
                    input.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_password_toggle_hide, 0);
                    // Long-press is disabled on password fields, so long-press actions do not
                    // start from them.
                    input.setLongClickable(false);
                    break;

                case "title":
                    input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    break;

                case "bio":
                    input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5000)});
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    input.setMaxLines(8);
                    input.setGravity(Gravity.START);
                    break;
                case "employeeid":
                    input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                    input.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case "signupcode":
                    input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    input.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;

                case "reason_for_access_code":
                    input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5000)});
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    // Styled as a bordered five-line box with 10 dp padding converted by
                    // Utilities.dpToPx and its own hint color.
                    input.setLines(5);
                    input.setGravity(Gravity.START);
                    input.setPadding(Utilities.dpToPx(10, getResources()), Utilities.dpToPx(10, getResources()), Utilities.dpToPx(10, getResources()), Utilities.dpToPx(10, getResources()));
                    input.setHintTextColor(getResources().getColor(ColorIds.social_feed_date_color));
                    input.setBackground(context.getResources().getDrawable(DrawableIds.bg_gray_border));
                    // Unlike the other cases, this one changes this row's own separator rather
                    // than only the passed input, hiding the divider under the bordered box.
                    separatorView.setVisibility(View.GONE);
                    break;

                // The three survey_ text cases set no length filter of their own, so only the TEXT
                // cap, if any, limits them; they share the divider-colored background and 10 dp
                // padding.
                case "survey_single_line_text":
                    input.setInputType(InputType.TYPE_CLASS_TEXT);
                    input.setLines(1);
                    input.setBackgroundColor(getResources().getColor(ColorIds.divider_color));
                    input.setGravity(Gravity.START);
                    input.setPadding(Utilities.dpToPx(10, getResources()), Utilities.dpToPx(10, getResources()), Utilities.dpToPx(10, getResources()), Utilities.dpToPx(10, getResources()));
                    break;

                case "survey_multiple_line_text":
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    input.setLines(5);
                    input.setBackgroundColor(getResources().getColor(ColorIds.divider_color));
                    input.setGravity(Gravity.START);
                    input.setPadding(Utilities.dpToPx(10, getResources()), Utilities.dpToPx(10, getResources()), Utilities.dpToPx(10, getResources()), Utilities.dpToPx(10, getResources()));
                    break;

                case "survey_only_text":
                    // The custom filter replaces any length filter, so survey_only_text has no
                    // cap. Each inserted chunk is kept whole only if every character is an ASCII
                    // letter or space. Example: typing a keeps it, while pasting ab1 inserts
                    // nothing.
                    input.setFilters(new InputFilter[]{
                            new InputFilter() {
                                @Override
                                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                                    // An empty source is a deletion, passed through so deleting
                                    // still works.
                                    if (source.equals("")) { // for backspace
                                        return source;
                                    }
                                    if (source.toString().matches("[a-zA-Z ]+")) {
                                        return source;
                                    }
                                    // Returning empty drops the whole inserted chunk.
                                    return "";
                                }
                            }
                    });

                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    input.setLines(1);
                    input.setBackgroundColor(getResources().getColor(ColorIds.divider_color));
                    input.setGravity(Gravity.START);
                    input.setPadding(Utilities.dpToPx(10, getResources()), Utilities.dpToPx(10, getResources()), Utilities.dpToPx(10, getResources()), Utilities.dpToPx(10, getResources()));
                    break;

                // Only the keyboard type is set; the letters-only rule is applied in
                // validateInput.
                case "survey_text_letter_only":
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    break;


                // Names with no case land here, and TEXTAREA gets a 250 cap. A null attributeType
                // throws on equals and is caught before setInputType runs.
                default:
                    if (attributeType.equals("TEXTAREA"))
                        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(250)});
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    break;
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
    }


    // Verifies that the required fields are entered according to the specified rules
    public boolean validateInput(EditText input, String type, String value) {

        // Only the firstname and fullName case sets this flag and breaks; every other case returns
        // directly. A type with no case, or any caught exception, ends with false and leaves the
        // error as it was.
        boolean isValid = false;

        try {

            // The value argument is used only as a label fallback; the checked text always comes
            // from the input.
            String inputText = input.getText().toString();

            // Password text keeps spaces so they count as characters; other text is trimmed, so a
            // value of only spaces checks as empty. A null type throws and the result is false.
            if (!type.equalsIgnoreCase("password") && !type.equalsIgnoreCase("confirm_password") && !type.equalsIgnoreCase("current_password")) {
                inputText = inputText.trim();
            }

            // Attributes of type PHONE other than the built-in phone field
            if (!TextUtils.isEmpty(attribute.getAttributeType()) && attribute.getAttributeType().equalsIgnoreCase("PHONE") && !attribute.getAttributeName().equalsIgnoreCase("phone")) {
                // This check comes before the switch and always returns, so such attributes never
                // reach their name's case.
                if (InputValidator.isValidPhoneAttribute(inputText)) {
                    setError(null);
                    return true;
                } else {
                    // The error chain most cases repeat: a stored display value means the text is
                    // malformed, giving invalid characters; without one, a mandatory attribute
                    // gets the label-is-required message and an optional one clears the error. The
                    // choice rests on the stored value, not on the current text.
                    if (!TextUtils.isEmpty(attribute.getDisplayValue())) {
                        setError(context.getString(StringIds.invalid_characters));
                    } else if (attribute.getMandatory()) {
                        setError(context.getString(StringIds.label_is_required, attribute.getAttributeLabel()));
                    } else {
                        setError(null);
                    }
                    return false;
                }
            }

            // Cases match type exactly and case-sensitively, while the trim check above ignores
            // case.
            switch (type) {
                case "firstname":
                case "fullName":
                    if (InputValidator.isValidFirstName(inputText)) {
                        setError(null);
                        isValid = true;
                    } else {
                        if (!TextUtils.isEmpty(attribute.getDisplayValue())) {
                            setError(context.getString(StringIds.invalid_characters));
                        } else if (attribute.getMandatory()) {
                            setError(context.getString(StringIds.label_is_required, attribute.getAttributeLabel()));
                        } else {
                            setError(null);
                        }
                    }
                    break;

                case "lastname":
                    if (InputValidator.isValidLastName(inputText)) {
                        setError(null);
                        return true;
                    } else {
                        if (!TextUtils.isEmpty(attribute.getDisplayValue())) {
                            setError(context.getString(StringIds.invalid_characters));
                        } else if (attribute.getMandatory()) {
                            setError(context.getString(StringIds.label_is_required, attribute.getAttributeLabel()));
                        } else {
                            setError(null);
                        }
                        return false;
                    }

                case "email":
                    if (InputValidator.isValidEmail(inputText)) {
                        setError(null);
                        return true;
                    } else {
                        if (!TextUtils.isEmpty(attribute.getDisplayValue())) {
                            setError(context.getString(StringIds.invalid_characters));
                        } else if (attribute.getMandatory()) {
                            setError(context.getString(StringIds.label_is_required, attribute.getAttributeLabel()));
                        } else {
                            setError(null);
                        }
                        return false;
                    }

                // The password cases skip the mandatory check, so a failing value always shows an
                // error.
                case "current_password":
                    if (InputValidator.isValidText(inputText)) {
                        setError(null);
                        return true;
                    } else {
                        if (!TextUtils.isEmpty(attribute.getDisplayValue())) {
                            setError(context.getString(StringIds.invalid_characters));
                        } else {
                            setError(context.getString(StringIds.label_is_required, attribute.getAttributeLabel()));
                        }
                        return false;
                    }

                case "confirm_password":
                    // The text is checked on its own with the password rule; no other row's value
                    // is read here, and a failure always uses this one message.
                    if (InputValidator.isValidPassword(inputText)) {
                        setError(null);
                        return true;
                    } else {
                        setError(context.getString(StringIds.old_and_new_password_should_be_same));
                        return false;
                    }

                case "password":
                    if (InputValidator.isValidPassword(inputText)) {
                        setError(null);
                        return true;
                    } else {
                        if (!TextUtils.isEmpty(attribute.getDisplayValue())) {
                            setError(context.getString(StringIds.invalid_characters));
                        } else {
                            setError(context.getString(StringIds.label_is_required, attribute.getAttributeLabel()));
                        }
                        return false;
                    }

                case "signupcode":
                case "employeeid":
                    if (InputValidator.isValidText(inputText)) {
                        setError(null);
                        return true;
                    } else {
                        if (!TextUtils.isEmpty(attribute.getDisplayValue())) {
                            setError(context.getString(StringIds.invalid_characters));
                        } else if (attribute.getMandatory()) {
                            setError(context.getString(StringIds.label_is_required, attribute.getAttributeLabel()));
                        } else {
                            setError(null);
                        }
                        return false;
                    }

                case "preferredname":
                case "bio":
                case "reason_for_access_code":
                case "title":
                    if (InputValidator.isValidText(inputText)) {
                        setError(null);
                        return true;
                    } else {
                        if (!TextUtils.isEmpty(attribute.getDisplayValue())) {
                            setError(context.getString(StringIds.invalid_characters));
                        } else if (attribute.getMandatory()) {
                            // When the label is empty, the required message is built from the
                            // value argument instead.
                            if (!TextUtils.isEmpty(attribute.getAttributeLabel())) {
                                setError(context.getString(StringIds.label_is_required, attribute.getAttributeLabel()));
                            } else {
                                setError(context.getString(StringIds.label_is_required, value));
                            }

                        } else {
                            setError(null);
                        }
                        return false;
                    }

                case "phone":
                    if (InputValidator.isValidPhone(inputText)) {
                        setError(null);
                        return true;
                    } else {
                        if (!TextUtils.isEmpty(attribute.getDisplayValue())) {
                            setError(context.getString(StringIds.invalid_characters));
                        } else if (attribute.getMandatory()) {
                            setError(context.getString(StringIds.label_is_required, attribute.getAttributeLabel()));
                        } else {
                            setError(null);
                        }
                        return false;
                    }

                case "survey_text_letter_only":
                    if (InputValidator.isValidLettersOnly(inputText)) {
                        setError(null);
                        return true;
                    } else {
                        if (!TextUtils.isEmpty(attribute.getDisplayValue())) {
                            setError(context.getString(StringIds.invalid_characters));
                        } else if (attribute.getMandatory()) {
                            setError(context.getString(StringIds.label_is_required, attribute.getAttributeLabel()));
                        } else {
                            setError(null);
                        }
                        return false;
                    }
            }

        } catch (Exception er) {
            // Any exception is logged and the method returns false.
            Utilities.Log(er);
        }

        return isValid;
    }

    public EditText getEditText() {
        return this.valueEditText;
    }

    public TextView getHintTextView() {
        return this.hintView;
    }

    /**
     * Yields the entered text, or null when it is empty; non-empty text clears the error, and an
     * empty mandatory field gets the required message.
     */
    public String getText() {

        try {
            String returnText = null, text = null;

            // A null attribute leaves the text untrimmed and then throws at isRequired when the
            // text is empty; the catch makes the result null. The three password keys keep
            // surrounding spaces here, as validateInput does.
            if (attribute != null && !TextUtils.isEmpty(attribute.getAttributeName()) && !attribute.getAttributeName().equalsIgnoreCase("current_password")
                    && !attribute.getAttributeName().equalsIgnoreCase("password") && !attribute.getAttributeName().equalsIgnoreCase("confirm_password"))
                text = valueEditText.getText().toString().trim();
            else
                text = valueEditText.getText().toString();

            if (!TextUtils.isEmpty(text)) {
                returnText = text;
                setError(null);
            } else {
                // An empty optional field keeps whatever error it already had.
                if (attribute.getMandatory()) {
                    setError(context.getString(StringIds.label_is_required, attribute.getAttributeLabel()));
                }
            }
            return returnText;
        } catch (Exception er) {
            er.printStackTrace();
        }

        return null;
    }


    /**
     * A null attribute is only stored; otherwise the views must already exist, as after the
     * constructor's initViews.
     */
    public void setData(UserProfileAttribute attribute) {

        this.attribute = attribute;

        if (attribute != null && valueEditText != null) {

            // Configures the field by attribute name, with the attribute type deciding the TEXT
            // and TEXTAREA caps.
            configureInput(attribute.getAttributeName(), valueEditText, attribute.getAttributeType());

            // Attributes of type PHONE other than the built-in phone field get the phone input settings
            if (!TextUtils.isEmpty(attribute.getAttributeType()) && attribute.getAttributeType().equalsIgnoreCase("PHONE") && !TextUtils.isEmpty(attribute.getAttributeName()) && !attribute.getAttributeName().equalsIgnoreCase("phone")) {
                // These attributes pass through configureInput twice; the phone pass replaces the
                // filters and input type, while settings it does not touch, such as a background
                // or padding from the first pass, remain.
                configureInput("phone", valueEditText, attribute.getAttributeType());
            }

            // An empty label leaves the layout's own label text. A mandatory label gets a space
            // and an asterisk appended, as in Email *, and is passed to highlight with the
            // asterisk and red.
            if (!TextUtils.isEmpty(attribute.getAttributeLabel())) {
                labelView.setText(attribute.getAttributeLabel());
                String labelWithAsterisk = "";
                if (attribute.getMandatory()) {
                    labelWithAsterisk = attribute.getAttributeLabel() + " " + "*";
                    labelView.setText(ToolbarStyleHelper.highlight(labelWithAsterisk, "*", Color.RED));

                } else {
                    labelWithAsterisk = attribute.getAttributeLabel();
                    labelView.setText(labelWithAsterisk);
                }
            }

            // An empty stored value leaves whatever text the field already holds.
            if (!TextUtils.isEmpty(attribute.getDisplayValue())) {
                valueEditText.setText(attribute.getDisplayValue());
            }

            // The visible flag, where validateAttributes stores each check's result (as the other
            // row views read it), decides the starting error state, with the same stored-value rule
            // validateInput uses.
            if (!attribute.getVisible()) {
                if (!TextUtils.isEmpty(attribute.getDisplayValue())) {
                    setError(context.getString(StringIds.invalid_characters));
                } else {
                    setError(context.getString(StringIds.label_is_required, attribute.getAttributeLabel()));
                }
            } else {
                setError(null);
            }

            // An empty hint leaves the layout's hint text unchanged.
            if (!TextUtils.isEmpty(attribute.getHint())) {
                hintView.setText(attribute.getHint());
            }
        }
    }


    /**
     * A null or empty message hides the error line and clears the right drawable; any other
     * message shows the line with the alert icon. The password names, compared ignoring case, skip
     * both drawable changes so the eye icon stays, and a null attribute or empty name skips them
     * too.
     */
    public void setError(String message) {

        if (TextUtils.isEmpty(message)) {
            errorMessageView.setVisibility(GONE);
            if (attribute != null && !TextUtils.isEmpty(attribute.getAttributeName()) && !attribute.getAttributeName().equalsIgnoreCase("password")
                    && !attribute.getAttributeName().equalsIgnoreCase("current_password") && !attribute.getAttributeName().equalsIgnoreCase("confirm_password"))
                valueEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {

            errorMessageView.setVisibility(VISIBLE);
            errorMessageView.setText(message);

            if (attribute != null && !TextUtils.isEmpty(attribute.getAttributeName()) && !attribute.getAttributeName().equalsIgnoreCase("password")
                    && !attribute.getAttributeName().equalsIgnoreCase("current_password") && !attribute.getAttributeName().equalsIgnoreCase("confirm_password"))
                valueEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_profile_edit_alert, 0);
        }
    }
}
