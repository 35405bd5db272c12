/*
 * Loads remote images into views with Glide in four variants: plain, with a placeholder, with a
 * blurred background built from the loaded bitmap, and as a rounded-corner bitmap plus that
 * blurred background. Each load runs only when app.image.ImageLoader.isContextValid accepts the
 * context, and the first three also skip empty URLs. The first three bind requests to the
 * application context and cache on disk. The rounded variant binds to the given context, skips the
 * disk cache and delivers into a custom target so it can build the drawables itself.
 */
package app.util2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.image.BitmapHelper;
import app.image.SanitizedGlideUrl;
import app.resources4.ColorIds;

import background.BackgroundHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.cybenex.customview.ListAspectRatioImageViewWithFixedWidth;
import com.cybenex.util.Utilities;

public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView place) {
        try {
            // An empty or null URL starts no request, so the view keeps whatever it already shows.
            if (!TextUtils.isEmpty(url) && app.image.ImageLoader.isContextValid(context)) {
                // The application context ties the request to the application lifecycle rather
                // than a screen's; ALL caches both the download and the resized result, and
                // thumbnail(0.1f) first shows a copy at a tenth of the target size, for example 40
                // by 30 for a 400 by 300 view.
                Glide.with(context.getApplicationContext())
                        .load(url)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                try {
                                    // The cast fails for drawables that are not BitmapDrawable;
                                    // that is caught and logged, and the image is still shown.
                                    Bitmap downloadedImage = ((BitmapDrawable) resource).getBitmap();
                                } catch (Exception e) {
                                    Utilities.Log(e);
                                }
                                return false;
                            }
                        })
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .thumbnail(0.1f)
                        .into(place);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Works like loadImage, but the view shows the given drawable resource while the request is
     * pending.
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholderId) {
        try {
            if (!TextUtils.isEmpty(url) && app.image.ImageLoader.isContextValid(context)) {
                Glide.with(context.getApplicationContext())
                        .load(url)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                try {
                                    Bitmap downloadedImage = ((BitmapDrawable) resource).getBitmap();
                                } catch (Exception e) {
                                    Utilities.Log(e);
                                }
                                return false;
                            }
                        })
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(placeholderId)
                        .thumbnail(0.1f)
                        .into(imageView);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Shows the image as loadImage does and, when the result is a bitmap, also builds a blurred
     * copy that BackgroundHelper applies to the same view.
     */
    public static void loadImageWithPalette(Context context, String url, ListAspectRatioImageViewWithFixedWidth place) {

        try {
            if (!TextUtils.isEmpty(url) && app.image.ImageLoader.isContextValid(context)) {

                Glide.with(context.getApplicationContext())
                        .load(url)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                try {
                                    BitmapDrawable bitmapDrawable = ((BitmapDrawable) resource);
                                    Bitmap downloadedImage = bitmapDrawable.getBitmap();
                                    // A null bitmap skips the blur and leaves the view's
                                    // background as it was.
                                    if (downloadedImage != null) {
                                        // Radius 10 with sampling 8 work on a reduced copy, blurred
                                        // off the main thread.
                                        BackgroundHelper.newBuilder(context)
                                                .enableAsync()
                                                .radius(10)
                                                .sampling(8)
                                                .build(BitmapHelper.prepareBitmap(downloadedImage))
                                                .applyToListItem(place);
                                    }
                                } catch (Exception e) {
                                    Utilities.Log(e);
                                }
                                // Returning false after scheduling the blur lets Glide still set
                                // the image itself.
                                return false;
                            }
                        })
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .thumbnail(0.1f)
                        .into(place);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public static void loadRoundedImage(Context context, String url, ListAspectRatioImageViewWithFixedWidth place) {
        // With a context that is not accepted, nothing loads, and the gray fallback from
        // onLoadFailed is not applied either.
        if (app.image.ImageLoader.isContextValid(context)) {

            CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    try {
                        // The rounded drawable and the blur each get their own
                        // BitmapHelper.prepareBitmap result from the same source; the corner
                        // radius is 3 dp, converted to pixels with the context's resources.
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), BitmapHelper.prepareBitmap(bitmap));
                        circularBitmapDrawable.setCornerRadius(Utilities.dpToPx(3, context.getResources()));
                        place.setImageDrawable(circularBitmapDrawable);
                        if (bitmap != null) {
                            BackgroundHelper.newBuilder(context)
                                    .enableAsync()
                                    .radius(10)
                                    .sampling(8)
                                    .build(BitmapHelper.prepareBitmap(bitmap))
                                    .applyToListItem(place);
                        }
                    } catch (Exception e) {
                        Utilities.Log(e);
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    try {
                        // A failed load leaves a gray background instead of an image; a missing
                        // colour resource is printed and ignored.
                        place.setBackgroundColor(context.getResources().getColor(ColorIds.gray));
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            };

            // Bound to the passed context rather than the application; the memory cache is used,
            // the disk cache is not, and IMMEDIATE puts this request ahead of normal-priority
            // loads.
            Glide.with(context)
                    .asBitmap()
                    .load(new SanitizedGlideUrl(url))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .priority(Priority.IMMEDIATE)
                    .into(target);
        }
    }
}
