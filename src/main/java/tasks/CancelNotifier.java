package tasks;

public final class CancelNotifier implements Runnable {

    public final CancelListenerRegistration registration;

    public CancelNotifier(CancelListenerRegistration registration) {
        this.registration = registration;
    }

    @Override
    public final void run() {
        // Checking and calling under the registration's lock means cancel() cannot clear the listener
        // between the null check and the call.
        synchronized (CancelListenerRegistration.getLock(registration)) {
            if (CancelListenerRegistration.getListener(registration) != null) {
                CancelListenerRegistration.getListener(registration).onCanceled();
            }
        }
    }
}
