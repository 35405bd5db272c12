/*
 * Signs the user in through a web page loaded in a WebView, using either the normal login URL or a
 * superuser-token URL taken from an intent extra or a deep-link stream. The page returns tokens by
 * calling the JavaScript bridge. That bridge decodes the JWT claims into HubPrefs and the stored
 * preferences, builds a UserData from them and, if it has a positive id, asks the view model for
 * app permissions. When the permissions LiveData fires, they are stored as JSON, the dashboard
 * starts and this activity finishes. onCreate has to resolve the token and share data before
 * setupWebView, because that choice decides which URL is loaded.
 */
package com.cybenex.app.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;
import com.google.gson.Gson;
import com.cybenex.app.model.TokenModel;
import com.cybenex.base.BaseActivity;
import com.cybenex.base.ShareIntentData;
import com.cybenex.base.model.UserData;
import com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.network.LoadingState;
import com.cybenex.publiccontent.activities.PublicContentActivity;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.api.RequestHeaders;
import chat.socket.ChatSocketHolder;
import error.ErrorDisplayMode;
import error.SdkException;
import locale.LocaleHolder;
import app.notification2.NotificationRegistrar;
import app.prefs.HubPrefs;
import app.resources4.AppBools;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.date.ToolbarStyleHelper;
import hub.viewmodel.AppPermissionsViewModel;

import java.util.Map;

public class LoginActivity extends BaseActivity<AppPermissionsViewModel> {

    public WebView loginWebView;
    /**
     * Data shared into the app, passed on to the dashboard after login; it is cleared when its
     * stream yields a superuser token.
     */
    public ShareIntentData shareIntentData = null;
    /**
     * Filled from the token's isFirstLogin claim and passed to the dashboard when the permissions
     * arrive.
     */
    public boolean isFirstLogin;
    /**
     * Read from stored preferences in onCreate; the back handler uses it to finish without opening
     * the key-entry screen.
     */
    public boolean isBrandedApp;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_login;
    }

    @Override
    public Class<AppPermissionsViewModel> getViewModelClass() {
        return AppPermissionsViewModel.class;
    }

    /**
     * Login through a superuser token passed in the intent or a deep link
     */
    public boolean hasSuToken;
    /**
     * Token sent as the token query parameter of the superuser URL; it comes from the intent extra
     * or from the deep link in the share data.
     */
    public String suToken;

    /**
     * Only mailto: and tel: schemes start an activity; any other URL, or an empty one, does
     * nothing.
     */
    public final void launchMailOrPhoneIntent(String clickedUrl) throws Exception {
        if (!TextUtils.isEmpty(clickedUrl) && clickedUrl.startsWith("mailto:")) {
            Intent mailto = new Intent(Intent.ACTION_SENDTO, Uri.parse(clickedUrl));
            startActivity(mailto);
        } else if (!TextUtils.isEmpty(clickedUrl) && clickedUrl.startsWith("tel:")) {
            Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse(clickedUrl));
            startActivity(dial);
        }
    }

    /**
     * Regular sign-in URL
     */
    public final String buildLoginUrl() {
        // Side effect: the device language is written to both LocaleHolder and HubPrefs before it
        // is used as the lang parameter.
        LocaleHolder.language = HubPrefs.currentLanguage = Utilities.getLanguageCode(this);
        // Appends to the auth server URL, for example
        // base?deviceId=…&deviceType=android&lang=…&osVersion=…&appVersion=…; the values are
        // URL-encoded by Uri.Builder.
        return Uri.parse(HubPrefs.authServerUrl)
            .buildUpon()
            .appendQueryParameter("deviceId", HubPrefs.deviceId)
            .appendQueryParameter("deviceType", "android")
            .appendQueryParameter("lang", HubPrefs.currentLanguage)
            .appendQueryParameter("osVersion", Build.VERSION.RELEASE)
            .appendQueryParameter("appVersion", RequestHeaders.getAppVersion())
            .build()
            .toString();
    }

    /**
     * Superuser sign-in URL (su_token flow)
     */
    public final String buildSuLoginUrl() {
        // String.replace swaps every "login" in the URL, so a base ending in /auth/login becomes
        // /auth/supass; this URL sends no device or language parameters.
        return Uri.parse(HubPrefs.authServerUrl.replace("login", "supass"))
            .buildUpon()
            .appendQueryParameter("token", suToken)
            .appendQueryParameter("osVersion", Build.VERSION.RELEASE)
            .appendQueryParameter("appVersion", RequestHeaders.getAppVersion())
            .build()
            .toString();
    }

    /**
     * Configures the login WebView and loads the matching sign-in URL
     */

    public final void setupWebView() {

        loginWebView = findViewById(ViewIds.wvLogin);
        // Wipes all WebView cookies, so the page starts with no earlier web session.
        CookieManager.getInstance().removeAllCookies(null);
        // The bridge is exposed under the name postMessage, so page script calls
        // postMessage.postMessage(json) to hand the tokens back.
        loginWebView.addJavascriptInterface(new JsBridge(), "postMessage");
        // JavaScript must be on, or the page cannot call the bridge.
        loginWebView.getSettings().setJavaScriptEnabled(true);
        // The alert and prompt overrides only defer to the default WebChromeClient behaviour.
        loginWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });

        loginWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // Ends the loader that onCreate started, once each page finishes loading.
                    dismissLoader();
                    Utilities.e("LoginUrl", url);
                } catch (Exception e) {
                    logError(e);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clears the WebView cache at the start of every page load, so login pages are
                // fetched fresh.
                loginWebView.clearCache(true);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            // Older platform callback; it uses the same rules as the WebResourceRequest overload
            // below.
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // URLs that Utilities marks for an external browser open in another app, and
                    // the WebView does not load them.
                    if (Utilities.checkForExternalBrowser(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                        return true;
                    } else {
                        Utilities.e("Login callbacks", url + "");
                        WebView.HitTestResult result = view.getHitTestResult();
                        // The mailto:/tel: check only runs when the hit test is not an image or
                        // anchor type; otherwise false lets the WebView load the URL itself.
                        if (result != null && result.getType() != WebView.HitTestResult.IMAGE_TYPE &&
                            result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE &&
                            result.getType() != WebView.HitTestResult.ANCHOR_TYPE &&
                            result.getType() != WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                            if (isMailOrPhoneUrl(url)) {
                                launchMailOrPhoneIntent(url);
                                return true;
                            }
                            return false;
                        } else {
                            return false;
                        }
                    }
                } catch (Exception ex) {
                    logError(ex);
                }
                // Reached only after an exception, so a failed check still lets the WebView load
                // the URL.
                return false;
            }

            // Used on Android N and above; it reads the URL from the request and otherwise follows
            // the same steps as the string overload.
            @RequiresApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    if (Utilities.checkForExternalBrowser(request.getUrl().toString())) {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                        view.getContext().startActivity(intent);
                        return true;
                    } else {
                        String url = request.getUrl().toString();
                        Utilities.e("Login callbacks", url + "");
                        WebView.HitTestResult result = view.getHitTestResult();
                        if (result != null && result.getType() != WebView.HitTestResult.IMAGE_TYPE &&
                            result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE &&
                            result.getType() != WebView.HitTestResult.ANCHOR_TYPE &&
                            result.getType() != WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                            if (isMailOrPhoneUrl(url)) {
                                launchMailOrPhoneIntent(url);
                                return true;
                            }

                            return false;

                        } else {
                            return false;
                        }

                    }
                } catch (Exception ex) {
                    logError(ex);
                }
                return false;
            }
        });
        // Runs before either URL is built.
        ToolbarStyleHelper.initDeviceId(this);
        // With no auth server URL, no page is loaded.
        if (!TextUtils.isEmpty(HubPrefs.authServerUrl)) {
            if (hasSuToken) {
                loginWebView.clearCache(true);
                loginWebView.loadUrl(buildSuLoginUrl());
            } else {
                loginWebView.clearCache(true);
                loginWebView.loadUrl(buildLoginUrl());
            }
        }
    }
    /**
     * True only for a non-empty URL starting with mailto: or tel:, the same schemes that
     * launchMailOrPhoneIntent handles.
     */
    public final boolean isMailOrPhoneUrl(String url) {
        return !TextUtils.isEmpty(url)
            && (url.startsWith("mailto:") || url.startsWith("tel:"));
    }

    /**
     * Last step of the flow: fires after fetchPermissions, which the bridge or observeUserData
     * calls.
     */
    public final void observePermissions() {
        viewModel.getPermissionsLiveData().observe(this, new Observer<AppPermissions>() {
            @Override
            public void onChanged(AppPermissions appPermissions) {
                if (appPermissions != null) {
                    try {
                        // Removes the old value before saving, so stale options never remain if
                        // serialising fails partway.
                        HubPrefs.removePref(LoginActivity.this, "app_dynamic_options");
                        Gson gson = new Gson();
                        String permissionString = gson.toJson(appPermissions);
                        HubPrefs.saveStringPref(LoginActivity.this, "app_dynamic_options", permissionString);
                        // Receives the share data, which is null if a superuser token was taken
                        // from it, and the isFirstLogin claim.
                        UiHelper.startDashboardWithLogin(LoginActivity.this, shareIntentData, isFirstLogin);
                        // Finishing here removes the login page from the back stack once the
                        // dashboard has started.
                        finish();
                    } catch (Exception e) {
                        logError(e);
                    }
                }
            }
        });
    }

    public final void observeErrors() {
        viewModel.getErrorLiveData().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                // API errors from the view model go to the shared base-class error handling.
                handleApiError(throwable);
            }
        });
    }

    public final void observeLoadingState() {
        viewModel.getLoadingState().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                if (loadingState != null) {
                    // Other LoadingState values leave the loader as it is.
                    switch (loadingState) {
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

    /**
     * Second route to the same result as the bridge: when the view model emits UserData, this
     * marks the session as logged in, saves the data, registers for notifications and then fetches
     * permissions.
     */
    public final void observeUserData() {
        viewModel.getUserDataLiveData().observe(this, new Observer<UserData>() {
            @Override
            public void onChanged(UserData userData) {
                if (userData != null) {
                    try {
                        HubPrefs.saveBooleanPref(LoginActivity.this, "is_user_logged_in_key", true);
                        HubPrefs.isUserLoggedIn = true;
                        HubPrefs.saveUserData(LoginActivity.this, userData);
                        ToolbarStyleHelper.initDeviceId(LoginActivity.this);
                        NotificationRegistrar.registerToken(LoginActivity.this);
                        // now fetch permissions
                        viewModel.fetchPermissions();
                    } catch (Exception e) {
                        logError(e);
                    }
                }
            }
        });
    }

    /**
     * Object exposed to the login page's JavaScript; each call receives the token JSON that the
     * page produces.
     */
    public class JsBridge{

        /**
         * Called by the WebView on a background thread rather than the UI thread; it always
         * returns false to the page.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @JavascriptInterface
        public boolean postMessage(String message) {
            if (!TextUtils.isEmpty(message)) {
                Gson gson = new Gson();
                // The message must be JSON that maps to TokenModel; without a non-empty token,
                // nothing is stored.
                TokenModel tokenModel = gson.fromJson(message, TokenModel.class);
                if (tokenModel != null && !TextUtils.isEmpty(tokenModel.getToken())) {
                    // Claims are read straight from the token payload; each claim below is copied
                    // only if present, so missing claims keep their earlier HubPrefs values.
                    Map<String, Claim> map = new JWT(tokenModel.getToken()).getClaims();
                    if (map.containsKey("exp")) {
                        HubPrefs.accessTokenExpiry = map.get("exp").asLong();
                    }
                    if (map.containsKey("isAdmin")) {
                        HubPrefs.isAdmin = map.get("isAdmin").asBoolean();
                    }
                    if (map.containsKey("sub")) {
                        HubPrefs.accessSub = map.get("sub").asString();
                        Utilities.e("sub", HubPrefs.accessSub);
                    }
                    if (map.containsKey("isFirstLogin")) {
                        isFirstLogin = map.get("isFirstLogin").asBoolean();
                        // The same claim also sets whether permissions count as already asked.
                        HubPrefs.isPermissionAsked = isFirstLogin;
                    }
                    UserData userData = null;
                    if (map.containsKey("langCode")) {
                        // "en" is stored as the default locale before the token's language is
                        // saved as the current one.
                        HubPrefs.saveDefaultLocale(LoginActivity.this, "en");
                        HubPrefs.saveLocale(LoginActivity.this, map.get("langCode").asString());
                        HubPrefs.currentLanguage = map.get("langCode").asString();
                    }
                    // Both tokens are stored through the secure-string store, while expiry,
                    // subject and admin flag go into plain preferences.
                    HubPrefs.saveSecureString(LoginActivity.this, "app_user_access_token", tokenModel.getToken());
                    HubPrefs.saveSecureString(LoginActivity.this, "app_user_refresh_token", tokenModel.getRefreshToken());
                    HubPrefs.saveLongPref(LoginActivity.this, "app_user_access_token_expiry", HubPrefs.accessTokenExpiry);
                    HubPrefs.saveStringPref(LoginActivity.this, "app_user_access_sub", HubPrefs.accessSub);
                    HubPrefs.saveBooleanPref(LoginActivity.this, "is_admin", HubPrefs.isAdmin);
                    HubPrefs.accessToken = tokenModel.getToken();
                    // The refresh token is also kept in memory as HubPrefs.pendingKey.
                    HubPrefs.pendingKey = tokenModel.getRefreshToken();
                    HubPrefs.isUserLoggedIn = true;
                    try {
                        // If a claim has the wrong type, the exception stops filling this object,
                        // but the fields already set remain and the id check below still runs.
                        userData = new UserData();
                        if (map.containsKey("id")) {
                            userData.setId(map.get("id").asInt());
                        }
                        if (map.containsKey("email")) {
                            userData.setEmail(map.get("email").asString());
                        }
                        if (map.containsKey("firstName")) {
                            userData.setFirstName(map.get("firstName").asString());
                        }
                        if (map.containsKey("preferredName")) {
                            userData.setPreferredName(map.get("preferredName").asString());
                        }
                        if (map.containsKey("lastName")) {
                            userData.setLastName(map.get("lastName").asString());
                        }
                        if (map.containsKey("langCode")) {
                            userData.setLangCode(map.get("langCode").asString());
                        }

                    } catch (Exception e) {
                        logError(e);
                    }
                    try {
                        // A missing or non-positive id claim counts as a failed login and shows an
                        // error alert, even though the tokens above are already stored.
                        if (userData != null && userData.getId() > 0) {
                            HubPrefs.saveBooleanPref(LoginActivity.this, "is_user_logged_in_key", true);
                            HubPrefs.isUserLoggedIn = true;
                            HubPrefs.saveUserData(LoginActivity.this, userData);
                            ToolbarStyleHelper.initDeviceId(LoginActivity.this);
                            NotificationRegistrar.registerToken(LoginActivity.this);
                            // Resets the chat socket holder before permissions are fetched for the
                            // new user.
                            ChatSocketHolder.reset();
                            viewModel.fetchPermissions();
                        } else {
                            SdkException exception = new SdkException(getString(StringIds.something_went_wrong),
                                ErrorDisplayMode.ERROR_ALERT);
                            handleApiError(exception);
                        }

                    } catch (Exception e) {
                        logError(e);
                    }
                }
            }

            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the device language, the same code that buildLoginUrl sends as lang.
        UiHelper.setAppLanguage(this, Utilities.getLanguageCode(this));
        setOnBackPressed();
        // Non-branded apps, and branded apps that show public content, get a back arrow; other
        // branded apps get a title with no back button.
        if (!getResources().getBoolean(AppBools.isBrandedApp)) {
            setToolbarTitle(getResources().getString(StringIds.login));
        } else if (getResources().getBoolean(AppBools.showPublicContent)) {
            setToolbarTitle(getResources().getString(StringIds.login));
        } else {
            setToolbarTitleNoBack(getResources().getString(StringIds.login));
        }
        isBrandedApp = HubPrefs.readBooleanPref(this, "is_branded_app");
        shareIntentData = getIntent().getParcelableExtra("extra_param_result_key");
        // Any intent carrying the extra selects the superuser URL; the deep-link check below can
        // also switch to that flow.
        hasSuToken = getIntent().hasExtra("extra_su_token");
        suToken = getIntent().getStringExtra("extra_su_token");
        if (shareIntentData != null && shareIntentData.getStream() != null) {
            // Pulls a user token from the shared deep-link stream; a non-empty one switches to the
            // superuser flow and drops the share data.
            suToken = DeepLinkHandler.extractUserToken(shareIntentData.getStream());

            if (!TextUtils.isEmpty(suToken)) {
                hasSuToken = true;
                shareIntentData = null;
            }
        }
        // Must run after the token is resolved, because setupWebView picks the URL from
        // hasSuToken.
        setupWebView();
        observeErrors();
        observeLoadingState();
        observeUserData();
        observePermissions();
        // Shows the loader while the first page loads; onPageFinished dismisses it.
        initProgressHelper();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home arrow goes through the same back callback as the system back
            // button.
            getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void setProgressVisible(boolean visible) {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public boolean shouldShowToast() {
        return true;
    }

    @Override
    public void onSocketConnected() {

    }

    @Override
    public void onSocketReconnecting() {

    }

    public final void setOnBackPressed() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back goes to the public content screen when that is enabled, otherwise it
                // finishes in a branded app, or else it returns to the key-entry screen.
                if(getResources().getBoolean(AppBools.showPublicContent)) {
                    Intent backIntent = new Intent(LoginActivity.this, PublicContentActivity.class);
                    startActivity(backIntent);
                    finish();
                } else if (isBrandedApp) {
                    finish();
                } else {
                    Intent backIntent = new Intent(LoginActivity.this, EnterKeyScreenActivity.class);
                    startActivity(backIntent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
