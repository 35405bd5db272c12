/*
 * Shows a screen-wide dialog that cannot be cancelled, listing upload progress rows for a
 * non-empty media list, with an optional per-row callback handed to the adapter. The constructors
 * only validate and store the list. onCreate then removes the title bar, sets the layout, sizes
 * the window and builds the RecyclerView. The close button dismisses the dialog and cancels the
 * uploads of rows that currently have a bound view.
 */
package app.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.content.new_models.UploadMediaType;
import com.cybenex.content.views.MediaUploadItemView;

import app.content4.UploadProgressAdapter;
import app.listeners.ThrottledClickListener;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import java.util.ArrayList;
import androidx.appcompat.app.AppCompatActivity;

public class ProgressListDialog extends Dialog implements View.OnClickListener {
    public ArrayList<UploadMediaType> mediaList;
    public AppCompatActivity activity;
    public RecyclerView recyclerView;
    public ImageView closeButton;
    public LinearLayoutManager layoutManager;
    public MediaUploadItemView.UploadCallback viewListener;

    /**
     * Rejects a null or empty list by throwing, so the dialog is never built without rows; this
     * form passes no row callback to the adapter.
     */
    public ProgressListDialog(AppCompatActivity context, ArrayList<UploadMediaType> list) throws Exception {
        super(context);
        if (list == null || list.isEmpty()) {
            throw new Exception(String.format("List is Empty at %1$s", ProgressListDialog.class.getName()));
        }
        activity = context;
        this.mediaList = list;
    }

    /**
     * Only usable after onCreate has run initViews, since closeButton is assigned there.
     */
    public void setCloseVisible(boolean visible) {
        if (visible) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Same validation as the two-argument form, and it also keeps a callback that initViews hands
     * to the adapter.
     */
    public ProgressListDialog(AppCompatActivity context, ArrayList<UploadMediaType> list, MediaUploadItemView.UploadCallback viewListener) throws Exception {
        super(context);
        if (list == null || list.isEmpty()) {
            throw new Exception(String.format("List is Empty at %1$s", ProgressListDialog.class.getName()));
        }
        activity = context;
        this.mediaList = list;
        this.viewListener = viewListener;
    }

    /**
     * Returns the width in pixels reported by the activity's default display, which setupWindow
     * uses as the dialog width.
     */
    public final int getScreenWidth() throws Exception {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return point.x;
    }

    public final void initViews() throws Exception {
        TextView textView = findViewById(ViewIds.tvTitle);
        closeButton = findViewById(ViewIds.ivClose);
        recyclerView = findViewById(ViewIds.rvProgress);
        layoutManager = new LinearLayoutManager(activity);
        UploadProgressAdapter adapter;
        if (viewListener == null)
            adapter = new UploadProgressAdapter(activity, mediaList);
        else
            adapter = new UploadProgressAdapter(activity, mediaList, viewListener);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        closeButton.setOnClickListener(new ThrottledClickListener(this));
    }

    public final void setupWindow() throws Exception {
        Window window = getWindow();
        // A transparent window background lets the layout's own background show; the window then
        // spans the full display width and wraps its content vertically.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(getScreenWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            // Dismissal happens first, so the dialog is gone even if cancelling a row throws; such
            // a failure is printed and ends the loop.
            dismiss();

            try {
                if (recyclerView != null) {
                    // Only rows with a bound view holder can be cancelled; an off-screen row
                    // returns null and is skipped so the remaining rows are still cancelled.
                    for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                        if (holder instanceof UploadProgressAdapter.UploadHolder) {
                            ((UploadProgressAdapter.UploadHolder) holder).uploadItemView.cancelUpload();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            // A window feature has to be requested before setContentView, so this order is
            // required.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            setContentView(LayoutRes.dialog_progresslist);
            // With cancelling disabled, back presses and outside touches do not close the dialog,
            // so the close button is the only way out.
            setCancelable(false);
            setupWindow();
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
