/*
 * Throttled action that opens a user's profile from a GuardedActionClick, the same way
 * ActivityDialogAction does, but only after checking the activity.
 */
package com.cybenex.socialfeed.models.socialfeeddetails;

import app.listeners.ClickThrottle;

import com.cybenex.util.UiHelper;

public class GuardedAction implements ClickThrottle.Action {

    public final GuardedActionClick guardedClick;

    public GuardedAction(final GuardedActionClick linkClick) {
        this.guardedClick = linkClick;
    }

    @Override
    public void run() {
        // Skips navigation when the activity is null or already finishing, so no screen is
        // launched from a closing activity.
        if(guardedClick.activity != null && !guardedClick.activity.isFinishing())
            UiHelper.openUserProfile(guardedClick.activity, guardedClick.userId, guardedClick.userName, true);
    }
}
