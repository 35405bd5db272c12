package tasks;

import java.util.concurrent.Executor;

import tasks.c_2;
import tasks.e0_2;
import tasks.i_2;

/**
 * Sends a c_2 listener its callback on executor, and only for tasks whose o() is true.
 */
public final class CancelListenerRegistration<TResult>
        implements e0_2<TResult> {

    public final Executor executor;
    public c_2 listener;
    public final Object lock = new Object();

    public CancelListenerRegistration(Executor executor, c_2 listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void b(i_2<TResult> task) {
        if (task.o()) {
            // The lock is released before dispatch, so n() may still clear the listener before the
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
    public final void n() {
        synchronized (lock) {
            // A notifier already queued will then find null and skip the call.
            listener = null;
        }
    }

    public static Object getLock(CancelListenerRegistration registration) {
        return registration.lock;
    }

    public static c_2 getListener(CancelListenerRegistration registration) {
        return registration.listener;
    }
}
