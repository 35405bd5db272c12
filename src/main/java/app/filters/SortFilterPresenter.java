/*
 * Reads filter and sort lists from a Bundle and, in apply(), reports them to a SortListener,
 * cancelling when both are absent; each completed call ends with onSortSelected(0) and
 * onConfirm().
 */
package app.filters;

import android.os.Bundle;

import app.sort.SortListener;

import com.cybenex.dashboard.newmodels.Sort;

import java.util.ArrayList;

public class SortFilterPresenter {

    public SortListener view;

    public ArrayList<Sort> filters;
    public ArrayList<Sort> sorts;

    public SortFilterPresenter(SortListener view, Bundle arguments) {
        this.view = view;
        if (arguments != null) {
            filters = arguments.getParcelableArrayList("extra_filters");
            sorts = arguments.getParcelableArrayList("extra_sorts");
        }
    }

    public void apply() throws Exception {
        if (hasFilters() && hasSorts()) {
            view.onSortsChanged(filters, sorts);
            view.onSortsLoaded(sorts);
        } else {
            if (hasFilters()) {
                // Only filters are present here, so sorts is passed as it stands, which may be
                // null or empty.
                view.onSortsChanged(filters, sorts);
            } else if (hasSorts()) {
                view.onSortsLoaded(sorts);
            } else {
                view.onCancel();
            }
        }
        view.onSortSelected(0);
        view.onConfirm();
    }

    /**
     * A list counts as present only when it is non-null and has at least one item; null arguments
     * leave both lists absent.
     */
    public final boolean hasFilters() {
        return filters != null && !filters.isEmpty() && filters.size() > 0;
    }

    public final boolean hasSorts() {
        return sorts != null && !sorts.isEmpty() && sorts.size() > 0;
    }
}
