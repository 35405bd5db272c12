/*
 * Throttled action for a tapped author link: it opens the profile for the user id and name held by
 * its PostClickListener.
 */
package com.cybenex.socialfeed.activities;

import app.listeners.ClickThrottle;

import com.cybenex.util.UiHelper;

public class PostClickCallback implements ClickThrottle.Action {

    public final PostClickListener listener;

    public PostClickCallback(PostClickListener listener){
        this.listener = listener;
    }

@Override
public void run() {
        UiHelper.openUserProfile(listener.activity, listener.userId, listener.userName,true);

        }
        }
