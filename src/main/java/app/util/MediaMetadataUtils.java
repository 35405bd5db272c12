/*
 * Reads a numeric metadata value from a media URI with MediaMetadataRetriever and returns a
 * fallback when the source has no value for the key.
 */
package app.util;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

public class MediaMetadataUtils {

    public static int getDuration(Uri uri) {

        // Gives the duration in milliseconds, or 0 when the source reports none.
        return extractIntMetadata(uri, MediaMetadataRetriever.METADATA_KEY_DURATION, 0);
    }

    public static int extractIntMetadata(Uri uri, int metaDataKey, int defaultValue) {

        // The retriever is released before returning, so no call leaves one open.
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            metadataRetriever.setDataSource(uri.toString());

            String metadata = metadataRetriever.extractMetadata(metaDataKey);
            if (metadata == null)
                return defaultValue;

            // A value that is not an integer throws NumberFormatException to the caller after the
            // finally block releases the retriever.
            return Integer.parseInt(metadata);
        } finally {
            try {
                metadataRetriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
