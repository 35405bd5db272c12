package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.listeners2.SortListener;
import com.cybenex.dashboard.newmodels.Sort;

/**
 * Sort options as a single-choice list: a tap selects an option and reports it; a tap on the
 * selected option clears the choice.
 */
public class SortSelectionAdapter extends RecyclerView.Adapter<SortSelectionAdapter.SortViewHolder> {

    /** Told when the user clears the sort choice. */
    public interface SortSelectionListener {
        void onSortCleared();
    }

    public final ArrayList<Sort> sorts;
    public final SortListener sortListener;
    public final SortSelectionListener selectionListener;

    public SortSelectionAdapter(ArrayList<Sort> sorts, SortListener sortListener, SortSelectionListener selectionListener) {
        this.sorts = sorts != null ? sorts : new ArrayList<>();
        this.sortListener = sortListener;
        this.selectionListener = selectionListener;
    }

    @Override
    public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        return new SortViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SortViewHolder holder, int position) {
        Sort sort = sorts.get(position);
        holder.title.setText(sort.getSortLabel());
        holder.title.setSelected(sort.getSelected());
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION) {
                return;
            }
            Sort tapped = sorts.get(at);
            boolean wasSelected = tapped.getSelected();
            for (Sort s : sorts) {
                s.setSelected(false);
            }
            if (wasSelected) {
                if (selectionListener != null) {
                    selectionListener.onSortCleared();
                }
            } else {
                tapped.setSelected(true);
                if (sortListener != null) {
                    sortListener.onSortChanged(tapped, at);
                }
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return sorts.size();
    }

    public static class SortViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public SortViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(android.R.id.text1);
        }
    }
}
