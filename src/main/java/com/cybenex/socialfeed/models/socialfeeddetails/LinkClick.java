/*
 * Span for a URL, email or phone token in feed text, storing the model, the matched mode, the
 * displayed text, the token's position and the activity. A tap submits a LinkClickAction to
 * ClickThrottle together with the clicked view.
 */
package com.cybenex.socialfeed.models.socialfeeddetails;

import android.app.Activity;
import android.view.View;

import app.listeners.ClickThrottle;

import com.cybenex.autolinklibrary.AutoLinkMode;

import com.cybenex.autolinklibrary.AutoLinkSpan;

public class LinkClick extends AutoLinkSpan {

    public final SocialFeedDataModel model;
    public final AutoLinkMode mode;
    public final String text;
    /**
     * Position used to look up the full URL in the model's rich-text item list; when it is out of
     * range the displayed text is used instead.
     */
    public final int index;
    public final Activity activity;

    public LinkClick(SocialFeedDataModel model, int boldStart, int boldEnd, boolean isBold, AutoLinkMode mode, final String text, int index, final Activity activity) {
        super(boldStart, boldEnd, isBold);
        this.model = model;
        this.mode = mode;
        this.text = text;
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClickThrottle.getInstance().runThrottled(new LinkClickAction(this, v));
    }
}
