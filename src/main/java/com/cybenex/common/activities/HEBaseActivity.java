/*
 * Prepares an activity for its subclasses: it gives the support action bar a back-arrow up
 * indicator and a transparent background, creates a ColorProgressDialog, and calls helpers that
 * set up a device id and save the login state. The theme must provide an action bar, since
 * onCreate uses getSupportActionBar without a null check.
 */
package com.cybenex.common.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.date.ToolbarStyleHelper;

import app.prefs.HubPrefs;

import app.resources4.DrawableIds;

import app.ui.widget.ColorProgressDialog;

public abstract class HEBaseActivity extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(DrawableIds.ic_action_bar_back);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getSharedPreferences("shared", MODE_PRIVATE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        ColorProgressDialog.create(this);

        ToolbarStyleHelper.initDeviceId(this);

        HubPrefs.saveLoginState(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the activity directly, and the item is then still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
