/*
 * Turns touches on a RecyclerView into item click and long-click callbacks without consuming the
 * events. Intercepted events that land on a child are fed to a GestureDetector, and a completed
 * single tap triggers onItemClick for that child. A long press triggers onItemLongClick from the
 * detector's own callback. Because onInterceptTouchEvent always returns false, the list keeps
 * scrolling and children still receive their touches normally.
 */
package app.ui.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public GestureDetector gestureDetector;
    public ItemClickListener listener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ItemClickListener clickListener) {
        this.listener = clickListener;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true makes onTouchEvent report a completed tap, which is how onInterceptTouchEvent detects an
            // item click.
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override public void onLongPress(MotionEvent e) {
                // The child and its position are looked up when the long press fires, using the
                // location of the original press.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

                if (child != null && listener != null) {
                    listener.onItemLongClick(child, recyclerView.getChildPosition(child));
                }
            }
        });

    }

    @Override public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

        // Because of short-circuit evaluation, the detector only sees events that land on a child;
        // touches over gaps between rows never reach it.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, recyclerView.getChildPosition(child));
        }
        return false;
    }

    @Override public void onRequestDisallowInterceptTouchEvent(boolean isDisallowIntercept) {

    }

    /**
     * RecyclerView calls this only after an intercept returns true, which never happens here, so
     * the body stays empty.
     */
    @Override public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {

    }
}
