/*
 * Moves the card sequence on one step from the NextStepCallback it holds, using the shared
 * OverlayMenus.pending and skipped flags. Past the last item it hides the layout, clears pending
 * and calls onDismiss. Otherwise it makes the layout visible if needed and hands the key at index
 * + 1 to OverlayMenus.
 */
package app.overlay;

import android.view.View;

public class NextStepRunnable implements Runnable {
    public final NextStepCallback callback;

    public NextStepRunnable(NextStepCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Example: with 3 items and index 2, 2 + 1 >= 3, so this is the last card and the sequence
        // finishes.
        if (callback.index + 1 >= callback.items.size()) {
            callback.layout.setVisibility(View.GONE);
            OverlayMenus.pending = false;
            callback.dismissCallback.onDismiss();
        } else if ((callback.layout.getVisibility() != View.VISIBLE && !OverlayMenus.skipped)) {
            callback.layout.setVisibility(View.VISIBLE);
            callback.layout.bringToFront();
        }
        // After the end branch the layout is GONE, so this block does nothing there.
        if ((callback.layout.getVisibility() == View.VISIBLE && !OverlayMenus.skipped)) {
            // The two menu ids go through launchPlainItem; every other id goes through
            // showItemWithSkipIndex.
            if (callback.index + 1 < callback.items.size() && (((MenuItem2) callback.items.get(callback.index + 1)).getKey().equals("overlay_menu_menus") || ((MenuItem2) callback.items.get(callback.index + 1)).getKey().equals("overlay_menu_featured"))) {
                OverlayMenus.launchPlainItem(callback.activity, callback.layout, callback.btnSkipRes, ((MenuItem2) callback.items.get(callback.index + 1)).getKey(), callback.index + 1, callback.items, callback.bgColor, callback.fgColor, callback.dismissCallback);
            } else if (callback.index + 1 < callback.items.size() && callback.items.get(callback.index + 1) != null) {
                OverlayMenus.showItemWithSkipIndex(callback.activity, callback.layout, callback.btnSkipRes, ((MenuItem2) callback.items.get(callback.index + 1)).getKey(), callback.index + 1, callback.items, callback.bgColor, callback.fgColor, callback.dismissCallback);
            }
        }
    }
}
