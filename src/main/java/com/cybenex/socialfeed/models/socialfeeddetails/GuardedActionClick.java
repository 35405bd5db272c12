/*
 * Span holding an activity plus a user id and name; its click submits a GuardedAction to
 * ClickThrottle, which opens the profile only if the activity is present and not finishing.
 */
package com.cybenex.socialfeed.models.socialfeeddetails;

import android.app.Activity;
import android.view.View;

import app.listeners.ClickThrottle;

import com.cybenex.autolinklibrary.AutoLinkSpan;

public class GuardedActionClick extends AutoLinkSpan {

    public final Activity activity;
    public final int userId;
    public final String userName;

    /**
     * Range and bold flag configure the AutoLinkSpan styling; the remaining arguments become the
     * navigation target.
     */
    public GuardedActionClick(SocialFeedDataModel model, int boldStart, int boldEnd, boolean isBold, Activity activity, int userId, String userName) {
        super(boldStart,boldEnd,isBold);
        this.activity = activity;
        this.userId = userId;
        this.userName = userName;
    }

    @Override
    public void onClick(View v) {
        ClickThrottle.getInstance().runThrottled(new GuardedAction(this));
    }
}
