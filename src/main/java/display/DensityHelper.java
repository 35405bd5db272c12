package display;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent sizes into pixels of the current display.
 */
public final class DensityHelper {

    private DensityHelper() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
