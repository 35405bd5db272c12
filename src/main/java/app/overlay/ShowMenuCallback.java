/*
 * Listener for the card at position index in items. On a timeout or a tap on or off the card, it
 * dismisses the card and, 100 ms later, runs a ShowMenuRunnable, which shows the item at index + 1
 * or ends the sequence. The other fields are carried so that runnable can pass them on.
 */
package app.overlay;

import android.app.Activity;
import android.os.Handler;
import android.widget.RelativeLayout;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import java.util.ArrayList;

public class ShowMenuCallback implements MaterialTapTargetPrompt.PromptStateChangeListener {
    /**
     * Position of this card; ShowMenuRunnable reads index + 1.
     */
    public final int index;
    public final ArrayList items;
    public final RelativeLayout layout;
    public final OverlayMenus.DismissCallback dismissCallback;
    public final Activity activity;
    public final int btnSkipRes;
    public final String bgColor;
    public final String fgColor;

    public ShowMenuCallback(int index, ArrayList items, RelativeLayout layout, OverlayMenus.DismissCallback dismissCallback, Activity activity, int btnSkipRes, String bgColor, String fgColor) {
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
        // Only these three states advance; others keep the current card.
        if (action == MaterialTapTargetPrompt.STATE_SHOW_FOR_TIMEOUT) {
            next = true;
        } else if (action == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
            next = true;
        } else if (action == MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED) {
            next = true;
        }
        if (next) {
            if (prompt != null) {
                // When prompt is null there is nothing to dismiss, and the next step is still
                // scheduled.
                prompt.dismiss();
            }
            // new Handler() uses the calling thread's Looper; the next step runs 100 ms later,
            // outside this listener call.
            new Handler().postDelayed(new ShowMenuRunnable(this), 100);
        }
    }
}
