package tasks;

import com.google.android.gms.tasks.Task;

/**
 * A listener registration kept by a task until the task finishes: onComplete hands it the
 * finished task, cancel drops its listener so that no callback follows.
 */
public interface TaskListener<TResult> {

    void onComplete(Task<TResult> task);

    void cancel();
}
