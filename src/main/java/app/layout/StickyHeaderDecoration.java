/*
 * Draws the header of the section that owns the topmost list item over the top of a RecyclerView,
 * and turns taps on that drawn header into listener calls. On each onDrawOver the header is
 * inflated, bound and measured through HeaderAdapter, and its height is stored in headerHeight.
 * The touch listener registered in the constructor uses headerHeight as the tappable band. When
 * the next section's header reaches the drawn one, drawPushedHeader shifts the current header up.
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

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Set only by measureAndLayout while drawing. It stays 0 until the first draw, so before that
     * only touches at y ≤ 0 enter the tap logic.
     */
    public int headerHeight;
    public HeaderAdapter adapter;
    public boolean clickPending = false;  // Track if a click is pending
    public float downX, downY;  // Store the initial touch coordinates

    public StickyHeaderDecoration(RecyclerView recyclerView, HeaderAdapter adapter,  ActionListener listener) {
        this.adapter = adapter;

        if (recyclerView != null) {
            recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                    // Only events inside the header band, measured from the list's top, are
                    // examined; anything lower is left to the list.
                    if (e.getY() <= headerHeight) {
                        switch (e.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_DOWN:
                                // Store the x and y values when the touch starts
                                downX = e.getX();
                                downY = e.getY();
                                clickPending = true;  // Mark that a potential click is happening
                                break;

                            case MotionEvent.ACTION_UP:
                                // Get the final touch position
                                float upX = e.getX();
                                float upY = e.getY();

                                // Check if the motion was a tap rather than a drag
                                if (isTapNear(downX, upX, downY, upY) && e.getY() <= headerHeight) {
                                    if (clickPending) {
                                        // Tap detected, handle the click
                                        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();

                                        if (layoutManager != null) {
                                            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                                            // A first visible position of 1 or 3 suppresses the
                                            // callback and 2 fires it. A position of 0,
                                            // NO_POSITION or anything above 3 fires it directly.
                                            if(firstVisibleItemPosition <= 3 && firstVisibleItemPosition != RecyclerView.NO_POSITION && firstVisibleItemPosition != 0) {
                                                if (firstVisibleItemPosition == 2) {
                                                    try {

                                                        if (listener != null)
                                                            listener.onHeaderTap();

                                                    } catch (Exception e1) {
                                                        Utilities.Log(e1);
                                                    }
                                                }
                                            }else if (listener != null){
                                                listener.onHeaderTap();
                                            }
                                        }

                                        // Returning true intercepts the UP, so the child under the
                                        // header gets a cancel rather than a click.
                                        clickPending = false;  // Reset the click flag
                                        return true;  // Consume the touch event
                                    }
                                }
                                break;
                        }
                    }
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
        // getChildAt(0) is the first child in layout order. An empty list, or a top child with no
        // adapter position, draws no header.
        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }

        int topChildPosition = parent.getChildAdapterPosition(topChild);
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }

        // The result is passed to findOverlappingHeader, which compares it with the adapter
        // positions of the visible children.
        int headerPos = adapter.getHeaderPositionForItem(topChildPosition);
        // A new header view is inflated and bound on every draw pass, so bindHeader must cope with
        // repeated calls for the same position.
        View currentHeader = createHeaderView(headerPos, parent);
        // Must run before findOverlappingHeader, because it lays the header out at the top and
        // sets headerHeight, which that search and the touch band both read.
        measureAndLayout(parent, currentHeader);

        View childInContact = findOverlappingHeader(parent, currentHeader.getBottom(), headerPos);

        // Only a child that is itself a header pushes the current one. An ordinary item crossing
        // the header's bottom leaves it drawn at the top.
        if (childInContact != null &&
                adapter.isHeaderPosition(parent.getChildAdapterPosition(childInContact))) {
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
     * Width is exact to the list width and height is unconstrained, both less the list's padding,
     * so the header takes its natural height and is laid out at the top-left.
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
     * Returns the first child, in layout order, whose span crosses the header's bottom line. Other
     * header rows count as only headerHeight tall (top + headerHeight). Example: header height 100
     * and a next header with top 60 and height 150 give 60 + 100 = 160 > 100, with top 60 ≤ 100,
     * so that header is returned.
     */
    public final View findOverlappingHeader(RecyclerView parent, int bottom, int currentHeaderPos) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View childInContact = parent.getChildAt(i);
            int adjustedBottom = (currentHeaderPos == parent.getChildAdapterPosition(childInContact) || !adapter.isHeaderPosition(parent.getChildAdapterPosition(childInContact)))
                    ? childInContact.getBottom()
                    : childInContact.getBottom() + headerHeight - childInContact.getHeight();

            // Only children below the top edge use the header-adjusted bottom
            if ((childInContact.getTop() > 0 ? adjustedBottom : childInContact.getBottom()) > bottom
                    && childInContact.getTop() <= bottom) {
                return childInContact;
            }
        }
        return null;
    }

    public final View createHeaderView(int position, RecyclerView parent) {
        int layoutId = adapter.getHeaderLayoutId(position);
        // Inflating against the list without attaching gives the view layout params, which
        // measureAndLayout reads.
        View headerView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        boolean isConstraintLayout = headerView instanceof ConstraintLayout;
        adapter.bindHeader(headerView, position);

        return headerView;
    }

    // Method to check if the touch point is within the tap slop distance
    public final boolean isTapNear(float downX, float upX, float downY, float upY) {
        // Example: a DOWN at (50, 40) and an UP at (120, 60) move 70 and 20 px, which is a tap. An
        // UP at (200, 40) moves 150 px in x, which is not. A move of exactly 100 px still counts.
        float deltaX = Math.abs(downX - upX);
        float deltaY = Math.abs(downY - upY);
        float tapSlop = 100; // the distance threshold to differentiate taps from drags
        return !(deltaX > tapSlop) && !(deltaY > tapSlop);
    }

    public final void drawPushedHeader(Canvas c, View currentHeader, View nextHeader) {
        c.save();
        // Shifts the header so its bottom meets the next header's top. With header height 100 and
        // next top 60, it is drawn from -40 to 60.
        c.translate(0, Math.round(nextHeader.getTop() - currentHeader.getHeight()));
        currentHeader.draw(c);
        c.restore();
    }

    /**
     * getHeaderPositionForItem must return the header row's adapter position, since it is compared
     * with getChildAdapterPosition. isHeaderPosition marks which positions are header rows.
     */
    public interface HeaderAdapter {
        boolean isHeaderPosition(int position);
        int getHeaderLayoutId(int position);
        void bindHeader(View headerView, int position);
        int getHeaderPositionForItem(int position);
    }
}
