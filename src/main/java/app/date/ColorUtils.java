package app.date;

import android.graphics.Color;

/** Colour helpers. */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * The colour with its alpha scaled by the factor (0..1), e.g. 0.7F makes an opaque colour 70%
     * opaque; the RGB part stays.
     */
    public static int blendColorAlpha(int color, float alpha) {
        float factor = Math.max(0F, Math.min(1F, alpha));
        int newAlpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(newAlpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
