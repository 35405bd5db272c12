package sorting;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.dashboard.newmodels.Sort;

import java.util.ArrayList;

/**
 * Single-choice list of sorts (isSort) or filters. A tap selects an option and reports the old and
 * the new choice; in filter mode a tap on the chosen filter clears it.
 */
public class FilterSortAdapter extends RecyclerView.Adapter<SortAdapter.SortHolder> {
    public final ArrayList<Sort> sorts;
    public final boolean isSort;
    public FilterSortSelectionListener selectionListener;

    public FilterSortAdapter(ArrayList<Sort> sorts, boolean isSort) {
        this.sorts = sorts;
        this.isSort = isSort;
    }

    public void setSelectionListener(FilterSortSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public Sort getSelectedSort() {
        for (Sort sort : sorts) {
            if (sort.getSelected()) {
                return sort;
            }
        }
        return null;
    }

    @Override
    public SortAdapter.SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SortAdapter.SortHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(SortAdapter.SortHolder holder, int position) {
        Sort sort = sorts.get(position);
        holder.text.setText(sort.getSortText());
        holder.text.setChecked(sort.getSelected());
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            Sort old = getSelectedSort();
            boolean clear = !isSort && sorts.get(index).getSelected();
            for (int i = 0; i < sorts.size(); i++) {
                sorts.get(i).setSelected(!clear && i == index);
            }
            notifyDataSetChanged();
            if (selectionListener != null) {
                selectionListener.onSortChanged(old, getSelectedSort());
            }
        });
    }

    @Override
    public int getItemCount() {
        return sorts == null ? 0 : sorts.size();
    }

    public interface FilterSortSelectionListener {
        void onSortChanged(Sort oldSort, Sort newSort);
    }
}
