/*
 * Provides one lazily created shared helper that builds the semibold or regular Typeface from the
 * fonts/notosans_* asset files. Each call reads the asset through the Context it is given, and
 * this class keeps no cache.
 */
package app.listeners;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {

    public static FontLoader instance;

    public static FontLoader getInstance() {
        if (instance == null) instance = new FontLoader();
        return instance;
    }

    public Typeface loadSemiboldTypeface(Context mContext) {
        return Typeface.createFromAsset(mContext.getAssets(), "fonts/notosans_semibold.ttf");
    }

    public Typeface loadRegularTypeface(Context mContext) {
        return Typeface.createFromAsset(mContext.getAssets(), "fonts/notosans_regular.ttf");
    }
}
