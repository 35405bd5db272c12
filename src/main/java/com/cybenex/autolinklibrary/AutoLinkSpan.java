/*
 * Holds the colours, the two underline switches and an optional typeface fixed at construction,
 * plus a pressed flag that AutoLinkMovementMethod flips. updateDrawState reads all of them each
 * time the text is drawn. The public constructors all delegate to the private one, defaulting
 * isShowUnderline to true and typeface to null.
 */
package com.cybenex.autolinklibrary;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span drawn in its normal colour, or in the pressed colour while
 * AutoLinkMovementMethod holds it pressed. Subclasses supply onClick.
 */
public abstract class AutoLinkSpan extends ClickableSpan {
    private final int normalTextColor;
    private final int pressedTextColor;
    private final boolean isUnderLineEnabled;
    private final boolean isShowUnderline;
    private final Typeface typeface;
    /**
     * Only read in updateDrawState, so a change shows up at the next redraw of the text.
     */
    private boolean isPressed;

    public AutoLinkSpan(int normalTextColor, int pressedTextColor, boolean isUnderLineEnabled) {
        this(normalTextColor, pressedTextColor, isUnderLineEnabled, true, null);
    }

    public AutoLinkSpan(int normalTextColor, int pressedTextColor, boolean isUnderLineEnabled, boolean isShowUnderline) {
        this(normalTextColor, pressedTextColor, isUnderLineEnabled, isShowUnderline, null);
    }

    public AutoLinkSpan(int normalTextColor, int pressedTextColor, boolean isUnderLineEnabled, Typeface typeface) {
        this(normalTextColor, pressedTextColor, isUnderLineEnabled, true, typeface);
    }

    private AutoLinkSpan(int normalTextColor, int pressedTextColor, boolean isUnderLineEnabled, boolean isShowUnderline, Typeface typeface) {
        this.normalTextColor = normalTextColor;
        this.pressedTextColor = pressedTextColor;
        this.isUnderLineEnabled = isUnderLineEnabled;
        this.isShowUnderline = isShowUnderline;
        this.typeface = typeface;
    }

    public void setPressed(boolean isSelected) {
        isPressed = isSelected;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // Set after super, this replaces the link colour and underline that ClickableSpan applies
        // by default.
        textPaint.setColor(isPressed ? pressedTextColor : normalTextColor);
        textPaint.bgColor = Color.TRANSPARENT;
        // The text is underlined only when both flags are true; the constructors without an
        // isShowUnderline argument leave the choice to isUnderLineEnabled alone.
        textPaint.setUnderlineText(isUnderLineEnabled && isShowUnderline);
        // A null typeface keeps whatever typeface the paint already has.
        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }
    }
}
