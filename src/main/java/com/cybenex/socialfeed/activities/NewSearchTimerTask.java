/*
 * Fires on the Timer thread 300 ms after an edit and moves to the UI thread with a
 * NewSearchUiRunnable that carries the same watcher and text.
 */
package com.cybenex.socialfeed.activities;

import java.util.TimerTask;

public class NewSearchTimerTask extends TimerTask {

    public final NewSearchTextWatcher watcher;
    public final CharSequence text;

    public NewSearchTimerTask(NewSearchTextWatcher watcher, CharSequence text) {
        this.watcher = watcher;
        this.text = text;
    }

    @Override
    public void run() {
        watcher.activity.runOnUiThread(new NewSearchUiRunnable(this));
    }


}
