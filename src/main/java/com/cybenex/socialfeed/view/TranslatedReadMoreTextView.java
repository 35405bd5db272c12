/*
 * Wraps a ReadMoreTextViewForSocialFeed and a translate link in a vertical layout and forwards
 * taps to a translation listener and a view-more listener. Attributes are read in the constructor
 * and the children are looked up in onFinishInflate. canExpand reaches the child at whichever of
 * those points, or in setCanExpand, the child already exists. The two listener setters share the
 * position and expanded fields, so the later call decides what both listeners receive. The whole
 * view stays GONE until setText gets non-empty text.
 */
package com.cybenex.socialfeed.view;

import callbacks.CommentInteractionListener;
import callbacks.CommentCallbacks;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listeners.ThrottledClickListener;

import app.resources2.StringResources;

import app.resources4.ContactChipsStyleable;
import app.resources4.ViewIds;

/**
 * Read-more text view with a translation toggle below the text.
 */
public class TranslatedReadMoreTextView extends LinearLayout implements View.OnClickListener {

    public ReadMoreTextViewForSocialFeed expandableText;
    public TextView translateView;

    public boolean intercept;
    public Context mContext;

    public TranslatedReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initAttributes(attrs);
    }

    /**
     * Initializes the view.
     */
    public final void initViews() {
        expandableText = (ReadMoreTextViewForSocialFeed) findViewById(ViewIds.expandable_text);
        expandableText.setCanExpand(canExpand);
        // Replaces the child's view-more callback with one that forwards to this view's listener,
        // using the stored position and false and ignoring the arguments the child passes.
        expandableText.setViewMoreClickListener(new CommentCallbacks() {
            @Override
            public void onViewMoreClick(int position, boolean flag) {
                if (getViewMoreListener() != null) {
                    getViewMoreListener().onViewMoreClick(getPosition(), false);
                }
            }
        });
        translateView = (TextView) findViewById(ViewIds.tvTranslate);
        translateView.setText(translateText);
        // Translate taps are throttled, while text taps come straight to onClick.
        translateView.setOnClickListener(new ThrottledClickListener(this));
        expandableText.setOnClickListener(this);
        // Link movement lets spans in the text react to taps, and clickable makes the text view
        // deliver clicks to onClick.
        expandableText.setMovementMethod(LinkMovementMethod.getInstance());
        expandableText.setClickable(true);
    }

    public final void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ContactChipsStyleable.ExpandableTextView);
        typedArray.getInt(ContactChipsStyleable.ExpandableTextView_animDuration, 300);
        typedArray.getFloat(ContactChipsStyleable.ExpandableTextView_animAlphaStart, 0.7f);
        typedArray.getBoolean(ContactChipsStyleable.ExpandableTextView_isTextChanged, false);
        // Only canExpand is kept from the attributes, and it defaults to false.
        canExpand = typedArray.getBoolean(ContactChipsStyleable.ExpandableTextView_canExpand, false);
        typedArray.recycle();

        // enforce vertical orientation
        setOrientation(LinearLayout.VERTICAL);

        // hidden until text is set
        setVisibility(GONE);
        
        translateText = mContext.getString(StringResources.see_translation);
        mContext.getString(StringResources.see_original);
    }

    public String translateText;
    
    public void showTranslated(){
        translateView.setText(mContext.getResources().getText(StringResources.see_original));
    }
    
    public void showOriginal(){
        translateView.setText(mContext.getResources().getText(StringResources.see_translation));
    }
    
    public void showTranslating(){
        translateView.setText(mContext.getResources().getText(StringResources.translating));
    }
    
    public void setTranslateVisibility(int visibility) {
        translateView.setVisibility(visibility);
    }
    
    public CharSequence getText() {
        if (expandableText == null) {
            return "";
        }
        return expandableText.getText();
    }

    @Override
    public void onFinishInflate() {
        initViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // intercept starts false, so children get touches unless a caller sets the field.
        return intercept;
    }

    /**
     * Sets the TextView's text.
     *
     * @param text The String value of the text.
     */
    public void setText(CharSequence text) {
        expandableText.setText(text);
        // Null or empty text hides the whole view, translate link included.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public CommentInteractionListener translationListener;

    public int position;
    public boolean expanded;
    public boolean canExpand;

    public void setCanExpand(boolean canExpand){
        // Before inflation the value is only stored, and initViews applies it later. Afterwards it
        // goes to the child at once.
        this.canExpand = canExpand;
        if(expandableText!=null){
            expandableText.setCanExpand(this.canExpand);
        }
    } 
    
    public void setTranslationListener(CommentInteractionListener translationListener, int position, boolean expanded) {
        // Shares position and expanded with setViewMoreListener, so whichever setter is called
        // last sets both fields.
        this.position = position;
        this.expanded = expanded;
        this.translationListener = translationListener;
    }
    
    public void setViewMoreListener(CommentCallbacks listener, int position, boolean expanded){
        this.position = position;
        this.expanded = expanded;
        this.viewMoreListener = listener;
    }

    public void setExpanded(boolean val){
        // Has no effect before the child is looked up.
        if(expandableText!=null)
            expandableText.toggleExpanded(val);
    }

    /**
     * Sets the orientation.
     *
     * @param orientation The new orientation.
     */
    @Override
    public void setOrientation(int orientation) {
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    public CommentCallbacks viewMoreListener;

    public CommentCallbacks getViewMoreListener(){
        return viewMoreListener;
    }

    private int getPosition(){
        return position;
    }
    
    @Override
    public void onClick(View view) {
        if(view==translateView){
            // Needs setTranslationListener first. The tap is reported, then translation is
            // requested for the stored position and flag.
            translationListener.onTranslateClicked();
            translationListener.translate(position, expanded);
        }
        else if(view==expandableText){
            // A text tap counts as a view-more tap only when start and end are both -1, meaning no
            // selection. It passes the stored expanded flag, unlike the child callback wired in
            // initViews, which passes false.
            int startSelection = expandableText.getSelectionStart();
            int endSelection = expandableText.getSelectionEnd();
            if(startSelection==-1 && endSelection==-1){
                if (viewMoreListener != null) {
                    viewMoreListener.onViewMoreClick(getPosition(), expanded);
                }
            }
        }
    }

}
