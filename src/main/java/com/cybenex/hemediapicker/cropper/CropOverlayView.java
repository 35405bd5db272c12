package com.cybenex.hemediapicker.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Crop window drawn over the image: the area outside the window is dimmed and the window has a
 * border. Dragging inside the window moves it; dragging near a corner resizes it, keeping the
 * aspect ratio when one is set. The window stays inside the image bounds given by updateBounds.
 */
public class CropOverlayView extends View {

    private final RectF cropWindowRect = new RectF();
    private final RectF bounds = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final float touchRadius;
    private final float minSize;
    private int dragMode;
    private float aspectRatio;
    private float lastX;
    private float lastY;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_MOVE = 1;
    private static final int DRAG_LEFT_TOP = 2;
    private static final int DRAG_RIGHT_TOP = 3;
    private static final int DRAG_LEFT_BOTTOM = 4;
    private static final int DRAG_RIGHT_BOTTOM = 5;

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minSize = 48 * density;
        dimPaint.setColor(Color.argb(170, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
    }

    /** The crop window, in view coordinates. */
    public RectF getCropWindowRect() {
        return new RectF(cropWindowRect);
    }

    public void setCropWindowRect(RectF rect) {
        cropWindowRect.set(rect);
    }

    /** Width to height ratio that dragging a corner keeps; 0 or less leaves the window free. */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * Sets the image bounds from the image's corner points (x,y pairs, 8 values) as shown in a
     * view of the given size. The first call puts the window over the whole image.
     */
    public void updateBounds(float[] points, int viewWidth, int viewHeight) {
        float left = Math.min(Math.min(points[0], points[2]), Math.min(points[4], points[6]));
        float top = Math.min(Math.min(points[1], points[3]), Math.min(points[5], points[7]));
        float right = Math.max(Math.max(points[0], points[2]), Math.max(points[4], points[6]));
        float bottom = Math.max(Math.max(points[1], points[3]), Math.max(points[5], points[7]));
        bounds.set(Math.max(0, left), Math.max(0, top), Math.min(viewWidth, right), Math.min(viewHeight, bottom));
        if (cropWindowRect.isEmpty()) {
            cropWindowRect.set(bounds);
        } else {
            cropWindowRect.intersect(bounds);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropWindowRect.isEmpty()) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), cropWindowRect.top, dimPaint);
        canvas.drawRect(0, cropWindowRect.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, cropWindowRect.top, cropWindowRect.left, cropWindowRect.bottom, dimPaint);
        canvas.drawRect(cropWindowRect.right, cropWindowRect.top, getWidth(), cropWindowRect.bottom, dimPaint);
        canvas.drawRect(cropWindowRect, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = pickDragMode(x, y);
                lastX = x;
                lastY = y;
                return dragMode != DRAG_NONE;
            case MotionEvent.ACTION_MOVE:
                drag(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = DRAG_NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int pickDragMode(float x, float y) {
        if (near(x, y, cropWindowRect.left, cropWindowRect.top)) return DRAG_LEFT_TOP;
        if (near(x, y, cropWindowRect.right, cropWindowRect.top)) return DRAG_RIGHT_TOP;
        if (near(x, y, cropWindowRect.left, cropWindowRect.bottom)) return DRAG_LEFT_BOTTOM;
        if (near(x, y, cropWindowRect.right, cropWindowRect.bottom)) return DRAG_RIGHT_BOTTOM;
        return cropWindowRect.contains(x, y) ? DRAG_MOVE : DRAG_NONE;
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.abs(x - px) <= touchRadius && Math.abs(y - py) <= touchRadius;
    }

    private void drag(float dx, float dy) {
        RectF r = cropWindowRect;
        switch (dragMode) {
            case DRAG_MOVE:
                dx = Math.max(bounds.left - r.left, Math.min(bounds.right - r.right, dx));
                dy = Math.max(bounds.top - r.top, Math.min(bounds.bottom - r.bottom, dy));
                r.offset(dx, dy);
                break;
            case DRAG_LEFT_TOP:
                r.left = clamp(r.left + dx, bounds.left, r.right - minSize);
                r.top = clamp(r.top + dy, bounds.top, r.bottom - minSize);
                break;
            case DRAG_RIGHT_TOP:
                r.right = clamp(r.right + dx, r.left + minSize, bounds.right);
                r.top = clamp(r.top + dy, bounds.top, r.bottom - minSize);
                break;
            case DRAG_LEFT_BOTTOM:
                r.left = clamp(r.left + dx, bounds.left, r.right - minSize);
                r.bottom = clamp(r.bottom + dy, r.top + minSize, bounds.bottom);
                break;
            case DRAG_RIGHT_BOTTOM:
                r.right = clamp(r.right + dx, r.left + minSize, bounds.right);
                r.bottom = clamp(r.bottom + dy, r.top + minSize, bounds.bottom);
                break;
            default:
                break;
        }
        if (aspectRatio > 0 && dragMode >= DRAG_LEFT_TOP) {
            keepAspectRatio();
        }
    }

    /** The dragged corner's side follows the width; where the image ends, the width follows it. */
    private void keepAspectRatio() {
        RectF r = cropWindowRect;
        boolean leftSide = dragMode == DRAG_LEFT_TOP || dragMode == DRAG_LEFT_BOTTOM;
        boolean topSide = dragMode == DRAG_LEFT_TOP || dragMode == DRAG_RIGHT_TOP;
        float height = r.width() / aspectRatio;
        float room = topSide ? r.bottom - bounds.top : bounds.bottom - r.top;
        if (height > room) {
            height = room;
            if (leftSide) {
                r.left = r.right - height * aspectRatio;
            } else {
                r.right = r.left + height * aspectRatio;
            }
        }
        if (topSide) {
            r.top = r.bottom - height;
        } else {
            r.bottom = r.top + height;
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
