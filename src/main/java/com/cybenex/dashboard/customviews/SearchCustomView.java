/*
 * A SearchView that, when constructed, paints its background with the toolbar colour from
 * ToolbarStyleHelper and requests focus. The two-argument constructor delegates using the
 * AppCompat searchViewStyle attribute.
 */
package com.cybenex.dashboard.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SearchView;

import app.date.ToolbarStyleHelper;

public class SearchCustomView extends SearchView {
    public SearchCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.searchViewStyle);
    }

    public SearchCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyThemeBackground();
    }

    /**
     * Declared final because it is called from the constructor, so a subclass cannot override it
     * before its own fields are set.
     */
    public final void applyThemeBackground() {
        setBackgroundColor(ToolbarStyleHelper.getToolbarBackgroundColor(getContext()));
        requestFocus();
    }
}
