package helper;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Gets a screen ready before another screen (the crop screen) opens over it.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Closes the soft keyboard of the screen, so that it does not stay over the next screen. */
    public static void prepare(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }
}
