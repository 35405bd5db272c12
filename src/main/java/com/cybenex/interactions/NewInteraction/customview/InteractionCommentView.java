/*
 * Builds a comment-entry block by inflating a layout into this RelativeLayout and keeping
 * references to its label and text input. After inflation, the input gets a gradient stroke in the
 * app's button background color. Callers read the entered text through getComment.
 */
package com.cybenex.interactions.NewInteraction.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.date.ToolbarStyleHelper;

import app.resources4.LayoutRes;
import app.resources4.ViewIds;

public class InteractionCommentView extends  RelativeLayout {



    // View UI widgets
    public TextView commentLabel;
    public EditText answerInput;

    public InteractionCommentView(Context context, AttributeSet attrs ) {
        this(context, attrs, 0);

    }

    public InteractionCommentView(Context context, AttributeSet attrs, int defStyle ) {
        this(context, attrs, defStyle, 0);

    }

    /**
     * All shorter constructors end here, passing zero for the missing style arguments.
     */
    public InteractionCommentView(Context context, AttributeSet attrs, int defStyle, int defStyleAttr ) {
        super(context, attrs, defStyle, defStyleAttr );

        setContext(context);

        // Inflate View
        inflateView(context);


    }



    private void setContext(Context context) {

        try {

            if (context instanceof AppCompatActivity) {
                AppCompatActivity activity = (AppCompatActivity) context;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * Inflates the comment layout and styles the answer input.
     */
    public final void inflateView(Context context) {

        try {

            // Passing this as the root attaches the inflated children directly to this layout, so
            // the lookups below search this view.
            View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.layout_interaction_comment_view,this);

            commentLabel = (TextView) view.findViewById(ViewIds.tvCommentLabel);
            answerInput = (EditText) view.findViewById(ViewIds.etAnswerInput);

            // The same color source as buttons, so the input border matches the button styling.
            int buttonBackgroundColor = ToolbarStyleHelper.getButtonBackgroundColor(context);

            ToolbarStyleHelper.setGradientStroke(answerInput, buttonBackgroundColor);



        }catch (Exception e){
            // Errors are only printed, so the widget fields can stay null if inflation or lookup
            // fails.
            e.printStackTrace();
        }
    }


    public String getComment() {

         // Trims surrounding whitespace, so input of only spaces comes back as an empty string; it
         // needs inflateView to have set answerInput.
         return answerInput.getText().toString().trim();
    }


    public EditText getEtAnswerInput() {
        return answerInput;
    }

    public TextView getTvCommentLabel() {
        return commentLabel;
    }

    /**
     * Only swaps the stored reference; the widget already inside the layout is not replaced or
     * removed.
     */
    public void setEtAnswerInput(EditText answerInput) {
        this.answerInput = answerInput;
    }

    public void setTvCommentLabel(TextView poweredBy) {
        this.commentLabel = poweredBy;
    }


}
