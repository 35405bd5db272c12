/*
 * Adds one tab-highlight card to a chain of prompts, chosen by two AppHelper checks on the
 * activity. If isInternalShareAvailable is true it adds a card built from the messages strings;
 * otherwise, if hasAdminAccess is true, a recognition card; otherwise a notifications card. Each
 * card is shown and marked seen under its key the first time; after that, the chain moves on
 * without showing it. Every value comes from the ChatMenuCallback it holds.
 */
package app.overlay;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import app.resources4.AppHelper;
import app.resources4.StringIds;

import app.resources3.StringResources;

public class AddChatMenuRunnable implements Runnable {
    /**
     * Supplies the activity, navigation bar, colours, card list and dismiss callback used by every
     * branch of run().
     */
    public final ChatMenuCallback callback;

    public AddChatMenuRunnable(ChatMenuCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Once skipped is set, nothing is added or dismissed.
        if (!OverlayMenus.skipped) {
            if (AppHelper.isInternalShareAvailable(callback.activity)) {
                // A result of -1 ends this branch with no card shown and no dismiss call.
                int index = AppHelper.findNavigationIndex(callback.navigation, 2);
                if (index != -1) {
                    // Only this card sets auto dismiss; its listener from createChatCallback is
                    // given the same items list and dismissCallback held by the callback.
                    MaterialTapTargetPrompt.Builder builder = OverlayMenus.tabCardBuilder(callback, index, StringResources.messages, StringResources.overlay_action_menu_msg)
                            .setAutoDismiss(true)
                            .setPromptStateChangeListener(OverlayMenus.createChatCallback(callback.activity, callback.navigation, callback.backgroundColor, callback.accentColor, callback.items, callback.dismissCallback));
                    if (!OverlayMenus.wasSeen(callback.activity, "overlay_menu_chat")) {
                        // The card is marked seen after show(), so the next run that reaches this
                        // branch takes the else path.
                        callback.items.add(builder.show());
                        OverlayMenus.markSeen(callback.activity, "overlay_menu_chat");
                    } else {
                        // A card already seen is skipped by calling its listener directly with
                        // the non-focal press state, which moves straight on to the next card.
                        builder.onPromptStateChanged(null, MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED);
                    }
                }
            } else if (AppHelper.hasAdminAccess(callback.activity)) {
                int index = AppHelper.findNavigationIndex(callback.navigation, 3);
                if (index != -1) {
                    MaterialTapTargetPrompt.Builder builder = OverlayMenus.tabCardBuilder(callback, index, StringIds.overlay_recognition, StringIds.overlay_recognition_msg)
                            .setPromptStateChangeListener(OverlayMenus.createNotificationCallback(callback.activity, callback.navigation, callback.backgroundColor, callback.accentColor, callback.items, callback.dismissCallback));
                    // Recognition is queued only on first view; otherwise a non-focal press skips on.
                    if (!OverlayMenus.wasSeen(callback.activity, "overlay_menu_recognition")) {
                        callback.items.add(builder.show());
                        OverlayMenus.markSeen(callback.activity, "overlay_menu_recognition");
                    } else {
                        builder.onPromptStateChanged(null, MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED);
                    }
                }
            } else {
                int index = AppHelper.findNavigationIndex(callback.navigation, 4);
                if (index != -1) {
                    // The listener here is a ChatMenuDismissCallback wrapping this runnable, which
                    // ends the chain through callback.dismissCallback rather than adding another
                    // card.
                    MaterialTapTargetPrompt.Builder builder = OverlayMenus.tabCardBuilder(callback, index, StringResources.overlay_notifications, StringResources.overlay_notifications_msg)
                            .setPromptStateChangeListener(new ChatMenuDismissCallback(this));
                    if (!OverlayMenus.wasSeen(callback.activity, "overlay_menu_notification")) {
                        callback.items.add(builder.show());
                        OverlayMenus.markSeen(callback.activity, "overlay_menu_notification");
                    } else {
                        // With no later card to move on to, a notifications card already seen ends
                        // the chain by calling onDismiss at once.
                        callback.dismissCallback.onDismiss();
                    }
                }
            }
        }
    }
}
