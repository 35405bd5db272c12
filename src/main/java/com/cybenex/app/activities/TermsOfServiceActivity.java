/*
 * Shows a terms-of-service document, fetched through the view model, in a WebView and lets the
 * user agree or decline, handing the outcome back to the launching activity as a result. onCreate
 * binds and styles the views, reads the request code and registers four LiveData observers. When
 * terms arrive, the terms observer stores them in termsOfService; the back handler, retry, the
 * page-finished hook and the accept click all read that field. Agreeing sends the terms id to the
 * view model, and an accepted reply returns RESULT_OK with the request code. Logout, or back on
 * unaccepted terms, returns RESULT_CANCELED. Links tapped inside the document are routed by
 * hit-test type to an in-app web view or to mail/dial intents.
 */
package com.cybenex.app.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.listeners.ThrottledClickListener;
import app.resources4.AppHelper;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.date.ToolbarStyleHelper;
import app.prefs.HubPrefs;
import app.image.ImageLoader;
import error.ErrorDisplayMode;
import error.GeneralException;
import hub.viewmodel.TermsOfServiceViewModel;
import hub.viewmodel.TermsOfServiceViewModelFactory;

import com.cybenex.base.BaseActivity;
import com.cybenex.dashboard.newmodels.appTermsOfServiceModels.AppTermsOfService;
import com.cybenex.network.LoadingState;
import com.cybenex.util.DateTimeUtils;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import java.io.UnsupportedEncodingException;

/**
 * viewModel, logError, handleApiError, initProgressHelper, dismissLoader and the toolbar colour
 * getters are used here but not defined in this class; the generic argument ties the inherited
 * view model to TermsOfServiceViewModel.
 */
public class TermsOfServiceActivity extends BaseActivity<TermsOfServiceViewModel> {

    private Toolbar termsToolbar;
    private RelativeLayout tosInfoLayout;
    private ImageView appBarLogo;
    private TextView updatedOnText;
    private Button acceptButton, skipButton;
    private LinearLayout buttonContainer;
    private WebView webView;
    /**
     * Read from the launching intent (default 0) and echoed back unchanged in the RESULT_OK
     * intent, under the same extra key, so the caller can match the answer to its request.
     */
    private int activityResultRequestCode = 0;
    /**
     * Null until the first non-null terms response arrives; while null, retry reloads and back
     * press finishes without setting an explicit cancel result.
     */
    private AppTermsOfService termsOfService;


    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_terms_and_conditions;
    }

    @Override
    public Class<TermsOfServiceViewModel> getViewModelClass() {
        return TermsOfServiceViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The intent extras are passed to the factory, so launch arguments reach the view model
        // that loads and accepts the terms.
        TermsOfServiceViewModelFactory factory = new TermsOfServiceViewModelFactory(
                getApplication(),
                this,getIntent().getExtras());
        return factory;
    }


    @Override
    public boolean shouldShowToast() {
        // True only once terms with a non-empty description are held; before the first load, or
        // when the description is empty, this returns false.
        return termsOfService != null && !TextUtils.isEmpty(termsOfService.getDescription());
    }

    @Override
    public void onRetry() {
        // Reloads only when nothing has been loaded yet; once terms are held, retry does nothing,
        // so a loaded document is never fetched twice this way.
        if (termsOfService == null) {
            viewModel.loadTerms();
        }
    }

    @Override
    public void setProgressVisible(boolean isConnected) {
        // not used
    }

    @Override
    public void onSocketConnected() {
        // not used
    }

    @Override
    public void onSocketReconnecting() {
        // not used
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // not used
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locale is applied before any view text is set, so the toolbar title and button labels
        // below come out in the stored language.
        UiHelper.setAppLanguage(this, HubPrefs.getLocale(this));
        setProgressVisible(false);
        try {
            // setupViews must run first because the next three calls dereference fields it
            // assigns. If setupViews fails part-way it only prints the trace, and the resulting
            // NullPointerException in a later step lands in this catch, which skips the remaining
            // steps.
            setupViews();
            applyThemeColors();                        // uses getToolbarBackgroundColor from BaseActivity
            readRequestCodeFromIntent();
            loadAppLogo();
        } catch (Exception e) {
            logError(e);
        }
        // Registered outside the try so back handling and the observers are set up even when view
        // setup or styling threw.
        setOnBackPressed();

        // Observe LiveData
        observeLoadingState();
        observeErrors();
        observeTermsOfService();
        observeTermsResult();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes without calling setResult, so the caller gets whatever result was set
        // earlier, or the platform default of RESULT_CANCELED with no data.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setOnBackPressed() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // An explicit cancel is set only for unaccepted terms; with accepted or
                // not-yet-loaded terms the activity just finishes.
                if (termsOfService != null && !termsOfService.isAccepted()) {
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_CANCELED, intent);
                }
                finish();
            }
        });
    }

    // --- View Setup ---
    private void setupViews() {
        try {
            termsToolbar = findViewById(ViewIds.app_bar);
            setSupportActionBar(termsToolbar);

            ToolbarStyleHelper.styleInteractionToolbar(this, termsToolbar, getString(StringIds.terms_of_service));

            tosInfoLayout = findViewById(ViewIds.rlTosInfo);
            appBarLogo    = findViewById(ViewIds.ivAppBarLogo);
            updatedOnText = findViewById(ViewIds.tvAppUpdateOn);
            acceptButton  = findViewById(ViewIds.btnAcceptTos);
            skipButton    = findViewById(ViewIds.btnSkipTos);
            // The secondary button is labelled as logout and the primary as agree; onClick below
            // tells the two apart by reference.
            skipButton.setText(getResources().getString(StringIds.logout));
            acceptButton.setText(getResources().getString(StringIds.agree));
            buttonContainer = findViewById(ViewIds.llButtonContainer);

            acceptButton.setOnClickListener(new ThrottledClickListener(this));
            skipButton.setOnClickListener(new ThrottledClickListener(this));

            webView = findViewById(ViewIds.wvTermsOfServices);
            // JavaScript is on for the served HTML; wide viewport off plus single-column layout
            // makes the text reflow to the screen width instead of rendering a zoomed-out page.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.getSettings().setUseWideViewPort(false);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    try {
                        // Whenever the view lands on about:blank while terms with text are held,
                        // the description is loaded again, so a blank page is replaced by the
                        // terms HTML.
                        if (url.equalsIgnoreCase("about:blank") && termsOfService != null && !TextUtils.isEmpty(termsOfService.getDescription())) {
                            loadHtmlContent(termsOfService.getDescription());
                        }
                    } catch (Exception e) {
                        logError(e);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    // Both dialog buttons cancel the handler, so a page with a certificate problem
                    // is never loaded; the message is picked by the primary error code and any
                    // other code falls back to the fixed English text.
                    final AlertDialog alertDialog = new AlertDialog.Builder(TermsOfServiceActivity.this).create();
                    String message;
                    switch (error.getPrimaryError()) {
                        case SslError.SSL_NOTYETVALID:
                            message = getString(StringIds.certificate_not_valid);
                            break;
                        case SslError.SSL_EXPIRED:
                            message = getString(StringIds.certificate_expired);
                            break;
                        case SslError.SSL_IDMISMATCH:
                            message = getString(StringIds.certificate_hostname_mismatch);
                            break;
                        case SslError.SSL_UNTRUSTED:
                            message = getString(StringIds.certificate_not_trusted);
                            break;
                        default:
                            message = "SSL Certificate error.";
                    }
                    alertDialog.setTitle(getString(StringIds.ssl_certificate_error));
                    alertDialog.setMessage(message);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(StringIds.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    handler.cancel();
                                }
                            });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(StringIds.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    handler.cancel();
                                }
                            });
                    alertDialog.show();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        // Anchors open in the in-app web view, images go to openLinkInBrowser, and
                        // anything else goes to launchContactIntent, which acts only on mailto:
                        // and tel:. Every branch returns true, so the WebView itself never
                        // navigates away from the terms. It returns false only when a step throws,
                        // for example no app to handle an intent.
                        WebView.HitTestResult result = view.getHitTestResult();
                        if (result != null && (result.getType() == WebView.HitTestResult.ANCHOR_TYPE || result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE)) {
                            if (!TextUtils.isEmpty(url)) {
                                openTermsPage(url);
                            }
                            return true;
                        } else if (result != null && (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                            openLinkInBrowser(url);
                            return true;
                        } else {
                            launchContactIntent(url);
                            return true;
                        }

                    } catch (Exception e) {
                        logError(e);
                    }
                    return false;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    try {
                        WebView.HitTestResult result = view.getHitTestResult();
                        if (result != null && (result.getType() == WebView.HitTestResult.ANCHOR_TYPE || result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE)) {
                            if (request != null && request.getUrl() != null) {
                                openTermsPage(request.getUrl().toString());
                            }
                            return true;
                        } else if (result != null && (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                            openLinkInBrowser(request.getUrl().toString());
                            return true;
                        } else {
                            launchContactIntent(request.getUrl().toString());
                            return true;
                        }

                    } catch (Exception e) {
                        logError(e);
                    }
                    return false;
                }
            });
            webView.setDrawingCacheEnabled(false);
            Utilities.enableWebViewDebugging(webView);
            // The retry view may be absent from this layout, hence the null check before attaching
            // the listener.
            TextView tvTryAgain = findViewById(ViewIds.tvTryAgain);
            if (tvTryAgain != null) {
                tvTryAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRetry();
                    }
                });
            }
        } catch (Exception e) {
            // Failures here are only printed, not passed to logError, and any view not yet found
            // stays null for the later steps.
            e.printStackTrace();
        }
    }

    private void observeTermsResult() {
        // Carries the reply to an accept attempt. When it is accepted, the activity finishes with
        // RESULT_OK and the request code. When it is not accepted, a connection-issue toast is
        // shown and the activity stays open, so the user can tap agree again.
        viewModel.getRetryTermsLiveData().observe(this, new Observer<AppTermsOfService>() {
            @Override
            public void onChanged(AppTermsOfService response) {
                if (response != null) {
                    try {
                        if (response.isAccepted()) {
                            Intent intent = new Intent();
                            intent.putExtra("activity_result_request_code", activityResultRequestCode);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            Toast.makeText(TermsOfServiceActivity.this, getString(StringIds.connection_issue), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        logError(e);
                    }
                }
            }
        });
    }

    private void observeTermsOfService() {
        viewModel.getTermsLiveData()
                .observe(this, new Observer<AppTermsOfService>() {
                    @Override
                    public void onChanged(AppTermsOfService response) {
                        if (response != null) {
                            try {
                                // Stored before applying, so the page-finished hook and the accept
                                // click see the same terms that are on screen.
                                termsOfService = response;
                                applyTermsOfService(termsOfService);
                            } catch (Exception e) {
                                logError(e);
                            }
                        }
                    }
                });
    }

    private void observeErrors() {
        viewModel.getErrorLiveData()
                .observe(this, new Observer<Throwable>() {
                    @Override
                    public void onChanged(Throwable error) {
                        handleApiError(error);
                    }
                });
    }

    private void observeLoadingState() {
        viewModel.getLoadingState()
                .observe(this, new Observer<LoadingState>() {
                    @Override
                    public void onChanged(LoadingState state) {
                        // Only LOADING and LOADING_COMPLETED act on the loader; any other state is
                        // ignored.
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

    private void readRequestCodeFromIntent() throws Exception {
        if (getIntent() != null) {
            // Same key that observeTermsResult writes back into the result intent.
            activityResultRequestCode = getIntent().getIntExtra("activity_result_request_code", 0);
        }
    }

    private void applyTermsOfService(AppTermsOfService response) {
        try {
            // With no description, an error view is shown and the activity finishes with RESULT_OK
            // and an empty intent, without the request code. The rest of the method still runs on
            // the finishing activity.
            if (!TextUtils.isEmpty(response.getDescription())) {
                loadHtmlContent(response.getDescription());
            } else {
                handleApiError(new GeneralException(getString(StringIds.tos_not_available), ErrorDisplayMode.ERROR_VIEW));
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            }

            // Agree and logout are offered only for terms not yet accepted; accepted terms are
            // shown read-only.
            if (!response.isAccepted()) {
                buttonContainer.setVisibility(View.VISIBLE);
            } else {
                buttonContainer.setVisibility(View.GONE);
            }
            // The same label, built from createdOn in the pattern "dd MMM, yyyy", is placed both
            // in the info text view here and in the toolbar subtitle below.
            if (!TextUtils.isEmpty(response.getCreatedOn())) {
                updatedOnText.setVisibility(View.VISIBLE);
                String updatedOnLabel = getString(StringIds.terms_of_service_updated_on) + " " +
                        DateTimeUtils.formatDateInPatternPlain(response.getCreatedOn(), "dd MMM, yyyy");
                updatedOnText.setText(updatedOnLabel);
            } else {
                updatedOnText.setVisibility(View.GONE);
            }

            // Reset the toolbar, then add the subtitle if needed
            if (termsToolbar != null) {
                // Restyling on every response resets the toolbar, so a subtitle from an earlier
                // response is replaced or cleared rather than kept; the subtitle is lowercased and
                // drawn in the toolbar foreground colour.
                ToolbarStyleHelper.styleInteractionToolbar(this, termsToolbar, getString(StringIds.terms_of_service));
                if (!TextUtils.isEmpty(response.getCreatedOn())) {
                    String updatedOnLabel = getString(StringIds.terms_of_service_updated_on) + " " +
                            DateTimeUtils.formatDateInPatternPlain(response.getCreatedOn(), "dd MMM, yyyy");
                    termsToolbar.setSubtitle(updatedOnLabel.toLowerCase());
                    termsToolbar.setSubtitleTextColor(getToolbarForegroundColor());
                } else {
                    termsToolbar.setSubtitle(null);
                }
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    private void loadHtmlContent(String html) throws UnsupportedEncodingException {
        // Reset WebView before loading new content
        webView.clearCache(true);

        // Encode the HTML as base64 and load it
        String encodedHtml = Base64.encodeToString(html.getBytes("UTF-8"), Base64.DEFAULT);
        // loadData treats characters such as '#' and '%' in plain data specially, so the UTF-8
        // bytes are base64-encoded and the charset is declared in the MIME type to keep non-ASCII
        // text intact. clearCache(true) also drops disk-cached resources from earlier loads.
        webView.loadData(encodedHtml, "text/html; charset=utf-8", "base64");

    }

    private void loadAppLogo() throws Exception {
        // Load app logo if available
        String logoUrl = HubPrefs.getStyleName(this);
        // The value from HubPrefs.getStyleName is used as the logo URL; when it is empty, no image
        // is requested and the view keeps its layout default.
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageLoader.getInstance().loadImageSimple(this, logoUrl, appBarLogo);
        }

        // Display "Updated on" label
        updatedOnText.setText(getString(StringIds.terms_of_service_updated_on));
    }

    private void applyThemeColors() throws Exception {
        // Only missing-resource errors are caught here; a null view throws a NullPointerException
        // that propagates to onCreate's catch.
        try {
            termsToolbar.setBackgroundColor(getToolbarBackgroundColor());
            tosInfoLayout.setBackgroundColor(getToolbarBackgroundColor());
            appBarLogo.setBackgroundColor(getToolbarBackgroundColor());
            updatedOnText.setTextColor(getToolbarForegroundColor());
            updatedOnText.setBackgroundColor(getToolbarBackgroundColor());
            ToolbarStyleHelper.toggleBtnStroke(skipButton, Color.GRAY);
            ToolbarStyleHelper.ToggleCreateEvent(acceptButton, ToolbarStyleHelper.getButtonBackgroundColor(this),ToolbarStyleHelper.getButtonForegroundColor(this));
            buttonContainer.setBackgroundColor(getResources().getColor(ColorIds.white));
        } catch (Resources.NotFoundException ex) {
            logError(ex);
        }
    }

    @Override
    public void onClick(View v) {
        // Agree sends the held terms id; tapped before any terms arrived, termsOfService is null
        // and the NullPointerException is caught and logged, so nothing is sent.
        if (v == acceptButton) {
            try {
                viewModel.retryTerms(termsOfService.getTermsId());
            } catch (Exception e) {
                logError(e);
            }
        } else if (v == skipButton) {
            // Logout declines the terms, returning RESULT_CANCELED with an empty intent.
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
        }
    }

    // Opens a clicked link in the in-app web view
    private void openTermsPage(String url) throws Exception {
        // Opens in-app with the last argument false, whereas openLinkInBrowser passes true; an
        // empty URL gives a long "URL not found" toast instead.
        if (!TextUtils.isEmpty(url)) {
            AppHelper.openWebViewWithLabel(this, url, getString(StringIds.terms_of_service), false);
        } else {
            Toast.makeText(this, getString(StringIds.url_not_found), Toast.LENGTH_LONG).show();
        }
    }

    private void openLinkInBrowser(String url) throws Exception {
        // Non-empty URLs open through the same helper with the flag set to true; an empty URL does
        // nothing.
        if (!TextUtils.isEmpty(url)) {
            AppHelper.openWebViewWithLabel(this, url, getString(StringIds.terms_of_service), true);
        } else if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            startActivity(callIntent);
        }
    }

    private void launchContactIntent(String url) throws Exception {
        // Only mailto: and tel: URLs start an activity: SENDTO opens a mail composer, and DIAL
        // prefills the dialer without placing a call. Other schemes are ignored, and a missing
        // handler app throws an exception that the calling WebView callback logs.
        if (!TextUtils.isEmpty(url) && url.startsWith("mailto:")) {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            startActivity(emailIntent);
        } else if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            startActivity(callIntent);
        }
    }

}
