/*
 * Blurs a bitmap and applies the result as a view background, either on the calling thread or
 * through a BlurTask. newBuilder creates a BackgroundRequestBuilder that collects size, radius,
 * sampling and the async flag into one BlurOptions object, and build wraps that object with the
 * bitmap into a BackgroundRequest. Each apply method first records the bitmap's size in the
 * options. It then blurs and either sets the view background or, when async and a callback is
 * present, hands the drawable to the callback. Failures are logged, not thrown.
 */
package background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.cybenex.customview.AspectRatioImageView;
import com.cybenex.customview.ListAspectRatioImageViewWithFixedWidth;
import com.cybenex.util.Utilities;

import app.image.ImageLoader;
import blur.BlurOptions;
import blur.BlurTask;
import blur.BlurUtils;

public class BackgroundHelper {
    public static final String tag = "a";

    /**
     * Returns the constant used to mark the builder's tag view.
     */
    public static String getTag() {
        return tag;
    }

    public static BackgroundRequestBuilder newBuilder(Context context) {
        return new BackgroundRequestBuilder(context);
    }

    public static class BackgroundRequestBuilder {

        public Context context;
        public View tagView;
        public BlurOptions options;
        /**
         * Defaults to false, which selects synchronous blurring.
         */
        public boolean async;
        public BackgroundCallback callback;


        /**
         * The tag view is created only when ImageLoader accepts the context; if creating it fails,
         * the error is logged and the field stays null, while options are always allocated.
         */
        public BackgroundRequestBuilder(Context context) {
            this.context = context;
            if (ImageLoader.isContextValid(context)) {
                try {
                    tagView = new View(context);
                    tagView.setTag(BackgroundHelper.getTag());
                } catch (Exception e) {
                    Utilities.Log(e);
                }
            }

            options = new BlurOptions();
        }

        /**
         * The request receives the builder's BlurOptions object itself, so setters called after
         * build, and the source size written by the apply methods, show up in both the builder and
         * the request.
         */
        public BackgroundRequest build(Bitmap bitmap) {
            return new BackgroundRequest(context, bitmap, options, async, callback);
        }

        /**
         * Without this call, the request blurs on the calling thread.
         */
        public BackgroundRequestBuilder enableAsync() {
            this.async = true;
            return this;
        }

        /**
         * Writes the height into the shared options, as setWidth does for the width.
         */
        public BackgroundRequestBuilder setHeight(int height) {
            options.height = height;
            return this;
        }

        public BackgroundRequestBuilder setWidth(int width) {
            options.width = width;
            return this;

        }

        /**
         * Blur radius in pixels of the downsampled image.
         */
        public BackgroundRequestBuilder radius(int radius) {
            options.radius = radius;
            return this;
        }

        /**
         * Downsampling factor applied before blurring; 8 blurs a bitmap an eighth of the size.
         */
        public BackgroundRequestBuilder sampling(int sampling) {
            options.sampling = sampling;
            return this;
        }
    }

    /**
     * Holds one blur job: the source bitmap, its options and how the result is delivered. Its
     * apply methods may be called more than once, and each call rewrites the source size in the
     * shared options.
     */
    public static class BackgroundRequest {

        public Context context;
        public Bitmap bitmap;
        public BlurOptions options;
        public boolean async;
        public BackgroundCallback callback;


        public BackgroundRequest(Context context, Bitmap bitmap, BlurOptions options, boolean async, BackgroundCallback callback) {
            this.context = context;
            this.bitmap = bitmap;
            this.options = options;
            this.async = async;
            this.callback = callback;
        }


        /**
         * Source width and height are written into the options before blurring; a null bitmap
         * throws here and the outer catch logs it, so nothing is applied.
         */
        public void applyTo(ImageView view) {
            try {
                this.options.sourceWidth = bitmap.getWidth();
                this.options.sourceHeight = bitmap.getHeight();

                // Example: a 1080x720 bitmap sets sourceWidth to 1080 and sourceHeight to 720
                // before either path runs.
                if (async) {
                    try {
                        // The async path checks only the view's context and blurs with it; the
                        // result arrives in onBlurComplete after execute starts the task.
                        if (ImageLoader.isContextValid(view.getContext())) {
                            new BlurTask(view.getContext(), this.bitmap, this.options, new BlurTask.Callback() {
                                @Override
                                public void onBlurComplete(BitmapDrawable drawable) {
                                    try {
                                        // Without a callback, the drawable becomes the view's
                                        // background; with one, the view is left untouched and the
                                        // callback decides what to do.
                                        if (callback == null) {
                                            view.setBackground(drawable);
                                        } else
                                            callback.onBackgroundReady(drawable);
                                    } catch (Exception e) {
                                        Utilities.Log(e);
                                    }
                                }

                            }).execute();
                        }
                    } catch (Exception e) {
                        // Exceptions from starting the task are logged; when the context check
                        // fails, no task is started and the view keeps its background.
                        Utilities.Log(e);
                    }
                } else {
                    try {
                        // The synchronous path checks the request's context, blurs on the current
                        // thread and wraps the bitmap with that context's resources.
                        if (ImageLoader.isContextValid(context)) {
                            view.setBackground(
                                    new BitmapDrawable(
                                            context.getResources(),
                                            BlurUtils.blur(
                                                    view.getContext(),
                                                    this.bitmap,
                                                    this.options)
                                    )
                            );
                        }
                    } catch (Exception e) {
                        // A blur failure is logged, and the view keeps its previous background.
                        Utilities.Log(e);
                    }
                }
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }

        /**
         * Same flow as applyTo for an AspectRatioImageView; the synchronous branch also requires
         * the view's context to be valid.
         */
        public void applyToAspectRatio(AspectRatioImageView view) {
            try {
                this.options.sourceWidth = bitmap.getWidth();
                this.options.sourceHeight = bitmap.getHeight();

                if (async) {
                    try {
                        if (ImageLoader.isContextValid(view.getContext())) {
                            new BlurTask(view.getContext(), this.bitmap, this.options, new BlurTask.Callback() {
                                @Override
                                public void onBlurComplete(BitmapDrawable drawable) {
                                    try {
                                        if (callback == null) {
                                            view.setBackground(drawable);
                                        } else
                                            callback.onBackgroundReady(drawable);
                                    } catch (Exception e) {
                                        Utilities.Log(e);
                                    }
                                }
                            }).execute();
                        }
                    } catch (Exception e) {
                        Utilities.Log(e);
                    }
                } else {
                    try {
                        // Both the request context and the view context must pass before the blur
                        // runs.
                        if (ImageLoader.isContextValid(context) && ImageLoader.isContextValid(view.getContext())) {
                            view.setBackground(
                                    new BitmapDrawable(
                                            context.getResources(),
                                            BlurUtils.blur(
                                                    view.getContext(),
                                                    this.bitmap,
                                                    this.options)
                                    )
                            );
                        }
                    } catch (Exception e) {
                        Utilities.Log(e);
                    }
                }
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }

        /**
         * Same flow for list items with a fixed width; as in applyToAspectRatio, the synchronous
         * branch checks both contexts.
         */
        public void applyToListItem(ListAspectRatioImageViewWithFixedWidth view) {
            try {

                this.options.sourceWidth = bitmap.getWidth();
                this.options.sourceHeight = bitmap.getHeight();

                if (async) {
                    try {
                        if (ImageLoader.isContextValid(view.getContext())) {
                            new BlurTask(view.getContext(), this.bitmap, this.options, new BlurTask.Callback() {
                                @Override
                                public void onBlurComplete(BitmapDrawable drawable) {
                                    try {
                                        if (callback == null) {
                                            view.setBackground(drawable);
                                        } else
                                            callback.onBackgroundReady(drawable);
                                    } catch (Exception e) {
                                        Utilities.Log(e);
                                    }
                                }
                            }).execute();
                        }
                    } catch (Exception e) {
                        Utilities.Log(e);
                    }

                } else {
                    try {

                        if (ImageLoader.isContextValid(context) && ImageLoader.isContextValid(view.getContext())) {
                            view.setBackground(
                                    new BitmapDrawable(
                                            context.getResources(),
                                            BlurUtils.blur(
                                                    view.getContext(),
                                                    this.bitmap,
                                                    this.options)
                                    )
                            );
                        }

                    } catch (Exception e) {
                        Utilities.Log(e);
                    }

                }
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }


        /**
         * Static accessor for a request's callback, which is null when none was set.
         */
        public static BackgroundCallback getCallback(BackgroundRequest request) {
            return request.callback;
        }


    }

}
