package com.cybenex.chat.activities;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Timer;

/**
 * Refreshes the caption counter 300 ms after each text change.
 */
public class CaptionTextWatcher implements TextWatcher {

    public final GiphyAddCaptionActivity activity;

    private final Timer timer = new Timer(true);

    public CaptionTextWatcher(GiphyAddCaptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Every keystroke schedules a task on the single shared daemon Timer thread, and earlier
        // tasks are not cancelled, so one counter update runs per change.
        timer.schedule(new DelayedCounterTask(this, charSequence), 300);

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
