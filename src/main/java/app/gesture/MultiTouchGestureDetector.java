/*
 * Extends the fling detector so that it follows one active pointer among several. Before each
 * event goes to the parent, it updates activePointerId from the action and resolves
 * activePointerIndex. The overridden getTouchX and getTouchY then read that index, so the parent's
 * scroll and fling logic runs on the active pointer's coordinates.
 */
package app.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

import app.compat.PointerCompat;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class MultiTouchGestureDetector extends FlingGestureDetector {

    private static final int INVALID_POINTER_ID = -1;

    public int activePointerId = INVALID_POINTER_ID;
    public int activePointerIndex = 0;

    public MultiTouchGestureDetector(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = PointerCompat.getPointerIndex(action);
                final int pointerId = ev.getPointerId(pointerIndex);

                // Check if the active pointer is going up and
                // choose a new active pointer.
                if (pointerId == activePointerId) {
                    // With two pointers, lifting index 0 hands control to index 1, and lifting any
                    // other index hands it to 0. Resetting lastX and lastY to the new pointer
                    // keeps the next scroll delta from jumping.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;
        }

        // After an up or cancel the id is invalid, so the id of index 0 is looked up instead.
        // findPointerIndex returns -1 when the id is not present in this event.
        activePointerIndex = ev.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId
                : 0);

        try {
            // An IllegalArgumentException thrown anywhere in the parent's handling ends processing
            // for this event only; the detector's state stays as it was left.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Invalid pointer data; treat the event as handled
            return true;
        }
    }

    @Override
    public float getTouchX(MotionEvent ev) {
        // If reading at activePointerIndex throws, for example for an index of -1, the primary
        // pointer's coordinate is returned instead.
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    @Override
    public float getTouchY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }
}
