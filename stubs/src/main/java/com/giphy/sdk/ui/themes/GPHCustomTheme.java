/*
 * Stand-in for the Giphy SDK's GPHCustomTheme, which no registry serves. The picker dialog paints
 * its background with the colour set here and picks a readable text colour for it.
 */
package com.giphy.sdk.ui.themes;

import android.graphics.Color;

public final class GPHCustomTheme {
    public static final GPHCustomTheme INSTANCE = new GPHCustomTheme();

    private int backgroundColor = Color.WHITE;

    private GPHCustomTheme() {
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /** White on dark backgrounds, near-black on light ones. */
    public int getTextColor() {
        double luminance = (0.299 * Color.red(backgroundColor) + 0.587 * Color.green(backgroundColor)
                + 0.114 * Color.blue(backgroundColor)) / 255.0;
        return luminance < 0.5 ? Color.WHITE : Color.rgb(0x21, 0x21, 0x21);
    }
}
