package tasks;

import tasks.i_2;

public final class CompleteNotifier implements Runnable {

    public final CompleteListenerRegistration registration;
    public final i_2 task;

    public CompleteNotifier(CompleteListenerRegistration registration,
                            i_2 task) {
        this.registration = registration;
        this.task = task;
    }

    @Override
    public final void run() {
        // Checking and calling under the registration lock stops a concurrent n() from clearing
        // the listener mid-call, so onComplete runs while the lock is held.
        synchronized (CompleteListenerRegistration.getLock(registration)) {
            if (CompleteListenerRegistration.getListener(registration) != null) {
                CompleteListenerRegistration.getListener(registration).onComplete(task);
            }
        }
    }
}
