package com.cybenex.dashboard.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page-dots strip under the featured pager (after rbro112's IndefinitePagerIndicator). The home
 * pager hides it; it draws nothing of its own.
 */
public class IndefinitePagerIndicator extends View {

    public IndefinitePagerIndicator(Context context) {
        super(context);
    }

    public IndefinitePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndefinitePagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
