package tasks;

import java.util.concurrent.Executor;

import tasks.e0_2;
import tasks.e_2;
import tasks.i_2;

public final class FailureListenerRegistration<TResult>
        implements e0_2<TResult> {

    public final Executor executor;
    public e_2 listener;
    public final Object lock = new Object();

    public FailureListenerRegistration(Executor executor, e_2 listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void b(i_2<TResult> task) {
        // Only tasks with both q() and o() false reach the listener.
        if (task.q() || task.o()) {
            return;
        }

        // The lock guards only the null check; FailureNotifier checks again before calling.
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }

        executor.execute(new FailureNotifier(this, task));
    }

    @Override
    public final void n() {
        synchronized (lock) {
            listener = null;
        }
    }

    public static Object getLock(FailureListenerRegistration registration) {
        return registration.lock;
    }

    public static e_2 getListener(FailureListenerRegistration registration) {
        return registration.listener;
    }
}
