/*
 * Groups Android runtime permissions into named sets, requests them from a BaseActivity or a
 * BaseFragment, and checks whether they are granted. Each request method first calls
 * markRequestInProgress, then asks with a fixed request code: storage 1 from an activity and 10
 * from a fragment, camera 4, calendar 3. Results must be matched against these codes.
 * hasPermissions and isLocationEnabled only read state and work with any Context.
 */
package permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import app.prefs.HubPrefs;
import com.cybenex.base.BaseActivity;
import com.cybenex.base.BaseFragment;
import com.cybenex.util.Utilities;

/**
 * This class can be used to know what permissions to request, to request permissions and to check the permissions
 */

public class PermissionUtils {


    /**
     * Requested before Android 11; on API R and later only the read permission is requested.
     */
    public static final String[] STORAGE_PERMISSIONS =
            {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

    public static final String[] STORAGE_READ_PERMISSIONS =
            {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            };

    public static final String[] LOCATION_PERMISSIONS =
            {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
            };

    public static final String[] CALENDAR_PERMISSIONS =
            {
                    Manifest.permission.WRITE_CALENDAR,
                    Manifest.permission.READ_CALENDAR,
            };

    public static final String[] CAMERA_PERMISSIONS =
            {
                    Manifest.permission.CAMERA,
            };

    public static final String[] NOTIFICATION_PERMISSIONS =
            {
                    Manifest.permission.POST_NOTIFICATIONS,
            };



    /**
     * Sets the shared static flag HubPrefs.isTrialMode to true; every request method here calls
     * this before asking.
     */
    public static void markRequestInProgress() {
        HubPrefs.isTrialMode = true;
    }




    public static boolean isLocationEnabled(Context context)
    {

        LocationManager locationManager;
        // getSystemService may return null, which the next check treats as location being
        // disabled.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return false;

        // Location counts as enabled when either the GPS provider or the network provider is
        // enabled.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

            return true;
        }
        return false;
    }


    public static void requestStorage(BaseActivity activity) {
        markRequestInProgress();
        // From Android 11 (API 30) only READ_EXTERNAL_STORAGE is requested; older versions also
        // request WRITE_EXTERNAL_STORAGE.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R )
            activity.requestPermissions2( STORAGE_READ_PERMISSIONS, 1 );
        else
            activity.requestPermissions2( STORAGE_PERMISSIONS, 1 );
    }

    /**
     * Uses request code 10, not the 1 used by the activity variant.
     */
    public static void requestStorage(BaseFragment fragment) {
        markRequestInProgress();
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R )
            fragment.requestPermissions( STORAGE_READ_PERMISSIONS, 10 );
        else
            fragment.requestPermissions( STORAGE_PERMISSIONS, 10 );
    }

    public static void requestCamera(BaseActivity activity) {
        markRequestInProgress();
        activity.requestPermissions2( CAMERA_PERMISSIONS, 4 );
    }

    public static void requestCamera(BaseFragment fragment) {
        markRequestInProgress();
        fragment.requestPermissions( CAMERA_PERMISSIONS, 4 );
    }



    public static void requestCalendar(BaseFragment fragment)
    {
        markRequestInProgress();
        fragment.requestPermissions(CALENDAR_PERMISSIONS, 3);
    }


    /**
     * Returns true only when every permission in the array is granted, and also returns true for
     * an empty array.
     */
    public static boolean hasPermissions(Context context, String[] permissions)
    {
        try
        {
            int permissionsGranted = 0;

            for (String permission:permissions ) {

                int status = ContextCompat.checkSelfPermission(context,permission);
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only
                // when no check was denied. For example, two granted and one denied give -1.
                permissionsGranted+=status;
            }
            return permissionsGranted == PackageManager.PERMISSION_GRANTED;
        }

        catch(IllegalArgumentException ex) {

            // Any IllegalArgumentException thrown by a check is logged and reported as not
            // granted.
            Utilities.e(PermissionUtils.class.getSimpleName(), "Permission is null");
            return false;
        }
    }
}
