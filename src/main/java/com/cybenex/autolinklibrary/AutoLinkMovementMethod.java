/*
 * Tracks a single pressed span across one touch gesture. On DOWN it finds the AutoLinkSpan under
 * the finger, marks it pressed and selects its text; on MOVE it drops the span once the finger
 * leaves it. UP or any other action releases the span, and only while one is still held does the
 * event reach LinkMovementMethod, which runs the span's click. getPressedSpan maps the touch point
 * to a text offset through the TextView's layout.
 */
package com.cybenex.autolinklibrary;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * LinkMovementMethod that shows an AutoLinkSpan pressed while a finger is on it and clicks it on
 * release over the same span.
 */
public class AutoLinkMovementMethod extends LinkMovementMethod {
    /**
     * The span under the finger since ACTION_DOWN, or null; it persists between calls within one
     * gesture.
     */
    private AutoLinkSpan pressedSpan;

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = getPressedSpan(textView, spannable, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(true);
                Selection.setSelection(spannable, spannable.getSpanStart(pressedSpan), spannable.getSpanEnd(pressedSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            AutoLinkSpan touchedSpan = getPressedSpan(textView, spannable, event);
            // Once cleared here, the span is not pressed again if the finger slides back onto it,
            // so lifting the finger then clicks nothing.
            if (pressedSpan != null && touchedSpan != pressedSpan) {
                pressedSpan.setPressed(false);
                pressedSpan = null;
                Selection.removeSelection(spannable);
            }
        } else {
            if (pressedSpan != null) {
                pressedSpan.setPressed(false);
                // The event is handed to the parent only while a span is still pressed, so a
                // finger that slid off a link triggers no click.
                super.onTouchEvent(textView, spannable, event);
            }
            pressedSpan = null;
            Selection.removeSelection(spannable);
        }
        // Returning true for every action keeps the later MOVE and UP events of the gesture coming
        // here, even when no span was pressed.
        return true;
    }

    private AutoLinkSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {
        // Converts view coordinates to layout coordinates by removing padding and adding scroll;
        // for example, a touch at x 50 with 16 px of left padding and no scroll gives 34.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        if (textView.getLayout() == null) {
            return null;
        }
        int line = textView.getLayout().getLineForVertical(y);
        int offset = textView.getLayout().getOffsetForHorizontal(line, x);
        // A zero-length range returns the spans covering that offset, and the first is taken when
        // several overlap.
        AutoLinkSpan[] spans = spannable.getSpans(offset, offset, AutoLinkSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
