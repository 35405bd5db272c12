/*
 * Posted about a second after an edit in PostFeedActivity; it passes the captured text to the
 * activity's URL processing and reports any exception through accessReportError.
 */
package com.cybenex.socialfeed.activities;

public class SearchDelayedRunnable implements Runnable {

    public final SearchTextWatcher watcher;
    public final CharSequence text;

    public SearchDelayedRunnable(SearchTextWatcher watcher ,CharSequence text){
        this.watcher = watcher;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            PostFeedActivity.accessProcessTextForUrl(watcher.activity, text.toString());
        } catch (Exception e) {

            PostFeedActivity.accessReportError(watcher.activity, e);
        }
    }

}
