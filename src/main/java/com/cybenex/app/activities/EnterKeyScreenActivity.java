/*
 * Reads the typed key on the keyboard's Done or Go action, the continue button or a retry, and
 * hands it to the view model's fetchDomain after switching the server environment to LIVE. Three
 * LiveData observers, attached once in onCreate after the views are bound, react to the lookup.
 * The loading state toggles the button and the loader, a failure shows the not-found text, and a
 * non-null domain is applied, flagged valid in the preferences and followed by openSignIn. The
 * share data read from the launch intent is the only state carried from onCreate to openSignIn.
 */
package com.cybenex.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.prefs.HubPrefs;
import app.resources4.AppBools;
import app.resources4.AppHelper;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import com.cybenex.app.model.DomainModel;
import com.cybenex.base.PlainScreenActivity;
import com.cybenex.base.ShareIntentData;
import com.cybenex.network.LoadingState;
import com.cybenex.publiccontent.activities.PublicContentActivity;
import com.cybenex.util.UiHelper;

import hub.viewmodel.DomainViewModel;

/**
 * Key entry: the user types the company access code (or organization name), which is looked up
 * through DomainViewModel (GET hub/domain). A found domain is applied to the preferences, the key is
 * marked valid and the sign-in screen (or the public content, when that is enabled) opens. Share
 * data handed over by the splash screen is forwarded.
 */
public class EnterKeyScreenActivity extends PlainScreenActivity<DomainViewModel> {

    public EditText keyField;
    public Button continueButton;
    public TextView errorText;
    public TextView requestSupportText;
    /**
     * Parcelable share payload from the launch intent's "extra_param_result_key", or null when the
     * intent has none; openSignIn forwards it only when it is non-null.
     */
    public ShareIntentData shareData;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_enter_key;
    }

    @Override
    public Class<DomainViewModel> getViewModelClass() {
        return DomainViewModel.class;
    }

    @Override
    public boolean shouldShowToast() {
        return true;
    }

    @Override
    public void onRetry() {
        // A retry re-reads the field, so whatever the user typed since the failed lookup is what
        // gets sent.
        submitKey();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiHelper.setAppLanguage(this, HubPrefs.getLocale(this));
        if (getIntent() != null && getIntent().hasExtra("extra_param_result_key")) {
            shareData = getIntent().getParcelableExtra("extra_param_result_key");
        }
        // Views are bound before the observers are attached because every observer writes to the
        // button or the error text; a failure anywhere here is only logged and can leave the
        // screen without handlers.
        try {
            initViews();
            observeLoadingState();
            observeErrors();
            observeDomain();
        } catch (Exception e) {
            logError(e);
        }
    }

    public final void initViews() {
        keyField = findViewById(ViewIds.etKey);
        continueButton = findViewById(ViewIds.btnContinue);
        errorText = findViewById(ViewIds.tvError);
        requestSupportText = findViewById(ViewIds.tvRequestSupport);
        errorText.setVisibility(View.GONE);
        keyField.setHint(StringIds.hint_access_code_or_organization);
        // Both Done and Go on the soft keyboard submit, and returning true consumes the action so
        // the keyboard does not run its own default handling as well.
        keyField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                submitKey();
                return true;
            }
            return false;
        });
        continueButton.setOnClickListener(v -> submitKey());
        requestSupportText.setOnClickListener(v ->
                startActivity(new Intent(EnterKeyScreenActivity.this, RequestKeyActivity.class)));
    }

    /**
     * An empty key shows the inline message and sends nothing.
     */
    public final void submitKey() {
        // The key is trimmed, so "  acme  " is sent as "acme" and a field holding only spaces
        // counts as empty.
        String key = keyField.getText() != null ? keyField.getText().toString().trim() : "";
        if (TextUtils.isEmpty(key)) {
            errorText.setText(StringIds.enter_valid_access_code);
            errorText.setVisibility(View.VISIBLE);
            return;
        }
        // A message from an earlier attempt is hidden before the new lookup starts.
        errorText.setVisibility(View.GONE);
        UiHelper.hideKeyboard(this);
        // Every lookup goes to the LIVE environment, whatever environment was selected before.
        AppHelper.setServerEnvironment(AppHelper.ServerEnvironment.LIVE, this);
        viewModel.fetchDomain(key);
    }

    public final void observeLoadingState() {
        viewModel.getLoadingState().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                // The button is disabled from LOADING until LOADING_COMPLETED; any other state
                // leaves the button and the loader as they are.
                if (loadingState == LoadingState.LOADING) {
                    continueButton.setEnabled(false);
                    initProgressHelper();
                } else if (loadingState == LoadingState.LOADING_COMPLETED) {
                    continueButton.setEnabled(true);
                    dismissLoader();
                }
            }
        });
    }

    public final void observeErrors() {
        viewModel.getErrorLiveData().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                // A null value is ignored; any non-null failure shows the same not-found text,
                // whatever its cause.
                if (throwable != null) {
                    errorText.setText(StringIds.cant_find_your_organization);
                    errorText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public final void observeDomain() {
        viewModel.getDomainLiveData().observe(this, new Observer<DomainModel>() {
            @Override
            public void onChanged(DomainModel domainModel) {
                // A null domain, such as an initial or cleared value, leaves the screen as it is.
                if (domainModel == null) {
                    return;
                }
                AppHelper.applyDomainModel(EnterKeyScreenActivity.this, domainModel);
                // The domain is applied and the key flagged valid before this screen leaves, so
                // the next screen finds both in the preferences.
                HubPrefs.saveBooleanPref(EnterKeyScreenActivity.this, "is_entered_app_key_is_valid_key", true);
                openSignIn();
            }
        });
    }

    public final void openSignIn() {
        Intent intent = new Intent(this, LoginActivity.class);
        // The showPublicContent resource flag swaps the target screen; either target gets the same
        // extras.
        if (getResources().getBoolean(AppBools.showPublicContent)) {
            intent = new Intent(this, PublicContentActivity.class);
        }
        intent.putExtra("is_branded_app", false);
        if (shareData != null) {
            intent.putExtra("extra_param_result_key", shareData);
        }
        startActivity(intent);
        // Finishing takes this screen off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
