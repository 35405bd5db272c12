package giphyutils;

import com.giphy.sdk.core.models.Media;

/**
 * Helpers for GIFs picked from Giphy.
 */
public final class GiphyMediaUtils {

    private GiphyMediaUtils() {
    }

    /**
     * Width over height of the GIF's original rendition, 0 when it is unknown.
     */
    public static float getAspectRatio(Media media) {
        if (media == null || media.getImages() == null || media.getImages().getOriginal() == null
                || media.getImages().getOriginal().getHeight() == 0) {
            return 0f;
        }
        return (float) media.getImages().getOriginal().getWidth() / media.getImages().getOriginal().getHeight();
    }
}
