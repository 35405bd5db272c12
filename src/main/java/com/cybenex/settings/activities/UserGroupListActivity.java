/*
 * Replaces the attribute's own choices with the hub's user groups once they load. The inherited
 * list first shows the incoming choices. Then the groups response rebuilds the choices, ticking a
 * group when an incoming choice with the same item id was selected, and re-applies the current
 * search text. Errors go to handleApiError.
 */
package com.cybenex.settings.activities;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.settings.models.UserGroupModel;
import com.cybenex.users.newmodels.UserProfileAttribute;

import java.util.ArrayList;
import java.util.HashMap;

import app.viewmodel3.UserGroupsViewModel;
import app.viewmodel3.UserGroupsViewModelFactory;

/**
 * The user groups a user belongs to (profile attribute "usergroup"): the hub's user groups (GET
 * usergroup) as a checklist, with the user's current groups ticked. Returns like the choice
 * selector, with request code 307.
 */
public class UserGroupListActivity extends ChoiceSelectorActivity {

    public UserGroupsViewModel groupsViewModel;

    public static void start(Activity activity, UserProfileAttribute attribute, String label, String hint,
                             ActivityResultLauncher<Intent> launcher) {
        launcher.launch(buildIntent(activity, UserGroupListActivity.class, attribute, label, hint));
    }

    @Override
    public void loadChoices() {
        // Shows the incoming choices at once until the groups arrive.
        super.loadChoices();
        groupsViewModel = new ViewModelProvider(this,
                new UserGroupsViewModelFactory(getApplication(), this, getIntent().getExtras()))
                .get(UserGroupsViewModel.class);
        groupsViewModel.getErrors().observe(this, this::handleApiError);
        groupsViewModel.getUserGroups().observe(this, groups -> {
            if (groups == null) {
                return;
            }
            ArrayList<UserProfileAttribute> choices = new ArrayList<>();
            for (UserGroupModel group : groups) {
                UserProfileAttribute choice = new UserProfileAttribute();
                choice.setItemId(group.getGroupId());
                choice.setAttributeLabel(group.getName());
                // E.g. incoming choices 5 and 9, both selected, with hub groups 5 and 8 give 5
                // ticked and 8 unticked; 9 is dropped, since only returned groups become choices.
                for (UserProfileAttribute current : attribute.getChoices()) {
                    if (current.getItemId() == group.getGroupId() && current.isSelected()) {
                        choice.setSelected(true);
                    }
                }
                choices.add(choice);
            }
            attribute.setChoices(choices);
            // Keeps the search field's current text applied to the new list.
            filter(searchField.getText().toString());
        });
        groupsViewModel.fetchUserGroups(new HashMap<>());
    }
}
