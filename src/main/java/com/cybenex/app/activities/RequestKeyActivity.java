/*
 * Collects a request for an access key through six required form fields, validates them and hands
 * them to the view model. onCreate applies the stored locale and registers the back handler. It
 * then runs initViews to find the views and attach listeners, and setupFormFields to create the
 * UserProfileAttribute objects that the focus listeners and submitRequest read. A click on the
 * submit button reaches onClick and then submitRequest, which fills a RequestKeyModel and calls
 * requestKey. Three LiveData observers react to the loading state, errors and the result; a result
 * with data shows a success toast and closes the screen through the back dispatcher.
 */
package com.cybenex.app.activities;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.listeners.ThrottledClickListener;

import app.date.ToolbarStyleHelper;
import app.prefs.HubPrefs;
import app.resources4.AppHelper;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import com.cybenex.app.model.RequestKeyModel;
import com.cybenex.base.BaseActivity;
import com.cybenex.base.BaseModel;
import com.cybenex.network.LoadingState;
import com.cybenex.settings.views.CustomProfileEditText;
import com.cybenex.users.newmodels.UserProfileAttribute;
import com.cybenex.util.UiHelper;

import hub.viewmodel.RequestKeyViewModel;

public class RequestKeyActivity extends BaseActivity<RequestKeyViewModel> {

    public Button submitButton;

    public CustomProfileEditText fullNameField;
    public CustomProfileEditText companyField;
    public CustomProfileEditText emailField;
    public CustomProfileEditText phoneField;
    public CustomProfileEditText titleField;
    public CustomProfileEditText reasonField;

    /**
     * One attribute per field, created in setupFormFields and read by the focus listeners and by
     * submitRequest; each stays null until setupFormFields has run.
     */
    public UserProfileAttribute companyAttribute;
    public UserProfileAttribute fullNameAttribute;
    public UserProfileAttribute emailAttribute;
    public UserProfileAttribute phoneAttribute;
    public UserProfileAttribute titleAttribute;
    public UserProfileAttribute reasonAttribute;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_request_key;
    }

    @Override
    public Class<RequestKeyViewModel> getViewModelClass() {
        return RequestKeyViewModel.class;
    }

    @Override
    public boolean shouldShowToast() {
        return false;
    }

    /**
     * Does nothing here; the loader is shown and dismissed from observeLoadingState instead.
     */
    @Override
    public void setProgressVisible(boolean showLoader) {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onSocketConnected() {

    }

    @Override
    public void onSocketReconnecting() {

    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored locale is applied before any getString call below, so the toolbar title and
        // the field labels are read after it is set.
        UiHelper.setAppLanguage(this,HubPrefs.getLocale(this));

        setOnBackPressed();
        // One try block covers all setup steps, so an exception in any of them is logged and every
        // later step is skipped; for example, a failure in initViews means no observers are
        // registered.
        try {
            setToolbarTitle(getString(StringIds.contact_support));
            initViews();
            // Must follow initViews, because it calls setData on the fields found there; with null
            // fields the NullPointerException is not a NotFoundException, so it passes through
            // setupFormFields to the catch below.
            setupFormFields();
            observeLoadingState();
            observeErrors();
            observeSupportResult();
        } catch (Exception e) {
            logError(e);
        }
    }

    // ******************** View Setup ********************

    public final void initViews() {
        // Finds the submit button and six fields, then gives each field's inner EditText a focus
        // listener.
        try {
            submitButton = (Button) findViewById(ViewIds.btSubmit);

            fullNameField = (CustomProfileEditText) findViewById(ViewIds.etFullName);
            companyField = (CustomProfileEditText) findViewById(ViewIds.etCompany);
            emailField = (CustomProfileEditText) findViewById(ViewIds.etEmail);
            phoneField = (CustomProfileEditText) findViewById(ViewIds.etPhone);
            titleField = (CustomProfileEditText) findViewById(ViewIds.etTitle);
            reasonField = (CustomProfileEditText) findViewById(ViewIds.etTellUsWhy);

            // Each listener highlights the separator while its field has focus and validates the
            // text when focus leaves; the null check skips validation for focus changes that
            // happen before setupFormFields has created the attribute.
            fullNameField.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    fullNameField.setSeparatorHighlight(hasFocus);
                    if (!hasFocus && fullNameAttribute != null) {

                        fullNameField.validateInput(fullNameField.getEditText(),fullNameAttribute.getAttributeName(),fullNameAttribute.getAttributeLabel());
                    }
                }
            });

            companyField.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    companyField.setSeparatorHighlight(hasFocus);
                    if (!hasFocus && companyAttribute != null) {

                        companyField.validateInput(companyField.getEditText(),companyAttribute.getAttributeName(),companyAttribute.getAttributeLabel());
                    }
                }
            });

            emailField.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    emailField.setSeparatorHighlight(hasFocus);
                    if (!hasFocus && emailAttribute != null) {

                        emailField.validateInput(emailField.getEditText(),emailAttribute.getAttributeName(),emailAttribute.getAttributeLabel());
                    }
                }
            });

            phoneField.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    phoneField.setSeparatorHighlight(hasFocus);

                    if (!hasFocus && phoneAttribute != null) {

                        phoneField.validateInput(phoneField.getEditText(),phoneAttribute.getAttributeName(),phoneAttribute.getAttributeLabel());
                    }
                }
            });

            titleField.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    titleField.setSeparatorHighlight(hasFocus);

                    if (!hasFocus && titleAttribute != null) {

                        titleField.validateInput(titleField.getEditText(),titleAttribute.getAttributeName(),titleAttribute.getAttributeLabel());
                    }
                }
            });

            reasonField.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    reasonField.setSeparatorHighlight(hasFocus);
                    if (!hasFocus && reasonAttribute != null) {
                        // The reason field passes the reason string as its label, because
                        // reasonAttribute is given no label in setupFormFields.
                        reasonField.validateInput(reasonField.getEditText(), reasonAttribute.getAttributeName(), getString(StringIds.reason));
                    }
                }
            });


            // The listener is built around this activity, so clicks reach onClick below, where
            // only submitButton triggers submitRequest.
            submitButton.setOnClickListener(new ThrottledClickListener(this));

        } catch (Exception ex) {
            logError(ex);
        }
    }


    public final void observeErrors() {
        viewModel.getErrorLiveData().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable error) {
                // Every Throwable posted to the error LiveData goes to the base class's
                // handleApiError.
                handleApiError(error);
            }
        });
    }

    public final void observeLoadingState() {
        viewModel.getLoadingState().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState state) {
                // Only LOADING and LOADING_COMPLETED act; null and any other state are ignored.
                if (state != null) {
                    switch (state) {
                        case LOADING:
                            initProgressHelper();
                            break;
                        case LOADING_COMPLETED:
                            dismissLoader();
                            break;
                    }
                }
            }
        });
    }

    public final void observeSupportResult() {
        viewModel.getRequestLiveData().observe(this, new Observer<BaseModel>() {
            @Override
            public void onChanged(BaseModel requestData) {
                // A null result, or one without data, is ignored and the screen stays open;
                // otherwise the back dispatcher reaches the callback from setOnBackPressed, which
                // finishes the activity.
                if (requestData != null && requestData.hasData()) {
                    Toast.makeText(RequestKeyActivity.this,  getString(StringIds.request_support_success), Toast.LENGTH_LONG).show();

                    getOnBackPressedDispatcher().onBackPressed();
                }
            }
        });
    }

    // ******************** Form Setup ********************

    public final void setupFormFields() {
        // Builds one attribute per field with item ids 1 to 6, all visible and mandatory, and
        // passes each to its field through setData.
        try {

            fullNameAttribute = new UserProfileAttribute();
            fullNameAttribute.setItemId(1);
            fullNameAttribute.setVisible(true);
            fullNameAttribute.setAttributeType("TEXT");
            fullNameAttribute.setAttributeLabel(getString(StringIds.full_name));
            fullNameAttribute.setAttributeName("fullName");
            fullNameAttribute.setMandatory(true);
            // set data
            fullNameField.setData(fullNameAttribute);


            companyAttribute = new UserProfileAttribute();
            companyAttribute.setItemId(2);
            companyAttribute.setVisible(true);
            companyAttribute.setAttributeType("TEXT");
            companyAttribute.setAttributeLabel(getString(StringIds.company));
            // The company attribute is named preferredname, and submitRequest validates the
            // company field under that same name, so the two strings have to match.
            companyAttribute.setAttributeName("preferredname");
            companyAttribute.setMandatory(true);
            // set data
            companyField.setData(companyAttribute);


            emailAttribute = new UserProfileAttribute();
            emailAttribute.setItemId(3);
            emailAttribute.setVisible(true);
            emailAttribute.setAttributeLabel(getString(StringIds.email_new));
            emailAttribute.setAttributeType("TEXT");
            emailAttribute.setAttributeName("email");
            emailAttribute.setMandatory(true);
            // set data
            emailField.setData(emailAttribute);


            phoneAttribute = new UserProfileAttribute();
            phoneAttribute.setItemId(4);
            phoneAttribute.setVisible(true);
            phoneAttribute.setAttributeLabel(getString(StringIds.phone));
            // Phone uses type PHONE and reason uses TEXTAREA, while the other four fields use
            // TEXT.
            phoneAttribute.setAttributeType("PHONE");
            phoneAttribute.setAttributeName("phone");
            phoneAttribute.setMandatory(true);
            // set data
            phoneField.setData(phoneAttribute);


            titleAttribute = new UserProfileAttribute();
            titleAttribute.setItemId(5);
            titleAttribute.setVisible(true);
            titleAttribute.setAttributeLabel(getResources().getString(StringIds.title));
            titleAttribute.setAttributeType("TEXT");
            titleAttribute.setAttributeName("title");
            titleAttribute.setMandatory(true);
            // set data
            titleField.setData(titleAttribute);

            reasonAttribute = new UserProfileAttribute();
            reasonAttribute.setItemId(6);
            reasonAttribute.setVisible(true);
            reasonAttribute.setAttributeType("TEXTAREA");
            reasonAttribute.setAttributeName("reason_for_access_code");
            reasonAttribute.setMandatory(true);
            // set data

            reasonField.setData(reasonAttribute);
            // The hint is the question text with "*" appended, and highlight colours that
            // asterisk red to mark the field as required.
            reasonField.getEditText().setHint(ToolbarStyleHelper.highlight(getString(StringIds.access_code_question_new)+"*", "*", Color.RED));
        } catch (Resources.NotFoundException e) {
            // Only a missing resource is caught here; other exceptions go up to the catch in
            // onCreate.
            logError(e);
        }
    }

    public final void submitRequest() {
        try {
            // The checks are joined with &&, so they run in form order and stop at the first
            // failure; an invalid email, for example, leaves phone, title and reason unchecked and
            // shows the generic invalid toast. The names passed here repeat those set in
            // setupFormFields.
            if (fullNameField.validateInput(fullNameField.getEditText(), "fullName", fullNameAttribute.getAttributeLabel()) && companyField.validateInput(companyField.getEditText(), "preferredname", companyAttribute.getAttributeLabel()) && emailField.validateInput(emailField.getEditText(), "email", emailAttribute.getAttributeLabel()) && phoneField.validateInput(phoneField.getEditText(), "phone", phoneAttribute.getAttributeLabel()) && titleField.validateInput(titleField.getEditText(), "title", titleAttribute.getAttributeLabel()) && reasonField.validateInput(reasonField.getEditText(), "reason_for_access_code", getString(StringIds.reason))) {

                // Field texts are copied into the model, and the reason text goes into message.
                RequestKeyModel requestKeyModel = new RequestKeyModel();
                requestKeyModel.setName(fullNameField.getText());
                requestKeyModel.setCompany( companyField.getText());
                requestKeyModel.setEmail(emailField.getText());
                requestKeyModel.setMessage(reasonField.getText());
                requestKeyModel.setTitle(titleField.getText());
                requestKeyModel.setPhone(phoneField.getText());

                // When no device id is stored yet, initDeviceId is called first so the request
                // still carries an id read from HubPrefs.
                if (!TextUtils.isEmpty(HubPrefs.deviceId))
                    requestKeyModel.setDeviceId(HubPrefs.deviceId);
                else {
                    ToolbarStyleHelper.initDeviceId(this);
                    requestKeyModel.setDeviceId(HubPrefs.deviceId);
                }
                // The OS release string and the fixed device type Android are sent along with the
                // device id.
                requestKeyModel.setOsVersion(Build.VERSION.RELEASE);
                requestKeyModel.setDeviceType("Android");

                // The server environment is set to LIVE on every valid submit, before the request
                // is made.
                AppHelper.setServerEnvironment(AppHelper.ServerEnvironment.LIVE, this);
                // Nothing is read back from this call; the screen reacts to the request only
                // through the three observers registered in onCreate.
                viewModel.requestKey( requestKeyModel);

            } else {
                Toast.makeText(RequestKeyActivity.this, getString(StringIds.access_code_invalid_message), Toast.LENGTH_LONG).show();

            }
        } catch (Exception e) {
            logError(e);
        }
    }

    // ******************** Click Handling ********************

    @Override
    public void onClick(View v) {
        // The base class handler runs for every click before the submit button check.
        super.onClick(v);
        if (v == submitButton) {
            submitRequest();
        }
    }

    /**
     * The callback is tied to this activity's lifecycle and only finishes it, so system back, the
     * toolbar Up item and a successful request all close the screen the same way.
     */
    public final void setOnBackPressed(){
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow goes through the back dispatcher and so ends in the same finish call; super
        // still runs for every item.
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
