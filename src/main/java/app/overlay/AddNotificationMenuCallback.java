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
public class AddNotificationMenuCallback implements MaterialTapTargetPrompt.PromptStateChangeListener {
    public final Activity activity;
    public final AHBottomNavigation navigation;
    public final String backgroundColor;
    public final String accentColor;
    public final ArrayList items;
    public final OverlayMenus.DismissCallback dismissCallback;

    public AddNotificationMenuCallback(Activity activity, AHBottomNavigation navigation, String backgroundColor, String accentColor, ArrayList items, final OverlayMenus.DismissCallback dismissCallback) {
        this.activity = activity;
        this.navigation = navigation;
        this.backgroundColor = backgroundColor;
        this.accentColor = accentColor;
        this.items = items;
        this.dismissCallback = dismissCallback;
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
