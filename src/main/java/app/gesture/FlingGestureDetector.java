/*
 * Turns single-pointer touch events into scroll and fling callbacks. ACTION_DOWN records the start
 * point and opens a VelocityTracker. ACTION_MOVE waits until the finger has travelled at least the
 * touch slop, then reports each step's delta through onScroll. ACTION_UP reports a fling when the
 * tracked speed reaches the platform minimum. lastX, lastY, dragging and velocityTracker carry
 * state from one event to the next, so a gesture must start with ACTION_DOWN, and setListener must
 * be called before any drag. Subclasses choose which pointer is read by overriding getTouchX and
 * getTouchY.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class FlingGestureDetector implements GestureHandler {

    public GestureCallback listener;
    public VelocityTracker velocityTracker;
    public boolean dragging;
    public float lastX;
    public float lastY;
    /**
     * Both thresholds come from ViewConfiguration and are scaled to the screen density: the slop
     * in pixels, the fling velocity in pixels per second.
     */
    public final float touchSlop;
    public final float minFlingVelocity;

    public FlingGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The full action value is compared, so only these four actions are handled. Any other
        // action changes no state, and the method still returns true.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                }

                lastX = getTouchX(ev);
                lastY = getTouchY(ev);
                dragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float x = getTouchX(ev);
                final float y = getTouchY(ev);
                final float dx = x - lastX;
                final float dy = y - lastY;

                // The slop test runs only until dragging starts. Until then lastX and lastY stay
                // at the down point, so dx and dy measure total travel. Example: with a slop of 8,
                // a move of (6, 6) gives about 8.49 and starts the drag.
                if (!dragging) {
                    // Use Pythagoras to see if drag length is at least the
                    // touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (dragging) {
                    listener.onScroll(dx, dy);

                    // lastX and lastY are updated only while dragging, which makes every later
                    // onScroll a per-event delta rather than the total travel.
                    lastX = x;
                    lastY = y;

                    if (null != velocityTracker) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (dragging && velocityTracker != null) {
                    lastX = getTouchX(ev);
                    lastY = getTouchY(ev);

                    // Compute velocity in pixels per second
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(1000);

                    final float vX = velocityTracker.getXVelocity();
                    final float vY = velocityTracker.getYVelocity();

                    // If the velocity reaches the minimum fling velocity, perform a fling
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                        // The velocities are negated before they reach the listener, so a finger
                        // moving right (positive vX) produces a negative velocityX. The start
                        // point passed is the lift-off position.
                        listener.onFling(lastX, lastY, -vX, -vY);
                    }
                }

                // The tracker is recycled on every up, including taps that never became drags. It
                // is then set to null, so a later event without a new down does not reuse it.
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }

        // Every event is reported as consumed, whether or not it changed any state.
        return true;
    }

    @Override
    public void setListener(GestureCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean supportsMultiPointer() {
        return false;
    }

    public float getTouchX(MotionEvent ev) {
        return ev.getX();
    }

    public float getTouchY(MotionEvent ev) {
        return ev.getY();
    }
}
