package app.overlay;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Last card in the chat chain; a timeout or a tap on or off the card ends the whole sequence.
 */
public class ChatMenuDismissCallback implements MaterialTapTargetPrompt.PromptStateChangeListener {
    public final AddChatMenuRunnable runnable;

    public ChatMenuDismissCallback(AddChatMenuRunnable runnable) {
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
            // Uses the dismissCallback carried by the runnable's ChatMenuCallback.
            runnable.callback.dismissCallback.onDismiss();
        }
    }
}
