/*
 * Clickable text span that remembers an activity and the id and name of the user to open; a tap
 * does not navigate directly but wraps the span in an ActivityDialogAction and passes it to the
 * shared ClickThrottle.runThrottled.
 */
package com.cybenex.socialfeed.models.socialfeeddetails;

import android.app.Activity;
import android.view.View;

import app.listeners.ClickThrottle;

import com.cybenex.autolinklibrary.AutoLinkSpan;

public class ActivityDialogClick extends AutoLinkSpan {

    public final Activity activity;
    public final int userId;
    public final String userName;

    /**
     * The styling range and bold flag are handed to AutoLinkSpan before the navigation target
     * fields are set.
     */
    public ActivityDialogClick(SocialFeedDataModel model,int boldStart,int boldEnd,boolean isBold, Activity activity, int userId, String userName){
         super(boldStart,boldEnd,isBold);
         this.activity = activity;
         this.userId = userId;
         this.userName = userName;
    }

    @Override
    public void onClick(View v) {
        ClickThrottle.getInstance().runThrottled(new ActivityDialogAction(this));
    }
}
