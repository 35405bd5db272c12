/*
 * Lays out its children as a LinearLayout but always measures itself as a square whose side is a
 * percentage of the device width. The percentage starts at 45 and is replaced by a positive value
 * from the XML attribute when one is given. The size is computed from the stored context, which
 * must be an Activity.
 */
package com.cybenex.interactions.NewInteraction.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cybenex.util.Utilities;

import attributes.PercentageLayoutStyleable;

import app.resources4.ContactChipsStyleable;

public class InteractionIconLinearLayout extends LinearLayout {

    /**
     * Whole-number percent of the device width used for the square's side; zero or negative
     * attribute values leave it at 45.
     */
    public int percentage = 45;
    public Context context;


    public InteractionIconLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public InteractionIconLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1 );
    }

    public InteractionIconLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.context = context;


        applyAttributes(attrs, defStyleAttr);

    }


    public void applyAttributes(AttributeSet attributeSet, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attributeSet,
                ContactChipsStyleable.PercentageLinearLayout,
                defStyle,
                0
        );

        // Reads the same attribute twice: once to test for a positive value, and once to store it.
        if (a.getInt(PercentageLayoutStyleable.PercentageLinearLayout_percentage, 0) > 0) {
            percentage = a.getInt(PercentageLayoutStyleable.PercentageLinearLayout_percentage, 0);
        }

    }


    /**
     * Overriding this method allows us to set the dimensions
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Call the superclass method
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);


        // 0.01 turns the percent into a fraction; with a 1080-pixel device and the default 45, the
        // side is 486 pixels.
        int width = (int) (Utilities.GetDeviceWidth((Activity) context) * (0.01 * percentage));

        setMeasuredDimension(width, width);

    }


}
