/*
 * Shows a square avatar sized to about 35% of the device width, clipped to a rounded rectangle,
 * with a fallback drawable of initials on a background chosen from them. setUserProfile stores the
 * initials and URL, then refreshAvatar sets the background color and builds the initials drawable.
 * It next loads the image through ImageLoader or shows the initials. onMeasure sets the single
 * rectangle that onDraw and the initials drawable both use. Only two shapes exist here: 1 gives
 * small square-ish corners and anything else gives corners of a third of the height.
 */
package com.cybenex.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cybenex.util.Utilities;

import app.image.BitmapHelper;
import app.image.ImageLoader;
import app.resources4.DrawableIds;
import app.resources3.StringResources;
import resources.StyleableResources;

import java.util.Map;

public class UserProfileImageViewOnSurvey extends androidx.appcompat.widget.AppCompatImageView {

    public int shape;
    public TextPaint textPaint;
    public Paint backgroundPaint, borderPaint;
    /**
     * Sized in onMeasure to the square view, so shapes drawn before measuring use an empty
     * rectangle.
     */
    public RectF rect;
    public int borderWidth;
    public Path path;
    /**
     * The constructor's context must be an Activity, because onMeasure casts it to one to read the
     * device width.
     */
    public Context context;
    public String initials = "";
    public Drawable initialsDrawable;
    public Map<String, String> colorMap;
    public String imageUrl;
    public boolean useGroupIcon = false;
    /**
     * readAttributes runs before init, which sets up the paints, rect and path that onMeasure and
     * onDraw use.
     */
    public UserProfileImageViewOnSurvey(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        init(context);
    }

    public static String getInitials(UserProfileImageViewOnSurvey userProfileImageView) {
        return userProfileImageView.initials;
    }

    /**
     * Uses the same lookup as the main avatar view: the second character of two-letter initials,
     * otherwise the whole string, and "DEFAULT" on a miss or empty input.
     */
    private String getBgColorAsPerName() {
        String initial;
        if (initials != null && initials.length() > 0) {
            if (initials.length() == 2) {
                char[] chars = initials.toCharArray();
                if (colorMap.containsKey(String.valueOf(chars[1]))) {
                    initial = colorMap.get(String.valueOf(chars[1]));
                    return initial;

                }
            } else {
                if (colorMap.containsKey(initials)) {
                    initial = colorMap.get(initials);
                    return initial;
                }
            }
            initial = colorMap.get("DEFAULT");
        } else {
            initial = colorMap.get("DEFAULT");
        }

        return initial;
    }

    /**
     * Only the "rectangle" string gives shape 1; a missing or any other value gives 0.
     */
    public final void readAttributes(AttributeSet attrs) {

        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                attrs,
                StyleableResources.UserProfileImageView,
                0, 0);

        try {
            String shape_value = typedArray.getString(StyleableResources.UserProfileImageView_avatar_shape);
            if (shape_value == null)
                shape = 0;
            else if (getContext().getString(StringResources.rectangle).equals(shape_value))
                shape = 1;

            else shape = 0;
        } finally {
            typedArray.recycle();
        }
    }

    public void init(Context context) {
        this.context = context;

        // On API levels 11 to 17 the view uses a software layer, since clipPath is not supported
        // with hardware acceleration there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        setScaleType(ScaleType.CENTER_CROP);
        rect = new RectF();
        path = new Path();

        colorMap = Utilities.GetInitialsColorHashMap();
        // 2dp in pixels, used as the corner radius when shape is 1.
        borderWidth =Utilities.dpToPx(2,getResources());

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#f1f1f1"));

        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.WHITE);

        borderPaint = new Paint();
        borderPaint.setStrokeWidth(5);
        borderPaint.setColor(Color.parseColor("#D3D3D3"));
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * The initials drawable is shown first, so it stays up while the image loads and if the load
     * fails. It expects createInitialsDrawable to have run, as refreshAvatar ensures.
     */
    public final void loadImage() {

        setImageDrawable(initialsDrawable);
        CustomTarget target = new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                try {
                    setImageBitmap(BitmapHelper.prepareBitmap(resource));
                    setScaleType(ScaleType.CENTER_CROP);
                } catch (Exception ex) {
                    Utilities.Log(ex);
                }
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }

        };

        if (useGroupIcon) {
            ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), imageUrl, this, DrawableIds.ic_group);
        } else {
            ImageLoader.getInstance().loadBitmapWithFade(getContext(), imageUrl, target);
        }

    }

    /**
     * Sizes from the canvas rather than the drawable bounds. It fills rect with the background
     * color, then centers the initials, measuring height from the first character.
     */
    public final void createInitialsDrawable() {
        initialsDrawable = new Drawable() {

            @Override
            public void draw(final Canvas canvas) {
                int halfWidth = Math.round(canvas.getWidth() * 0.5f);
                int halfHeight = Math.round(canvas.getHeight() * 0.5f);

                if (!TextUtils.isEmpty(getInitials(UserProfileImageViewOnSurvey.this))) {
                    // Integer division: a 100-pixel canvas gives text size 33.
                    textPaint.setTextSize(canvas.getHeight() / 3);
                    Rect bounds = new Rect();
                    textPaint.getTextBounds(String.valueOf(getInitials(UserProfileImageViewOnSurvey.this)), 0, 1, bounds);
                    float textWidth = textPaint.measureText(String.valueOf(getInitials(UserProfileImageViewOnSurvey.this)));
                    float textHeight = bounds.height();

                    if (shape == 1)
                        canvas.drawRoundRect(rect, borderWidth, borderWidth, backgroundPaint);
                    else
                        canvas.drawRoundRect(rect, rect.height() / 3, rect.height() / 3, backgroundPaint);

                    // The y value is a baseline, so half the glyph height is added to the center
                    // to place the text in the middle.
                    canvas.drawText(String.valueOf(getInitials(UserProfileImageViewOnSurvey.this)), canvas.getWidth() / 2f - textWidth / 2f, canvas.getHeight() / 2f + textHeight / 2f, textPaint);

                }
            }

            @Override
            public void setAlpha(int alpha) {
                // Has to be implemented
            }

            @Override
            public void setColorFilter(ColorFilter cf) {
                // Has to be implemented
            }

            @Override
            public int getOpacity() {
                // Has to be implemented
                return PixelFormat.UNKNOWN;
            }
        };
    }

    /**
     * Null or empty initials become " ", and longer strings are trimmed. useGroupIcon is not
     * touched here, so the field's current value decides the load path.
     */
    public void setUserProfile(final String initials,final String avatarUrl) {
        String initialString = " ";
        if (!TextUtils.isEmpty(initials)) {
            initialString = initials;
            if (initials.length() > 1)
                initialString = initials.trim();
        }
        this.initials = initialString;
        imageUrl = avatarUrl;
        refreshAvatar();

    }

    /**
     * The background color always comes from the initials here, with no theme override.
     */
    public final void refreshAvatar() {
        backgroundPaint.setColor(Color.parseColor(getBgColorAsPerName()));
        // Built before any load so loadImage can show it as the placeholder.
        createInitialsDrawable();
        if (!TextUtils.isEmpty(imageUrl)) {
            loadImage();
        } else if (useGroupIcon) {
            loadImage();
        } else {
            setImageDrawable(initialsDrawable);
            invalidate();
        }

    }

    @Override
    public void onDraw(Canvas canvas) {

        path.reset();
        if (shape == 1) {
            canvas.drawRoundRect(rect, borderWidth, borderWidth, backgroundPaint);
            // path is reset at the start of each frame, so contours do not accumulate.
            path.addRoundRect(rect, borderWidth, borderWidth, Path.Direction.CW);
        } else {
            // The corner radius is a third of the height, so a 378-pixel view gets corners of 126.
            canvas.drawRoundRect(rect, rect.height() / 3, rect.height() / 3, backgroundPaint);
            path.addRoundRect(rect, rect.height() / 3, rect.height() / 3, Path.Direction.CW);
        }

        // Clipping before super.onDraw cuts the loaded image to the same rounded shape as the
        // background.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        // Both super calls are followed by setMeasuredDimension, which replaces their result with
        // a square of about 35% of the device width; a 1080-pixel-wide device gives 378.
        int size = (int) (Utilities.GetDeviceWidth((Activity) context) * 0.35000000000000003);

        // rect is updated here, so it matches the final size before the next draw.
        setMeasuredDimension(size, size);
        rect.set(0, 0, size, size);
    }

}
