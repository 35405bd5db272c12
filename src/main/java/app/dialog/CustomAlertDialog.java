/*
 * Shows a confirmation dialog that can't be cancelled from outside, with an optional title and
 * description and OK/Cancel buttons, sized to 90% of the screen width. The constructors only store
 * settings. onCreate inflates the layout, then bindViews looks up the views, then populateViews
 * fills them and wires the buttons, so that order must hold. Each button calls the matching
 * ConfirmListener method, if a listener is set, and then dismisses the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybenex.util.Utilities;

import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

public class CustomAlertDialog extends Dialog {

    /**
     * Stays null when captureActivity gets something other than an Activity; getScreenWidth and
     * the default button labels read it.
     */
    public Activity activity;
    public ConfirmListener listener;
    public TextView titleView;
    public TextView descriptionView;
    public Button okButton;
    public Button cancelButton;
    public Button singleOkButton;
    public String title;
    public String description;
    /**
     * Defaults to true, so the four-argument constructor shows the cancel button.
     */
    public boolean showCancel = true;
    /**
     * okText and cancelText stay null with the four-argument constructor, which makes
     * populateViews fall back to the yes/no string resources.
     */
    public String okText;
    public String cancelText;

    public CustomAlertDialog(Activity activity, String title, String description, ConfirmListener listener) {
        super(activity);
        captureActivity(activity);
        this.listener = listener;
        this.title = title;
        this.description = description;
    }

    public CustomAlertDialog(Activity activity, String title, String description, ConfirmListener listener, boolean showCancel, String okText, String cancelText){
        super(activity);
        captureActivity(activity);
        this.listener = listener;
        this.title = title;
        this.description = description;
        this.showCancel = showCancel;
        this.okText = okText;
        this.cancelText = cancelText;
    }


    /**
     * Must run after setContentView, since findViewById searches the inflated layout; the single
     * OK button is always hidden so only the OK/Cancel pair shows.
     */
    public final void bindViews() {
        titleView = findViewById(ViewIds.tvTitle);
        descriptionView = findViewById(ViewIds.tvDescription);
        LinearLayout okCancelButtonLayout = findViewById(ViewIds.llOkCancel);
        singleOkButton = findViewById(ViewIds.btnSingleOk);
        Button remindLaterButton = findViewById(ViewIds.btnRemindLater);
        cancelButton = findViewById(ViewIds.btnCancel);
        okButton = findViewById(ViewIds.btnOk);

        singleOkButton.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the framework throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.he_custom_alert_dialog);
        // Back press and outside taps don't close it; only the two buttons dismiss.
        setCancelable(false);
        // Width is 90% of the display width, truncated: a 1080-pixel-wide display gives 972;
        // height follows the content.
        getWindow().setLayout((int)(getScreenWidth() * 0.90), RelativeLayout.LayoutParams.WRAP_CONTENT);
        bindViews();
        populateViews();
    }

    public int getScreenWidth() {
        Display display;
        Point size = new Point();
        display = activity.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        return size.x;
    }

    public final void captureActivity(Context context) {
        try {
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void populateViews() {
        // TextUtils.isEmpty is true for null or "", and GONE removes the view from layout so no
        // blank gap remains.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(description)) {
            descriptionView.setText(description);
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        if(showCancel){
            cancelButton.setVisibility(View.VISIBLE);
        }else {
            cancelButton.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(okText)){
            okButton.setText(okText);
        }else {
            okButton.setText(activity.getString(StringIds.yes));
        }

        if(!TextUtils.isEmpty(cancelText)){
            cancelButton.setText(cancelText);
        }else {
            cancelButton.setText(activity.getString(StringIds.no));
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss(); if it throws, the exception is logged and
                // dismiss is skipped, so the dialog stays open.
                try {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    dismiss();
                } catch (Exception ex) {
                    Utilities.Log(ex);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    dismiss();
                } catch (Exception ex) {
                    Utilities.Log(ex);
                }
            }
        });
    }
}
