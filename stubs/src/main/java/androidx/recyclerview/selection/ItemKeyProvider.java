/*
 * Stand-in for androidx recyclerview-selection's ItemKeyProvider (recyclerview-selection is not
 * served): maps between adapter positions and the stable keys that a selection holds.
 */
package androidx.recyclerview.selection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ItemKeyProvider<K> {
    protected ItemKeyProvider(int scope) {
    }

    @Nullable
    public abstract K getKey(int position);

    /** The adapter position of the key, or RecyclerView.NO_POSITION (-1). */
    public abstract int getPosition(@NonNull K key);
}
