/*
 * Adds a 12 dp gap below list items whose adapter view type is 7, 11, 26 or 27, and paints that
 * gap with the colour given to the constructor. getItemOffsets reserves the space and onDraw fills
 * the same rectangle under each visible child. Both size it through dpToPx, so the two must stay
 * in step or the painted band and the reserved gap will differ.
 */
package app.content2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    public final Paint fillPaint = new Paint();
    public final Paint whitePaint;

    public DividerDecoration(Context context, int color) {
        this(context, color, 1.0f);
    }

    public DividerDecoration(Context context, int color, float scale) {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);

       whitePaint = new Paint();
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(Color.parseColor("#ffffff"));
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scale * 1.0f, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        int viewType = parent.getAdapter().getItemViewType(itemPosition);
        if (viewType == 7) {
            // Only the bottom is set, so the item gets no extra space on its other sides.
            outRect.set(0, 0, 0, dpToPx(12, parent.getContext()));
        }else if (viewType == 26|| viewType == 27) {
            outRect.set(0, 0, 0, dpToPx(12, parent.getContext()));
        }else if (viewType == 11) {
            outRect.set(0, 0, 0, dpToPx(12, parent.getContext()));
        } else {
            // Every other view type gets no gap at all.
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View currentChild = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(currentChild);
            int viewType = parent.getAdapter().getItemViewType(position);

            // Fill the offset below items of view types 7, 26, 27 and 11
            if (viewType == 7) {
                // The rectangle starts at the child's bottom edge and spans its width, matching
                // the 12 dp bottom offset reserved in getItemOffsets.
                c.drawRect(currentChild.getLeft(), currentChild.getBottom(), currentChild.getRight(), currentChild.getBottom() + dpToPx(12, parent.getContext()), fillPaint);
            }else if (viewType == 26|| viewType == 27) {
                c.drawRect(currentChild.getLeft(), currentChild.getBottom(), currentChild.getRight(), currentChild.getBottom() + dpToPx(12, parent.getContext()), fillPaint);
            }    else if (viewType == 11) {
                c.drawRect(currentChild.getLeft(), currentChild.getBottom(), currentChild.getRight(), currentChild.getBottom() + dpToPx(12, parent.getContext()), fillPaint);
            }
        }
    }

    /**
     * Converts dp to pixels as dp times xdpi over DENSITY_DEFAULT (160), rounded to the nearest
     * pixel. For example, 12 dp at an xdpi of 320 gives 24 px. It scales by the screen's
     * horizontal physical dpi.
     */
    public int dpToPx(int dp, Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

}
