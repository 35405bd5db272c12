/*
 * Adds one tab-highlight card to the prompt chain: a recognition card when
 * AppHelper.hasAdminAccess is true, otherwise a notifications card, using the values in the
 * AddNotificationMenuCallback it holds. Each card is shown and marked seen the first time. Once it
 * has been seen, the recognition card is passed over by firing its listener by hand, and the
 * notifications card ends the chain through onDismiss.
 */
package app.overlay;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import app.resources4.AppHelper;
import app.resources4.StringIds;

import app.resources3.StringResources;

public class AddNotificationMenuRunnable implements Runnable {
    public final AddNotificationMenuCallback callback;

    public AddNotificationMenuRunnable(AddNotificationMenuCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // A set skipped flag ends the run with no card added and no dismiss call.
        if (!OverlayMenus.skipped) {
            if (AppHelper.hasAdminAccess(callback.activity)) {
                int index = AppHelper.findNavigationIndex(callback.navigation, 3);
                // An index of -1 leaves this branch with no card and no dismiss call.
                if (index != -1) {
                    MaterialTapTargetPrompt.Builder builder = OverlayMenus.tabCardBuilder(callback, index, StringIds.overlay_recognition, StringIds.overlay_recognition_msg)
                            .setPromptStateChangeListener(OverlayMenus.createNotificationCallback(callback.activity, callback.navigation, callback.backgroundColor, callback.accentColor, callback.items, callback.dismissCallback));
                    if (!OverlayMenus.wasSeen(callback.activity, "overlay_menu_recognition")) {
                        callback.items.add(builder.show());
                        OverlayMenus.markSeen(callback.activity, "overlay_menu_recognition");
                    } else {
                        // A recognition card already seen fires a non-focal press on its
                        // listener, which moves straight on to the notification card.
                        builder.onPromptStateChanged(null, MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED);
                    }
                }
            } else {
                int index = AppHelper.findNavigationIndex(callback.navigation, 4);
                if (index != -1) {
                    MaterialTapTargetPrompt.Builder builder = OverlayMenus.tabCardBuilder(callback, index, StringResources.overlay_notifications, StringResources.overlay_notifications_msg)
                            .setPromptStateChangeListener(new NotificationMenuDismissCallback(this));
                    if (!OverlayMenus.wasSeen(callback.activity, "overlay_menu_notification")) {
                        callback.items.add(builder.show());
                        OverlayMenus.markSeen(callback.activity, "overlay_menu_notification");
                    } else {
                        // A last card that was seen before is not shown, and the chain ends at
                        // once.
                        callback.dismissCallback.onDismiss();
                    }
                }
            }
        }
    }
}
