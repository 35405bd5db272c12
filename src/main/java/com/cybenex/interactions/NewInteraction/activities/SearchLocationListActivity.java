package com.cybenex.interactions.NewInteraction.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.base.BaseActivity;
import com.cybenex.interactions.NewInteraction.fragments.LocationSearchFragment;
import com.cybenex.location.new_models.Location;

import java.util.ArrayList;

import app.date.ToolbarStyleHelper;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.viewmodels2.EmptyViewModel;

/**
 * Location picker: hosts LocationSearchFragment and returns the picked locations to the caller
 * under "extra_location_list", with the request code ("activity_result_request_code") and the
 * profile attribute id ("extra_location_selected_item_attribute_id") it was started with.
 */
public class SearchLocationListActivity extends BaseActivity<EmptyViewModel>
        implements LocationSearchFragment.LocationSelectionListener {

    /** How the list is used: browsing only, picking several, or picking exactly one. */
    public enum Mode {
        SEARCH_ONLY, PICK, PICK_SINGLE
    }

    public int requestCode;
    public int attributeId = -1;

    /**
     * Opens the picker with nothing preselected. hint is shown above the list; attributeId is
     * handed back with the result.
     */
    public static void start(Activity activity, Mode mode, String hint, int attributeId, int requestCode,
                             ActivityResultLauncher<Intent> launcher) {
        launcher.launch(buildIntent(activity, mode, attributeId, null, hint, requestCode));
    }

    /** Opens the picker with one location already selected. */
    public static void startWithSelection(Activity activity, Mode mode, int attributeId, Location selected,
                                          String hint, int requestCode, ActivityResultLauncher<Intent> launcher) {
        launcher.launch(buildIntent(activity, mode, attributeId, selected, hint, requestCode));
    }

    private static Intent buildIntent(Activity activity, Mode mode, int attributeId, Location selected,
                                      String hint, int requestCode) {
        Intent intent = new Intent(activity, SearchLocationListActivity.class);
        intent.putExtra("extra_action", mode.name());
        intent.putExtra("extra_hint_text", hint);
        intent.putExtra("extra_location_selected_item_attribute_id", attributeId);
        intent.putExtra("activity_result_request_code", requestCode);
        intent.putExtra("extra_max_locations", 1);
        if (selected != null) {
            ArrayList<Location> list = new ArrayList<>();
            list.add(selected);
            intent.putParcelableArrayListExtra("extra_location_list", list);
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        requestCode = extras.getInt("activity_result_request_code", 0);
        attributeId = extras.getInt("extra_location_selected_item_attribute_id", -1);

        String label = extras.getString("extra_label");
        Toolbar toolbar = findViewById(ViewIds.app_bar);
        ToolbarStyleHelper.styleBackToolbar(this, toolbar,
                TextUtils.isEmpty(label) ? getString(StringIds.pick_location) : label);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> finish());

        if (savedInstanceState == null) {
            Mode mode = Mode.SEARCH_ONLY;
            String action = extras.getString("extra_action");
            if (!TextUtils.isEmpty(action)) {
                mode = Mode.valueOf(action);
            }
            ArrayList<Location> selected = extras.getParcelableArrayList("extra_location_list");
            if (selected == null) {
                selected = new ArrayList<>();
            }
            int max = extras.getInt("extra_max_locations", mode == Mode.PICK_SINGLE ? 1 : 0);
            getSupportFragmentManager().beginTransaction()
                    .replace(ViewIds.frameContainer, LocationSearchFragment.newInstance(mode, selected,
                            extras.getString("extra_hint_text"), max))
                    .commit();
        }
    }

    @Override
    public void onLocationsSelected(ArrayList<Location> locations) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("extra_location_list", locations);
        data.putExtra("extra_location_selected_item_attribute_id", attributeId);
        data.putExtra("activity_result_request_code", requestCode);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_search_list;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public Class<EmptyViewModel> getViewModelClass() {
        return EmptyViewModel.class;
    }

    @Override
    public void setProgressVisible(boolean flag) {
    }

    @Override
    public boolean shouldShowToast() {
        return true;
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
    }

    @Override
    public void onSocketConnected() {
    }

    @Override
    public void onSocketReconnecting() {
    }

    @Override
    public void onRetry() {
    }
}
