/*
 * Stand-in for the Giphy SDK's GifView, which no registry serves: an image view that shows one
 * rendition of a GIF record. The image itself is loaded by Glide (in the build), from the URL the
 * record carries; the view keeps the record's aspect ratio (width / height).
 */
package com.giphy.sdk.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.giphy.sdk.core.models.Image;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.RenditionType;

public class GifView extends AppCompatImageView {
    private Media media;
    private float aspectRatio;
    private boolean backgroundVisible = true;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        applyBackground();
    }

    public Media getMedia() {
        return media;
    }

    /**
     * Shows the rendition of the record; a null record clears the view and shows the placeholder
     * (or nothing).
     */
    public void setMedia(Media media, RenditionType renditionType, Drawable placeholder) {
        this.media = media;
        Image image = media == null || media.getImages() == null ? null : media.getImages().getOriginal();
        if (image == null || image.getGifUrl() == null) {
            if (isGlideUsable()) {
                Glide.with(this).clear(this);
            }
            setImageDrawable(placeholder);
            return;
        }
        if (aspectRatio <= 0f && image.getWidth() > 0 && image.getHeight() > 0) {
            aspectRatio = image.getWidth() / (float) image.getHeight();
            requestLayout();
        }
        if (isGlideUsable()) {
            Glide.with(this).load(image.getGifUrl()).placeholder(placeholder).error(placeholder).into(this);
        } else {
            setImageDrawable(placeholder);
        }
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setBackgroundVisible(boolean backgroundVisible) {
        this.backgroundVisible = backgroundVisible;
        applyBackground();
    }

    private void applyBackground() {
        setBackgroundColor(backgroundVisible ? Color.rgb(0xE0, 0xE0, 0xE0) : Color.TRANSPARENT);
    }

    private boolean isGlideUsable() {
        Context context = getContext();
        return !(context instanceof android.app.Activity) || !((android.app.Activity) context).isDestroyed();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio > 0f && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = getMeasuredWidth();
            int height = Math.round(width / aspectRatio);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(width, height);
        }
    }
}
