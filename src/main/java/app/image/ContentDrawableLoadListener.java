package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import g3.q_2;

import w3.e_2;

import x3.k_2;

/**
 * Same as DrawableLoadListener but used for non-http URLs; returning false lets Glide display the
 * image normally.
 */
public class ContentDrawableLoadListener implements e_2<Drawable> {
    public final ImageView view;
    public final Context context;

    /**
     * imageLoader is accepted but not kept.
     */
    public ContentDrawableLoadListener(ImageLoader imageLoader, ImageView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public boolean a(q_2 e, Object model, k_2<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean b(Drawable resource, Object model, k_2<Drawable> target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
        if(resource != null) {
            // Posted so the background is built after this callback returns, on the view's thread.
            view.post(new ContentPaletteRunnable(this, resource));
        }
        return false;
    }
}
