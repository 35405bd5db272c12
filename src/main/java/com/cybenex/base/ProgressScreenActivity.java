package com.cybenex.base;

import android.view.View;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * A screen that shows the base layout's progress bar while it loads, reports errors as toasts,
 * asks for no permissions and does nothing when the chat socket connects or reconnects. Its view
 * model comes from the default provider unless getViewModelFactory is overridden.
 */
public abstract class ProgressScreenActivity<V extends AndroidViewModel> extends BaseActivity<V> {

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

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

    @Override
    public void onPermissionsGranted(int requestCode) {
    }

    @Override
    public void onSocketConnected() {
    }

    @Override
    public void onSocketReconnecting() {
    }
}
