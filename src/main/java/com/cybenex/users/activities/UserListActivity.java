package com.cybenex.users.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.base.BaseActivity;
import com.cybenex.base.model.UserData;

import java.util.ArrayList;

import app.date.ToolbarStyleHelper;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.socialfeed.UserSearchFragment;
import app.viewmodels2.EmptyViewModel;

/**
 * User directory and user picker: hosts UserSearchFragment with the options of the launch bundle
 * ("extra_action" mode, "extra_label" title, "extra_user_list" preselection, "extra_hint_text",
 * "extra_max_users", "extra_available_points", "extra_individual_points", "CONTENT_TYPE",
 * "extra_group_ids"). Picked users go back to the caller under "extra_user_list" together with
 * the "activity_result_request_code" it was started with.
 */
public class UserListActivity extends BaseActivity<EmptyViewModel>
        implements UserSearchFragment.UserSelectionListener {

    /** What a tap on a user does: browse the list, only search, or pick users for the caller. */
    public enum Mode {
        LIST_AND_SEARCH, SEARCH_ONLY, PICK
    }

    public int requestCode;

    /** Opens the screen with the given options; any pick is returned as the activity result. */
    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, UserListActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /** Opens the picker through the caller's launcher; requestCode comes back with the result. */
    public static void launchForResult(Activity activity, Bundle bundle, int requestCode,
                                       ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(activity, UserListActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("activity_result_request_code", requestCode);
        launcher.launch(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        requestCode = extras.getInt("activity_result_request_code", 0);

        String label = extras.getString("extra_label");
        Toolbar toolbar = findViewById(ViewIds.app_bar);
        ToolbarStyleHelper.styleBackToolbar(this, toolbar,
                TextUtils.isEmpty(label) ? getString(StringIds.pick_user) : label);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> finish());

        if (savedInstanceState == null) {
            Mode mode = Mode.LIST_AND_SEARCH;
            String action = extras.getString("extra_action");
            if (!TextUtils.isEmpty(action)) {
                mode = Mode.valueOf(action);
            }
            ArrayList<UserData> selected = extras.getParcelableArrayList("extra_user_list");
            UserSearchFragment fragment = UserSearchFragment.newInstanceWithOptions(mode,
                    selected != null ? selected : new ArrayList<>(),
                    extras.getString("extra_hint_text"),
                    extras.getLong("extra_individual_points", 0),
                    extras.getInt("extra_available_points", -1),
                    extras.getInt("extra_max_users", -1),
                    extras.getInt("CONTENT_TYPE", 0),
                    extras.getIntegerArrayList("extra_group_ids"));
            getSupportFragmentManager().beginTransaction()
                    .replace(ViewIds.frameContainer, fragment)
                    .commit();
        }
    }

    @Override
    public void onUsersSelected(ArrayList<UserData> selectedUsers) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("extra_user_list", selectedUsers);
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
