package sorting;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.dashboard.newmodels.Sort;

import java.util.ArrayList;

/**
 * Single-choice list of options with no listener; the choice is read with getSelectedSort.
 */
public class SingleSortAdapter extends RecyclerView.Adapter<SortAdapter.SortHolder> {
    public final ArrayList<Sort> sorts;

    public SingleSortAdapter(ArrayList<Sort> sorts) {
        this.sorts = sorts;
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
            for (int i = 0; i < sorts.size(); i++) {
                sorts.get(i).setSelected(i == index);
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return sorts == null ? 0 : sorts.size();
    }
}
