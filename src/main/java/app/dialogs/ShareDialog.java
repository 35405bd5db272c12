/*
 * Offers two share targets in a list dialog and reports the tapped one to a ShareListener that the
 * host sets after creating the dialog. Tapping an item closes the dialog and calls the matching
 * listener method.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.resources4.StringIds;

/**
 * Lets the user choose between sharing inside the app and sharing to another app; it is shown only
 * when both are available.
 */
public class ShareDialog extends DialogFragment {
    /**
     * Held only in this field and not in the arguments, so after the fragment is recreated it
     * stays null until setListener is called again.
     */
    public ShareListener listener;

    public static ShareDialog newInstance() {
        return new ShareDialog();
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The order of this array fixes the index passed to the click handler: 0 is internal, any
        // other index is external.
        String[] options = {getString(StringIds.title_internal_share), getString(StringIds.title_external_share)};
        return new AlertDialog.Builder(requireContext())
                .setTitle(StringIds.title_share_to)
                .setItems(options, (dialog, which) -> {
                    // With no listener the tap only closes the dialog.
                    if (listener == null) {
                        return;
                    }
                    if (which == 0) {
                        listener.onInternalShare();
                    } else {
                        listener.onExternalShare();
                    }
                })
                .create();
    }

    public interface ShareListener {
        void onInternalShare();

        void onExternalShare();
    }
}
