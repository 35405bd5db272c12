/*
 * Clickable span tied to a Content item. Each click goes through ClickThrottle to a
 * ContentActionClickAction, which reads this span's package-private content and activity fields to
 * choose what to open.
 */
package com.cybenex.content.new_models;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;

import com.cybenex.autolinklibrary.AutoLinkSpan;
import app.listeners.ClickThrottle;

public class ContentActionSpan extends AutoLinkSpan {
    final Content content;
    final Activity activity;

    public ContentActionSpan(Content content, int color, int linkColor, boolean underlineEnabled, Typeface typeface, Activity activity) {
        super(color, linkColor, underlineEnabled, typeface);

        this.content = content;
        this.activity = activity;
    }


    public void onClick(View widget) {
        ClickThrottle.getInstance().runThrottled(new ContentActionClickAction(this));
    }
}
