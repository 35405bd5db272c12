/*
 * Stand-in for the Giphy SDK's Images model, which no registry serves.
 * The renditions of a GIF record; the app reads the original one.
 */
package com.giphy.sdk.core.models;

public class Images {
    private final Image original;

    public Images(Image original) {
        this.original = original;
    }

    public Image getOriginal() {
        return original;
    }
}
