/*
 * A RelativeLayout that caps its measured width at a percentage of the screen width. The
 * constructor stores the context and reads the percentage from the XML attributes. onMeasure then
 * narrows the width spec when the cap is smaller than the width the parent offers, and keeps the
 * parent's measure mode.
 */
package com.cybenex.content.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cybenex.util.Utilities;

import app.resources4.ContactChipsStyleable;
import app.resources4.StyleIds;

import java.util.Objects;

public class MaxWidthPercentRelativeLayout extends RelativeLayout {
    /**
     * Filled from the XML attribute by readStyleAttributes; 0 or less turns the cap off in
     * onMeasure.
     */
    public int maxWidthPercent;
    public Context hostContext;

    /**
     * Must run before readStyleAttributes, which reads hostContext to get the styled attributes.
     */
    private void setContext(Context context) throws NullPointerException {
        Objects.requireNonNull(context);
        try {
            hostContext = context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the XML attributes and assigns the values to the fields
     *
     * @param attrs AttributeSet passed by constructor.
     */
    public final void readStyleAttributes(AttributeSet attrs) {
        // With null attrs, maxWidthPercent keeps its field default of 0, so onMeasure never caps
        // the width.
        if (attrs != null) {
            try {
                TypedArray attrArray = hostContext.obtainStyledAttributes(attrs,
                        ContactChipsStyleable.MaxWidthPercentRelativeLayout, 0, StyleIds.Style_Base_Body_Margin);
                try {
                    // A missing attribute gives 100, which caps the width at the full screen
                    // width.
                    maxWidthPercent = attrArray.getInt(ContactChipsStyleable.MaxWidthPercentRelativeLayout_maxWidthPercentage, 100);

                } finally {
                    // Recycling in finally returns the TypedArray even when reading the value
                    // throws.
                    attrArray.recycle();
                }
            } catch (Exception ex) {
                Utilities.Log(ex);
            }
        }
    }

    public MaxWidthPercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setContext(context);
        readStyleAttributes(attrs);
    }

    /***************************************************************************************************
     * <p>
     * <p>
     * Overridden Method(s)
     */

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Integer math, for example a 1080-pixel screen at 80 percent gives 864.
        int maxWidth = (Utilities.getScreenWidth() * maxWidthPercent) / 100;

        int measureSpecWidth = widthMeasureSpec;
        // The cap applies only when it is positive and smaller than the offered width. With an
        // offer of 1000 and a cap of 864, the spec becomes 864; with an offer of 0, the spec is
        // unchanged.
        if (maxWidth > 0 && maxWidth < originalWidth) {
            measureSpecWidth = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec));
        }

        super.onMeasure(measureSpecWidth, heightMeasureSpec);
    }
}
