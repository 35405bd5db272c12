/*
 * Shows an admin portal page in a WebView, requested with the stored access token in a
 * "user-token" header, or hands the URL to another app when a helper says so. init sets up the
 * views, toolbar and WebView settings, then calls loadAdminUrl, which onRetry also calls. The
 * activity and its AdminWebViewClient share the loadError flag: onReceivedError sets it, and
 * onPageFinished reads it to choose between showing the page and showing an error view, then
 * clears it. Vertical flings on the page are detected through GestureTouchListener and
 * SwipeGestureListener, and they collapse or expand the app bar.
 */
package com.cybenex.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.cybenex.base.BaseActivity;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.SdkException;

import app.prefs.HubPrefs;

import app.resources4.AppHelper;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import app.resources3.ColorResources;

import app.viewmodels2.EmptyViewModel;

import java.util.HashMap;

public class AdminManageActivity extends BaseActivity<EmptyViewModel> {

    public AppBarLayout appBar;

    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Set by AdminWebViewClient.onReceivedError and reset to false by onPageFinished, so an error
     * only changes the outcome of the load it arrived during.
     */
    public boolean loadError = false;

    /**
     * No extras are passed; the URL is resolved inside loadAdminUrl.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, AdminManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_admin_manage;
    }

    @Override
    public Class<EmptyViewModel> getViewModelClass() {
        return EmptyViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    /**
     * Must run after super.onCreate has set the layout, because it looks up views by id; any
     * exception it throws is logged by onCreate.
     */
    public final void init() throws Exception {
        toolbar = findViewById(ViewIds.app_bar);
        webView = findViewById(ViewIds.webview);
        CookieManager.getInstance().removeAllCookies(null);
        progressBar = findViewById(ViewIds.progressBar);
        appBar = findViewById(ViewIds.appbar);
        // setSupportActionBar has to come before the getSupportActionBar calls below, which would
        // otherwise have no toolbar-backed action bar to configure.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setToolbarTitle(getString(StringIds.title_admin_portal));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A 1 percent initial scale together with the wide viewport starts the page at the
        // smallest zoom the WebView allows, so it opens fitted to the screen width.
        webView.setInitialScale(1);
        webView.setWebViewClient(new AdminWebViewClient());
        // The detector only watches touches here: its listener returns false from onDown and
        // onFling, so these events are not reported as consumed and the WebView still scrolls and
        // handles taps.
        webView.setOnTouchListener(new GestureTouchListener(new GestureDetector(this, new SwipeGestureListener() {
            @Override
            public void onSwipeUp() {
                appBar.setExpanded(false);
            }

            @Override
            public void onSwipeDown() {
                appBar.setExpanded(true);
            }
        })));
        progressBar.getIndeterminateDrawable().setColorFilter(HubPrefs.appContext.getResources().getColor(ColorResources.blue_nav_bar_bg), PorterDuff.Mode.MULTIPLY);
        toolbar.setBackgroundColor(getToolbarBackgroundColor());
        loadAdminUrl();
    }

    /**
     * Cache clearing failures are only logged, so a load is still attempted. The header map is
     * built before the URL check, and a missing URL throws SdkException; both callers, onCreate
     * and onRetry, catch and log it.
     */
    public final void loadAdminUrl() throws Exception {
        try{
            webView.clearCache(true);
        }catch(Exception e){
            Utilities.Log(e);
        }
        String url = AppHelper.getManageUrl(this);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("user-token", HubPrefs.accessToken);
        // TextUtils.isEmpty treats null and "" alike, so either value stops here before anything
        // is opened.
        if (url == null || TextUtils.isEmpty(url))
            throw new SdkException("Url not initialise");
        // In the external case an ACTION_VIEW intent opens the URL in another app, the token
        // header is not passed along, and the WebView keeps whatever it showed before.
        if (Utilities.checkForExternalBrowser(url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            webView.loadUrl(url, headers);
        }
    }

    @Override
    public void setProgressVisible(boolean visible) {
    }

    @Override
    public void onSocketConnected() {
    }

    @Override
    public void onSocketReconnecting() {
    }

    @Override
    public boolean shouldShowToast() {
        return false;
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    /**
     * The app language is set before init, so the strings init reads, such as the toolbar title,
     * come from the chosen locale. If init throws, setOnBackPressed is skipped and back keeps its
     * default behaviour.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            UiHelper.setAppLanguage(this, HubPrefs.getLocale(AdminManageActivity.this));
            init();
            setOnBackPressed();

        } catch (Exception e) {
            logError(e);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is routed through the back dispatcher, so it reaches the same callback as the system
        // back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                getOnBackPressedDispatcher().onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * For each navigation, onPageStarted hides the page and shows the spinner, onReceivedError may
     * record a failure, and onPageFinished decides what becomes visible.
     */
    public class AdminWebViewClient extends WebViewClient {
        /**
         * Only read while loadError is true, and never reset, so it holds the last error code
         * until a new error replaces it.
         */
        public int errorCode = 0;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // load failed: show the error view with a matching message
                if (loadError) {
                    // A host lookup failure gets one of two messages depending on connectivity at
                    // finish time. Any other error code gets a GeneralException with no message
                    // text.
                    if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                        if (UiHelper.isNetworkConnected(AdminManageActivity.this)) {
                            String network_error = getString(StringIds.error_host_name);
                            handleApiError(new GeneralException(network_error, ErrorDisplayMode.ERROR_VIEW));
                        } else {
                            String network_error = getString(StringIds.HE_CONNECTION_ERROR_MESSAGE);
                            handleApiError(new GeneralException(network_error, ErrorDisplayMode.ERROR_VIEW));
                        }
                        webView.setVisibility(View.GONE);
                    } else {
                        handleApiError(new GeneralException(ErrorDisplayMode.ERROR_VIEW));
                        webView.setVisibility(View.GONE);
                    }
                    loadError = false;
                } else {
                    // A load with no reported error is still shown only if the device is online
                    // when it finishes.
                    if (UiHelper.isNetworkConnected(AdminManageActivity.this)) { //success case
                        hideEmptyState();
                        webView.setVisibility(View.VISIBLE);
                    } else { //offline case:show error from string resource
                        String network_error = getString(StringIds.HE_CONNECTION_ERROR_MESSAGE);
                        handleApiError(new GeneralException(network_error, ErrorDisplayMode.ERROR_VIEW));
                        webView.setVisibility(View.GONE);
                    }
                }
                Utilities.v("REDIRECTED URL", url);
            } catch (Exception e) {
                logError(e);
            }
            // Runs after both branches and also after a caught exception, so the spinner never
            // stays up once a page finishes.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Runs at every page start, including redirects, so each page in the chain loads
            // without cached content.
            webView.clearCache(true);
            // The page stays hidden until onPageFinished decides to show it, so a failed page is
            // never displayed.
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * This int-code overload is the one onPageFinished relies on, because it compares the
         * stored code against ERROR_HOST_LOOKUP.
         */
        @Override
        @Deprecated
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            this.errorCode = errorCode;
            Utilities.v("WEBVIEW ERROR", description);
            loadError = true;
        }
    }

    /**
     * Back always closes the activity; it does not step back through the WebView's page history.
     */
    public final void setOnBackPressed() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }

    /**
     * The four swipe hooks do nothing here; callers override the ones they need, as init does for
     * up and down.
     */
    public static class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Both thresholds apply together. Example: a fling with diffX 40, diffY -150 and velocityY
         * -800 is vertical, passes 150 > 100 and 800 > 100, and has a negative diffY, so onSwipeUp
         * runs.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        /**
         * Returning false leaves ACTION_DOWN unconsumed for the WebView, while the detector still
         * tracks the rest of the gesture and can call onFling.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger movement picks the axis, and a tie counts as vertical. A fling below
                // either threshold on that axis calls no hook.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                    }
                } else {
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            onSwipeDown();
                        } else {
                            onSwipeUp();
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Always false, so a fling is never marked as consumed.
            return false;
        }

        public void onSwipeRight() {
        }

        public void onSwipeLeft() {
        }

        public void onSwipeUp() {
        }

        public void onSwipeDown() {
        }
    }

    /**
     * Forwards each touch event to the detector and returns its result, which tells the view
     * whether the event was consumed.
     */
    public static class GestureTouchListener implements View.OnTouchListener {
        public final GestureDetector gestureDetector;

        public GestureTouchListener(GestureDetector gestureDetector) {
            this.gestureDetector = gestureDetector;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    }


    /**
     * Retrying repeats the whole load path, including cache clearing and the URL check; failures
     * are only logged.
     */
    @Override
    public void onRetry() {
        try {
            loadAdminUrl();
        } catch (Exception e) {
            logError(e);
        }
    }

}
