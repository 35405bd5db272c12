/*
 * Splits the padded width at progress / max into a reached bar and an unreached bar, each centred
 * vertically with its own height. When the text is visible, "progress%" sits where the bars meet,
 * with a 3dp gap on each side: the reached bar is cut short before the text and the unreached bar
 * starts after it. setMax and setProgress silently ignore values outside their range instead of
 * clamping them.
 */
package com.cybenex.interactions.NewInteraction.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Horizontal step bar: a reached part for the progress and an unreached part for the rest, each
 * with its own colour and height, and optionally the progress number between them.
 */
public class NumberProgressBar extends View {

    public enum ProgressTextVisibility {
        Visible, Invisible
    }

    /**
     * setMax accepts only positive values, so the division in onDraw never divides by zero.
     */
    private int max = 100;
    /**
     * setProgress checks this against max only at the moment it is set.
     */
    private int progress = 0;
    private int reachedBarColor = Color.rgb(66, 145, 241);
    private int unreachedBarColor = Color.rgb(204, 204, 204);
    private float reachedBarHeight;
    private float unreachedBarHeight;
    private boolean textVisible = true;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The defaults are a 2dp reached bar over a 1dp unreached line; onMeasure reads both.
        reachedBarHeight = dp(2);
        unreachedBarHeight = dp(1);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        // The text uses the reached colour, and setReachedBarColor keeps the two matched.
        textPaint.setColor(reachedBarColor);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setProgressTextVisibility(ProgressTextVisibility visibility) {
        textVisible = visibility == ProgressTextVisibility.Visible;
        invalidate();
    }

    public void setReachedBarColor(int color) {
        reachedBarColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    public void setUnreachedBarColor(int color) {
        unreachedBarColor = color;
        invalidate();
    }

    /**
     * requestLayout is needed because onMeasure derives the wanted height from the bar heights.
     */
    public void setReachedBarHeight(float height) {
        reachedBarHeight = height;
        requestLayout();
        invalidate();
    }

    public void setUnreachedBarHeight(float height) {
        unreachedBarHeight = height;
        requestLayout();
        invalidate();
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        if (progress >= 0 && progress <= max) {
            this.progress = progress;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is the tallest of the two bars and the text line (descent - ascent),
        // rounded up, plus padding; 2dp bars with a text line of about 12px give a height of about
        // 12px plus padding.
        int wanted = (int) Math.ceil(Math.max(Math.max(reachedBarHeight, unreachedBarHeight),
                textVisible ? textPaint.descent() - textPaint.ascent() : 0)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // With an inner width of 200, progress 30 and max 100, reachedEnd = left + 60.
        float reachedEnd = left + (right - left) * progress / (float) max;
        // The text is the raw progress value with a percent sign.
        String text = progress + "%";
        float textWidth = textVisible ? textPaint.measureText(text) : 0;
        float gap = textVisible ? dp(3) : 0;

        reachedPaint.setColor(reachedBarColor);
        unreachedPaint.setColor(unreachedBarColor);
        // The reached bar stops one text width plus one gap before reachedEnd, but never before
        // left, so at small progress the text starts at the left edge.
        float reachedRight = textVisible ? Math.max(left, reachedEnd - textWidth - gap) : reachedEnd;
        // Skips a bar of zero or negative width, as at progress 0 or when the text takes all the
        // reached space.
        if (reachedRight > left) {
            rect.set(left, centerY - reachedBarHeight / 2f, reachedRight, centerY + reachedBarHeight / 2f);
            canvas.drawRect(rect, reachedPaint);
        }
        // With the text shown, the unreached bar begins after the text and its gaps on both sides;
        // without it, the bar starts exactly at reachedEnd.
        float unreachedLeft = textVisible ? reachedRight + textWidth + 2 * gap : reachedEnd;
        if (unreachedLeft < right) {
            rect.set(unreachedLeft, centerY - unreachedBarHeight / 2f, right, centerY + unreachedBarHeight / 2f);
            canvas.drawRect(rect, unreachedPaint);
        }
        if (textVisible) {
            // The text starts one gap after the reached bar, with the same baseline centring the
            // bars use.
            canvas.drawText(text, reachedRight + gap, centerY - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
        }
    }
}
