/*
 * Stand-in for androidx recyclerview-selection's ItemKeyProvider (recyclerview-selection is not
 * served): maps between adapter positions and the stable keys that a selection holds.
 */
package androidx.recyclerview.selection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ItemKeyProvider<K> {
    /** Every key can be mapped, whether or not its item is laid out. */
    public static final int SCOPE_MAPPED = 0;
    /** Only keys of items laid out now can be mapped. */
    public static final int SCOPE_CACHED = 1;

    private final int scope;

    protected ItemKeyProvider(int scope) {
        this.scope = scope;
    }

    public final boolean hasAccess(int scope) {
        return this.scope == scope;
    }

    @Nullable
    public abstract K getKey(int position);

    /** The adapter position of the key, or RecyclerView.NO_POSITION (-1). */
    public abstract int getPosition(@NonNull K key);
}
