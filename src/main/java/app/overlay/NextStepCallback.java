package app.overlay;

import android.app.Activity;
import android.os.Handler;
import android.widget.RelativeLayout;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import java.util.ArrayList;

/**
 * Listener for one overlay card that carries the sequence state forward, so the next step knows
 * its position, list and target layout.
 */
public class NextStepCallback implements MaterialTapTargetPrompt.PromptStateChangeListener {
    public final int index;
    public final ArrayList items;
    public final RelativeLayout layout;
    public final OverlayMenus.DismissCallback dismissCallback;
    public final Activity activity;
    public final int flag;
    public final String tag;
    public final String label;

    public NextStepCallback(int index, ArrayList items, RelativeLayout layout, OverlayMenus.DismissCallback dismissCallback, Activity activity, int flag, String tag, String label) {
        this.index = index;
        this.items = items;
        this.layout = layout;
        this.dismissCallback = dismissCallback;
        this.activity = activity;
        this.flag = flag;
        this.tag = tag;
        this.label = label;
    }

    @Override
    public void onPromptStateChanged(MaterialTapTargetPrompt hobbyButton, int action) {
        // Only these card states move on to the next step
        boolean next = false;
        // Actions 9, 3 and 8 advance the sequence; any other action leaves the card open and does
        // nothing.
        if (action == 9) {
            next = true;
        } else if (action == 3) {
            next = true;
        } else if (action == 8) {
            next = true;
        }
        if (next) {
            if (hobbyButton != null) {
                hobbyButton.dismiss();
            }
            // The 100 ms delay lets the dismissed card leave before the next step runs on the
            // Handler of the calling thread.
            new Handler().postDelayed(new NextStepRunnable(this), 100);
        }
    }
}
