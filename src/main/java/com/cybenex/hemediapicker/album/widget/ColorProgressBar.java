/*
 * Progress bar whose indeterminate spinner can be recolored at runtime.
 */
package com.cybenex.hemediapicker.album.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ColorProgressBar extends ProgressBar {
    public ColorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorFilter(int color) {
        // mutate() gives this bar its own drawable state, so the SRC_IN tint (which keeps the
        // spinner's shape but replaces its color) does not spread to other views sharing the same
        // drawable.
        Drawable indeterminateDrawable = getIndeterminateDrawable().mutate();
        indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        setIndeterminateDrawable(indeterminateDrawable);
    }
}
