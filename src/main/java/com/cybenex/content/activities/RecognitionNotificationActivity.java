/*
 * Shows a recognition from a notification on its own screen. launch copies the caller's bundle
 * into the intent, and onCreate styles the back toolbar, reads the Content and puts the detail
 * fragment into frameContainer once. Later screens arrive through onTransitionRequested as
 * back-stack entries over it. The toolbar arrow and system back both go through the back
 * dispatcher.
 */
package com.cybenex.content.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.cybenex.base.BaseFragment;
import com.cybenex.base.PlainScreenActivity;
import com.cybenex.content.new_models.Content;

import java.util.List;

import app.attendees.RecognitionDetailFragment;
import app.date.ToolbarStyleHelper;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.viewmodels2.EmptyViewModel;
import kotlin.Pair;

/**
 * Shows one recognition that arrived with a notification: the Content passed under
 * "extra_content" is opened in RecognitionDetailFragment. Screens the detail opens from there
 * (profiles, user lists) are stacked in the same container; back pops them, then closes.
 */
public class RecognitionNotificationActivity extends PlainScreenActivity<EmptyViewModel>
        implements BaseFragment.TransitionListener {

    /**
     * The bundle must carry a Content parcelable under "extra_content"; with a null bundle the
     * intent has no extras, and the new activity finishes at once in onCreate.
     */
    public static void launch(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, RecognitionNotificationActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is logged and not rethrown, so the activity stays open with
        // whatever was set up before it.
        try {
            Toolbar toolbar = findViewById(ViewIds.app_bar);
            ToolbarStyleHelper.styleBackToolbar(this, toolbar, getString(StringIds.recognition));
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());

            Content content = getIntent() != null ? getIntent().getParcelableExtra("extra_content") : null;
            if (content == null) {
                finish();
                return;
            }
            // On recreation the fragment manager restores the detail fragment itself; replacing it
            // again would throw away the restored fragment's state.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(ViewIds.frameContainer, RecognitionDetailFragment.newInstanceWithContent(content))
                        .commit();
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    @Override
    public void onTransitionRequested(Fragment fragmentTo, List<Pair<View, String>> transViews) {
        // Requests with no target, or arriving while the activity is finishing, are dropped.
        if (fragmentTo == null || isFinishing()) {
            return;
        }
        // Each requested screen replaces the one in front and is recorded under its class name, so
        // back pops it and shows the previous one; with an empty stack, back closes the activity.
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.frameContainer, fragmentTo)
                .addToBackStack(fragmentTo.getClass().getName())
                .commit();
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_search_list;
    }

    @Override
    public Class<EmptyViewModel> getViewModelClass() {
        return EmptyViewModel.class;
    }

    @Override
    public boolean shouldShowToast() {
        return false;
    }
}
