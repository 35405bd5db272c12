package com.cybenex.users.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import com.cybenex.base.PickerHostActivity;
import com.cybenex.base.model.UserData;

import java.util.ArrayList;

import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.socialfeed.UserSearchFragment;

/**
 * User directory and user picker: hosts UserSearchFragment with the options of the launch bundle
 * ("extra_action" mode, "extra_label" title, "extra_user_list" preselection, "extra_hint_text",
 * "extra_max_users", "extra_available_points", "extra_individual_points", "CONTENT_TYPE",
 * "extra_group_ids"). The search field above the list hands what is typed to the fragment's
 * search. Picked users go back to the caller as RESULT_OK under "extra_user_list" (an
 * ArrayList of UserData) together with the "activity_result_request_code" it was started with;
 * a caller that wants them opens the picker with launchForResult.
 */
public class UserListActivity extends PickerHostActivity
        implements UserSearchFragment.UserSelectionListener {

    /** What a tap on a user does: browse the list, only search, or pick users for the caller. */
    public enum Mode {
        LIST_AND_SEARCH, SEARCH_ONLY, PICK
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
        Bundle extras = getLaunchExtras();
        requestCode = extras.getInt("activity_result_request_code", 0);
        initToolbar(extras.getString("extra_label"), getString(StringIds.pick_user));

        if (savedInstanceState == null) {
            Mode mode = Mode.LIST_AND_SEARCH;
            String action = extras.getString("extra_action");
            if (!TextUtils.isEmpty(action)) {
                mode = Mode.valueOf(action);
            }
            ArrayList<UserData> selected = extras.getParcelableArrayList("extra_user_list");
            showPickerFragment(UserSearchFragment.newInstanceWithOptions(mode,
                    selected != null ? selected : new ArrayList<>(),
                    extras.getString("extra_hint_text"),
                    extras.getLong("extra_individual_points", 0),
                    extras.getInt("extra_available_points", -1),
                    extras.getInt("extra_max_users", -1),
                    extras.getInt("CONTENT_TYPE", 0),
                    extras.getIntegerArrayList("extra_group_ids")));
        }

        EditText searchField = findViewById(ViewIds.etSearch);
        searchField.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(extras.getString("extra_hint_text"))) {
            searchField.setHint(extras.getString("extra_hint_text"));
        }
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.frameContainer);
                if (fragment instanceof UserSearchFragment) {
                    ((UserSearchFragment) fragment).onSearchTextChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onUsersSelected(ArrayList<UserData> selectedUsers) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("extra_user_list", selectedUsers);
        finishWithResult(data);
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_search_list;
    }
}
