package app.overlay;

import android.view.View;

/**
 * Runs one step of the overlay sequence after a card closes: hides the layout and reports
 * dismissal once the list is exhausted, otherwise shows the item after index.
 */
public class NextStepRunnable implements Runnable {
    public final NextStepCallback callback;

    public NextStepRunnable(NextStepCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // index is the step just finished, so index + 1 at or past size means no step is left, and
        // an empty list ends at once.
        if (callback.index + 1 >= callback.items.size()) {
            callback.layout.setVisibility(View.GONE);
            // Clearing pending before onDismiss lets the dismiss handler start a new sequence.
            OverlayMenus.pending = false;
            callback.dismissCallback.onDismiss();
        } else if ((callback.layout.getVisibility() != View.VISIBLE && !OverlayMenus.markListSeen)) {
            callback.layout.setVisibility(View.VISIBLE);
            callback.layout.bringToFront();
        }
        // Visibility is read again here because the branch above may have set GONE, which skips
        // every further step.
        if ((callback.layout.getVisibility() == View.VISIBLE && !OverlayMenus.markListSeen)) {
            // The two menu ids go through showMenuStep; every other id goes through
            // showNextMenuStep.
            if (callback.index + 1 < callback.items.size() && (((OverlayMenuItem) callback.items.get(callback.index + 1)).getId().equals("overlay_menu_menus") || ((OverlayMenuItem) callback.items.get(callback.index + 1)).getId().equals("overlay_menu_featured"))) {
                OverlayMenus.showMenuStep(callback.activity, callback.layout, callback.flag, ((OverlayMenuItem) callback.items.get(callback.index + 1)).getId(), callback.index + 1, callback.items, callback.tag, callback.label, callback.dismissCallback);
            } else if (callback.index + 1 < callback.items.size() && callback.items.get(callback.index + 1) != null) {
                OverlayMenus.showNextMenuStep(callback.activity, callback.layout, callback.flag, ((OverlayMenuItem) callback.items.get(callback.index + 1)).getId(), callback.index + 1, callback.items, callback.tag, callback.label, callback.dismissCallback);
            }
        }
    }
}
