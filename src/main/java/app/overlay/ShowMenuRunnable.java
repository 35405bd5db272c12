/*
 * Advances a card sequence one step for a ShowMenuCallback, sharing the OverlayMenus.pending and
 * skipped flags. Past the last item it hides the layout, clears pending and calls onDismiss.
 * Otherwise it shows the layout if needed and passes the key at index + 1 to showPlainItem for the
 * two menu ids or to showItemWithSkipIndex for all others.
 */
package app.overlay;

import android.view.View;

public class ShowMenuRunnable implements Runnable {
    public final ShowMenuCallback callback;

    public ShowMenuRunnable(ShowMenuCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Example: 5 items and index 4 give 4 + 1 >= 5, so this is the final step.
        if (callback.index + 1 >= callback.items.size()) {
            callback.layout.setVisibility(View.GONE);
            OverlayMenus.pending = false;
            callback.dismissCallback.onDismiss();
        } else if ((callback.layout.getVisibility() != View.VISIBLE && !OverlayMenus.skipped)) {
            callback.layout.setVisibility(View.VISIBLE);
            callback.layout.bringToFront();
        }
        // A layout left GONE, or skipped set, stops the sequence without calling onDismiss
        // again.
        if ((callback.layout.getVisibility() == View.VISIBLE && !OverlayMenus.skipped)) {
            // Entries at index + 1 are cast to MenuItem2, so the list must hold only that
            // type.
            if (callback.index + 1 < callback.items.size() && (((MenuItem2) callback.items.get(callback.index + 1)).getKey().equals("overlay_menu_menus") || ((MenuItem2) callback.items.get(callback.index + 1)).getKey().equals("overlay_menu_featured"))) {
                // The next call gets index + 1 as its position, along with the same items, layout,
                // colours and dismiss callback.
                OverlayMenus.showPlainItem(callback.activity, callback.layout, callback.btnSkipRes, ((MenuItem2) callback.items.get(callback.index + 1)).getKey(), callback.index + 1, callback.items, callback.bgColor, callback.fgColor, callback.dismissCallback);
            } else if (callback.index + 1 < callback.items.size() && callback.items.get(callback.index + 1) != null) {
                OverlayMenus.showItemWithSkipIndex(callback.activity, callback.layout, callback.btnSkipRes, ((MenuItem2) callback.items.get(callback.index + 1)).getKey(), callback.index + 1, callback.items, callback.bgColor, callback.fgColor, callback.dismissCallback);
            }
        }
    }
}
