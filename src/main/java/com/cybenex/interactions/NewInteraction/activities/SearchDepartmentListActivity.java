package com.cybenex.interactions.NewInteraction.activities;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import com.cybenex.base.model.Department;
import com.cybenex.interactions.NewInteraction.fragments.DepartmentSearchFragment;

import java.util.ArrayList;

import app.resources4.StringIds;

/**
 * Department picker: hosts DepartmentSearchFragment and returns the picked departments to the caller
 * under "extra_location_list" (the key the callers read for departments too), with the request code ("activity_result_request_code") and the
 * profile attribute id ("extra_department_selected_item_attribute_id") it was started with.
 */
public class SearchDepartmentListActivity extends SearchItemListActivity<Department>
        implements DepartmentSearchFragment.DepartmentPickListener {

    public SearchDepartmentListActivity() {
        super("department", StringIds.pick_department);
    }

    @Override
    public Fragment createSearchFragment(Mode mode, ArrayList<Department> selected, String hint, int max) {
        return DepartmentSearchFragment.newInstance(mode, selected, hint, max);
    }

    @Override
    public void onDepartmentsPicked(ArrayList<Department> departments) {
        finishWithItems(departments);
    }

    /** Opens the picker with one department already selected. */
    public static void startWithSelection(Activity activity, Mode mode, int attributeId, Department selected,
                                          String hint, int requestCode, ActivityResultLauncher<Intent> launcher) {
        launcher.launch(buildIntent(activity, SearchDepartmentListActivity.class, "department", mode,
                attributeId, selected, hint, requestCode));
    }

    /**
     * Opens the picker with nothing preselected. hint is shown above the list; attributeId is
     * handed back with the result.
     */
    public static void start(Activity activity, Mode mode, int attributeId, String hint, int requestCode,
                             ActivityResultLauncher<Intent> launcher) {
        startWithSelection(activity, mode, attributeId, null, hint, requestCode, launcher);
    }
}
