package com.cybenex.util.roundedimageview;

import android.app.Activity;

import com.makeramen.roundedimageview.RoundedImageView;

import listeners.ImageLoadCallback;

/**
 * The image of a single-media feed card. It is shown at a fixed width and height, and asks its
 * owner to load the image when it is attached to a window, so off-screen cards load nothing.
 */
public class FeedSingleImageView extends RoundedImageView {
    private final ImageLoadCallback callback;
    private final int fixedWidth;
    private final int fixedHeight;

    public FeedSingleImageView(Activity activity, ImageLoadCallback callback, int width, int height) {
        super(activity);
        this.callback = callback;
        this.fixedWidth = width;
        this.fixedHeight = height;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (callback != null) {
            callback.loadImage();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fixedWidth > 0 && fixedHeight > 0) {
            setMeasuredDimension(fixedWidth, fixedHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
