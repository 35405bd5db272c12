/*
 * Resolves what a tapped link should open and dispatches it: URLs go to an external browser or the
 * in-app web view, emails to UiHelper.sendEmail and phone numbers to UiHelper.dialPhone. Any other
 * mode does nothing.
 */
package com.cybenex.socialfeed.models.socialfeeddetails;

import android.text.TextUtils;
import android.view.View;

import app.listeners.ClickThrottle;

import com.cybenex.autolinklibrary.AutoLinkMode;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.resources4.AppHelper;

public class LinkClickAction implements ClickThrottle.Action {

    public final LinkClick linkClick;
    /**
     * The clicked view; only its context is used, and only on the external browser path.
     */
    public final View view;

    public LinkClickAction(final LinkClick linkClick, final View view) {
        this.linkClick = linkClick;
        this.view = view;
    }


    @Override
    public void run() {
        if (linkClick.mode == AutoLinkMode.MODE_URL) {
            String url = linkClick.text;
            // Prefer the full link stored on the model over the displayed text
            if (SocialFeedDataModel.getRichTextModel(linkClick.model) != null
                    && SocialFeedDataModel.getRichTextModel(linkClick.model).getItems() != null) {
                int size = SocialFeedDataModel.getRichTextModel(linkClick.model).getItems().size();
                // Example: with 3 stored items, index 2 picks the third item, while index 3 keeps
                // the displayed text.
                if (size > linkClick.index) {
                    url = SocialFeedDataModel.getRichTextModel(linkClick.model).getItems().get(linkClick.index);
                }
            }
            // A null or empty URL, whether it came from the text or from a stored item, opens
            // nothing.
            if (!TextUtils.isEmpty(url)) {
                // Utilities.checkForExternalBrowser decides per URL whether to leave the app;
                // otherwise the web view is opened with an empty string and two false flags.
                if (Utilities.checkForExternalBrowser(url)) {
                    AppHelper.openInBrowser(view.getContext(), url);
                } else {
                    AppHelper.openWebViewWithShare(linkClick.activity, url, "", false, false);
                }
            }
        } else if (linkClick.mode == AutoLinkMode.MODE_EMAIL) {
            UiHelper.sendEmail(linkClick.activity, linkClick.text);
        } else if (linkClick.mode == AutoLinkMode.MODE_PHONE) {
            UiHelper.dialPhone(linkClick.activity, linkClick.text);
        }
    }
}
