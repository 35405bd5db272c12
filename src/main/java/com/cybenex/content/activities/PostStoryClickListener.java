/*
 * Clickable link span for a user name in a post story. It keeps the activity, user id and name,
 * and on a click it hands a PostStoryCallback to the shared ClickThrottle instead of opening the
 * profile directly.
 */
package com.cybenex.content.activities;

import android.app.Activity;
import android.view.View;

import app.listeners.ClickThrottle;

import com.cybenex.autolinklibrary.AutoLinkSpan;

public class PostStoryClickListener extends AutoLinkSpan {

    public final Activity activity;
    public final int userId;
    public final String userName;

    public PostStoryClickListener(HEPostStory heComment, int color, int position, boolean isEmail, Activity activity, int userId, String userName) {
        // Colour, position and the e-mail flag go to AutoLinkSpan unchanged.
        super(color, position, isEmail);
        this.activity = activity;
        this.userId = userId;
        this.userName = userName;
    }

    @Override
    public void onClick(View view) {
        ClickThrottle.getInstance().runThrottled(new PostStoryCallback(this));

    }
}
