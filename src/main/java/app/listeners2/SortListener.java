/*
 * Callbacks for a sort choice with its position, and for refreshing.
 */
package app.listeners2;

import com.cybenex.dashboard.newmodels.Sort;

public interface SortListener {
    void onSortChanged(Sort sort, int position);
    void onRefresh();
}
