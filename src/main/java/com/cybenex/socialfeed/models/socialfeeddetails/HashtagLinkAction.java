/*
 * Throttled action that forwards a hashtag tap to the activity, which must implement
 * AutoLinkClickListener, passing the mode, the tag text and the feed model.
 */
package com.cybenex.socialfeed.models.socialfeeddetails;

import app.listeners.ClickThrottle;

import com.cybenex.autolinklibrary.AutoLinkMode;
import com.cybenex.util.Utilities;

import com.cybenex.autolinklibrary.AutoLinkClickListener;

public class HashtagLinkAction implements ClickThrottle.Action {

    public final HashtagLinkClick linkClick;

    public HashtagLinkAction(final HashtagLinkClick linkClick) {
        this.linkClick = linkClick;
    }

    @Override
    public void run() {
        try {
            // Spans in any other mode are ignored here.
            if (linkClick.mode == AutoLinkMode.MODE_HASHTAG) {
                ((AutoLinkClickListener) linkClick.activity).onAutoLinkTextClick(linkClick.mode, linkClick.linkText, linkClick.model);
            }
        } catch (Exception e) {
            // A failed cast, when the activity does not implement the listener, or any error
            // inside the callback is logged instead of propagating out of the click.
            Utilities.Log(e);
        }
    }
}
