/*
 * Construction takes what the blur needs, and execute() queues the work on the shared pool, where
 * BlurUtils.blur runs, then posts the wrapped result to the main looper. The context is held
 * weakly and checked both before blurring and before the callback, so a task whose context has
 * been collected ends without calling back.
 */
package blur;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Blurs a bitmap on a background thread and hands the result to the callback on the main thread,
 * unless the context is gone by then.
 */
public class BlurTask {

    public interface Callback {
        void onBlurComplete(BitmapDrawable drawable);
    }

    /**
     * Shared by every task; a cached pool starts a new thread when none is idle, so concurrent
     * blurs each begin at once.
     */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public final Resources resources;
    public final WeakReference<Context> contextRef;
    public final Bitmap bitmap;
    public final BlurOptions options;
    public final Callback callback;

    public BlurTask(Context context, Bitmap bitmap, BlurOptions options, Callback callback) {
        this.resources = context.getResources();
        this.contextRef = new WeakReference<>(context);
        this.bitmap = bitmap;
        this.options = options;
        this.callback = callback;
    }

    public void execute() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Context context = contextRef.get();
                if (context == null) {
                    return;
                }
                // The drawable is built from the Resources taken at construction, so only the
                // context's liveness needs checking here.
                final BitmapDrawable drawable = new BitmapDrawable(resources, BlurUtils.blur(context, bitmap, options));
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (contextRef.get() != null) {
                                callback.onBlurComplete(drawable);
                            }
                        }
                    });
                }
            }
        });
    }
}
