package com.cybenex.dashboard.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.resources4.ContactChipsStyleable;

/**
 * ViewPager that acts as its own page transformer, scaling pages near the centre and optionally
 * fading those further away.
 */
public class CustomViewPager extends ViewPager
        implements ViewPager.PageTransformer {

    /**
     * Zero until the first transform call with a position strictly between 0 and 1, which is then
     * kept as the scale bump for the centred page.
     */
    public float scaleOffset = 0f;
    public boolean animationEnabled = true;
    public boolean fadeEnabled = false;
    public float fadeFactor = 0.8f;

    public int maxChildHeight = 0;
    public int lastMeasuredWidth;
    public float aspectRatio;
    public boolean aspectRatioEnabled;
    public int dominantMeasurement;
    public int pageMargin;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Padding plus unclipped children let neighbouring pages show at both edges.
        setClipChildren(false);
        setClipToPadding(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);


        // Registering itself means transformPage runs for every page on each scroll step.
        setPageTransformer(false,this);

        setOffscreenPageLimit(3);

        // 40dp on each side; on a density-2.0 screen this is 80 px.
        pageMargin = dpToPx(context.getResources(), 40);

        setPadding(pageMargin, 0, pageMargin, 0);



        // Reads the same aspect-ratio attributes as HorizontalRecyclerView; the defaults are ratio
        // 1, disabled, width dominant.
        TypedArray a = context.obtainStyledAttributes(attrs, ContactChipsStyleable.AspectRatioImageView);
        aspectRatio = a.getFloat(ContactChipsStyleable.AspectRatioImageView_aspectRatio, 1f);
        aspectRatioEnabled = a.getBoolean(ContactChipsStyleable.AspectRatioImageView_aspectRatioEnabled, false);
        dominantMeasurement = a.getInt(ContactChipsStyleable.AspectRatioImageView_dominantMeasurement, 0);
        a.recycle();


    }

    /**
     * Truncates toward zero, so 1.5 px comes out as 1.
     */
    public int dpToPx(Resources resources, int dps) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, resources.getDisplayMetrics());
    }

    @Override
    public void transformPage(View page, float position) {
        // Nothing is transformed when the margin is zero or animation is off, so pages keep
        // whatever scale and alpha they had last.
        if (pageMargin > 0 &&
                animationEnabled) {

            // Page padding comes from the margin; with an 80 px margin it is 40 px horizontally
            // and 26 px vertically.
            page.setPadding(pageMargin / 2, pageMargin / 3, pageMargin / 2, pageMargin / 3);

            if (scaleOffset == 0 && position > 0 && position < 1)
                scaleOffset = position;

            // Distance from the captured offset, not from zero, so the page at position ==
            // scaleOffset counts as centred.
            float differenceRatio = position - scaleOffset;
            differenceRatio = Math.abs(differenceRatio);

            // After Math.abs only the >= 1 test can match; such pages keep their scale and only
            // get the fade alpha.
            if (differenceRatio <= -1.0f || differenceRatio >= 1.0f) {
                if (fadeEnabled)
                    page.setAlpha(fadeFactor);
                return;
            }

            if (differenceRatio == 0) {
                page.setScaleX(1f + scaleOffset);
                page.setScaleY(1f + scaleOffset);

                page.setAlpha(1.0f);
            } else {
                // Scale goes linearly from 1 + scaleOffset at distance 0 down to 1 at distance 1,
                // e.g. offset 0.2 and distance 0.5 gives 1.1.
                page.setScaleX(1f + scaleOffset * (1 - differenceRatio));
                page.setScaleY(1f + scaleOffset * (1 - differenceRatio));

                if (fadeEnabled)
                    page.setAlpha(Math.max(fadeFactor, (1 - differenceRatio)));
            }
        }
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public boolean getAspectRatioEnabled() {
        return aspectRatioEnabled;
    }

    public int getDominantMeasurement() {
        return dominantMeasurement;
    }

    /**
     * Measures twice: once normally, then with the height fixed to the first child's height.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Lock the height to the first child's height from its first non-zero measurement
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            View child = getChildAt(0);

            if (child != null) {
                child.measure(widthMeasureSpec, heightMeasureSpec);
                lastMeasuredWidth = widthMeasureSpec;

                int childMeasuredHeight = child.getMeasuredHeight();



                if (childMeasuredHeight > maxChildHeight) {
                    // Only the first non-zero height is stored, so later taller or shorter
                    // children do not change the pager height.
                    if (maxChildHeight == 0)
                        maxChildHeight = child.getMeasuredHeight();
                }

                int realWidth = lastMeasuredWidth;
                // If the first child has never measured above zero, the height spec is EXACTLY 0.
                int realHeight = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);

                super.onMeasure(realWidth, realHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables or disables the ViewPager scaling animation, which is {@code true} by default.
     *
     * @param isEnabled true - enables animation, false does vice versa.
     */
    public void setAnimationEnabled(boolean isEnabled) {
        animationEnabled = isEnabled;
    }

    /**
     * Sets the aspect ratio for this view.
     *
     * @param aspectRatio the view's aspect ratio
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        if (aspectRatioEnabled) {
            requestLayout();
        }
    }

    /**
     * Sets whether the custom aspect ratio is enabled.
     *
     * @param enabled the enabled state
     */
    public void setAspectRatioEnabled(boolean enabled) {
        aspectRatioEnabled = enabled;
    }

    /**
     * Sets the dominant measurement for the view.
     *
     * @param measurement the measurement that should take preference (0 = width, 1 = height)
     */
    public void setDominantMeasurement(int measurement) {
        if (measurement != 0 && measurement != 1) {
            throw new IllegalArgumentException("Invalid measurement type.");
        }
        dominantMeasurement = measurement;
        requestLayout();
    }

    /**
     * Sets whether fading animation should be enabled.
     *
     * @param isEnabled true - enables fading animation, otherwise false
     */
    public void setFadeEnabled(boolean isEnabled) {
        fadeEnabled = isEnabled;
    }

    /**
     * Sets the ViewPager fade factor if fading animation is enabled.
     *
     * @param factor The factor to be used. Should be within range of 0.0 - 1.0.
     */
    public void setFadeFactor(float factor) {
        fadeFactor = factor;
    }

    @Override
    public void setPageMargin(int marginPixels) {
        pageMargin = marginPixels;
        // The value passed in only sets padding; the gap between pages is always 5 px.
        super.setPageMargin(5);
        setPadding(pageMargin, 0, pageMargin, 0);

    }

}
