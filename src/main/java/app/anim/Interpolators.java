package app.anim;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import x0.b_2;

/**
 * Holds shared interpolator instances. Only BOUNCE is kept; the other two are built and then
 * discarded.
 */
public class Interpolators {
    public final static Interpolator BOUNCE;

    static {
        new LinearInterpolator();
        BOUNCE = new b_2();
        new DecelerateInterpolator();
    }
}
