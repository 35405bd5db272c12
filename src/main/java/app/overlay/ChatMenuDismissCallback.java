package app.overlay;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Last card in the chat chain, with no step after it; actions 9, 3 and 8 end the whole sequence.
 */
public class ChatMenuDismissCallback implements MaterialTapTargetPrompt.PromptStateChangeListener {
    public final AddChatMenuRunnable runnable;

    public ChatMenuDismissCallback(AddChatMenuRunnable runnable) {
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
            // Uses the dismissCallback carried by the runnable's ChatMenuCallback.
            runnable.callback.dismissCallback.onDismiss();
        }
    }
}
