/*
 * Full-screen prompt that shows the installed and latest versions and lets the user update or
 * skip. The update data comes from HubPrefs, saved there by AppUpdaterService. A mandatory update
 * asks for storage permission and then downloads the APK on a background executor, showing
 * progress on the button and starting the installer. Any other update opens the market page.
 * HubPrefs.isUpdateRequired is set while a download runs and cleared when it ends or fails, and
 * launch, skip, the permission callback, onNewIntent and the service all consult it. The
 * "is_app_update_in_foreground" preference records visibility, so the service knows when to close
 * this screen.
 */
package com.cybenex.users.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;

import app.listeners.ThrottledClickListener;

import androidx.core.content.ContextCompat;

import com.cybenex.base.BaseActivity;
import com.cybenex.users.newmodels.AppUpdateData;
import com.cybenex.util.AppFileUtils;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.resources4.AppHelper;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import app.date.ToolbarStyleHelper;

import app.prefs.HubPrefs;

import app.viewmodels2.UpdateViewModel;

import executors.BackgroundExecutor;

import permission.PermissionUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class HEAppUpdateActivity extends BaseActivity<UpdateViewModel> {

    /**
     * bindUpdateInfo loads this from HubPrefs and finishes the screen when it is null. The click
     * handler and the download read it.
     */
    public AppUpdateData updateData;

    /**
     * Does nothing while a download is running. FLAG_ACTIVITY_NEW_TASK lets callers start this
     * screen from a non-activity context such as the application context.
     */
    public static void launch(Context context) throws Exception {
        if (!HubPrefs.isUpdateRequired) {
            Intent intent = new Intent(context, HEAppUpdateActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Unlike launch, this ignores the download flag. onNewIntent reads the "kill" extra, and a
     * value of 1 makes it finish the screen.
     */
    public static void relaunchAndKill(Context context) throws Exception {
        Intent intent = new Intent(context, HEAppUpdateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putInt("kill", 1);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public Button updateButton;
    public TextView skipButton;
    public TextView updateMessage;
    public TextView latestVersionView;
    public LinearLayout middleLayout;
    public RelativeLayout bottomLayout;
    public ImageView gearImage;

    @Override
    public void onPermissionsGranted(int requestCode) {
        // Only request code 1 starts the download, and only when none is already running.
        if (requestCode == 1) {
            if (!HubPrefs.isUpdateRequired) {
                Utilities.showDownloadToast(this);
                downloadUpdate(updateData);
            }
        }
    }

    public final void downloadUpdate(AppUpdateData appUpdateData) {
        // The flag is set on the calling thread before the background work starts, so onClick
        // stops handling skip at once. The greyed skip text reflects this.
        HubPrefs.isUpdateRequired = true;
        skipButton.setTextColor(ContextCompat.getColor(this, ColorIds.gray_grid));
        BackgroundExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                int count;
                try {
                    // The length comes from the first connection, while url.openStream opens a
                    // separate connection for the body.
                    URL url = new URL(updateData.getUrl());
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // this will be useful to display download percentage
                    // might be -1: server did not report the length
                    int fileLength = connection.getContentLength();
                    // download the file
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);
                    String appName = getBaseContext().getString(StringIds.app_name);
                    // Output stream
                    File apkFile = new File(AppFileUtils.prepareUpdateApkPath(
                            AppFileUtils.getUpdatedApkDirName(HEAppUpdateActivity.this), true));
                    OutputStream output = new FileOutputStream(apkFile);

                    // The 1 KB copy buffer reads from an 8 KB buffered input.
                    byte data[] = new byte[1024];

                    double total = 0;

                    while ((count = input.read(data)) != -1) {
                        // writing data to file
                        output.write(data, 0, count);

                        total += count;
                        // total is a double, so the ratio is not truncated before scaling. For
                        // example, 524288 bytes of 2097152 gives (0.25 * 100) = 25. Every chunk
                        // posts a UI update.
                        setProgress((int) ((total / fileLength) * 100), false, "");
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();

                    // The install is posted to the main thread. Separately, the last progress call
                    // at 99 or more already asks the screen to finish.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            HubPrefs.isUpdateRequired = false;
                            AppHelper.installApk(HEAppUpdateActivity.this);
                        }
                    });

                } catch (Exception e) {
                    Utilities.e("Error: ", e.getMessage());
                    // Clearing the flag lets the user tap update again. The button label and toast
                    // are shown only when the exception has a message, and setProgress with edited
                    // set to true replaces the label without finishing.
                    HubPrefs.isUpdateRequired = false;
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        setProgress(100, true, getString(StringIds.update_capital));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(HEAppUpdateActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });
    }

    public final void finishTaskIfSplashRunning() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(10);
        boolean isLoggedIn = false;
        for (ActivityManager.RunningTaskInfo task : taskList) {
            int id = task.id;
            int numActivities = task.numActivities;
            String topActivityName = task.baseActivity.getShortClassName();

            if (numActivities == 2 && topActivityName.equals(".activities.SplashScreen")) {
                isLoggedIn = HubPrefs.isUserLoggedIn;
            }
        }
        // The screen finishes whatever the task scan found.
        finish();
    }



    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The foreground preference is true from onStart, and onPause and detach turn it off. The
        // service's kill path therefore fires only while this screen is shown.
        HubPrefs.saveBooleanPref(HEAppUpdateActivity.this, "is_app_update_in_foreground", false);
    }

    @Override
    public void onStart() {
        super.onStart();
        HubPrefs.saveBooleanPref(HEAppUpdateActivity.this, "is_app_update_in_foreground", true);
        HubPrefs.pendingCount = 1;
    }

    @Override
    public void onPause() {
        super.onPause();
        HubPrefs.saveBooleanPref(HEAppUpdateActivity.this, "is_app_update_in_foreground", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The language is set before init, which resolves string resources in bindUpdateInfo.
            UiHelper.setAppLanguage(this, HubPrefs.getLocale(this));
            notifyLayoutReady(false);
            init();
            setOnBackPressed();
        } catch (Exception e) {
            logError(e);
        }
    }

    public final void init() throws Exception {
        updateButton = findViewById(ViewIds.btnUpdate);
        skipButton = findViewById(ViewIds.tvSkip);
        updateMessage = findViewById(ViewIds.tvUpdateAvailableLabel);
        latestVersionView = findViewById(ViewIds.tvLatestAvailableVersion);
        middleLayout = findViewById(ViewIds.rlMiddle);
        gearImage = findViewById(ViewIds.ivUpdateGear);
        bottomLayout = findViewById(ViewIds.rlBottom);

        // Both buttons route through the throttled listener to this activity's onClick.
        updateButton.setOnClickListener(new ThrottledClickListener(this));
        skipButton.setOnClickListener(new ThrottledClickListener(this));

        ToolbarStyleHelper.ToggleCreateEvent(updateButton,
                ToolbarStyleHelper.getButtonBackgroundColor(this),
                ToolbarStyleHelper.getButtonForegroundColor(this));

        bindUpdateInfo();

        // Posted so that it runs after layout, when the heights are measured. The gear becomes a
        // square of the smaller of the device width and the height left over. For example, a
        // height of 2000 minus 300, 600 and 30 px (10 dp at 3x) leaves 1070, which is at most a
        // width of 1080, so the square is 1070.
        middleLayout.post(new Runnable() {
            @Override
            public void run() {
                int deviceWidth = Utilities.GetDeviceWidth(HEAppUpdateActivity.this);
                int remainingHeight = Utilities.getHeight(HEAppUpdateActivity.this) -
                        (bottomLayout.getHeight() +
                                middleLayout.getHeight() +
                                Utilities.dpToPx(10, getResources()));
                if (remainingHeight <= deviceWidth) {
                    gearImage.getLayoutParams().height = remainingHeight;
                    gearImage.getLayoutParams().width = remainingHeight;
                } else {
                    gearImage.getLayoutParams().height = deviceWidth;
                    gearImage.getLayoutParams().width = deviceWidth;
                }
                gearImage.requestLayout();
            }
        });
    }

    public final void bindUpdateInfo() {
        try {
            // The installed version is formatted like "<b>2.1-(40)</b>" and rendered through
            // Html.fromHtml as the message's format argument.
            String versionInfo = "<b>" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName +
                    "-(" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + ")</b>";
            updateMessage.setText(getString(StringIds.app_update_message, Html.fromHtml(versionInfo)));
            gearImage.setBackgroundColor(getToolbarBackgroundColor());
            updateData = HubPrefs.getAppUpdateData();
            if (updateData != null) {
                // When the saved details mark the update as required, skip is hidden, so only
                // update or back remain.
                if (updateData.getAppDetails() != null && updateData.getAppDetails().isUpdateRequired()) {
                    skipButton.setVisibility(View.GONE);
                } else {
                    skipButton.setVisibility(View.VISIBLE);
                }
                // The latest version shows as, for example, "2.2-(42)".
                latestVersionView.setText(updateData.getAppDetails().getAppVersion() + "-(" + updateData.getAppDetails().getAppBuild() + ")");
            } else {
                finish();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the message is shown without its version argument.
            updateMessage.setText(getString(StringIds.app_update_message));
            logError(e);
        } catch (Exception e) {
            logError(e);
        }
    }

    public final void setProgress(int progress, boolean edited, String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Below 99, the button shows the percentage, for example "Downloading 98 %". At 99
                // or above, either the given message is shown (edited) or the complete label
                // appears, the skip colour is restored and the screen finishes.
                if (progress < 99) {
                    updateButton.setText(getString(StringIds.downloading) + " " + progress + " %");
                } else {
                    if (edited) {
                        updateButton.setText(message);
                    } else {
                        updateButton.setText(getString(StringIds.download_complete));
                        skipButton.setTextColor(ContextCompat.getColor(HEAppUpdateActivity.this, ColorIds.gray_common));
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A "kill" value of 1 closes the screen. Otherwise the new intent is adopted, the screen
        // is marked as in the foreground, and the info is refreshed unless a download is running.
        if (intent != null && intent.getExtras() != null && intent.getExtras().getInt("kill") == 1) {
            finish();
        } else {
            setIntent(intent);
            HubPrefs.saveBooleanPref(HEAppUpdateActivity.this, "is_app_update_in_foreground", true);
            HubPrefs.pendingCount = 1;
            if (!HubPrefs.isUpdateRequired) {
                bindUpdateInfo();
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_update_app;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public Class<UpdateViewModel> getViewModelClass() {
        return UpdateViewModel.class;
    }

    @Override
    public void onSocketConnected() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onSocketReconnecting() {

    }

    @Override
    public void setProgressVisible(boolean visible) {

    }

    @Override
    public boolean shouldShowToast() {
        return false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        try {
            if (view == skipButton) {
                // Skip works only when no download is running. It records the dismissal time, so
                // the service waits minIntervalMillis before prompting again.
                if (!HubPrefs.isUpdateRequired) {
                    AppUpdaterService.lastDismissTime = System.currentTimeMillis();
                    finishTaskIfSplashRunning();
                }
            } else if (view == updateButton) {
                // An update tap also counts as a dismissal for the throttle. A mandatory update
                // goes through the storage permission and then onPermissionsGranted, while any
                // other update opens the market page.
                AppUpdaterService.lastDismissTime = System.currentTimeMillis();
                if (UiHelper.isNetworkConnected(this)) {
                    if (updateData.isMandatory()) {
                        PermissionUtils.requestStorage(this);
                    } else {
                        AppHelper.openMarketPage(this);
                    }
                } else {
                    Toast.makeText(this, "" + getString(StringIds.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    public final void setOnBackPressed() {
        // Back closes the screen in every state, including when skip is hidden.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }
}
