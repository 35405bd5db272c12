package com.cybenex.socialfeed.activities;

public class NewSearchUiRunnable implements Runnable {

    public final NewSearchTimerTask timerTask;

    public NewSearchUiRunnable(NewSearchTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        try {
            // Updates the counter with the text as it was at edit time. Exceptions go to
            // logWatcherError.
            PostFeedActivityNew.refreshCharCount(timerTask.watcher.activity, timerTask.text.toString());
        } catch (Exception e) {
            PostFeedActivityNew.logWatcherError(timerTask.watcher.activity, e);
        }
    }
}
