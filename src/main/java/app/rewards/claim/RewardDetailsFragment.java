/*
 * Shows a reward page inside a WebView in a fragment and reports the result back to the host
 * screen. The factory methods pack the URL, claim id, label and menu flag into arguments. onCreate
 * copies those arguments into fields. onViewCreated then builds the WebView, attaches page and
 * script clients, and either loads the URL with auth headers or hands it to an external browser.
 * The page client switches between the loader, the error view and the WebView using the shared
 * isLoading and hasError flags. The script bridge either records a success flag or closes the
 * screen through closeReward, which pops back or broadcasts the result and finishes the activity.
 */
package app.rewards.claim;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.ViewModelProvider;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cybenex.base.BaseFragment;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.prefs.HubPrefs;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import app.rewards.viewmodel.AppViewModel;

import error.ErrorDisplayMode;
import error.SdkException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardDetailsFragment extends BaseFragment<AppViewModel> {

    /**
     * Read in onPageStarted to skip showLoading when already true, and cleared when a page
     * finishes or a load error arrives.
     */
    public boolean isLoading;
    public String url;
    /**
     * Set by onReceivedError, then read and reset in onPageFinished; onPageStarted also resets it
     * so errors from an earlier load do not carry over.
     */
    public boolean hasError = false;
    public WebView webView;
    public AlertDialog dialog;
    public LocalBroadcastManager broadcaster;
    public boolean isFromRewardMenu;
    /**
     * Written only by the page script through JsMessageBridge, and sent as the "tangoSuccess"
     * extra when closeReward broadcasts.
     */
    public boolean tangoSuccess;
    /**
     * Defaults to the empty string so onReceivedTitle adds no prefix when no label was passed;
     * onCreate overwrites it only when the argument key exists.
     */
    public String label = "";
    /**
     * Sent as the claimId header only when isFromRewardMenu is false.
     */
    public int claimId;

    /**
     * Stores no menu flag, so onCreate reads false and loadUrlWithHeaders adds the claimId header.
     */
    public static RewardDetailsFragment newInstanceWithId(int claimId, String url) {

        RewardDetailsFragment fragment = new RewardDetailsFragment();
        Bundle args = new Bundle();
        args.putString("extra_url", url);
        args.putInt("extra_id", claimId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores no id, so claimId reads 0; if isFromRewardMenu is passed as false, the header is
     * still sent with the value "0".
     */
    public static RewardDetailsFragment newInstanceFromMenu(String url, boolean isFromRewardMenu, String label) {

        RewardDetailsFragment fragment = new RewardDetailsFragment();
        Bundle args = new Bundle();
        args.putString("extra_url", url);
        args.putString("extra_label", label);
        args.putBoolean("extra_is_from_reward_menu", isFromRewardMenu);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == android.R.id.home) {
            closeReward();
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // label is already filled by onCreate here. Setup failures are logged instead of
            // thrown, which can leave webView null; onDestroy checks for that.
            setToolbarTitle(label);
            initViews(view);
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_tagno_reward;
    }

    @Override
    public Class<AppViewModel> getViewModelClass() {
        return AppViewModel.class;
    }

    @Override
    public boolean isContentVisible() {
        return false;
    }

    @Override
    public void onSocketConnected() throws Exception {

    }

    @Override
    public void onSocketDisconnected() throws Exception {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void refreshContent() {

    }


    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    /**
     * Inside DashboardActivity it only dispatches a back press and sends no broadcast. Elsewhere
     * it broadcasts the success flag and finishes the activity; broadcaster is assigned in
     * initViews, so this path depends on initViews having run.
     */
    public final void closeReward() {

        if (getActivity() instanceof DashboardActivity) {
            getActivity().getOnBackPressedDispatcher().onBackPressed();
        } else {
            Intent intent = new Intent("reward_redeemed_action");
            intent.putExtra("tangoSuccess", tangoSuccess);
            broadcaster.sendBroadcast(intent);
            getActivity().finish();
        }
    }

    public class RewardWebViewClient extends WebViewClient {

        /**
         * Holds the code from the last onReceivedError so onPageFinished can pick the message
         * after the load ends.
         */
        public int errorCode = 0;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissLoader();
            // A host lookup failure shows the host-name message when the device is connected and
            // the connection message when it is offline. Any other code shows the title text
            // joined with the check-later text.
            if (hasError) {
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {

                    if (UiHelper.isNetworkConnected(getActivity())) {
                        handleError(new SdkException(getActivity().getString(StringIds.error_host_name), ErrorDisplayMode.ERROR_VIEW));
                    } else {
                        handleError(new SdkException(getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), ErrorDisplayMode.ERROR_VIEW));
                    }

                } else {
                    handleError(new SdkException(getString(StringIds.title_submissions) + getString(StringIds.check_after_sometime), ErrorDisplayMode.ERROR_VIEW));

                }

                webView.setVisibility(View.GONE);
                // Clearing the flag here lets the next load that finishes without an error show
                // the page again.
                hasError = false;
            } else {
                if (UiHelper.isNetworkConnected(getActivity())) {
                    webView.setVisibility(View.VISIBLE);
                } else {
                    // Even with no reported error, the page is hidden behind the connection error
                    // view when the device is offline at finish time.
                    handleError(new SdkException(getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), ErrorDisplayMode.ERROR_VIEW));
                    webView.setVisibility(View.GONE);
                }
            }
            isLoading = false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (!isLoading) {
                showLoading();
            }
            hasError = false;
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only records state here; the following onPageFinished shows the error view and hides
            // the WebView.
            hasError = true;
            isLoading = false;
            this.errorCode = errorCode;
            Utilities.e("TangoReward Eroor", errorCode + " " + description);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Utilities.e("TangoReward Eroor", "onReceivedHttpError");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            Utilities.e("TangoReward Eroor", "onReceivedSslError");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps every navigation inside this WebView instead of handing it to
            // another app.
            return false;
        }

    }

    public final void loadUrlWithHeaders(String url) {
        Utilities.v("URL",url);
        Map<String, String> headers = new HashMap<>();
        // Both values come from static HubPrefs fields, so they must be set before the page loads.
        headers.put("user-token",HubPrefs.accessToken);
        headers.put("tenant", HubPrefs.tenantKey);

        if (!isFromRewardMenu) {
            headers.put("claimId", String.valueOf(claimId));
        }
        // Clearing the cache makes each load fetch the page fresh with the current headers.
        webView.clearCache(true);
        webView.loadUrl(url, headers);
    }

    public final void initViews(View view) throws Exception {
        broadcaster = LocalBroadcastManager.getInstance(getActivity());

        webView = (WebView) view.findViewById(ViewIds.wvLogin);
        // Script must be enabled for the page to call the bridge added below and to raise alerts
        // and confirms.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                showJsDialog(message, result, true);
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                showJsDialog(message, result, false);
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // For example, label "Gift" and page title "Card" give "Gift - Card"; an empty
                // page title leaves the toolbar unchanged.
                if (!TextUtils.isEmpty(title)) {
                    if (!TextUtils.isEmpty(label))
                        title = label + " - " + title;
                    setToolbarTitle(title);
                }
            }
        });

        // Cookies are removed and the clients and bridge are attached before any load, so the
        // first request already uses them.
        CookieManager.getInstance().removeAllCookies(null);
        webView.setWebViewClient(new RewardWebViewClient());
        // The object is exposed under the name "postMessage", so the page calls
        // postMessage.postMessage(json).
        webView.addJavascriptInterface(new JsMessageBridge(), "postMessage");

        if (!TextUtils.isEmpty(url)) {
            Utilities.e("TangoReward", url);
            // When this returns true, the URL opens in another app through ACTION_VIEW and nothing
            // loads in the WebView.
            if (Utilities.checkForExternalBrowser(url)) {
                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browser);
            } else {
                loadUrlWithHeaders(url);
            }
        }

    }

    /**
     * Keeps at most one dialog open. Cancelling the previous dialog fires its cancel listener,
     * which resolves that JsResult as cancelled. Alerts get a single OK button; confirms get both
     * cancel and confirm.
     */
    public final void showJsDialog(String message, final JsResult result, boolean isAlert) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }

        dialog = builder.create();
        dialog.setMessage(message);
        // A back press or outside tap cancels the dialog, and this resolves the page's alert or
        // confirm as cancelled.
        dialog.setOnCancelListener(dialog1 -> result.cancel());

        if (!isAlert)
            dialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, getActivity().getString(StringIds.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog1, int which) {
                    try {
                        result.cancel();
                    } catch (Exception e) {
                        logException(e);
                    }
                    dialog1.dismiss();
                }
            });

        dialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, isAlert ? getActivity().getString(StringIds.ok) : getActivity().getString(StringIds.album_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog1, int which) {
                result.confirm();
                dialog1.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate. getInt and getBoolean fall back to 0 and false
        // when a key is missing, and the containsKey check keeps label non-null.
        if (getArguments() != null) {
            url = getArguments().getString("extra_url");
            claimId = getArguments().getInt("extra_id");
            isFromRewardMenu = getArguments().getBoolean("extra_is_from_reward_menu");
            if (getArguments().containsKey("extra_label"))
                label = getArguments().getString("extra_label");
        }
        // Needed so onOptionsItemSelected receives the home item.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        Utilities.e("TangoReward", "finish");
        try {
            if (webView != null) {
                // Replaces the current page before the WebView is destroyed; the null check covers
                // a view that was never set up.
                webView.loadUrl("about:blank");
                webView.destroy();
                Utilities.e("TangoReward", "finished");
            }
        } catch (Exception e) {
            logException(e);
        }

        super.onDestroy();
    }

    // for webview
    public class JsMessageBridge {

        /**
         * Runs on a WebView background thread, so closeReward is posted to the WebView's thread
         * while the flag is written directly. For example, {"tangoSuccess":true} sets the flag,
         * and {"tangoError":1} closes the screen. When both keys are present, only the success
         * branch runs, and the method returns false in every case.
         */
        @JavascriptInterface
        public boolean postMessage(String jsonString) {
            if (TextUtils.isEmpty(jsonString)) {
                return false;
            }
            try {

                JSONObject message = new JSONObject(jsonString);
                if (message.has("tangoSuccess"))
                    tangoSuccess = message.getBoolean("tangoSuccess");
                else if (message.has("tangoError"))
                     webView.post(RewardDetailsFragment.this::closeReward);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return false;
        }


    }

}
