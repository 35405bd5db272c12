/*
 * A vertical LinearLayoutManager whose smooth scrolls settle the target item at the start, the end
 * or the centre of the list. One CenterSmoothScroller is created up front and reused for every
 * smoothScrollToPosition call. Its alignment is chosen by the targetPosition field, which is set
 * separately through setTargetPosition, not by the adapter position being scrolled to.
 */
package com.cybenex.dashboard.customviews;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    public CenterSmoothScroller smoothScroller;
    /**
     * Alignment mode read by calculateDtToFit; the default 0 centres the item.
     */
    public int targetPosition;

    /**
     * Creates a vertical LinearLayoutManager
     *
     * @param context Current context, will be used to access resources.
     */
    public CenterLayoutManager(Context context) {
        super(context);
        smoothScroller = new CenterSmoothScroller(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The same scroller instance is retargeted and restarted on each call.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public void setTargetPosition(int targetPosition){
        this.targetPosition = targetPosition;
    }

    public class CenterSmoothScroller extends LinearSmoothScroller {

        public float scrollSpeed = -1.0f;

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return CenterLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        // 1 snaps to the start, 2 to the end, anything else centres the view.
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            int dt = 0;
            switch (CenterLayoutManager.getTargetPosition(CenterLayoutManager.this)){
                case 1: dt = super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, SNAP_TO_START); break;
                case 2: dt = super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, SNAP_TO_END); break;
                // Distance that moves the view's midpoint onto the box's midpoint, e.g. box
                // 0..1000 and view 700..900 give 500 - 800 = -300.
                default: dt = (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
            return dt;
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per inch divided by screen density; a scrollSpeed that is not positive,
            // as by default, falls back to 100.
            return (scrollSpeed > 0 ? scrollSpeed : 100f) / displayMetrics.densityDpi;
        }
    }

    public static int getTargetPosition(CenterLayoutManager layoutManager){
        return layoutManager.targetPosition;
    }
}
