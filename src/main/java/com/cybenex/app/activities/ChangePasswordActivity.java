/*
 * Wires the change-password form to its view model and reacts to three LiveData streams. onCreate
 * styles the toolbar, binds the fields and the save button, and registers the observers. submit
 * validates the inputs in a fixed order and stops at the first failure, so each tap shows at most
 * one field error. The loading state drives the progress loader, errors go to handleApiError, and
 * a non-null change result ends the screen.
 */
package com.cybenex.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.app.model.ChangePasswordRequestModel;
import com.cybenex.base.PlainScreenActivity;
import com.cybenex.network.LoadingState;

import app.date.ToolbarStyleHelper;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import hub.viewmodel.ChangePasswordViewModel;
import hub.viewmodel.ChangePasswordViewModelFactory;

/**
 * Change password: the current password and the new one twice. The view model fetches the hub's
 * public key, encrypts the three fields and sends them (PUT user/reset-password); on success a
 * toast confirms and the screen closes.
 */
public class ChangePasswordActivity extends PlainScreenActivity<ChangePasswordViewModel> {

    public EditText oldPasswordView, newPasswordView, confirmPasswordView;
    public Button saveButton;

    /**
     * Launches with no extras, so getViewModelFactory then passes the null bundle that
     * getIntent().getExtras() returns.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ChangePasswordActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(ViewIds.app_bar);
        ToolbarStyleHelper.styleBackToolbar(this, toolbar, getString(StringIds.change_password));
        // The toolbar is styled before it becomes the action bar; the up arrow enabled here is
        // handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        oldPasswordView = findViewById(ViewIds.etOldPassword);
        newPasswordView = findViewById(ViewIds.etNewPassword);
        confirmPasswordView = findViewById(ViewIds.etConfirmPassword);
        saveButton = findViewById(ViewIds.btnSubmit);
        ToolbarStyleHelper.ToggleCreateEvent(saveButton, ToolbarStyleHelper.getButtonBackgroundColor(this),
                ToolbarStyleHelper.getButtonForegroundColor(this));
        saveButton.setOnClickListener(v -> submit());

        // Only LOADING and LOADING_COMPLETED act here; any other state leaves the loader as it is.
        viewModel.getLoadingState().observe(this, state -> {
            if (state == LoadingState.LOADING) {
                initProgressHelper();
            } else if (state == LoadingState.LOADING_COMPLETED) {
                dismissLoader();
            }
        });
        viewModel.getErrorLiveData().observe(this, this::handleApiError);
        viewModel.getChangePasswordLiveData().observe(this, result -> {
            // Guarded so that a null emission does not close the screen; any non-null result
            // counts as success.
            if (result != null) {
                Toast.makeText(this, getString(StringIds.password_update_success), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /** Checks the three fields and sends the change; a problem is shown on the field it concerns. */
    public final void submit() {
        // The views are bound in onCreate, so this must not run before it.
        String oldPassword = oldPasswordView.getText().toString();
        String newPassword = newPasswordView.getText().toString();
        String confirmPassword = confirmPasswordView.getText().toString();
        // Trimming is used only for these emptiness checks; the untrimmed text is what gets
        // compared and sent, so "abc " and "abc" count as different passwords.
        if (TextUtils.isEmpty(oldPassword.trim())) {
            oldPasswordView.setError(getString(StringIds.label_is_required, getString(StringIds.old_password)));
            return;
        }
        if (TextUtils.isEmpty(newPassword.trim())) {
            newPasswordView.setError(getString(StringIds.label_is_required, getString(StringIds.new_password)));
            return;
        }
        if (TextUtils.isEmpty(confirmPassword.trim())) {
            confirmPasswordView.setError(getString(StringIds.label_is_required, getString(StringIds.confirm_password)));
            return;
        }
        // Runs before the confirmation match, so with old "pw1", new "pw1" and confirm "pw2", the
        // error goes on the new-password field, not the confirmation field.
        if (oldPassword.equals(newPassword)) {
            newPasswordView.setError(getString(StringIds.old_and_new_password_should_not_be_same));
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            confirmPasswordView.setError(getString(StringIds.old_and_new_password_should_be_same));
            return;
        }
        // The confirmation is sent alongside the new password even though the checks above have
        // already made them equal.
        ChangePasswordRequestModel request = new ChangePasswordRequestModel();
        request.setCurrentPassword(oldPassword);
        request.setPassword(newPassword);
        request.setConfirmPassword(confirmPassword);
        viewModel.changePassword(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes this activity instead of navigating to a parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_change_password;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new ChangePasswordViewModelFactory(getApplication(), this, getIntent().getExtras());
    }

    @Override
    public Class<ChangePasswordViewModel> getViewModelClass() {
        return ChangePasswordViewModel.class;
    }

    @Override
    public boolean shouldShowToast() {
        return true;
    }
}
