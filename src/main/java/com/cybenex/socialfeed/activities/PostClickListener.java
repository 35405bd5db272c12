/*
 * Clickable span that opens a user's profile; each tap is passed to ClickThrottle wrapped in a
 * PostClickCallback.
 */
package com.cybenex.socialfeed.activities;

import android.app.Activity;
import android.view.View;

import app.listeners.ClickThrottle;

import com.cybenex.autolinklibrary.AutoLinkSpan;

public class PostClickListener extends AutoLinkSpan {

    public final Activity activity;
    public final int userId;
    public final String userName;

    public PostClickListener(final PostFeedActivityNew postFeedActivity, final int activityId, final int groupId, boolean linkify, Activity activity, final int feedItems, String userName) {
        super(activityId, groupId, linkify);
        this.activity = activity;
        // The user id comes from the feedItems argument.
        this.userId = feedItems;
        this.userName = userName;
    }

    @Override
    public void onClick(View v) {
        ClickThrottle.getInstance().runThrottled(new PostClickCallback(this));
    }
}
