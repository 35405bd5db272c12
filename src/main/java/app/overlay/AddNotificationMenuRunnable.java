package app.overlay;

import android.graphics.Color;
import android.graphics.Typeface;

import builder.OverlayBuilder;

import card.OverlayCard;

import app.resources4.AppHelper;
import app.resources4.StringIds;

import app.resources3.DimenIds;
import app.resources3.StringResources;

import style.DefaultOverlayStyle;

/**
 * Adds the recognition card for admin access, or else the notification card, each one only when
 * not yet seen.
 */
public class AddNotificationMenuRunnable implements Runnable {
    public final AddNotificationMenuCallback callback;

    public AddNotificationMenuRunnable(AddNotificationMenuCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // A set markListSeen ends the run with no card added and no dismiss call.
        if (!OverlayMenus.markListSeen) {
            if (AppHelper.hasAdminAccess(callback.activity)) {
                // When slot 3 is missing, index is -1 and nothing happens, not even onDismiss.
                int index = AppHelper.findNavigationIndex(callback.navigation, 3);
                if (index != -1) {
                    OverlayBuilder builder = new OverlayCard.OverlayCardBuilder(callback.activity)
                            .setItem(callback.navigation.k(index))
                            .setBackgroundColor(Color.parseColor(callback.backgroundColor))
                            .setStrokeColor(Color.parseColor(callback.accentColor))
                            .setIconColor(Color.parseColor(callback.accentColor))
                            .setMediumTypeface(Typeface.createFromAsset(callback.activity.getAssets(), "fonts/notosans_medium.ttf"))
                            .setRegularTypeface(Typeface.createFromAsset(callback.activity.getAssets(), "fonts/notosans_regular.ttf"))
                            .setPadding(DimenIds.overlay_paddingSmall)
                            .setTitle(callback.activity.getResources().getString(StringIds.overlay_recognition))
                            .setMessage(callback.activity.getResources().getString(StringIds.overlay_recognition_msg))
                            .setStyle(new DefaultOverlayStyle())
                            .setListener(OverlayMenus.createRecognitionCallback(callback.activity, callback.navigation, callback.backgroundColor, callback.accentColor, callback.items, callback.dismissCallback));
                    // On first view the card is queued and marked seen before it is shown.
                    if (!OverlayMenus.wasSeen(callback.activity, "overlay_menu_recognition")) {
                        callback.items.add(builder.build());
                        OverlayMenus.markSeen(callback.activity, "overlay_menu_recognition");
                    } else {
                        // A recognition card already seen calls onDismiss and then also fires
                        // action 8 on its listener, so the next step runs after dismissal.
                        callback.dismissCallback.onDismiss();
                        if (builder.getListener() != null) {
                            builder.getListener().onAction(null, 8);
                        }
                    }
                }
            } else {
                // Slot 4 holds the notification card; -1 skips it silently.
                int index = AppHelper.findNavigationIndex(callback.navigation, 4);
                if (index != -1) {
                    OverlayBuilder builder = new OverlayCard.OverlayCardBuilder(callback.activity)
                            .setItem(callback.navigation.k(index))
                            .setBackgroundColor(Color.parseColor(callback.backgroundColor))
                            .setStrokeColor(Color.parseColor(callback.accentColor))
                            .setIconColor(Color.parseColor(callback.accentColor))
                            .setPadding(DimenIds.overlay_paddingSmall)
                            .setMediumTypeface(Typeface.createFromAsset(callback.activity.getAssets(), "fonts/notosans_medium.ttf"))
                            .setRegularTypeface(Typeface.createFromAsset(callback.activity.getAssets(), "fonts/notosans_regular.ttf"))
                            .setTitle(callback.activity.getResources().getString(StringResources.overlay_notifications))
                            .setMessage(callback.activity.getResources().getString(StringResources.overlay_notifications_msg))
                            .setStyle(new DefaultOverlayStyle())
                            .setListener(new NotificationMenuDismissCallback(this));
                    // A notification card already seen ends the sequence right away through
                    // onDismiss.
                    if (!OverlayMenus.wasSeen(callback.activity, "overlay_menu_notification")) {
                        callback.items.add(builder.build());
                        OverlayMenus.markSeen(callback.activity, "overlay_menu_notification");
                    } else {
                        callback.dismissCallback.onDismiss();
                    }
                }
            }
        }
    }
}
