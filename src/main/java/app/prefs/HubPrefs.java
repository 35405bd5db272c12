package app.prefs;

import app.api.GsonProvider;
import app.api.RequestHeaders;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.mime.MimeTypes;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.newmodels.apphubmodels.AppHub;
import com.cybenex.dashboard.newmodels.appstylemodels.AppStyle;
import com.cybenex.dashboard.newmodels.appstylemodels.AppUILabelItem;
import com.cybenex.publiccontent.models.PublicAppStyle;
import com.cybenex.users.newmodels.AppUpdateData;
import com.cybenex.util.Utilities;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import locale.LocaleHolder;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

/**
 * Central preferences manager.
 * <p>
 * Stores brand configuration (API hosts and server URLs), session state,
 * device identity and UI state.
 */
public class HubPrefs {

    // -------------------------------------------------------------------------
    // Brand Host Configuration
    // -------------------------------------------------------------------------
    // URL scheme prepended to the hosts.
    public static String urlScheme = "https://";

    // Development hosts.
    public static String devApiHost = "api.dev.example";
    public static String devChatHost = "chat.dev.example";

    // Demo hosts.
    public static String demoApiHost = "api.demo.example";
    public static String demoChatHost = "chat.demo.example";

    // QA hosts.
    public static String qaApiHost = "api.qa.example";
    public static String qaChatHost = "chat.qa.example";
    public static String altQaApiHost = "api.qa.example";

    // Staging hosts.
    public static String stageApiHost = "api.stage.example";
    public static String stageChatHost = "chat.stage.example";

    // Local development host.
    public static String localDevHost = "192.168.0.107:3000";

    // Live (production) hosts, used by AppHelper.ServerEnvironment.LIVE.
    public static String liveApiHost = "api.hubengage.example";
    public static String liveChatHost = "chat.hubengage.example";

    // Server URLs stored in secure storage.
    public static String apiServerUrl = "";
    public static String chatServerUrl = "";
    public static String authServerUrl = "";

    // -------------------------------------------------------------------------
    // Environment Flags
    // -------------------------------------------------------------------------
    public static boolean isStartup;

    public static boolean isSyncing;

    // Set when data changed outside the dashboard, so the dashboard refreshes its items.
    public static boolean hasPendingSync;

    public static boolean isPaused;
    public static boolean isResumed;
    public static boolean isInBackground;

    // App version code (sent in the appVersion header after the version name).
    public static int appVersionCode;
    /** Set to 1 while an app update is downloaded or waits to be installed. */
    public static int pendingCount;
    public static int storedIndex;
    public static int requestCode = 111;

    // -------------------------------------------------------------------------
    // Device And Identity State
    // -------------------------------------------------------------------------
    public static String deviceId = "";
    // Open session id in memory (getPendingId() returns it).
    public static String deviceIdOverride = "";
    public static String deviceToken = "";

    // -------------------------------------------------------------------------
    // Pending Values
    // -------------------------------------------------------------------------
    // App version name (build version).
    public static String appVersionName = "";
    public static String pendingKey = "";

    // -------------------------------------------------------------------------
    // Security Storage And Cache
    // -------------------------------------------------------------------------
    // In-memory auth cache.
    public static int cachedSessionCode = -1;
    public static String accessToken;
    public static String accessSub;
    public static Long accessTokenExpiry;
    public static boolean isAdmin;

    // -------------------------------------------------------------------------
    // UI State And Branding
    // -------------------------------------------------------------------------
    public static boolean isPermissionAsked;
    /** Set while an app screen is opened on top for a result (picker, signature, share), so the greeting does not treat the return as a new session. */
    public static boolean isTrialMode;

    // Tenant and support metadata.
    public static String tenantKey = "";
    public static String companyName = "";
    public static String supportEmail = "";

    // Session and auth lifecycle flags.
    public static boolean isUserLoggedIn;
    public static boolean isFirstLaunch = true;

    // Logged-in user profile for the active session.
    public static UserData currentUser;

    // Application UI styling data.
    public static AppStyle currentStyle;

    // Public app style data.
    public static PublicAppStyle publicStyle;
    public static boolean isUpdateRequired;
    public static Context appContext;
    public static AppUILabelItem currentLabel;

    // -------------------------------------------------------------------------
    // Locale Tracking
    // -------------------------------------------------------------------------
    // Currently selected locale marker.
    public static Locale locale;

    // Currently selected language code.
    public static String currentLanguage;

    // Device timezone id (sent as the timezone header).
    public static String timeZoneId;

    /**
     * Read int pref.
     *
     * @param context the context
     * @param key     the key
     * @return result
     */
    public static int readIntPref(Context context, String key) {
        // Returns 0 for a missing key, with no null check on the context.
        return context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * Save dynamic hub.
     *
     * @param context the context
     * @param dynamic the dynamic
     */
    public static void saveDynamicHub(Context context, AppHub dynamic) {
        try {
            SharedPreferences mPrefs = context.getSharedPreferences("HubEngage", context.MODE_PRIVATE);
            Gson gson = new Gson();
            String customModels = gson.toJson(dynamic);
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putString("app_dynamic_hub", customModels);
            editor.apply();
            editor.commit();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Returns locale.
     *
     * @param context the context
     * @return result
     */
    public static String getLocale(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE);
        // With no LOCALE stored, falls back to DEFAULT_LOCALE, and then to an empty string.
        return prefs.getString("LOCALE", getDefaultLocale(context));
    }

    public static String getDefaultLocale(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE);
        return prefs.getString("DEFAULT_LOCALE", "");
    }

    /**
     * Save dynamic style hash map.
     *
     * @param context      the context
     * @param styleHashMap the style hash map
     */
    public static void saveDynamicStyleHashMap(Context context, String styleHashMap) {
        try {
            SharedPreferences mPrefs = context.getSharedPreferences("HubEngage", context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putString("app_dynamic_style_hashmap", styleHashMap);
            editor.apply();
            editor.commit();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Returns style name.
     *
     * @param context the context
     * @return result
     */
    public static String getStyleName(Context context) {
        // The cached style is used first; the stored style is read only when the cached one has no
        // logo name.
        if (currentStyle != null && currentStyle.getLogo() != null && !TextUtils.isEmpty(currentStyle.getLogo().getAndroidLogo()))
            return currentStyle.getLogo().getAndroidLogo();

        // Replaces the cached style with the stored one even if that is null.
        currentStyle = loadDynamicStyle(context);
        if (currentStyle != null && currentStyle.getLogo() != null && !TextUtils.isEmpty(currentStyle.getLogo().getAndroidLogo()))
            return currentStyle.getLogo().getAndroidLogo();
        else
            return "";
    }


    /**
     * Save group collapse.
     *
     * @param context the context
     * @param view    the view
     * @param pos     the pos
     */
    public static void saveGroupCollapse(Context context, String view, double pos) {
        try {
            HashMap<String, Double> groupCollapseMap = getGroupCollapseMap(context);
            // The map is null when nothing is stored, since Gson returns null for an empty string.
            if (groupCollapseMap == null) {
                groupCollapseMap = new HashMap<>();
            }
            // An existing entry for the view is never overwritten; only the first position saved
            // for a view is kept.
            if (!groupCollapseMap.containsKey(view)) {
                groupCollapseMap.put(view, pos);
            }
            SharedPreferences mPrefs = context.getSharedPreferences("HubEngage", context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mPrefs.edit();
            String customModels = GsonProvider.getGson().toJson(groupCollapseMap);
            editor.putString("group_collapse_hashmap", customModels);
            editor.apply();
            editor.commit();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Read long pref.
     *
     * @param context the context
     * @param key     the key
     * @return result
     */
    public static long readLongPref(Context context, String key) {
        // A null context or a read failure returns 0.
        long result = 0;
        try {
            if (context != null) {
                result = context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).getLong(key, 0);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return result;
    }

    /**
     * Save user data.
     *
     * @param context  the context
     * @param userData the user data
     * @throws Exception Thrown when the operation fails.
     */
    public static void saveUserData(Context context, UserData userData) throws Exception {
        try {
            // The in-memory user is set before serializing, so it is updated even if the secure
            // save fails.
            currentUser = userData;

            // Propagate the user's saved language into the app's runtime locale
            if (!TextUtils.isEmpty(userData.getLangCode())) {
                currentLanguage = userData.getLangCode();
                LocaleHolder.language = currentLanguage;
            }

            Gson gson = new Gson();
            String userDataJson = gson.toJson(userData);

            saveSecureString(context, "app_dynamic_user_data", userDataJson);
        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    /**
     * Read double set pref.
     *
     * @param context the context
     * @param key     the key
     * @return result
     */
    public static LinkedHashSet<Double> readDoubleSetPref(Context context, String key) {
        LinkedHashSet<Double> resultSet = new LinkedHashSet<>();
        try {
            SharedPreferences mPrefs = context.getSharedPreferences("HubEngage", context.MODE_PRIVATE);
            String collapsedGroupAnalticsString = mPrefs.getString(key, "");
            // Parsed with the raw class, so element types follow Gson's defaults; an empty stored
            // string yields null, replaced by an empty set.
            resultSet = GsonProvider.getGson().fromJson(collapsedGroupAnalticsString, resultSet.getClass());
            if (resultSet != null) return resultSet;
            else return new LinkedHashSet<>();
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return resultSet;
    }

    /**
     * Returns notification enabled.
     *
     * @param context the context
     * @return result
     */
    public static int getNotificationEnabled(Context context) {
        // Defaults to 1 when nothing is stored, so notifications count as enabled until set.
        int isNotifiable = context.getSharedPreferences("CybeNex", context.MODE_PRIVATE).getInt("notification_enable_key", 1);
        return isNotifiable;
    }

    /**
     * Read string pref.
     *
     * @param context the context
     * @param key     the key
     * @return result
     */
    public static String readStringPref(Context context, String key) {
        // A null context or a read failure returns an empty string.
        String result = "";
        try {
            if (context != null)
                result = context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).getString(key, "");
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return result;
    }

    /**
     * Read secure string.
     *
     * @param context the context
     * @param key     the key
     * @return result
     */
    public static String readSecureString(Context context, String key) {
        try {
            // Read from secure storage.
            String secure = PrefStoreProvider.getStore(context, "hubengage").getString(key);
            return secure;
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return "";
    }

    /**
     * Returns session duration.
     *
     * @param context the context
     * @return result
     */
    public static Integer getSessionDuration(Context context) {
        return context.getSharedPreferences("HubEngage", context.MODE_PRIVATE).getInt("app_session_duration", 0);
    }

    /**
     * Read string pref lenient.
     *
     * @param context the context
     * @param key     the key
     * @return result
     */
    public static String readStringPrefLenient(Context context, String key) {
        try {
            return context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).getString(key, "");
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return "";
    }

    public static List<Content> getTodaysWish() {
        SharedPreferences mPrefs = appContext.getSharedPreferences("HubEngage", appContext.MODE_PRIVATE);
        List<Content> todaysWish = new ArrayList<>();
        // A null default tells a missing key apart from stored JSON; missing gives an empty list.
        String customType = mPrefs.getString("todays_wish", null);
        if (customType != null) {
            Gson gson = new Gson();
            Type feedsType = new TypeToken<List<Content>>() {
            }.getType();
            todaysWish = gson.fromJson(customType, feedsType);
        }
        return todaysWish;
    }

    /**
     * Returns current user id.
     *
     * @return result
     */
    public static int getCurrentUserId() {
        // -1 means no user is loaded.
        try {
            if (currentUser != null)
                return currentUser.getId();
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return -1;
    }

    /**
     * Load user id.
     *
     * @param context the context
     * @return result
     */
    public static int loadUserId(Context context) {
        try {
            // The cached user is used without reading storage when present.
            if (currentUser != null)
                return currentUser.getId();

            String val = readSecureString(context, "app_dynamic_user_data");
            Gson gson = new Gson();
            // A failed or empty parse leaves currentUser null and the method returns -1.
            currentUser = gson.fromJson(val, UserData.class);
            if (currentUser != null)
                return currentUser.getId();
        } catch (JsonSyntaxException e) {
            Utilities.Log(e);
        }
        return -1;
    }

    /**
     * Load user data.
     *
     * @param context the context
     * @return result
     * @throws Exception Thrown when the operation fails.
     */
    public static UserData loadUserData(Context context) throws Exception {
        UserData result = null;
        try {
            String val = readSecureString(context, "app_dynamic_user_data");
            Gson gson = new Gson();
            result = gson.fromJson(val, UserData.class);
            if (result != null) {
                currentUser = result;

                // Hydrate the app's runtime locale from the user's stored preference
                if (!TextUtils.isEmpty(currentUser.getLangCode())) {
                    currentLanguage = currentUser.getLangCode();
                    LocaleHolder.language = currentLanguage;
                }

            }
        } catch (JsonSyntaxException e) {
            Utilities.Log(e);
        }
        return result;
    }

    /**
     * Returns device id.
     *
     * @param context the context
     * @return result
     */
    public static String getDeviceId(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("CybeNex", context.MODE_PRIVATE);
        String deviceId = mPrefs.getString("deviceId", null);
        return deviceId;
    }

    /**
     * Returns hub key.
     *
     * @param context the context
     * @return result
     */
    public static String getHubKey(Context context) {
        SharedPreferences hubKey = context.getSharedPreferences("HUB_KEY", context.MODE_PRIVATE);
        String hubKeyString = hubKey.getString("hubkey", null);
        return hubKeyString;
    }

    /**
     * Returns session id.
     *
     * @param context the context
     * @return result
     */
    public static String getSessionId(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("CybeNex", context.MODE_PRIVATE);
        return mPrefs.getString("sessionId", null);
    }

    /**
     * Returns user info id.
     *
     * @param context the context
     * @return result
     */
    public static int readUserInfoId(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("shared", Context.MODE_PRIVATE);
        String userInfo = mPrefs.getString("userInfo", "");
        try {
            // An empty or malformed userInfo throws JSONException and the method returns -1.
            JSONObject userJson = new JSONObject(userInfo);
            Utilities.e("ABC", "Id successfully retrieved.. " + userJson.getInt("id"));
            return userJson.getInt("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns int pref.
     *
     * @param context the context
     * @param key     the key
     * @return result
     */
    public static int readSdkIntPref(Context context, String key) {
        return context.getSharedPreferences("CybeNex", Context.MODE_PRIVATE).getInt(key, 0);
    }


    /**
     * Returns whether user exit.
     *
     * @param applicationContext the application context
     * @return result
     */
    public static boolean isUserExit(Context applicationContext) {

        // Defaults to true when the flag was never written.
        boolean userExited =
                applicationContext.getSharedPreferences("HubEngage", applicationContext.MODE_PRIVATE)
                        .getBoolean("is_user_exit", true);
        return userExited;

    }
    /**
     * Returns whether logged in.
     *
     * @param applicationContext the application context
     * @return result
     */
    public static boolean isLoggedIn(Context applicationContext) {

        boolean loggedIn =
                applicationContext.getSharedPreferences("CybeNex", applicationContext.MODE_PRIVATE)
                        .getBoolean("loggedin", false);
        return loggedIn;

    }

    /**
     * Returns social channels.
     *
     * @param context the context
     * @return result
     */
    public static ArrayList<SocialChannelModel> getSocialChannels(Context context) {
        ArrayList<SocialChannelModel> socialChannelModels = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE);
        if (preferences != null) {
            try {
                // The default is an empty JSON array, so a missing key parses to an empty list
                // instead of null.
                String channelsJson = preferences.getString("app_social_channel_for_tab", new Gson().toJson(new ArrayList<SocialChannelModel>()));
                TypeToken<ArrayList<SocialChannelModel>> token = new TypeToken<ArrayList<SocialChannelModel>>() {
                };
                socialChannelModels = new Gson().fromJson(channelsJson, token.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return socialChannelModels;
    }


    /**
     * Returns social channel map.
     *
     * @param context the context
     * @return result
     */
    public static HashMap<Integer, String> getSocialChannelMap(Context context) {
        HashMap<Integer, String> socialChannelModels = new HashMap<>();
        SharedPreferences preferences = context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE);
        if (preferences != null) {
            try {
                // The default is an empty JSON object, so a missing key yields an empty map.
                String channelMapJson = preferences.getString("app_social_channel", new Gson().toJson(new HashMap<Integer, String>()));
                TypeToken<HashMap<Integer, String>> token = new TypeToken<HashMap<Integer, String>>() {
                };
                socialChannelModels = new Gson().fromJson(channelMapJson, token.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return socialChannelModels;
    }


    /**
     * Load tenant settings.
     *
     * @param applicationContext the application context
     */
    public static void loadTenantSettings(Context applicationContext) {
        try {
            final SharedPreferences sp = applicationContext.getSharedPreferences("HubEngage", Context.MODE_PRIVATE);
            // Reads from the same stores saveTenantSettings writes to.
            authServerUrl = readSecureString(applicationContext, "auth_server_url_key");
            tenantKey = readSecureString(applicationContext, "app_tenant_key");
            supportEmail = sp.getString("app_support_email_key", "");
            companyName = sp.getString("app_company_key", "");
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Load server urls.
     *
     * @param applicationContext the application context
     */
    public static void loadServerUrls(Context applicationContext) {
        try {
            apiServerUrl = readSecureString(applicationContext, "api_server_url_key");
            chatServerUrl = readSecureString(applicationContext, "chat_server_url_key");
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Load auth state.
     *
     * @param applicationContext the application context
     */
    public static void loadAuthState(Context applicationContext) {
        try {
            final SharedPreferences sp = applicationContext.getSharedPreferences("HubEngage", Context.MODE_PRIVATE);
            accessToken = readSecureString(applicationContext, "app_user_access_token");
            // Read but not kept in any field.
            String refreshToken = readSecureString(applicationContext, "app_user_refresh_token");
            // Returns 0 when no expiry was stored.
            accessTokenExpiry = sp.getLong("app_user_access_token_expiry", 0L);
            isAdmin = sp.getBoolean("is_admin", false);
            accessSub = sp.getString("app_user_access_sub", "");
            // Assigned last, so an exception in any read above leaves appContext unchanged.
            appContext = applicationContext;
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Returns whether anniversary shown.
     *
     * @param context the context
     * @return result
     */
    public static boolean isAnniversaryShown(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("HubEngage", context.MODE_PRIVATE);
        boolean isAnniversaryShown = mPrefs.getBoolean("isTodayAnniversaryShown", false);
        return isAnniversaryShown;
    }

    /**
     * Save tenant settings.
     *
     * @param applicationContext the application context
     */
    public static void saveTenantSettings(Context applicationContext) {
        try {
            SharedPreferences sp = applicationContext.getSharedPreferences("HubEngage", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Auth URL and tenant key go to the secure store, and the other two to plain prefs,
            // mirroring loadTenantSettings.
            saveSecureString(applicationContext, "auth_server_url_key", authServerUrl);
            saveSecureString(applicationContext, "app_tenant_key", tenantKey);
            editor.putString("app_company_key", companyName);
            editor.putString("app_support_email_key", supportEmail);

            editor.commit();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Returns whether birthday shown.
     *
     * @param context the context
     * @return result
     */
    public static boolean isBirthdayShown(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("HubEngage", context.MODE_PRIVATE);
        boolean isBirthdayShown = mPrefs.getBoolean("isTodayBirthdayShown", false);
        return isBirthdayShown;
    }

    /**
     * Save server urls.
     *
     * @param applicationContext the application context
     */
    public static void saveServerUrls(Context applicationContext) {
        try {
            saveSecureString(applicationContext, "api_server_url_key", apiServerUrl);
            saveSecureString(applicationContext, "chat_server_url_key", chatServerUrl);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Returns whether greeting screen shown.
     *
     * @param context the context
     * @return result
     */
    public static boolean isGreetingScreenShown(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("HubEngage", context.MODE_PRIVATE);
        boolean isGreetingScreenShown = mPrefs.getBoolean("isGreetingScreenShown", false);
        return isGreetingScreenShown;
    }

    /**
     * Clear all preferences.
     *
     * @param context the context
     */
    public static void clearAllPreferences(Context context) {
        //Clear all shared preferences
        clearPrefsFile(context, "HOST_API");
        clearPrefsFile(context, "HUB_KEY");
        clearPrefsFile(context, "CybeNex");
        clearPrefsFile(context, "shared");
        clearPrefsFile(context, "DeviceToken");
        clearPrefsFile(context, "BeaconCybeNex");
        clearPrefsFile(context, "GeofenceCybeNex");
        clearPrefsFile(context, "SETTINGS_COUNT");
    }

    /**
     * Restore session.
     *
     * @param context the context
     */
    public static void restoreSession(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE);
            isUserLoggedIn = prefs.getBoolean("is_user_logged_in_key", false);
            boolean isEnteredApp = prefs.getBoolean("is_entered_app_key_is_valid_key", false);
            deviceId = readSecureString(context, "app_device_id_key");
            deviceToken = readSecureString(context, "app_device_token_key");
            // An empty LOCALE gives an empty language, overwriting any earlier value before
            // loadUserData may replace it from the stored user.
            currentLanguage = prefs.getString("LOCALE", "");
            LocaleHolder.language = currentLanguage; // Re-apply locale to the global holder
            // Must run after the LOCALE read above: a stored user with a language code overrides
            // the device locale.
            loadUserData(context);
            // Loading the style also resolves currentLabel, which depends on the language set just
            // before.
            loadDynamicStyle(context);
            loadDynamicHub(context);
            // Static helpers that take no Context use appContext, so it must be set before they
            // run.
            appContext = context;
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Save login state.
     *
     * @param context the context
     */
    public static void saveLoginState(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_user_logged_in_key", isUserLoggedIn);
        editor.commit();
    }

    /**
     * Save session.
     *
     * @param context the context
     */
    public static void saveSession(Context context) {
        // The login flag goes to plain prefs; device token and id go to the secure store.
        saveLoginState(context);
        saveDeviceToken(context);
        saveSecureString(context, "app_device_id_key", deviceId);
    }

    /**
     * Sets anniversary shown.
     *
     * @param isShow whether show
     */
    public static void setAnniversaryShown(boolean isShow) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isTodayAnniversaryShown", isShow);
        editor.commit();
    }

    /**
     * Save social channels.
     *
     * @param arrayList the array list
     * @param context   the context
     */
    public static void saveSocialChannels(ArrayList<SocialChannelModel> arrayList, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE);
        if (preferences != null) {
            String arrayJSON = new Gson().toJson(arrayList);
            SharedPreferences.Editor editor = preferences.edit();
            // The remove is applied at once, then the new value is committed by the same editor.
            editor.remove("app_social_channel_for_tab").apply();
            editor.putString("app_social_channel_for_tab", arrayJSON);
            editor.commit();
        }
    }

    /**
     * Save app open session.
     *
     * @param context the context
     */
    public static void saveAppOpenSession(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).edit();
        // Replaces the open-session key; savePreviousSession must run first to keep the old value.
        editor.putString("app_open_session_key", Utilities.createAppSession());
        editor.commit();
    }

    /**
     * Clear session.
     *
     * @param context the context
     */
    public static void clearSession(Context context) {
        removePref(context, "app_dynamic_hub");
        removePref(context, "app_dynamic_menu");
        removePref(context, "app_dynamic_style");
        removePref(context, "app_dynamic_style_hashmap");
        removePref(context, "app_public_dynamic_style_hashmap");
        removePref(context, "app_dynamic_logo");
        removePref(context, "app_dynamic_options");

        // Resetting this flag here ties its lifetime to the session rather than to the process.
        MimeTypes.enabled = false;
        removePref(context, "app_bottom_tab_sequence");
        removePref(context, "app_notification_count_key");

        PrefStoreProvider.getStore(context, "hubengage").remove("app_user_access_token");
        PrefStoreProvider.getStore(context, "hubengage").remove("app_user_refresh_token");
        PrefStoreProvider.getStore(context, "hubengage").remove("app_dynamic_user_data");

        // The earlier single removals are followed by a full clear of the same secure store, so
        // every secure key, tenant and server URLs included, is gone after this call.
        PrefStoreProvider.getStore(context, "hubengage").clear();

        removePref(context, "app_user_access_token_expiry");
        removePref(context, "is_admin");
        removePref(context, "is_user_logged_in_key");

        removePref(context, "is_app_open_key");
        removePref(context, "app_open_time_key");
        removePref(context, "app_open_session_key");
        removePref(context, "app_previous_session_key");
        removePref(context, "app_session_duration");

        removePref(context, "greetings_good_morning");
        removePref(context, "greetings_good_afternoon");
        removePref(context, "greetings_good_evening");
        removePref(context, "greetings_hello");
        removePref(context, "app_greetings_screen_time_key");

        removePref(context, "bg_image_url");
        removePref(context, "permission_flow_notification_skipped");
        removePref(context, "app_open_count_for_notifications_flow");

        removePref(context, "feedupdatetimeinmilliseconds");
        removePref(context, "pollingData");

        removePref(context, "todays_wish");
        removePref(context, "isTodayBirthdayShown");
        removePref(context, "isTodayAnniversaryShown");
        removePref(context, "isGreetingScreenShown");
        removePref(context, "milestone_visited_date");
        removePref(context, "app_social_channel");
        removePref(context, "is_first_time_milestone");
        removePref(context, "wishAPICalledDate");
        removePref(context, "key_milestone_list");
        removePref(context, "is_timezone_changed");

        // In-memory copies are reset after storage so later reads do not see values that are no
        // longer on disk.
        accessToken = null;
        accessSub = null;
        isUserLoggedIn = false;
        // Reset to 0 rather than null, matching the 0 default used by loadAuthState.
        accessTokenExpiry = 0L;
        isAdmin = false;
        currentUser = null;

        currentLanguage = null;
        LocaleHolder.language = null; // Clear locale
        currentStyle = null;
        deviceToken = null;
    }

    /**
     * Save app open time.
     *
     * @param context the context
     */
    public static void saveAppOpenTime(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).edit();
        // Stored in epoch seconds, not milliseconds; updateSessionDuration relies on this unit.
        editor.putLong("app_open_time_key", System.currentTimeMillis() / 1000);
        editor.commit();
    }

    /**
     * Clear prefs file.
     *
     * @param context  the context
     * @param filename the filename
     */
    public static void clearPrefsFile(Context context, String filename) {
        try {
            context.getSharedPreferences(filename, Context.MODE_PRIVATE).edit().clear().commit();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Save previous session.
     *
     * @param context the context
     */
    public static void savePreviousSession(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).edit();
        // Copies the current open-session value, so call this before saveAppOpenSession replaces
        // it.
        editor.putString("app_previous_session_key", getOpenSession(context));
        editor.commit();
    }

    /**
     * Removes pref.
     *
     * @param context the context
     * @param key     the key
     */
    public static void removePref(Context context, String key) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE);
            // Only a present key is removed, so no editor is opened for missing keys.
            if (preferences.contains(key)) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.remove(key);
                editor.apply();
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Sets birthday shown.
     *
     * @param isShow whether show
     */
    public static void setBirthdayShown(boolean isShow) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isTodayBirthdayShown", isShow);
        editor.commit();
    }

    /**
     * Returns whether app open.
     *
     * @param context the context
     * @return result
     */
    public static boolean isAppOpen(Context context) {
        // Defaults to true, while isAppOpenFlag reads the same key with a false default.
        boolean result =
                context.getSharedPreferences("HubEngage", context.MODE_PRIVATE)
                        .getBoolean("is_app_open_key", true);
        return result;
    }

    /**
     * Save social channel map.
     *
     * @param map     the map
     * @param context the context
     */
    public static void saveSocialChannelMap(HashMap<Integer, String> map, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE);
        if (preferences != null) {
            String arrayJSON = new Gson().toJson(map);
            SharedPreferences.Editor editor = preferences.edit();
            // Same remove-then-put sequence as saveSocialChannels.
            editor.remove("app_social_channel").apply();
            editor.putString("app_social_channel", arrayJSON);
            editor.commit();
        }
    }

    /**
     * Returns app update data.
     *
     * @return result
     */
    public static AppUpdateData getAppUpdateData() {
        SharedPreferences mPrefs = appContext.getSharedPreferences("CybeNex", appContext.MODE_PRIVATE);
        String appData = mPrefs.getString("appDetails", "");
        // An empty stored string yields null from Gson, so callers get null when no details were
        // saved.
        AppUpdateData data = new Gson().fromJson(appData, AppUpdateData.class);
        return data;
    }

    /**
     * Save greetings screen time.
     *
     * @param context the context
     */
    public static void saveGreetingsScreenTime(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).edit();
        // Stored in epoch seconds, matching the other time stamps in this file.
        editor.putLong("app_greetings_screen_time_key", System.currentTimeMillis() / 1000);
        editor.commit();
    }

    /**
     * Load dynamic hub.
     *
     * @param context the context
     * @return result
     */
    public static AppHub loadDynamicHub(Context context) {
        AppHub appHub = null;
        try {
            final SharedPreferences sp = context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE);
            String val = sp.getString("app_dynamic_hub", "");
            // An empty stored string deserializes to null, so callers must handle a null hub.
            appHub = new Gson().fromJson(val, AppHub.class);
        } catch (JsonSyntaxException e) {
            Utilities.Log(e);
        }
        return appHub;
    }

    /**
     * Sets greeting screen shown.
     *
     * @param isShow whether show
     */
    public static void setGreetingScreenShown(boolean isShow) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isGreetingScreenShown", isShow);
        editor.commit();
    }

    /**
     * Returns open session.
     *
     * @param context the context
     * @return result
     */
    public static String getOpenSession(Context context) {
        return context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).getString("app_open_session_key", "");
    }

    /**
     * Sets user exit.
     *
     * @param context the context
     * @param isExit  whether exit
     */
    public static void setUserExit(Context context, boolean isExit) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_user_exit", isExit);
        editor.commit();
    }

    /**
     * Returns app open time.
     *
     * @param context the context
     * @return result
     */
    public static Long getAppOpenTime(Context context) {
        return context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).getLong("app_open_time_key", 0);
    }

    /**
     * Sets notification enabled.
     *
     * @param context the context
     * @param value   the value
     */
    public static void setNotificationEnabled(Context context, int value) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("CybeNex", Context.MODE_PRIVATE).edit();
        editor.putInt("notification_enable_key", value);
        editor.commit();
    }


    /**
     * Returns whether app open flag.
     *
     * @param context the context
     * @return result
     */
    public static boolean isAppOpenFlag(Context context) {
        boolean result =
                context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE)
                        .getBoolean("is_app_open_key", false);
        return result;
    }

    /**
     * Update session duration.
     *
     * @param context the context
     */
    public static void updateSessionDuration(Context context) {
        // A stored open time of 0 means none was saved, so no duration is written.
        if (getAppOpenTime(context) > 0) {
            // Elapsed whole seconds since the stored open time, less 2, with the sign dropped;
            // e.g. now 1000, opened 900 gives 98, and opened 999 gives |1000-999-2| = 1.
            long diff = (System.currentTimeMillis() / 1000 - getAppOpenTime(context) - 2);

            // Math.abs keeps the stored duration non-negative even when the stored open time is at
            // or after now.
            diff = Math.abs(diff);
            SharedPreferences.Editor editor =
                    context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).edit();
            // The cast to int keeps only the low 32 bits of the long difference.
            editor.putInt("app_session_duration", (int) diff);
            editor.commit();
        }
    }

    /**
     * Returns previous session.
     *
     * @param context the context
     * @return result
     */
    public static String getPreviousSession(Context context) {
        return context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).getString("app_previous_session_key", "");
    }

    /**
     * Save todays wish.
     *
     * @param todaysWishList the todays wish list
     */
    public static void saveTodaysWish(List<Content> todaysWishList) {
        String todaysWishJson = new Gson().toJson(todaysWishList);
        SharedPreferences.Editor editor = appContext.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).edit();
        editor.putString("todays_wish", todaysWishJson);
        editor.commit();
    }


    /**
     * Load dynamic style.
     *
     * @param context the context
     * @return result
     */
    public static AppStyle loadDynamicStyle(Context context) {
        AppStyle result = null;
        try {
            final SharedPreferences sp = context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE);
            String val = sp.getString("app_dynamic_style", "");
            // Gson returns null for an empty string, so a missing key gives a null result without
            // an exception.
            result = new Gson().fromJson(val, AppStyle.class);
            if (result != null) {
                currentStyle = result;
                resolveCurrentLabel(context);
            }
        } catch (JsonSyntaxException e) {
            Utilities.Log(e);
        }
        return result;
    }


    /**
     * Save device token.
     *
     * @param context the context
     */
    public static void saveDeviceToken(Context context) {
        saveSecureString(context, "app_device_token_key", deviceToken);
    }

    /**
     * Read dynamic style hash map.
     *
     * @param context the context
     * @return result
     */
    public static String readDynamicStyleHashMap(Context context) {
        // A null context returns an empty string.
        String value = "";
        try {
            if (context != null) {
                value = context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).getString("app_dynamic_style_hashmap", "");
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return value;
    }


    /**
     * Resolve current label.
     *
     * @param context the context
     */
    public static void resolveCurrentLabel(Context context) {
        try {
            // loadDynamicStyle calls back into this method only after setting currentStyle, so the
            // recursion stops at one level.
            if (currentStyle == null)
                currentStyle = loadDynamicStyle(context);
            if (currentStyle != null) {
                // The language comes from RequestHeaders, not from currentLanguage in this class.
                String selLanguage = RequestHeaders.getLanguage();
                if (currentStyle.getAppUILabelLangs() != null && currentStyle.getAppUILabelLangs().size() > 0) {
                    // No break: when several entries share the selected code, the last one wins.
                    for (int i = 0; i < currentStyle.getAppUILabelLangs().size(); i++) {
                        if (currentStyle.getAppUILabelLangs().get(i) != null && !TextUtils.isEmpty(currentStyle.getAppUILabelLangs().get(i).getLangCode())) {
                            // Matching ignores case; when nothing matches, currentLabel keeps its
                            // earlier value.
                            if (selLanguage.equalsIgnoreCase(currentStyle.getAppUILabelLangs().get(i).getLangCode())) {
                                currentLabel = currentStyle.getAppUILabelLangs().get(i);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Returns tenant key.
     *
     * @param context the context
     * @return result
     */
    public static String getTenantKey(Context context) {
        try {
            return readSecureString(context, "app_tenant_key");
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return "";
    }

    /**
     * Save default locale.
     *
     * @param context the context
     * @param locale  the locale
     */
    public static void saveDefaultLocale(Context context, String locale) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).edit();
        editor.putString("DEFAULT_LOCALE", locale);
        editor.commit();
    }

    /**
     * Returns pending id.
     *
     * @return result
     */
    public static String getPendingId() {
        String value = "";
        // Returns the open session id kept in memory, or an empty string, never null, when none
        // is set.
        if (!TextUtils.isEmpty(deviceIdOverride)) {
            value = deviceIdOverride;
        }
        return value;
    }

    /**
     * Save locale.
     *
     * @param context the context
     * @param locale  the locale
     */
    public static void saveLocale(Context context, String locale) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).edit();
        editor.putString("LOCALE", locale);
        editor.commit();
    }

    /**
     * Read boolean pref.
     *
     * @param context the context
     * @param key     the key
     * @return result
     */
    public static boolean readBooleanPref(Context context, String key) {
        // A null context or a read failure returns false.
        boolean result = false;
        try {
            if (context != null)
                result = context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).getBoolean(key, false);
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return result;
    }

    /**
     * Save int pref.
     *
     * @param context the context
     * @param key     the key
     * @param value   the value
     */
    public static void saveIntPref(Context context, String key, int value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).edit();
            editor.putInt(key, value);
            editor.apply();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Save long pref.
     *
     * @param context the context
     * @param key     the key
     * @param value   the value
     */
    public static void saveLongPref(Context context, String key, Long value) {
        try {
            // A null value unboxes to an exception, which is caught and logged.
            SharedPreferences.Editor editor = context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).edit();
            editor.putLong(key, value);
            editor.apply();
            editor.commit();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Returns greetings screen time.
     *
     * @param context the context
     * @return result
     */
    public static Long getGreetingsScreenTime(Context context) {
        return context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).getLong("app_greetings_screen_time_key", 0L);
    }

    /**
     * Save string pref.
     *
     * @param context the context
     * @param key     the key
     * @param value   the value
     */
    public static void saveStringPref(Context context, String key, String value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            editor.apply();
            editor.commit();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Returns background image url.
     *
     * @param context the context
     * @return result
     */
    public static String getBackgroundImageUrl(Context context) {
        return readStringPref(context, "bg_image_url");
    }

    /**
     * Save boolean pref.
     *
     * @param context the context
     * @param key     the key
     * @param value   the value
     */
    public static void saveBooleanPref(Context context, String key, boolean value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE).edit();
            editor.putBoolean(key, value);
            editor.apply();
            editor.commit();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Save secure string.
     *
     * @param context the context
     * @param key     the key
     * @param value   the value
     */
    public static void saveSecureString(Context context, String key, String value) {
        try {
            // All secure values share the "hubengage" store that clearSession empties.
            PrefStoreProvider.getStore(context, "hubengage").putString(key, value);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Returns group collapse map.
     *
     * @param context the context
     * @return result
     */
    public static HashMap<String, Double> getGroupCollapseMap(Context context) {
        HashMap<String, Double> mainGroupCollapseValueMap = new HashMap<>();
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE);
                String groupCollaspeStr = prefs.getString("group_collapse_hashmap", "");
                // Parsing with the raw HashMap class, numbers come back as Gson's default number
                // type, not typed by the declared generics.
                mainGroupCollapseValueMap = GsonProvider.getGson().fromJson(groupCollaspeStr, mainGroupCollapseValueMap.getClass());
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
        return mainGroupCollapseValueMap;
    }

    /**
     * Returns group collapse value.
     *
     * @param context the context
     * @param key     the key
     * @return result
     */
    public static Double getGroupCollapseValue(Context context, String key) {
        Double defPos = -1.0;
        try {
            HashMap<String, Double> map = getGroupCollapseMap(context);
            // Null here means no map was stored; -1.0 is the "no value" marker.
            if (map == null) return defPos;
            else {
                if (map != null && map.containsKey(key)) {
                    return map.get(key);
                } else return defPos;
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return defPos;
    }

    /**
     * Save app details.
     *
     * @param updateData the update data
     * @throws Exception Thrown when the operation fails.
     */
    public static void saveAppDetails(AppUpdateData updateData) throws Exception {
        SharedPreferences.Editor editor = appContext.getSharedPreferences("CybeNex", Context.MODE_PRIVATE).edit();
        String appDetailsJson = new Gson().toJson(updateData);
        editor.putString("appDetails", appDetailsJson);
        editor.commit();
    }
}
