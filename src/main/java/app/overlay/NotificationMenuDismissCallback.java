package app.overlay;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * End-of-chain listener for the notification card: actions 9, 3 and 8 dismiss it and finish the
 * sequence.
 */
public class NotificationMenuDismissCallback implements MaterialTapTargetPrompt.PromptStateChangeListener {
    public final AddNotificationMenuRunnable runnable;

    public NotificationMenuDismissCallback(AddNotificationMenuRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onPromptStateChanged(MaterialTapTargetPrompt hobbyButton, int action) {
        boolean dismiss = false;
        if (action == 9) {
            dismiss = true;
        } else if (action == 3) {
            dismiss = true;
        } else if (action == 8) {
            dismiss = true;
        }
        if (dismiss) {
            if (hobbyButton != null) {
                hobbyButton.dismiss();
            }
            // Reaches dismissCallback through the runnable's AddNotificationMenuCallback.
            runnable.callback.dismissCallback.onDismiss();
        }
    }
}
