package tasks;

import tasks.i_2;

public final class FailureNotifier implements Runnable {

    public final FailureListenerRegistration registration;
    public final i_2 task;

    public FailureNotifier(FailureListenerRegistration registration,
                            i_2 task) {
        this.registration = registration;
        this.task = task;
    }

    @Override
    public final void run() {
        // Same pattern as the other notifiers: the null check and the call share the lock, so n()
        // cannot interleave.
        synchronized (FailureListenerRegistration.getLock(registration)) {
            if (FailureListenerRegistration.getListener(registration) != null) {
                // The value from task.l() goes through h_2.j before it reaches the listener's m.
                FailureListenerRegistration.getListener(registration)
                        .m(com.google.android.gms.common.internal.h_2.j(task.l()));
            }
        }
    }
}
