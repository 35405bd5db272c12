package ui.bubble;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;

import java.text.Bidi;

/**
 * Utils class for filling overlay text.
 *
 */
public class TextLayoutUtils {

    /**
     * @return width which will be used to construct both header and description texts. Min width - 80
     */
    public static float clampWidth(float initialWidth, Rect bounds, int width, float padding) {
        // Available width is the bounds width if given, else the view width, minus padding on both
        // sides, capped by initialWidth. It never goes below 80, even past the space. Example:
        // 1080, padding 24, initial 600 gives 600; 150 with padding 40 gives 80.
        float maxWidth = bounds != null ? bounds.right - bounds.left : width;
        maxWidth = Math.min(initialWidth, maxWidth - padding * 2);
        return Math.max(80, maxWidth);
    }

    /**
     * @return maximum width of given layout. Works fine if layout is null.
     */
    public static float maxLineWidth(Layout layout) {
        float width = 0;
        if (layout != null) {
            int count = layout.getLineCount();
            for (int i = 0; i < count; i++) {
                width = Math.max(width, layout.getLineWidth(i));
            }
        }
        return width;
    }

    public static StaticLayout buildStaticLayout(CharSequence text, TextPaint paint, int width, Layout.Alignment alignment, float scale) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // The span goes on a copy, so the caller's text is unchanged. Inclusive flags keep it over
        // text added at either end.
        ssb.setSpan(new RadiusSpan(scale), 0, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Line spacing multiplier 1, no extra spacing, no font padding.
            return new StaticLayout(ssb, paint, width, alignment, 1f, 0f, false);
        } else {
            return new StaticLayout(ssb, paint, width, alignment, 1f, 0f, false);
        }
    }

    @SuppressLint("RtlHardcoded")
    public static android.text.Layout.Alignment resolveAlignment(Resources resources, int alignment, CharSequence text) {
        int gravity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int layoutDirection = resources.getConfiguration().getLayoutDirection();

            if (text != null && layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                // True only when the whole text resolves right-to-left. Text with no strong
                // characters counts as left-to-right. START and END are then swapped before
                // resolving.
                boolean isRTL = new Bidi(text.toString(), Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT).isRightToLeft();
                if (isRTL) {
                    if (alignment == Gravity.START) {
                        alignment = Gravity.END;
                    } else if (alignment == Gravity.END) {
                        alignment = Gravity.START;
                    }
                }
            }

            gravity = Gravity.getAbsoluteGravity(alignment, layoutDirection) & Gravity.HORIZONTAL_GRAVITY_MASK;
        } else {
            // Before API 17, START and END are read as left and right.
            if ((alignment & Gravity.START) == Gravity.START) {
                gravity = Gravity.LEFT;
            } else if ((alignment & Gravity.END) == Gravity.END) {
                gravity = Gravity.RIGHT;
            } else {
                gravity = alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
            }
        }

        switch (gravity) {
            case Gravity.LEFT:
                return Layout.Alignment.ALIGN_NORMAL;
            case Gravity.CENTER_HORIZONTAL:
                return Layout.Alignment.ALIGN_CENTER;
            case Gravity.RIGHT:
                return Layout.Alignment.ALIGN_OPPOSITE;
        }
        // Any other gravity yields ALIGN_NORMAL.
        return Layout.Alignment.ALIGN_NORMAL;
    }

    public static boolean isInside(Rect rect, int inset, int x, int y) {
        // Comparisons are strict, so a point on the inset line is outside. Example: rect 0..100
        // with inset 10 accepts x from 11 to 89.
        return x > rect.left + inset && x < rect.right - inset && y > rect.top + inset && y < rect.bottom - inset;
    }

    public static boolean isWithinRadius(float x1, float y1, PointF center, float radius) {
        double dx = Math.pow(x1 - center.x, 2);
        double dy = Math.pow(y1 - center.y, 2);
        // Compares squared distances to avoid a square root. A point exactly on the circle is
        // outside.
        return dx + dy < Math.pow(radius, 2);
    }

    /**
     * Results: OPPOSITE with a right-to-left first character gives false. Exactly one of the two
     * gives true. Neither gives true only for ALIGN_NORMAL on API 17+ with a right-to-left layout
     * direction.
     */
    public static boolean needsMirroring(Layout layout, Resources resources) {
        boolean mirroring = false;
        if (layout != null) {
            boolean isRTLAlignment = layout.getAlignment() == Layout.Alignment.ALIGN_OPPOSITE;
            boolean isRTLCharacters = layout.isRtlCharAt(0);

            // This reduces to: alignment is OPPOSITE or the first character is right-to-left.
            boolean flipped = !((isRTLAlignment && isRTLCharacters || !isRTLAlignment && !isRTLCharacters) && !isRTLCharacters);

            if (!flipped && layout.getAlignment() == Layout.Alignment.ALIGN_NORMAL && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Mirror standard alignment based on the layout direction
                int layoutDirection = resources.getConfiguration().getLayoutDirection();
                if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    mirroring = true;
                }
            } else if (layout.getAlignment() != Layout.Alignment.ALIGN_OPPOSITE || !isRTLCharacters) {
                mirroring = flipped;
            }
            // right-to-left text with opposite alignment is never mirrored
        }
        return mirroring;
    }

    /**
     * Map an int mode value to a PorterDuff mode; unknown values yield defaultValue.
     */
    public static PorterDuff.Mode toPorterDuffMode(int mode, PorterDuff.Mode defaultValue) {
        switch (mode) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;

            case 5:
                return PorterDuff.Mode.SRC_IN;

            case 9:
                return PorterDuff.Mode.SRC_ATOP;

            case 14:
                return PorterDuff.Mode.MULTIPLY;

            case 15:
                return PorterDuff.Mode.SCREEN;

            case 16:
                return PorterDuff.Mode.valueOf("ADD");
        }
        return defaultValue;
    }

    /**
     * Calculate result rect as scaled source rect. Result is written in {@link RectF} result;
     * When scale == 1, result is equal to source.
     * When scale > 1 and keepAspect is set, the rect grows by the same amount on every side;
     * otherwise it is scaled around the given center.
     */
    public static void scaleRect(PointF center, RectF source, RectF result, float scale, boolean keepAspect) {
        if (scale == 1) {
            result.set(source);
            return;
        }

        float hw = source.centerX() - source.left;
        float hh = source.centerY() - source.top;

        if (!(keepAspect && scale > 1)) {
            // Each edge keeps its distance to center times scale. Source 0..100 with center 50 and
            // scale 1.2 gives -10..110.
            result.left = center.x - ((center.x - source.left) / hw * (hw * scale));
            result.top = center.y - ((center.y - source.top) / hh * (hh * scale));
            result.right = center.x + ((source.right - center.x) / hw * (hw * scale));
            result.bottom = center.y + ((source.bottom - center.y) / hh * (hh * scale));
        } else {
            // Scale with same scaling factor based on larger size
            float s = Math.min(hw * scale - hw, hh * scale - hh);
            result.left = source.left - s;
            result.top = source.top - s;
            result.right = source.right + s;
            result.bottom = source.bottom + s;
        }
    }

    /**
     * Apply style and typeface to paint
     *
     * @param paint     paint to apply style to
     * @param typeface  typeface
     * @param textStyle text style, can be 0 or combination of {@link Typeface#BOLD} and {@link Typeface#ITALIC}
     */
    public static void applyTypeface(TextPaint paint, android.graphics.Typeface typeface, int textStyle) {
        if (textStyle > 0) {
            android.graphics.Typeface tf;

            if (typeface == null) {
                tf = android.graphics.Typeface.defaultFromStyle(textStyle);
            } else {
                tf = android.graphics.Typeface.create(typeface, textStyle);
            }

            paint.setTypeface(tf);

            // Bold or italic the typeface lacks is synthesized: fake bold, or a -0.25 skew.
            // Example: BOLD|ITALIC on a bold-only face sets just the skew.
            int style = tf != null ? tf.getStyle() : 0;
            int need = textStyle & ~style;
            paint.setFakeBoldText((need & android.graphics.Typeface.BOLD) != 0);
            paint.setTextSkewX((need & android.graphics.Typeface.ITALIC) != 0 ? -0.25f : 0);
        } else if (typeface != null) {
            paint.setTypeface(typeface);
        } else {
            paint.setTypeface(android.graphics.Typeface.defaultFromStyle(textStyle));
        }
    }

    /**
     * Create typeface either by it name or style.
     *
     * @param family           typeface family name
     * @param generalTypeface  general type: 1 - sans serif, 2 - serif, 3 - monospace
     * @param textStyle        style, combination of {@link android.graphics.Typeface#BOLD} and {@link android.graphics.Typeface#ITALIC}
     * @return resolved typeface.
     */
    public static android.graphics.Typeface createTypeface(String family, int generalTypeface, int textStyle) {
        android.graphics.Typeface tf = null;

        if (family != null) {
            // A family name wins whenever it resolves to a typeface.
            tf = android.graphics.Typeface.create(family, textStyle);
            if (tf != null) return tf;
        }

        switch (generalTypeface) {
            case 1:
                tf = android.graphics.Typeface.SANS_SERIF;
                break;

            case 2:
                tf = android.graphics.Typeface.SERIF;
                break;

            case 3:
                tf = android.graphics.Typeface.MONOSPACE;
                break;
        }

        // An unlisted generalTypeface leaves tf null, which Typeface.create treats as the default
        // family, still with textStyle applied.
        return android.graphics.Typeface.create(tf, textStyle);
    }
}
