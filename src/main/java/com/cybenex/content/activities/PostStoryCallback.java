/*
 * Throttled action that opens the profile of the user held by its PostStoryClickListener, marking
 * the call with true.
 */
package com.cybenex.content.activities;

import app.listeners.ClickThrottle;

import com.cybenex.util.UiHelper;

public class PostStoryCallback implements ClickThrottle.Action {
    public final PostStoryClickListener listener;

    public PostStoryCallback(PostStoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        UiHelper.openUserProfile(listener.activity, listener.userId, listener.userName, true);
    }
}
