package tasks;

import java.util.concurrent.Executor;

import tasks.d_2;
import tasks.e0_2;
import tasks.i_2;

public final class CompleteListenerRegistration<TResult>
        implements e0_2<TResult> {

    public final Executor executor;
    public d_2<TResult> listener;
    public final Object lock = new Object();

    public CompleteListenerRegistration(Executor executor, d_2<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void b(i_2<TResult> task) {
        // Unlike the cancel and failure registrations, this one fires for every finished task
        // whatever its state.
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }

        // Dispatch happens outside the lock; CompleteNotifier checks again because n() can run
        // before the executor does.
        executor.execute(new CompleteNotifier(this, task));
    }

    @Override
    public final void n() {
        synchronized (lock) {
            listener = null;
        }
    }

    public static d_2 getListener(CompleteListenerRegistration registration) {
        return registration.listener;
    }

    public static Object getLock(CompleteListenerRegistration registration) {
        return registration.lock;
    }
}
