/*
 * A labelled input row that holds an edit text, a chip view for user segments and an add icon
 * tinted with the toolbar button color. initViews inflates the layout and looks the children up
 * once; the getters and setters then work on those references. Callers switch between free text
 * and chips with setTextView and setChipsView.
 */
package com.cybenex.content.adminOption;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.date.ToolbarStyleHelper;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import java.util.Objects;

public class CustomViewForTarget extends LinearLayout {
    public TextView tvLabel;
    public Context context;
    public EditText edtTextView;
    public ImageView addImgView;
    public UserSegmentChipView chipsView;

    public CustomViewForTarget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        try {
            setContext(context);
            initViews(attributeSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setContext(Context context) throws NullPointerException {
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
        // Inflated without a parent and then added, so this container's vertical params decide the
        // layout.
        View view = inflate(context, LayoutRes.layout_customviewsubmitcontentadmin, null);
        addView(view);

        tvLabel = findViewById(ViewIds.tvLabel);
        edtTextView = findViewById(ViewIds.etValue);
        chipsView = findViewById(ViewIds.chipsView);
        addImgView = findViewById(ViewIds.addImgView);
        // setColorFilter tints the icon's drawable with the button color taken from the context.
        addImgView.setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(context));
    }

    public String getTitleText() {
        if (tvLabel != null) {
            return tvLabel.getText().toString();
        }
        return "";
    }

    /**
     * Returns an empty string when the edit text was not found, so callers never get null.
     */
    public String getValueText() {
        if (edtTextView != null) {
            return edtTextView.getText().toString();
        }
        return "";
    }

    public void setTitle(String title) {
        if (tvLabel != null) {
            tvLabel.setText(title);
        }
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

    public EditText getEdtTextView() {
        return edtTextView;
    }

    public void setEdtTextView(EditText edtTextView) {
        this.edtTextView = edtTextView;
    }

    public ImageView getAddImgView() {
        return addImgView;
    }

    public void setAddImgView(ImageView addImgView) {
        this.addImgView = addImgView;
    }

    public UserSegmentChipView getChipsView() {
        return chipsView;
    }

    /**
     * Shows the chips; false hides them as GONE, which also frees their layout space.
     */
    public void setChipsView(boolean isvisible) {
        if (isvisible) {
            chipsView.setVisibility(View.VISIBLE);
        } else {
            chipsView.setVisibility(View.GONE);
        }
    }

    /**
     * The same visibility switch for the edit text, so the row can show either free text or chips.
     */
    public void setTextView(boolean isVisible) {
        if (isVisible) {
            edtTextView.setVisibility(View.VISIBLE);
        } else {
            edtTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Null-checked like the getters, so a call before the views exist does nothing.
     */
    public void setEdtTextViewValue(String valueText) {
        if (edtTextView != null) {
            edtTextView.setText(valueText);
        }
    }
}
