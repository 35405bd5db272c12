/*
 * Runs on the view's thread after an http load: it takes the bitmap from the loaded drawable,
 * prepares it with BitmapHelper and applies a BackgroundHelper result (async, radius 10, sampling
 * 8) to the listener's view.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.cybenex.util.Utilities;

import background.BackgroundHelper;

public class PaletteRunnable implements Runnable {
    public final DrawableLoadListener listener;
    public final Drawable drawable;

    public PaletteRunnable(DrawableLoadListener listener, Drawable drawable) {
        this.listener = listener;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        try {
            // A drawable that is not a BitmapDrawable throws ClassCastException here; the catch
            // logs it and nothing is applied.
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            if(bitmap != null) {
                BackgroundHelper.newBuilder(listener.context)
                        .enableAsync()
                        .radius(10)
                        .sampling(8)
                        .build(BitmapHelper.prepareBitmap(bitmap))
                        .applyTo(listener.view);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }
}
