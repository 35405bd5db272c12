package com.cybenex.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Aspect-ratio image of a list item; the width is fixed by the list and the height follows it.
 */
public class ListAspectRatioImageViewWithFixedWidth extends AspectRatioImageView {

    public ListAspectRatioImageViewWithFixedWidth(Context context) {
        super(context);
    }

    public ListAspectRatioImageViewWithFixedWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
