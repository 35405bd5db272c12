/*
 * Reads up to four Sort lists from a Bundle and, on retry, replays them to a SortActionListener as
 * a fixed sequence of callbacks. Which sequence runs depends on which lists are non-empty. The has
 * methods are the only gate, so a list that is null or empty counts as absent. Each retry that
 * completes ends with onSortSelected(0) and onConfirm(), even after onCancel().
 */
package app.filters;

import android.os.Bundle;

import app.sort.SortActionListener;
import app.sort.SortRetryListener;

import com.cybenex.dashboard.newmodels.Sort;

import java.util.ArrayList;

public class MilestoneFilterPresenter implements SortRetryListener {

    public SortActionListener view;
    public ArrayList<Sort> filters, milestoneFilters, milestoneYears;
    public ArrayList<Sort> sorts;

    /**
     * A null Bundle leaves every list null, so onRetry falls through to onCancel. A key missing
     * from the Bundle also leaves its field null.
     */
    public MilestoneFilterPresenter(SortActionListener view, Bundle arguments) {
        this.view = view;
        if (arguments != null) {
            filters = arguments.getParcelableArrayList("extra_filters");
            sorts = arguments.getParcelableArrayList("extra_sorts");
            milestoneFilters = arguments.getParcelableArrayList("extra_milestone_filters");
            milestoneYears = arguments.getParcelableArrayList("extra_milestone_year");
        }
    }

    @Override
    public void onRetry() throws Exception {
        // filters and sorts take precedence. The milestone lists are used only when both filters
        // and sorts are absent. Example: filters has one item and sorts is null, so this test
        // fails and the inner branch calls onSortsSaved, onSortRemoved(0) and onSortMoveDown(8).
        if (hasFilters() && hasSorts()) {
            view.onSortsSaved(filters);
            view.onSortsLoaded(sorts);
            view.onSortRemoved(0);
            view.onSortMoveUp(0);
            view.onSortMoveDown(0);
        } else {
            if (hasFilters()) {
                view.onSortsSaved(filters);
                view.onSortRemoved(0);
                view.onSortMoveDown(8);
            } else if (hasSorts()) {
                view.onSortsLoaded(sorts);
                view.onSortMoveUp(0);
                view.onSortMoveDown(8);
            } else if (hasMilestoneFilters()) {
                view.onSortsUpdated(milestoneFilters);
                view.onSortMoveUp(0);
                view.onSortMoveDown(8);
            } else if (hasMilestoneYears()) {
                view.onSortsReset(milestoneYears);
                view.onSortMoveUp(0);
                view.onSortMoveDown(8);
            } else {
                view.onCancel();
            }
        }
        view.onSortSelected(0);
        view.onConfirm();
    }

    /**
     * True only for a non-null list with at least one item; the other three has methods apply the
     * same rule to their own list.
     */
    public final boolean hasFilters() {
        return filters != null && !filters.isEmpty() && filters.size() > 0;
    }
    public final boolean hasMilestoneFilters() {
        return milestoneFilters != null && !milestoneFilters.isEmpty() && milestoneFilters.size() > 0;
    }
    public final boolean hasMilestoneYears() {
        return milestoneYears != null && !milestoneYears.isEmpty() && milestoneYears.size() > 0;
    }

    public final boolean hasSorts() {
        return sorts != null && !sorts.isEmpty() && sorts.size() > 0;
    }
}
