/*
 * Timer task that holds the watcher and a caption text; when the timer fires on its background
 * thread, it hands the counter update to the UI thread.
 */
package com.cybenex.chat.activities;

import java.util.TimerTask;

public class DelayedCounterTask extends TimerTask {

    public final CaptionTextWatcher watcher;
    public final CharSequence text;

    public DelayedCounterTask(CaptionTextWatcher captionTextWatcher, CharSequence charSequence) {
        this.watcher = captionTextWatcher;
        this.text = charSequence;
    }

    @Override
    public void run() {
        // Views may only be changed on the UI thread, so the update is posted there instead of
        // being run on the timer thread.
        watcher.activity.runOnUiThread(new CounterUpdateRunnable(this));
    }
}
