/*
 * Tests a value of type T and answers true or false.
 */
package imagepicker;

public interface ValueCallback<T> {
    boolean test(T result);
}
