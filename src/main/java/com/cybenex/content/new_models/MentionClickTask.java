/*
 * Opens the mentioned user's profile with the span's user id and name, and skips the call when the
 * span has no activity or the activity is finishing.
 */
package com.cybenex.content.new_models;

import app.listeners.ClickThrottle;

import com.cybenex.util.UiHelper;

class MentionClickTask implements ClickThrottle.Action {
    private final MentionSpan2 span;
    MentionClickTask(MentionSpan2 span) {
        this.span = span;
    }
    @Override
    public void run() {
        if (span.activity != null && !span.activity.isFinishing())
            UiHelper.openUserProfile(span.activity, span.userId, span.username, true);
    }
}
