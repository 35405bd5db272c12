/*
 * Stand-in for androidx recyclerview-selection's ItemDetailsLookup (recyclerview-selection is not
 * served): tells the selection tracker which item a touch falls on.
 */
package androidx.recyclerview.selection;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ItemDetailsLookup<K> {

    /** The item under the event, or null when the event is on no item. */
    @Nullable
    public abstract ItemDetails<K> getItemDetails(@NonNull MotionEvent e);

    /** One item's position and key, and which parts of it start a selection or a drag. */
    public abstract static class ItemDetails<K> {
        public abstract int getPosition();

        @Nullable
        public abstract K getSelectionKey();

        /** A touch here selects the item at once, without a long press. */
        public boolean inSelectionHotspot(@NonNull MotionEvent e) {
            return false;
        }

        public boolean inDragRegion(@NonNull MotionEvent e) {
            return false;
        }
    }
}
