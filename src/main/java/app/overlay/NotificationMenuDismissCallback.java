package app.overlay;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * End-of-chain listener for the notification card: a timeout or a tap on or off the card dismisses
 * it and finishes the sequence.
 */
public class NotificationMenuDismissCallback implements MaterialTapTargetPrompt.PromptStateChangeListener {
    public final AddNotificationMenuRunnable runnable;

    public NotificationMenuDismissCallback(AddNotificationMenuRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int action) {
        boolean dismiss = false;
        if (action == MaterialTapTargetPrompt.STATE_SHOW_FOR_TIMEOUT) {
            dismiss = true;
        } else if (action == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
            dismiss = true;
        } else if (action == MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED) {
            dismiss = true;
        }
        if (dismiss) {
            if (prompt != null) {
                prompt.dismiss();
            }
            // Reaches dismissCallback through the runnable's AddNotificationMenuCallback.
            runnable.callback.dismissCallback.onDismiss();
        }
    }
}
