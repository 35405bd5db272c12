package com.cybenex.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.date.ToolbarStyleHelper;
import app.resources4.ViewIds;
import app.viewmodels2.EmptyViewModel;

/**
 * Host shared by the pickers (users, locations, departments, profile choices): a back toolbar
 * titled with the launch's label, the picker fragment in frameContainer, and the picked items
 * handed back as RESULT_OK with the "activity_result_request_code" the picker was started with.
 */
public abstract class PickerHostActivity extends PlainScreenActivity<EmptyViewModel> {

    public int requestCode;

    /** The launch extras, or an empty bundle when there are none. */
    public final Bundle getLaunchExtras() {
        return getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
    }

    /** Styles the back toolbar with label, or with defaultTitle when label is empty. */
    public final void initToolbar(String label, String defaultTitle) {
        Toolbar toolbar = findViewById(ViewIds.app_bar);
        ToolbarStyleHelper.styleBackToolbar(this, toolbar, TextUtils.isEmpty(label) ? defaultTitle : label);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    /** Puts the picker fragment in frameContainer. */
    public final void showPickerFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.frameContainer, fragment)
                .commit();
    }

    /** Returns data to the caller with the request code and closes the picker. */
    public final void finishWithResult(Intent data) {
        data.putExtra("activity_result_request_code", requestCode);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public Class<EmptyViewModel> getViewModelClass() {
        return EmptyViewModel.class;
    }

    @Override
    public boolean shouldShowToast() {
        return true;
    }
}
