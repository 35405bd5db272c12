/*
 * Runs on the UI thread, posted by DelayedCounterTask, and refreshes the activity's caption
 * counter from the text that task captured.
 */
package com.cybenex.chat.activities;

import static com.cybenex.chat.activities.GiphyAddCaptionActivity.updateCounter;

public class CounterUpdateRunnable implements Runnable {

    public final DelayedCounterTask task;

    public CounterUpdateRunnable(DelayedCounterTask delayedCounterTask) {
        task = delayedCounterTask;
    }

    @Override
    public void run() {
        updateCounter(task.watcher.activity,task.text.toString());
    }
}
