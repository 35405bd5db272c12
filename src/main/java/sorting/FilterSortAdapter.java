package sorting;

import com.cybenex.dashboard.newmodels.Sort;

import java.util.ArrayList;

/**
 * Single-choice list of sorts (isSort) or filters. A tap selects an option and reports the choice,
 * a sort as the first argument and a filter as the second; in filter mode a tap on the chosen
 * filter clears it.
 */
public class FilterSortAdapter extends SortAdapter {
    public final boolean isSort;
    public FilterSortSelectionListener selectionListener;

    public FilterSortAdapter(ArrayList<Sort> sorts, boolean isSort) {
        super(sorts, null);
        this.isSort = isSort;
    }

    public void setSelectionListener(FilterSortSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    protected void select(int index) {
        boolean clear = !isSort && sorts.get(index).getSelected();
        for (int i = 0; i < sorts.size(); i++) {
            sorts.get(i).setSelected(!clear && i == index);
        }
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSortChanged(isSort ? getSelectedSort() : null, isSort ? null : getSelectedSort());
        }
    }

    public interface FilterSortSelectionListener {
        void onSortChanged(Sort sort, Sort filter);
    }
}
