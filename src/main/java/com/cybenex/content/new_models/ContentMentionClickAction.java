/*
 * Click action that ClickThrottle runs for a ContentMentionSpan; it opens the profile of the user
 * id and name stored in that span.
 */
package com.cybenex.content.new_models;

import com.cybenex.util.UiHelper;

import app.listeners.ClickThrottle;

public final class ContentMentionClickAction implements ClickThrottle.Action {
    private final ContentMentionSpan span;

    public ContentMentionClickAction(ContentMentionSpan span) {
        this.span = span;
    }

    @Override
    public void run() {
        UiHelper.openUserProfile(span.activity, span.userId, span.userName, true);
    }
}
