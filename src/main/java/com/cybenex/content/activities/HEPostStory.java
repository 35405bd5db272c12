package com.cybenex.content.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.base.BaseActivity;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.Request.ContentPostRequest;
import com.cybenex.content.viewmodels.ContentPostViewModel;
import com.cybenex.network.LoadingState;
import com.cybenex.util.UiHelper;

import java.util.ArrayList;

import app.date.ToolbarStyleHelper;
import app.listeners.ThrottledClickListener;
import app.prefs.HubPrefs;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

/**
 * Composer for a company story: a title and a description posted as content (POST content) in the
 * first category of the list it was opened from ("extra_categories"). On success the screen closes
 * with RESULT_OK.
 */
public class HEPostStory extends BaseActivity<ContentPostViewModel> implements View.OnClickListener {

    public EditText titleText;
    public EditText descriptionText;
    public Button postButton;
    public ArrayList<Integer> categoryIds = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiHelper.setAppLanguage(this, HubPrefs.getLocale(this));
        try {
            initViews();
            observePost();
        } catch (Exception e) {
            logError(e);
        }
    }

    @SuppressWarnings("unchecked")
    public final void initViews() throws Exception {
        Toolbar toolbar = findViewById(ViewIds.app_bar);
        ToolbarStyleHelper.styleBackToolbar(this, toolbar, getString(StringIds.post_story));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> finish());

        titleText = findViewById(ViewIds.etTitle);
        descriptionText = findViewById(ViewIds.etDescription);
        postButton = findViewById(ViewIds.postBtn);
        ToolbarStyleHelper.ToggleCreateEvent(postButton, ToolbarStyleHelper.getButtonBackgroundColor(this),
                ToolbarStyleHelper.getButtonForegroundColor(this));
        postButton.setOnClickListener(new ThrottledClickListener(this));

        if (getIntent() != null && getIntent().getSerializableExtra("extra_categories") != null) {
            categoryIds = (ArrayList<Integer>) getIntent().getSerializableExtra("extra_categories");
        }
    }

    public final void observePost() {
        viewModel.getNetworkState().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState state) {
                if (state == LoadingState.LOADING) {
                    postButton.setEnabled(false);
                    initProgressHelper();
                } else if (state == LoadingState.LOADING_COMPLETED) {
                    postButton.setEnabled(true);
                    dismissLoader();
                }
            }
        });
        viewModel.getCreatedContent().observe(this, new Observer<Content>() {
            @Override
            public void onChanged(Content content) {
                if (content == null) return;
                UiHelper.showToast(HEPostStory.this, getString(StringIds.post_submitted_successfully));
                setResult(RESULT_OK);
                finish();
            }
        });
        viewModel.getAlertErrors().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                if (throwable != null) handleApiError(throwable);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == postButton) {
            submitStory();
        }
    }

    /**
     * A story needs a title; the description is optional.
     */
    public final void submitStory() {
        String title = titleText.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            titleText.setError(getString(StringIds.enter_title));
            return;
        }
        ContentPostRequest request = new ContentPostRequest();
        request.setTitle(title);
        request.setDescription(descriptionText.getText().toString().trim());
        if (categoryIds != null && !categoryIds.isEmpty()) {
            request.setCategoryId(categoryIds.get(0));
        }
        viewModel.createPost(request);
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_post_story;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public Class<ContentPostViewModel> getViewModelClass() {
        return ContentPostViewModel.class;
    }

    @Override
    public void setProgressVisible(boolean flag) {
    }

    @Override
    public boolean shouldShowToast() {
        return false;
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
