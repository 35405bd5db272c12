/*
 * A checkbox row: a label and an AppCompat checkbox inflated from a layout, with the box tinted in
 * the toolbar button color. The constructor stores the context and builds the views. Callers then
 * set the title and read or set the check state through the getters.
 */
package com.cybenex.content.adminOption;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import app.date.ToolbarStyleHelper;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import java.util.Objects;

/**
 * This class is to create the layout of a checkbox
 */

public class CustomViewForSettingsContentAdmin extends LinearLayout {
    public TextView tvLabel;
    public AppCompatCheckBox checkBox;
    public Context context;

    public CustomViewForSettingsContentAdmin(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        try {
            setContext(context);
            initViews(attributeSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setContext(Context context) throws NullPointerException {
        // Throws before any view is built; the constructor catches it, so tvLabel and checkBox
        // stay null.
        Objects.requireNonNull(context);
        try {
            this.context = context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initViews(AttributeSet attributeSet) throws Exception {
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        this.setLayoutParams(layoutParams);
        this.setOrientation(LinearLayout.VERTICAL);
        View view = inflate(context, LayoutRes.layout_usersegmentitem, null);
        addView(view);

        // Looked up through this container, whose search reaches the view that was just added.
        tvLabel = findViewById(ViewIds.tvSocialChannel);
        checkBox = findViewById(ViewIds.rbAnswer);

        RelativeLayout rl = findViewById(ViewIds.rlParentSocialChannel);

        // The unchecked and checked states get the same button color, so the tint stays the same
        // when the state changes.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_checked} // checked
                },
                new int[]{
                        ToolbarStyleHelper.getButtonBackgroundColor(context),
                        ToolbarStyleHelper.getButtonBackgroundColor(context)
                }
        );
        // CompoundButtonCompat applies the tint list on API levels where the checkbox has no tint
        // method of its own.
        CompoundButtonCompat.setButtonTintList(checkBox, colorStateList);
    }

    public String getTitleText() {
        if (tvLabel != null) {
            return tvLabel.getText().toString();
        }
        return "";
    }

    public void setTitle(String title) {
        if (tvLabel != null) {
            tvLabel.setText(title);
        }
    }

    public TextView getTvLabel() {
        return tvLabel;
    }

    public void setTvLabel(TextView tvLabel) {
        this.tvLabel = tvLabel;
    }

    public AppCompatCheckBox getCheckBox() {
        return checkBox;
    }

    public void setCheckBox(AppCompatCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    /**
     * Only checks the box; passing false leaves the current state as it is.
     */
    public void setChecboxSelected(boolean isChecked) {
        if (isChecked) {
            checkBox.setChecked(true);
        }
    }
}
