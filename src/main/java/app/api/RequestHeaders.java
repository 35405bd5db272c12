package app.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.prefs.HubPrefs;

import com.cybenex.util.Utilities;

import java.util.HashMap;
import java.util.Map;

public class RequestHeaders {

    // Common headers for apis which does not require authentication
    public static Map<String, String> getBasicHeaders() {

        Map<String, String> map = new HashMap<>();
        map.put("Accept","application/json");
        map.put("deviceType", getDeviceType());
        map.put("User-Agent", getUserAgent());
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("appVersion", getAppVersion());

        return map;
    }

    // Common headers for apis which needs authentication or all hub access apis
    public static Map<String, String> getAuthHeaders() {

        Map<String, String> map = new HashMap<>();
        // The raw token is sent without the "Bearer " prefix, unlike getFullHeaders.
        map.put("Authorization", getAccessToken());
        map.put("tenant", getTenant());
        map.put("Accept-Language", getLanguage());
        map.put("Accept","application/json");
        map.put("deviceType", getDeviceType());
        map.put("User-Agent", getUserAgent());
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("appVersion", getAppVersion());

        return map;
    }

    // Common headers including device, timezone and session details
    public static Map<String, String> getFullHeaders() {

        Map<String, String> map = new HashMap<>();
        // Authorization and deviceId are omitted when empty, while tenant, timezone and sessionId
        // are always put.
        if (!TextUtils.isEmpty(HubPrefs.accessToken))
            map.put("Authorization", getBearerAuthorization());
        map.put("tenant", HubPrefs.tenantKey);
        map.put("Accept-Language", getLanguage());
        if (!TextUtils.isEmpty(HubPrefs.deviceId))
            map.put("deviceId", HubPrefs.deviceId);
        map.put("deviceType", getDeviceType());
        map.put("timezone", getTimezone());
        map.put("sessionId", getSessionId());
        map.put("Accept","application/json");

        return map;
    }

    public static String getAppVersion() {
        // Version name and version code joined by an underscore, for example "2.4.1_57".
        return HubPrefs.appVersionName+ "_" + HubPrefs.appVersionCode;

    }

    public static String getDeviceId() {
        return HubPrefs.deviceId;
    }

    public static String getUserAgent() {

        try {
            // Returns the platform's default HTTP agent string, or null if reading the property is
            // not permitted.
            return System.getProperty("http.agent");
        } catch (SecurityException ignore) {
            ignore.printStackTrace();
            return null;
        }
    }

    // Language of Tenant user.
    public static String getLanguage() {

        // Falls back to "en" when no current language is stored.
        if (!TextUtils.isEmpty(HubPrefs.currentLanguage))
            return HubPrefs.currentLanguage;
        else
            return "en";
    }

    /// Tenant key
    public static String getTenant() {

        return HubPrefs.tenantKey;
    }

    public static String getTimezone() {
        // The value sent as timezone is the device timezone id kept in HubPrefs.timeZoneId.
        return HubPrefs.timeZoneId;
    }

    // Bearer token for tenant user.
    public static String getBearerAuthorization() {

        String bearer = "Bearer ";
        String authorizationToken = HubPrefs.accessToken;

        // With an empty stored token this yields just "Bearer ".
        String bearerToken = bearer + authorizationToken;

        return bearerToken;
    }

    // Raw access token of tenant user
    public static String getAccessToken() {

        return HubPrefs.accessToken;
    }

    // Tenant session ID
    public static String getSessionId() {
        // Stays "" when no pending id exists, no app context is set, or a lookup throws.
        String sessionId = "";
        try {
            // A stored pending id takes precedence over the open session read through the app
            // context.
            if (!TextUtils.isEmpty(HubPrefs.getPendingId()))
                sessionId = HubPrefs.getPendingId();
            else if (HubPrefs.appContext != null)
                sessionId = HubPrefs.getOpenSession(HubPrefs.appContext);
        }
        catch (Exception e) {
            Utilities.Log(e);
        }

        return sessionId;
    }

    /**
     * Device type for tenant user.
     *
     * @return Always returns "a"
     */
    public static String getDeviceType() {
        return "a";
    }
}
