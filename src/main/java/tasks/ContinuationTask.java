package tasks;

import java.util.concurrent.Executor;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Runs a continuation for a finished task on the given executor and relays the continuation's
 * outcome into source.
 */
public final class ContinuationTask<TResult, TContinuationResult>
        implements OnSuccessListener<TContinuationResult>,
        OnFailureListener, OnCanceledListener, TaskListener {

    public final Executor executor;
    public final Continuation<TResult, Task<TContinuationResult>> continuation;
    public final TaskSource<TContinuationResult> source;

    public ContinuationTask(Executor executor,
                     Continuation<TResult, Task<TContinuationResult>> continuation,
                     TaskSource<TContinuationResult> source) {
        this.executor = executor;
        this.continuation = continuation;
        this.source = source;
    }

    @Override
    public final void onComplete(Task task) {
        // The work is handed to a ContinuationRunner on executor rather than run on the calling thread here.
        executor.execute(new ContinuationRunner(this, task));
    }

    @Override
    public final void cancel() {
        // Not supported; calling cancel() on this type always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onCanceled() {
        // onCanceled, onFailure and onSuccess each forward straight to source, so the continuation's outcome ends up on
        // source.
        source.cancel();
    }

    @Override
    public final void onFailure(Exception exception) {
        source.setException(exception);
    }

    @Override
    public final void onSuccess(TContinuationResult tContinuationResult) {
        source.setResult(tContinuationResult);
    }

    public static Continuation getContinuation(ContinuationTask task) {
        return task.continuation;
    }

    public static TaskSource getSource(ContinuationTask task) {
        return task.source;
    }
}
