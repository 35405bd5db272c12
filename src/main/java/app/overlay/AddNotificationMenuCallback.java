package app.overlay;

import android.app.Activity;
import android.os.Handler;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import com.cybenex.ahbottomnavigation.AHBottomNavigation;

import java.util.ArrayList;

/**
 * Listener for the chat card: after a valid action it moves on to the recognition or notification
 * card through AddNotificationMenuRunnable.
 */
public class AddNotificationMenuCallback extends ChatMenuCallback {

    public AddNotificationMenuCallback(Activity activity, AHBottomNavigation navigation, String backgroundColor, String accentColor, ArrayList items, final OverlayMenus.DismissCallback dismissCallback) {
        super(activity, navigation, backgroundColor, accentColor, items, dismissCallback);
    }

    @Override
    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int action) {
        // Only these three states move on to the next card.
        if (action == MaterialTapTargetPrompt.STATE_SHOW_FOR_TIMEOUT || action == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED || action == MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED) {
            if (prompt != null) {
                prompt.dismiss();
            }
            // The 100 ms delay lets the old card close before the next one is built.
            new Handler().postDelayed(new AddNotificationMenuRunnable(this), 100);
        }
    }
}
