/*
 * Image view that draws either a colored initials badge or its bitmap drawable clipped to a
 * rounded square, a circle or a rounded rectangle. With no drawable, onDraw fills a shape with
 * fillPaint and centers the letter text over it. setLetter or setLetterToolbar choose that fill
 * color from the toolbar style or from the initials color map. With a BitmapDrawable, onDraw
 * copies its bitmap and passes it through one of the static clipping helpers on each draw.
 * onMeasure sizes innerRect and outerRect, which the oval badge relies on, and initPaints must run
 * before any setter because they all use the paints.
 */
package com.cybenex.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.cybenex.util.Utilities;

import java.util.HashMap;
import java.util.Map;

import app.date.ToolbarStyleHelper;

public class AlphabetImageView extends AppCompatImageView {
    public RectF innerRect;
    public RectF outerRect;
    public Paint fillPaint;
    public Paint strokePaint;
    public Paint textPaint;
    public int textColor = Color.WHITE;
    public String letter = "";
    public boolean circle;
    public boolean oval;
    public int toolbarTextColor = Color.WHITE;
    /**
     * The default blue acts as a sentinel: the setters compare against it to choose between this
     * color and the color map, so a toolbar style set to exactly this blue falls back to the map.
     */
    public int toolbarBackgroundColor = Color.parseColor("#1e88e5");
    /**
     * Looked up by a one-character string or by DEFAULT; every value must parse with
     * Color.parseColor.
     */
    public Map<String, String> colorMap;


    public AlphabetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Center-crops to the shorter side: a 300 by 200 bitmap becomes 200 by 200, because
     * ThumbnailUtils.extractThumbnail keeps the center when the target aspect differs.
     */
    public static Bitmap cropToSquare(Bitmap bitmap) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int newSize = Math.min(width, height);
        return ThumbnailUtils.extractThumbnail(bitmap, newSize, newSize);
    }

    /**
     * The circle's radius comes from the shorter side divided by 2.1, not from radius; for a 200 by
     * 100 bitmap it is about 48, so the circle fits inside a wide bitmap.
     */
    public static Bitmap toCircle(Bitmap bitmap, final int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = Color.WHITE;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        int x = Math.round(canvas.getWidth() * 0.5f);
        int y = Math.round(canvas.getHeight() * 0.5f);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawCircle(x, y, (float) Math.min((canvas.getHeight() / 2.1), canvas.getWidth() / 2.1), paint);

        // SRC_IN keeps bitmap pixels only where the white circle was drawn, so the area outside
        // the circle stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }


    /**
     * Scales so the shorter side equals newSize while keeping the aspect ratio. For a 400 by 200
     * bitmap with newSize 100, the factor is 2 and the bitmap becomes 200 by 100, and only its
     * top-left 100 by 100 square is drawn into the output.
     */
    public static Bitmap scaleToRoundedRect(Bitmap bitmap, final int newSize) {
        if (bitmap.getWidth() != newSize || bitmap.getHeight() != newSize) {
            final float smallest = Math.min(bitmap.getWidth(), bitmap.getHeight());
            final float factor = smallest / newSize;
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / factor), (int) (bitmap.getHeight() / factor), false);
        }

        Bitmap output = Bitmap.createBitmap(newSize, newSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final String color = "#BAB399";
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, newSize, newSize);
        final RectF rectF = new RectF(0f, 0f, (float) newSize, (float) newSize);

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.parseColor(color));
        // The corner radius is a third of the side, for example 30 for a 90 pixel output.
        canvas.drawRoundRect(rectF, canvas.getHeight() / 3, canvas.getHeight() / 3, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Keeps the bitmap's size and rounds its corners with a radius of corners pixels, using the
     * same steps as the other helpers: a white mask, then SRC_IN.
     */
    public static Bitmap applyRoundedCorners(Bitmap bitmap, int corners) {

        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint();

        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = corners;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return outputBitmap;
    }

    /**
     * For a two-character string the second character picks the color, so "JS" looks up "S". Any
     * other non-empty string is looked up whole. A miss, a null or an empty string returns the
     * DEFAULT entry.
     */
    private String getBgColorAsPerName() {
        if (letter != null && letter.length() > 0) {
            if (letter.length() == 2) {
                char[] splitName = letter.toCharArray();
                if (colorMap.containsKey(String.valueOf(splitName[1]))) {
                    return colorMap.get(String.valueOf(splitName[1]));
                }
            } else {
                if (colorMap.containsKey(letter)) {
                    return colorMap.get(letter);
                }
            }
            return colorMap.get("DEFAULT");
        } else {
            return colorMap.get("DEFAULT");
        }
    }

    /**
     * Gives 3 dp for a single character and 8 dp otherwise, converted to pixels by the display
     * density.
     */
    private float getTextPadding() {
        return letter.length() == 1 ? 3 * getResources().getDisplayMetrics().density
                : 8 * getResources().getDisplayMetrics().density;
    }

    /**
     * Called from the constructor. The setters and both draw paths dereference these paints and
     * rectangles, so they must exist first. The stroke width is 4 dp converted to pixels.
     */
    public final void initPaints() {
        colorMap = Utilities.GetInitialsColorHashMap();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);

        innerRect = new RectF();
        outerRect = new RectF();

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(Utilities.dpToPx(4, getResources()));
        strokePaint.setAntiAlias(true);
    }

    public String getLetter() {
        return letter;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isCircle() {
        return circle;
    }

    public boolean isOval() {
        return oval;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A drawable takes priority over the letter. With no drawable and a null or empty letter,
        // nothing is drawn, since super.onDraw is not called.
        if (getDrawable() == null) {
            if (letter != null && letter.length() > 0) {

                // Text size is half the canvas height, for example 48 for a 96 pixel tall view.
                textPaint.setTextSize(canvas.getHeight() / 2);
                RectF rectf = new RectF();
                // A square of the canvas width, used only by the rounded-rectangle branch; on a
                // view taller than wide, only the top square is filled.
                rectf.set(0, 0, canvas.getWidth(), canvas.getWidth());

                if (isOval()) {
                    // Draws the stroke-colored outer rectangle, then the fill rectangle inset by 2
                    // pixels, which leaves a 2 pixel border. Each corner radius is a third of its
                    // rectangle's height.
                    canvas.drawRoundRect(outerRect, outerRect.height() / 3, outerRect.height() / 3, strokePaint);
                    canvas.drawRoundRect(innerRect, innerRect.height() / 3, innerRect.height() / 3, fillPaint);
                } else {
                    if (isCircle()) {
                        canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f,
                                Math.min(canvas.getWidth(), canvas.getHeight()) / 2f, fillPaint);
                    } else {
                        canvas.drawRoundRect(rectf, 10, 10, fillPaint);
                    }
                }

                Rect textBounds = new Rect();
                // Vertical centering uses the bounds of the first character only, while
                // measureText centers the whole string horizontally. drawText positions text by
                // its baseline, which is why half the height is added.
                textPaint.getTextBounds(String.valueOf(letter), 0, 1, textBounds);

                final float textWidth = textPaint.measureText(String.valueOf(letter));
                final float textHeight = textBounds.height();
                canvas.drawText(String.valueOf(letter), canvas.getWidth() / 2f - textWidth / 2f, canvas.getHeight() / 2f + textHeight / 2f, textPaint);
            }
        } else {
            try {
                // Drawables that are not a BitmapDrawable draw nothing here.
                if (getDrawable() instanceof BitmapDrawable) {
                    final Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
                    if (bitmap != null) {
                        // A fresh mutable ARGB_8888 copy is made on each draw, so the helpers work
                        // on a copy rather than on the drawable's bitmap.
                        final Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        final int width = getWidth();
                        final int height = getHeight();
                        Bitmap outputBitmap = mutableBitmap;
                        if (this.isOval()) {
                            // Center-crops to a square, then scales it to the view width, so the
                            // result is width by width whatever the view height.
                            outputBitmap = scaleToRoundedRect(cropToSquare(mutableBitmap), width);
                        } else if (this.isCircle()) {
                            outputBitmap = toCircle(mutableBitmap, width / 2);
                        } else {
                            outputBitmap = applyRoundedCorners(mutableBitmap, 10);
                        }
                        canvas.drawBitmap(outputBitmap, 0, 0, null);
                    }
                }
            } catch (Exception ex) {
                Utilities.Log(ex);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        int availableHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The rectangles use the spec sizes, which can differ from the measured size set by
        // super.onMeasure.
        innerRect.set(2, 2, availableWidth - 2, availableHeight - 2);
        outerRect.set(0, 0, availableWidth, availableHeight);
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    /**
     * Trims whitespace, then picks the fill: the toolbar background if one other than the default
     * blue is stored, otherwise the color map entry for the letter.
     */
    public void setLetter(String letter) {
        if (!TextUtils.isEmpty(letter)) {
            letter = letter.trim();
        }
        Utilities.v("NAME", letter);
        this.letter = letter;
        if (toolbarBackgroundColor != Color.parseColor("#1e88e5")) {
            fillPaint.setColor(toolbarBackgroundColor);
        } else {
            fillPaint.setColor(Color.parseColor(getBgColorAsPerName()));
        }
        invalidate();
    }


    /**
     * Loads toolbar colors from the style map, overriding only the keys that are present. It then
     * recolors the stroke and the text with the foreground color before applying the same trim and
     * fill rules as setLetter. Once a non-default background is stored, later setLetter calls keep
     * using it.
     */
    public void setLetterToolbar(String letter) {

        HashMap<String, String> styleMap = ToolbarStyleHelper.loadStyleValues(getContext());
        if (styleMap != null && styleMap.containsKey("app_toolbar_background_color"))
            toolbarBackgroundColor = Color.parseColor(styleMap.get("app_toolbar_background_color"));
        if (styleMap != null && styleMap.containsKey("app_toolbar_foreground_color"))
            toolbarTextColor = Color.parseColor(styleMap.get("app_toolbar_foreground_color"));
        strokePaint.setColor(toolbarTextColor);
        textPaint.setColor(toolbarTextColor);


        if (!TextUtils.isEmpty(letter)) {
            letter = letter.trim();
        }
        Utilities.v("NAME", letter);
        this.letter = letter;
        if (toolbarBackgroundColor != Color.parseColor("#1e88e5")) {
            fillPaint.setColor(toolbarBackgroundColor);
        } else {
            fillPaint.setColor(Color.parseColor(getBgColorAsPerName()));
        }
        invalidate();
    }

    public void setOval(boolean oval) {
        this.oval = oval;
    }

    /**
     * Changes only the text color; the stroke color is still set only by initPaints and
     * setLetterToolbar.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }
}
