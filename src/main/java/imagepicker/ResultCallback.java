package imagepicker;

/**
 * Receives one result of type T.
 */
public interface ResultCallback<T> {
    void accept(T result);
}
