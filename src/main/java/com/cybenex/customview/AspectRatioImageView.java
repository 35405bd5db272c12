package com.cybenex.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.resources4.ContactChipsStyleable;

/**
 * ImageView that keeps an aspect ratio: with the ratio enabled, the dominant side is measured as
 * usual and the other side is that side times the ratio (0 = width dominant, 1 = height
 * dominant), the same rule as HorizontalRecyclerView and CustomViewPager.
 */
public class AspectRatioImageView extends AppCompatImageView {

    public float aspectRatio;
    public boolean aspectRatioEnabled;
    public int dominantMeasurement;

    public AspectRatioImageView(Context context) {
        this(context, null);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ContactChipsStyleable.AspectRatioImageView);
        aspectRatio = a.getFloat(ContactChipsStyleable.AspectRatioImageView_aspectRatio, 1f);
        aspectRatioEnabled = a.getBoolean(ContactChipsStyleable.AspectRatioImageView_aspectRatioEnabled, false);
        dominantMeasurement = a.getInt(ContactChipsStyleable.AspectRatioImageView_dominantMeasurement, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!aspectRatioEnabled || aspectRatio <= 0) return;

        int newWidth, newHeight;
        if (dominantMeasurement == 1) {
            newHeight = getMeasuredHeight();
            newWidth = (int) (newHeight * aspectRatio);
        } else {
            newWidth = getMeasuredWidth();
            newHeight = (int) (newWidth * aspectRatio);
        }
        setMeasuredDimension(newWidth, newHeight);
    }

    /**
     * A ratio set from code (a media item's ratio) turns the ratio on; 0 or less turns it off.
     */
    public void setAspectRatio(double aspectRatio) {
        this.aspectRatio = (float) aspectRatio;
        this.aspectRatioEnabled = aspectRatio > 0;
        requestLayout();
    }
}
