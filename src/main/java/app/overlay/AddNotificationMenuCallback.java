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
    public void onPromptStateChanged(MaterialTapTargetPrompt hobbyButton, int action) {
        // Only actions 9, 3 and 8 move on to the next card.
        if (action == 9 || action == 3 || action == 8) {
            if (hobbyButton != null) {
                hobbyButton.dismiss();
            }
            // The 100 ms delay lets the old card close before the next one is built.
            new Handler().postDelayed(new AddNotificationMenuRunnable(this), 100);
        }
    }
}
