package tasks;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The producer side of a task: it ends the task with a result, an exception or a cancellation.
 */
public final class TaskSource<TResult> {

    public final CancellationTokenSource cancellation = new CancellationTokenSource();
    public final TaskCompletionSource<TResult> completion = new TaskCompletionSource<>(cancellation.getToken());

    public void setResult(TResult result) {
        completion.setResult(result);
    }

    public void setException(Exception exception) {
        completion.setException(exception);
    }

    public void cancel() {
        cancellation.cancel();
    }
}
