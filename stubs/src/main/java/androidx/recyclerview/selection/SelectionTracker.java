/*
 * Stand-in for androidx recyclerview-selection's SelectionTracker (recyclerview-selection is not
 * served). The Builder attaches a tracker to a RecyclerView: a long press on an item (or a touch on
 * its selection hotspot) selects it, and while anything is selected a tap toggles the tapped item.
 * The SelectionPredicate decides which keys may change state (as in the library, a single item
 * asks only the key rule; the position rule is for ranges, which this stand-in has not) and whether
 * more than one item may be selected; each changed item is rebound through its adapter, and
 * observers hear of each changed item and then of the changed selection.
 */
package androidx.recyclerview.selection;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SelectionTracker<K> {
    /** The payload of the adapter notifications sent when an item's selected state changes. */
    public static final String SELECTION_CHANGED_MARKER = "Selection-Changed";

    public abstract boolean isSelected(K key);

    @NonNull
    public abstract Selection<K> getSelection();

    public abstract boolean hasSelection();

    /** Selects the key if the predicate allows it; true when the selection changed. */
    public abstract boolean select(@NonNull K key);

    public abstract boolean deselect(@NonNull K key);

    /** Empties the selection; true when anything was selected. */
    public abstract boolean clearSelection();

    /** Adds an observer of the selection's changes. */
    public abstract void addObserver(@NonNull SelectionObserver<K> observer);

    /** Hears of items that enter or leave the selection, and of each change of the selection. */
    public abstract static class SelectionObserver<K> {
        public void onItemStateChanged(@NonNull K key, boolean selected) {
        }

        public void onSelectionRefresh() {
        }

        public void onSelectionChanged() {
        }

        public void onSelectionRestored() {
        }
    }

    /** Decides which items may be selected. */
    public abstract static class SelectionPredicate<K> {
        public abstract boolean canSetStateForKey(@NonNull K key, boolean nextState);

        public abstract boolean canSetStateAtPosition(int position, boolean nextState);

        public abstract boolean canSelectMultiple();
    }

    public static final class Builder<K> {
        private final RecyclerView recyclerView;
        private final ItemKeyProvider<K> keyProvider;
        private final ItemDetailsLookup<K> detailsLookup;
        private SelectionPredicate<K> predicate = new SelectionPredicate<K>() {
            @Override
            public boolean canSetStateForKey(@NonNull K key, boolean nextState) {
                return true;
            }

            @Override
            public boolean canSetStateAtPosition(int position, boolean nextState) {
                return true;
            }

            @Override
            public boolean canSelectMultiple() {
                return true;
            }
        };

        public Builder(@NonNull String selectionId, @NonNull RecyclerView recyclerView,
                       @NonNull ItemKeyProvider<K> keyProvider, @NonNull ItemDetailsLookup<K> detailsLookup) {
            this.recyclerView = recyclerView;
            this.keyProvider = keyProvider;
            this.detailsLookup = detailsLookup;
        }

        public Builder<K> withSelectionPredicate(@NonNull SelectionPredicate<K> predicate) {
            this.predicate = predicate;
            return this;
        }

        public SelectionTracker<K> build() {
            return new TouchSelectionTracker<>(recyclerView, keyProvider, detailsLookup, predicate);
        }
    }

    private static final class TouchSelectionTracker<K> extends SelectionTracker<K> {
        private final RecyclerView recyclerView;
        private final ItemKeyProvider<K> keyProvider;
        private final ItemDetailsLookup<K> detailsLookup;
        private final SelectionPredicate<K> predicate;
        private final Selection<K> selection = new Selection<>();
        private final java.util.List<SelectionObserver<K>> observers = new java.util.ArrayList<>();

        TouchSelectionTracker(RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                              ItemDetailsLookup<K> detailsLookup, SelectionPredicate<K> predicate) {
            this.recyclerView = recyclerView;
            this.keyProvider = keyProvider;
            this.detailsLookup = detailsLookup;
            this.predicate = predicate;
            final GestureDetector detector = new GestureDetector(recyclerView.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDown(@NonNull MotionEvent e) {
                            return true;
                        }

                        @Override
                        public void onLongPress(@NonNull MotionEvent e) {
                            K key = keyAt(e);
                            if (key != null) {
                                select(key);
                            }
                        }

                        @Override
                        public boolean onSingleTapUp(@NonNull MotionEvent e) {
                            K key = keyAt(e);
                            if (key == null) {
                                return false;
                            }
                            if (hasSelection()) {
                                return isSelected(key) ? deselect(key) : select(key);
                            }
                            ItemDetailsLookup.ItemDetails<K> details = detailsLookup.getItemDetails(e);
                            return details != null && details.inSelectionHotspot(e) && select(key);
                        }
                    });
            recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    boolean selecting = hasSelection();
                    detector.onTouchEvent(e);
                    // While a selection is open, a tap on an item belongs to the selection: the
                    // item's own click handling gets a cancel instead of the release.
                    return selecting && e.getActionMasked() == MotionEvent.ACTION_UP && keyAt(e) != null;
                }
            });
        }

        private K keyAt(MotionEvent e) {
            ItemDetailsLookup.ItemDetails<K> details = detailsLookup.getItemDetails(e);
            return details == null ? null : details.getSelectionKey();
        }

        @Override
        public void addObserver(@NonNull SelectionObserver<K> observer) {
            observers.add(observer);
        }

        @Override
        public boolean isSelected(K key) {
            return key != null && selection.contains(key);
        }

        @NonNull
        @Override
        public Selection<K> getSelection() {
            return selection;
        }

        @Override
        public boolean hasSelection() {
            return !selection.isEmpty();
        }

        @Override
        public boolean select(@NonNull K key) {
            if (selection.contains(key)) {
                return false;
            }
            int position = keyProvider.getPosition(key);
            if (!predicate.canSetStateForKey(key, true)) {
                return false;
            }
            if (!predicate.canSelectMultiple()) {
                clearSelection();
            }
            selection.keys.add(key);
            notifyChanged(position);
            notifyObservers(key, true);
            return true;
        }

        @Override
        public boolean deselect(@NonNull K key) {
            if (!selection.contains(key)) {
                return false;
            }
            int position = keyProvider.getPosition(key);
            if (!predicate.canSetStateForKey(key, false)) {
                return false;
            }
            selection.keys.remove(key);
            notifyChanged(position);
            notifyObservers(key, false);
            return true;
        }

        @Override
        public boolean clearSelection() {
            if (selection.isEmpty()) {
                return false;
            }
            for (K key : selection) {
                selection.keys.remove(key);
                notifyChanged(keyProvider.getPosition(key));
                for (SelectionObserver<K> observer : new java.util.ArrayList<>(observers)) observer.onItemStateChanged(key, false);
            }
            for (SelectionObserver<K> observer : new java.util.ArrayList<>(observers)) observer.onSelectionChanged();
            return true;
        }

        private void notifyObservers(K key, boolean selected) {
            for (SelectionObserver<K> observer : new java.util.ArrayList<>(observers)) {
                observer.onItemStateChanged(key, selected);
                observer.onSelectionChanged();
            }
        }

        private void notifyChanged(int position) {
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            if (adapter != null && position != RecyclerView.NO_POSITION) {
                adapter.notifyItemChanged(position, SELECTION_CHANGED_MARKER);
            }
        }
    }
}
