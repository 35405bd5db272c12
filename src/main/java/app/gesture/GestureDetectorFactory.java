/*
 * Picks a gesture detector by platform API level and attaches the given callback before returning
 * it. Below Eclair it uses the single-pointer detector, below Froyo the multi-touch one, and
 * otherwise FroyoGestureDetector.
 */
package app.gesture;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory {

    public static GestureHandler createGestureDetector(Context context, GestureCallback gestureCallback) {
        GestureHandler detector;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
            detector = new FlingGestureDetector(context);
        } else if (sdkVersion < Build.VERSION_CODES.FROYO) {
            detector = new MultiTouchGestureDetector(context);
        } else {
            detector = new FroyoGestureDetector(context);
        }
        detector.setListener(gestureCallback);
        return detector;
    }

}
