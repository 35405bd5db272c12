/*
 * Link span for one rich-text label that keeps its owning Comment and label index, so a click can
 * look up the target in that comment's richText as it is at click time. onClick hands a
 * UrlClickTask, carrying the clicked view, to ClickThrottle.runThrottled.
 */
package com.cybenex.content.new_models;

import android.app.Activity;
import android.view.View;

import app.listeners.ClickThrottle;

import com.cybenex.autolinklibrary.AutoLinkMode;

import com.cybenex.autolinklibrary.AutoLinkSpan;

public class UrlSpan extends AutoLinkSpan {
    final Comment comment;
    final AutoLinkMode mode;
    final String text;
    final int index;
    final Activity activity;
    public UrlSpan(Comment comment, int color,
                      int highlightedTextColor, boolean isUnderlineText, AutoLinkMode mode, String text, int index, Activity activity) {
        super(color, highlightedTextColor, isUnderlineText);
        this.comment = comment;
        this.mode = mode;
        this.text = text;
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ClickThrottle.getInstance().runThrottled(new UrlClickTask(this, view));
    }
}
