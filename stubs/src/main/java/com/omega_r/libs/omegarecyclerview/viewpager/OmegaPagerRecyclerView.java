/*
 * Stand-in for OmegaRecyclerView's OmegaPagerRecyclerView, which no registry serves: a RecyclerView
 * that pages horizontally one item at a time (PagerSnapHelper), with the current page centred and
 * a share of the width (setPageSize) given to it so the neighbours peek in. It reports page
 * changes to ViewPager.OnPageChangeListeners and swipes to ScrollStateChangeListeners, lets an
 * ItemTransformer restyle every page while scrolling, and can advance the pages by itself on a
 * timer; when infinite, that paging goes on from the last page back to the first.
 */
package com.omega_r.libs.omegarecyclerview.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.omega_r.libs.omegarecyclerview.viewpager.transform.ItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class OmegaPagerRecyclerView extends RecyclerView {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<ViewPager.OnPageChangeListener> pageChangeListeners = new ArrayList<>();
    private final List<ScrollStateChangeListener<ViewHolder>> scrollStateChangeListeners = new ArrayList<>();
    private ItemTransformer itemTransformer;
    private boolean autoScrollEnabled;
    private int autoScrollInterval = 3000;
    private boolean infinite;
    private float pageSize = 1f;
    private int currentPosition = NO_POSITION;
    private int scrollStartPosition = NO_POSITION;
    private int lastDx;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            advance();
            scheduleAutoScroll();
        }
    };

    public OmegaPagerRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public OmegaPagerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OmegaPagerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
        applyTransformer();
    }

    public void setAutoScrollEnabled(boolean enabled) {
        autoScrollEnabled = enabled;
        scheduleAutoScroll();
    }

    public void setAutoScrollInterval(int intervalMillis) {
        autoScrollInterval = intervalMillis;
        scheduleAutoScroll();
    }

    /**
     * Only the timer's paging wraps from the last page to the first. A swipe past either end never
     * wraps here, unlike the library's infinite mode.
     */
    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    /** The share of the width (0..1] that the current page takes; the rest shows its neighbours. */
    public void setPageSize(float pageSize) {
        this.pageSize = pageSize;
        applyPageSize(getWidth());
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    @SuppressWarnings("unchecked")
    public void addScrollStateChangeListener(ScrollStateChangeListener<? extends ViewHolder> listener) {
        scrollStateChangeListeners.add((ScrollStateChangeListener<ViewHolder>) listener);
    }

    /** The adapter position of the page snapped to the centre, or NO_POSITION. */
    public int getCurrentItem() {
        View snapView = getLayoutManager() == null ? null : snapHelper.findSnapView(getLayoutManager());
        return snapView == null ? currentPosition : getChildAdapterPosition(snapView);
    }

    public void setCurrentItem(int position) {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
        post(this::reportPageSelected);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        currentPosition = NO_POSITION;
        scheduleAutoScroll();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyPageSize(w);
    }

    private void applyPageSize(int width) {
        if (width <= 0) {
            return;
        }
        int side = Math.round(width * (1f - Math.max(0f, Math.min(1f, pageSize))) / 2f);
        if (side != getPaddingLeft() || side != getPaddingRight()) {
            setPadding(side, getPaddingTop(), side, getPaddingBottom());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyTransformer();
        if (getScrollState() == SCROLL_STATE_IDLE) {
            post(this::reportPageSelected);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        lastDx = dx;
        applyTransformer();
        View snapView = getLayoutManager() == null ? null : snapHelper.findSnapView(getLayoutManager());
        if (snapView == null || snapView.getWidth() == 0) {
            return;
        }
        int snapPosition = getChildAdapterPosition(snapView);
        float offset = offsetFromCentre(snapView);
        int position = offset < 0 ? snapPosition - 1 : snapPosition;
        float fraction = offset < 0 ? offset + 1f : offset;
        if (position >= 0) {
            for (ViewPager.OnPageChangeListener listener : new ArrayList<>(pageChangeListeners)) {
                listener.onPageScrolled(position, fraction, Math.round(fraction * snapView.getWidth()));
            }
        }
        if (scrollStartPosition != NO_POSITION && dx != 0) {
            int newPosition = dx > 0 ? scrollStartPosition + 1 : scrollStartPosition - 1;
            ViewHolder current = findViewHolderForAdapterPosition(scrollStartPosition);
            ViewHolder next = findViewHolderForAdapterPosition(newPosition);
            View startView = current == null ? null : current.itemView;
            float scrollPosition = startView == null || startView.getWidth() == 0 ? 0f
                    : Math.max(-1f, Math.min(1f, -offsetFromCentre(startView)));
            for (ScrollStateChangeListener<ViewHolder> listener : new ArrayList<>(scrollStateChangeListeners)) {
                listener.onScroll(scrollPosition, scrollStartPosition, newPosition, current, next);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        for (ViewPager.OnPageChangeListener listener : new ArrayList<>(pageChangeListeners)) {
            listener.onPageScrollStateChanged(state);
        }
        if (state == SCROLL_STATE_DRAGGING && scrollStartPosition == NO_POSITION) {
            removeCallbacks(autoScroll);
            scrollStartPosition = getCurrentItem();
            ViewHolder holder = findViewHolderForAdapterPosition(scrollStartPosition);
            for (ScrollStateChangeListener<ViewHolder> listener : new ArrayList<>(scrollStateChangeListeners)) {
                listener.onScrollStart(holder, scrollStartPosition);
            }
        } else if (state == SCROLL_STATE_IDLE) {
            int position = getCurrentItem();
            if (scrollStartPosition != NO_POSITION) {
                scrollStartPosition = NO_POSITION;
                ViewHolder holder = findViewHolderForAdapterPosition(position);
                for (ScrollStateChangeListener<ViewHolder> listener : new ArrayList<>(scrollStateChangeListeners)) {
                    listener.onScrollEnd(holder, position);
                }
            }
            reportPageSelected();
            scheduleAutoScroll();
        }
    }

    /** Signed distance of the view's centre from the centre of the pages, in page widths. */
    private float offsetFromCentre(View view) {
        float centre = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float viewCentre = (view.getLeft() + view.getRight()) / 2f;
        return (viewCentre - centre) / view.getWidth();
    }

    private void applyTransformer() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getWidth() > 0) {
                itemTransformer.transformItem(child, offsetFromCentre(child), true, lastDx);
            }
        }
    }

    private void reportPageSelected() {
        if (getScrollState() != SCROLL_STATE_IDLE) {
            return;
        }
        int position = getCurrentItem();
        if (position != NO_POSITION && position != currentPosition) {
            currentPosition = position;
            for (ViewPager.OnPageChangeListener listener : new ArrayList<>(pageChangeListeners)) {
                listener.onPageSelected(position);
            }
        }
    }

    /** Moves to the next page; from the last page back to the first when infinite. */
    private void advance() {
        Adapter<?> adapter = getAdapter();
        LayoutManager layoutManager = getLayoutManager();
        if (adapter == null || layoutManager == null || adapter.getItemCount() < 2
                || getScrollState() != SCROLL_STATE_IDLE) {
            return;
        }
        int current = getCurrentItem();
        int next = current + 1;
        if (next >= adapter.getItemCount()) {
            if (!infinite) {
                return;
            }
            setCurrentItem(0);
            return;
        }
        View nextView = layoutManager.findViewByPosition(next);
        if (nextView != null) {
            int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, nextView);
            if (distance != null) {
                smoothScrollBy(distance[0], distance[1]);
                return;
            }
        }
        setCurrentItem(next);
    }

    private void scheduleAutoScroll() {
        removeCallbacks(autoScroll);
        if (autoScrollEnabled && autoScrollInterval > 0 && isAttachedToWindow()) {
            postDelayed(autoScroll, autoScrollInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(@Nullable T currentItemHolder, int adapterPosition);

        void onScrollEnd(@Nullable T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      @Nullable T currentHolder, @Nullable T newCurrent);
    }
}
