/*
 * Clickable span tied to a feed model and an activity; on tap it wraps itself in an
 * ActivityRedirectAction and submits it to the shared ClickThrottle, so navigation to the post's
 * detail screen goes through that throttle.
 */
package com.cybenex.socialfeed.models.socialfeeddetails;

import android.app.Activity;
import android.view.View;

import app.listeners.ClickThrottle;

import com.cybenex.autolinklibrary.AutoLinkSpan;

public class ActivityRedirectClick extends AutoLinkSpan {

    public final SocialFeedDataModel model;
    public final Activity activity;

    public ActivityRedirectClick(SocialFeedDataModel model,int boldStart,int boldEnd,boolean isBold, Activity activity){
        super(boldStart,boldEnd,isBold);
        this.model=model;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClickThrottle.getInstance().runThrottled(new ActivityRedirectAction(this));
    }
}
