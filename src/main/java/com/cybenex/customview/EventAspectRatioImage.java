package com.cybenex.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Aspect-ratio image of an event or recognition card.
 */
public class EventAspectRatioImage extends AspectRatioImageView {

    public EventAspectRatioImage(Context context) {
        super(context);
    }

    public EventAspectRatioImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
