/*
 * A WebView that, after each over-scroll, asks the view groups above it to stop intercepting the
 * current touch gesture. Other touch handling passes straight through to WebView.
 */
package com.cybenex.content.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebView;

public class TouchyWebView extends WebView {
    public TouchyWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        return super.onTouchEvent(evt);
    }
    // Stops parent views from intercepting touches once the content is over-scrolled
    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // The request travels up through every ancestor ViewGroup, and Android clears it again
        // when the next gesture starts with a down event.
        requestDisallowInterceptTouchEvent(true);
    }
    public void setViewParent(ViewParent p)
    {
    }
}
