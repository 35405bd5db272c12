/*
 * Receives sort lists as they are loaded and changed, along with row selection and confirm or
 * cancel. The change callback gets both the current list and the original one.
 */
package app.sort;

import com.cybenex.dashboard.newmodels.Sort;

import java.util.ArrayList;

public interface SortListener {

    void onSortsLoaded(ArrayList<Sort> sorts) throws Exception;

    void onSortsChanged(ArrayList<Sort> actualSorts, ArrayList<Sort> originalSorts) throws Exception;

    void onSortSelected(int position) throws Exception;

    void onConfirm() throws Exception;

    void onCancel() throws Exception;

}
