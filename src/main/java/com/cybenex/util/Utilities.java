package com.cybenex.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.Toast;

import app.resources4.DrawableIds;
import app.resources4.StringIds;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The app's general helpers: logging, sizes, display names, language, and file/URL handling.
 */
public final class Utilities {

    /** Tag of the app's log lines. */
    public static final String TAG = "HubEngage";

    /** Whether log lines are written (debug output). */
    public static boolean isLoggingEnabled = true;

    /** Name of the file appendLog writes to, in the app's files folder. */
    public static final String LOG_FILE_NAME = "hubengage_log.txt";

    private Utilities() {
    }

    // -------------------------------------------------------------------------
    // Logging
    // -------------------------------------------------------------------------

    /** Logs an exception with its stack trace. */
    public static void Log(Throwable throwable) {
        if (isLoggingEnabled && throwable != null) {
            android.util.Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
        }
    }

    /** Logs an error message. */
    public static void Log(String message) {
        if (isLoggingEnabled) {
            android.util.Log.e(TAG, String.valueOf(message));
        }
    }

    public static void e(String tag, String message) {
        if (isLoggingEnabled) {
            android.util.Log.e(String.valueOf(tag), String.valueOf(message));
        }
    }

    public static void d(String tag, String message) {
        if (isLoggingEnabled) {
            android.util.Log.d(String.valueOf(tag), String.valueOf(message));
        }
    }

    public static void v(String tag, String message) {
        if (isLoggingEnabled) {
            android.util.Log.v(String.valueOf(tag), String.valueOf(message));
        }
    }

    public static void i(String tag, String message) {
        if (isLoggingEnabled) {
            android.util.Log.i(String.valueOf(tag), String.valueOf(message));
        }
    }

    public static void w(String tag, String message) {
        if (isLoggingEnabled) {
            android.util.Log.w(String.valueOf(tag), String.valueOf(message));
        }
    }

    public static void log(String tag, String message) {
        d(tag, message);
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void logDebug(String tag, String message) {
        d(tag, message);
    }

    public static void logMessage(String tag, String message) {
        d(tag, message);
    }

    public static void logWarning(String tag, String message) {
        w(tag, message);
    }

    /**
     * Appends a time-stamped line to the app's log file (files folder of the application held by
     * AppContextHolder) and to the debug log. Without an application only the debug log gets it.
     */
    public static void appendLog(String text) {
        d(TAG, text);
        Context context = AppContextHolder.application;
        if (context == null) {
            return;
        }
        File logFile = new File(context.getFilesDir(), LOG_FILE_NAME);
        String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.append(stamp).append(' ').append(String.valueOf(text)).append('\n');
        } catch (IOException e) {
            Log(e);
        }
    }

    /** Lets a WebView be inspected from a desktop browser. */
    public static void enableWebViewDebugging(WebView webView) {
        WebView.setWebContentsDebuggingEnabled(true);
    }

    // -------------------------------------------------------------------------
    // Sizes
    // -------------------------------------------------------------------------

    /** Converts dp to whole pixels for the given resources. */
    public static int dpToPx(int dp, Resources resources) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    /** Width of the screen in pixels. */
    public static int getWidth(Context context) {
        return displayMetrics(context).widthPixels;
    }

    /** Height of the screen in pixels. */
    public static int getHeight(Context context) {
        return displayMetrics(context).heightPixels;
    }

    public static int GetDeviceWidth(Activity activity) {
        return getWidth(activity);
    }

    /** Width of the screen in pixels, without a context. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private static DisplayMetrics displayMetrics(Context context) {
        if (context == null) {
            return Resources.getSystem().getDisplayMetrics();
        }
        return context.getResources().getDisplayMetrics();
    }

    public static void hideSoftKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    // -------------------------------------------------------------------------
    // Names
    // -------------------------------------------------------------------------

    /** The initials an avatar shows: "AL" for Ada Lovelace; a missing part is left out. */
    public static String getName(String firstName, String lastName) {
        StringBuilder name = new StringBuilder();
        if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(firstName.trim())) {
            name.append(firstName.trim().charAt(0));
        }
        if (!TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(lastName.trim())) {
            name.append(lastName.trim().charAt(0));
        }
        return name.toString().toUpperCase(Locale.getDefault());
    }

    /** The user's display name: "First Last"; a missing part is left out. */
    public static String getUserName(String firstName, String lastName) {
        StringBuilder name = new StringBuilder();
        if (!TextUtils.isEmpty(firstName)) {
            name.append(firstName.trim());
        }
        if (!TextUtils.isEmpty(lastName)) {
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(lastName.trim());
        }
        return name.toString();
    }

    /** The preferred name when the user set one, else "First Last". */
    public static String getUserName(String preferredName, String firstName, String lastName) {
        if (!TextUtils.isEmpty(preferredName) && !TextUtils.isEmpty(preferredName.trim())) {
            return preferredName.trim();
        }
        return getUserName(firstName, lastName);
    }

    /** "First L." - the last name cut to its initial. */
    public static String getNameWithLastInitials(String firstName, String lastName) {
        if (TextUtils.isEmpty(lastName) || TextUtils.isEmpty(lastName.trim())) {
            return getUserName(firstName, "");
        }
        return getUserName(firstName, lastName.trim().substring(0, 1).toUpperCase(Locale.getDefault()) + ".");
    }

    /**
     * Background colours of initials avatars by first letter (A-Z and digits). The values are
     * colour strings for Color.parseColor.
     */
    public static HashMap<String, String> GetInitialsColorHashMap() {
        String[] palette = {"#F44336", "#E91E63", "#9C27B0", "#673AB7", "#3F51B5", "#2196F3", "#03A9F4",
                "#00BCD4", "#009688", "#4CAF50", "#8BC34A", "#689F38", "#FF9800", "#FF5722", "#795548",
                "#607D8B", "#5C6BC0", "#26A69A", "#EC407A", "#AB47BC", "#7E57C2", "#42A5F5", "#29B6F6",
                "#66BB6A", "#FFA726", "#8D6E63"};
        HashMap<String, String> map = new HashMap<>();
        for (char c = 'A'; c <= 'Z'; c++) {
            String color = palette[c - 'A'];
            map.put(String.valueOf(c), color);
            map.put(String.valueOf(Character.toLowerCase(c)), color);
        }
        for (char c = '0'; c <= '9'; c++) {
            map.put(String.valueOf(c), palette[(c - '0') * 2 % palette.length]);
        }
        map.put("DEFAULT", "#607D8B");
        return map;
    }

    /**
     * The anniversary line: the year as an ordinal before the label, e.g. "5th Anniversary" for
     * 5 and "Anniversary".
     */
    public static String getAnniversaryString(int years, String label) {
        String suffix;
        int mod100 = years % 100;
        if (mod100 >= 11 && mod100 <= 13) {
            suffix = "th";
        } else {
            switch (years % 10) {
                case 1:
                    suffix = "st";
                    break;
                case 2:
                    suffix = "nd";
                    break;
                case 3:
                    suffix = "rd";
                    break;
                default:
                    suffix = "th";
                    break;
            }
        }
        return years + suffix + " " + (label == null ? "" : label);
    }

    // -------------------------------------------------------------------------
    // App and session
    // -------------------------------------------------------------------------

    /** Whether one of this app's processes is in the foreground. */
    public static boolean isAppInForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }

    /** Small icon of the app's notifications. */
    public static int getNotificationIcon(Context context) {
        return DrawableIds.ic_notification;
    }

    /** The app's launcher icon. */
    public static int getAppIcon(Context context) {
        int icon = context.getApplicationInfo().icon;
        return icon != 0 ? icon : DrawableIds.ic_notification;
    }

    /** The app's label. */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label != null ? label.toString() : "";
    }

    public static String getApplicationName(Context context) {
        return getAppName(context);
    }

    /** A new id for an app-open session. */
    public static String createAppSession() {
        return UUID.randomUUID().toString();
    }

    /** A new local id for a chat message being sent. */
    public static String generateUniqueMessageID() {
        return UUID.randomUUID().toString();
    }

    /** The current time in UTC, ISO-8601 with milliseconds (e.g. 2024-05-01T10:15:30.123Z). */
    public static String getDateInUTCFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Compares dotted version strings part by part as numbers: -1 when v1 is lower, 0 when equal,
     * 1 when higher ("2.0.9" is lower than "2.1.0").
     */
    public static int compare(String v1, String v2) {
        String[] a = v1 == null ? new String[0] : v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        int length = Math.max(a.length, b.length);
        for (int i = 0; i < length; i++) {
            int x = i < a.length ? leadingNumber(a[i]) : 0;
            int y = i < b.length ? leadingNumber(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        if (end == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(part.substring(0, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // -------------------------------------------------------------------------
    // Language
    // -------------------------------------------------------------------------

    /**
     * The app's language: the stored locale (the keys HubPrefs.getLocale reads: LOCALE, else
     * DEFAULT_LOCALE), else the device's language.
     */
    public static String getLanguageCode(Context context) {
        String stored = "";
        if (context != null) {
            android.content.SharedPreferences prefs = context.getSharedPreferences("HubEngage", Context.MODE_PRIVATE);
            stored = prefs.getString("LOCALE", prefs.getString("DEFAULT_LOCALE", ""));
        }
        if (!TextUtils.isEmpty(stored)) {
            return stored;
        }
        return Locale.getDefault().getLanguage();
    }

    /** Language of the keyboard the user types with, else the app's language. */
    public static String GetKeyBoardLanguageCode(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            InputMethodSubtype subtype = imm != null ? imm.getCurrentInputMethodSubtype() : null;
            if (subtype != null) {
                String tag = subtype.getLanguageTag();
                if (TextUtils.isEmpty(tag)) {
                    tag = subtype.getLocale();
                }
                if (!TextUtils.isEmpty(tag)) {
                    return tag.split("[-_]")[0];
                }
            }
        } catch (Exception e) {
            Log(e);
        }
        return getLanguageCode(context);
    }

    // -------------------------------------------------------------------------
    // Files and URLs
    // -------------------------------------------------------------------------

    /** The URL without its query and fragment. */
    public static String getFileUrlWithoutQuery(String url) {
        if (url == null) {
            return "";
        }
        String result = url;
        int hash = result.indexOf('#');
        if (hash >= 0) {
            result = result.substring(0, hash);
        }
        int query = result.indexOf('?');
        if (query >= 0) {
            result = result.substring(0, query);
        }
        return result;
    }

    /** The file part of a media URL: decoded, without query, so its name and extension can be read. */
    public static String getFileUrl(String url) {
        if (url == null) {
            return "";
        }
        return Uri.decode(getFileUrlWithoutQuery(url.trim()));
    }

    /** Same as getFileUrl, for URLs shown in the web screens. */
    public static String getFileUrlOnWebActivity(String url) {
        return getFileUrl(url);
    }

    /** Extension of a file name or URL path, lower case, without the dot; "" when none. */
    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String clean = getFileUrlWithoutQuery(path);
        int slash = clean.lastIndexOf('/');
        int dot = clean.lastIndexOf('.');
        if (dot < 0 || dot < slash || dot == clean.length() - 1) {
            String fromMap = MimeTypeMap.getFileExtensionFromUrl(path);
            return fromMap == null ? "" : fromMap.toLowerCase(Locale.US);
        }
        return clean.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static String getExtentionFromPath(String path) {
        return getFileExtension(path);
    }

    /** Whether the file opens in the PDF viewer. */
    public static boolean checkToShowPdfViewer(String url) {
        return "pdf".equalsIgnoreCase(getFileExtension(getFileUrl(url)));
    }

    /** The URL the viewer loads for an attachment: its URL, else the title when that holds it. */
    public static String extractUrlForAttachment(String title, String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.trim();
        }
        return title == null ? "" : title.trim();
    }

    /** Icon of an attachment by its extension. */
    public static int getAttachmentIconByExtension(String extension) {
        String ext = extension == null ? "" : extension.replace(".", "").trim().toLowerCase(Locale.US);
        switch (ext) {
            case "pdf":
                return DrawableIds.ic_pdf;
            case "gif":
                return DrawableIds.ic_attach_gif;
            case "zip":
                return DrawableIds.ic_attach_zip;
            case "png":
            case "jpg":
            case "jpeg":
                return DrawableIds.ic_image;
            default:
                return DrawableIds.ic_doc;
        }
    }

    /** A typed link as it can be fetched for a preview: with a scheme. */
    public static String GetUrlForPreview(String url) {
        if (url == null) {
            return "";
        }
        String trimmed = url.trim();
        String lower = trimmed.toLowerCase(Locale.US);
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return trimmed;
        }
        return "https://" + trimmed;
    }

    /**
     * Whether a link leaves the app for the external browser or another app: links that ask for it
     * with the query flag openInBrowser=true, and links whose scheme is neither web nor in-page.
     */
    public static boolean checkForExternalBrowser(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if (scheme != null) {
            String lowerScheme = scheme.toLowerCase(Locale.US);
            if (!lowerScheme.equals("http") && !lowerScheme.equals("https") && !lowerScheme.equals("about") && !lowerScheme.equals("javascript")
                    && !lowerScheme.equals("file") && !lowerScheme.equals("data") && !lowerScheme.equals("mailto") && !lowerScheme.equals("tel")) {
                return true;
            }
        }
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                if (name.equalsIgnoreCase("openInBrowser")) {
                    return "true".equalsIgnoreCase(uri.getQueryParameter(name));
                }
            }
        }
        return false;
    }

    /** Reads a text file from the assets, "" when it cannot be read. */
    public static String readJsonFromAssets(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        try (InputStream in = context.getAssets().open(fileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
        } catch (IOException e) {
            Log(e);
            return "";
        }
        return builder.toString();
    }

    /** Tells the user a download has started. */
    public static void showDownloadToast(Activity activity) {
        if (activity != null) {
            Toast.makeText(activity, activity.getString(StringIds.downloading), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a chat document with the apps that view its type (the browser as the fallback). The
     * view that asked (the chat's document bubble) is passed along but not needed here.
     */
    public static void OpenAttachedDocument(Context context, int position, String attachmentId, String url,
                                            boolean canShare, boolean canDownload, boolean isSecure,
                                            boolean isSentByCurrentUser, View docView) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            String extension = getFileExtension(getFileUrl(url));
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (mime != null) {
                intent.setDataAndType(Uri.parse(url), mime);
            } else {
                intent.setData(Uri.parse(url));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browser);
            }
        } catch (Exception e) {
            Log(e);
        }
    }
}
