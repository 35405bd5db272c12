/*
 * Draws the current section's header over the top of a RecyclerView and splits taps on it into two
 * callbacks by which half of the list width the touch began in. Each onDrawOver inflates, binds
 * and measures the header through HeaderAdapter and stores its height in headerHeight. The touch
 * listener added in the constructor treats headerHeight as its hit band. When the next header row
 * reaches the drawn header, the drawn one is translated upward so the next pushes it away.
 */
package app.layout;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.util.Utilities;

import listener.ActionListener;

public class SwipeHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Written only by measureAndLayout during drawing. It is 0 until the first draw, so earlier
     * touches only qualify at y ≤ 0.
     */
    public int headerHeight;
    public HeaderAdapter adapter;
    public boolean clickPending = false;
    public float downX, downY;

    public SwipeHeaderDecoration(RecyclerView recyclerView, HeaderAdapter adapter, ActionListener listener) {
        this.adapter = adapter;

        if (recyclerView != null) {
            recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                    // Events below the drawn header's height fall straight through to return
                    // false.
                    if (e.getY() <= headerHeight) {
                        switch (e.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_DOWN:
                                // The DOWN position decides the half, so a tap that starts on the
                                // right and ends slightly left still goes to onHeaderRightTap.
                                downX = e.getX();
                                downY = e.getY();
                                clickPending = true;
                                break;

                            case MotionEvent.ACTION_UP:
                                float upX = e.getX();
                                float upY = e.getY();

                                // Taps right of the list's middle and left of it go to different callbacks
                                if (isTapNear(downX, upX, downY, upY) && downX > rv.getWidth() / 2f && e.getY() <= headerHeight) {
                                    if (clickPending) {
                                        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                                        if (layoutManager != null) {
                                            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                                            // First visible positions 1 and 3 drop the tap and 2
                                            // fires it. Positions 0, NO_POSITION and those above 3
                                            // fire it without the guard.
                                            if (firstVisibleItemPosition <= 3 && firstVisibleItemPosition != RecyclerView.NO_POSITION && firstVisibleItemPosition != 0) {
                                                if (firstVisibleItemPosition == 2) {
                                                    try {
                                                        if (listener != null) listener.onHeaderRightTap();
                                                    } catch (Exception e1) {
                                                        Utilities.Log(e1);
                                                    }
                                                }
                                            } else if (listener != null) {
                                                listener.onHeaderRightTap();
                                            }
                                        }
                                        // Cleared before returning, so each tap can fire at most
                                        // one callback until the next DOWN in the band.
                                        clickPending = false;

                                        // Returning true intercepts the release, so the item under
                                        // the header receives a cancel instead of a click.
                                        return true;
                                    }
                                }else if (isTapNear(downX, upX, downY, upY) && downX < rv.getWidth() / 2f && e.getY() <= headerHeight) {
                                    if (clickPending) {
                                        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                                        if (layoutManager != null) {
                                            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                                            if (firstVisibleItemPosition <= 3 && firstVisibleItemPosition != RecyclerView.NO_POSITION && firstVisibleItemPosition != 0) {
                                                if (firstVisibleItemPosition == 2) {
                                                    try {
                                                        if (listener != null) listener.onHeaderTap();
                                                    } catch (Exception e1) {
                                                        Utilities.Log(e1);
                                                    }
                                                }
                                            } else if (listener != null) {
                                                listener.onHeaderTap();
                                            }
                                        }
                                        clickPending = false;

                                        return true;
                                    }
                                }
                                break;
                        }
                    }
                    // Non-tap releases, moves and DOWN events are all left to the list.
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }
            });
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // getChildAt(0) is the first child in layout order; with no children, or none bound to an
        // adapter position, no header is drawn.
        View topChild = parent.getChildAt(0);
        if (topChild == null) return;

        int topChildPosition = parent.getChildAdapterPosition(topChild);
        if (topChildPosition == RecyclerView.NO_POSITION) return;

        int headerPos = adapter.getHeaderPositionForItem(topChildPosition);
        // A fresh header view is inflated and bound on every draw pass, so bindHeader must be
        // cheap and repeatable.
        View currentHeader = createHeaderView(headerPos, parent);
        // Has to run before the overlap search, which reads both the header's bottom and
        // headerHeight set here.
        measureAndLayout(parent, currentHeader);

        // The header position is compared with child adapter positions inside findOverlappingHeader.
        View childInContact = findOverlappingHeader(parent, currentHeader.getBottom(), headerPos);

        // A non-header child at the header's bottom edge does not push it; the header is then
        // drawn at the top.
        if (childInContact != null && adapter.isHeaderPosition(parent.getChildAdapterPosition(childInContact))) {
            drawPushedHeader(c, currentHeader, childInContact);
        } else {
            drawView(c, currentHeader);
        }
    }

    public final void drawView(Canvas c, View view) {
        c.save();
        c.translate(0, 0);
        view.draw(c);
        c.restore();
    }

    /**
     * The header is measured at the list width, less horizontal padding, with unlimited height,
     * then laid out at (0, 0). Its measured height becomes headerHeight.
     */
    public final void measureAndLayout(ViewGroup parent, View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        view.measure(
                ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width),
                ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height)
        );
        view.layout(0, 0, view.getMeasuredWidth(), headerHeight = view.getMeasuredHeight());
    }

    /**
     * Scans children in layout order and returns the first one whose top is at or above the
     * header's bottom line and whose bottom is below it. For header rows other than the current
     * one, the bottom used is top + headerHeight. Example: headerHeight 80 and a header row at top
     * 50 with height 200 give 130 > 80 and 50 ≤ 80, so it is returned. A child with top ≤ 0 is
     * tested with its real bottom instead.
     */
    public final View findOverlappingHeader(RecyclerView parent, int bottom, int currentHeaderPos) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View childInContact = parent.getChildAt(i);
            int adjustedBottom = (currentHeaderPos == parent.getChildAdapterPosition(childInContact) || !adapter.isHeaderPosition(parent.getChildAdapterPosition(childInContact)))
                    ? childInContact.getBottom()
                    : childInContact.getBottom() + headerHeight - childInContact.getHeight();

            if ((childInContact.getTop() > 0 ? adjustedBottom : childInContact.getBottom()) > bottom
                    && childInContact.getTop() <= bottom) return childInContact;
        }
        return null;
    }

    public final View createHeaderView(int position, RecyclerView parent) {
        int layoutId = adapter.getHeaderLayoutId(position);
        // Passing the list as parent without attaching supplies the layout params that
        // measureAndLayout reads.
        View headerView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        boolean isConstraintLayout = headerView instanceof ConstraintLayout;
        adapter.bindHeader(headerView, position);

        return headerView;
    }

    /**
     * Both axes must move at most 100 px. A DOWN at (10, 10) and an UP at (90, 110) pass; an UP at
     * (10, 111) fails on y.
     */
    public final boolean isTapNear(float downX, float upX, float downY, float upY) {
        float deltaX = Math.abs(downX - upX);
        float deltaY = Math.abs(downY - upY);
        float tapSlop = 100;
        return !(deltaX > tapSlop) && !(deltaY > tapSlop);
    }

    public final void drawPushedHeader(Canvas c, View currentHeader, View nextHeader) {
        c.save();
        // Moves the header so its bottom sits on the next header's top. A header 80 tall and a
        // next top of 30 draw it from -50 to 30.
        c.translate(0, Math.round(nextHeader.getTop() - currentHeader.getHeight()));
        currentHeader.draw(c);
        c.restore();
    }

    /**
     * bindHeader fills an inflated view for a header position. getHeaderPositionForItem maps any
     * item to its header row's adapter position, which is compared directly with child adapter
     * positions.
     */
    public interface HeaderAdapter {
        boolean isHeaderPosition(int position);
        int getHeaderLayoutId(int position);
        void bindHeader(View headerView, int position);
        int getHeaderPositionForItem(int position);
    }
}
