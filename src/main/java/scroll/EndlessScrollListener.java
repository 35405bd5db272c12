package scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * Scroll listener for paged lists. When the user scrolls down to within VISIBLE_THRESHOLD rows of
 * the end, and there is more to load and nothing is loading, onLoadMore is called. The other hooks
 * report drags, stops, the scroll direction and reaching or leaving the top or the end.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public static final int VISIBLE_THRESHOLD = 5;

    public final LinearLayoutManager layoutManager;
    public ScrollDirectionListener scrollDirectionListener;
    private int previousTotal;
    private boolean waitingForPage;
    private boolean sawLoading;
    private boolean atTop = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore();

    /** Whether another page exists; by default there always may be one. */
    public boolean hasMore() {
        return true;
    }

    /** Whether the host is loading a page; no new page is asked for meanwhile. */
    public boolean isLoading() {
        return false;
    }

    public void onScrollStarted() {
    }

    public void onScrollStopped() {
    }

    public void onScrollUp() {
    }

    public void onScrollDown() {
    }

    public void onScrolled() {
    }

    public void onScrolledToTop() {
    }

    public void onScrolledFromTop() {
    }

    public void onScrolledToEnd() {
    }

    /** After a scroll, the list's first item is on screen. */
    public void onFirstItemVisible() {
    }

    /** After a scroll, the list's last item is on screen. */
    public void onLastItemVisible() {
    }

    /** A page was asked for with onLoadMore. */
    public void onLoadStarted() {
    }

    /** The page asked for has arrived in the list. */
    public void onLoadFinished() {
    }

    public void onLoadReset() {
    }

    public void setScrollDirectionListener(ScrollDirectionListener scrollDirectionListener) {
        this.scrollDirectionListener = scrollDirectionListener;
    }

    /** Adapter positions now on screen, first to last. */
    public Set<Integer> getVisiblePositions() {
        Set<Integer> positions = new HashSet<>();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first != RecyclerView.NO_POSITION) {
            for (int i = first; i <= last; i++) {
                positions.add(i);
            }
        }
        return positions;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            onScrollStarted();
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollStopped();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0) {
            onScrollDown();
            if (scrollDirectionListener != null) {
                scrollDirectionListener.onScrollDown();
            }
        } else if (dy < 0) {
            onScrollUp();
            if (scrollDirectionListener != null) {
                scrollDirectionListener.onScrollUp();
            }
        }
        onScrolled();

        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (first == 0 && !atTop) {
            atTop = true;
            onScrolledToTop();
        } else if (first > 0 && atTop) {
            atTop = false;
            onScrolledFromTop();
        }

        int total = layoutManager.getItemCount();
        int last = layoutManager.findLastVisibleItemPosition();
        if (waitingForPage && total > previousTotal) {
            waitingForPage = false;
            previousTotal = total;
            onLoadFinished();
        } else if (waitingForPage && (total < previousTotal || (sawLoading && !isLoading()))) {
            waitingForPage = false;
            previousTotal = total;
            onLoadReset();
        } else if (waitingForPage && isLoading()) {
            sawLoading = true;
        }
        if (dy > 0 && last == total - 1) {
            onScrolledToEnd();
        }
        if (layoutManager.findFirstVisibleItemPosition() == 0) {
            onFirstItemVisible();
        }
        if (total > 0 && last == total - 1) {
            onLastItemVisible();
        }
        if (dy > 0 && !waitingForPage && !isLoading() && hasMore() && last + VISIBLE_THRESHOLD >= total) {
            waitingForPage = true;
            previousTotal = total;
            onLoadStarted();
            sawLoading = false;
            onLoadMore();
            sawLoading = isLoading();
        }
    }
}
