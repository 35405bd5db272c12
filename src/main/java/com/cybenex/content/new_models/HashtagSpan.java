/*
 * Link span for one hashtag that keeps the mode, activity and tag text its click needs. onClick
 * does no work itself; it hands a HashtagClickTask to ClickThrottle.runThrottled, so the click
 * handling lives in that task.
 */
package com.cybenex.content.new_models;

import android.app.Activity;
import android.view.View;

import app.listeners.ClickThrottle;

import com.cybenex.autolinklibrary.AutoLinkMode;

import com.cybenex.autolinklibrary.AutoLinkSpan;

public class HashtagSpan extends AutoLinkSpan {
    final AutoLinkMode mode;
    final Activity activity;
    final String text;
    public HashtagSpan(Comment comment, int color,
                          int highlightedTextColor, boolean isUnderlineText, boolean top, AutoLinkMode mode, Activity activity, String text) {
        super(color, highlightedTextColor, isUnderlineText, top);
        this.mode = mode;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        ClickThrottle.getInstance().runThrottled(new HashtagClickTask(this));
    }
}
