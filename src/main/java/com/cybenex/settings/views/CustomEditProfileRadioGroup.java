/*
 * Shows one profile attribute as a labelled single-choice list. The constructor keeps the context
 * and inflates a layout that holds a RadioGroup plus label, error and hint texts. setData then
 * fills the label, rebuilds the buttons from the attribute's choices through createRadioButton,
 * and shows or hides the hint, while setError toggles the error text. Each button's view id is its
 * choice's item id, so the group's checked id identifies the chosen choice. Exceptions during
 * inflation and in setData are printed and swallowed, which leaves the affected views unset or
 * unchanged.
 */
package com.cybenex.settings.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.cybenex.users.newmodels.UserProfileAttribute;

import app.date.ToolbarStyleHelper;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import java.util.ArrayList;

public class CustomEditProfileRadioGroup extends LinearLayout {

    /**
     * Filled by initViews and stays null if inflation fails; setData's use of it then throws
     * inside its own catch.
     */
    public RadioGroup radioGroup;
    public Context activity;
    /**
     * Holds the choices last passed to setData and stays empty until a non-empty choice list
     * arrives.
     */
    public ArrayList<UserProfileAttribute> attributes;
    public TextView label, errorView, hintView;


    public CustomEditProfileRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        attributes = new ArrayList<>();
        // Must run before initViews, which inflates against this field; a non-Activity context
        // is kept as given.
        setContext(context);
        initViews();
    }

    private void setContext(Context context) {
        try {
            if (context instanceof Activity)
                activity = (Activity) context;
            else
                activity = context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AppCompatRadioButton createRadioButton(UserProfileAttribute choice) {
        // Built against the context held by this view (the Activity when there is one), so the
        // button follows that context's theme.
        AppCompatRadioButton radioButton = new AppCompatRadioButton(activity);
        //create the layout params that will be used to define how your
        //button will be displayed
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, 5 on each side.
        params.setMargins(5, 5, 5, 5);
        radioButton.setLayoutParams(params);
        radioButton.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/notosans_regular.ttf"));
        radioButton.setEnabled(true);
        if (!TextUtils.isEmpty(choice.getAttributeLabel()))
            radioButton.setText(choice.getAttributeLabel());
        // Using the item id as the view id lets getCheckedRadioButtonId on the group map straight
        // back to the choice.
        radioButton.setId(choice.getItemId());
        int textColor = Color.BLACK;
        radioButton.setTextColor(textColor);
        int highLightColor = Color.BLACK;
        radioButton.setHighlightColor(highLightColor);
        // The initial checked state comes from the choice's editable flag. The tint below gives
        // the unchecked and checked states the same toolbar button colour, so only the drawable
        // itself shows the state.
        radioButton.setChecked(choice.getEditable());
        //tint the button in both states

        CompoundButtonCompat.setButtonTintList(radioButton, new ColorStateList(
                        new int[][]{
                                new int[]{-android.R.attr.state_checked}, // unchecked
                                new int[]{android.R.attr.state_checked}  // checked
                        },
                        new int[]{
                                ToolbarStyleHelper.getButtonBackgroundColor(activity),
                                ToolbarStyleHelper.getButtonBackgroundColor(activity)
                        }
                )
        );

        return radioButton;
    }

    public void initViews() {
        // Inflated with a null parent, so the layout root's own layout parameters are not applied;
        // addView below gives it this LinearLayout's defaults.
        try {
            // get the view from the xml layout file
            View view = inflate(activity, LayoutRes.layout_custom_radio_group, null);

            // get the components from the layout view
            radioGroup = (RadioGroup) view.findViewById(ViewIds.group);
            label = (TextView) view.findViewById(ViewIds.tvLabel);
            errorView = (TextView) view.findViewById(ViewIds.tvErrorMessage);
            hintView = (TextView) view.findViewById(ViewIds.tvHint);
            // The error line starts hidden and appears only through setError with a non-empty
            // message.
            errorView.setVisibility(GONE);

            addView(view);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RadioGroup getRadioGroup() {
        return radioGroup;
    }


    public TextView getTvLabel() {
        return label;
    }

    /**
     * Expects a non-null attribute; a null one throws inside the try and is only printed, leaving
     * the views as they were.
     */
    public void setData(UserProfileAttribute attribute) {
        try {
            if (label != null) {
                String name = "";
                if (!TextUtils.isEmpty(attribute.getAttributeLabel())) {

                    if (attribute.getMandatory()) {
                        if (!attribute.getMandatory()) {
                            name = attribute.getAttributeLabel();
                        } else {
                            name = attribute.getAttributeLabel() + " *";
                        }
                        // Mandatory attributes get " *" appended with the asterisk highlighted
                        // red, so "Gender" becomes "Gender *".
                        label.setText(ToolbarStyleHelper.highlight(name, "*", Color.RED));

                    } else {
                        label.setText(attribute.getAttributeLabel());
                    }
                }
            }

            // A null or empty choice list keeps the buttons and the attributes field from the
            // previous call.
            if (attribute.getChoices() != null && !attribute.getChoices().isEmpty()) {
                attributes = attribute.getChoices();
                // Old buttons are removed first so that repeated calls do not stack duplicates.
                radioGroup.removeAllViews();
                for (UserProfileAttribute choice : attributes) {
                    if (choice.getAttributeLabel() != null && radioGroup != null) {
                        radioGroup.addView(createRadioButton(choice));
                    }
                }
            }

            // Unlike the label, the hint is cleared and hidden when empty, so a later call without
            // a hint removes one shown earlier.
            if (!TextUtils.isEmpty(attribute.getHint())) {
                hintView.setText(attribute.getHint());
                hintView.setVisibility(VISIBLE);
            } else {
                hintView.setText("");
                hintView.setVisibility(GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty message hides the error line; its old text stays set but cannot be seen.
     */
    public void setError(String message) {
        if (TextUtils.isEmpty(message)) {
            errorView.setVisibility(GONE);
        } else {
            errorView.setVisibility(VISIBLE);
            errorView.setText(message);
        }
    }
}
