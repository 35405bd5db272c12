/*
 * Shows the system splash, saves launch settings, inspects the launching intent and then routes to
 * the next screen. onCreate sets the language, stores the branded-app flag and an open count, and
 * sorts the intent into one of four cases: a single shared item, several shared items, a VIEW
 * intent or a plain launch. Shared media is granted read access and checked by extension with
 * isGifUri and isUnsupportedVideoUri before it is wrapped in ShareIntentData. A plain launch waits
 * two seconds on a background thread before calling proceed. navigateNext reads isBrandedApp,
 * brandedLoginUrl and shareData to choose migration, the share handler, login or public content,
 * or key entry.
 */
package com.cybenex.app.activities;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.resources4.AppBools;
import app.resources4.AppHelper;
import app.resources4.LayoutRes;
import app.resources4.StringIds;

import com.cybenex.app.model.DomainModel;
import com.cybenex.base.ShareIntentData;
import com.cybenex.publiccontent.activities.PublicContentActivity;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import media.picker.MediaPicker;
import app.prefs.HubPrefs;

import androidx.core.splashscreen.SplashScreenViewProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SplashScreen extends AppCompatActivity {

    public boolean isBrandedApp = false;
    public String brandedLoginUrl;
    public ShareIntentData shareData;
    public ArrayList<Uri> sharedUris;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // installSplashScreen runs before super.onCreate, and because the keep-on-screen condition
        // returns true, the splash stays visible until this activity finishes.
        androidx.core.splashscreen.SplashScreen splashScreen = androidx.core.splashscreen.SplashScreen.installSplashScreen(this);
        splashScreen.setKeepOnScreenCondition(() -> shouldKeepSplashOnScreen());
        splashScreen.setOnExitAnimationListener(new androidx.core.splashscreen.SplashScreen.OnExitAnimationListener() {
            @Override
            public void onSplashScreenExit(SplashScreenViewProvider splashScreenView) {
            }
        });

        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.splash_screen);

        try {
            String prefLangCode= Utilities.getLanguageCode(this);
            UiHelper.setAppLanguage(this,prefLangCode);
        }
        catch (Exception e)
        {
            // A language failure is only logged, so startup continues.
            Utilities.Log(e);
        }


        try {
            // The flag comes from a boolean resource and is saved under is_branded_app. A branded
            // build is then set to LIVE and applies a DomainModel holding the tenant and an
            // authentication URL built by formatting auth_url with the tenant.
            isBrandedApp = this.getResources().getBoolean(AppBools.isBrandedApp);

            HubPrefs.saveBooleanPref(SplashScreen.this, "is_branded_app", isBrandedApp);
            if (isBrandedApp) {

                AppHelper.setServerEnvironment(AppHelper.ServerEnvironment.LIVE, this);
                brandedLoginUrl = getString(StringIds.auth_url, getString(StringIds.tenant));

                DomainModel domainModel = new DomainModel();
                domainModel.setTenant(getString(StringIds.tenant));
                domainModel.setAuthenticationUrl(brandedLoginUrl);
                AppHelper.applyDomainModel(this, domainModel);
            }
        } catch (Resources.NotFoundException e) {
            // If getBoolean fails, isBrandedApp keeps its default of false; a failure later in the
            // branded block leaves it true but the domain unapplied.
            e.printStackTrace();
        }


        HubPrefs.saveStringPref(SplashScreen.this, "package_name", getPackageName());
        // A logged-in user's count goes up by one, so a stored 3 becomes 4; otherwise the count is
        // reset to 1.
        if (HubPrefs.isUserLoggedIn)
            HubPrefs.saveIntPref(SplashScreen.this, "app_open_count_for_notifications_flow", HubPrefs.readIntPref(SplashScreen.this, "app_open_count_for_notifications_flow") + 1);
        else
            HubPrefs.saveIntPref(SplashScreen.this, "app_open_count_for_notifications_flow", 1);
        getSupportActionBar().hide();
        HubPrefs.isTrialMode = false;

        // No hardware back and home keys means the device uses on-screen navigation
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        boolean showIncognitoButton = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            showIncognitoButton = true;
        }

        // AppHelper.active is true only when the device has neither a back key nor a home key and
        // runs Lollipop or later.
        if (hasBackKey || hasHomeKey || !showIncognitoButton) {
            AppHelper.active = false;
        } else {
            AppHelper.active = true;
        }

        Intent splashIntent = getIntent();
        if (splashIntent != null) {
            String deepLinkAction = splashIntent.getAction();
            String type = splashIntent.getType();
            // sharedUris starts empty for every intent; the SEND_MULTIPLE branch replaces it with
            // the list from the intent.
            sharedUris = new ArrayList<>();
            if (Intent.ACTION_SEND.equals(deepLinkAction) && type != null) {

                // Any MIME type is accepted as long as one is set, and only the EXTRA_STREAM Uri
                // is used.
                Uri imageUri = splashIntent.getParcelableExtra(Intent.EXTRA_STREAM);

                // A null stream skips the grant and both type checks but is still added to
                // sharedUris.
                if (imageUri != null) {
                    grantSharePermissions(imageUri);
                }

                //Check if Shared Uri is not gif
                if (imageUri != null && !isGifUri(SplashScreen.this, imageUri)) {

                    //Check if Shared Uri has an unsupported type
                    if (isUnsupportedVideoUri(SplashScreen.this, imageUri)) {

                        // A non-GIF item with an unsupported extension ends the launch here,
                        // without navigating.
                        Toast.makeText(SplashScreen.this, getResources().getString(StringIds.cant_post_video), Toast.LENGTH_SHORT).show();

                        finish();
                        return;
                    }
                }
                // The action and the MIME type are stored as the title and the text of
                // ShareIntentData.
                sharedUris.add(imageUri);
                shareData = new ShareIntentData();
                shareData.setTitle(splashIntent.getAction());
                shareData.setText(splashIntent.getType());
                shareData.setUris(sharedUris);
                navigateNext();

            } else if (Intent.ACTION_SEND_MULTIPLE.equals(deepLinkAction) && type != null) {
                sharedUris = splashIntent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

                //Check if shared media items are more than allowed
                if (sharedUris.size() > MediaPicker.maxVideoCount) {

                    // More items than MediaPicker.maxVideoCount are refused before any item is
                    // checked; if the limit were 5, six shared files would show the limit message
                    // and finish.
                    Toast.makeText(SplashScreen.this, getResources().getString(StringIds.media_item_limit, MediaPicker.maxVideoCount), Toast.LENGTH_SHORT).show();

                    finish();
                } else {

                    //Check if shared videos are of allowed video types
                    for (int i = 0; i < sharedUris.size(); i++) {

                        // Items are granted and checked in order, and the first unsupported
                        // non-GIF item ends the whole share even when earlier items passed.
                        grantSharePermissions(sharedUris.get(i));

                        if (!isGifUri(SplashScreen.this, sharedUris.get(i))) {

                            //Check if Shared Uri has an unsupported type
                            if (isUnsupportedVideoUri(SplashScreen.this, sharedUris.get(i))) {

                                Toast.makeText(SplashScreen.this, getResources().getString(StringIds.cant_post_video), Toast.LENGTH_SHORT).show();

                                finish();
                                return;
                            }
                        }
                    }

                    shareData = new ShareIntentData();
                    shareData.setTitle(splashIntent.getAction());
                    shareData.setText(splashIntent.getType());
                    shareData.setUris(sharedUris);
                    navigateNext();
                }
            } else if (Intent.ACTION_VIEW.equals(deepLinkAction)) {
                // A VIEW intent stores its data Uri as the stream, with no Uri list and no type
                // checks.
                shareData = new ShareIntentData();
                shareData.setTitle(splashIntent.getAction());
                shareData.setText(splashIntent.getType());
                shareData.setStream(splashIntent.getData());
                navigateNext();
            } else {

                // A plain launch into a task that already has activities below this one just
                // finishes, so the existing screen shows instead of starting the app again.
                if(!isTaskRoot()){
                    finish();
                    return;
                }
                // The plain launch waits 2000 ms on a separate thread, and proceed then runs
                // navigateNext on that thread; any exception in the thread is ignored.
                Thread splashThread = new Thread() {

                    @Override
                    public void run() {
                        try {
                            sleep(2000L);
                            proceed(SplashScreen.this);
                        } catch (Exception e) {

                        }
                    }
                };
                splashThread.start();
            }
        }

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
    }


    public final void grantSharePermissions(Uri imageUri) {
        // Uris served by this app's own provider need no grant, so the method returns early for
        // them.
        if (imageUri != null && isOwnProviderUri(imageUri)) {
            return;
        }
        // Read access is granted only to this app's own package among the activities that can
        // handle the current intent.
        List<ResolveInfo> resInfoList = getPackageManager()
                .queryIntentActivities(getIntent(), PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (getPackageName().equals(packageName)) {
                grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
    }

    /**
     * Gives true only for a content Uri whose authority resolves to a provider declared by this
     * package; another scheme, a missing authority or an unknown authority gives false.
     */
    private boolean isOwnProviderUri(Uri uri) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return false;
        }
        String authority = uri.getAuthority();
        if (authority == null) {
            return false;
        }
        ProviderInfo providerInfo = getPackageManager().resolveContentProvider(authority, 0);
        return providerInfo != null && getPackageName().equals(providerInfo.packageName);
    }


    /**
     * A content Uri takes its extension from the MIME type the ContentResolver reports, and any
     * other Uri takes it from its path; image/gif or a path ending in .GIF both match. A null
     * extension counts as not a GIF.
     */
    public static boolean isGifUri(Context context, Uri uri) {
        boolean isGif=false;
        String extension;

        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            ContentResolver contentResolver = context.getContentResolver();
            extension = mime.getExtensionFromMimeType(contentResolver.getType(uri));

        } else {
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
        }

        //Check if Shared Uri is not gif
        if (extension != null) {

            if (extension.equalsIgnoreCase("gif")) {
               isGif=true;

            }
        }
        return isGif;
    }

    /**
     * Uses the same extension lookup as isGifUri; a null extension counts as supported, while
     * webm, for example, is unsupported and mp4 is not.
     */
    public static boolean isUnsupportedVideoUri(Context context, Uri uri) {
        boolean isUnsupportedType=false;
        String extension;

        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            ContentResolver contentResolver = context.getContentResolver();
            extension = mime.getExtensionFromMimeType(contentResolver.getType(uri));

        } else {
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
        }

        if (extension != null) {

            // Any extension outside the supported image and video formats is unsupported
             if (!extension.equalsIgnoreCase("mov") && !extension.equalsIgnoreCase("qt") && !extension.equalsIgnoreCase("mp4") && !extension.equalsIgnoreCase("jpg") && !extension.equalsIgnoreCase("jpeg") && !extension.equalsIgnoreCase("png") && !extension.equalsIgnoreCase("mpeg")) {

                 isUnsupportedType=true;
             }
        }
        return isUnsupportedType;
    }


    public final void navigateNext() {

        try {
            // With is_app_update_in_foreground set, the method returns without routing or
            // finishing, which leaves the splash open.
            if (HubPrefs.readBooleanPref(SplashScreen.this, "is_app_update_in_foreground")) {

                return;
            }

            else
            {
                // After a version change, saved values send the user to AppMigrationActivity with
                // shareData and the branded flag. Without them, the new version code is saved and
                // all preferences are cleared before routing continues below.
                if (UiHelper.isVersionUpdated(SplashScreen.this)) {
                    //User is comming the first time after updating app

                    if (UiHelper.hasSavedValue(SplashScreen.this)) {

                        AppMigrationActivity.launch(SplashScreen.this, shareData, isBrandedApp);
                        finish();
                        return;
                    }
                    else
                    {
                        UiHelper.saveVersionCode(SplashScreen.this);
                        HubPrefs.clearAllPreferences(SplashScreen.this);
                    }

                }

                // A logged-in user goes to the share handler. Otherwise a branded build, or a key
                // that was validated earlier, leads to login, or to PublicContentActivity when
                // showPublicContent is set. Every other case goes to EnterKeyScreenActivity, and
                // shareData is attached only when it is present.
                if(HubPrefs.isUserLoggedIn) {
                    UiHelper.handleShareIntent(this,false,shareData);
                }
                else {
                    if (isBrandedApp || HubPrefs.readBooleanPref(SplashScreen.this, "is_entered_app_key_is_valid_key")) {

                        Intent loginIntent = new Intent(SplashScreen.this, LoginActivity.class);
                        if (getResources().getBoolean(AppBools.showPublicContent)) {
                            loginIntent = new Intent(SplashScreen.this, PublicContentActivity.class);
                        }
                        loginIntent.putExtra("is_branded_app", isBrandedApp);
                        loginIntent.putExtra("branded_login_url", brandedLoginUrl);

                        if (shareData != null) {
                            loginIntent.putExtra("extra_param_result_key", shareData);
                        }
                        startActivity(loginIntent);
                    } else {
                        Intent intent = new Intent(SplashScreen.this, EnterKeyScreenActivity.class);
                        if (shareData != null) {
                            intent.putExtra("extra_param_result_key", shareData);
                        }
                        startActivity(intent);
                    }
                }
                finish();
            }
        } catch (Exception ex) {
            // An exception here is only logged; if it happens before finish, the splash stays
            // open.
            Utilities.Log(ex);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls, including the one in grantSharePermissions, see the new intent,
        // but the routing in onCreate does not run again for it.
        setIntent(intent);
    }


    public static void proceed(SplashScreen splashScreen) {
        // Static entry point that the delay thread calls to start routing.
        splashScreen.navigateNext();
    }

    public static boolean shouldKeepSplashOnScreen() {
        return true;
    }


    /**
     * Uses the same lookup as the two checks above and returns the extension, or null when none is
     * found.
     */
    public static String getFileExtension(Context context, Uri uri) {
        String extension;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            ContentResolver contentResolver = context.getContentResolver();
            extension = mime.getExtensionFromMimeType(contentResolver.getType(uri));

        } else {
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
        }
        return extension;
    }
}
