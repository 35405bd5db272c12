/*
 * Stand-in for the Giphy SDK's GPHContentType, which no registry serves. The tabs of the picker
 * dialog; each but recents searches one MediaType.
 */
package com.giphy.sdk.ui;

import com.giphy.sdk.core.models.enums.MediaType;

public enum GPHContentType {
    gif(MediaType.gif, "GIFs"),
    sticker(MediaType.sticker, "Stickers"),
    text(MediaType.text, "Text"),
    emoji(MediaType.emoji, "Emoji"),
    recents(null, "Recents");

    private final MediaType mediaType;
    private final String label;

    GPHContentType(MediaType mediaType, String label) {
        this.mediaType = mediaType;
        this.label = label;
    }

    /** The searched media type; null for recents. */
    public MediaType getMediaType() {
        return mediaType;
    }

    public String getLabel() {
        return label;
    }
}
