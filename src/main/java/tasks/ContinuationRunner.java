package tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

/**
 * Runs the continuation of a ContinuationTask for a finished task and attaches the continuation
 * task to it, so its outcome is relayed to the ContinuationTask's source.
 */
public final class ContinuationRunner implements Runnable {

    // Relays on the thread that finishes the continuation task.
    public static final Executor DIRECT = Runnable::run;

    public final ContinuationTask continuationTask;
    public final Task task;

    public ContinuationRunner(ContinuationTask continuationTask, Task task) {
        this.continuationTask = continuationTask;
        this.task = task;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        Task next;
        try {
            next = (Task) ContinuationTask.getContinuation(continuationTask).then(task);
        } catch (RuntimeExecutionException e) {
            if (e.getCause() instanceof Exception) {
                ContinuationTask.getSource(continuationTask).setException((Exception) e.getCause());
            } else {
                ContinuationTask.getSource(continuationTask).setException(e);
            }
            return;
        } catch (Exception e) {
            ContinuationTask.getSource(continuationTask).setException(e);
            return;
        }
        if (next == null) {
            continuationTask.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        next.addOnSuccessListener(DIRECT, continuationTask);
        next.addOnFailureListener(DIRECT, continuationTask);
        next.addOnCanceledListener(DIRECT, continuationTask);
    }
}
