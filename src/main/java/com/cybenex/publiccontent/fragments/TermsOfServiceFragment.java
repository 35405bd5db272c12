/*
 * Shows the app's terms of service in a WebView and sends link taps inside it to the right
 * handler. onViewCreated sets the saved language and binds and configures the views; setupWebView
 * must run before applyColors and loadHeader, which use the fields it fills. It then starts the
 * loading, error and terms observers and asks the view model for the terms. When the terms arrive
 * they are stored in termsOfService and loaded as base64 HTML. Each finished page then gets a
 * stylesheet injected through JavaScript. Link taps inside the page go to an in-app web view, the
 * dialer or the mail app, depending on the hit-test type.
 */
package com.cybenex.publiccontent.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.base.BaseFragment;
import com.cybenex.dashboard.newmodels.appTermsOfServiceModels.AppTermsOfService;
import com.cybenex.network.LoadingState;
import com.cybenex.util.DateTimeUtils;
import com.cybenex.util.Utilities;
import com.cybenex.util.UiHelper;

import app.resources4.AppHelper;
import core.R;
import app.resources4.StringIds;

import error.ErrorDisplayMode;
import error.GeneralException;
import app.prefs.HubPrefs;
import app.date.ToolbarStyleHelper;
import viewmodels.PublicContentViewModel;
import viewmodels.PublicContentViewModelFactory;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import app.image.ImageLoader;

public class TermsOfServiceFragment extends BaseFragment<PublicContentViewModel> {

    // UI references
    public Toolbar toolbar;

    public WebView webView;


    public RelativeLayout tosInfoLayout;
    public ImageView appLogo;
    public TextView updatedOnText;

    /**
     * Set by the terms observer. isContentVisible reads it, and onPageFinished also uses it to
     * reload the HTML when the WebView shows a blank page.
     */
    public AppTermsOfService termsOfService;
    public View termsRootView;

    @Override
    public void onRetry() {
        // A refetch happens only when no non-empty terms are held yet. A retry after a good load
        // does nothing.
        if (!isContentVisible()) {
            hideEmptyState();
            viewModel.fetchTermsOfService();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Applies the saved locale first, so strings fetched below use the chosen language.
        UiHelper.setAppLanguage(getActivity(), HubPrefs.getLocale(getActivity()));
        termsRootView = view;
        try {

            // This order matters: setupWebView assigns toolbar, tosInfoLayout, appLogo and
            // updatedOnText, which the next two calls use. A failure in any of them is logged, and
            // the remaining setup steps are skipped.
            setupWebView();
            applyColors();
            loadHeader();
        } catch (Exception e) {
            logException(e);
        }

        // Observers are attached before the fetch, so the LOADING state and the result are not
        // missed.
        observeLoadingState();
        observeTermsErrors();
        observeTerms();

        // loading terms
        viewModel.fetchTermsOfService();
    }

    public static TermsOfServiceFragment newInstance() {
        return  new TermsOfServiceFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.public_terms_of_service;
    }

    @Override
    public Class<PublicContentViewModel> getViewModelClass() {
        return PublicContentViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new PublicContentViewModelFactory(getActivity().getApplication(), getActivity());
    }

    public final void openContact(String contact) throws Exception {
        // Only mailto: and tel: URLs lead anywhere. SENDTO hands the address to a mail app, and
        // DIAL opens the dialer with the number without placing a call. Any other URL is ignored.
        if (!TextUtils.isEmpty(contact) && contact.startsWith("mailto:")) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(contact));
            startActivity(intent);
        } else if (!TextUtils.isEmpty(contact) && contact.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(contact));
            startActivity(intent);
        }

    }

    public final void openTermsLink(String label) throws Exception {
        if (!TextUtils.isEmpty(label)) {
            // Opens the tapped URL in the app's web view, titled "terms of service", with the last
            // argument false. An empty URL shows a "not found" toast instead.
            AppHelper.openWebViewWithLabel(getActivity(), label, getString(StringIds.terms_of_service), false);
        } else {
            Toast.makeText(getActivity(), getString(StringIds.url_not_found), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Setup WebView click and callbacks
     */

    public final void setupWebView() {
        toolbar = termsRootView.findViewById(R.id.app_bar);
        ToolbarStyleHelper.styleInteractionToolbar(getActivity(), toolbar, getString(StringIds.terms_of_service));
        tosInfoLayout = termsRootView.findViewById(R.id.rlTosInfo);
        appLogo = termsRootView.findViewById(R.id.ivAppBarLogo);
        updatedOnText = termsRootView.findViewById(R.id.tvAppUpdateOn);
        webView = termsRootView.findViewById(R.id.wvTermsOfServices);
        UiHelper.increaseWebFontSize(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The WebView client decides which page gets restyled, what an SSL failure shows and where
        // each tapped link goes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // A blank page with terms in hand means the terms HTML is loaded again. Any
                    // other finished URL, including the loaded terms document, gets the stylesheet
                    // injected.
                    if (url.equalsIgnoreCase("about:blank")
                            && (termsOfService != null && !TextUtils.isEmpty(termsOfService.getDescription()))) {
                        loadTermsHtml(termsOfService.getDescription());
                    } else {
                        injectStyleCss();
                    }
                } catch (Exception e) {
                    logException(e);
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
                // Error codes not covered by the switch keep the generic English message.
                final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                String message = "SSL Certificate error.";
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        message = getString(StringIds.certificate_not_trusted);
                        break;
                    case SslError.SSL_EXPIRED:
                        message = getString(StringIds.certificate_expired);
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = getString(StringIds.certificate_hostname_mismatch);
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = getString(StringIds.certificate_not_valid);
                        break;
                }

                dialog.setTitle(getString(StringIds.ssl_certificate_error));
                dialog.setMessage(message);
                // Both buttons cancel the request, so a page with a certificate error is never
                // shown. The buttons differ only in their labels.
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(StringIds.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(StringIds.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                dialog.show();
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The hit-test type of the tapped element picks the handler. A text link opens in
                // the in-app web view. An image or image link uses the external variant. Anything
                // else is treated as a mail or phone contact.
                try {
                    WebView.HitTestResult result = view.getHitTestResult();
                    if (result != null && (result.getType() == WebView.HitTestResult.ANCHOR_TYPE || result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE)) {
                        if (!TextUtils.isEmpty(url)) {
                            openTermsLink(url);
                        }
                        return true;
                    } else if (result != null && (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                        openTermsLinkExternal(url);
                        return true;
                    } else {
                        openContact(url);
                        return true;
                    }
                } catch (Exception e) {
                    logException(e);
                }

                // Every normal path returns true, so the WebView never loads a tapped URL itself.
                // Only when a handler throws does false let the WebView load it.
                return false;

            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    WebView.HitTestResult result = view.getHitTestResult();
                    if (result != null && (result.getType() == WebView.HitTestResult.ANCHOR_TYPE || result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE)) {
                        if (request != null && request.getUrl() != null) {
                            openTermsLink(request.getUrl().toString());
                        }
                        return true;
                    } else if (result != null && (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                        openTermsLinkExternal(request.getUrl().toString());
                        return true;
                    } else {
                        openContact(request.getUrl().toString());
                        return true;
                    }
                } catch (Exception e) {
                    logException(e);
                }

                return false;
            }

        });

        webView.setDrawingCacheEnabled(false);
        Utilities.enableWebViewDebugging(webView);

    }

    public final void injectStyleCss() {

        try {
            // The asset is read into a buffer sized by available() and base64-encoded. Quotes or
            // line breaks in the CSS therefore cannot break the JavaScript string. The page
            // decodes it with atob and appends it as a style element in head.
            InputStream cssStream = getResources().getAssets().open("style_rich_text.css");

            // read content of style_rich_text.css
            int size = cssStream.available();
            byte[] buffer = new byte[size];
            cssStream.read(buffer);
            cssStream.close();

            // convert to Base64 string
            String encodedCss = Base64.encodeToString(buffer, Base64.NO_WRAP);

            // inject into html document
            webView.loadUrl("javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var style = document.createElement('style');" +
                    "style.type = 'text/css';" +
                    "style.innerHTML = window.atob('" + encodedCss + "');" +
                    "parent.appendChild(style)" +
                    "})()");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean isContentVisible() {
        // The terms count as shown only when a non-null object with a non-empty description has
        // arrived.
        return termsOfService != null && !TextUtils.isEmpty(termsOfService.getDescription());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts in to options-menu callbacks. onOptionsItemSelected just passes every item to the
        // base class.
        setHasOptionsMenu(true);
    }

    public final void observeTerms() {
        viewModel.getTermsOfService().observe(getViewLifecycleOwner(), new Observer<AppTermsOfService>() {
            @Override
            public void onChanged(AppTermsOfService termsOfService) {
                if (termsOfService != null) {
                    try {
                        // The outer field is set before rendering so onPageFinished and
                        // isContentVisible can see the new terms.
                        TermsOfServiceFragment.this.termsOfService = termsOfService;
                        showTerms(termsOfService);
                    } catch (Exception e) {
                        logException(e);
                    }
                }
            }
        });
    }

    public final void observeTermsErrors() {
        viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                // Each error goes to the base class handler unchanged, with no filtering here.
                handleError(throwable);
            }
        });
    }

    public final void observeLoadingState() {
        viewModel.getLoadingStateLiveData().observe(getViewLifecycleOwner(), new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                if (loadingState != null) {
                    // Only the two named states change the UI. Any other state and null are
                    // ignored.
                    switch (loadingState) {
                        case LOADING:
                            showLoading();
                            break;
                        case LOADING_COMPLETED:
                            hideLoading();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    public final void openTermsLinkExternal(String label) throws Exception {
        if (!TextUtils.isEmpty(label)) {
            // A non-empty URL opens in the in-app web view with the last argument true, unlike
            // openTermsLink. An empty URL does nothing.
            AppHelper.openWebViewWithLabel(getActivity(), label, getString(StringIds.terms_of_service), true);
        } else if (!TextUtils.isEmpty(label) && label.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(label));
            startActivity(intent);
        }

    }

    /**
     * Shows the received terms.
     */
    public final void showTerms(AppTermsOfService terms) {
        try {
            // An empty description goes to the error view through handleError, and nothing is
            // loaded into the WebView.
            if (TextUtils.isEmpty(terms.getDescription())) {
                handleError(new GeneralException(getString(StringIds.tos_not_available), ErrorDisplayMode.ERROR_VIEW));
                return;
            }

            loadTermsHtml(terms.getDescription());

            if (toolbar != null) {
                if (!TextUtils.isEmpty(terms.getCreatedOn())) {
                    // The creation date is formatted with the pattern "dd MMM, yyyy", that is,
                    // two-digit day, short month name, comma and four-digit year, after the
                    // localized label. The same text goes to the header line and, lower-cased, to
                    // the toolbar subtitle.
                    String updatedText = getString(StringIds.terms_of_service_updated_on) + " " + DateTimeUtils.formatDateInPatternPlain(terms.getCreatedOn(), "dd MMM, yyyy");
                    updatedOnText.setText(updatedText);
                    toolbar.setSubtitle(updatedText.toLowerCase());
                    toolbar.setSubtitleTextColor(getToolbarForegroundColor());
                } else {
                    toolbar.setSubtitle(null);
                }
            }

        } catch (UnsupportedEncodingException e) {
            logException(e);
        }
    }

    /**
     * Load terms html
     */

    public final void loadTermsHtml(String html) throws UnsupportedEncodingException {
        // The cache is cleared first so content from an earlier load is not reused.
        webView.clearCache(true);

        // Base64 keeps characters such as # and % in the HTML from being read as URL syntax by
        // loadData. UTF-8 matches the charset declared in the MIME type.
        String encodedData = Base64.encodeToString(html.getBytes("UTF-8"), Base64.DEFAULT);


        webView.loadData(encodedData, "text/html; charset=utf-8", "base64");
    }

    /**
     * Load header
     */

    public final void loadHeader() throws Exception {
        // The logo URL comes from the stored style name. When that value is empty the logo view is
        // left unchanged.
        String logoUrl = HubPrefs.getStyleName(getActivity());

        if (!TextUtils.isEmpty(logoUrl)) {
            ImageLoader.getInstance().loadImageSimple(getActivity(), logoUrl, appLogo);
        }

        // Shows only the "updated on" label for now; showTerms adds the date once the terms
        // arrive.
        updatedOnText.setText(getString(StringIds.terms_of_service_updated_on));
    }

    /**
     * Apply style colors
     */
    public final void applyColors() throws Exception {
        try {
            // Every header view uses the toolbar colours from the base class. A missing colour
            // resource is logged and the remaining views keep their defaults.
            toolbar.setBackgroundColor(getToolbarBackgroundColor());
            tosInfoLayout.setBackgroundColor(getToolbarBackgroundColor());
            appLogo.setBackgroundColor(getToolbarBackgroundColor());
            updatedOnText.setTextColor(getToolbarForegroundColor());
            updatedOnText.setBackgroundColor(getToolbarBackgroundColor());
        } catch (Resources.NotFoundException e) {
            logException(e);
        }
    }


    @Override
    public void refreshContent() {

    }

    @Override
    public void onSocketConnected() throws Exception {

    }

    @Override
    public void onSocketDisconnected() throws Exception {

    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

}
