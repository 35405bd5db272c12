/*
 * Delivers a task's completion to an OnCompleteListener on the given executor, whatever the task's
 * outcome, unless cancel() has cleared the listener first. onComplete checks the listener under
 * lock and then posts a CompleteNotifier, which uses the static getters to read the lock and the
 * listener.
 */
package tasks;

import java.util.concurrent.Executor;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class CompleteListenerRegistration<TResult>
        implements TaskListener<TResult> {

    public final Executor executor;
    /**
     * Not final because cancel() sets it to null under lock; a null value suppresses any later
     * dispatch.
     */
    public OnCompleteListener<TResult> listener;
    public final Object lock = new Object();

    public CompleteListenerRegistration(Executor executor, OnCompleteListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }

        // Dispatch happens outside the lock; CompleteNotifier checks again because cancel() can run
        // before the executor does.
        executor.execute(new CompleteNotifier(this, task));
    }

    @Override
    public final void cancel() {
        synchronized (lock) {
            listener = null;
        }
    }

    public static OnCompleteListener getListener(CompleteListenerRegistration registration) {
        return registration.listener;
    }

    public static Object getLock(CompleteListenerRegistration registration) {
        return registration.lock;
    }
}
