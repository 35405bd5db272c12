package app.gifs;

import com.giphy.sdk.core.models.Media;

/**
 * URL of the GIF to keep for a picked GIPHY media: its original rendition.
 */
public final class GiphyUrlHelper {
    private GiphyUrlHelper() {
    }

    public static String getMediaUrl(Media media) {
        if (media == null || media.getImages() == null || media.getImages().getOriginal() == null) {
            return "";
        }
        return media.getImages().getOriginal().getGifUrl();
    }
}
