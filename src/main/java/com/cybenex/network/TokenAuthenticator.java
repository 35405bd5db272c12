/*
 * Acts as the OkHttp authenticator that answers a 401 by refreshing the access token and sending
 * the failed request again with a new Authorization header. The method is synchronized, so 401s
 * from several calls are handled one at a time. The first call whose token still matches the
 * stored one performs the refresh. It saves the new tokens and JWT claims to HubPrefs and restarts
 * the chat socket. Later calls see that the token changed and simply retry. After a failed refresh
 * every call returns null, which ends the retry, until enableRefresh() is called.
 */
package com.cybenex.network;

import android.text.TextUtils;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;
import com.cybenex.app.model.TokenModel;
import com.cybenex.base.BaseModel;
import com.cybenex.base.model.UserData;
import com.cybenex.util.Utilities;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import app.api.HubApiClient;
import app.api.RequestHeaders;
import chat.socket.ChatSocketHandler;
import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import app.prefs.HubPrefs;


public class TokenAuthenticator implements Authenticator {
    /**
     * One shared instance, so every client that attaches it takes the same monitor, lock and
     * refresh flag.
     */
    public static TokenAuthenticator instance;
    /**
     * The lock is held only while this class runs authenticateRequest; its hold count shows
     * whether the current thread has re-entered the method.
     */
    public final ReentrantLock tokenLock = new ReentrantLock();
    /**
     * Cleared when a refresh request fails; while it is false every call returns null without
     * contacting the server.
     */
    public boolean refreshAllowed = true;

    /**
     * Synchronized so that concurrent first calls cannot create two instances with separate locks.
     */
    public static synchronized TokenAuthenticator getInstance() {
        if (instance == null) {
            instance = new TokenAuthenticator();
        }
        return instance;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // OkHttp calls this for a 401 response; a non-null result is sent as the retry, and null
        // makes OkHttp deliver the 401 to the caller.
        return authenticateRequest(response);
    }

    // Refreshes the access token when the failed request used the current one,
    // then retries the request with a fresh Authorization header
    public final synchronized Request authenticateRequest(Response response) {
        try {
            // Because the method is synchronized, another thread cannot hold the lock here, so a
            // nonzero count means a nested call on the same thread, which is refused rather than
            // refreshing again.
            if (tokenLock.getHoldCount() != 0) {
                return null;
            }
            tokenLock.lock();
            if (refreshAllowed) {
                // A match means this request used the current token, so this thread refreshes it.
                // For example, if requests A and B both fail with T1 and A refreshes to T2, B then
                // sees T1 is not T2 and retries with T2. A missing Authorization header throws
                // here and ends in null.
                if (response.request().header("Authorization").replace("Bearer ", "").trim().equalsIgnoreCase(HubPrefs.accessToken)) {
                    RefreshTokenRequest refreshTokenRequest = new RefreshTokenRequest();
                    refreshTokenRequest.setDeviceId(HubPrefs.deviceId);
                    refreshTokenRequest.setDeviceType("a");
                    refreshTokenRequest.setRefreshToken(HubPrefs.readSecureString(HubPrefs.appContext, "app_user_refresh_token"));
                    refreshTokenRequest.setAccessToken(HubPrefs.accessToken);
                    refreshTokenRequest.setSub(HubPrefs.accessSub);
                    Utilities.e("authenticate", "Updating Token");
                    // Runs synchronously on this thread while the monitor is held, so other 401s
                    // wait until the refresh ends.
                    retrofit2.Response<BaseModel<TokenModel>> tokenApiResponse = HubApiClient.getInstance().getAuxService().refreshToken(refreshTokenRequest).execute();
                    if (tokenApiResponse.isSuccessful()) {
                        BaseModel<TokenModel> baseModel = tokenApiResponse.body();
                        TokenModel tokenModel = baseModel.getData();
                        // If the body has no usable token, nothing is saved, yet the steps below
                        // still restart the socket and retry with the unchanged stored token.
                        if (tokenModel != null && !TextUtils.isEmpty(tokenModel.getToken())) {
                            JWT accessJWT = new JWT(tokenModel.getToken());
                            Map<String, Claim> claims = accessJWT.getClaims();
                            // Each claim is stored only when present; an absent claim leaves the
                            // earlier pref value as it was.
                            if (claims.containsKey("exp")) {
                                HubPrefs.accessTokenExpiry = claims.get("exp").asLong();
                                HubPrefs.saveLongPref(HubPrefs.appContext, "app_user_access_token_expiry", HubPrefs.accessTokenExpiry);
                            }

                            if (claims.containsKey("isAdmin")) {
                                HubPrefs.isAdmin = claims.get("isAdmin").asBoolean();
                                HubPrefs.saveBooleanPref(HubPrefs.appContext, "is_admin", HubPrefs.isAdmin);
                            }

                            if (claims.containsKey("sub")) {
                                HubPrefs.accessSub = claims.get("sub").asString();
                                Utilities.e("sub", HubPrefs.accessSub);
                                HubPrefs.saveStringPref(HubPrefs.appContext, "app_user_access_sub", HubPrefs.accessSub);
                            }

                            // Saves en as the default locale and the claim's language as the
                            // current locale and language.
                            if (claims.containsKey("langCode")) {
                                HubPrefs.saveDefaultLocale(HubPrefs.appContext, "en");
                                HubPrefs.saveLocale(HubPrefs.appContext, claims.get("langCode").asString());
                                HubPrefs.currentLanguage = claims.get("langCode").asString();
                            }

                            // The new refresh token is saved under the same secure key read above,
                            // so the next refresh sends it.
                            HubPrefs.accessToken = baseModel.getData().getToken();
                            HubPrefs.pendingKey = baseModel.getData().getRefreshToken();
                            HubPrefs.saveSecureString(HubPrefs.appContext, "app_user_access_token", baseModel.getData().getToken());
                            HubPrefs.saveSecureString(HubPrefs.appContext, "app_user_refresh_token", baseModel.getData().getRefreshToken());
                            // Kept in its own try block, so a failure while building the user is
                            // only logged and the retry below still goes out.
                            try {
                                UserData user = new UserData();
                                if (claims.containsKey("id"))
                                    user.setId(claims.get("id").asInt());
                                if (claims.containsKey("email"))
                                    user.setEmail(claims.get("email").asString());
                                if (claims.containsKey("firstName"))
                                    user.setFirstName(claims.get("firstName").asString());
                                if (claims.containsKey("preferredName"))
                                    user.setPreferredName(claims.get("preferredName").asString());
                                if (claims.containsKey("lastName"))
                                    user.setLastName(claims.get("lastName").asString());
                                if (claims.containsKey("langCode"))
                                    user.setLangCode(claims.get("langCode").asString());
                                // The user is marked as logged in and saved only when an id above
                                // zero was read.
                                if (user.getId() > 0) {
                                    HubPrefs.saveBooleanPref(HubPrefs.appContext, "is_user_logged_in_key", true);
                                    HubPrefs.isUserLoggedIn = true;
                                    HubPrefs.saveUserData(HubPrefs.appContext, user);
                                }
                            } catch (Exception e) {
                                Utilities.Log(e);
                            }
                        }
                        // Unlocked before the socket restart and the retry build; this check, like
                        // the one in finally, prevents a second unlock, which would throw
                        // IllegalMonitorStateException.
                        if (tokenLock.isHeldByCurrentThread()) {
                            tokenLock.unlock();
                        }
                        Utilities.e("RequestURL", response.request().url().toString());
                        String url = response.request().url().toString();
                        ChatSocketHandler.reset2();
                        ChatSocketHandler.getInstance(HubPrefs.appContext).startChatSocket();
                        // Requests to chatv2 URLs get the value from getAccessToken; all others
                        // get the value from getBearerAuthorization.
                        if (url.contains("chatv2")) {
                            return response.request().newBuilder()
                                    .header("Authorization", RequestHeaders.getAccessToken())
                                    .build();
                        } else {
                            return response.request().newBuilder()
                                    .header("Authorization", RequestHeaders.getBearerAuthorization())
                                    .build();
                        }

                    } else {
                        // Falls through to return null, so this 401 and every later one go back to
                        // their callers until enableRefresh() runs.
                        Utilities.e("authenticate", "Failed, Should be Logout");
                        refreshAllowed = false;
                        if (tokenLock.isHeldByCurrentThread()) {
                            tokenLock.unlock();
                        }
                    }
                } else {
                    // Reached when another call refreshed the token while this one was waiting, so
                    // only the header is replaced and no refresh request is made.
                    Utilities.e("authenticate", "Using Updated Token");
                    if (tokenLock.isHeldByCurrentThread()) {
                        tokenLock.unlock();
                    }
                    if (response.request().url().toString().contains("chatv2")) {
                        return response.request().newBuilder()
                                .header("Authorization", RequestHeaders.getAccessToken())
                                .build();
                    } else {
                        return response.request().newBuilder()
                                .header("Authorization", RequestHeaders.getBearerAuthorization())
                                .build();
                    }
                }
            } else {
                // Refresh is disabled, so only the lock is released and the method returns null.
                if (tokenLock.isHeldByCurrentThread()) {
                    tokenLock.unlock();
                }
            }
        } catch (Exception exception) {
            // Any exception, including a null body or a missing header, is logged and ends in
            // null, so the request is not retried.
            Utilities.Log(exception);
        } finally {
            if (tokenLock.isHeldByCurrentThread()) {
                tokenLock.unlock();
            }
        }
        return null;
    }

    /**
     * Nothing else in this class sets the flag back to true after a failed refresh.
     */
    public void enableRefresh() {
        refreshAllowed = true;
    }
}
