/*
 * Each text change schedules a SearchTimerTask after 300 ms on this watcher's Timer and a
 * SearchDelayedRunnable after 1000 ms on a Handler for the calling thread. Jobs already scheduled
 * stay scheduled.
 */
package com.cybenex.socialfeed.activities;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.Timer;

public class SearchTextWatcher implements TextWatcher {

    public final PostFeedActivity activity;

    /**
     * A daemon timer, so its thread does not keep the process alive.
     */
    private final Timer timer = new Timer(true);

    public SearchTextWatcher(PostFeedActivity activity){
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each call schedules a task on the single shared daemon Timer thread.
        timer.schedule(new SearchTimerTask(this, s), 300L);
        new Handler().postDelayed(new SearchDelayedRunnable(this, s), 1000L);

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
