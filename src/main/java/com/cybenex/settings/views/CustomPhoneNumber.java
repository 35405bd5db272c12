/*
 * Edits a phone number as a country dial code plus a national number, with a label, an error line
 * and a hint. setupAttribute must run first. It stores the attribute and country list and works
 * out a region code from the SIM, the device locale or a "US" default. When a stored value exists,
 * it parses that value with libphonenumber to take the number's own region and to split the code
 * from the digits. Tapping the code opens a searchable dialog, and a pick there updates the code
 * text and countryIso and reports the region through the listener. getText joins code and number,
 * validate checks the number against countryIso, and setError shows or hides the message and an
 * alert icon.
 */
package com.cybenex.settings.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.settings.models.CountryCode;
import com.cybenex.users.newmodels.UserProfileAttribute;
import com.cybenex.util.Utilities;

import app.callback.ValueListener;
import app.date.ToolbarStyleHelper;
import androidx.recyclerview.widget.DividerItemDecoration;
import app.listeners.ThrottledClickListener;
import app.profile.edit.CountryCodeAdapter;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.ui.widget.RecyclerTouchListener;
import app.util2.InputValidator;
import app.viewmodel3.EditProfileViewModel;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.ArrayList;
import java.util.Locale;

public class CustomPhoneNumber extends LinearLayout {
    public ImageView searchIcon;
    /**
     * countryIso is the region that validate and findPhoneCode use; setupAttribute sets it, and
     * each picker selection sets it again. selectedPhoneCode caches the last code found by
     * findPhoneCode.
     */
    public String selectedPhoneCode, countryIso;
    public Context context;
    public EditText editText;
    public TextView phoneCodeView, labelView, errorView, hintView;
    public LinearLayout editLayout;
    /**
     * Set by setupAttribute; setError and the touch listener skip their attribute-based steps
     * while it is null.
     */
    public UserProfileAttribute attribute;
    public View separatorView;

    /**
     * countries is the full list from setupAttribute; filteredCountries is the list the picker's
     * adapter currently shows and the one that item clicks index into.
     */
    public ArrayList<CountryCode> countries, filteredCountries;
    public Dialog countryDialog;
    public RecyclerView countryList;
    public ImageView cancelIcon;
    public AppCompatEditText searchEditText;
    /**
     * Tracks whether a password-style field currently shows plain text; it starts false.
     */
    public boolean passwordVisible;
    public CountryCodeAdapter countryAdapter;
    public LifecycleOwner lifecycleOwner;
    /**
     * Receives the region code whenever setupAttribute parses a stored number or the picker
     * selects a country.
     */
    public ValueListener countryListener;


    public CustomPhoneNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        initViews();
    }

    private void setContext(Context context) {
        if (context != null) {
            try {
                this.context = context;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public AppCompatEditText getEtSearch() {
        return searchEditText;
    }

    public TextView getHintTextView() {
        return hintView;
    }

    public LinearLayout getLlEditText() {
        return editLayout;
    }


    /**
     * Returns the dial code text followed by the typed number, so "+44" and "7911123456" give
     * "+447911123456", and clears the error. Only attributes of type phone or additionalphone,
     * compared case-insensitively, produce text. Otherwise, or when the box is empty, null is
     * returned and a mandatory attribute gets the required-label error.
     */
    public String getText() {
        try {
            String text = "";
            if (attribute != null && !TextUtils.isEmpty(attribute.getAttributeName()) &&
                    (attribute.getAttributeType().equalsIgnoreCase("phone")
                            || attribute.getAttributeType().equalsIgnoreCase("additionalphone"))
                    && !TextUtils.isEmpty(editText.getText().toString())) {
                text = phoneCodeView.getText().toString().trim() + editText.getText().toString().trim();
            }

            if (!TextUtils.isEmpty(text)) {
                setError(null);
                return text;
            } else {
                if (attribute.getMandatory()) {
                    setError(context.getString(StringIds.label_is_required, attribute.getAttributeLabel()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public TextView getTvPhonecode() {
        return phoneCodeView;
    }

    /**
     * Linear search for an exact match on the country's code. The match's dial code is kept in
     * selectedPhoneCode and returned, and no match gives an empty string. The countries list must
     * already be set.
     */
    public final String findPhoneCode(String selectedCountryISO) {

        for (int i = 0; i < countries.size(); i++) {
            if (selectedCountryISO.equals(countries.get(i).getCode())) {
                selectedPhoneCode = countries.get(i).getPhoneCode();
                return selectedPhoneCode;
            }
        }
        return "";
    }

    public void initViews() {
        try {
            // get the view from the xml layout file
            View view = inflate(context, LayoutRes.layout_edit_phone_picker, null);

            // add the view to the LinearLayout
            addView(view);

            // get the components from the layout view
            editText = (EditText) view.findViewById(ViewIds.etValue);
            phoneCodeView = (TextView) view.findViewById(ViewIds.tvPhonecode);
            editLayout = (LinearLayout) view.findViewById(ViewIds.llEditText);
            labelView = (TextView) view.findViewById(ViewIds.tvLabel);
            errorView = (TextView) view.findViewById(ViewIds.tvErrorMessage);
            hintView = (TextView) view.findViewById(ViewIds.tvHint);
            separatorView = view.findViewById(ViewIds.viewSeperator);
            errorView.setVisibility(GONE);

            // The picker opens only once setupAttribute has supplied a non-empty country list; any
            // exception is logged.
            phoneCodeView.setOnClickListener(new ThrottledClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (countries.size() > 0) {
                            showCountryPicker(getContext());
                        }
                    } catch (Exception e) {
                        Log.e(" ", "onClick: ", e);
                    }
                }
            }));

            editText.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Touches are handled only while the field has focus. The parent is then told
                    // not to intercept, so a scrolling container does not take gestures meant for
                    // the text.
                    if (editText.hasFocus()) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_UP:
                                if (attribute != null && !TextUtils.isEmpty(attribute.getAttributeName())
                                        && (attribute.getAttributeName().equalsIgnoreCase("password")
                                        || attribute.getAttributeName().equalsIgnoreCase("current_password")
                                        || attribute.getAttributeName().equalsIgnoreCase("confirm_password"))) {
                                    // A tap counts as hitting the toggle when its raw x lies
                                    // within the right drawable's width of the field's right edge,
                                    // so a right edge of 1000 and a width of 48 accept x from 952.
                                    // It needs a right drawable to be set, and setError leaves one
                                    // in place for password names.
                                    if (event.getRawX() >= (editText.getRight() - editText.getCompoundDrawables()[2].getBounds().width())) {
                                        if (passwordVisible) {
                                            //hide Password
                                            passwordVisible = false;

                                            // make password type text
                                            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());

                                            //change icon
                                            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_password_toggle_hide, 0);
                                        } else {
                                            //show Password Again
                                            passwordVisible = true;
                                            //show the text in plain form
                                            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                                            //change icon
                                            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_password_toggle_visible, 0);
                                        }
                                        //move cursor at end
                                        if (!TextUtils.isEmpty(editText.getText()))
                                            editText.setSelection(editText.getText().length());
                                        // Returning true stops the EditText from handling this tap
                                        // itself.
                                        return true;
                                    }
                                }
                                break;

                            case MotionEvent.ACTION_SCROLL:
                                // let the parent handle scroll events again
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                // Scroll events hand interception back to the parent.
                                return true;
                        }
                    }
                    // All other events, and every event while unfocused, go on to the EditText's
                    // own handling.
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Colours the separator teal while active and the divider colour otherwise; a missing colour
     * resource is logged.
     */
    public void setSeparatorActive(boolean active) {
        try {
            if (active) {
                separatorView.setBackgroundColor(context.getResources().getColor(ColorIds.teal_500));
            } else {
                separatorView.setBackgroundColor(context.getResources().getColor(ColorIds.view_divider_color));
            }
        } catch (Resources.NotFoundException e) {
            Utilities.Log(e);
        }
    }

    /**
     * Stores the inputs and creates a fresh country dialog on every call. A NumberParseException
     * from parsing a stored value passes to the caller, and the views below are then left unset.
     */
    public void setupAttribute(UserProfileAttribute attribute, ArrayList<CountryCode> countries, EditProfileViewModel model, LifecycleOwner lifecycleOwner, ValueListener listener) throws NumberParseException {
        this.attribute = attribute;
        this.countries = countries;
        this.lifecycleOwner = lifecycleOwner;
        countryDialog = new Dialog(context);
        countryListener = listener;
        TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            // Upper-casing with Locale.ROOT keeps the letters stable whatever the device language.
            countryIso = manager.getSimCountryIso().toUpperCase(Locale.ROOT);

        }
        // An empty SIM region falls back to the first system locale's country on API 24 and above,
        // or to the context's locale on older versions.
        if (countryIso.length() == 0) {
            Configuration configuration;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration = getResources().getSystem().getConfiguration();
                countryIso = configuration.getLocales().get(0).getCountry();
            } else {
                configuration = getContext().getResources().getConfiguration();
                //noinspection deprecation
                countryIso = configuration.locale.getCountry();
            }
        }
        // A result that is still empty defaults to "US".
        if (countryIso.length() == 0) {
            countryIso = "US";
        }

        Phonenumber.PhoneNumber phone = null;
        String phoneValue = attribute.getDisplayValue();
        if (phoneValue != null && !phoneValue.isEmpty()) {
            PhoneNumberUtil instance = PhoneNumberUtil.createInstance(context);
            // countryIso serves as the default region, used when the stored value has no leading
            // "+".
            phone = instance.parse(phoneValue, countryIso);
            phone.getNationalNumber();
            // The parsed number's country dial code, e.g. "44", is mapped to its ISO region code.
            String phoneCode = String.valueOf(phone.getCountryCode());
            if (phoneCode.length() > 0 && countries.size() > 0) {
                // The number's own region replaces the SIM or locale guess only when the country
                // list is non-empty and a region comes back.
                String cIso = instance.getRegionCodeForCountryCode(phone.getCountryCode());
                countryIso = (cIso == null || cIso.length() <= 0) ? countryIso : cIso;
            }
            // The E.164 form, such as "+447911123456", is logged and then passed with the region
            // to PhoneNumberUtils.formatNumber to reformat the stored value for display.
            String formattedNumber = instance.format(phone, PhoneNumberUtil.PhoneNumberFormat.E164);
            Log.e("", formattedNumber);
            phoneValue = PhoneNumberUtils.formatNumber(phoneValue, formattedNumber, countryIso);
            // The listener hears the region only here and from the picker; with no stored value it
            // is not called during setup.
            listener.onValueChanged(countryIso);
        }

        if (editText != null) {
            // The first pass uses the attribute name. PHONE-type attributes with another name get
            // a second pass as "phone", whose filter and keyboard replace those of the first pass.
            applyInputType(attribute.getAttributeName(), editText, attribute.getAttributeType());
            if (!TextUtils.isEmpty(attribute.getAttributeType()) &&
                    attribute.getAttributeType().equalsIgnoreCase("PHONE")
                    && !TextUtils.isEmpty(attribute.getAttributeName())
                    && !attribute.getAttributeName().equalsIgnoreCase("phone")) {
                applyInputType("phone", editText, attribute.getAttributeType());
            }
            if (!TextUtils.isEmpty(attribute.getAttributeLabel())) {
                String name = "";
                labelView.setText(attribute.getAttributeLabel());
                // Mandatory labels get a " *" suffix with the asterisk highlighted red.
                if (attribute.getMandatory()) {
                    if (!attribute.getMandatory()) {
                        name = attribute.getAttributeLabel();
                    } else {
                        name = attribute.getAttributeLabel() + " *";
                    }
                    labelView.setText(ToolbarStyleHelper.highlight(name, "*", Color.RED));
                } else {
                    labelView.setText(attribute.getAttributeLabel());
                }
            }

            // phone was parsed from this same display value above, so it is set here. The "+code"
            // prefix goes into the code view and every occurrence of it is removed from the
            // formatted value, so "+44 7911 123456" leaves " 7911 123456" in the box. With no
            // stored value, the code comes from findPhoneCode for the region, or is empty if the
            // list lacks that region.
            if (!TextUtils.isEmpty(attribute.getDisplayValue())) {
                String code = "+" + phone.getCountryCode();
                phoneCodeView.setText("+" + phone.getCountryCode());
                String phoneValueMod = phoneValue.replace(code, "");
                editText.setText(phoneValueMod);
            } else
                phoneCodeView.setText(findPhoneCode(countryIso));

            // An attribute flagged not visible shows an error at once: invalid characters when it
            // has a value, required when it has none. Visible attributes start with no error.
            if (!attribute.getVisible()) {
                if (!TextUtils.isEmpty(attribute.getDisplayValue())) {
                    setError(context.getString(StringIds.invalid_characters_phone));
                } else {
                    setError(context.getString(StringIds.label_is_required, attribute.getAttributeLabel()));
                }
            } else {
                setError(null);
            }

            // An empty hint leaves the hint view as inflated.
            if (!TextUtils.isEmpty(attribute.getHint())) {
                hintView.setText(attribute.getHint());
            }
        }

    }

    /**
     * setFilters replaces the whole filter array, so the last call wins: TEXT caps at 75, the
     * "phone" name at 50 with a phone keyboard, TEXTAREA at 250, and other names take multi-line
     * text input. attributeType is read outside the try and must be non-null; a null attributeName
     * fails the switch and keeps only any TEXT cap.
     */
    public final void applyInputType(String attributeName, EditText editText, String attributeType) {
        //handle max length using the attribute type
        if (attributeType.equals("TEXT")) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(75)});
        }
        try {
            switch (attributeName) {
                case "phone":
                    //numbers only allowed
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                    editText.setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                default:
                    if (attributeType.equals("TEXTAREA")) {
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(250)});
                    }
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the dialog content on each open, so the views, adapter, divider and listeners are
     * fresh and the list starts as a full copy of countries.
     */
    public void showCountryPicker(Context context) {

        countryDialog.setContentView(LayoutRes.layout_country);

        countryList = (RecyclerView) countryDialog.findViewById(ViewIds.recycler);
        cancelIcon = (ImageView) countryDialog.findViewById(ViewIds.ivCancel);
        searchEditText = (AppCompatEditText) countryDialog.findViewById(ViewIds.etSearch);
        searchIcon = (ImageView) countryDialog.findViewById(ViewIds.ivsearch);

        filteredCountries = new ArrayList<>();
        filteredCountries.clear();
        filteredCountries.addAll(countries);
        countryAdapter = new CountryCodeAdapter(getContext(), filteredCountries);
        countryList.setAdapter(countryAdapter);

        countryList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), DrawableIds.divider_leaderboard_item));
        countryList.addItemDecoration(itemDecoration);
        // Item clicks read filteredCountries at click time, so positions match whichever list the
        // search last put in the adapter.
        countryList.addOnItemTouchListener(new RecyclerTouchListener(getContext(), countryList, new RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                final String phoneCode = String.valueOf(filteredCountries.get(position).getPhoneCode());
                phoneCodeView.setText(phoneCode);
                editText.requestFocus();

                // The new countryIso is what validate checks against next; the listener gets it
                // before the dialog closes.
                countryIso = filteredCountries.get(position).getCode();
                countryListener.onValueChanged(countryIso);
                countryDialog.dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));


        cancelIcon.setOnClickListener(new ThrottledClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    countryDialog.dismiss();

                } catch (Exception ignored) {
                }
            }
        }));


        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Searching starts at two characters, so "ger" keeps names that contain "ger" in any
            // case. A search with no match shows a toast and leaves the previous list; one
            // character or none restores the full list and the search icon.
            @Override
            public void afterTextChanged(Editable editable) {
                Log.e("", editable.toString());
                String text = editable.toString();

                if (text.length() > 1) {
                    searchIcon.setVisibility(GONE);
                    //empty list
                    ArrayList<CountryCode> found = searchCountries(text);
                    if (found.size() > 0) {
                        // A new adapter is set for each result rather than updating the old one.
                        filteredCountries = found;
                        countryAdapter = new CountryCodeAdapter(getContext(), filteredCountries);
                        countryList.setAdapter(countryAdapter);
                        countryAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getContext(), getContext().getResources().getString(StringIds.empty_message, getContext().getResources().getString(StringIds.country)), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    searchIcon.setVisibility(VISIBLE);
                    //empty list
                    filteredCountries.clear();
                    //update list
                    filteredCountries.addAll(countries);
                    countryAdapter = new CountryCodeAdapter(getContext(), filteredCountries);
                    countryList.setAdapter(countryAdapter);
                    countryAdapter.notifyDataSetChanged();
                }
            }

        });
        // The window is sized after it is shown, with a width 100 pixels less than
        // Utilities.getWidth reports. The transparent window background lets the rounded drawable
        // on the decor view show its corners.
        countryDialog.show();
        countryDialog.getWindow().setLayout(Utilities.getWidth(context) - 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        countryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        countryDialog.getWindow().getDecorView().setBackground(androidx.core.content.ContextCompat.getDrawable(context, DrawableIds.rounded_corner_for_dialog));
    }

    /**
     * Case-insensitive substring match on country names using Locale.ROOT, kept in list order;
     * nothing matching gives an empty list.
     */
    public final ArrayList<CountryCode> searchCountries(String name) {
        ArrayList<CountryCode> list = new ArrayList<>();
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getName().toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))
            ) {
                list.add(countries.get(i));
            }
        }
        return list;
    }


    /**
     * PHONE-type attributes not named "phone" are checked by InputValidator without a region, and
     * the "phone" name is checked against countryIso. Any other name returns false with the error
     * untouched. The text checked is the number box alone, without the dial code.
     */
    public boolean validate(EditText txtInput, TextView label, String attributeName, String attributeLabel) {

        try {
            boolean validatePhoneNumber = false;
            String text_value = txtInput.getText().toString();

            if (!TextUtils.isEmpty(attribute.getAttributeType()) &&
                    attribute.getAttributeType().equalsIgnoreCase("PHONE")
                    && !attribute.getAttributeName().equalsIgnoreCase("phone")) {
                validatePhoneNumber = InputValidator.isValidPhoneNumber(text_value);
                if (validatePhoneNumber) {
                    setError(null);
                    return true;
                } else {

                    // The failure message depends on the stored display value, not on the typed
                    // text. It is invalid characters when a value was stored, otherwise required
                    // for mandatory attributes, otherwise no error, though the result is still
                    // false.
                    if (!TextUtils.isEmpty(attribute.getDisplayValue())) {
                        setError(context.getString(StringIds.invalid_characters_phone));
                    } else {
                        if (attribute.getMandatory()) {
                            setError(context.getString(StringIds.label_is_required, attribute.getAttributeLabel()));
                        } else {
                            setError(null);
                        }
                    }
                    return false;
                }
            }

            switch (attributeName) {
                case "phone":
                    validatePhoneNumber = InputValidator.isValidPhoneNumber(getContext(), text_value, countryIso);
                    if (validatePhoneNumber) {
                        setError(null);
                        return true;
                    } else {
                        if (!TextUtils.isEmpty(attribute.getDisplayValue())) {
                            setError(context.getString(StringIds.invalid_characters_phone));
                        } else {
                            if (attribute.getMandatory()) {
                                setError(context.getString(StringIds.label_is_required, attribute.getAttributeLabel()));
                            } else {
                                setError(null);
                            }
                        }
                        return false;
                    }
                default:
                    return false;
            }
        } catch (Exception e) {
            // Any exception, such as an attribute not yet set, is logged and counts as invalid.
            Utilities.Log(e);
            return false;
        }

    }

    /**
     * Password-named attributes keep their right drawable, since the visibility toggle in the
     * touch listener depends on it. Every other attribute shows the alert icon with a message and
     * no icon without one.
     */
    public void setError(String message) {

        if (TextUtils.isEmpty(message)) {
            errorView.setVisibility(GONE);

            if (attribute != null && !TextUtils.isEmpty(attribute.getAttributeName()) &&
                    (!attribute.getAttributeName().equalsIgnoreCase("password")
                            && !attribute.getAttributeName().equalsIgnoreCase("current_password")
                            && !attribute.getAttributeName().equalsIgnoreCase("confirm_password"))) {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

        } else {
            errorView.setVisibility(VISIBLE);
            errorView.setText(message);
            if (attribute != null && !TextUtils.isEmpty(attribute.getAttributeName()) &&
                    (!attribute.getAttributeName().equalsIgnoreCase("password")
                            && !attribute.getAttributeName().equalsIgnoreCase("current_password")
                            && !attribute.getAttributeName().equalsIgnoreCase("confirm_password"))) {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_profile_edit_alert, 0);
            }
        }
    }

    /**
     * showCountryPicker looks the search box up again on each open, replacing any reference set
     * here.
     */
    public void setEtSearch(AppCompatEditText searchEditText) {
        this.searchEditText = searchEditText;
    }
}
