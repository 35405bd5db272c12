/*
 * Every matrix set on the image is baseMatrix, a fit-centre recomputed when the size or drawable
 * changes, followed by zoomMatrix, which collects pinch and pan. The scale field tracks the zoom
 * between 1 and MAX_SCALE. onTouchEvent passes each event to the scale detector first, then uses
 * raw coordinates to pan when zoomed, or to drag and fade when not. Dragging does nothing until
 * setDragViews supplies a drag view.
 */
package com.cybenex.dragtodismiss;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image that can be pinch-zoomed and, while not zoomed, dragged vertically to dismiss: dragging
 * moves the drag view and fades the background of the root view; letting go far enough away
 * calls DragListener.onDismiss, else the view springs back.
 */
public class TouchImageViewWithDrag extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    /**
     * zoomMatrix holds only pinch and pan, and it is reset whenever scale returns to 1 or a new
     * drawable is set.
     */
    private final ScaleGestureDetector scaleDetector;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private float scale = 1f;
    private float lastX;
    private float lastY;
    private float dragStartY;
    private boolean dragging;
    private View dragView;
    private View rootView;
    private DragListener dragListener;

    public TouchImageViewWithDrag(Context context) {
        this(context, null);
    }

    public TouchImageViewWithDrag(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The scale is clamped to [1, MAX_SCALE] and the factor is recomputed from the
                // clamp, so the matrix grows only by what is allowed: at scale 3 a factor of 2
                // gives 6, clamped to 4, and the applied factor becomes 4/3.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = newScale / scale;
                scale = newScale;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Returning to 1 clears any leftover pan, so the image snaps back to its fitted
                // place.
                if (scale == 1f) {
                    zoomMatrix.reset();
                }
                applyMatrix();
                return true;
            }
        });
    }

    /** The view that moves while dragging, and the view whose background fades. */
    public void setDragViews(TouchImageViewWithDrag dragView, View rootView) {
        this.dragView = dragView;
        this.rootView = rootView;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        scale = 1f;
        zoomMatrix.reset();
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Centres the image inside the view, as FIT_CENTER does. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // Example: a 1080x1920 view and a 500x1000 image give fit = min(2.16, 1.92) = 1.92, a
        // 960x1920 scaled image, and offsets of 60 and 0.
        float fit = Math.min(getWidth() / (float) drawable.getIntrinsicWidth(), getHeight() / (float) drawable.getIntrinsicHeight());
        baseMatrix.reset();
        baseMatrix.postScale(fit, fit);
        baseMatrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * fit) / 2f,
                (getHeight() - drawable.getIntrinsicHeight() * fit) / 2f);
        applyMatrix();
    }

    private void applyMatrix() {
        Matrix matrix = new Matrix(baseMatrix);
        // postConcat applies the zoom after the fit, in view coordinates, which is why pinch focus
        // points and pan deltas can be used directly.
        matrix.postConcat(zoomMatrix);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the drag view can be this view itself,
                // whose local coordinates shift as it moves.
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragStartY = lastY;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves during a pinch or with several fingers are left to the scale detector, so
                // they neither pan nor drag.
                if (event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
                    return true;
                }
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                lastX = event.getRawX();
                lastY = event.getRawY();
                if (scale > 1f) {
                    zoomMatrix.postTranslate(dx, dy);
                    applyMatrix();
                } else if (dragView != null) {
                    dragging = true;
                    dragView.setTranslationY(event.getRawY() - dragStartY);
                    fadeBackground();
                    if (dragListener != null) {
                        dragListener.onDrag();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && dragView != null) {
                    dragging = false;
                    // Dismiss happens beyond a quarter of this view's height, for example 480 px
                    // for a 1920 px view; otherwise the view animates back over 100 ms and the
                    // background becomes opaque again.
                    if (Math.abs(dragView.getTranslationY()) > getHeight() / 4f) {
                        if (dragListener != null) {
                            dragListener.onDismiss();
                        }
                    } else {
                        dragView.animate().translationY(0).setDuration(100).start();
                        if (rootView != null && rootView.getBackground() != null) {
                            rootView.getBackground().mutate().setAlpha(255);
                        }
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Background alpha falls from 255 to 0 as the view moves half its height away. */
    private void fadeBackground() {
        if (rootView == null || rootView.getBackground() == null || getHeight() == 0) {
            return;
        }
        // At a height of 1920 px the fade spans 960 px: a 480 px drag gives distance 0.5 and alpha
        // round(127.5) = 128, and 960 px or more gives 0.
        float distance = Math.min(1f, Math.abs(dragView.getTranslationY()) / (getHeight() / 2f));
        // mutate keeps the alpha change from reaching other users of the same drawable state.
        rootView.getBackground().mutate().setAlpha(Math.round(255 * (1f - distance)));
    }

    public interface DragListener {
        void onDismiss();

        void onDrag();
    }
}
