package com.cybenex.socialfeed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.widget.LinearLayout;

import app.resources4.ViewIds;
import callbacks.CommentCallbacks;

/**
 * A card's description: its ReadMoreTextViewForContent child (id expandable_text) cuts a long text
 * with "… View details", whose tap goes to the listener set here.
 */
public class ExpandableTextView extends LinearLayout {
    public ReadMoreTextViewForContent textView;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        textView = findViewById(ViewIds.expandable_text);
        textView.showTrimExpandedText = false;
    }

    /** The text is cut unless expandedStates holds true for the position (the item's detail): then it shows whole. */
    public void setText(CharSequence text, SparseBooleanArray expandedStates, int position) {
        textView.collapsed = !expandedStates.get(position);
        textView.setText(text);
    }

    public void setViewMoreClickListener(CommentCallbacks viewMoreClickListener) {
        textView.setViewMoreClickListener(viewMoreClickListener);
    }
}
