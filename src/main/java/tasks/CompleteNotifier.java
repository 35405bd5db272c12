package tasks;

import com.google.android.gms.tasks.Task;

public final class CompleteNotifier implements Runnable {

    public final CompleteListenerRegistration registration;
    public final Task task;

    public CompleteNotifier(CompleteListenerRegistration registration,
                            Task task) {
        this.registration = registration;
        this.task = task;
    }

    @Override
    public final void run() {
        // Checking and calling under the registration lock stops a concurrent cancel() from clearing
        // the listener mid-call, so onComplete runs while the lock is held.
        synchronized (CompleteListenerRegistration.getLock(registration)) {
            if (CompleteListenerRegistration.getListener(registration) != null) {
                CompleteListenerRegistration.getListener(registration).onComplete(task);
            }
        }
    }
}
