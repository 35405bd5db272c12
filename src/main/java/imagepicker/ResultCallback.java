/*
 * Delivers a single result of type T to the caller.
 */
package imagepicker;

public interface ResultCallback<T> {
    void onResult(T result);
}
