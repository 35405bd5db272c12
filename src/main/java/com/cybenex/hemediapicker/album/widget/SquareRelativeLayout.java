/*
 * Relative layout forced to a square by handing the same measure spec to both dimensions. In
 * portrait the width spec is duplicated, in landscape the height spec, so children are laid out
 * inside a square sized from one side of the parent's offer.
 */
package com.cybenex.hemediapicker.album.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A {@link RelativeLayout} that maintains a square aspectRatio.
 */

public class SquareRelativeLayout extends RelativeLayout {

    /**
     * Orientation source for onMeasure, obtained from the view's resources when the layout is
     * constructed.
     */
    private Configuration configuration = getResources().getConfiguration();

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both branches pass one spec twice, so the measured width and height always match; an
        // orientation outside portrait and landscape throws.
        switch (configuration.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                super.onMeasure(heightMeasureSpec, heightMeasureSpec);
                break;
            default:
                throw new AssertionError("This should not be the case.");
        }
    }
}
