/*
 * Mention link span that holds the user id, display name and activity its click needs; onClick
 * passes a MentionClickTask to ClickThrottle.runThrottled. Comment builds one span per mention,
 * with the same normal and highlighted color and no underline.
 */
package com.cybenex.content.new_models;

import android.app.Activity;
import android.view.View;

import app.listeners.ClickThrottle;

import com.cybenex.autolinklibrary.AutoLinkSpan;

public class MentionSpan2 extends AutoLinkSpan {
    final int userId;
    final String username;
    final Activity activity;
    public MentionSpan2(Comment comment, int color,
                          int highlightedTextColor, boolean isUnderlineText, Activity activity, int userId, String username) {
        super(color, highlightedTextColor, isUnderlineText);
        this.activity = activity;
        this.userId = userId;
        this.username = username;
    }

    @Override
    public void onClick(View view) {
        ClickThrottle.getInstance().runThrottled(new MentionClickTask(this));
    }
}
