/*
 * Clickable span that the view attaches to every non-hashtag match. It holds the owning
 * RichTextView, the mode and the matched text. Clicks go through ClickThrottle and branch on the
 * mode as in ColoredLinkSpan, but with a single underline flag and a different scheme test.
 * Mention and custom matches fall through every branch, so clicking them does nothing.
 */
package com.cybenex.autolinklibrary;

import android.text.TextUtils;
import android.view.View;

import app.listeners.ClickThrottle;
import app.resources4.AppHelper;

import com.cybenex.util.UiHelper;


public class LinkSpan extends AutoLinkSpan {
    public final RichTextView richTextView;
    public final AutoLinkMode mode;
    public final String text;

    public LinkSpan(RichTextView richTextView, int color, int selectionColor, boolean isUnderlineText, AutoLinkMode mode, String text) {
        super(color, selectionColor, isUnderlineText);
        this.richTextView = richTextView;
        this.mode = mode;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        ClickThrottle.getInstance().runThrottled(new ClickThrottle.Action() {
            @Override
            public void run() {
                // A null listener on the view blocks every branch, not only the hashtag one that
                // uses it.
                if (RichTextView.autoLinkListenerOf(richTextView) != null) {
                    if (mode == AutoLinkMode.MODE_URL) {
                        if (!TextUtils.isEmpty(text)) {
                            String url;
                            if (!(text.contains("http://") || text.contains("https://")))
                                url = "http://" + text;
                            else
                                url = text;

                            AppHelper.openWebViewWithShare(RichTextView.contextOf(richTextView), url, "", false, false);
                        }
                    } else if (mode == AutoLinkMode.MODE_EMAIL) {
                        UiHelper.sendEmail(RichTextView.contextOf(richTextView), text);
                    } else if (mode == AutoLinkMode.MODE_HASHTAG) {
                        AutoLinkClickListener autoLinkClickListener = RichTextView.autoLinkListenerOf(richTextView);
                        autoLinkClickListener.onAutoLinkTextClick(mode, text, null);
                    } else if (mode == AutoLinkMode.MODE_PHONE) {
                        UiHelper.dialPhone(RichTextView.contextOf(richTextView), text);
                    }
                }
            }
        });
    }
}
