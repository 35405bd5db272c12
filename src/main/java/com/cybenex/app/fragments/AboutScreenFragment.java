/*
 * Shows the tenant's about page. On view creation it binds the views, styles the toolbar, asks the
 * view model for the hub of the stored tenant key, and observes errors, loading state and the hub
 * result. When a hub arrives, bindHub writes its HTML description into a WebView as base64 data
 * and fills the website and support email rows, hiding each row whose value is empty. Taps inside
 * the WebView are routed by hit-test type: links open the app's own web view screen, images open a
 * media or attachment viewer, and other taps may become mailto or tel intents. The appHub field is
 * the shared state that decides visibility and whether a retry fetches again.
 */
package com.cybenex.app.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.base.BaseFragment;
import com.cybenex.dashboard.newmodels.apphubmodels.AppHub;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.dragtodismiss.MediaData;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.resources4.AppHelper;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import app.date.ToolbarStyleHelper;
import app.util2.InputValidator;
import app.prefs.HubPrefs;
import app.image.ImageLoader;
import error.ErrorDisplayMode;
import error.GeneralException;

import hub.viewmodel.AppHubViewModel;
import hub.viewmodel.AppHubViewModelFactory;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/***
 * About Fragment to show about content in web view
 */

public class AboutScreenFragment extends BaseFragment<AppHubViewModel> {
    /**
     * Root of the inflated layout, set in onViewCreated before initViews; every findViewById
     * lookup in this fragment goes through it.
     */
    public View aboutRootView;
    public WebView webView;
    /**
     * Last non-null hub delivered by the view model; null until the first result, and read by
     * isContentVisible, onRetry and the about:blank reload in the WebView client.
     */
    public AppHub appHub;
    public TextView supportEmailView;
    public TextView poweredByView;
    public TextView websiteView;
    public Toolbar aboutToolbar;
    public ImageView logoView;

    public static AboutScreenFragment newInstance() {
        return new AboutScreenFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void refreshContent() {

    }

    @Override
    public int getLayoutId() {
        return LayoutRes.about_screen;
    }

    @Override
    public Class<AppHubViewModel> getViewModelClass() {
        return AppHubViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The factory receives the application, the hosting activity and the fragment arguments,
        // so it must only be asked for while the fragment is attached.
        return new AppHubViewModelFactory(
                getActivity().getApplication(), getActivity(), getArguments()
        );
    }

    @Override
    public void onSocketConnected() throws Exception {
    }

    @Override
    public void onSocketDisconnected() throws Exception {
    }

    public final void initEmpty() throws Exception {

    }

    @Override
    public boolean isContentVisible() {
        // Content counts as visible as soon as any hub has been received, including one whose
        // description is empty.
        return appHub != null;
    }

    @Override
    public void onRetry() {
        // A retry fetches only while no hub has arrived yet, and is skipped when the stored tenant
        // key is empty.
        if (appHub == null) {
            try {
                if (!TextUtils.isEmpty(HubPrefs.tenantKey)) {
                    viewModel.fetchHub(HubPrefs.tenantKey);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The saved locale is applied before any view or string is read, so titles and labels come
        // in that language.
        UiHelper.setAppLanguage(getActivity(), HubPrefs.getLocale(getActivity()));
        aboutRootView = view;
        try {
            initViews();
            // Runs after initViews, which already styled the toolbar with the about_us string;
            // this second call styles it again with the about string.
            ToolbarStyleHelper.styleInteractionToolbar(
                    getActivity(),
                    aboutToolbar,
                    getString(StringIds.about)
            );
            initEmpty();
            if (!TextUtils.isEmpty(HubPrefs.tenantKey)) {
                viewModel.fetchHub(HubPrefs.tenantKey);
            }

            setupPoweredBy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Observers are registered outside the try so they are attached even if view setup throws;
        // LiveData hands its latest value to a newly active observer, so a hub fetched above is
        // still delivered.
        observeErrors();
        observeLoadState();
        observeHub();
    }

    public final void observeErrors() {
        // Errors from the view model are passed to the base class handler.
        viewModel.getErrorLiveData().observe(this, throwable -> handleError(throwable));
    }

    public final void observeHub() {
        viewModel.getHubLiveData().observe(this, hub -> {
            // A null hub is ignored, so previously bound content and appHub stay as they were.
            if (hub == null) return;

            try {
                // appHub is stored before binding, so even if bindHub throws, the content counts
                // as visible and onRetry will not fetch again.
                this.appHub = hub;
                bindHub(hub);
            } catch (Exception e) {
                try {
                    // If logging itself throws, that second exception is logged once more.
                    logException(e);
                } catch (Exception ex) {
                    logException(ex);
                }
            }
        });
    }

    public final void observeLoadState() {
        viewModel.getLoadingState().observe(this, state -> {
            if (state == null) return;

            // Only the two loading states change the indicator; any other state value is ignored.
            switch (state) {
                case LOADING:
                    showLoading();
                    break;
                case LOADING_COMPLETED:
                    hideLoading();
                    break;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for menu callbacks; onOptionsItemSelected passes every item on to the base
        // class.
        setHasOptionsMenu(true);
    }


    /**
     * Initialize views
     *
     * @throws Exception
     */
    public final void initViews() throws Exception {
        aboutToolbar = aboutRootView.findViewById(ViewIds.app_bar);

        ToolbarStyleHelper.styleInteractionToolbar(
                getActivity(),
                aboutToolbar,
                getActivity().getResources().getString(StringIds.about_us)
        );

        webView = aboutRootView.findViewById(ViewIds.webview);
        logoView = aboutRootView.findViewById(ViewIds.ivLogo);
        poweredByView = aboutRootView.findViewById(ViewIds.tvPoweredBy);
        supportEmailView = aboutRootView
                .findViewById(ViewIds.tvAboutSupportEmail);
        websiteView = aboutRootView.findViewById(ViewIds.tvWebsite);

        // LinkMovementMethod lets URL spans inside these text views receive taps and open their
        // links.
        poweredByView.setMovementMethod(LinkMovementMethod.getInstance());
        supportEmailView.setMovementMethod(LinkMovementMethod.getInstance());
        websiteView.setMovementMethod(LinkMovementMethod.getInstance());

        websiteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The displayed text is parsed as the URI without changes; if no activity can
                // handle it, the exception from startActivity is caught and logged.
                if (!TextUtils.isEmpty(websiteView.getText().toString())) {
                    Uri uri;
                    Intent intent;
                    try {
                        uri = Uri.parse(websiteView.getText().toString());
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        logException(e);
                    }
                }
            }
        });


        supportEmailView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap opens the mail composer only when the text is non-empty and passes
                // InputValidator.isValidEmail; otherwise nothing happens.
                if (!TextUtils.isEmpty(supportEmailView.getText().toString()) && InputValidator.isValidEmail(supportEmailView.getText().toString())) {
                    try {
                        if (getActivity() != null)
                            UiHelper.sendEmail(getActivity(), supportEmailView.getText().toString());
                    } catch (Exception e) {
                        logException(e);
                    }
                }
            }
        });

        // The default font size is derived from the fixed font size plus 3, so a fixed size of 13
        // gives a default of 16.
        webView.getSettings().setDefaultFontSize(
                webView.getSettings().getDefaultFixedFontSize() + 3);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Move events are consumed by returning true, so dragging does not scroll the
                // WebView; down and up events still reach it, so taps on links keep working.
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });
        webView.setDrawingCacheEnabled(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // When the WebView reaches about:blank, the current hub description is loaded
                    // again; any exception here is logged.
                    if (url.equalsIgnoreCase("about:blank")) {
                        loadHtml(appHub.getDescription());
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
                // The message falls back to a generic text for primary errors outside the four
                // listed cases. Both dialog buttons call handler.cancel, so the load is stopped
                // whichever one is chosen.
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
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(StringIds.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        handler.cancel();
                    }
                });
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(StringIds.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        handler.cancel();
                    }
                });
                dialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Routing is decided by the hit-test result of the last touch, not by the URL
                    // itself. Anchors go to openUrl, images go to openMediaOrCall, and anything
                    // else goes to openMailOrDial. Each of these branches returns true, so the
                    // WebView never navigates on its own; false is returned only when an exception
                    // was thrown, which lets the WebView load the URL itself.
                    WebView.HitTestResult hr = view.getHitTestResult();
                    if (hr != null && (hr.getType() == WebView.HitTestResult.ANCHOR_TYPE || hr.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE)) {
                        if (!TextUtils.isEmpty(url)) {
                            openUrl(url);
                        }
                        return true;
                    } else if (hr != null && (hr.getType() == WebView.HitTestResult.IMAGE_TYPE || hr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                        openMediaOrCall(url);
                        return true;
                    } else {
                        openMailOrDial(url);
                        return true;
                    }
                } catch (Exception e) {
                    logException(e);
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    WebView.HitTestResult hr = view.getHitTestResult();
                    if (hr != null && (hr.getType() == WebView.HitTestResult.ANCHOR_TYPE || hr.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE)) {
                        if (request != null && request.getUrl() != null)
                            openUrl(request.getUrl().toString());
                        return true;
                    } else if (hr != null && (hr.getType() == WebView.HitTestResult.IMAGE_TYPE || hr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                        openMediaOrCall(request.getUrl().toString());
                        return true;
                    } else {
                        openMailOrDial(request.getUrl().toString());
                        return true;
                    }
                } catch (Exception e) {
                    logException(e);
                }
                return false;
            }
        });
        Utilities.enableWebViewDebugging(webView);
    }

    /**
     * mailto URLs open a mail composer through ACTION_SENDTO, and tel URLs open the dialer
     * prefilled with the number through ACTION_DIAL (for example tel:123). Empty URLs and any
     * other scheme do nothing.
     */
    public final void openMailOrDial(String url) throws Exception {
        Intent intent;
        if (!TextUtils.isEmpty(url) && url.startsWith("mailto:")) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            startActivity(intent);
        } else if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * The viewer is chosen by the extension of the URL's file path, compared case-insensitively. A
     * png, jpg, jpeg or gif opens in DragToDismissActivity as a one-item media list; anything
     * else, such as a pdf, goes to the attachment web view. Failures are logged, not rethrown.
     */
    public final void openMediaOrCall(String url) throws Exception {
        try {
            ArrayList<MediaData> mediaList = new ArrayList<>();
            if (!TextUtils.isEmpty(url)) {
                String filePath = Utilities.getFileUrl(url);
                String fileExtension = Utilities.getFileExtension(filePath);
                if (fileExtension.equalsIgnoreCase("png") || fileExtension.equalsIgnoreCase("jpg") ||
                        fileExtension.equalsIgnoreCase("jpeg") || fileExtension.equalsIgnoreCase("gif")) {
                    try {
                        MediaData mediaData = new MediaData();
                        mediaData.setDuration(-1);
                        mediaData.setPath(url);
                        mediaList.add(mediaData);
                        DragToDismissActivity.start(getActivity(), mediaList, -1, -1, webView, false);
                    } catch (Exception e) {
                        Utilities.Log(e);
                    }
                } else {
                    AppHelper.openWebViewWithAttachment(getContext(), url, "", false, false);
                }
            } else if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * An empty URL shows a url_not_found toast instead of opening anything. Exceptions are printed
     * and swallowed, so callers never see one from here.
     */
    public final void openUrl(String url) throws Exception {
        try {
            if (!TextUtils.isEmpty(url)) {
                AppHelper.openWebViewWithLabel(getActivity(), url, "", false);
            } else {
                Toast.makeText(getActivity(), getString(StringIds.url_not_found), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * bind the data from API response
     */
    public final void bindHub(AppHub appHub) throws Exception {
        // The description drives the whole binding. When it is empty, only the no-data error is
        // shown, and the logo, website and email views keep their previous state.
        if (!TextUtils.isEmpty(appHub.getDescription())) {
            loadWebContent(appHub.getDescription());
            // logoView is set to GONE in both branches; when a style name is stored, the image is
            // still loaded into it.
            String styleName = HubPrefs.getStyleName(getActivity());
            if (!TextUtils.isEmpty(styleName)) {
                logoView.setVisibility(View.GONE);
                ImageLoader.getInstance().loadImage(getActivity(), styleName, logoView);
            } else {
                logoView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(appHub.getWebsite())) {
                websiteView.setVisibility(View.VISIBLE);
                websiteView.setText(appHub.getWebsite());
                // After setText, any URL spans the view holds are replaced with versions that draw
                // without an underline.
                underlineLinks(websiteView);
            } else {
                websiteView.setVisibility(View.GONE);
            }

            // Same show-or-hide rule as the website row: an empty support email hides the row
            // entirely.
            if (!TextUtils.isEmpty(appHub.getSupportEmail())) {
                supportEmailView.setVisibility(View.VISIBLE);
                supportEmailView.setText(appHub.getSupportEmail());
                underlineLinks(supportEmailView);
            } else {
                supportEmailView.setVisibility(View.GONE);
            }
        } else {
            handleError(new GeneralException(getString(StringIds.no_data_found), ErrorDisplayMode.ERROR_VIEW));
        }


    }

    public final void loadWebContent(String description) throws Exception {
        if (!TextUtils.isEmpty(description)) {
            webView.setVisibility(View.VISIBLE);
            // Removes the literal backslash-escaped quote entity, so a\&quot;b becomes ab before
            // the HTML is loaded.
            description = description.replace("\\&quot;", "");
            loadHtml(description);
        } else {
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * method to load the description from api response
     */
    public final void loadHtml(String description) throws UnsupportedEncodingException {
        // The cache is cleared, including disk files, before each load. The HTML is then
        // base64-encoded from its UTF-8 bytes so that characters such as # or % are not read as
        // URL syntax by loadData, and the charset in the MIME type keeps non-ASCII text intact.
        webView.clearCache(true);

        String encodedHtml = Base64.encodeToString(description.getBytes("UTF-8"),
                Base64.DEFAULT);
        webView.loadData(encodedHtml, "text/html; charset=utf-8", "base64");
    }

    public final void setupPoweredBy() throws Exception {
        try {
            // The label is built from an HTML string resource and its links are colored from a
            // color resource. Only Resources.NotFoundException is caught here; other exceptions
            // reach the caller's catch in onViewCreated.
            poweredByView.setText(Html.fromHtml(getString(StringIds.poweredByHE)));
            poweredByView.setLinkTextColor(getResources().getColor(ColorIds.aboutDescriptionLinkColor));
            poweredByView.setMovementMethod(LinkMovementMethod.getInstance());
            // A tap anywhere on the label opens a fixed web address through ACTION_VIEW; failures
            // are logged.
            poweredByView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Uri uri;
                    Intent intent;
                    try {
                        uri = Uri.parse("https://www.vendor.example");
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);

                    } catch (Exception e) {
                        logException(e);
                    }
                }
            });

        } catch (Resources.NotFoundException e) {
            logException(e);
        }

    }

    /**
     * Copies the text into a SpannableString and replaces each URLSpan with a URLSpanNoUnderline
     * over the same start and end, using flags 0. The result is then set back on the view. Text
     * without URL spans is set back unchanged.
     */
    public final void underlineLinks(TextView textView) {
        Spannable textSpan = new SpannableString(textView.getText());
        URLSpan[] spans = textSpan.getSpans(0, textSpan.length(), URLSpan.class);
        for (URLSpan urlspan : spans) {
            int start = textSpan.getSpanStart(urlspan);
            int end = textSpan.getSpanEnd(urlspan);
            textSpan.removeSpan(urlspan);
            URLSpanNoUnderline noUnderlineSpan = new URLSpanNoUnderline(urlspan.getURL());
            textSpan.setSpan(noUnderlineSpan, start, end, 0);
        }
        textView.setText(textSpan);
    }

    public class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super runs first because it applies the link color and turns the underline on;
            // turning the underline off afterwards keeps the color and drops the underline, while
            // click handling is inherited from URLSpan.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void onClick(View v) {
        // No view ids are handled here; every click in this screen is wired through its own
        // listener in initViews or setupPoweredBy.
        switch (v.getId()) {
            default:
                break;
        }
    }

}
