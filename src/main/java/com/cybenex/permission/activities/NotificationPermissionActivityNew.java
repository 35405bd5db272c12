/*
 * Both buttons and both result callbacks end in continueFlow, so the screen moves on whether or
 * not notifications end up allowed. Allow checks the current state first, and only then launches
 * the permission request or the settings screen through launchers registered in onCreate.
 */
package com.cybenex.permission.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.cybenex.dashboard.activities.AppContentActivity;

import app.date.ToolbarStyleHelper;
import app.prefs.HubPrefs;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

/**
 * Onboarding step shown when the device blocks the app's notifications: it explains why they are
 * useful and asks for them (the system permission prompt on Android 13 and later, the app's
 * notification settings before). Once notifications are on, or when the user skips, the next step
 * is the notification configuration of the signed-in user.
 */
public class NotificationPermissionActivityNew extends AppCompatActivity {

    private ActivityResultLauncher<String> permissionLauncher;
    private ActivityResultLauncher<Intent> settingsLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_notification_permission);

        // Launchers must be registered before the activity starts, so they are registered in
        // onCreate. The granted flag and the settings result are ignored.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                granted -> continueFlow());
        settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> continueFlow());

        ImageView icon = findViewById(ViewIds.ivNotification);
        icon.setImageResource(DrawableIds.ic_notification);
        TextView title = findViewById(ViewIds.tvTitle);
        title.setText(StringIds.enable_notification);
        TextView message = findViewById(ViewIds.tvMessage);
        message.setText(StringIds.enable_notification_message);

        Button allow = findViewById(ViewIds.btnAllow);
        allow.setText(StringIds.allow);
        ToolbarStyleHelper.ToggleCreateEvent(allow, ToolbarStyleHelper.getButtonBackgroundColor(this),
                ToolbarStyleHelper.getButtonForegroundColor(this));
        allow.setOnClickListener(v -> askForNotifications());

        Button later = findViewById(ViewIds.btnSkip);
        later.setText(StringIds.do_it_later);
        later.setOnClickListener(v -> continueFlow());
    }

    private void askForNotifications() {
        // If notifications are already enabled, for example granted on an earlier visit, there is
        // no prompt and the flow goes straight on.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            continueFlow();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            // The package is given both as EXTRA_APP_PACKAGE and as the package: data uri, so the
            // settings screen knows which app to show.
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())
                    .setData(Uri.fromParts("package", getPackageName(), null));
            settingsLauncher.launch(intent);
        }
    }

    /** Moves on to the notification configuration (signed-in users only) and closes. */
    private void continueFlow() {
        // Signed-out users get no next screen; the activity just closes.
        if (HubPrefs.isUserLoggedIn) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_is_from_flow", true);
            AppContentActivity.start(this, AppContentActivity.ScreenType.NOTIFICATION_CONFIGURATION, bundle);
        }
        finish();
    }
}
