/*
 * Draws an icon that is always measured as a square with sides equal to 15% of the device width,
 * ignoring the measure specs from its parent. The image is scaled with CENTER_INSIDE to fit that
 * square.
 */
package com.cybenex.interactions.NewInteraction.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.cybenex.util.Utilities;

public class InteractionIconImageView extends AppCompatImageView {


    public Context context;


    public InteractionIconImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public InteractionIconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        double percentage = 0.15;


        // For a 1080-pixel-wide device this gives a 162 by 162 square. The cast requires the
        // view's context to be an Activity, or it throws ClassCastException.
        int width = (int) (Utilities.GetDeviceWidth((Activity) context) * percentage);

        setMeasuredDimension(width, width);
    }

}
