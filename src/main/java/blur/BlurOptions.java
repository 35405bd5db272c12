package blur;

import android.graphics.Color;

/**
 * Settings of one blur: the size of the source bitmap, the size of the result (0 = the source
 * size), the blur radius in pixels of the downsampled image, the downsampling factor and an
 * overlay colour drawn over the result.
 */
public class BlurOptions {

    public static final int DEFAULT_RADIUS = 25;
    public static final int DEFAULT_SAMPLING = 1;

    public int sourceWidth;
    public int sourceHeight;
    public int width;
    public int height;
    public int radius = DEFAULT_RADIUS;
    public int sampling = DEFAULT_SAMPLING;
    public int color = Color.TRANSPARENT;
}
