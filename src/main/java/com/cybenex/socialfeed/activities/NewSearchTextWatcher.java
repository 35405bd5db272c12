/*
 * Turns each edit of the post text into two delayed jobs: a NewSearchTimerTask on this watcher's
 * Timer after 300 ms and a NewSearchDelayedRunnable on a Handler after 1000 ms. Earlier jobs are
 * not cancelled, so every change runs its own pair.
 */
package com.cybenex.socialfeed.activities;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.Timer;

public class NewSearchTextWatcher implements TextWatcher {

    public final PostFeedActivityNew activity;

    private final Timer timer = new Timer(true);

    public NewSearchTextWatcher(PostFeedActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke schedules a task on the single shared daemon Timer thread.
        timer.schedule(new NewSearchTimerTask(this, s), 300L);
        // Handler() binds to the calling thread's looper, which here is the UI thread.
        new Handler().postDelayed(new NewSearchDelayedRunnable(this, s), 1000L);

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
