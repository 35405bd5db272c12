/*
 * Keeps one child of a scrolling list resting at the middle of the view. A scroll listener tracks
 * the gesture with dragging and settling flags. When scrolling comes to rest, it smooth-scrolls
 * the child nearest the middle into place and reports any new adapter position to the selection
 * listener. Touches that land nearer an off-center child are intercepted, and on release that
 * child is scrolled to the middle instead of receiving the tap. All geometry goes through
 * OrientationHelper, which reads x and width for horizontal or y and height for vertical, so
 * setOrientation must run before children are measured; the constructor does this through init.
 */
package com.cybenex.dashboard.customviews;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.util.Utilities;

/**
 * This class extends the RecyclerView to snap the view closest to the center into the center when scrolling stops.
 * The centered child is fully opaque while the others are dimmed; children can optionally be scaled down
 * when they are not in the center.
 */
public class SnappingRecyclerView extends RecyclerView {
    /**
     * Adapter position of the child found at the center when scrolling last went idle; it starts
     * at 0, and scrollToPosition measures its jumps from it.
     */
    public int selectedPosition;
    public boolean scaleChildren;
    /**
     * Set by a user drag, or by a quick second touch during a settle, and cleared at the next idle
     * state; while it is true, a release is not turned into a snap.
     */
    public boolean dragging = false;
    /**
     * True from the settling state until idle; while it is set, a drag state does not raise the
     * dragging flag from the scroll listener.
     */
    public boolean settling = false;
    /**
     * One-shot guard so only the first child attach that happens while idle triggers the initial
     * snap and styling.
     */
    public boolean initialSnapDone;
    /**
     * Copied from the scroll listener after its own handling, so touch dispatch sees the most
     * recent state.
     */
    public int scrollState = SCROLL_STATE_IDLE;
    public OrientationHelper orientationHelper;
    public Orientation orientation;
    public OnViewSelectedListener onViewSelectedListener;
    /**
     * Wall-clock time of the previous touch event, compared against the next one with a 20 ms
     * window.
     */
    public long lastTouchTime = 0;
    /**
     * Bound to the constructing thread's looper; everything pending on it is dropped when the view
     * detaches.
     */
    public Handler handler = new Handler();

    public SnappingRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnappingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both values must be set before init, because init hands orientation to setOrientation,
        // which builds the helper and layout manager that every lookup uses.
        scaleChildren = false;
        orientation = Orientation.HORIZONTAL;
        init();
    }

    /**
     * Half the measured size along the scroll axis, for example 540 for a view 1080 px wide; it is
     * 0 before the view is measured.
     */
    private int getCenterLocation() {
        int location;
        if (this.orientation == Orientation.VERTICAL) {
            location = this.getMeasuredHeight() / 2;
        } else {
            location = this.getMeasuredWidth() / 2;
        }
        return location;
    }

    /**
     * Returns a shrink factor rather than a scale: 0 for the center child and 0.2 for the rest.
     * applyChildStyles turns it into 1 - factor * 0.7, giving 1.0 or 0.86.
     */
    public final float getChildScale(View view) {

        if (view == getCenterView()) {
            return 0f;
        } else {
            return 0.2f;
        }
    }

    /**
     * Positive when the child's center lies past the middle: with a 1000 px view and a child
     * centered at 700, this gives 700 - 500 = 200, and snapToView scrolls by 200.
     */
    public final int getOffsetFromCenter(View child) {
        return (int) this.orientationHelper.getCenter(child) - getCenterLocation();
    }

    /**
     * initiate some settings
     */
    public final void init() {
        this.setHasFixedSize(true);
        this.setOrientation(this.orientation);
        addListeners();
    }

    /**
     * The listener fires only when the position differs from the stored one, but selectedPosition
     * is updated on every call, even with no listener set.
     */
    public final void notifySelectionChanged() {
        View centerView = getCenterView();
        int adapterPosition = getChildAdapterPosition(centerView);
        if (this.onViewSelectedListener != null) {
            if (adapterPosition != this.selectedPosition) {
                this.onViewSelectedListener.onViewSelected(centerView, adapterPosition);
            }
        }
        this.selectedPosition = adapterPosition;

    }

    public void jumpToPosition(final int position) {
        try {
            // Calls the base jump directly, bypassing the override below. The smooth scroll is
            // then posted so it runs after the layout the jump causes. Exceptions are only logged.
            super.scrollToPosition(position);
            this.post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollToPosition(position);
                }
            });
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Method to move the toCenterView to the center of this view
     *
     * @param toCenterView the child to center; nothing happens when it is null
     */
    public void snapToView(View toCenterView) {

        if (toCenterView == null) {
            return;
        }
        // Stops any running fling first so it does not compete with the new smooth scroll; a zero
        // distance means the child is already centered.
        this.stopScroll();
        int distance = this.getOffsetFromCenter(toCenterView);
        if (distance != 0) {
            this.smoothScrollByDistance(distance);
        }
    }

    /**
     * Puts the distance on the axis that scrolls and leaves the other at 0.
     */
    public void smoothScrollByDistance(int distance) {
        if (this.orientation == Orientation.VERTICAL) {
            super.smoothScrollBy(0, distance);
        } else {
            super.smoothScrollBy(distance, 0);
        }
    }

    /**
     * Method that goes through all the children and styles them accordingly
     */
    public final void applyChildStyles() {
        // Runs on every onScrolled callback, so the styles follow the scroll frame by frame.
        // Margins are reapplied too, because recycled children can come back at a new adapter
        // position.
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            this.setMarginsForChild(child);
            if (scaleChildren) {
                float scale = 1f - this.getChildScale(child) * 0.7f;
                child.setScaleX(scale);
                child.setScaleY(scale);
            }

            // The center child is looked up again for each child, so the styles always compare
            // against the current layout.
            View viewCenter = getCenterView();
            if (child == viewCenter)
                child.setAlpha(1f);
            else
                child.setAlpha(0.5f);

        }
    }

    /**
     * Null when there are no children or when no child center lies within findClosestView's range.
     */
    public View getCenterView() {
        return this.findClosestView(getCenterLocation());

    }

    public int getScrollOffset() {
        if (this.orientation == Orientation.VERTICAL) {
            return computeVerticalScrollOffset();
        }
        return computeHorizontalScrollOffset();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // A touch that arrives within 20 ms of the previous one while settling and in the drag
        // state counts as a drag, so its release does not snap.
        long curTime = System.currentTimeMillis();
        if (this.settling && this.scrollState == SCROLL_STATE_DRAGGING) {
            if ((curTime - lastTouchTime) < 20) {
                this.dragging = true;
            }
        }
        lastTouchTime = curTime;
        // touchSlop holds the event's coordinate along the scroll axis.
        int touchSlop;
        if (this.orientation == Orientation.VERTICAL) {
            touchSlop = (int) ev.getY();
        } else {
            touchSlop = (int) ev.getX();
        }
        View viewAtTouch = this.findClosestView(touchSlop);
        // A release on an off-center child, when no drag is under way, snaps that child and
        // consumes the event, so the child never receives the tap.
        if (!this.dragging && ev.getAction() == MotionEvent.ACTION_UP && viewAtTouch != this.getCenterView()) {
            this.snapToView(viewAtTouch);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);

        // The first attach while idle centers whatever child sits nearest the middle and styles
        // all attached children once.
        if (!this.initialSnapDone && this.scrollState == SCROLL_STATE_IDLE) {
            this.initialSnapDone = true;
            this.snapToView(getCenterView());
            this.applyChildStyles();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token removes every pending callback and message, so nothing posted to this
        // handler runs after detach.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int touchSlop;
        if (this.orientation == Orientation.VERTICAL) {
            touchSlop = (int) ev.getY();
        } else {
            touchSlop = (int) ev.getX();
        }
        // Intercepting here keeps off-center children from receiving touches; the release of such
        // a touch is turned into a snap in dispatchTouchEvent.
        if (findClosestView(touchSlop) != getCenterView()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void scrollToPosition(final int position) {
        // With no attached children there is no size to measure, so the base jump is used instead.
        View child = this.getChildAt(0);
        if (child == null) {
            super.scrollToPosition(position);
            return;
        }
        // The jump assumes every child is as large as the first: with children 300 px wide,
        // selected position 2 and target 5, it scrolls 300 * 3 = 900 px.
        int width = this.orientationHelper.getSize(child);
        final int distance = width * (position - this.selectedPosition);
        Utilities.e("ABC", "Distance is " + distance);
        this.smoothScrollByDistance(width * (position - this.selectedPosition));
    }

    public void setOnViewSelectedListener(OnViewSelectedListener onViewSelectedListener) {
        this.onViewSelectedListener = onViewSelectedListener;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        this.orientationHelper = new OrientationHelper(orientation);
        // Each call installs a new layout manager, which resets the layout. Prefetch is set to 0,
        // and the enum is mapped to RecyclerView's orientation constant.
        CenterLayoutManager manager = new CenterLayoutManager(getContext());
        manager.setInitialPrefetchItemCount(0);
        manager.setOrientation(orientation == Orientation.VERTICAL ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL);
        this.setLayoutManager(manager);
    }

    private void setMarginsForChild(View child) {
        // layoutCount is the last adapter index, so a single-item list gives that item both
        // margins.
        int layoutCount = getLayoutManager().getItemCount() - 1;
        int currentPosition = getChildAdapterPosition(child);

        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        // Half-view margins before the first item and after the last let either end reach the
        // center: a view 1080 px wide gives the first item a 540 px leading margin.
        if (this.orientation == Orientation.VERTICAL) {
            if (currentPosition == 0) top = this.getCenterLocation();
            if (currentPosition == layoutCount) bottom = this.getCenterLocation();
        } else {
            if (currentPosition == 0) left = this.getCenterLocation();
            if (currentPosition == layoutCount) right = this.getCenterLocation();
        }

        if (this.orientation == Orientation.HORIZONTAL && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).setMarginStart(left);
            ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).setMarginEnd(right);

        }

        // Mirror the horizontal margins for right-to-left layouts
        if (androidx.core.view.ViewCompat.getLayoutDirection(child) == 1) {
            ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).setMargins(right, top, left, bottom);
        } else {
            ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).setMargins(left, top, right, bottom);
        }
        // isInLayout needs API 18. The request is skipped while the child is being laid out, and
        // on older versions no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (!child.isInLayout()) {
                child.requestLayout();
            }
        }
    }


    public void setScaleChildren(boolean scaleChildren) {
        this.scaleChildren = scaleChildren;
    }

    /**
     * Linear scan for the child whose center is nearest the coordinate. The starting value of 9999
     * means only centers within 9999 px qualify. Ties keep the lower child index, and the result
     * is null with no children.
     */
    public final View findClosestView(int touchSlop) {
        View view_on_touch = null;
        int position = 9999;
        int count = this.getChildCount();
        if (count > 0) {
            for (int i = 0; i < this.getChildCount(); i++) {
                View child = this.getChildAt(i);
                int child_center = (int) this.orientationHelper.getCenter(child);
                int distance_from_touch = child_center - touchSlop;
                if (Math.abs(distance_from_touch) < Math.abs(position)) {
                    view_on_touch = child;
                    position = distance_from_touch;
                }
            }
        }

        return view_on_touch;
    }

    /**
     * Called from notifySelectionChanged with the center child and its adapter position, only when
     * that position changes.
     */
    public interface OnViewSelectedListener {
        void onViewSelected(View view, int position);
    }

    /**
     * Enumerator to setOrientation the orientation of the SnappingRecyclerview
     */
    public enum Orientation {HORIZONTAL, VERTICAL}

    public static class OrientationHelper {
        public Orientation orientation;

        public OrientationHelper(Orientation orientation) {
            this.orientation = orientation;
        }

        public float getCenter(View view) {
            // Integer division halves the size: a child at x 0 that is 101 px wide has its center
            // at 50.
            return getStart(view) + getSize(view) / 2;
        }

        /**
         * View.getX and getY add translation to the layout position, so the result reflects the
         * drawn position.
         */
        public float getStart(View view) {
            if (this.orientation == Orientation.VERTICAL) {
                return view.getY();
            } else {
                return view.getX();
            }
        }

        public int getSize(View view) {
            if (this.orientation == Orientation.VERTICAL) {
                return view.getHeight();
            } else {
                return view.getWidth();
            }
        }

    }

    public final void addListeners() {
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // Restyles children on every scroll step and advances the drag, settle and idle state
        // machine.
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyChildStyles();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // A drag that starts during a settle leaves dragging false, so only a drag from
                // rest marks the gesture as a user drag.
                if (newState == SCROLL_STATE_DRAGGING) {
                    if (!settling) {
                        dragging = true;
                    }
                } else if (newState == SCROLL_STATE_IDLE) {
                    // At idle the center child is snapped and the flags are cleared. The snap's
                    // own smooth scroll settles and reaches idle again, and that second idle stops
                    // once the offset is 0.
                    if (dragging) {
                        snapToView(getCenterView());
                    }
                    dragging = false;
                    settling = false;
                    if (getCenterView() != null) {
                        snapToView(getCenterView());
                    }
                    notifySelectionChanged();
                } else if (newState == SCROLL_STATE_SETTLING) {
                    settling = true;
                }
                // Stored last, so the checks above compare against the previous state.
                scrollState = newState;
            }
        });
    }
}
