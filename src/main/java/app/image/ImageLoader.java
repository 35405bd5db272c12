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

import g3.j_2;

import x3.d_2;

import app.ui.widget.InitialsDrawable;

public class ImageLoader {
    /**
     * Lazy singleton with no locking, so concurrent first calls can create separate instances.
     */
    public static ImageLoader instance;

    public static ImageLoader getInstance() {
        if(instance == null) {
            instance = new ImageLoader();
        }

        return instance;
    }

    /**
     * A destroyed or finishing Activity is rejected; a null context is rejected; any other context
     * is accepted.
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

    public void clear(ImageView imageView) {
        // imageView must not be null; its context is read before the check.
        if(isContextValid(imageView.getContext())) {
            Glide.t(imageView.getContext()).p(imageView);
        }
    }

    public void loadBitmapTarget(Context context, String imageUrl, d_2 target, boolean noCache) {
        try {
            if(isContextValid(context)) {
                // Uses the application context so the request is not tied to the Activity
                // lifecycle; noCache is not read.
                Glide.t(context.getApplicationContext()).w(imageUrl).f(j_2.a).s0(target);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void loadImage(Context context, String imageUrl, ImageView imageView) {
        try {
            // Only URLs starting with "http" are wrapped so their query is stripped from the key;
            // others go through loadImageWithoutCache.
            if(!TextUtils.isEmpty(imageUrl) && isContextValid(context)) {
                if(!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
                    Glide.t(context.getApplicationContext()).v(new SanitizedGlideUrl(imageUrl)).g().f(j_2.a).E0(0.1f).v0(imageView);
                } else {
                    loadImageWithoutCache(context, imageUrl, imageView);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void loadImageWithPlaceholder(Context context, String imageUrl, ImageView imageView, int placeholderId) {
        try {
            if(isContextValid(context)) {
                if(!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
                    // An empty or non-http URL falls through to the placeholder path, which shows
                    // the placeholder alone for an empty URL.
                    Glide.t(context.getApplicationContext()).v(new SanitizedGlideUrl(imageUrl)).F0(p3.c_2.i()).U(placeholderId).i(placeholderId).f(j_2.a).v0(imageView);
                } else {
                    loadImageWithoutCacheAndPlaceholder(context, imageUrl, imageView, placeholderId);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void loadBitmap(Context context, String imageUrl, d_2 target) {
        try {
            if(isContextValid(context) && !TextUtils.isEmpty(imageUrl)) {
                // http URLs load through SanitizedGlideUrl; anything else is passed to Glide as a
                // plain string.
                if (imageUrl.startsWith("http")) {
                    Glide.t(context.getApplicationContext()).j().A0(new SanitizedGlideUrl(imageUrl)).f(j_2.a).g().s0(target);
                } else {
                    Glide.t(context.getApplicationContext()).j().B0(imageUrl).f(j_2.a).g().s0(target);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void loadUrlBitmapTarget(Context context, String imageUrl, d_2 target, boolean noCache) {
        try {
            if(isContextValid(context)) {
                // Unlike loadImage, an empty or non-http URL is not filtered here, and noCache is
                // not read.
                Glide.t(context.getApplicationContext()).v(new SanitizedGlideUrl(imageUrl)).f(j_2.a).s0(target);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void loadAvatar(AvatarView avatarView, InitialsDrawable placeholder, String url) {
        try {
            if(isContextValid(avatarView.getContext())) {
                // Loads against the view's own context, so the request follows that Activity's
                // lifecycle.
                Glide.t(avatarView.getContext()).w(url).F0(p3.c_2.i()).V(placeholder).v0(avatarView);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void loadThumbnail(final ImageView imageView, String imageUrl) {
        if(isContextValid(imageView.getContext())) {
            try {
                // Decodes at 250x250 into the view.
                Glide.t(imageView.getContext()).j().B0(imageUrl).U(Drawable2.ic_placeholder_light)
                        .T(250, 250)
                        .s0(new x3.c_2(imageView) {
                            @Override
                            public void d(Bitmap resource, y3.d_2<? super Bitmap> glideAnimation) {
                                super.d(resource, glideAnimation);
                            }
                        });
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }

    public void loadImageOrPlaceholder(ImageView imageView, String imageUrl, int placeholderId) {
        if(isContextValid(imageView.getContext())) {
            // Not wrapped in try/catch, so any exception here reaches the caller.
            Glide.t(imageView.getContext()).o().B0(imageUrl).U(placeholderId).v0(imageView);
        }
    }

    public void loadBitmapWithPlaceholder(Context context, String imageUrl, d_2 target, int placeholderId) {
        try {
            if(isContextValid(context)) {
                Glide.t(context.getApplicationContext()).j().B0(imageUrl).f(j_2.a)
                        .g()
                        .U(placeholderId)
                        .s0(target);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void loadImageWithoutCache(Context context, String imageUrl, ImageView imageView) {
        try {
            if(!TextUtils.isEmpty(imageUrl) && isContextValid(context)) {
                Glide.t(context.getApplicationContext()).w(imageUrl).g().f(j_2.a).E0(0.1f).v0(imageView);
                Utilities.e("ImageLoader", "loadImageWithoutCache");
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void loadImageWithoutCacheAndPlaceholder(Context context, String imageUrl, ImageView imageView, int placeholderId) {
        try {
            if(!TextUtils.isEmpty(imageUrl)) {
                if(isContextValid(context)) {
                    Glide.t(context.getApplicationContext()).w(imageUrl).g().U(placeholderId).i(placeholderId).f(j_2.a).E0(0.1f).v0(imageView);
                    Utilities.e("ImageLoader", "loadImageWithoutCache");
                }
            } else {
                if(isContextValid(context)) {
                    // With no URL the placeholder resource itself is loaded so the view is not
                    // left blank.
                    Glide.t(context.getApplicationContext()).u(placeholderId).g().U(placeholderId).i(placeholderId).f(j_2.a).E0(0.1f).v0(imageView);
                    Utilities.e("ImageLoader", "loadImageWithoutCache");
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void loadPlaceholderThumbnail(Context context, String imageUrl, ImageView imageView) {
        if(isContextValid(context)) {
            // Uses the given context directly rather than the application context and is not
            // wrapped in try/catch.
            Glide.t(context).w(imageUrl).E0(0.1f).U(Drawable2.ic_content_placeholder).v0(imageView);
        }
    }

    public void loadImageResized(Context context, String imageUrl, ImageView imageView) {
        try {
            if(!TextUtils.isEmpty(imageUrl) && isContextValid(context)) {
                if(!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
                    // Zeroes the view's bounds before loading.
                    imageView.layout(0, 0, 0, 0);
                    Glide.t(context.getApplicationContext()).v(new SanitizedGlideUrl(imageUrl)).g().F0(p3.c_2.i()).f(j_2.a).v0(imageView);
                } else {
                    loadImageWithoutCache(context, imageUrl, imageView);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void loadBitmapWithFade(Context context, String imageUrl, d_2 target) {
        try {
            if(isContextValid(context)) {
                Glide.t(context.getApplicationContext()).j().A0(new SanitizedGlideUrl(imageUrl)).f(j_2.a).E0(0.1f).s0(target);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void loadImageWithListener(Context context, String imageUrl, ImageView imageView) {
        try {
            if(!TextUtils.isEmpty(imageUrl) && isContextValid(context)) {
                if(!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
                    // http and non-http loads use different listeners, each posting a background
                    // built from the loaded bitmap.
                    Glide.t(context.getApplicationContext()).v(new SanitizedGlideUrl(imageUrl)).x0(new DrawableLoadListener(this, imageView, context)).g().f(j_2.a).E0(0.1f).v0(imageView);
                } else {
                    Glide.t(context.getApplicationContext()).w(imageUrl).x0(new ContentDrawableLoadListener(this, imageView, context)).g().f(j_2.a).E0(0.1f).v0(imageView);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void loadImageSimple(Context context, String imageUrl, ImageView imageView) {
        try {
            if(!TextUtils.isEmpty(imageUrl) && isContextValid(context)) {
                if(!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
                    Glide.t(context.getApplicationContext()).v(new SanitizedGlideUrl(imageUrl)).g().f(j_2.a).v0(imageView);
                } else {
                    loadImageWithoutCache(context, imageUrl, imageView);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }
}
