/*
 * Builds its own RichEditText and suggestions ListView in code, giving them the ids that
 * RichEditorView.attachEditor looks up, then wires them by calling attachEditor directly. A
 * mention picked from the list reaches onUserInserted, which forwards it to the optional
 * MentionUserListener. The styling setters all act on editText, which attachEditor sets in the
 * constructor, so they work as soon as the view exists.
 */
package com.cybenex.socialfeed.customview.views;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

import app.resources4.ViewIds;

/**
 * A one-box mention editor for chat captions: it builds its own RichEditText (etComment) and
 * suggestions list, and reports when a mentioned user has been inserted.
 */
public class RichEditorChatView extends RichEditorView implements RichEditorView.UserInsertListener {
    public MentionUserListener mentionUserListener;

    public RichEditorChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The editor is created in code rather than inflated, and findEditor will pick it up
        // because it is the first RichEditText child.
        RichEditText editor = new RichEditText(context);
        editor.setId(ViewIds.etComment);
        addView(editor, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView suggestions = new ListView(context);
        suggestions.setId(ViewIds.suggestions_list);
        addView(suggestions, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A view built in code gets no onFinishInflate, so the wiring must be started here; if
        // onFinishInflate runs later, the editText guard makes it return at once.
        attachEditor();
        // Registers itself with the base class, so a list item click that inserts a mention ends
        // in onUserInserted.
        setUserInsertListener(this);
    }

    public void setMentionUserListener(MentionUserListener mentionUserListener) {
        this.mentionUserListener = mentionUserListener;
    }

    @Override
    public void onUserInserted() {
        // The listener is optional; without one an inserted mention is simply not reported.
        if (mentionUserListener != null) {
            mentionUserListener.onMentionUserAction();
        }
    }

    public void setPadding(int padding) {
        editText.setPadding(padding, padding, padding, padding);
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    public void setTextHintColor(int color) {
        editText.setHintTextColor(color);
    }

    public void setLines(int lines) {
        editText.setLines(lines);
    }

    /**
     * This replaces every input filter on the editor with one length filter, so any filter set
     * earlier is dropped.
     */
    public void setMaxLength(int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setHorizontalScroll(boolean horizontalScroll) {
        editText.setHorizontallyScrolling(horizontalScroll);
    }

    public void setImeOption(int imeOptions) {
        editText.setImeOptions(imeOptions);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public CharSequence getText() {
        return editText.getText();
    }

    public interface MentionUserListener {
        void onMentionUserAction();
    }
}
