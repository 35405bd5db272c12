/*
 * Wraps Glide behind one shared object, and every load checks isContextValid before building a
 * single request chain into a view or target. In the routing methods, strings starting with http
 * are wrapped in SanitizedGlideUrl so the disk-cache key ignores query and fragment, while other
 * strings reach Glide unchanged, often through loadImageWithoutCache. Most loads run on the
 * application context, which detaches them from screen lifecycles, and most catch exceptions into
 * Utilities.Log. loadImageWithListener is the path that starts the listener and runnable classes.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cybenex.customview.AvatarView;
import com.cybenex.util.Utilities;

import app.resources3.Drawable2;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.request.target.CustomTarget;
import app.ui.widget.InitialsDrawable;

public class ImageLoader {
    /**
     * Created lazily by getInstance; the class keeps no other state, so one instance serves every
     * caller.
     */
    public static ImageLoader instance;

    public static ImageLoader getInstance() {
        if(instance == null) {
            instance = new ImageLoader();
        }

        return instance;
    }

    /**
     * Null contexts and destroyed or finishing Activities are invalid, since Glide refuses loads
     * for a destroyed Activity; any other non-null context, such as the application, is valid.
     */
    public static boolean isContextValid(Context context) {
        if(context == null) {
            return false;
        } else if(context instanceof Activity) {
            Activity activity = (Activity)context;
            return ((!activity.isDestroyed()) && (!activity.isFinishing()));
        } else {
            return true;
        }
    }

    /**
     * Cancels the view's pending load and frees its resource; a null view throws, because nothing
     * here is caught.
     */
    public void clear(ImageView imageView) {
        if(isContextValid(imageView.getContext())) {
            Glide.with(imageView.getContext()).clear(imageView);
        }
    }

    /**
     * The raw string is loaded rather than a SanitizedGlideUrl, so any query string stays in the
     * cache key.
     */
    public void loadBitmapTarget(Context context, String imageUrl, CustomTarget target, boolean noCache) {
        try {
            if(isContextValid(context)) {
                Glide.with(context.getApplicationContext()).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * An empty URL or an invalid context does nothing, leaving the view's current image. An http
     * URL loads through SanitizedGlideUrl without animation, showing a 10% thumbnail first; any
     * other string goes to loadImageWithoutCache.
     */
    public void loadImage(Context context, String imageUrl, ImageView imageView) {
        try {
            if(!TextUtils.isEmpty(imageUrl) && isContextValid(context)) {
                if(!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
                    Glide.with(context.getApplicationContext()).load(new SanitizedGlideUrl(imageUrl)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f).into(imageView);
                } else {
                    loadImageWithoutCache(context, imageUrl, imageView);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Unlike loadImage, an empty URL is not dropped: it reaches
     * loadImageWithoutCacheAndPlaceholder, which loads the placeholder itself. http URLs
     * cross-fade in and show placeholderId both while loading and on error.
     */
    public void loadImageWithPlaceholder(Context context, String imageUrl, ImageView imageView, int placeholderId) {
        try {
            if(isContextValid(context)) {
                if(!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
                    Glide.with(context.getApplicationContext()).load(new SanitizedGlideUrl(imageUrl)).transition(DrawableTransitionOptions.withCrossFade()).placeholder(placeholderId).error(placeholderId).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                } else {
                    loadImageWithoutCacheAndPlaceholder(context, imageUrl, imageView, placeholderId);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Decodes to a Bitmap for the target; only http URLs get the query-free cache key, and an
     * empty URL does nothing.
     */
    public void loadBitmap(Context context, String imageUrl, CustomTarget target) {
        try {
            if(isContextValid(context) && !TextUtils.isEmpty(imageUrl)) {
                if (imageUrl.startsWith("http")) {
                    Glide.with(context.getApplicationContext()).asBitmap().load(new SanitizedGlideUrl(imageUrl)).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(target);
                } else {
                    Glide.with(context.getApplicationContext()).asBitmap().load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(target);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Every URL is wrapped in SanitizedGlideUrl whatever its scheme, and without asBitmap the
     * target receives a Drawable; an empty or null URL makes GlideUrl's constructor throw, which
     * is logged.
     */
    public void loadUrlBitmapTarget(Context context, String imageUrl, CustomTarget target, boolean noCache) {
        try {
            if(isContextValid(context)) {
                Glide.with(context.getApplicationContext()).load(new SanitizedGlideUrl(imageUrl)).diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * The view's own context is used, so the request follows the lifecycle of the Activity behind
     * it; the initials drawable shows until the image cross-fades in.
     */
    public void loadAvatar(AvatarView avatarView, InitialsDrawable placeholder, String url) {
        try {
            if(isContextValid(avatarView.getContext())) {
                Glide.with(avatarView.getContext()).load(url).transition(DrawableTransitionOptions.withCrossFade()).placeholder(placeholder).into(avatarView);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void loadThumbnail(final ImageView imageView, String imageUrl) {
        if(isContextValid(imageView.getContext())) {
            try {
                // override(250, 250) asks Glide for a 250 by 250 pixel load instead of the view's
                // measured size, and the light placeholder shows meanwhile.
                Glide.with(imageView.getContext()).asBitmap().load(imageUrl).placeholder(Drawable2.ic_placeholder_light)
                        .override(250, 250)
                        .into(new BitmapImageViewTarget(imageView) {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                super.onResourceReady(resource, glideAnimation);
                            }
                        });
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }

    /**
     * Exceptions thrown here reach the caller, and the string goes to Glide exactly as given.
     */
    public void loadImageOrPlaceholder(ImageView imageView, String imageUrl, int placeholderId) {
        if(isContextValid(imageView.getContext())) {
            Glide.with(imageView.getContext()).asDrawable().load(imageUrl).placeholder(placeholderId).into(imageView);
        }
    }

    /**
     * The placeholder is handed to the target while loading; the raw URL, query included, forms
     * the cache key.
     */
    public void loadBitmapWithPlaceholder(Context context, String imageUrl, CustomTarget target, int placeholderId) {
        try {
            if(isContextValid(context)) {
                Glide.with(context.getApplicationContext()).asBitmap().load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .placeholder(placeholderId)
                        .into(target);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Loads the string as given, showing a 10% thumbnail first; loadImage, loadImageResized and
     * loadImageSimple send every non-http string here. An empty URL or an invalid context does
     * nothing.
     */
    public void loadImageWithoutCache(Context context, String imageUrl, ImageView imageView) {
        try {
            if(!TextUtils.isEmpty(imageUrl) && isContextValid(context)) {
                Glide.with(context.getApplicationContext()).load(imageUrl).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f).into(imageView);
                Utilities.e("ImageLoader", "loadImageWithoutCache");
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * An empty URL still starts a load: the placeholder resource id becomes the model, so the view
     * shows the placeholder rather than old content. Otherwise the URL loads with the placeholder
     * shown while loading and on error.
     */
    public void loadImageWithoutCacheAndPlaceholder(Context context, String imageUrl, ImageView imageView, int placeholderId) {
        try {
            if(!TextUtils.isEmpty(imageUrl)) {
                if(isContextValid(context)) {
                    Glide.with(context.getApplicationContext()).load(imageUrl).dontAnimate().placeholder(placeholderId).error(placeholderId).diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f).into(imageView);
                    Utilities.e("ImageLoader", "loadImageWithoutCache");
                }
            } else {
                if(isContextValid(context)) {
                    Glide.with(context.getApplicationContext()).load(placeholderId).dontAnimate().placeholder(placeholderId).error(placeholderId).diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f).into(imageView);
                    Utilities.e("ImageLoader", "loadImageWithoutCache");
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * The given context is used as is, so an Activity context ties the load to that Activity; the
     * content placeholder shows until the thumbnail arrives.
     */
    public void loadPlaceholderThumbnail(Context context, String imageUrl, ImageView imageView) {
        if(isContextValid(context)) {
            Glide.with(context).load(imageUrl).thumbnail(0.1f).placeholder(Drawable2.ic_content_placeholder).into(imageView);
        }
    }

    /**
     * Routes like loadImage, but the http branch first sets the view's bounds to zero and
     * cross-fades the full image in without a thumbnail.
     */
    public void loadImageResized(Context context, String imageUrl, ImageView imageView) {
        try {
            if(!TextUtils.isEmpty(imageUrl) && isContextValid(context)) {
                if(!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
                    imageView.layout(0, 0, 0, 0);
                    Glide.with(context.getApplicationContext()).load(new SanitizedGlideUrl(imageUrl)).dontAnimate().transition(DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                } else {
                    loadImageWithoutCache(context, imageUrl, imageView);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Bitmap load through SanitizedGlideUrl for any scheme, delivering a 10% thumbnail first; an
     * empty or null URL throws in GlideUrl and is logged.
     */
    public void loadBitmapWithFade(Context context, String imageUrl, CustomTarget target) {
        try {
            if(isContextValid(context)) {
                Glide.with(context.getApplicationContext()).asBitmap().load(new SanitizedGlideUrl(imageUrl)).diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f).into(target);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * http URLs attach DrawableLoadListener and other strings ContentDrawableLoadListener; after a
     * successful load, either one posts a runnable that applies a background built from the bitmap
     * to imageView.
     */
    public void loadImageWithListener(Context context, String imageUrl, ImageView imageView) {
        try {
            if(!TextUtils.isEmpty(imageUrl) && isContextValid(context)) {
                if(!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
                    Glide.with(context.getApplicationContext()).load(new SanitizedGlideUrl(imageUrl)).listener(new DrawableLoadListener(this, imageView, context)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f).into(imageView);
                } else {
                    Glide.with(context.getApplicationContext()).load(imageUrl).listener(new ContentDrawableLoadListener(this, imageView, context)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f).into(imageView);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Like loadImage but without the thumbnail pass, so http images appear only once fully loaded.
     */
    public void loadImageSimple(Context context, String imageUrl, ImageView imageView) {
        try {
            if(!TextUtils.isEmpty(imageUrl) && isContextValid(context)) {
                if(!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
                    Glide.with(context.getApplicationContext()).load(new SanitizedGlideUrl(imageUrl)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                } else {
                    loadImageWithoutCache(context, imageUrl, imageView);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }
}
