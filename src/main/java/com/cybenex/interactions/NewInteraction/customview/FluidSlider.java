/*
 * Draws a rounded bar that fills the padded area, a start and an end text inset 12dp inside its
 * ends, and a round bubble whose centre moves between the bar's rounded ends as the position goes
 * from 0 to 1. Touches are turned into a position in the same way that onDraw turns a position
 * into a bubble centre; the result is clamped, stored and passed to the listener. The setters only
 * store a value and redraw, so colours and texts can be set in any order. When no height is
 * forced, the view asks for 56dp plus its vertical padding.
 */
package com.cybenex.interactions.NewInteraction.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Slider with a rounded bar and a round bubble that follows the finger. The position runs from 0
 * (start) to 1 (end); every change goes to the position listener, which usually sets the bubble
 * text. The start and end texts are drawn at the ends of the bar.
 */
public class FluidSlider extends View {

    /**
     * Always within 0..1 because it is set only through setPosition; onDraw turns it into the
     * bubble's x.
     */
    private float position;
    private String bubbleText = "";
    private String startText = "";
    private String endText = "";
    /**
     * Called only from onTouchEvent, so calling setPosition from code moves the bubble without
     * notifying this listener.
     */
    private Function1<Float, Unit> positionListener;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubbleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();

    public FluidSlider(Context context) {
        this(context, null);
    }

    public FluidSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.rgb(0x67, 0x3A, 0xB7));
        bubblePaint.setColor(Color.WHITE);
        barTextPaint.setColor(Color.WHITE);
        bubbleTextPaint.setColor(Color.BLACK);
        // 14sp is converted with the display metrics, so the user's font scale applies; both text
        // paints share this size.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        barTextPaint.setTextSize(textSize);
        bubbleTextPaint.setTextSize(textSize);
        // Only the bubble text is centred on its x; the bar texts stay left-aligned, so onDraw
        // measures the end text to place it against the right end.
        bubbleTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setPositionListener(Function1<Float, Unit> positionListener) {
        this.positionListener = positionListener;
    }

    /** Moves the bubble; values outside 0..1 are clamped. */
    public void setPosition(float position) {
        this.position = Math.max(0f, Math.min(1f, position));
        invalidate();
    }

    public void setBubbleText(String text) {
        bubbleText = text != null ? text : "";
        invalidate();
    }

    public void setStartText(String text) {
        startText = text != null ? text : "";
        invalidate();
    }

    public void setEndText(String text) {
        endText = text != null ? text : "";
        invalidate();
    }

    public void setColorBubble(int color) {
        bubblePaint.setColor(color);
        invalidate();
    }

    public void setColorBar(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setColorBarText(int color) {
        barTextPaint.setColor(color);
        invalidate();
    }

    public void setColorBubbleText(int color) {
        bubbleTextPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the parent's spec; for height, resolveSize keeps 56dp plus padding
        // unless the spec is EXACTLY, and caps it under AT_MOST.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) dp(56) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /**
     * Half the inner height serves as the bar's corner radius and as the bubble centre's distance
     * from each end; an inner height of 56dp gives r = 28dp.
     */
    private float radius() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        bar.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawRoundRect(bar, r, r, barPaint);
        // The ascent is negative, so subtracting half of (descent + ascent) lowers the baseline
        // until the glyphs are centred on the bar's middle line.
        float textY = bar.centerY() - (barTextPaint.descent() + barTextPaint.ascent()) / 2f;
        canvas.drawText(startText, bar.left + dp(12), textY, barTextPaint);
        canvas.drawText(endText, bar.right - dp(12) - barTextPaint.measureText(endText), textY, barTextPaint);
        // At 0 the centre is at left + r and at 1 it is at right - r; for a 300-wide bar with r =
        // 28, a position of 0.5 gives left + 28 + 244 * 0.5 = left + 150.
        float cx = bar.left + r + (bar.width() - 2 * r) * position;
        // Drawing the bubble at 85% of r leaves a ring of bar colour around it.
        canvas.drawCircle(cx, bar.centerY(), r * 0.85f, bubblePaint);
        canvas.drawText(bubbleText, cx, bar.centerY() - (bubbleTextPaint.descent() + bubbleTextPaint.ascent()) / 2f, bubbleTextPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Once a drag has begun, parents such as scrolling containers are kept from taking
                // over the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float r = radius();
                // The span the bubble centre can move over, which is the bar width minus one
                // bubble diameter; the next lines invert the mapping used in onDraw.
                float track = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * r;
                // The span is zero or less when the view is no wider than the bubble, and dividing
                // by it would then fail; the touch is still consumed.
                if (track > 0) {
                    // A touch at paddingLeft + r gives 0, and a touch beyond either end is clamped
                    // to 0 or 1 by setPosition.
                    setPosition((event.getX() - getPaddingLeft() - r) / track);
                    if (positionListener != null) {
                        // The listener gets the clamped value, not the raw ratio.
                        positionListener.invoke(position);
                    }
                }
                // Returning true on ACTION_DOWN is what keeps the MOVE and UP events coming to
                // this view.
                return true;
            default:
                // ACTION_CANCEL and any other actions go to View's default handling.
                return super.onTouchEvent(event);
        }
    }
}
