package app.overlay;

import android.app.Activity;
import android.os.Handler;
import android.widget.RelativeLayout;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import java.util.ArrayList;

/**
 * Card listener that holds the sequence position and schedules NotificationRunnable.
 */
public class NotificationCallback implements MaterialTapTargetPrompt.PromptStateChangeListener {
    public final int index;
    public final ArrayList items;
    public final RelativeLayout layout;
    public final OverlayMenus.DismissCallback dismissCallback;
    public final Activity activity;
    public final int flag;
    public final String tag;
    public final String label;

    public NotificationCallback(int index, ArrayList items, RelativeLayout layout, OverlayMenus.DismissCallback dismissCallback, Activity activity, int flag, String tag, String label) {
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
        // Only actions 9, 3 and 8 advance; any other action leaves the card showing.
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
            // Posting with a 100 ms delay lets dismiss finish before the next step is built.
            new Handler().postDelayed(new NotificationRunnable(this), 100);
        }
    }
}
