/*
 * Receives the fling, pinch-scale and scroll results produced by a gesture handler.
 */
package app.gesture;

public interface GestureCallback {
    void onFling(float startX, float startY, float velocityX, float velocityY);
    void onScale(float scaleFactor, float focusX, float focusY);
    void onScroll(float dx, float dy);
}
