package com.cybenex.base;

import android.view.View;

import androidx.lifecycle.AndroidViewModel;

/**
 * A screen that shows the base layout's progress bar while it loads, reports errors as toasts,
 * and otherwise is a PlainScreenActivity.
 */
public abstract class ProgressScreenActivity<V extends AndroidViewModel> extends PlainScreenActivity<V> {

    @Override
    public void setProgressVisible(boolean flag) {
        if (progressBar != null) {
            progressBar.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean shouldShowToast() {
        return true;
    }
}
