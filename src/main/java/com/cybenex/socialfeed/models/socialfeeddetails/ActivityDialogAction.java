/*
 * Deferred action, run through ClickThrottle, that opens the profile of the user captured in an
 * ActivityDialogClick span, reading its activity, id and name only when it runs.
 */
package com.cybenex.socialfeed.models.socialfeeddetails;

import app.listeners.ClickThrottle;

import com.cybenex.util.UiHelper;

public class ActivityDialogAction implements ClickThrottle.Action {

    public final ActivityDialogClick dialogClick;

    public ActivityDialogAction(final ActivityDialogClick linkClick) {
        this.dialogClick = linkClick;
    }

    @Override
    public void run() {
        UiHelper.openUserProfile(dialogClick.activity, dialogClick.userId, dialogClick.userName, true);
    }
}
