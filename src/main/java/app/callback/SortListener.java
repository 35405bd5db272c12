/*
 * Receives sort events: filtered templates with the selected integer filters, an applied sort with
 * a refresh flag and a counter, a sort change, and a reset.
 */
package app.callback;

import com.cybenex.content.new_models.RecognitionTemplet;
import com.cybenex.dashboard.newmodels.Sort;

import java.util.ArrayList;
import java.util.List;

public interface SortListener {
    void onTemplatesFiltered(Sort currentSort, Sort newSort, ArrayList<Integer> selectedFilters, List<RecognitionTemplet> filteredTemplates);

    void onSortApplied(Sort currentSort, Sort newSort, boolean isRefreshNeeded, int counter);

    void onSortChanged(Sort fromSort, Sort toSort);

    void onReset();
}
