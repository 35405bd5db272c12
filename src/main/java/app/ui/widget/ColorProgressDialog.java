/*
 * Indeterminate, non-cancelable progress dialog with a transparent window and a custom layout
 * whose spinner is tinted each time it is shown. create returns a configured dialog, onCreate
 * inflates the layout and finds the ProgressBar, and show applies the tint after the dialog
 * appears.
 */
package app.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ProgressBar;

import app.resources2.ColorResources;
import app.resources4.LayoutRes;
import app.resources3.ResourceIds;

public class ColorProgressDialog extends ProgressDialog {

    public ColorProgressDialog(Context context) {
        super(context);
    }

    public static ColorProgressDialog create(Context context) {
        ColorProgressDialog dialog = new ColorProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);

        return dialog;
    }

    public ProgressBar progressBar;
    /**
     * Zero means no custom color, and show then falls back to the blue_default resource; as a
     * result, a fully transparent color (value 0) cannot be chosen as a tint.
     */
    public int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(LayoutRes.custom_progress_dialog);

        progressBar = (ProgressBar) findViewById(ResourceIds.progress_bar);
    }

    @Override public void show() {
        // On first display, super.show runs onCreate, which assigns progressBar, so the tinting
        // below must come after this call.
        super.show();

        if (getColor() != 0) {
            // SRC_IN replaces the drawable's colors with the tint and keeps the drawable's alpha
            // shape.
            progressBar.getIndeterminateDrawable()
                .setColorFilter(getColor(), PorterDuff.Mode.SRC_IN);
        } else {
            progressBar.getIndeterminateDrawable()
                .setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), ColorResources.blue_default),
                    PorterDuff.Mode.SRC_IN);
        }

        progressBar.setVisibility(ProgressBar.VISIBLE);
    }

    @Override public void dismiss() {
        super.dismiss();

        // progressBar is still null if the dialog is dismissed before it was ever shown, because
        // onCreate has not run yet.
        if (progressBar != null) {
            progressBar.setVisibility(ProgressBar.GONE);
        }
    }
}
