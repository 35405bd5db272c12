package tasks;

import java.util.concurrent.Executor;

import tasks.a_2;
import tasks.c_2;
import tasks.e0_2;
import tasks.e_2;
import tasks.f_2;
import tasks.i_2;
import tasks.j0_2;
import tasks.s_2;

/**
 * Runs a continuation for a finished task on the given executor and relays the continuation's
 * outcome into source.
 */
public final class ContinuationTask<TResult, TContinuationResult>
        implements f_2<TContinuationResult>,
        e_2, c_2, e0_2 {

    public final Executor executor;
    public final a_2<TResult, i_2<TContinuationResult>> continuation;
    public final j0_2<TContinuationResult> source;

    public ContinuationTask(Executor executor,
                     a_2<TResult, i_2<TContinuationResult>> continuation,
                     j0_2<TContinuationResult> source) {
        this.executor = executor;
        this.continuation = continuation;
        this.source = source;
    }

    @Override
    public final void b(i_2 task) {
        // The work is handed to an s_2 on executor rather than run on the calling thread here.
        executor.execute(new s_2(this, task));
    }

    @Override
    public final void n() {
        // Not supported; calling n() on this type always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void c() {
        // c, m and a each forward straight to source, so the continuation's outcome ends up on
        // source.
        source.v();
    }

    @Override
    public final void m(Exception exception) {
        source.t(exception);
    }

    @Override
    public final void a(TContinuationResult tContinuationResult) {
        source.u(tContinuationResult);
    }

    public static a_2 getContinuation(ContinuationTask task) {
        return task.continuation;
    }

    public static j0_2 getSource(ContinuationTask task) {
        return task.source;
    }
}
