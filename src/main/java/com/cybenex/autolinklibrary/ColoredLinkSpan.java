/*
 * Clickable span that the view attaches to hashtag matches. It keeps the owning RichTextView, the
 * link mode and the matched text. A click runs through the shared ClickThrottle and then branches
 * on the mode: URLs open in the app's web view, emails and phone numbers go to UiHelper, and
 * hashtags are handed to the view's AutoLinkClickListener.
 */
package com.cybenex.autolinklibrary;

import android.text.TextUtils;
import android.view.View;

import app.listeners.ClickThrottle;
import app.resources4.AppHelper;

import com.cybenex.util.UiHelper;


public class ColoredLinkSpan extends AutoLinkSpan {
    public final RichTextView richTextView;
    public final AutoLinkMode mode;
    public final String text;

    /**
     * Both underline flags go to AutoLinkSpan unchanged; the view sets isUnderlineText only for
     * URLs.
     */
    public ColoredLinkSpan(RichTextView richTextView, int color, int selectionColor, boolean isUnderlineText, boolean isShowUnderlineText, AutoLinkMode mode, String text) {
        super(color, selectionColor, isUnderlineText, isShowUnderlineText);
        this.richTextView = richTextView;
        this.mode = mode;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        ClickThrottle.getInstance().runThrottled(new ClickThrottle.Action() {
            @Override
            public void run() {
                // Nothing happens unless the view has an AutoLinkClickListener, even in the URL,
                // email and phone branches that never call it.
                if (RichTextView.autoLinkListenerOf(richTextView) != null) {
                    if (mode == AutoLinkMode.MODE_URL) {
                        if (!TextUtils.isEmpty(text)) {
                            String url;
                            if (!(text.toLowerCase().startsWith("http://") || text.toLowerCase().startsWith("https://")))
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
