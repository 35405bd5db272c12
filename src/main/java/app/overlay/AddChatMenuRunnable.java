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
 * Adds one card to items: chat when internal share is available, else recognition for admin
 * access, else notifications.
 */
public class AddChatMenuRunnable implements Runnable {
    public final ChatMenuCallback callback;

    public AddChatMenuRunnable(ChatMenuCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Once markListSeen is set, nothing is added or dismissed.
        if (!OverlayMenus.markListSeen) {
            if (AppHelper.isInternalShareAvailable(callback.activity)) {
                // Navigation slot 2 belongs to chat; -1 means it is absent and the card is skipped
                // with no dismiss call.
                int index = AppHelper.findNavigationIndex(callback.navigation, 2);
                if (index != -1) {
                    // parseColor throws IllegalArgumentException when a color string cannot be
                    // parsed.
                    OverlayBuilder builder = new OverlayCard.OverlayCardBuilder(callback.activity)
                            .setItem(callback.navigation.k(index))
                            .setBackgroundColor(Color.parseColor(callback.backgroundColor))
                            .setStrokeColor(Color.parseColor(callback.accentColor))
                            .setIconColor(Color.parseColor(callback.accentColor))
                            .setMediumTypeface(Typeface.createFromAsset(callback.activity.getAssets(), "fonts/notosans_medium.ttf"))
                            .setRegularTypeface(Typeface.createFromAsset(callback.activity.getAssets(), "fonts/notosans_regular.ttf"))
                            .setPadding(DimenIds.overlay_paddingSmall)
                            .setTitle(callback.activity.getResources().getString(StringResources.messages))
                            .setDismissible(true)
                            .setMessage(callback.activity.getResources().getString(StringResources.overlay_action_menu_msg))
                            .setStyle(new DefaultOverlayStyle())
                            .setListener(OverlayMenus.createChatMenuCallback(callback.activity, callback.navigation, callback.backgroundColor, callback.accentColor, callback.items, callback.dismissCallback));
                    // Each card is shown only once; markSeen runs right after the card is queued.
                    if (!OverlayMenus.wasSeen(callback.activity, "overlay_menu_chat")) {
                        callback.items.add(builder.build());
                        OverlayMenus.markSeen(callback.activity, "overlay_menu_chat");
                    } else if (builder.getListener() != null) {
                        // A card already seen is skipped by calling its listener directly with
                        // action 8, which moves straight on to the next card.
                        builder.getListener().onAction(null, 8);
                    }
                }
            } else if (AppHelper.hasAdminAccess(callback.activity)) {
                // Slot 3 holds recognition; its listener continues the chain the same way.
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
                    // Recognition is queued only on first view; otherwise action 8 skips ahead.
                    if (!OverlayMenus.wasSeen(callback.activity, "overlay_menu_recognition")) {
                        callback.items.add(builder.build());
                        OverlayMenus.markSeen(callback.activity, "overlay_menu_recognition");
                    } else if (builder.getListener() != null) {
                        builder.getListener().onAction(null, 8);
                    }
                }
            } else {
                // Slot 4 holds notifications, the last card, so its listener only dismisses.
                int index = AppHelper.findNavigationIndex(callback.navigation, 4);
                if (index != -1) {
                    OverlayBuilder builder = new OverlayCard.OverlayCardBuilder(callback.activity)
                            .setItem(callback.navigation.k(index))
                            .setBackgroundColor(Color.parseColor(callback.backgroundColor))
                            .setStrokeColor(Color.parseColor(callback.accentColor))
                            .setMediumTypeface(Typeface.createFromAsset(callback.activity.getAssets(), "fonts/notosans_medium.ttf"))
                            .setRegularTypeface(Typeface.createFromAsset(callback.activity.getAssets(), "fonts/notosans_regular.ttf"))
                            .setIconColor(Color.parseColor(callback.accentColor))
                            .setPadding(DimenIds.overlay_paddingSmall)
                            .setTitle(callback.activity.getResources().getString(StringResources.overlay_notifications))
                            .setMessage(callback.activity.getResources().getString(StringResources.overlay_notifications_msg))
                            .setStyle(new DefaultOverlayStyle())
                            .setListener(new ChatMenuDismissCallback(this));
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
