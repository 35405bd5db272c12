/*
 * The contract a view uses to feed its touch events into a gesture detector.
 */
package app.gesture;

import android.view.MotionEvent;

public interface GestureHandler {
    boolean onTouchEvent(MotionEvent ev);
    void setListener(GestureCallback listener);
    boolean isDragging();
    boolean supportsMultiPointer();
}
