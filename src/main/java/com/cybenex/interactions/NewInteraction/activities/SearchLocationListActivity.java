package com.cybenex.interactions.NewInteraction.activities;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import com.cybenex.interactions.NewInteraction.fragments.LocationSearchFragment;
import com.cybenex.location.new_models.Location;

import java.util.ArrayList;

import app.resources4.StringIds;

/**
 * Location picker: hosts LocationSearchFragment and returns the picked locations to the caller
 * under "extra_location_list", with the request code ("activity_result_request_code") and the
 * profile attribute id ("extra_location_selected_item_attribute_id") it was started with.
 */
public class SearchLocationListActivity extends SearchItemListActivity<Location>
        implements LocationSearchFragment.LocationSelectionListener {

    public SearchLocationListActivity() {
        super("location", StringIds.pick_location);
    }

    /**
     * Opens the picker with nothing preselected. hint is shown above the list; attributeId is
     * handed back with the result.
     */
    public static void start(Activity activity, Mode mode, String hint, int attributeId, int requestCode,
                             ActivityResultLauncher<Intent> launcher) {
        startWithSelection(activity, mode, attributeId, null, hint, requestCode, launcher);
    }

    /** Opens the picker with one location already selected. */
    public static void startWithSelection(Activity activity, Mode mode, int attributeId, Location selected,
                                          String hint, int requestCode, ActivityResultLauncher<Intent> launcher) {
        launcher.launch(buildIntent(activity, SearchLocationListActivity.class, "location", mode,
                attributeId, selected, hint, requestCode));
    }

    @Override
    public Fragment createSearchFragment(Mode mode, ArrayList<Location> selected, String hint, int max) {
        return LocationSearchFragment.newInstance(mode, selected, hint, max);
    }

    @Override
    public void onLocationsSelected(ArrayList<Location> locations) {
        finishWithItems(locations);
    }
}
