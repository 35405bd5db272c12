/*
 * Callbacks for a sort-editing screen. They cover replacing the whole list after a load, reset,
 * save or update, acting on one row by its position, and closing with confirm or cancel. Every
 * method may throw.
 */
package app.sort;

import com.cybenex.dashboard.newmodels.Sort;

import java.util.ArrayList;

public interface SortActionListener {

    void onSortsLoaded(ArrayList<Sort> list) throws Exception;

    void onSortsReset(ArrayList<Sort> list) throws Exception;

    void onSortsSaved(ArrayList<Sort> list) throws Exception;

    void onSortsUpdated(ArrayList<Sort> list) throws Exception;

    void onSortSelected(int position) throws Exception;

    void onSortRemoved(int position) throws Exception;

    /**
     * Moves the row at position up; onSortMoveDown is its counterpart.
     */
    void onSortMoveUp(int position) throws Exception;

    void onSortMoveDown(int position) throws Exception;

    void onConfirm() throws Exception;

    void onCancel() throws Exception;
}
