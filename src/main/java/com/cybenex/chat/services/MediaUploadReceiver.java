/*
 * Passes every result code and bundle it receives to one optional listener, and drops the results
 * while the listener is null.
 */
package com.cybenex.chat.services;

import android.os.Bundle;
import android.os.ResultReceiver;

public class MediaUploadReceiver extends ResultReceiver {

    public interface OnResultListener {

        void onResult(final int resultCode, final Bundle result);
    }

    public OnResultListener listener;

    protected MediaUploadReceiver() {
        // With a null Handler, onReceiveResult runs on the thread that calls send.
        super(null);
    }

    @Override

    public void onReceiveResult(int resultCode, Bundle resultData) {

        if (listener != null) {
            listener.onResult(resultCode, resultData);
        }
    }

}
