/*
 * Lays out custom views hosted in a BaseActivity that need runtime permissions. A subclass calls
 * requestPermissions with a set of permissions and a request code. If all are already held, it
 * gets onPermissionsGranted at once; otherwise the system prompt is shown, preceded by an
 * explanation dialog when Android says a rationale is due. The dialog text comes from
 * getPermissionDescription, keyed by the same request code, and the dialog is built by
 * showAlertDialog. Results of the system prompt go to the host activity, since the request is made
 * through it.
 */
package com.cybenex.customview;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.cybenex.base.BaseActivity;

import app.resources3.StringResources;
import app.resources3.ResourceIds3;

import app.resources4.StringIds;

import app.prefs.HubPrefs;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;
public abstract class BaseRelativeLayout extends RelativeLayout {
    public BaseActivity callback;
    /**
     * Default storage permission pair; requestPermissions takes its own array parameter, which
     * shadows this field inside that method.
     */
    public static final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // Override this on child classes
    public abstract void onPermissionsGranted(final int requestCode);

    public Context context;

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor ends here; the context is cast to BaseActivity, so inflating this view
     * with any other kind of context throws ClassCastException.
     */
    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        callback = (BaseActivity) context;
    }

    /**
     * Maps request codes to explanation strings; camera and microphone text is each shared by two
     * codes, and any unlisted code, such as 9, gets the generic runtime permissions text.
     */
    public int getPermissionDescription(int requestCode) {
        switch (requestCode) {
            case 1:
                return StringResources.permission_photo_description;
            case 2:
                return StringResources.permission_location_description;
            case 3:
                return StringResources.permission_calender_description;
            case 4:
                return StringResources.permission_camera_description;
            case 5:
                return StringResources.permission_microphone_description;
            case 6:
                return StringResources.permission_camera_description;
            case 7:
                return StringResources.permission_video_description;
            case 8:
                return StringResources.permission_microphone_description;
            case 10:
                return StringResources.permission_document_description_settings;
            default:
                return StringResources.runtime_permissions_txt;
        }
    }

    public void requestPermissions(final String[] permissions, final int requestCode) {
        HubPrefs.isTrialMode = true;
        int permissionCheck = 0;
        final boolean[] shouldShowRequestPermissionRationale = {false};
        for (String permission : permissions) {
            // checkSelfPermission returns 0 for granted and -1 for denied, so the sum stays 0 only
            // if all are granted; e.g. two permissions with one denied sum to -1.
            permissionCheck = permissionCheck + ContextCompat.checkSelfPermission(context, permission);
            // The rationale flag turns true if any single permission calls for one.
            shouldShowRequestPermissionRationale[0] = shouldShowRequestPermissionRationale[0] || ActivityCompat.shouldShowRequestPermissionRationale(callback, permission);
        }

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale[0]) {
                // The dialog only explains; the system prompt is requested when the user taps OK,
                // and Cancel leaves the request unmade.
                showAlertDialog(getPermissionDescription(requestCode), StringResources.dialog_positive_button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ActivityCompat.requestPermissions(callback, permissions, requestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(callback, permissions, requestCode);
            }
        } else {
            onPermissionsGranted(requestCode);
        }
    }

    /**
     * The positive button runs the given listener; the negative button has no listener, so it only
     * dismisses.
     */
    public void showAlertDialog(int message, int ok, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context, ResourceIds3.AppCompatAlertDialogStyle)
                .setMessage(message)
                .setPositiveButton(ok, listener)
                .setNegativeButton(getContext().getString(StringIds.cancel), null)
                .create().show();

    }
}
