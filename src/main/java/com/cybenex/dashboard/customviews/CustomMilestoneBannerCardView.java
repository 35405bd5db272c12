/*
 * A CardView that, after normal measuring, rewrites its own width as a share of the screen width
 * chosen by milestoneSize, then remeasures its children to match. A size of 1 gets a fixed 92
 * percent of the screen width. A size of 2 is clamped between 45 and 80 percent, and any other
 * value between 40 and 80 percent.
 */
package com.cybenex.dashboard.customviews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.cardview.widget.CardView;

public class CustomMilestoneBannerCardView extends CardView {

    public int screenWidth = 0;
    public int milestoneSize = 0;

    public CustomMilestoneBannerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
    }

    public void updateMeasuredWidth() {
        // Example: a 1000 px card on a 1080 px screen gives a weight of 0.926; with size 2 that is
        // above 0.80, so the width becomes 864.
        double milestoneWeight = (float) getMeasuredWidth() / screenWidth;
        double tempWidth = getMeasuredWidth();
        if (milestoneSize == 1) {
            tempWidth = screenWidth * 0.92;
        } else if (milestoneSize == 2) {
            if (milestoneWeight > 0.80) {
                tempWidth = screenWidth * 0.80;
            } else if (milestoneWeight < 0.45) {
                tempWidth = screenWidth * 0.45;
            }
        } else {
            if (milestoneWeight > 0.80) {
                tempWidth = screenWidth * 0.80;
            } else if (milestoneWeight < 0.40) {
                tempWidth = screenWidth * 0.40;
            }
        }
        int cardViewWidth = (int) tempWidth;
        setMeasuredDimension(cardViewWidth, getMeasuredHeight());
        // Children are remeasured at exactly the new width and the current height so they fit the
        // resized card.
        measureChildren(View.MeasureSpec.makeMeasureSpec(cardViewWidth, MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    public void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateMeasuredWidth();
    }

    /**
     * Takes effect on the next measure pass; this setter does not request one.
     */
    public void setMilestoneSize(int size) {
        milestoneSize = size;
    }
}
