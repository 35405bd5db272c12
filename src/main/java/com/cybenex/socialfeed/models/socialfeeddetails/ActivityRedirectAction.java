/*
 * Deferred action, run through ClickThrottle, that opens the feed detail screen for the model held
 * by an ActivityRedirectClick, deriving the id with SocialFeedDataModel.getModelId when it runs
 * rather than when the span is built.
 */
package com.cybenex.socialfeed.models.socialfeeddetails;

import app.listeners.ClickThrottle;

import com.cybenex.util.UiHelper;

public class ActivityRedirectAction implements ClickThrottle.Action {

    public final ActivityRedirectClick redirectClick;

    public ActivityRedirectAction(final ActivityRedirectClick redirectClick) {
        this.redirectClick = redirectClick;
    }

    @Override
    public void run() {
        UiHelper.openSocialFeedDetail(redirectClick.activity, SocialFeedDataModel.getModelId(redirectClick.model));
    }
}
