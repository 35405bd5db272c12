/*
 * Card view that forces a square size by passing one of its measure specs as both width and
 * height. The device orientation decides which spec is used, so a card in a grid matches the
 * column width in portrait and the row height in landscape.
 */
package com.cybenex.hemediapicker.album.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * A {@link CardView} that maintains a square aspectRatio.
 */

public class SquareCardView extends CardView {

    /**
     * Configuration object fetched once when the view is created; onMeasure reads its orientation
     * on every measure pass.
     */
    private Configuration configuration = getResources().getConfiguration();

    public SquareCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Portrait reuses the width spec, so a 300px-wide cell measures 300x300; landscape reuses
        // the height spec instead. Any other orientation value throws.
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
