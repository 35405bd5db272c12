/*
 * Handles a throttled hashtag click: when the span's mode is MODE_HASHTAG, it casts the span's
 * activity to AutoLinkClickListener and passes it the mode and tag text; a failed cast or a
 * listener error is only logged.
 */
package com.cybenex.content.new_models;

import app.listeners.ClickThrottle;

import com.cybenex.autolinklibrary.AutoLinkMode;
import com.cybenex.util.Utilities;

import com.cybenex.autolinklibrary.AutoLinkClickListener;

class HashtagClickTask implements ClickThrottle.Action {
    private final HashtagSpan span;
    HashtagClickTask(HashtagSpan span) {
        this.span = span;
    }
    @Override
    public void run() {
        try {
            if (span.mode == AutoLinkMode.MODE_HASHTAG) {
                ((AutoLinkClickListener) span.activity).onAutoLinkTextClick(span.mode, span.text, null);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }
}
