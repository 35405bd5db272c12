/*
 * Draws a divider drawable under every attached RecyclerView child, spanning the list's width
 * inside its horizontal padding. Because it draws in onDrawOver, the dividers paint on top of item
 * content, and since item offsets are not overridden, no extra space is reserved for them.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources3.Drawable2;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public Drawable divider;

    public DividerItemDecoration(Context context) {
        divider = androidx.core.content.ContextCompat.getDrawable(context, Drawable2.recyclerview_divider);
    }

    @Override public void onDrawOver(Canvas c, RecyclerView parent,
        RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();

        // Every attached child gets a divider, including the last one.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just past the child's bottom margin and is as tall as the
            // drawable's intrinsic height; for example, child bottom 200, margin 8 and height 2
            // give bounds from 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
