package com.cybenex.socialfeed.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources4.ContactChipsStyleable;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import callbacks.CommentCallbacks;

/**
 * A text shown collapsed to a few lines with a "more"/"less" toggle under it. The expanded state
 * of each list position is kept in the SparseBooleanArray the list passes in, so a recycled view
 * shows the state of its own row.
 */
public class ExpandableTextView extends LinearLayout {
    public final TextView textView;
    public final TextView toggleView;
    public final int maxCollapsedLines;
    public SparseBooleanArray expandedStates;
    public int position;
    public CommentCallbacks viewMoreClickListener;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ContactChipsStyleable.ExpandableTextView);
        maxCollapsedLines = typedArray.getInt(ContactChipsStyleable.ExpandableTextView_maxCollapsedLines, 3);
        typedArray.recycle();
        textView = new TextView(context);
        textView.setId(ViewIds.expandable_text);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleView = new TextView(context);
        toggleView.setId(ViewIds.tvMoreLess);
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        toggleView.setOnClickListener(v -> toggle());
    }

    public void setText(CharSequence text, SparseBooleanArray expandedStates, int position) {
        this.expandedStates = expandedStates;
        this.position = position;
        textView.setText(text);
        textView.post(this::applyState);
        applyState();
    }

    public void setViewMoreClickListener(CommentCallbacks viewMoreClickListener) {
        this.viewMoreClickListener = viewMoreClickListener;
    }

    private boolean isExpanded() {
        return expandedStates != null && expandedStates.get(position, false);
    }

    private void applyState() {
        boolean expanded = isExpanded();
        textView.setMaxLines(expanded ? Integer.MAX_VALUE : maxCollapsedLines);
        boolean longText = textView.getLineCount() > maxCollapsedLines;
        toggleView.setVisibility(longText || expanded ? VISIBLE : GONE);
        toggleView.setText(expanded ? StringIds.less : StringIds.see_more);
    }

    private void toggle() {
        boolean expanded = !isExpanded();
        if (expandedStates != null) {
            expandedStates.put(position, expanded);
        }
        applyState();
        if (viewMoreClickListener != null) {
            viewMoreClickListener.onViewMoreClick(position, expanded);
        }
    }
}
