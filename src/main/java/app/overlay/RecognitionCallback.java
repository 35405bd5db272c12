/*
 * Listener for the card at position index in items. A timeout or a tap on or off the card
 * dismisses it and, 100 ms later, runs a RecognitionRunnable that shows the card at index + 1 or
 * ends the sequence. The other fields are kept only to be passed on by that runnable.
 */
package app.overlay;

import android.app.Activity;
import android.os.Handler;
import android.widget.RelativeLayout;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import java.util.ArrayList;

public class RecognitionCallback implements MaterialTapTargetPrompt.PromptStateChangeListener {
    /**
     * Position of the current card; the runnable acts on index + 1.
     */
    public final int index;
    public final ArrayList items;
    public final RelativeLayout layout;
    public final OverlayMenus.DismissCallback dismissCallback;
    public final Activity activity;
    public final int btnSkipRes;
    public final String bgColor;
    public final String fgColor;

    public RecognitionCallback(int index, ArrayList items, RelativeLayout layout, OverlayMenus.DismissCallback dismissCallback, Activity activity, int btnSkipRes, String bgColor, String fgColor) {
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
        // Only these three states advance; other actions are ignored.
        if (action == MaterialTapTargetPrompt.STATE_SHOW_FOR_TIMEOUT) {
            next = true;
        } else if (action == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
            next = true;
        } else if (action == MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED) {
            next = true;
        }
        if (next) {
            if (prompt != null) {
                // Dismissal is skipped for a null prompt, but the next step is still posted.
                prompt.dismiss();
            }
            // new Handler() binds to the calling thread's Looper, so the 100 ms delay runs the
            // next step after this listener returns.
            new Handler().postDelayed(new RecognitionRunnable(this), 100);
        }
    }
}
