package app.compat;

import android.view.MotionEvent;

/**
 * MotionEvent helpers for pointer actions.
 */
public final class PointerCompat {

    private PointerCompat() {
    }

    /** Index of the pointer that an ACTION_POINTER_DOWN or ACTION_POINTER_UP action refers to. */
    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
