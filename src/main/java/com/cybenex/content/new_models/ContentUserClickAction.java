/*
 * Click action that ClickThrottle runs for a ContentUserSpan; it opens the stored user's profile,
 * and does nothing if the span's activity is null or finishing.
 */
package com.cybenex.content.new_models;

import com.cybenex.util.UiHelper;

import app.listeners.ClickThrottle;

public final class ContentUserClickAction implements ClickThrottle.Action {
    private final ContentUserSpan span;

    public ContentUserClickAction(ContentUserSpan span) {
        this.span = span;
    }

    @Override
    public void run() {
        if (span.activity != null && !span.activity.isFinishing())
            UiHelper.openUserProfile(span.activity, span.userId, span.userName, true);
    }
}
