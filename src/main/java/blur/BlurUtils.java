/*
 * blur() prepares the downsampled bitmap and rescales the result when a target size is set.
 * Between those steps, stackBlur copies the pixels out, runs blurPass over rows and then columns
 * through a second array, and writes them back. The radius counts downsampled pixels, so with
 * sampling 4 a radius of 25 spans about 100 source pixels.
 */
package blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Blurs a bitmap on the calling thread: the source is drawn downsampled by options.sampling,
 * blurred with a stack blur of options.radius and scaled to options.width x options.height when
 * those are set.
 */
public class BlurUtils {

    public static Bitmap blur(Context context, Bitmap source, BlurOptions options) {
        int sourceWidth = options.sourceWidth > 0 ? options.sourceWidth : source.getWidth();
        int sourceHeight = options.sourceHeight > 0 ? options.sourceHeight : source.getHeight();
        int sampling = Math.max(1, options.sampling);
        // With sampling 4, a 1080 x 1920 source gives a 270 x 480 bitmap; the max keeps a tiny
        // source or a large factor from asking for a zero-sized bitmap.
        int width = Math.max(1, sourceWidth / sampling);
        int height = Math.max(1, sourceHeight / sampling);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The scale lets the source be drawn at its own size and land in the smaller bitmap.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        // SRC_ATOP tints only where the source has alpha; with the default TRANSPARENT colour the
        // drawn pixels come out unchanged.
        paint.setColorFilter(new PorterDuffColorFilter(options.color, PorterDuff.Mode.SRC_ATOP));
        // A software Canvas cannot draw a HARDWARE bitmap, so an immutable one of that config is
        // first copied to ARGB_8888.
        canvas.drawBitmap(source.isMutable() || source.getConfig() != Bitmap.Config.HARDWARE
                ? source : source.copy(Bitmap.Config.ARGB_8888, false), 0, 0, paint);

        bitmap = stackBlur(bitmap, options.radius);

        if (options.width > 0 && options.height > 0
                && (options.width != bitmap.getWidth() || options.height != bitmap.getHeight())) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, options.width, options.height, true);
            // The size check above means scaled is a new bitmap, so the downsampled one can be
            // freed.
            bitmap.recycle();
            bitmap = scaled;
        }
        return bitmap;
    }

    /**
     * Stack blur (Mario Klingemann's algorithm) over a mutable ARGB_8888 bitmap, in place: one pass
     * along the rows, then one along the columns.
     */
    public static Bitmap stackBlur(Bitmap bitmap, int radius) {
        // A radius below 1 leaves the pixels as drawn.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] rows = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        blurPass(pix, rows, h, w, w, 1, radius);
        // The first pass reads pix by rows into rows; the second reads rows by columns back into
        // pix.
        blurPass(rows, pix, w, h, 1, w, radius);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs the colour channels of lines of pixels, keeping their alpha: line k holds the pixels
     * at k * lineStep + i * step for i below length; edges repeat the end pixel.
     */
    private static void blurPass(int[] in, int[] out, int lines, int length, int lineStep, int step, int radius) {
        int div = radius + radius + 1;
        int r1 = radius + 1;
        // The weights fall from radius+1 at the centre to 1 at the ends: for radius 2 they are
        // 1,2,3,2,1, summing to 9, which is (radius+1)^2.
        int divsum = r1 * r1;
        int[][] stack = new int[div][3];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int[] sum = new int[3], inSum = new int[3], outSum = new int[3];
            for (int i = -radius; i <= radius; i++) {
                int[] sir = stack[i + radius];
                channels(in[base + Math.min(length - 1, Math.max(i, 0)) * step], sir);
                int rbs = r1 - Math.abs(i);
                for (int c = 0; c < 3; c++) {
                    sum[c] += sir[c] * rbs;
                    if (i > 0) {
                        inSum[c] += sir[c];
                    } else {
                        outSum[c] += sir[c];
                    }
                }
            }
            int stackpointer = radius;
            for (int x = 0; x < length; x++) {
                int at = base + x * step;
                // A weighted sum of 0..255 values divided by its weight total stays within 0..255,
                // so each channel fits its byte; alpha is copied from the input pixel.
                out[at] = (0xff000000 & in[at]) | (sum[0] / divsum << 16) | (sum[1] / divsum << 8) | sum[2] / divsum;
                // To slide the window, drop one weight from everything left of centre, then reuse
                // the oldest slot for the pixel entering at x+radius+1.
                int[] sir = stack[(stackpointer - radius + div) % div];
                for (int c = 0; c < 3; c++) {
                    sum[c] -= outSum[c];
                    outSum[c] -= sir[c];
                }
                channels(in[base + Math.min(x + r1, length - 1) * step], sir);
                for (int c = 0; c < 3; c++) {
                    inSum[c] += sir[c];
                    sum[c] += inSum[c];
                }
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];
                for (int c = 0; c < 3; c++) {
                    outSum[c] += sir[c];
                    inSum[c] -= sir[c];
                }
            }
        }
    }

    private static void channels(int pixel, int[] rgb) {
        rgb[0] = (pixel & 0xff0000) >> 16;
        rgb[1] = (pixel & 0x00ff00) >> 8;
        rgb[2] = pixel & 0x0000ff;
    }
}
