/*
 * Draws a user or group avatar as an image view clipped to a rounded rectangle, a circle or a
 * softer rounded square, and falls back to a drawable of the user's initials on a colored
 * background. A setter first stores the initials and image URL, and may also load toolbar theme
 * colors; it then calls refreshAvatar, which picks the background color and either starts an image
 * load or shows the initials drawable. Glide loads the image into a CustomTarget, which may add a
 * white rounded border before setting the bitmap. A failed Glide load builds the initials drawable
 * and shows it. onMeasure sizes the rectangles that onDraw and the initials drawable share, and
 * onDraw clips every frame to the chosen shape.
 */
package com.cybenex.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.cybenex.util.Utilities;

import app.image.BitmapHelper;
import app.image.ImageLoader;
import app.image.SanitizedGlideUrl;
import app.resources3.ColorResources;
import app.resources4.DrawableIds;
import app.resources3.StringResources;
import resources.StyleableResources;
import app.date.ToolbarStyleHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The public static accessors below read fields of a given instance; the anonymous Drawable and
 * Glide callbacks reach the view's state through them.
 */
public class UserProfileImageView extends androidx.appcompat.widget.AppCompatImageView {

    /**
     * 0 is the default rounded square, 1 a rounded rectangle with corner radius borderWidth, and 3
     * a circle; readAttributes sets only these values.
     */
    public int shape;
    public boolean border;
    public Paint backgroundPaint;
    public TextPaint textPaint;
    public Paint borderPaint;
    public RectF outerRect;
    public RectF innerRect;
    /**
     * Set to 4dp in pixels and used as the corner radius for shape 1 and as the inset of the
     * filled circle for shape 3.
     */
    public int borderWidth;
    public Path path;
    /**
     * After a setter runs this is never null: empty input becomes a single space, and longer input
     * is trimmed.
     */
    public String initials = "";
    /**
     * Null until createInitialsDrawable runs; each call replaces it with a new Drawable.
     */
    public Drawable mDrawable;
    /**
     * Maps a key to a color string that Color.parseColor can read, and must hold a "DEFAULT" entry
     * because getBgColorAsPerName falls back to it.
     */
    public Map<String, String> colorMap;
    public String imageUrl;
    /**
     * When true, loadProfileImage goes through ImageLoader with the group placeholder instead of
     * Glide, even if the URL is empty.
     */
    public boolean useGroupIcon = false;
    public int foregroundColor = Color.WHITE;
    /**
     * Its starting value also serves as a marker: refreshAvatar colors by name only while the
     * field still holds it, so any theme color that differs replaces the name-based color.
     */
    public int backgroundColor = Color.parseColor("#1e88e5");

    /**
     * readAttributes must run first because initViews does not touch shape or border; initViews
     * allocates the paints and rectangles that onDraw and onMeasure need.
     */
    public UserProfileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initViews();
    }

    public static boolean getBorder(UserProfileImageView userProfileImageView) {
        return userProfileImageView.border;
    }

    public static Bitmap makeRoundedBitmap(Bitmap bitmap, Context context) {
        return drawRoundedBitmapWithBorder(bitmap, context);
    }

    public static Drawable getInitialsDrawable(UserProfileImageView userProfileImageView) {
        return userProfileImageView.mDrawable;
    }

    public static String getInitials(UserProfileImageView userProfileImageView) {
        return userProfileImageView.initials;
    }

    public static TextPaint getTextPaint(UserProfileImageView userProfileImageView) {
        return userProfileImageView.textPaint;
    }

    /**
     * For two-letter initials only the second character is looked up, so "AB" uses the entry for
     * "B". Other lengths look up the whole string, so "A" uses "A" and "ABC" uses "ABC". A miss or
     * empty initials gives the "DEFAULT" entry, so the " " that setters store for empty input ends
     * there unless " " is itself a key.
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

    public static int getShapeOf(UserProfileImageView userProfileImageView) {
        return userProfileImageView.shape;
    }

    public static RectF getInnerRect(UserProfileImageView userProfileImageView) {
        return userProfileImageView.innerRect;
    }

    public static int getBorderWidth(UserProfileImageView userProfileImageView) {
        return userProfileImageView.borderWidth;
    }

    public static Paint getBackgroundPaint(UserProfileImageView userProfileImageView) {
        return userProfileImageView.backgroundPaint;
    }

    public static Paint getBorderPaint(UserProfileImageView userProfileImageView) {
        return userProfileImageView.borderPaint;
    }

    public static void showInitials(UserProfileImageView userProfileImageView) {
        userProfileImageView.createInitialsDrawable();
    }

    /**
     * The output is 8 pixels larger on each axis, so a 100x100 bitmap gives 108x108 with a corner
     * radius of 36. The source is drawn at offset 4, masked to the rounded rectangle, and outlined
     * with a 3-pixel white stroke along the same rectangle.
     */
    public static Bitmap drawRoundedBitmapWithBorder(Bitmap bitmap, Context context) {
        int dstWidth = bitmap.getWidth();
        int dstHeight = bitmap.getHeight();

        int newWidth = dstWidth + 8;
        int newHeight = dstHeight + 8;

        Bitmap output = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        Canvas canvas = new Canvas(output);
        // Clears the new bitmap to fully transparent, so only the filled rounded rectangle gives
        // SRC_IN something to keep.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setStyle(Paint.Style.FILL);
        RectF rectF = new RectF();
        rectF.set(0, 0, newWidth, newHeight);
        canvas.drawRoundRect(rectF, rectF.height() / 3, rectF.height() / 3, paint);
        // SRC_IN keeps source pixels only where the rounded shape was drawn, which cuts the
        // bitmap's corners off.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 4, 4, paint);
        // The xfermode is cleared before the stroke, or the white outline would also be masked by
        // the existing pixels.
        paint.setXfermode(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(context, ColorResources.white));
        paint.setStrokeWidth(3);
        canvas.drawRoundRect(rectF, rectF.height() / 3, rectF.height() / 3, paint);
        return output;
    }

    public int getShape() {
        return shape;
    }

    /**
     * Maps the avatar_shape string to shape by comparing it with two string resources; a missing
     * or unknown value gives 0. The border flag defaults to false.
     */
    public final void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableResources.UserProfileImageView);
        try {
            String shape_value = typedArray.getString(StyleableResources.UserProfileImageView_avatar_shape);
            border = typedArray.getBoolean(StyleableResources.UserProfileImageView_border, false);

            if (shape_value == null)
                shape = 0;
            else if (getContext().getString(StringResources.rectangle).equals(shape_value))
                shape = 1;

            else if (getContext().getString(StringResources.new_circle).equals(shape_value))
                shape = 3;
            else
                shape = 0;
        } finally {
            // Recycled in finally so the TypedArray is returned even if a lookup throws.
            typedArray.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        path.reset();
        if (shape == 1) {
            canvas.drawRoundRect(innerRect, borderWidth, borderWidth, backgroundPaint);
            // path is reset above, so each frame holds only the current contour.
            path.addRoundRect(innerRect, borderWidth, borderWidth, Path.Direction.CW);
        } else if (shape == 3) {
            // The filled circle is inset by borderWidth, while the clip circle below uses the full
            // half-height; the ring between them shows whatever the view drew earlier.
            canvas.drawCircle(innerRect.centerX(), innerRect.centerY(), ((innerRect.height() / 2) - borderWidth), backgroundPaint);
            path.addCircle(innerRect.centerX(), innerRect.centerY(), (innerRect.height() / 2), Path.Direction.CW);
        } else {
            // The default shape fills outerRect with borderPaint and then innerRect with the
            // background. The 2-pixel gap between the rectangles is left as a border in
            // borderPaint's color.
            canvas.drawRoundRect(outerRect, outerRect.height() / 3, outerRect.height() / 3, borderPaint);
            canvas.drawRoundRect(innerRect, innerRect.height() / 3, innerRect.height() / 3, backgroundPaint);
            path.addRoundRect(innerRect, innerRect.height() / 3, innerRect.height() / 3, Path.Direction.CW);
        }

        // The clip is set after the background shapes and before super.onDraw, so only the image
        // the ImageView draws is cut to the path.
        canvas.clipPath(path);

        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reads the raw spec sizes rather than the measured dimensions. A spec with no size limit
        // gives 0, which leaves both rectangles empty.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // For a 100x100 spec, innerRect becomes (2,2,98,98) and outerRect (0,0,100,100).
        innerRect.set(2, 2, w - 2, h - 2);
        outerRect.set(0, 0, w, h);
    }

    public void initViews() {
        setScaleType(ScaleType.CENTER_CROP);
        innerRect = new RectF();
        outerRect = new RectF();
        path = new Path();
        colorMap = Utilities.GetInitialsColorHashMap();
        // The same 4dp value serves as a corner radius, as a circle inset and as the stroke width
        // of borderPaint.
        borderWidth = Utilities.dpToPx(4,getResources());

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#f1f1f1"));
        backgroundPaint.setAntiAlias(true);

        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(Utilities.dpToPx(4,getResources()));
        borderPaint.setAntiAlias(true);
    }

    /**
     * Chooses the loader by useGroupIcon. On success the target sets the bitmap, bordered first if
     * border is on. Any exception while building it is logged and the current drawable stays.
     */
    public final void loadProfileImage() {

        CustomTarget target = new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                try {
                    // RoundedBitmapDrawable is created only to get its bitmap back, so the corners
                    // come from makeRoundedBitmap when border is on and from onDraw's clip in
                    // every case.
                    RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(),
                            getBorder(UserProfileImageView.this) ? makeRoundedBitmap(resource, getContext()) : resource);
                    setImageBitmap(BitmapHelper.prepareBitmap(roundedBitmapDrawable.getBitmap()));
                    setScaleType(ScaleType.CENTER_CROP);
                } catch (Exception ex) {
                    Utilities.Log(ex);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                Utilities.e("UserImageFailed", "Failed");
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }
        };
        // The group path hands this view to ImageLoader with the group drawable as placeholder, so
        // the custom target and Glide's failure listener do not apply.
        if (useGroupIcon) {
            ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), imageUrl, this, DrawableIds.ic_group);
        } else {
            loadWithGlide(getContext(), imageUrl, target);
        }

    }

    public void loadImageFromUrl(String url) {
        setImageDrawable(mDrawable);
        CustomTarget target = new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                try {
                    RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(),
                            getBorder(UserProfileImageView.this) ? makeRoundedBitmap(resource, getContext()) : resource);
                    setImageBitmap(BitmapHelper.prepareBitmap(roundedBitmapDrawable.getBitmap()));
                    setScaleType(ScaleType.CENTER_CROP);
                } catch (Exception ex) {
                    Utilities.Log(ex);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                Utilities.e("UserImageFailed", "Failed");
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }
        };
        ImageLoader.getInstance().loadBitmapWithFade(getContext(), url, target);

    }

    /**
     * Does nothing when ImageLoader reports the context as invalid; exceptions from building the
     * request are logged.
     */
    public void loadWithGlide(Context context, String url, final CustomTarget<Bitmap> target) {
        try {
            if (ImageLoader.isContextValid(context)) {
                // Binds the request to the application context, so it is not cancelled with an
                // activity. It loads a 10% thumbnail first and caches both source and transformed
                // data on disk.
                Glide.with(context.getApplicationContext())
                        .asBitmap()
                        .load(new SanitizedGlideUrl(url))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .thumbnail(0.1f)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // On failure the initials drawable is rebuilt and shown, so a bad
                                // URL still leaves initials on screen.
                                showInitials(UserProfileImageView.this);
                                setImageDrawable(getInitialsDrawable(UserProfileImageView.this));
                                // Returning false lets Glide also call the target's onLoadFailed,
                                // which logs the failure.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(target);
            }
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    /**
     * Invalidates so onDraw runs again, but a bitmap already bordered by makeRoundedBitmap keeps
     * its border until the next load.
     */
    public void setBorder(boolean border) {
        this.border = border;
        invalidate();
    }

    /**
     * Takes effect at the next onDraw and the next initials drawing.
     */
    public void setShape(int shape) {
        this.shape = shape;
    }

    /**
     * Draws nothing while initials are empty. Otherwise it fills the chosen shape with the
     * background paint and centers the initials in the current theme's text color.
     */
    public final void createInitialsDrawable() {
        mDrawable = new Drawable() {
            @Override
            public void draw(final Canvas canvas) {
                int halfWidth = Math.round(getBounds().width() * 0.5f);
                int halfHeight = Math.round(getBounds().height() * 0.5f);

                if (!TextUtils.isEmpty(getInitials(UserProfileImageView.this))) {
                    // Text size is a third of the bounds height, so 90-pixel bounds give 30-pixel
                    // text. This changes the view's shared textPaint.
                    getTextPaint(UserProfileImageView.this).setTextSize(getBounds().height() / 3.0f);
                    Rect bounds = new Rect();
                    // Only the first character's bounds are measured, so the vertical centering
                    // follows that character's height.
                    getTextPaint(UserProfileImageView.this).getTextBounds(String.valueOf(getInitials(UserProfileImageView.this)), 0, 1, bounds);
                    float textWidth = getTextPaint(UserProfileImageView.this).measureText(String.valueOf(getInitials(UserProfileImageView.this)));
                    float textHeight = bounds.height();
                    if (getShapeOf(UserProfileImageView.this) == 1) {
                        canvas.drawRoundRect(getInnerRect(UserProfileImageView.this), getBorderWidth(UserProfileImageView.this), getBorderWidth(UserProfileImageView.this), getBackgroundPaint(UserProfileImageView.this));
                    } else if (getShapeOf(UserProfileImageView.this) == 3) {
                        if (getBorder(UserProfileImageView.this)) {
                            // With a border the circle is drawn twice: once in borderPaint with
                            // radius height/2 and once in the background with height/2.1. For a
                            // height of 84 that is 42 and 40, which leaves a 2-pixel ring. The
                            // text width wins when it is wider.
                            canvas.drawCircle(halfWidth, halfHeight, Math.max(getBounds().height() / 2.0f, (textWidth / 2.0f)), getBorderPaint(UserProfileImageView.this));
                            canvas.drawCircle(halfWidth, halfHeight, (float) Math.max(getBounds().height() / 2.1, (textWidth / 2.1)), getBackgroundPaint(UserProfileImageView.this));
                        } else {
                            canvas.drawCircle(halfWidth, halfHeight, (float) Math.max(getBounds().height() / 2.0, (textWidth / 2.0)), getBackgroundPaint(UserProfileImageView.this));
                        }

                    } else {
                        if (getBorder(UserProfileImageView.this))
                            canvas.drawRoundRect(getInnerRect(UserProfileImageView.this), getInnerRect(UserProfileImageView.this).height() / 3, getInnerRect(UserProfileImageView.this).height() / 3, getBorderPaint(UserProfileImageView.this));

                        canvas.drawRoundRect(getInnerRect(UserProfileImageView.this), getInnerRect(UserProfileImageView.this).height() / 3, getInnerRect(UserProfileImageView.this).height() / 3, getBackgroundPaint(UserProfileImageView.this));
                    }
                    // Centers the text horizontally from its measured full width.
                    float xPos = (float) getBounds().width() / 2.0f- textWidth / 2.0f;
                    // drawText takes a baseline, so half the glyph height is added to the center
                    // to place the letters in the middle.
                    float yPos = (getBounds().height() / 2.0f+ textHeight / 2.0f);
                    canvas.drawText(String.valueOf(getInitials(UserProfileImageView.this)), xPos, yPos, getTextPaint(UserProfileImageView.this));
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

            // Reporting UNKNOWN makes no claim about transparency.
            @Override
            public int getOpacity() {
                // Has to be implemented
                return PixelFormat.UNKNOWN;
            }
        };
    }

    /**
     * Theme colors override the defaults only when the style map has these keys; Color.parseColor
     * throws on a malformed value. The foreground color goes to both the border and the text.
     */
    public void setUserProfileWithTheme(final String initials, final String avatarUrl) {
        HashMap<String, String> map = ToolbarStyleHelper.loadStyleValues(getContext());

        if (map != null && map.containsKey("app_toolbar_background_color")) {
            backgroundColor = Color.parseColor(map.get("app_toolbar_background_color"));
        }

        if (map != null && map.containsKey("app_toolbar_foreground_color")) {
            foregroundColor = Color.parseColor(map.get("app_toolbar_foreground_color"));
        }

        borderPaint.setColor(foregroundColor);
        textPaint.setColor(foregroundColor);

        // Null or empty input becomes " ", one character stays as given, and longer input is
        // trimmed. So " A " becomes "A" and "  " becomes "", which then draws no initials.
        String initialString = " ";
        this.useGroupIcon = false;
        if (!TextUtils.isEmpty(initials)) {
            initialString=initials;
            if (initials.length() > 1)
                initialString = initials.trim();
        }
        this.initials = initialString;
        imageUrl = avatarUrl;
        refreshAvatar();
    }


  /**
   * Same as setUserProfileWithTheme, except the caller picks useGroupIcon.
   */
  public void setGroupProfileWithTheme(final String initials, final String avatarUrl,boolean group) {
        HashMap<String, String> map = ToolbarStyleHelper.loadStyleValues(getContext());

        if (map != null && map.containsKey("app_toolbar_background_color")) {
            backgroundColor = Color.parseColor(map.get("app_toolbar_background_color"));
        }

        if (map != null && map.containsKey("app_toolbar_foreground_color")) {
            foregroundColor = Color.parseColor(map.get("app_toolbar_foreground_color"));
        }

        borderPaint.setColor(foregroundColor);
        textPaint.setColor(foregroundColor);

        String initialString = " ";
        this.useGroupIcon = group;
        if (!TextUtils.isEmpty(initials)) {
            initialString=initials;
            if (initials.length() > 1)
                initialString = initials.trim();
        }
        this.initials = initialString;
        imageUrl = avatarUrl;
        refreshAvatar();
    }

    /**
     * Leaves the paint colors as they are, so colors from an earlier themed call stay in effect.
     */
    public void setUserProfile(final String initials, final String avatarUrl) {
        String initialString = " ";
        this.useGroupIcon = false;
        if (!TextUtils.isEmpty(initials)) {
            initialString=initials;
            if (initials.length() > 1)
                initialString = initials.trim();
        }
        this.initials = initialString;
        imageUrl = avatarUrl;
        refreshAvatar();

    }

    /**
     * The same as setUserProfile, except the caller sets useGroupIcon.
     */
    public void setUserProfileWithFlag(final String initials, final String avatarUrl, boolean useGroupIcon) {
        this.useGroupIcon = useGroupIcon;
        String initialString = " ";
        if (!TextUtils.isEmpty(initials)) {
            initialString=initials;
            if (initials.length() > 1)
                initialString = initials.trim();
        }
        this.initials = initialString;
        imageUrl = avatarUrl;
        refreshAvatar();

    }

    /**
     * Takes the background color from the theme or from the name. It then loads the image when
     * there is a URL or a group icon, and otherwise shows the initials drawable.
     */
    public final void refreshAvatar() {
        // Once a theme sets a different backgroundColor, later calls keep using it, because
        // nothing here resets the field.
        if (backgroundColor != Color.parseColor("#1e88e5")) {
            backgroundPaint.setColor(backgroundColor);
        } else {
            backgroundPaint.setColor(Color.parseColor(getBgColorAsPerName()));
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            loadProfileImage();
        } else if (useGroupIcon) {
            loadProfileImage();
        } else {
            createInitialsDrawable();
            setImageDrawable(mDrawable);
            invalidate();
        }
    }

}
