/*
 * Exposes one shared FastOutSlowInInterpolator instance, BOUNCE, created once at class
 * initialization so every caller reuses the same object.
 */
package app.anim;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class Interpolators {
    public final static Interpolator BOUNCE;

    static {
        new LinearInterpolator();
        BOUNCE = new FastOutSlowInInterpolator();
        new DecelerateInterpolator();
    }
}
