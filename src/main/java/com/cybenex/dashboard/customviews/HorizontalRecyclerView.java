package com.cybenex.dashboard.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.omega_r.libs.omegarecyclerview.viewpager.OmegaPagerRecyclerView;

import app.resources4.ContactChipsStyleable;

/**
 * Paging recycler view that can force its measured size to a fixed aspect ratio.
 */
public class HorizontalRecyclerView extends OmegaPagerRecyclerView {

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ContactChipsStyleable.AspectRatioImageView);
        aspectRatio = a.getFloat(ContactChipsStyleable.AspectRatioImageView_aspectRatio, 1f);
        aspectRatioEnabled = a.getBoolean(ContactChipsStyleable.AspectRatioImageView_aspectRatioEnabled, false);
        dominantMeasurement = a.getInt(ContactChipsStyleable.AspectRatioImageView_dominantMeasurement, 0);
        a.recycle();



    }

    public float aspectRatio;
    public boolean aspectRatioEnabled;
    public int dominantMeasurement;

    /**
     * Get the aspect ratio for this view.
     *
     * @return the aspect ratio for this view
     */
    public float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Get whether custom aspect ratio is enabled.
     *
     * @return whether custom aspect ratio is enabled
     */
    public boolean getAspectRatioEnabled() {
        return aspectRatioEnabled;
    }

    /**
     * Get the dominant measurement.
     *
     * @return the dominant measurement
     */
    public int getDominantMeasurement() {
        return dominantMeasurement;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super measurement comes first; the aspect override then replaces only the final
        // dimensions.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!aspectRatioEnabled) return;

        int newWidth, newHeight;
        float actualAspectRatio = aspectRatio;

        // 0 = width is dominant, 1 = height is dominant
        switch (dominantMeasurement) {
            case 0:
                newWidth = getMeasuredWidth();
                // Width dominant: height = width × ratio, so 1000 px at 0.5 gives 500 px.
                newHeight = (int) (newWidth * actualAspectRatio);
                break;

            case 1:
                newHeight = getMeasuredHeight();
                // Height dominant uses the same multiplication, so the ratio means width over
                // height here.
                newWidth = (int) (newHeight * actualAspectRatio);
                break;

            default:
                // Reachable only through an XML value other than 0 or 1, since the setter rejects
                // those.
                throw new IllegalStateException("Unknown measurement with ID " + dominantMeasurement);
        }

        setMeasuredDimension(newWidth, newHeight);
    }

    /**
     * Sets the aspect ratio for this view.
     *
     * @param aspectRatio the view's aspect ratio
     */
    @SuppressWarnings("SameParameterValue")
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        if (aspectRatioEnabled) {
            requestLayout();
        }
    }

    /**
     * Sets the enabled state of this view. If set to false, the view behaves as normal View.
     *
     * @param enabled the enabled state
     */
    @SuppressWarnings("SameParameterValue")
    public void setAspectRatioEnabled(boolean enabled) {
        // Unlike the other setters, this one requests no layout, so the change takes effect on the
        // next measure.
        aspectRatioEnabled = enabled;
    }

    /**
     * Sets the dominant measurement for the view.
     *
     * @param measurement the measurement that should take preference (0 = width, 1 = height)
     */
    @SuppressWarnings("SameParameterValue")
    public void setDominantMeasurement(int measurement) {
        if (measurement != 0 && measurement != 1) {
            throw new IllegalArgumentException("Invalid measurement type.");
        }
        this.dominantMeasurement = measurement;
        requestLayout();
    }

}
