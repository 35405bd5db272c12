/*
 * Fits a square of the smaller inner side at the top-left of the padding, draws a ring inside it,
 * and then draws a filled wedge, further inset, that starts at 12 o'clock and sweeps clockwise in
 * proportion to the progress.
 */
package com.cybenex.interactions.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Round upload indicator: a ring in the stroke colour filled clockwise like a pie, in the tick
 * colour, as the progress goes from 0 to 100.
 */
public class PieProgress extends View {

    private int progress;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public PieProgress(Context context) {
        this(context, null);
    }

    public PieProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        strokePaint.setColor(Color.WHITE);
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        // Clamping to 0..100 keeps the sweep within 0..360 degrees.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setTickColor(int color) {
        tickPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = strokePaint.getStrokeWidth();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        // The stroke is centred on the oval's path, so insetting by the full stroke width keeps
        // the ring from being clipped at the edges of the square.
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset, getPaddingLeft() + size - inset, getPaddingTop() + size - inset);
        canvas.drawOval(bounds, strokePaint);
        // A further 1.5 stroke widths leaves a visible gap between the ring and the wedge.
        bounds.inset(inset * 1.5f, inset * 1.5f);
        // -90 degrees is the top; progress 25 sweeps 360 * 25 / 100 = 90 degrees, a quarter, and
        // useCenter = true closes the arc into a wedge.
        canvas.drawArc(bounds, -90, 360f * progress / 100f, true, tickPaint);
    }
}
