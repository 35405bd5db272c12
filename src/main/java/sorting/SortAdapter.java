/*
 * Shows each Sort as a checked single-choice row. The Sort objects themselves hold the selection,
 * so the adapter writes into the caller's list. A tap goes through select, which subclasses
 * override to change what a tap means.
 */
package sorting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.dashboard.newmodels.Sort;

import java.util.ArrayList;

/**
 * Single-choice list of sort options; a tap selects the option and tells the listener its position.
 */
public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortHolder> {
    /**
     * The caller's list itself is held, so selection flags that select writes are seen by whoever
     * passed it in.
     */
    public final ArrayList<Sort> sorts;
    public final SortSelectionListener listener;

    public SortAdapter(ArrayList<Sort> sorts, SortSelectionListener listener) {
        this.sorts = sorts;
        this.listener = listener;
    }

    /**
     * Returns the first selected option, or null when none is selected or the list is empty.
     */
    public Sort getSelectedSort() {
        for (Sort sort : sorts) {
            if (sort.getSelected()) {
                return sort;
            }
        }
        return null;
    }

    @Override
    public SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SortHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(SortHolder holder, int position) {
        Sort sort = sorts.get(position);
        holder.text.setText(sort.getSortText());
        holder.text.setChecked(sort.getSelected());
        // The position is read at click time and not captured at bind, so a row that moved since
        // binding selects its current item.
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            // NO_POSITION means the holder was removed or the data changed and is not yet laid
            // out; such a click is ignored.
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            select(index);
        });
    }

    /** Selects the option at the index alone and tells the listener. */
    protected void select(int index) {
        // Example: with three options and index 1, the flags become false, true, false, so any
        // earlier choice is cleared.
        for (int i = 0; i < sorts.size(); i++) {
            sorts.get(i).setSelected(i == index);
        }
        // The whole list is rebound because the checked state of every row may have changed.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemClick(index);
        }
    }

    @Override
    public int getItemCount() {
        return sorts == null ? 0 : sorts.size();
    }

    public static class SortHolder extends RecyclerView.ViewHolder {
        public final CheckedTextView text;

        public SortHolder(View itemView) {
            super(itemView);
            // text1 is the CheckedTextView inside the platform layout
            // simple_list_item_single_choice.
            text = itemView.findViewById(android.R.id.text1);
        }
    }

    public interface SortSelectionListener {
        void onItemClick(int position);
    }
}
