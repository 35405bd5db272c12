package com.cybenex.settings.activities;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.cybenex.users.newmodels.UserProfileAttribute;

/**
 * Single choice for a profile attribute of type DROPDOWN: like the choice selector, but one choice
 * at most, returned with request code 306.
 */
public class DropDownSelectorActivity extends ChoiceSelectorActivity {

    public static void start(Activity activity, UserProfileAttribute attribute, String label, String hint,
                             ActivityResultLauncher<Intent> launcher) {
        launcher.launch(buildIntent(activity, DropDownSelectorActivity.class, attribute, label, hint));
    }

    @Override
    public boolean isMultipleChoice() {
        return false;
    }

    @Override
    public int getResultRequestCode() {
        return 306;
    }
}
