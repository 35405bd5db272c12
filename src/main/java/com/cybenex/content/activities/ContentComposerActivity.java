package com.cybenex.content.activities;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import com.cybenex.base.PlainScreenActivity;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.viewmodels.ContentPostViewModel;
import com.cybenex.network.LoadingState;
import com.cybenex.util.UiHelper;

import app.date.ToolbarStyleHelper;
import app.listeners.ThrottledClickListener;
import app.prefs.HubPrefs;
import app.resources4.ViewIds;

/**
 * What the story and recognition composers share: the back toolbar, the post button, and the
 * posting state (the button is disabled while the post is sent; on success a toast, RESULT_OK
 * and the screen closes; errors are shown as alerts).
 */
public abstract class ContentComposerActivity extends PlainScreenActivity<ContentPostViewModel>
        implements android.view.View.OnClickListener {

    public Button postButton;

    /** Lays out the composer's own views; the toolbar and the post button are set up before. */
    public abstract void initViews() throws Exception;

    /** The toolbar title. */
    public abstract String getComposerTitle();

    /** The toast shown when the post is stored. */
    public abstract String getPostedMessage();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiHelper.setAppLanguage(this, HubPrefs.getLocale(this));
        try {
            Toolbar toolbar = findViewById(ViewIds.app_bar);
            ToolbarStyleHelper.styleBackToolbar(this, toolbar, getComposerTitle());
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            toolbar.setNavigationOnClickListener(v -> finish());
            postButton = findViewById(ViewIds.postBtn);
            ToolbarStyleHelper.ToggleCreateEvent(postButton, ToolbarStyleHelper.getButtonBackgroundColor(this),
                    ToolbarStyleHelper.getButtonForegroundColor(this));
            postButton.setOnClickListener(new ThrottledClickListener(this));
            initViews();
            observePost();
        } catch (Exception e) {
            logError(e);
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
                UiHelper.showToast(ContentComposerActivity.this, getPostedMessage());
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
    public Class<ContentPostViewModel> getViewModelClass() {
        return ContentPostViewModel.class;
    }

    @Override
    public boolean shouldShowToast() {
        return false;
    }
}
