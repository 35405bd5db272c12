package com.cybenex.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Aspect-ratio image whose width is fixed by its layout and whose height follows it.
 */
public class AspectRatioImageViewWithFixedWidth extends AspectRatioImageView {

    public AspectRatioImageViewWithFixedWidth(Context context) {
        super(context);
    }

    public AspectRatioImageViewWithFixedWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
