/*
 * Shows an about screen for public content. onCreate reads a PublicAppStyle from the fragment
 * arguments. Once the view exists, initViews looks up the views, configures the WebView and its
 * client, and calls bindStyle to fill them. bindStyle passes the HTML description through
 * showHtmlOrHide and loadHtmlData into the WebView as base64 data; when that page finishes
 * loading, the client injects a stylesheet read from assets. Taps on links inside the page are
 * routed by hit-test type to a web view screen, a full-screen image viewer, or a mail or dial
 * intent.
 */
package com.cybenex.publiccontent.fragments;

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
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.dragtodismiss.MediaData;
import com.cybenex.publiccontent.models.PublicAppStyle;
import com.cybenex.util.Utilities;
import com.cybenex.util.UiHelper;

import app.date.ToolbarStyleHelper;
import app.image.ImageLoader;
import app.prefs.HubPrefs;
import publicviewmodel.PublicViewModel;
import publicviewmodel.PublicViewModelFactory;
import app.resources4.AppHelper;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.util2.InputValidator;
import error.ErrorDisplayMode;
import error.GeneralException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class AboutFragment extends BaseFragment<PublicViewModel> {
    public WebView webView;
    public ImageView logoView;
    public TextView emailView;
    public TextView poweredByView, websiteView;
    /**
     * Read from the arguments in onCreate; bindStyle and the about:blank reload call methods on
     * it, so it must be set before onViewCreated runs.
     */
    public PublicAppStyle style;
    public Toolbar toolbar;
    public View fragmentView;

    /**
     * Stores the style under the same key that onCreate reads back, so the two keys must stay
     * identical.
     */
    public static AboutFragment newInstance(PublicAppStyle style) {
        AboutFragment fragment = new AboutFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("PUBLIC_CONTENT_ABOUT_EXTRA", style);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        UiHelper.setAppLanguage(getActivity(), HubPrefs.getLocale(getActivity()));
        // initViews looks up every view through this field, so it is assigned before the try
        // block.
        fragmentView = view;

        // Any exception during view setup is printed and swallowed, leaving the screen partly
        // bound rather than crashing the host.
        try {
            if (toolbar != null)
                ToolbarStyleHelper.styleInteractionToolbar(getActivity(), toolbar, getString(StringIds.about));
            initViews();
            setupPoweredBy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_public_content_about_tab;
    }

    @Override
    public void refreshContent() {

    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public Class getViewModelClass() {
        return PublicViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new PublicViewModelFactory(getActivity().getApplication(),getActivity());
    }

    /**
     * Only URLs starting with mailto: or tel: start an activity, as ACTION_SENDTO and ACTION_DIAL
     * respectively; empty or other URLs are ignored. The link handler uses this as its fallback
     * branch for taps that are neither anchors nor images.
     */
    public final void openMailOrTel(String url) throws Exception {
        if (!TextUtils.isEmpty(url) && url.startsWith("mailto:")) {
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
        } else if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            startActivity(callIntent);
        }
    }

    /**
     * A non-empty URL opens in the app's web view screen with an empty label; an empty or null URL
     * shows a url_not_found toast instead. Exceptions are printed here and not passed to the
     * caller.
     */
    public final void openWebLink(String url) throws Exception {

        try {
            if (!TextUtils.isEmpty(url)) {
                AppHelper.openWebViewWithLabel(getActivity(), url, "", false);
            } else
                Toast.makeText(getActivity(), getString(StringIds.url_not_found), Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * An empty or null description hides the WebView instead of loading blank content.
     */
    public final void showHtmlOrHide(String htmlRawText) throws Exception {
        if (!TextUtils.isEmpty(htmlRawText)) {
            webView.setVisibility(View.VISIBLE);
            // Removes each literal backslash-escaped &quot; sequence; for example
            // a=\&quot;x\&quot; becomes a=x before it is encoded and loaded.
            String removeUnwantedTags = htmlRawText.replace("\\&quot;", "");
            loadHtmlData(removeUnwantedTags);
        } else {
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isContentVisible() {
        return false;
    }

    /**
     * Needs fragmentView already assigned. It ends with bindStyle, so style must already have been
     * read from the arguments.
     */
    public final void initViews() throws Exception {
        toolbar = (Toolbar) fragmentView.findViewById(ViewIds.app_bar);
        if (toolbar != null)
            ToolbarStyleHelper.styleInteractionToolbar(getActivity(), toolbar, getActivity().getResources().getString(StringIds.about_us));
        webView = (WebView) fragmentView.findViewById(ViewIds.webview);
        logoView = (ImageView) fragmentView.findViewById(ViewIds.ivLogo);
        poweredByView = (TextView) fragmentView.findViewById(ViewIds.tvPoweredBy);
        emailView = (TextView) fragmentView.findViewById(ViewIds.tvAboutSupportEmail);
        websiteView = (TextView) fragmentView.findViewById(ViewIds.tvWebsite);
        // LinkMovementMethod makes URL spans inside these texts clickable; the click listeners
        // below handle taps on the text itself.
        poweredByView.setMovementMethod(LinkMovementMethod.getInstance());
        emailView.setMovementMethod(LinkMovementMethod.getInstance());
        websiteView.setMovementMethod(LinkMovementMethod.getInstance());
        websiteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The displayed website text itself is parsed as the URI for ACTION_VIEW; any
                // failure to start an activity is logged and not shown to the user.
                if (!TextUtils.isEmpty(websiteView.getText().toString())) {
                    try {
                        Uri uri = Uri.parse(websiteView.getText().toString());
                        Intent urlIntent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(urlIntent);

                    } catch (Exception e) {
                        logException(e);
                    }
                }

            }
        });
        emailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(emailView.getText().toString())) {
                    // The email app is opened only when the text passes InputValidator.isValid;
                    // otherwise the tap does nothing.
                    if (InputValidator.isValid(emailView.getText().toString())) {
                        try {
                            // getActivity returns null once the fragment is detached, so the send
                            // is skipped in that case.
                            if(getActivity()!= null)
                                UiHelper.sendEmail(getActivity(),emailView.getText().toString());

                        } catch (Exception e) {
                            logException(e);
                        }
                    }

                }

            }
        });

        webView.getSettings().setStandardFontFamily("Noto Sans");
        // The default size is set three above the fixed-font default; for example, a fixed default
        // of 13 gives 16.
        webView.getSettings().setDefaultFontSize(webView.getSettings().getDefaultFixedFontSize() + 3);
        // JavaScript must be on for the javascript: URL that injectStyleSheet loads to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_MOVE keeps the WebView from scrolling on drags, while down and
                // up events still reach it so link taps work.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });
        webView.setDrawingCacheEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // A blank page is refilled with the style description. Any other finished
                    // page, including the base64 data page, gets the stylesheet injected.
                    if (url.equalsIgnoreCase("about:blank"))
                        loadHtmlData(style.getDescription());
                    else
                        injectStyleSheet();
                } catch (Exception ex) {
                    logException(ex);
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
                // Unknown error codes keep the default English message. Both dialog buttons call
                // handler.cancel, so the load that hit the certificate error does not continue
                // whichever button is pressed.
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                final AlertDialog alertDialog = builder.create();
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

                alertDialog.setTitle(getString(StringIds.ssl_certificate_error));
                alertDialog.setMessage(message);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(StringIds.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                alertDialog.setButton( DialogInterface.BUTTON_NEGATIVE, getString(StringIds.cancel), new DialogInterface.OnClickListener() {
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
                    // The hit-test type of the touched element decides the route: anchors go to
                    // openWebLink, images to openMediaOrDial, and everything else to
                    // openMailOrTel. Every branch returns true so the WebView does not navigate
                    // away from the description itself; false is returned only when handling
                    // threw.
                    WebView.HitTestResult hitTestResult = view.getHitTestResult();
                    if (hitTestResult != null && (hitTestResult.getType() == WebView.HitTestResult.ANCHOR_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE)) {
                        if (!TextUtils.isEmpty(url))
                            openWebLink(url);
                        return true;
                    } else if (hitTestResult != null && (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                        openMediaOrDial(url);
                        return true;
                    } else {
                        openMailOrTel(url);
                        return true;
                    }
                } catch (Exception ex) {
                    logException(ex);
                    return false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    WebView.HitTestResult hitTestResult = view.getHitTestResult();
                    if (hitTestResult != null && (hitTestResult.getType() == WebView.HitTestResult.ANCHOR_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE)) {
                        if (request != null && request.getUrl() != null)
                            openWebLink(request.getUrl().toString());
                        return true;
                    } else if (hitTestResult != null && (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                        openMediaOrDial(request.getUrl().toString());
                        return true;
                    } else {
                        openMailOrTel(request.getUrl().toString());
                        return true;
                    }
                } catch (Exception ex) {
                    logException(ex);
                    return false;
                }
            }
        });

        Utilities.enableWebViewDebugging(webView);
        bindStyle(style);

    }

    @SuppressWarnings("deprecation")
    public final void injectStyleSheet() {
        try {
            // Reads the asset into a single buffer sized by available(), then appends it to the
            // document head as a style element through a javascript: URL.
            InputStream stream = getResources().getAssets().open("style_rich_text.css");

            int size = stream.available();
            byte[] buffer = new byte[size];

            stream.read(buffer);
            stream.close();

            // NO_WRAP keeps the encoded text on one line; a line break would end the single-quoted
            // JavaScript string literal it is embedded in.
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);

            webView.loadUrl("javascript:(function() {"
                    + "var parent = document.getElementsByTagName('head').item(0);"
                    + "var style = document.createElement('style');"
                    + "style.type = 'text/css';"
                    // The page decodes the base64 stylesheet itself
                    + "style.innerHTML = window.atob('" + encoded + "');"
                    + "parent.appendChild(style)" + "})()");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A non-empty URL whose extension is png, jpg, jpeg or gif (any case) opens in the
     * drag-to-dismiss viewer as a one-item list; for example .../photo.JPG goes to the viewer,
     * while .../file.pdf opens as an attachment in the web view screen.
     */
    public final void openMediaOrDial(final String url) throws Exception {
        try {
            if (!TextUtils.isEmpty(url)) {
                String extension = Utilities.getFileExtension(Utilities.getFileUrl(url));
                if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") ||
                        extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif")) {

                    try {
                        ArrayList<MediaData> list = new ArrayList<>();
                        MediaData mediaData = new MediaData();
                        mediaData.setDuration(-1);
                        mediaData.setPath(url);
                        list.add(mediaData);
                        DragToDismissActivity.start(getActivity(), list, -1, -1, webView, false);

                    } catch (Exception ex) {
                        Utilities.Log(ex);
                    }
                } else {
                    AppHelper.openWebViewWithAttachment(getContext(), url, "", false, false);
                }
            } else if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(callIntent);
            }
        } catch (Exception ex) {
            logException(ex);
        }
    }

    /**
     * A style with an empty description shows the no_data_found error view and leaves the other
     * views as they are. Otherwise the website and email rows are each shown only when their value
     * is non-empty. The logo URL comes from HubPrefs rather than from the style.
     */
    public final void bindStyle(PublicAppStyle style) throws Exception {
        if (!TextUtils.isEmpty(style.getDescription())) {
            showHtmlOrHide(style.getDescription());
            String logoUrl = HubPrefs.getStyleName(getActivity());

            if (!TextUtils.isEmpty(logoUrl)) {
                logoView.setVisibility(View.GONE);
                ImageLoader.getInstance().loadImage(getActivity(), logoUrl, logoView);
            } else {
                logoView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(style.getWebsite())) {
                websiteView.setVisibility(View.VISIBLE);
                websiteView.setText(style.getWebsite());
                // Must run after setText, because it rebuilds the spans of the view's current
                // text.
                stripLinkUnderlines(websiteView);
            } else {
                websiteView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(style.getSupportEmail())) {
                emailView.setVisibility(View.VISIBLE);
                emailView.setText(style.getSupportEmail());
                stripLinkUnderlines(emailView);
            } else {
                emailView.setVisibility(View.GONE);
            }
        } else {
            handleError(new GeneralException(getString(StringIds.no_data_found), ErrorDisplayMode.ERROR_VIEW));
        }
    }

    /**
     * Encodes the markup as UTF-8 and then base64, so characters such as # or % in the HTML are
     * not read as URL syntax by loadData. The cache, including disk files, is cleared before each
     * load.
     */
    public final void loadHtmlData(String htmlData) throws UnsupportedEncodingException {
        webView.clearCache(true);
        String encoded = Base64.encodeToString(htmlData.getBytes("UTF-8"), Base64.DEFAULT);
        webView.loadData(encoded, "text/html; charset=utf-8", "base64");
    }

    /**
     * Reads the style put there by newInstance; without arguments, style stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            style = (PublicAppStyle) getArguments().getParcelable("PUBLIC_CONTENT_ABOUT_EXTRA");
        setHasOptionsMenu(true);
    }

    /**
     * Renders the poweredByHE string resource as HTML, using the about link color for its links. A
     * missing resource is logged rather than rethrown.
     */
    public final void setupPoweredBy() throws Exception {
        try {
            poweredByView.setLinkTextColor(getResources().getColor(ColorIds.aboutDescriptionLinkColor));
            poweredByView.setText(Html.fromHtml(getString(StringIds.poweredByHE)));
            poweredByView.setMovementMethod(LinkMovementMethod.getInstance());
            poweredByView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Uri uri = Uri.parse("https:\\www.sdkvendor.example");
                        Intent urlIntent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(urlIntent);
                    } catch (Exception ex) {
                        logException(ex);
                    }
                }
            });
        } catch (Resources.NotFoundException ex) {
            logException(ex);
        }
    }


    /**
     * Keeps URLSpan's click handling and link color, but turns the underline off after super has
     * set it.
     */
    public class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Copies the text and replaces each URLSpan with a URLSpanNoUnderline over the same range and
     * URL, then sets the copy back. Text with no URL spans is set back with its content unchanged.
     */
    public final void stripLinkUnderlines(TextView textView) {
        Spannable spannable = new SpannableString(textView.getText());
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            // The old span is removed before its replacement is added, so the range never carries
            // both spans and the underline is not drawn anyway.
            spannable.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            spannable.setSpan(span, start, end, 0);
        }
        textView.setText(spannable);
    }
}
