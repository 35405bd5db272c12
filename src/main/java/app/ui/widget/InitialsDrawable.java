/*
 * Drawable that fills its area with a color chosen from the name and draws white initials centered
 * over it. The constructor picks the text and the background color. Text size and position are
 * computed on the first draw from the drawable's bounds and then reused. Names of one or two
 * characters are drawn uppercased, and any other name draws the fallback text instead.
 */
package app.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.cybenex.util.Utilities;

import java.util.Map;

public class InitialsDrawable extends Drawable {

    // Default value for TextSize
    private static int DefaultTextSizePercent = 33;

    /**
     * Percent of the bounds height used as the text size; values outside 0 to 100 are replaced
     * with 33 when the size is computed.
     */
    public int textSizePercent;

    public String initials;
    public String fallbackText;
    public Map<String, String> colorMap;

    public Paint textPaint;
    public Paint backgroundPaint;
    public RectF rect;

    public float textX;
    public float textY;

    public InitialsDrawable(String name) {
        // With an empty fallback, a name that is not one or two characters long draws no text.
        this(name, DefaultTextSizePercent, "");
    }

    public InitialsDrawable(String name, int textSizePercent, String fallbackText) {
        // This must run before extractInitials, which reads fallbackText for names of other
        // lengths.
        this.fallbackText = emptyIfNull(fallbackText);

        this.initials = extractInitials(name);

        this.textSizePercent = textSizePercent;

        // The color map must be loaded before colorForName is called below, because that method
        // reads it.
        this.colorMap = Utilities.GetInitialsColorHashMap();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("white"));
        textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        // Color.parseColor throws on strings it cannot parse, so every value in the color map, and
        // the grey default, must be a valid color string.
        backgroundPaint.setColor(Color.parseColor(colorForName(name)));
    }

    public final String extractInitials(String name) {
        String extracted;

        if (!TextUtils.isEmpty(name)) {
            // For example, "ab" becomes "AB", "q" becomes "Q", and "abc" or an empty name fall
            // back to fallbackText.
            if (name.length() == 2)
                extracted = name.substring(0, 2).toUpperCase();
            else if (name.length() == 1)
                extracted = name.substring(0, 1).toUpperCase();

            else extracted = fallbackText;

        } else extracted = fallbackText;

        return extracted;
    }

    @Override
    public void draw(Canvas canvas) {
        // rect is taken from the canvas size on the first draw only, while text metrics come from
        // getBounds; both are reused on later draws.
        if (rect == null) {
            rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            updateTextMetrics();
        }

        canvas.drawRect(rect, backgroundPaint);
        canvas.drawText(initials, textX, textY, textPaint);
    }

    public final void updateTextMetrics() {
        textPaint.setTextSize(computeTextSize());
        textX = computeTextX();
        textY = computeTextY();
    }

    public final float computeTextX() {
        float labelWidth = textPaint.measureText(initials);
        // For example, bounds 100 wide and a label 40 wide put the text's left edge at 30, which
        // centers it horizontally.
        return getBounds().width() / 2f - labelWidth / 2f;
    }

    public final float computeTextY() {
        // Ascent is negative, so subtracting the mean of ascent and descent lowers the baseline to
        // center the glyphs; with height 100, ascent -28 and descent 7, the baseline is 50 + 10.5
        // = 60.5.
        return getBounds().height() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
    }

    public final float computeTextSize() {
        // Text Size Percent cannot be negative or greater than 100
        if (textSizePercent < 0 || textSizePercent > 100)
            textSizePercent = DefaultTextSizePercent;

        // With the default 33 and bounds 120 px tall, the text size is 39.6 px.
        return ((float) getBounds().height() * textSizePercent / 100f);
    }

    @Override public int getOpacity() {
        // Reported as translucent because setAlpha can make both paints partly transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        backgroundPaint.setAlpha(alpha);
    }

    @Override public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
        backgroundPaint.setColorFilter(colorFilter);
    }

    public final String emptyIfNull(String value) {
        return !TextUtils.isEmpty(value) ? value : "";
    }

    public final String colorForName(String name) {
        String defaultColor = "#AFB2B1";

        if (name == null || name.length() <= 0) return defaultColor;

        // For a two-character name, the color comes from the second character alone, so "ab" looks
        // up "b"; other lengths look up the whole name, and a missing key gives the grey default.
        if (name.length() == 2) {
            char[] array = name.toCharArray();
            if (colorMap.containsKey(String.valueOf(array[1]))) {
                return colorMap.get(String.valueOf(array[1]));
            }

        } else if (colorMap.containsKey(name)) return colorMap.get(name);

        return defaultColor;
    }
}
