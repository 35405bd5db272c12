package com.cybenex.base;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * A screen of BaseActivity that has no progress view of its own, asks for no permissions and
 * does not follow the chat socket: the default view model factory and no-op callbacks.
 */
public abstract class PlainScreenActivity<V extends AndroidViewModel> extends BaseActivity<V> {

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public void setProgressVisible(boolean flag) {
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

    @Override
    public void onRetry() {
    }
}
