/*
 * Moves an existing installation onto the current account flow and then leaves for another screen.
 * onCreate reads the share data and branded flag from the intent and starts one of three paths. It
 * then subscribes to the AccessTokenViewModel streams, which drive what happens next. A branded
 * app without a login clears preferences and opens public content, while a branded app with a
 * login requests an access token update. Any other app sends the stored hub key, and the resulting
 * domain either leads to a token update or to public content. A token response is decoded as a
 * JWT, its claims are saved to HubPrefs and the dashboard opens; error streams wipe preferences
 * and route to public content or key entry.
 */
package com.cybenex.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;
import com.cybenex.app.model.DomainModel;
import com.cybenex.app.model.LegacyAppKeyRequestModel;
import com.cybenex.app.model.TokenModel;
import com.cybenex.app.model.UpdateAccessTokenRequestModel;
import com.cybenex.app.model.UpdateAccessTokenResponseModel;
import com.cybenex.base.BaseActivity;
import com.cybenex.base.BaseModel;
import com.cybenex.base.ShareIntentData;
import com.cybenex.base.model.UserData;
import com.cybenex.network.LoadingState;
import com.cybenex.publiccontent.activities.PublicContentActivity;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import chat.ChatMessageStore;
import chat.ChatRepository;
import app.date.ToolbarStyleHelper;
import error.ErrorDisplayMode;
import error.SdkException;
import locale.LocaleHolder;
import app.notification2.NotificationRegistrar;
import app.prefs.HubPrefs;
import app.resources4.AppHelper;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import chat.socket.ChatSocketHolder;
import hub.viewmodel.AccessTokenViewModel;

import java.util.Map;

public class AppMigrationActivity extends BaseActivity<AccessTokenViewModel> {

    /**
     * Both fields are filled from the launch intent in onCreate and forwarded by openContent and
     * handleToken.
     */
    public boolean isBrandedApp;
    public ShareIntentData shareData = null;

    /**
     * The extra keys written here are the ones onCreate reads back, so they must stay in step.
     */
    public static void launch(Activity activity, ShareIntentData data, boolean isBrandedApp) {
        Intent startIntent = new Intent(activity, AppMigrationActivity.class);
        startIntent.putExtra("extra_param_result_key", data);
        startIntent.putExtra("is_branded_app", isBrandedApp);
        activity.startActivity(startIntent);
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_app_migration;
    }

    @Override
    public void onSocketConnected() {
    }

    @Override
    public void onSocketReconnecting() {

    }

    @Override
    public Class<AccessTokenViewModel> getViewModelClass() {
        return AccessTokenViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public void onRetry() {

    }


    /**
     * Sends the stored user id and the current session id as the old token, along with
     * HubPrefs.deviceId and the tenant. The result comes back through getAccessTokenLiveData, or
     * through the token error stream on failure.
     */
    public final void requestAccessTokenUpdate(String tenantKey) {
        UpdateAccessTokenRequestModel requestModel = new UpdateAccessTokenRequestModel();
        requestModel.setUserId(HubPrefs.loadUserId(this));
        requestModel.setOldToken(HubPrefs.getSessionId(this));
        viewModel.updateAccessToken(requestModel,
                HubPrefs.deviceId, tenantKey);
    }

    /**
     * The share data is forwarded only when present. finish() removes this screen, so Back does
     * not return to the migration. Exceptions are printed and the activity stays open.
     */
    public final void openContent() {
        try {
            Intent startIntent = new Intent(this, PublicContentActivity.class);
            startIntent.putExtra("is_branded_app", isBrandedApp);
            if(shareData != null) {
                startIntent.putExtra("extra_param_result_key", shareData);
            }
            startActivity(startIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean shouldShowToast() {
        return true;
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void setProgressVisible(boolean visible) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startMigration sends its request before the observers are attached. LiveData delivers
        // the latest value once an observer becomes active, so a result posted in between still
        // reaches the handlers.
        try {
            shareData = getIntent().getParcelableExtra("extra_param_result_key");
            isBrandedApp = getIntent().getBooleanExtra("is_branded_app", false);
            startMigration();
            observeNetworkState();
            observeEnterKeyLiveData();
            observeErrorLiveData();
            observeDomainLiveData();
            observeBaseModelLiveData();
            observeAccessTokenLiveData();
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Token errors are shown, then preferences are wiped and the version code is saved, leaving
     * the user on public content in a logged-out state.
     */
    public final void observeErrorLiveData() {
        viewModel.getTokenErrorLiveData().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                try {
                    handleApiError(throwable);
                    HubPrefs.clearAllPreferences(AppMigrationActivity.this);
                    UiHelper.saveVersionCode(AppMigrationActivity.this);
                    AppMigrationActivity.openPublicContent(AppMigrationActivity.this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * General errors (for example a failed app key request) wipe preferences the same way but send
     * the user to EnterKeyScreenActivity to enter a key.
     */
    public final void observeEnterKeyLiveData() {
        viewModel.getErrorLiveData().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                try {
                    handleApiError(throwable);
                    HubPrefs.clearAllPreferences(AppMigrationActivity.this);
                    UiHelper.saveVersionCode(AppMigrationActivity.this);
                    Intent intent = new Intent(AppMigrationActivity.this, EnterKeyScreenActivity.class);
                    AppMigrationActivity.this.startActivity(intent);
                    AppMigrationActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Any non-null app key result moves on to the token update, using the tenant key already held
     * in HubPrefs.
     */
    public final void observeBaseModelLiveData() {
        viewModel.getAppKeyLiveData().observe(this, new Observer<BaseModel>() {
            @Override
            public void onChanged(BaseModel baseModel) {
                if (baseModel != null) {
                    updateAccessToken(AppMigrationActivity.this, HubPrefs.tenantKey);
                }
            }
        });
    }

    /**
     * The domain is applied and the key marked valid before the login check. A logged-in user
     * continues with the domain's tenant; otherwise the state is reset and public content opens.
     */
    public final void observeDomainLiveData() {
        viewModel.getDomainLiveData().observe(this, new Observer<DomainModel>() {
            @Override
            public void onChanged(DomainModel domainModel) {
                AppHelper.applyDomainModel(AppMigrationActivity.this, domainModel);
                HubPrefs.saveBooleanPref(AppMigrationActivity.this, "is_entered_app_key_is_valid_key", true);
                if (HubPrefs.isLoggedIn(AppMigrationActivity.this)) {
                    updateAccessToken(AppMigrationActivity.this, domainModel.getTenant());
                } else {
                    UiHelper.saveVersionCode(AppMigrationActivity.this);
                    HubPrefs.clearAllPreferences(AppMigrationActivity.this);
                    openPublicContent(AppMigrationActivity.this);
                }
            }
        });
    }

    public final void observeNetworkState() {
        viewModel.getLoadingState().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                if (loadingState != null) {
                    switch (loadingState) {
                        case LOADING:
                            break;
                        case LOADING_COMPLETED:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Preferences are cleared before handleToken runs. Clearing afterwards would erase the token,
     * expiry and user data that handleToken has just written.
     */
    public final void observeAccessTokenLiveData() {
        viewModel.getAccessTokenLiveData().observe(this, new Observer<UpdateAccessTokenResponseModel>() {
            @Override
            public void onChanged(UpdateAccessTokenResponseModel tokenModel) {
                if (tokenModel != null) {
                    try {
                        HubPrefs.clearAllPreferences(AppMigrationActivity.this);
                        UiHelper.saveVersionCode(AppMigrationActivity.this);
                        handleToken(tokenModel.getJwtToken());
                        ChatMessageStore.getInstance().init(AppMigrationActivity.this);
                        ChatRepository.getInstance().clearChatHistory(AppMigrationActivity.this);
                    }catch (Exception e){
                        logError(e);
                    }
                }
            }
        });
    }

    /**
     * Does nothing when the token or its string is null or empty. Each known claim is copied only
     * if present, so a missing claim leaves the earlier HubPrefs value in place.
     */
    public final void handleToken(TokenModel token) {
        try {
            if (token != null && !TextUtils.isEmpty(token.getToken())) {
                String encodedToken = token.getToken();
                JWT jwt = new JWT(encodedToken);
                Map<String, Claim> allClaims = jwt.getClaims();
                // Stays false unless the token carries an isFirstLogin claim. It is passed to the
                // dashboard to mark a first sign-in.
                boolean isFirstLogin = false;
                if (allClaims.containsKey("exp")) {
                    Claim exp = allClaims.get("exp");
                    // Without an exp claim, accessTokenExpiry keeps whatever value it held before,
                    // and that value is what gets saved below.
                    HubPrefs.accessTokenExpiry = exp.asLong();
                }

                if (allClaims.containsKey("isAdmin")) {
                    Claim isAdmin = allClaims.get("isAdmin");
                    HubPrefs.isAdmin = isAdmin.asBoolean();
                }

                if (allClaims.containsKey("sub")) {
                    Claim sub = allClaims.get("sub");
                    HubPrefs.accessSub = sub.asString();
                    Utilities.logDebug("sub", HubPrefs.accessSub);
                    HubPrefs.saveStringPref(HubPrefs.appContext, "app_user_access_sub", HubPrefs.accessSub);
                }
                if (allClaims.containsKey("isFirstLogin")) {
                    Claim firstLogin = allClaims.get("isFirstLogin");
                    isFirstLogin = firstLogin.asBoolean();
                }
                // take the language from the token
                if (allClaims.containsKey("langCode")) {
                    // The default locale is stored as "en" first, and the token's langCode is then
                    // saved as the active locale.
                    HubPrefs.saveDefaultLocale(AppMigrationActivity.this, "en");
                    Claim langCode = allClaims.get("langCode");
                    HubPrefs.saveLocale(AppMigrationActivity.this, langCode.asString());
                    // The chained assignment sets HubPrefs.currentLanguage and
                    // LocaleHolder.language to the same code.
                    LocaleHolder.language = HubPrefs.currentLanguage = langCode.asString();
                }
                // save tokens and expire time
                HubPrefs.saveSecureString(this, "app_user_access_token", token.getToken());
                HubPrefs.saveSecureString(this, "app_user_refresh_token", token.getRefreshToken());
                HubPrefs.saveLongPref(this, "app_user_access_token_expiry", HubPrefs.accessTokenExpiry);
                HubPrefs.saveBooleanPref(this, "is_admin", HubPrefs.isAdmin);
                HubPrefs.accessToken = token.getToken();
                HubPrefs.pendingKey = token.getRefreshToken();
                HubPrefs.isUserLoggedIn = true;
                // build the current user from the token claims
                UserData userData = null;
                // A failure while reading a claim is logged, and userData keeps whatever fields
                // were set before it. The id check below then decides whether it is used.
                try {
                    userData = new UserData();
                    if (allClaims.containsKey("id")) {
                        Claim id = allClaims.get("id");
                        userData.setId(id.asInt());
                    }
                    if (allClaims.containsKey("email")) {
                        Claim email = allClaims.get("email");
                        userData.setEmail(email.asString());
                    }
                    if (allClaims.containsKey("firstName")) {
                        Claim firstName = allClaims.get("firstName");
                        userData.setFirstName(firstName.asString());
                    }
                    if (allClaims.containsKey("preferredName")) {
                        Claim preferredName = allClaims.get("preferredName");
                        userData.setPreferredName(preferredName.asString());
                    }
                    if (allClaims.containsKey("lastName")) {
                        Claim lastName = allClaims.get("lastName");
                        userData.setLastName(lastName.asString());
                    }
                    if (allClaims.containsKey("langCode")) {
                        Claim langCode = allClaims.get("langCode");
                        userData.setLangCode(langCode.asString());
                    }

                } catch (Exception e) {
                    logError(e);
                }
                // save the user only when the token carries a valid id
                try {
                    // The user counts as valid only when getId() is above zero. Only then are the
                    // login flag and user data saved, the device and notification token
                    // registered, and the chat socket reset before the dashboard opens.
                    if (userData != null && userData.getId() > 0) {
                        HubPrefs.saveBooleanPref(this, "is_user_logged_in_key", true);
                        HubPrefs.isUserLoggedIn = true;
                        HubPrefs.saveUserData(this, userData);
                        ToolbarStyleHelper.initDeviceId(this);
                        NotificationRegistrar.registerToken(this);
                        ChatSocketHolder.reset();
                        UiHelper.startDashboardWithLogin(this, shareData, isFirstLogin);
                        finish();
                    } else {
                        // Without a positive id, a generic error alert is shown and the activity
                        // stays open, although the tokens above are already saved.
                        handleApiError(new SdkException(getString(StringIds.something_went_wrong),
                                ErrorDisplayMode.ERROR_ALERT));
                    }
                } catch (Exception e) {
                    logError(e);
                }
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Shows the progress bar if the layout has one and refreshes the device id before choosing a
     * path. For example, isBrandedApp true with no login opens content at once, and isBrandedApp
     * false always sends the hub key.
     */
    public final void startMigration() throws Exception {
        ProgressBar progressBar = findViewById(ViewIds.progress_bar);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        ToolbarStyleHelper.refreshDeviceId(this);
        if(isBrandedApp && !HubPrefs.isLoggedIn(this)){
            UiHelper.saveVersionCode(this);
            HubPrefs.clearAllPreferences(this);
            openContent();
        }else if(isBrandedApp){
            requestAccessTokenUpdate(HubPrefs.tenantKey);
        }else {
            // The environment is forced to LIVE before the app key request, so the request goes to
            // that server.
            AppHelper.setEnvironment(AppHelper.ServerEnvironment.LIVE, this);
            final LegacyAppKeyRequestModel legacyAppKeyRequestModel = new LegacyAppKeyRequestModel();
            legacyAppKeyRequestModel.setAppKey(HubPrefs.getHubKey(this));
            viewModel.requestAppKey(legacyAppKeyRequestModel);
        }
    }

    /**
     * The static helpers forward to the instance methods so that the anonymous observers and other
     * callers can reach them through an explicit activity reference.
     */
    public static void openPublicContent(AppMigrationActivity activity){
        activity.openContent();
    }

    public static void updateAccessToken(AppMigrationActivity activity, String tenantKey){
        activity.requestAccessTokenUpdate(tenantKey);
    }

    public static void handleTokenModel(AppMigrationActivity activity, TokenModel token){
        activity.handleToken(token);
    }

    public static void reportError(AppMigrationActivity activity, Throwable throwable) {
        activity.logError(throwable);
    }
}
