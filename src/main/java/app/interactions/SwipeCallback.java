/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper: swipes and long-press drags
 * are off, so a drag begins only when code calls startDrag, and rows move only up or down. Each
 * accepted move, and the start and end of each drag, is passed to a SwipeListener, which
 * QuestionAdapter implements.
 */
package app.interactions;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeCallback extends ItemTouchHelper.Callback {

    public final SwipeListener listener;

    public SwipeCallback(SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // UP|DOWN as drag flags and 0 as swipe flags for every row, so rows can only be dragged
        // vertically.
        return ItemTouchHelper.Callback.makeMovementFlags( ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

        // Passes the source and target positions so the listener can reorder its data; returning
        // true accepts the move. The top row stays in place, so a move onto it is refused.
        if (source.getAdapterPosition() == 0 || target.getAdapterPosition() == 0) {
            return false;
        }
        listener.moveItem(source.getAdapterPosition(), target.getAdapterPosition());

        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state is treated as a drag start, since swiping is disabled; the instanceof
        // test also rejects a null holder.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof RecyclerView.ViewHolder) {
                listener.onDragStarted(viewHolder);
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs after the row's interaction ends and the base class has reset it, so onDragEnded
        // can restore the row; a null holder is skipped.
        if (viewHolder instanceof RecyclerView.ViewHolder) {
            listener.onDragEnded(viewHolder);
        }
    }

    /**
     * moveItem must reorder the backing data and notify the adapter, since onMove reports the move
     * as done right after calling it.
     */
    public interface SwipeListener {

        void onDragStarted(RecyclerView.ViewHolder viewHolder);

        void moveItem(int from, int to);

        void onDragEnded(RecyclerView.ViewHolder viewHolder);

    }


}
