/*
 * Listener on a prompt card. When the card times out or is tapped on or off, it dismisses the card
 * and schedules an AddChatMenuRunnable, which reads this object's fields to add the next card.
 */
package app.overlay;

import android.app.Activity;
import android.os.Handler;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import com.cybenex.ahbottomnavigation.AHBottomNavigation;

import java.util.ArrayList;

public class ChatMenuCallback implements MaterialTapTargetPrompt.PromptStateChangeListener {
    public final Activity activity;
    public final AHBottomNavigation navigation;
    public final String backgroundColor;
    public final String accentColor;
    /**
     * Card list that AddChatMenuRunnable appends shown prompts to.
     */
    public final ArrayList items;
    public final OverlayMenus.DismissCallback dismissCallback;

    public ChatMenuCallback(Activity activity, AHBottomNavigation navigation, String backgroundColor, String accentColor, ArrayList items, final OverlayMenus.DismissCallback dismissCallback) {
        this.activity = activity;
        this.navigation = navigation;
        this.backgroundColor = backgroundColor;
        this.accentColor = accentColor;
        this.items = items;
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int action) {
        // Only these card states move on to the next step
        boolean nextAction = false;
        // Only these three states move on to the next card.
        if (action == MaterialTapTargetPrompt.STATE_SHOW_FOR_TIMEOUT) {
            nextAction = true;
        } else if (action == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
            nextAction = true;
        } else if (action == MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED) {
            nextAction = true;
        }
        if (nextAction) {
            // A null prompt, as passed when a seen card's listener is fired by hand, has nothing
            // to dismiss.
            if (prompt != null) {
                prompt.dismiss();
            }
            // new Handler() binds to the calling thread's Looper, so the next card is added 100 ms
            // later, not inside this listener call.
            new Handler().postDelayed(new AddChatMenuRunnable(this), 100);
        }
    }
}
