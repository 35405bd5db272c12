/*
 * Stand-in for the Giphy SDK's Giphy entry point, which no registry serves. configure has nothing
 * to set up: the stand-in service (GiphyCatalog) needs no context and no key.
 */
package com.giphy.sdk.ui;

import android.content.Context;

public final class Giphy {
    public static final Giphy INSTANCE = new Giphy();

    private Giphy() {
    }

    public void configure(Context context, String apiKey, boolean verificationMode) {
    }
}
