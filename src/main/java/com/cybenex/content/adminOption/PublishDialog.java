/*
 * Shows a non-cancelable dialog with "publish later" and "publish now" buttons and reports the
 * choice to the hosting activity. onCreate sets the layout first, then sizes the window, then
 * wires the buttons. The activity passed to the constructor must implement PublishListener,
 * because initViews casts it to that type to obtain the callback.
 */
package com.cybenex.content.adminOption;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.date.ToolbarStyleHelper;
import app.listeners.ThrottledClickListener;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

public class PublishDialog extends Dialog implements View.OnClickListener {
    public PublishListener listener;
    public Button publishLaterButton,publishNowButton;
    public Boolean selectedOption=false;
    public AppCompatActivity activity;


    public PublishDialog(AppCompatActivity context)throws Exception  {
        super(context);
        this.activity = context;

    }
    /**
     * Reads the default display's width in pixels into a Point; configureWindow uses it for the
     * dialog width.
     */
    public final int getScreenWidth() throws Exception{
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        int width = size.x;
        return  width;
    }
    public final void initViews() throws Exception{

        TextView tvTitle = findViewById(ViewIds.tvTitle);
        publishLaterButton = findViewById(ViewIds.publishLater);
        publishNowButton = findViewById(ViewIds.publishNow);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(activity);

        // A ClassCastException is thrown here if the activity does not implement PublishListener.
        // onCreate catches it, and the buttons are then left without click listeners.
        listener=(PublishListener) activity;

        publishLaterButton.setOnClickListener(new ThrottledClickListener(this));
        publishNowButton.setOnClickListener(new ThrottledClickListener(this));

        ToolbarStyleHelper.ToggleCreateEvent(publishLaterButton, ToolbarStyleHelper.getButtonBackgroundColor(activity),ToolbarStyleHelper.getButtonForegroundColor(activity));
        ToolbarStyleHelper.ToggleCreateEvent(publishNowButton, ToolbarStyleHelper.getButtonBackgroundColor(activity),ToolbarStyleHelper.getButtonForegroundColor(activity));


    }
    public final void configureWindow() throws Exception{
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Makes the dialog 100 px narrower than the screen, for example 1080 px gives 980 px, with
        // height wrapping the content.
        getWindow().setLayout(getScreenWidth() - 100, ViewGroup.LayoutParams.WRAP_CONTENT);

    }


    @Override
    public void onClick(View view) {
        if (view == publishLaterButton) {
            // The dialog is dismissed before the callback runs, and the callback passes
            // selectedOption unchanged together with publishNow set to false.
            dismiss();
            listener.onPublishChoice(selectedOption,false);


        } if (view == publishNowButton) {
            dismiss();
            listener.onPublishChoice(selectedOption,true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The content view must be set before initViews, because findViewById returns views
            // only from the inflated layout. With setCancelable(false), back and outside touches
            // do not close the dialog, so one of the buttons must be chosen.
            setContentView(LayoutRes.postcontentdialogue);
            setCancelable(false);
            configureWindow();
            initViews();
        } catch (Exception e) {
            // Setup failures are only printed, so the dialog can still appear partly initialised.
            e.printStackTrace();
        }
    }


    public interface PublishListener{
    public  void onPublishChoice(Boolean selectedOption,Boolean publishNow);
    }

}
