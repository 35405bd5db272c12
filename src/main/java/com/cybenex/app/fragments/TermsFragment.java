/*
 * Shows the terms of service as HTML in a WebView and reports the user's choice to the hosting
 * activity through its result. onViewCreated binds and styles the views, then registers observers
 * for loading, errors, the terms and the accept response. Received terms go to displayTerms, which
 * loads the HTML and reveals the accept and logout buttons if the terms are not yet accepted.
 * Accept sends the terms id to retryTerms. When the response on the retry LiveData is marked
 * accepted, the activity finishes with RESULT_OK. Logout finishes it with RESULT_CANCELED. The
 * WebViewClient sorts link taps by hit-test type into three open helpers, and the WebView never
 * navigates on its own.
 */
package com.cybenex.app.fragments;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.base.BaseFragment;
import com.cybenex.dashboard.newmodels.appTermsOfServiceModels.AppTermsOfService;
import com.cybenex.network.LoadingState;
import com.cybenex.util.DateTimeUtils;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import error.ErrorDisplayMode;
import error.GeneralException;
import app.image.ImageLoader;
import app.listeners.ThrottledClickListener;
import app.prefs.HubPrefs;
import app.resources4.AppHelper;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.date.ToolbarStyleHelper;
import hub.viewmodel.TermsOfServiceViewModel;
import hub.viewmodel.TermsOfServiceViewModelFactory;

import java.io.UnsupportedEncodingException;

public class TermsFragment extends BaseFragment<TermsOfServiceViewModel>
{
    public View termsRootView;
    public Toolbar termsToolbar;
    public RelativeLayout tosInfoLayout;
    public ImageView logoImage;
    public TextView updatedOnText;
    public Button acceptButton, skipButton;
    public WebView webView;
    public LinearLayout buttonContainer;

    public AppTermsOfService terms;

    public static TermsFragment newInstance()
    {
        return new TermsFragment();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public int getLayoutId()
    {
        return LayoutRes.activity_terms_and_conditions;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        UiHelper.setAppLanguage(getActivity(), HubPrefs.getLocale(getActivity()));
        termsRootView = view;

        try {
            initViews();
            applyTermsColors();
            bindTermsInfo();

            // The button labels are set after bindTermsInfo, inside the same try, so a failure in
            // styling or binding leaves them unset.
            acceptButton.setText(getString(StringIds.agree));
            skipButton.setText(getString(StringIds.logout));

        } catch (Exception err) {
            logException(err);
        }
        // The observers sit outside the try, so they are registered even when view setup throws.
        observeLoading();
        observeErrors();
        observeTerms();
        observeAccept();
    }

    @Override
    public Class<TermsOfServiceViewModel> getViewModelClass() {
        return TermsOfServiceViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new TermsOfServiceViewModelFactory(getActivity().getApplication(), getActivity(), getArguments());
    }

    public final void observeLoading() {
        viewModel.getLoadingState().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState state) {
                if (state != null) {
                    switch (state) {
                        case LOADING:
                            showLoading();
                            break;
                        case LOADING_COMPLETED:
                            hideLoading();
                            break;
                    }
                }
            }
        });
    }

    public final void observeErrors() {
        viewModel.getErrorLiveData().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable error) {
                handleError(error);
            }
        });
    }

    public final void observeTerms()
    {
        viewModel.getTermsLiveData().observe(this, new Observer<AppTermsOfService>() {
            @Override
            public void onChanged(AppTermsOfService res) {
                try {
                    if (res != null) {
                        terms = res;
                        displayTerms(terms);
                    }
                } catch (Exception err) {
                    logException(err);
                }
            }
        });
    }

    public final void observeAccept()
    {
        viewModel.getRetryTermsLiveData().observe(this, new Observer<AppTermsOfService>() {
            @Override
            public void onChanged(AppTermsOfService res) {
                Intent returnIntent;
                try {
                    if (res != null) {
                        // If the response is not marked accepted, a connection_issue toast is
                        // shown and the activity stays open.
                        if (res.isAccepted()) {
                            returnIntent = new Intent();
                            getActivity().setResult(Activity.RESULT_OK, returnIntent);
                            getActivity().finish();
                        } else {
                            Toast.makeText(getActivity(), getString(StringIds.connection_issue), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception err) {
                    logException(err);
                }
            }
        });
    }

    @Override
    public void onSocketConnected() throws Exception
    {

    }

    @Override
    public void onSocketDisconnected() throws Exception
    {

    }

    @Override
    public void refreshContent()
    {

    }

    @Override
    public boolean isContentVisible() {
        // Content counts as visible only when terms exist and their description is non-empty. This
        // is the same condition displayTerms uses before it loads anything.
        return terms != null && !TextUtils.isEmpty(terms.getDescription());
    }

    @Override
    public void onRetry()
    {
        // Retry reloads only when nothing is shown; the empty state is hidden before the new
        // request.
        if(!isContentVisible()) {
            hideEmptyState();
            viewModel.loadTerms();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void onClick(View v)
    {
        if(v == acceptButton)
        {
            try {
                // The accept button lives in buttonContainer, which is shown only after
                // displayTerms has run with a terms object, so terms is normally set here. A null
                // is caught and logged.
                viewModel.retryTerms(terms.getTermsId());
            } catch (Exception err) {
                logException(err);
            }
        }
        else if(v == skipButton)
        {
            // The logout button declines the terms by finishing the activity with RESULT_CANCELED
            // and an empty intent.
            Intent returnIntent = new Intent();
            getActivity().setResult(Activity.RESULT_CANCELED, returnIntent);
            getActivity().finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    public final void bindTermsInfo() throws Exception {

        // The string stored as the style name is used as the logo image URL. Nothing is loaded
        // when it is empty.
        String logoUrl = HubPrefs.getStyleName(getActivity());
        if(!TextUtils.isEmpty(logoUrl))
            ImageLoader.getInstance().loadImageSimple(getActivity(), logoUrl, logoImage);

        // This sets the label without a date; displayTerms later replaces it with the label plus
        // the formatted creation date.
        updatedOnText.setText(getString(StringIds.terms_of_service_updated_on));
    }

    public final void applyTermsColors() throws Exception
    {
        // Only Resources.NotFoundException is handled here. Any other exception reaches the catch
        // in onViewCreated.
        try {
            termsToolbar.setBackgroundColor(getToolbarBackgroundColor());
            tosInfoLayout.setBackgroundColor(getToolbarBackgroundColor());
            logoImage.setBackgroundColor(getToolbarBackgroundColor());
            updatedOnText.setTextColor(getToolbarForegroundColor());
            updatedOnText.setBackgroundColor(getToolbarBackgroundColor());
            // The two buttons use opposite colour pairs: accept gets the button background colour
            // as its gradient with toolbar foreground text, while logout gets the button
            // foreground colour with toolbar background text.
            ToolbarStyleHelper.setGradientColor(acceptButton, ToolbarStyleHelper.getButtonBackgroundColor(getActivity()));
            ToolbarStyleHelper.setGradientColor(skipButton, ToolbarStyleHelper.getButtonForegroundColor(getActivity()));
            acceptButton.setTextColor(getToolbarForegroundColor());
            skipButton.setTextColor(getToolbarBackgroundColor());
            buttonContainer.setBackgroundColor(getResources().getColor(ColorIds.white));
        } catch (Resources.NotFoundException err) {
            logException(err);
        }
    }

    public final void loadHtmlData(String html) throws UnsupportedEncodingException
    {
        // Passing true also removes the WebView's cached disk files, so no earlier page content is
        // reused.
        webView.clearCache(true);
        // Base64 encoding keeps characters such as '#' and '%' in the raw HTML from being read as
        // URL syntax by loadData. The UTF-8 charset in the MIME type tells the WebView how to
        // decode the bytes.
        String base64 = Base64.encodeToString(html.getBytes("UTF-8"), Base64.DEFAULT);
        webView.loadData(base64, "text/html; charset=utf-8", "base64");
    }

    public final void displayTerms(AppTermsOfService terms) {
        try {
            // Empty terms are shown as an error view and return early, so the buttons stay hidden
            // and isContentVisible stays false.
            if (TextUtils.isEmpty(terms.getDescription())) {
                handleError(new GeneralException(getString(StringIds.tos_not_available), ErrorDisplayMode.ERROR_VIEW));
                return;
            }

            loadHtmlData(terms.getDescription());
            // Terms not yet accepted show the accept and logout buttons
            if (!terms.isAccepted())
                buttonContainer.setVisibility(View.VISIBLE);
            if (termsToolbar != null)
            {
                if(!TextUtils.isEmpty(terms.getCreatedOn()))
                {
                    // The pattern "dd MMM, yyyy" gives a two-digit day, a short month name, a
                    // comma and a four-digit year. The toolbar subtitle is the same text
                    // lowercased, while updatedOnText keeps the original case.
                    String subTitle = getString(StringIds.terms_of_service_updated_on) + " " + DateTimeUtils.formatDateInPatternPlain(terms.getCreatedOn(), "dd MMM, yyyy");
                    updatedOnText.setText(subTitle);
                    termsToolbar.setSubtitle(subTitle.toLowerCase());
                    termsToolbar.setSubtitleTextColor(getToolbarForegroundColor());
                }
                else
                    termsToolbar.setSubtitle(null);
            }
        } catch (UnsupportedEncodingException err) {
            logException(err);
        }
    }

    public final void initViews() {
        termsToolbar = termsRootView.findViewById(ViewIds.app_bar);
        ToolbarStyleHelper.styleInteractionToolbar(getActivity(), termsToolbar, getString(StringIds.terms_of_service));
        tosInfoLayout = termsRootView.findViewById(ViewIds.rlTosInfo);
        logoImage = termsRootView.findViewById(ViewIds.ivAppBarLogo);
        updatedOnText = termsRootView.findViewById(ViewIds.tvAppUpdateOn);
        acceptButton = termsRootView.findViewById(ViewIds.btnAcceptTos);
        skipButton = termsRootView.findViewById(ViewIds.btnSkipTos);
        buttonContainer = termsRootView.findViewById(ViewIds.llButtonContainer);
        // The buttons start hidden; only displayTerms shows them, and only for terms not yet
        // accepted.
        buttonContainer.setVisibility(View.GONE);
        acceptButton.setOnClickListener(new ThrottledClickListener(this));
        skipButton.setOnClickListener(new ThrottledClickListener(this));
        webView = termsRootView.findViewById(ViewIds.wvTermsOfServices);
        UiHelper.increaseWebFontSize(webView);
        // JavaScript is enabled, and the single-column layout with wide viewport off fits the text
        // to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    WebView.HitTestResult result = view.getHitTestResult();
                    // Anchor taps open the URL in the in-app web view with the final flag false.
                    // Image taps use the same viewer with the flag true. Any other navigation goes
                    // to openContactLink. Every handled path returns true so the WebView does not
                    // load the URL itself, and an exception returns false, which lets the WebView
                    // load it.
                    if (result != null && (result.getType() == WebView.HitTestResult.ANCHOR_TYPE || result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE)) {
                        if (!TextUtils.isEmpty(url))
                            openTermsLink(url);
                        return true;
                    } else if (result != null && (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                        openTermsWithAccept(url);
                        return true;
                    } else {
                        openContactLink(url);
                        return true;
                    }
                } catch (Exception err) {
                    logException(err);
                    return false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    WebView.HitTestResult result = view.getHitTestResult();
                    if (result != null && (result.getType() == WebView.HitTestResult.ANCHOR_TYPE || result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE)) {
                        // Only this branch checks the request and its URL. The other branches
                        // dereference them directly, and a null there ends in the catch, which
                        // returns false.
                        if (request != null && request.getUrl() != null)
                            openTermsLink(request.getUrl().toString());
                        return true;
                    } else if (result != null && (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                        openTermsWithAccept(request.getUrl().toString());
                        return true;
                    } else {
                        openContactLink(request.getUrl().toString());
                        return true;
                    }
                } catch (Exception err) {
                    logException(err);
                    return false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // A blank page means the content was reset, so load the terms again
                    if (url.equalsIgnoreCase("about:blank") && terms != null && !TextUtils.isEmpty(terms.getDescription()))
                        loadHtmlData(terms.getDescription());
                } catch (Exception err) {
                    logException(err);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Tell the user about the certificate problem; the load does not continue
                String message = "";
                androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity()).create();
                // Each known primary SSL error maps to its own localised message. Any other code
                // falls back to a fixed English message.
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
                    default:
                        message = "SSL Certificate error.";
                        break;
                }

                alertDialog.setTitle(getString(StringIds.ssl_certificate_error));
                alertDialog.setMessage(message);

                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(StringIds.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both dialog buttons cancel the handler, so they differ only in label.
                        handler.cancel();
                    }
                });

                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(StringIds.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                alertDialog.show();
            }
        });
        webView.setDrawingCacheEnabled(false);

        Utilities.enableWebViewDebugging(webView);
    }

    public final void openTermsWithAccept(String url) throws Exception
    {
        // A non-empty URL opens the in-app viewer with the final flag true, unlike openTermsLink.
        // An empty URL does nothing here.
        if (!TextUtils.isEmpty(url))
            AppHelper.openWebViewWithLabel(getActivity(), url, getString(StringIds.terms_of_service),true);
        else if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
        }
    }

    public final void openTermsLink(String url) throws Exception
    {
        // An empty URL shows a url_not_found toast instead of opening the viewer.
        if (!TextUtils.isEmpty(url))
            AppHelper.openWebViewWithLabel(getActivity(), url, getString(StringIds.terms_of_service),false);
        else
            Toast.makeText(getActivity(), getString(StringIds.url_not_found), Toast.LENGTH_LONG).show();
    }

    public final void openContactLink(String url) throws Exception
    {
        // Only mailto and tel schemes are acted on: mailto opens a compose screen through
        // ACTION_SENDTO, and tel opens the dialer with the number without placing a call. Any
        // other URL that reaches here, such as a plain web link outside an anchor hit, is ignored,
        // and because the caller returns true the WebView does not open it either.
        if (!TextUtils.isEmpty(url) && url.startsWith("mailto:")) {
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
        } else if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
        }
    }
}
