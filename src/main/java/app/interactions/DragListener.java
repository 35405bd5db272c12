/*
 * Lets an adapter ask its owner to start dragging a given RecyclerView row.
 */
package app.interactions;

import androidx.recyclerview.widget.RecyclerView;

public interface DragListener {

    void startDrag(RecyclerView.ViewHolder viewHolder);

}
