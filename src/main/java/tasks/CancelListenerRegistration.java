package tasks;

import java.util.concurrent.Executor;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.Task;

/**
 * Sends a OnCanceledListener listener its callback on executor, and only for tasks whose o() is true.
 */
public final class CancelListenerRegistration<TResult>
        implements TaskListener<TResult> {

    public final Executor executor;
    public OnCanceledListener listener;
    public final Object lock = new Object();

    public CancelListenerRegistration(Executor executor, OnCanceledListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (task.isCanceled()) {
            // The lock is released before dispatch, so cancel() may still clear the listener before the
            // executor runs; CancelNotifier checks again under the lock.
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }

            executor.execute(new CancelNotifier(this));
        }
    }

    @Override
    public final void cancel() {
        synchronized (lock) {
            // A notifier already queued will then find null and skip the call.
            listener = null;
        }
    }

    public static Object getLock(CancelListenerRegistration registration) {
        return registration.lock;
    }

    public static OnCanceledListener getListener(CancelListenerRegistration registration) {
        return registration.listener;
    }
}
