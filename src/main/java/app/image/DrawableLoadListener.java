/*
 * Glide listener that ImageLoader.loadImageWithListener attaches for http URLs; on a successful
 * load it hands the drawable, plus this listener's view and context, to a PaletteRunnable.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

public class DrawableLoadListener implements RequestListener<Drawable> {
    public final ImageView view;
    public final Context context;

    public DrawableLoadListener(ImageLoader imageLoader, ImageView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if(resource != null) {
            // Posting runs the work on the view's UI thread after Glide has set the image;
            // returning false keeps Glide's default display of the result.
            view.post(new PaletteRunnable(this, resource));
        }
        return false;
    }
}
