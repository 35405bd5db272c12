/*
 * Turns a list of UserProfileAttribute records into editable form rows in a RecyclerView, with one
 * row kind per attribute type. getItemViewType maps each attribute's type string to an integer,
 * using the name "birthdate" to split DATE in two. onCreateViewHolder inflates the row for that
 * integer, and onBindViewHolder fills the row and wires its listeners. Text, text-area and phone
 * rows write typed text back into the shared attributes list through TextWatchers, and the radio
 * row writes the checked choice back from inside its holder. Choice and dropdown rows instead pass
 * the attribute and its position to OnAttributeClickListener, and any attribute whose getVisible()
 * is false shows a required-field error.
 */
package app.profile.edit;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.settings.models.CountryCode;
import com.cybenex.settings.views.CustomBirthdayDatePickerEditText;
import com.cybenex.settings.views.CustomDatePickerEditText;
import com.cybenex.settings.views.CustomEditProfileRadioGroup;
import com.cybenex.settings.views.CustomPhoneNumber;
import com.cybenex.settings.views.CustomProfileEditText;
import com.cybenex.users.newmodels.UserProfileAttribute;

import app.resources4.ViewIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;

import java.util.ArrayList;

import app.date.ToolbarStyleHelper;

import app.viewmodel3.EditProfileViewModel;

import app.callback.ValueListener;

public class EditProfileAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows and to resolve the select_the_item and label_is_required strings.
     */
    public Context context;
    /**
     * Called straight from choice and dropdown row clicks with no null check, so it must be set
     * whenever the list holds CHOICE or DROPDOWN attributes.
     */
    public OnAttributeClickListener listener;
    /**
     * The constructor stores the caller's list itself, and watchers and the radio listener change
     * its elements in place. A caller that reads the same list after editing therefore sees the
     * user's input.
     */
    public ArrayList<UserProfileAttribute> attributes;
    /**
     * This field and the three below are used only when a phone row is bound, where they are
     * handed unchanged to CustomPhoneNumber.setupAttribute.
     */
    public ArrayList<CountryCode> countryCodes;
    public EditProfileViewModel optionsProvider;
    public androidx.lifecycle.LifecycleOwner lifecycleOwner;
    public ValueListener phoneCodeProvider;

    public EditProfileAdapter2(ArrayList<UserProfileAttribute> attributes, Context context, OnAttributeClickListener listener, EditProfileViewModel optionsProvider, androidx.lifecycle.LifecycleOwner lifecycleOwner, ValueListener phoneCodeProvider, ArrayList<CountryCode> countryCodes) {
        this.attributes = attributes;
        this.countryCodes = countryCodes;
        this.context = context;
        this.listener = listener;
        this.optionsProvider = optionsProvider;
        this.lifecycleOwner = lifecycleOwner;
        this.phoneCodeProvider = phoneCodeProvider;
    }

    /**
     * The viewType comes from getItemViewType. CHOICE (2) and DROPDOWN (4) inflate the same layout
     * but get different holder classes, and TEXTAREA (1) shares its layout with the default text
     * row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 1:
                View textAreaRow = inflater.inflate(LayoutRes.row_edit_profile_text, parent, false);
                return new TextAreaViewHolder(textAreaRow);
            case 2:
                View choiceRow = inflater.inflate(LayoutRes.row_profile_text_layout, parent, false);
                return new ChoiceViewHolder(choiceRow);
            case 3:
                View datePickerRow = inflater.inflate(LayoutRes.row_profile_datepicker_edittext_layout, parent, false);
                return new DatePickerViewHolder(datePickerRow);
            case 4:
                View dropdownRow = inflater.inflate(LayoutRes.row_profile_text_layout, parent, false);
                return new DropdownViewHolder(dropdownRow);
            case 5:
                View phoneRow = inflater.inflate(LayoutRes.row_phone_number_profile, parent, false);
                return new PhoneViewHolder(phoneRow);
            case 6:
                View radioRow = inflater.inflate(LayoutRes.row_edit_profile_radiogroup_layout, parent, false);
                return new RadioViewHolder(radioRow);
            case 30:
                View birthdayRow = inflater.inflate(LayoutRes.row_profile_birthday_datepicker_edittext_layout, parent, false);
                return new BirthdayViewHolder(birthdayRow);
            // Covers TEXT (0) and the -1 returned for a missing type. A -1 row still gets an
            // EditTextViewHolder, but onBindViewHolder has no case for -1, so the row stays as
            // inflated.
            default:
                View editTextRow = inflater.inflate(LayoutRes.row_edit_profile_text, parent, false);
                return new EditTextViewHolder(editTextRow);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every bind runs inside this catch, so a failed cast or a bad index prints a stack trace
        // and leaves the row partly bound instead of ending the app.
        try {
            // Each cast below holds only because getItemViewType gives the same integer here as it
            // gave onCreateViewHolder for this holder.
            switch (getItemViewType(position)) {
                case 1: //TEXT AREA
                    
                    final TextAreaViewHolder textAreaViewHolder = (TextAreaViewHolder) holder;
                    if (textAreaViewHolder.textWatcher != null) {
                        textAreaViewHolder.textAreaView.getEditText().removeTextChangedListener(textAreaViewHolder.textWatcher);
                    }
                    // No watcher from this adapter is attached while setData fills the field, so
                    // loading the stored value does not echo back through afterTextChanged.
                    textAreaViewHolder.textAreaView.setData(attributes.get(position));
                    // The watcher from the previous bind is removed before a new one is added, so
                    // only the currently bound position receives the typed text.
                    textAreaViewHolder.textWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // The value and the display value both get the same text, so the list
                            // always matches what the field shows. position is the index captured
                            // when this bind ran.
                            attributes.get(position).setAttributeValue(textAreaViewHolder.textAreaView.getText());
                            attributes.get(position).setDisplayValue(textAreaViewHolder.textAreaView.getText());

                        }
                    };
                    textAreaViewHolder.textAreaView.getEditText().addTextChangedListener(textAreaViewHolder.textWatcher);
                    // setOnFocusChangeListener replaces the previous bind's listener. Losing focus
                    // hides the hint, drops the separator highlight and validates against the
                    // attribute's name and label, while gaining focus does the reverse.
                    textAreaViewHolder.textAreaView.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // NO_POSITION is -1. Any other captured index takes the validation
                            // path when focus is lost.
                            if (!hasFocus && position != RecyclerView.NO_POSITION) {
                                textAreaViewHolder.textAreaView.getHintTextView().setVisibility(View.GONE);
                                textAreaViewHolder.textAreaView.setSeparatorHighlight(false);
                                textAreaViewHolder.textAreaView.validateInput(textAreaViewHolder.textAreaView.getEditText(), attributes.get(position).getAttributeName(), attributes.get(position).getAttributeLabel());
                            } else {
                                textAreaViewHolder.textAreaView.getHintTextView().setVisibility(View.VISIBLE);
                                textAreaViewHolder.textAreaView.setSeparatorHighlight(true);
                            }
                        }
                    });
                    break;
                case 6: //RADIO
                   final RadioViewHolder radioGroupHolder = (RadioViewHolder) holder;
                    // The radio group is populated on the first bind of a holder and whenever the
                    // holder is bound to a different attribute. Later binds of the same attribute
                    // only refresh the required-field error.
                    if (!radioGroupHolder.bound || radioGroupHolder.boundAttribute != attributes.get(position)) {
                        // On a populating bind, a hidden attribute gets the select_the_item
                        // message on the label view. The else branch below instead puts
                        // label_is_required on the group itself.
                        if (!attributes.get(position).getVisible()) {
                            radioGroupHolder.radioGroup.getTvLabel().setError(context.getString(StringIds.select_the_item, attributes.get(position).getAttributeLabel()));
                        } else {
                            radioGroupHolder.radioGroup.getTvLabel().setError(null);
                        }
                        // bound and boundAttribute are set only when the label is non-empty. An
                        // unlabelled attribute therefore takes this populating branch on every
                        // bind and is never passed to setData.
                        if (!TextUtils.isEmpty(attributes.get(position).getAttributeLabel())) {
                            radioGroupHolder.radioGroup.setData(attributes.get(position));
                            radioGroupHolder.bound = true;
                            // The check above compares with != on references, so a different
                            // object with equal content still counts as a new attribute and
                            // repopulates the group.
                            radioGroupHolder.boundAttribute = attributes.get(position);
                        }
                    } else {
                        if (!attributes.get(position).getVisible()) {
                            radioGroupHolder.radioGroup.setError(context.getString(StringIds.label_is_required, attributes.get(position).getAttributeLabel()));
                        } else {
                            radioGroupHolder.radioGroup.setError(null);
                        }
                    }
                    break;
                case 5: //PHONE
                    final PhoneViewHolder phoneViewHolder = (PhoneViewHolder) holder;
                    // Both watchers come off before setupAttribute runs, so filling in the stored
                    // number and country code does not write back through this adapter.
                    if (phoneViewHolder.textWatcher != null) {
                        phoneViewHolder.phoneView.getEditText().removeTextChangedListener(phoneViewHolder.textWatcher);
                    }
                    if (phoneViewHolder.codeWatcher != null) {
                        phoneViewHolder.phoneView.getTvPhonecode().removeTextChangedListener(phoneViewHolder.codeWatcher);
                    }
                    phoneViewHolder.phoneView.setupAttribute(attributes.get(position), countryCodes, optionsProvider, lifecycleOwner, phoneCodeProvider);
                    phoneViewHolder.textWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            attributes.get(position).setAttributeValue(phoneViewHolder.phoneView.getText());
                            attributes.get(position).setDisplayValue(phoneViewHolder.phoneView.getText());
                        }
                    };
                    phoneViewHolder.phoneView.getEditText().addTextChangedListener(phoneViewHolder.textWatcher);
                    // A change to the country-code text also copies phoneView.getText() into the
                    // attribute, so editing either the code or the number refreshes the stored
                    // value.
                    phoneViewHolder.codeWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            attributes.get(position).setAttributeValue(phoneViewHolder.phoneView.getText());
                            attributes.get(position).setDisplayValue(phoneViewHolder.phoneView.getText());
                        }

                    };
                    phoneViewHolder.phoneView.getTvPhonecode().addTextChangedListener(phoneViewHolder.codeWatcher);

                    // Validation gets both the number field and the code view, along with the
                    // attribute's name and label.
                    phoneViewHolder.phoneView.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus && position != RecyclerView.NO_POSITION) {
                                phoneViewHolder.phoneView.getHintTextView().setVisibility(View.GONE);
                                phoneViewHolder.phoneView.setSeparatorActive(false);
                                phoneViewHolder.phoneView.validate(phoneViewHolder.phoneView.getEditText(), phoneViewHolder.phoneView.getTvPhonecode(), attributes.get(position).getAttributeName(), attributes.get(position).getAttributeLabel());
                            } else {

                                phoneViewHolder.phoneView.getHintTextView().setVisibility(View.VISIBLE);
                                phoneViewHolder.phoneView.setSeparatorActive(true);
                            }
                        }
                    });
                    // The same focus handling sits on the number field's container, so validation
                    // also runs when that container loses focus.
                    phoneViewHolder.phoneView.getLlEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus && position != RecyclerView.NO_POSITION) {
                                phoneViewHolder.phoneView.getHintTextView().setVisibility(View.GONE);
                                phoneViewHolder.phoneView.setSeparatorActive(false);
                                phoneViewHolder.phoneView.validate(phoneViewHolder.phoneView.getEditText(), phoneViewHolder.phoneView.getTvPhonecode(), attributes.get(position).getAttributeName(), attributes.get(position).getAttributeLabel());
                            } else {

                                phoneViewHolder.phoneView.getHintTextView().setVisibility(View.VISIBLE);
                                phoneViewHolder.phoneView.setSeparatorActive(true);
                            }
                        }
                    });
                    break;

                case 4: //DROPDOWN
                    final DropdownViewHolder dropdownViewHolder = (DropdownViewHolder) holder;
                    if (!TextUtils.isEmpty(attributes.get(position).getAttributeLabel())) {
                        if (attributes.get(position).getMandatory()) {
                            // Inside this branch getMandatory() is already true, so the ternary
                            // always picks label + " *". That text goes to
                            // ToolbarStyleHelper.highlight with "*" and Color.RED.
                            dropdownViewHolder.titleView.setText(ToolbarStyleHelper.highlight(attributes.get(position).getMandatory() ? attributes.get(position).getAttributeLabel() + " *" : attributes.get(position).getAttributeLabel(), "*", Color.RED));
                        } else {
                            dropdownViewHolder.titleView.setText(attributes.get(position).getAttributeLabel());
                        }
                        // The summary joins the labels of choices whose getEditable() is true with
                        // commas and no spaces. The radio listener uses the same flag to mark a
                        // choice as picked. For example, A (true), B (false) and C (true) gives
                        // "A,C". With no choices, the stored display value is used instead.
                        String attributeName = null;
                        if (attributes.get(position).getChoices() != null && !attributes.get(position).getChoices().isEmpty()) {
                            for (UserProfileAttribute attribute : attributes.get(position).getChoices()) {
                                if (attribute.getEditable()) {
                                    if (!TextUtils.isEmpty(attribute.getAttributeLabel())) {
                                        if (!TextUtils.isEmpty(attributeName)) {
                                            attributeName = attributeName + "," + attribute.getAttributeLabel();
                                        } else {
                                            attributeName = attribute.getAttributeLabel();
                                        }
                                    }
                                }
                            }
                        } else if (!TextUtils.isEmpty(attributes.get(position).getDisplayValue())) {
                            attributeName = attributes.get(position).getDisplayValue();
                        }
                        // An empty summary shows the select_the_item prompt. The error cleared on
                        // the line below does not last, because the getVisible check further down
                        // runs last and decides the final error.
                        if (!TextUtils.isEmpty(attributeName)) {
                            dropdownViewHolder.setErrorText(null);
                            dropdownViewHolder.contentView.setText(attributeName);
                        } else {
                            dropdownViewHolder.contentView.setText(context.getString(StringIds.select_the_item, attributes.get(position).getAttributeLabel()));
                        }
                    }
                    // This listener is set even when the label is empty, so every dropdown row can
                    // be tapped. It reports the bind-time position.
                    dropdownViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onAttributeClicked(attributes.get(position), position);
                        }
                    });
                    // Runs after the summary step, so a hidden attribute shows label_is_required
                    // even when a summary was shown above.
                    if (!attributes.get(position).getVisible()) {
                        dropdownViewHolder.setErrorText(context.getString(StringIds.label_is_required, attributes.get(position).getAttributeLabel()));
                    } else {
                        dropdownViewHolder.setErrorText(null);
                    }
                    break;

                case 3: //DATEPICKER
                    final DatePickerViewHolder datePickerViewHolder = (DatePickerViewHolder) holder;
                    // setAttribute and setHint run for every date row, but the label and the date
                    // text are set only when the label is non-empty.
                    datePickerViewHolder.datePickerView.setAttribute(attributes.get(position));
                    if (!TextUtils.isEmpty(attributes.get(position).getAttributeLabel())) {
                        datePickerViewHolder.datePickerView.setLabel(attributes.get(position));
                        datePickerViewHolder.datePickerView.setDateToEditText(attributes.get(position));

                    }
                    datePickerViewHolder.datePickerView.setHint(attributes.get(position));
                    // getVisible() false marks the date as a required field the user has not
                    // filled.
                    if (!attributes.get(position).getVisible()) {
                        datePickerViewHolder.datePickerView.setError(context.getString(StringIds.label_is_required, attributes.get(position).getAttributeLabel()));
                    } else {
                        datePickerViewHolder.datePickerView.setError(null);
                    }

                    break;

                case 30: //BIRTHDATE
                    final BirthdayViewHolder birthDayViewHolder = (BirthdayViewHolder) holder;
                    // The same order as the plain date row, except that the stored date is pushed
                    // into spinners rather than into an edit text.
                    birthDayViewHolder.birthdayView.setAttribute(attributes.get(position));
                    if (!TextUtils.isEmpty(attributes.get(position).getAttributeLabel())) {
                        birthDayViewHolder.birthdayView.setLabel(attributes.get(position));
                        birthDayViewHolder.birthdayView.setDateToSpinners(attributes.get(position));

                    }
                    birthDayViewHolder.birthdayView.setHint(attributes.get(position));
                    if (!attributes.get(position).getVisible()) {
                        birthDayViewHolder.birthdayView.setError(context.getString(StringIds.label_is_required, attributes.get(position).getAttributeLabel()));
                    } else {
                        birthDayViewHolder.birthdayView.setError(null);
                    }

                    break;

                case 2: //CHOICE
                    final ChoiceViewHolder choiceViewHolder = (ChoiceViewHolder) holder;
                    if (!TextUtils.isEmpty(attributes.get(position).getAttributeLabel())) {
                        if (attributes.get(position).getMandatory()) {
                            choiceViewHolder.titleView.setText(ToolbarStyleHelper.highlight(attributes.get(position).getMandatory() ? attributes.get(position).getAttributeLabel() + " *" : attributes.get(position).getAttributeLabel(), "*", Color.RED));
                        } else {
                            choiceViewHolder.titleView.setText(attributes.get(position).getAttributeLabel());
                        }

                        // Unlike the dropdown row, this has no fallback to getDisplayValue(). A
                        // choice attribute with no picked choices always shows the select_the_item
                        // prompt.
                        String attributeName = null;
                        if (attributes.get(position).getChoices() != null && !attributes.get(position).getChoices().isEmpty()) {
                            for (UserProfileAttribute attribute : attributes.get(position).getChoices()) {
                                if (attribute.getEditable()) {
                                    if (!TextUtils.isEmpty(attribute.getAttributeLabel())) {
                                        if (!TextUtils.isEmpty(attributeName)) {
                                            attributeName = attributeName + "," + attribute.getAttributeLabel();
                                        } else {
                                            attributeName = attribute.getAttributeLabel();
                                        }
                                    }
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(attributeName)) {
                            choiceViewHolder.setErrorText(null);
                            choiceViewHolder.contentView.setText(attributeName);
                        } else {

                            choiceViewHolder.contentView.setText(context.getString(StringIds.select_the_item, attributes.get(position).getAttributeLabel()));
                        }
                    }
                    // Taps go to the listener, which is expected to open the choice picker and
                    // update the attribute's choices.
                    choiceViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onAttributeClicked(attributes.get(position), position);
                        }
                    });
                    // Applied after the summary step, so it decides whether the error view is
                    // shown in the end.
                    if (!attributes.get(position).getVisible()) {
                        choiceViewHolder.setErrorText(context.getString(StringIds.label_is_required, attributes.get(position).getAttributeLabel()));
                    } else {
                        choiceViewHolder.setErrorText(null);
                    }
                    break;

                case 0: //TEXT:

                    final EditTextViewHolder editTextViewHolder = (EditTextViewHolder) holder;
                    // Same detach, fill, attach order as the text-area row, so an old watcher
                    // never writes into the attribute now bound to this holder.
                    if (editTextViewHolder.textWatcher != null) {
                        editTextViewHolder.editTextView.getEditText().removeTextChangedListener(editTextViewHolder.textWatcher);
                    }
                    editTextViewHolder.editTextView.setData(attributes.get(position));
                    editTextViewHolder.textWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }


                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            attributes.get(position).setAttributeValue(editTextViewHolder.editTextView.getText());
                            attributes.get(position).setDisplayValue(editTextViewHolder.editTextView.getText());
                        }
                    };
                    editTextViewHolder.editTextView.getEditText().addTextChangedListener(editTextViewHolder.textWatcher);
                    // Same focus rules as the text-area row: leaving the field validates it, and
                    // entering it shows the hint and highlights the separator.
                    editTextViewHolder.editTextView.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus && position != RecyclerView.NO_POSITION) {
                                editTextViewHolder.editTextView.getHintTextView().setVisibility(View.GONE);
                                editTextViewHolder.editTextView.setSeparatorHighlight(false);
                                editTextViewHolder.editTextView.validateInput(editTextViewHolder.editTextView.getEditText(), attributes.get(position).getAttributeName(), attributes.get(position).getAttributeLabel());
                            } else {
                                editTextViewHolder.editTextView.getHintTextView().setVisibility(View.VISIBLE);
                                editTextViewHolder.editTextView.setSeparatorHighlight(true);
                            }
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id equals the position, so it names a slot rather than an attribute, and inserting or
     * moving items changes the ids.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Examples: type "DATE" with name "birthdate" gives 30, "DATE" with any other name gives 3,
     * and "PHONE" gives 5. An unknown non-empty type falls through to 0 (a plain text row). A null
     * list, an empty list or an empty type gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        if (attributes == null || attributes.isEmpty() || TextUtils.isEmpty(attributes.get(position).getAttributeType())) {
            return -1;
        } else {

            if ("TEXT".equals(attributes.get(position).getAttributeType())) {
                return 0;
            } else if ("TEXTAREA".equals(attributes.get(position).getAttributeType())) {
                return 1;
            } else if ("CHOICE".equals(attributes.get(position).getAttributeType())) {
                return 2;
            } else if ("DATE".equals(attributes.get(position).getAttributeType()) && !"birthdate".equals(attributes.get(position).getAttributeName())) {
                return 3;
            } else if ("DATE".equals(attributes.get(position).getAttributeType()) && "birthdate".equals(attributes.get(position).getAttributeName())) {
                return 30;
            } else if ("DROPDOWN".equals(attributes.get(position).getAttributeType())) {
                return 4;
            } else if ("PHONE".equals(attributes.get(position).getAttributeType())) {
                return 5;
            } else if ("RADIO".equals(attributes.get(position).getAttributeType())) {
                return 6;
            }
            return 0;
        }
    }

    /**
     * attributes must be non-null here, even though getItemViewType guards against null.
     */
    @Override
    public int getItemCount() {
        return attributes.size();
    }

    /**
     * Implemented by the screen that owns this adapter. It gets the attribute object from the list
     * and its bind-time position.
     */
    public interface OnAttributeClickListener {
        void onAttributeClicked(UserProfileAttribute attribute, int position);
    }

    /**
     * Built once per holder: the next arrow is forced visible and the error line starts hidden
     * until setErrorText shows it.
     */
    public class ChoiceViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView contentView, errorView;
        public ImageView nextIcon;
        public View rootView;


        public ChoiceViewHolder(View view) {
            super(view);
            rootView = view;
            titleView = view.findViewById(ViewIds.tvTextTitle);
            errorView = view.findViewById(ViewIds.tvErrorMessage);
            contentView = view.findViewById(ViewIds.tvTextContent);
            nextIcon = view.findViewById(ViewIds.ivNext);
            nextIcon.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }

        /**
         * A null or empty argument hides the error line and leaves its old text in place. Any
         * other text is shown.
         */
        public final void setErrorText(String error) {
            if (!TextUtils.isEmpty(error)) {
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(error);
            } else {
                errorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the same view ids and error handling as ChoiceViewHolder. The separate class lets the
     * two view types keep distinct holders.
     */
    public class DropdownViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView contentView, errorView;
        public ImageView nextIcon;
        public View rootView;

        public DropdownViewHolder(View view) {
            super(view);
            rootView = view;
            titleView = view.findViewById(ViewIds.tvTextTitle);
            errorView = view.findViewById(ViewIds.tvErrorMessage);
            contentView = view.findViewById(ViewIds.tvTextContent);
            nextIcon = view.findViewById(ViewIds.ivNext);
            nextIcon.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }

        public final void setErrorText(String error) {
            if (!TextUtils.isEmpty(error)) {
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(error);
            } else {
                errorView.setVisibility(View.GONE);
            }
        }
    }

    public class TextAreaViewHolder extends RecyclerView.ViewHolder {

        public CustomProfileEditText textAreaView;
        /**
         * Holds the watcher from the latest bind so the next bind can remove it before it attaches
         * a new one.
         */
        public TextWatcher textWatcher;

        public TextAreaViewHolder(View view) {
            super(view);

            textAreaView = view.findViewById(ViewIds.customProfileEditText);
            // Multi-line entry is turned on here and in the plain text holder, so TEXT and
            // TEXTAREA rows differ only in how they are bound.
            if (textAreaView.getEditText() != null) {
                textAreaView.getEditText().setSingleLine(false);

            }
        }
    }

    public class EditTextViewHolder extends RecyclerView.ViewHolder {

        public CustomProfileEditText editTextView;
        public TextWatcher textWatcher;

        public EditTextViewHolder(View view) {
            super(view);
            editTextView = view.findViewById(ViewIds.customProfileEditText);
            if (editTextView.getEditText() != null) {
                editTextView.getEditText().setSingleLine(false);

            }
        }
    }

    public class PhoneViewHolder extends RecyclerView.ViewHolder {

        public CustomPhoneNumber phoneView;
        /**
         * Each watcher is kept so that rebinding can detach it: one for the number field, one for
         * the country-code view.
         */
        public TextWatcher textWatcher, codeWatcher;

        public PhoneViewHolder(View view) {
            super(view);
            phoneView = view.findViewById(ViewIds.customPhoneNumberEditText);
            if (phoneView.getEditText() != null) {
                phoneView.getEditText().setSingleLine(false);

            }
        }
    }

    public class RadioViewHolder extends RecyclerView.ViewHolder {
        public CustomEditProfileRadioGroup radioGroup;
        /**
         * Tells onBindViewHolder whether this holder's group has been populated, and for which
         * attribute object.
         */
        public boolean bound;
        public UserProfileAttribute boundAttribute;

        public RadioViewHolder(View view) {
            super(view);
            radioGroup = view.findViewById(ViewIds.radioGroup);
            if (radioGroup.getRadioGroup() != null) {
                // Attached once when the holder is created, not on each bind. It therefore looks
                // up the holder's current position at check time instead of capturing one.
                radioGroup.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // getAdapterPosition() is used here as the index into attributes. The choice whose item id
                        // matches the checked radio id is marked editable (selected) and its id is
                        // stored as the value. All other non-null choices are cleared.
                        if (attributes.get(getAdapterPosition()).getChoices() != null && !attributes.get(getAdapterPosition()).getChoices().isEmpty()) {
                            for (UserProfileAttribute attribute : attributes.get(getAdapterPosition()).getChoices()) {
                                if (attribute != null) {
                                    // Matching needs each choice's getItemId() to equal the id of
                                    // its radio button. Android reports -1 when the group is
                                    // cleared, which unselects every choice unless one has item id
                                    // -1.
                                    if (attribute.getItemId() == checkedId) {
                                        attribute.setEditable(true);

                                        // The picked choice's item id becomes the parent
                                        // attribute's value.
                                        attributes.get(getAdapterPosition()).setAttributeValue(attribute.getItemId());
                                    } else {
                                        attribute.setEditable(false);
                                    }

                                }
                            }
                        }
                    }
                });
            }
        }
    }

    public class BirthdayViewHolder extends RecyclerView.ViewHolder {

        /**
         * Has no listeners here, so anything the user picks is handled inside
         * CustomBirthdayDatePickerEditText itself.
         */
        public CustomBirthdayDatePickerEditText birthdayView;

        public BirthdayViewHolder(View view) {
            super(view);
            birthdayView = view.findViewById(ViewIds.customDatePickerEditText);
        }
    }

    public class DatePickerViewHolder extends RecyclerView.ViewHolder {

        public CustomDatePickerEditText datePickerView;

        public DatePickerViewHolder(View view) {
            super(view);
            datePickerView = view.findViewById(ViewIds.customDatePickerEditText);

            // This is the one holder whose lookup is null-checked, so a layout without
            // customDatePickerEditText still yields a holder.
            if (datePickerView != null && datePickerView.getEditText() != null) {
                datePickerView.getEditText().addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

            }
        }
    }
}
