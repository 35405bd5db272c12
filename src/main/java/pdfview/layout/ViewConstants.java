/*
 * Mutable static defaults for zoom step and limits, tile size, page spacing and thumbnail sizing;
 * since none are final, any code can reassign them for every user at runtime.
 */
package pdfview.layout;

public class ViewConstants {

    public static boolean enabled;
    public static float zoomStep = 0.3f;
    public static float maxTileSize = 256;
    public static int pageSpacing = 20;

    public static class ZoomConstants {

        public static float minZoom = 1f;
        public static float maxZoom = 10f;
    }

    public static class ThumbnailConstants {

        public static int thumbnailWidth = 120;
        public static int thumbnailSpacing = 8;
    }
}
