package sorting;

import com.cybenex.dashboard.newmodels.Sort;

import java.util.ArrayList;

/**
 * Single-choice list of options with no listener; the choice is read with getSelectedSort.
 */
public class SingleSortAdapter extends SortAdapter {

    public SingleSortAdapter(ArrayList<Sort> sorts) {
        super(sorts, null);
    }
}
