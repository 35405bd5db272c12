/*
 * Stand-in for the Giphy SDK's GPHSettings, which no registry serves: the picker dialog's content
 * tabs and whether a pick is confirmed on a preview screen before it is handed on.
 */
package com.giphy.sdk.ui;

public class GPHSettings {
    private GPHContentType[] mediaTypeConfig = {GPHContentType.gif, GPHContentType.sticker,
            GPHContentType.text, GPHContentType.emoji, GPHContentType.recents};
    private boolean showConfirmationScreen;

    public GPHContentType[] getMediaTypeConfig() {
        return mediaTypeConfig.clone();
    }

    public void setMediaTypeConfig(GPHContentType[] mediaTypeConfig) {
        this.mediaTypeConfig = mediaTypeConfig.clone();
    }

    public boolean getShowConfirmationScreen() {
        return showConfirmationScreen;
    }

    public void setShowConfirmationScreen(boolean showConfirmationScreen) {
        this.showConfirmationScreen = showConfirmationScreen;
    }
}
