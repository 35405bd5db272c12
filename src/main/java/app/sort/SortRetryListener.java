/*
 * A single retry callback that is allowed to throw any exception.
 */
package app.sort;

public interface SortRetryListener {
    void onRetry() throws Exception;
}
