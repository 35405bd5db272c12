/*
 * Span for a hashtag in feed text, holding the model, link mode, activity and the tag text; a tap
 * submits a HashtagLinkAction to ClickThrottle, which calls back into the activity only for
 * MODE_HASHTAG.
 */
package com.cybenex.socialfeed.models.socialfeeddetails;

import android.app.Activity;
import android.view.View;

import app.listeners.ClickThrottle;

import com.cybenex.autolinklibrary.AutoLinkMode;

import com.cybenex.autolinklibrary.AutoLinkSpan;

public class HashtagLinkClick extends AutoLinkSpan {

    public final Activity activity;
    public final AutoLinkMode mode;
    public final SocialFeedDataModel model;
    public final String linkText;

    public HashtagLinkClick(SocialFeedDataModel model, int boldStart, int boldEnd, boolean isBold, boolean isItalic, AutoLinkMode mode, Activity activity, String linkText) {
        // Unlike the other spans in this package, it uses the AutoLinkSpan constructor that also
        // takes an italic flag.
        super(boldStart, boldEnd, isBold, isItalic);
        this.model = model;
        this.mode = mode;
        this.activity = activity;
        this.linkText = linkText;
    }

    @Override
    public void onClick(View v) {
        ClickThrottle.getInstance().runThrottled(new HashtagLinkAction(this));
    }
}
