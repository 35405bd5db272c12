/*
 * One step of a card sequence driven by a NotificationCallback. Past the last item it hides the
 * layout, clears OverlayMenus.pending and calls onDismiss. Otherwise it shows the layout if needed
 * and, while skipped is false, passes the next key to showPlainItemAlt for the two menu ids or to
 * showOverlayItemCompact for the rest.
 */
package app.overlay;

import android.view.View;

public class NotificationRunnable implements Runnable {
    public final NotificationCallback callback;

    public NotificationRunnable(NotificationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Example: 4 items and index 3 give 3 + 1 >= 4, so the sequence ends here.
        if (callback.index + 1 >= callback.items.size()) {
            callback.layout.setVisibility(View.GONE);
            OverlayMenus.pending = false;
            callback.dismissCallback.onDismiss();
        } else if ((callback.layout.getVisibility() != View.VISIBLE && !OverlayMenus.skipped)) {
            callback.layout.setVisibility(View.VISIBLE);
            callback.layout.bringToFront();
        }
        if ((callback.layout.getVisibility() == View.VISIBLE && !OverlayMenus.skipped)) {
            // Items are cast to MenuItem2; a different type throws ClassCastException.
            if (callback.index + 1 < callback.items.size() && (((MenuItem2) callback.items.get(callback.index + 1)).getKey().equals("overlay_menu_menus") || ((MenuItem2) callback.items.get(callback.index + 1)).getKey().equals("overlay_menu_featured"))) {
                // The new position, index + 1, is passed on with the same items, layout, colours
                // and dismiss callback.
                OverlayMenus.showPlainItemAlt(callback.activity, callback.layout, callback.btnSkipRes, ((MenuItem2) callback.items.get(callback.index + 1)).getKey(), callback.index + 1, callback.items, callback.bgColor, callback.fgColor, callback.dismissCallback);
            } else if (callback.index + 1 < callback.items.size() && callback.items.get(callback.index + 1) != null) {
                OverlayMenus.showOverlayItemCompact(callback.activity, callback.layout, callback.btnSkipRes, ((MenuItem2) callback.items.get(callback.index + 1)).getKey(), callback.index + 1, callback.items, callback.bgColor, callback.fgColor, callback.dismissCallback);
            }
        }
    }
}
