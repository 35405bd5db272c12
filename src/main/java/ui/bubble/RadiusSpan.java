package ui.bubble;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Grows or shrinks the spanned text with the bubble's animation scale, so the text follows the
 * bubble's radius while it opens and closes.
 */
public class RadiusSpan extends MetricAffectingSpan {

    private final float scale;

    public RadiusSpan(float scale) {
        this.scale = scale;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTextSize(paint.getTextSize() * scale);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTextSize(paint.getTextSize() * scale);
    }
}
