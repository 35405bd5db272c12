package adapters;

/**
 * Holds the listener of a single-choice sort list, told when the user clears the sort choice.
 */
public class SortSelectionAdapter {

    /** Told when the user clears the sort choice. */
    public interface SortSelectionListener {
        void onSortCleared();
    }
}
