/*
 * Fires on the Timer thread and hands the work to the UI thread, where SearchUiRunnable updates
 * the counter.
 */
package com.cybenex.socialfeed.activities;

import java.util.TimerTask;

public class SearchTimerTask extends TimerTask {

    public final SearchTextWatcher watcher;
    public final CharSequence text;

    public SearchTimerTask(SearchTextWatcher watcher,CharSequence text){
      this.watcher = watcher;
      this.text = text;
    }

    @Override
    public void run() {
        watcher.activity.runOnUiThread(new SearchUiRunnable(this));
    }


}
