/*
 * Listener for the card at position index in items. A timeout or a tap on or off the card
 * dismisses it and, 100 ms later, runs a NotificationRunnable, which moves to index + 1 or
 * finishes. Its other fields are held only so that runnable can hand them on.
 */
package app.overlay;

import android.app.Activity;
import android.os.Handler;
import android.widget.RelativeLayout;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import java.util.ArrayList;

public class NotificationCallback implements MaterialTapTargetPrompt.PromptStateChangeListener {
    /**
     * Index of this card; the runnable shows the item at index + 1 next.
     */
    public final int index;
    public final ArrayList items;
    public final RelativeLayout layout;
    public final OverlayMenus.DismissCallback dismissCallback;
    public final Activity activity;
    public final int btnSkipRes;
    public final String bgColor;
    public final String fgColor;

    public NotificationCallback(int index, ArrayList items, RelativeLayout layout, OverlayMenus.DismissCallback dismissCallback, Activity activity, int btnSkipRes, String bgColor, String fgColor) {
        this.index = index;
        this.items = items;
        this.layout = layout;
        this.dismissCallback = dismissCallback;
        this.activity = activity;
        this.btnSkipRes = btnSkipRes;
        this.bgColor = bgColor;
        this.fgColor = fgColor;
    }

    @Override
    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int action) {
        // Only these card states move on to the next step
        boolean next = false;
        // Only these three states advance; any other action leaves the card showing.
        if (action == MaterialTapTargetPrompt.STATE_SHOW_FOR_TIMEOUT) {
            next = true;
        } else if (action == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
            next = true;
        } else if (action == MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED) {
            next = true;
        }
        if (next) {
            if (prompt != null) {
                // A null prompt is allowed here; the next step is scheduled either way.
                prompt.dismiss();
            }
            // new Handler() uses the calling thread's Looper; the 100 ms delay runs the next step
            // after this listener call returns.
            new Handler().postDelayed(new NotificationRunnable(this), 100);
        }
    }
}
