/*
 * Builds its layout in code: a white horizontal row with the spinner followed by the message.
 * Callers construct it, may call init to tint the spinner and setMessage to set the text, then
 * show it through Dialog.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cybenex.hemediapicker.album.api.widget.Widget;

/**
 * Small blocking dialog with a spinner and a message, shown while picked media is prepared.
 */
public class LoadingDialog extends Dialog {

    public final ProgressBar progressBar;
    public final TextView messageView;

    public LoadingDialog(Activity activity) {
        super(activity);
        // Back presses and outside taps do not close it; only a dismiss call does.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 20dp in pixels, rounded: density 2.625 gives 52.5, stored as 53.
        int padding = Math.round(20 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
        progressBar = new ProgressBar(activity);
        messageView = new TextView(activity);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(progressBar);
        layout.addView(messageView);
        setContentView(layout);
        // A transparent window background leaves only the white layout visible, without the
        // default dialog frame.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** Tints the spinner with the toolbar colour of the picker. */
    public void init(Widget widget) {
        // mutate keeps the tint off other progress bars that share this drawable's state.
        if (widget != null && progressBar.getIndeterminateDrawable() != null) {
            progressBar.getIndeterminateDrawable().mutate().setTint(widget.getToolbarColor());
        }
    }

    public void setMessage(int messageId) {
        messageView.setText(messageId);
    }
}
