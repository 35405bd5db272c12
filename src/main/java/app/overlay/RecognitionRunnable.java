/*
 * Takes one step in a card sequence for a RecognitionCallback, reading and writing the shared
 * OverlayMenus.pending and skipped flags. If no item follows index, it hides the layout, clears
 * pending and calls onDismiss. Otherwise it makes the layout visible when needed and shows the
 * item at index + 1 through OverlayMenus.
 */
package app.overlay;

import android.view.View;

public class RecognitionRunnable implements Runnable {
    public final RecognitionCallback callback;

    public RecognitionRunnable(RecognitionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Example: with 2 items and index 1, 1 + 1 >= 2, so this step finishes the sequence.
        if (callback.index + 1 >= callback.items.size()) {
            callback.layout.setVisibility(View.GONE);
            OverlayMenus.pending = false;
            callback.dismissCallback.onDismiss();
        } else if ((callback.layout.getVisibility() != View.VISIBLE && !OverlayMenus.skipped)) {
            callback.layout.setVisibility(View.VISIBLE);
            callback.layout.bringToFront();
        }
        // Steps continue only while the layout is visible and skipped is false.
        if ((callback.layout.getVisibility() == View.VISIBLE && !OverlayMenus.skipped)) {
            // The two menu ids are sent to showPlainItemAlt, the rest to showOverlayItemCompact.
            if (callback.index + 1 < callback.items.size() && (((MenuItem2) callback.items.get(callback.index + 1)).getKey().equals("overlay_menu_menus") || ((MenuItem2) callback.items.get(callback.index + 1)).getKey().equals("overlay_menu_featured"))) {
                // Each show call receives index + 1 as its position, with the same list, layout,
                // colours and dismiss callback.
                OverlayMenus.showPlainItemAlt(callback.activity, callback.layout, callback.btnSkipRes, ((MenuItem2) callback.items.get(callback.index + 1)).getKey(), callback.index + 1, callback.items, callback.bgColor, callback.fgColor, callback.dismissCallback);
            } else if (callback.index + 1 < callback.items.size() && callback.items.get(callback.index + 1) != null) {
                OverlayMenus.showOverlayItemCompact(callback.activity, callback.layout, callback.btnSkipRes, ((MenuItem2) callback.items.get(callback.index + 1)).getKey(), callback.index + 1, callback.items, callback.bgColor, callback.fgColor, callback.dismissCallback);
            }
        }
    }
}
