/*
 * Delivers a task's failure to an OnFailureListener on the given executor unless cancel() has
 * cleared the listener. After the outcome and listener checks, onComplete posts a FailureNotifier,
 * which reads the lock and listener through the static getters.
 */
package tasks;

import java.util.concurrent.Executor;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

public final class FailureListenerRegistration<TResult>
        implements TaskListener<TResult> {

    public final Executor executor;
    public OnFailureListener listener;
    public final Object lock = new Object();

    public FailureListenerRegistration(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // Successful and canceled tasks return here, so only tasks that neither succeeded nor were
        // canceled reach the listener.
        if (task.isSuccessful() || task.isCanceled()) {
            return;
        }

        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }

        executor.execute(new FailureNotifier(this, task));
    }

    @Override
    public final void cancel() {
        synchronized (lock) {
            listener = null;
        }
    }

    public static Object getLock(FailureListenerRegistration registration) {
        return registration.lock;
    }

    public static OnFailureListener getListener(FailureListenerRegistration registration) {
        return registration.listener;
    }
}
