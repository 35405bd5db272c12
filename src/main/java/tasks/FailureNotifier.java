package tasks;

import com.google.android.gms.tasks.Task;

public final class FailureNotifier implements Runnable {

    public final FailureListenerRegistration registration;
    public final Task task;

    public FailureNotifier(FailureListenerRegistration registration,
                            Task task) {
        this.registration = registration;
        this.task = task;
    }

    @Override
    public final void run() {
        // Same pattern as the other notifiers: the null check and the call share the lock, so cancel()
        // cannot interleave.
        synchronized (FailureListenerRegistration.getLock(registration)) {
            if (FailureListenerRegistration.getListener(registration) != null) {
                // The value from task.getException() goes through Preconditions.checkNotNull before it reaches the listener's onFailure.
                FailureListenerRegistration.getListener(registration)
                        .onFailure(com.google.android.gms.common.internal.Preconditions.checkNotNull(task.getException()));
            }
        }
    }
}
