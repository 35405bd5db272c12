package com.cybenex.interactions.NewInteraction.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A rounded button that can show a small spinner next to its label while the work it started is
 * running; the label stays readable and the button keeps its size.
 */
public class RelativeProcessButton extends RelativeLayout {

    private final TextView label;
    private final ProgressBar progress;
    private final GradientDrawable background = new GradientDrawable();

    public RelativeProcessButton(Context context) {
        this(context, null);
    }

    public RelativeProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);
        setClickable(true);
        setFocusable(true);
        background.setCornerRadius(dp(24));
        setBackground(background);

        label = new TextView(context);
        label.setId(View.generateViewId());
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.addRule(CENTER_IN_PARENT);
        addView(label, labelParams);

        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(GONE);
        LayoutParams progressParams = new LayoutParams(dp(20), dp(20));
        progressParams.addRule(CENTER_VERTICAL);
        progressParams.addRule(RIGHT_OF, label.getId());
        progressParams.leftMargin = dp(8);
        addView(progress, progressParams);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        label.setText(text);
    }

    /** Shows the spinner while work runs; the button does not take taps meanwhile. */
    public void setProgressVisibility(boolean visible) {
        progress.setVisibility(visible ? VISIBLE : GONE);
        setEnabled(!visible);
    }

    /** Fill colour of the button, and the colour of its label and spinner. */
    public void setColors(int backgroundColor, int foregroundColor) {
        background.setColor(backgroundColor);
        label.setTextColor(foregroundColor);
        progress.setIndeterminateTintList(ColorStateList.valueOf(foregroundColor));
    }
}
