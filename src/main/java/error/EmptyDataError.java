package error;

/**
 * Marks an error that is shown as an empty-data view without a retry button.
 */
public interface EmptyDataError {
}
