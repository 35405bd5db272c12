package com.cybenex.socialfeed.activities;

public class NewSearchDelayedRunnable implements Runnable {

    public final NewSearchTextWatcher watcher;
    public final CharSequence text;

    public NewSearchDelayedRunnable(NewSearchTextWatcher watcher, CharSequence text) {
        this.watcher = watcher;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            // Runs the URL check on the captured text. Failures are sent to logListenerError.
            PostFeedActivityNew.checkTextForUrl(watcher.activity, text.toString());
        } catch (Exception e) {

            PostFeedActivityNew.logListenerError(watcher.activity, e);
        }
    }

}
