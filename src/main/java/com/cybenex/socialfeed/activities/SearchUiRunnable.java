/*
 * Runs on the UI thread and passes the captured text to the activity's character-counter update,
 * logging any exception through accessLogError.
 */
package com.cybenex.socialfeed.activities;

public class SearchUiRunnable implements Runnable {

    public final SearchTimerTask timerTask;

    public SearchUiRunnable( SearchTimerTask timerTask){
        this.timerTask = timerTask;
     }

@Override
public void run() {
        try {
            PostFeedActivity.accessUpdateCharCounter(timerTask.watcher.activity, timerTask.text.toString());
        } catch (Exception e) {
            PostFeedActivity.accessLogError(timerTask.watcher.activity, e);
        }
        }
        }
