/*
 * Stand-in for the Giphy SDK's Giphy entry point, which no registry serves. configure keeps the
 * application context and API key; the stand-in service (GiphyCatalog) needs no key, so nothing
 * else depends on them.
 */
package com.giphy.sdk.ui;

import android.content.Context;

public final class Giphy {
    public static final Giphy INSTANCE = new Giphy();

    private Context context;
    private String apiKey;
    private boolean verificationMode;

    private Giphy() {
    }

    public void configure(Context context, String apiKey, boolean verificationMode) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.apiKey = apiKey;
        this.verificationMode = verificationMode;
    }

    public boolean isConfigured() {
        return context != null && apiKey != null;
    }
}
