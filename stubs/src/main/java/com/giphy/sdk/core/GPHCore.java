/*
 * Stand-in for the Giphy SDK's GPHCore, which no registry serves. gifById looks the record up in
 * GiphyCatalog (the stand-in for the Giphy service) and answers on the main thread, later, as the
 * network call of the real SDK does.
 */
package com.giphy.sdk.core;

import android.os.Handler;
import android.os.Looper;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.network.response.MediaResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GPHCore {
    public static final GPHCore INSTANCE = new GPHCore();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private GPHCore() {
    }

    public void gifById(final String id, final Function2<? super MediaResponse, ? super Throwable, Unit> completionHandler) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Media media = GiphyCatalog.byId(id);
                if (media != null) {
                    completionHandler.invoke(new MediaResponse(media), null);
                } else {
                    completionHandler.invoke(null, new IllegalArgumentException("No GIF with id " + id));
                }
            }
        });
    }
}
