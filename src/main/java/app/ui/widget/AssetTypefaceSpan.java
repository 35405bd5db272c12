/*
 * Text span that applies a typeface loaded from the app's assets to both drawing and measuring.
 * Loaded typefaces are shared across all spans through a static cache keyed by asset path.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

public class AssetTypefaceSpan extends MetricAffectingSpan {

    /**
     * Holds at most 12 entries, and the least recently used one is evicted when a thirteenth
     * distinct asset path is added.
     */
    public static LruCache<String, Typeface> typefaceCache = new LruCache<>(12);
    public Typeface typeface;

    public AssetTypefaceSpan(Context context, String assetName) {
        typeface = typefaceCache.get(assetName);

        if (typeface == null) {
            Typeface newTypeface =
                Typeface.createFromAsset(context.getApplicationContext().getAssets(), assetName);
            typefaceCache.put(assetName, newTypeface);
            this.typeface = newTypeface;
        }
    }

    /**
     * Draw and measure apply the same typeface and flags, so measured widths match the drawn text.
     */
    @Override public void updateDrawState(TextPaint ds) {
        ds.setTypeface(typeface);
        // OR-ing the flag adds subpixel text positioning without clearing any flags the paint
        // already has.
        ds.setFlags(ds.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
