/*
 * Receives a blurred background drawable instead of having it set on a view.
 */
package background;

import android.graphics.drawable.BitmapDrawable;

public interface BackgroundCallback {

    void onBackgroundReady(BitmapDrawable bitmapDrawable);
}
