/*
 * Handles a throttled click on a UrlSpan according to its mode. A URL opens in the system browser
 * when Utilities.checkForExternalBrowser accepts it, and in the in-app web view otherwise; email
 * and phone texts go to UiHelper.
 */
package com.cybenex.content.new_models;

import android.text.TextUtils;
import android.view.View;

import app.listeners.ClickThrottle;
import app.resources4.AppHelper;

import com.cybenex.autolinklibrary.AutoLinkMode;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

class UrlClickTask implements ClickThrottle.Action {
    private final UrlSpan span;
    private final View view;
    UrlClickTask(UrlSpan span, View view) {
        this.span = span;
        this.view = view;
    }

    @Override
    public void run() {
        if (span.mode == AutoLinkMode.MODE_URL) {
            String url = span.text;
            // The span's index is its label's position among the rich-text labels; when the
            // comment's current richText has an item at that index, for example index 1 with 3
            // items, that item replaces the label text as the target.
            if (Comment.richTextOf(span.comment) !=null && Comment.richTextOf(span.comment).getItems()!=null &&
                    Comment.richTextOf(span.comment).getItems().size()> span.index) {
                url = Comment.richTextOf(span.comment).getItems().get(span.index);
            }
            if (!TextUtils.isEmpty(url)) {
                if(Utilities.checkForExternalBrowser(url)){
                    AppHelper.openInBrowser(view.getContext(), url);
                }else {
                    AppHelper.openWebViewWithShare(span.activity, url, "", false, false);
                }
            }
        } else if (span.mode == AutoLinkMode.MODE_EMAIL) {
            UiHelper.sendEmail(span.activity, span.text);
        } else if (span.mode == AutoLinkMode.MODE_PHONE) {
            UiHelper.dialPhone(span.activity, span.text);
        }
    }
}
