/*
 * Image view whose height comes from BitmapHelper.heightForWidth applied to the screen width minus
 * 40 dp, whatever the parent's height constraint.
 */
package com.cybenex.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.cybenex.util.Utilities;

import app.image.BitmapHelper;

public class AspectHeightImageView extends AppCompatImageView {

    public AspectHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Utilities.getWidth(getContext()) - Utilities.dpToPx(40, getResources());
        int height = BitmapHelper.heightForWidth(width);
        // The width comes from widthMeasureSpec as passed in; heightMeasureSpec is never read.
        setMeasuredDimension(widthMeasureSpec, height);
    }
}
