/*
 * Stand-in for androidx recyclerview-selection's Selection (recyclerview-selection is not
 * served): the keys selected, in the order they were selected.
 */
package androidx.recyclerview.selection;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class Selection<K> implements Iterable<K> {
    final Set<K> keys = new LinkedHashSet<>();

    Selection() {
    }

    public boolean contains(K key) {
        return keys.contains(key);
    }

    public boolean isEmpty() {
        return keys.isEmpty();
    }

    /** Iterates over a snapshot, so the selection may change while it is walked. */
    @NonNull
    @Override
    public Iterator<K> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(keys)).iterator();
    }
}
