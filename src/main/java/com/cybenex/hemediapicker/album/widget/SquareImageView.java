/*
 * Image view kept square by measuring with a single spec for both dimensions. The device
 * orientation picks that spec: width in portrait and height in landscape, so thumbnails fill grid
 * cells without distortion in either layout.
 */
package com.cybenex.hemediapicker.album.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A {@link AppCompatImageView} that maintains a square aspectRatio.
 */

public class SquareImageView extends AppCompatImageView {

    /**
     * Configuration object taken from the resources at construction; only its orientation field is
     * read later.
     */
    private Configuration configuration = getResources().getConfiguration();

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: in portrait with a 240px-wide slot, both sides become 240px; in landscape a
        // 180px-tall slot yields 180x180. Orientations other than these two throw.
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
