/*
 * Acts as a vertical container that, once its children exist, finds the first RichEditText in
 * depth-first order and the ListView with id suggestions_list, then connects them. Tokens typed in
 * the editor come to onQueryReceived, which asks hostReceiver for search keys and records them as
 * pending in the adapter. Results arriving through onQueryReady are posted to the UI thread and
 * handed to the adapter together with the editor. A tapped Mentionable is inserted into the
 * editor, the suggestions are cleared and userInsertListener is told, while the editor shows or
 * hides the list through the SuggestionsVisibilityHost methods.
 */
package com.cybenex.socialfeed.customview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cybenex.socialfeed.mentions.Mentionable;
import com.cybenex.socialfeed.suggestions.interfaces.MentionEditor;
import com.cybenex.socialfeed.suggestions.interfaces.Suggestible;
import com.cybenex.socialfeed.suggestions.interfaces.SuggestionsVisibilityHost;
import com.cybenex.socialfeed.tokenization.QueryToken;
import com.cybenex.socialfeed.tokenization.QueryTokenReceiver;
import com.cybenex.socialfeed.tokenization.WordTokenizer;
import com.cybenex.socialfeed.tokenization.WordTokenizerConfig;

import java.util.List;

import app.resources4.ViewIds;
import socialfeed.suggestions.ui.MentionSuggestionsBuilder;
import socialfeed.suggestions.ui.SuggestionsAdapter;
import socialfeed.suggestions.ui.SuggestionsListBuilder;

/**
 * Container of a RichEditText and its suggestions list (suggestions_list). It passes the editor's
 * tokens to the host's receiver, shows the suggestions that come back, and puts a picked one into
 * the editor as a mention.
 */
public class RichEditorView extends LinearLayout implements QueryTokenReceiver, MentionEditor, SuggestionsVisibilityHost {
    /**
     * Stays null until attachEditor finds a RichEditText; the subclass setters rely on it being
     * set.
     */
    public RichEditText editText;
    public ListView suggestionsList;
    /**
     * Created in attachEditor, so setSuggestionsListBuilder and the query callbacks need
     * attachEditor to have run first.
     */
    public SuggestionsAdapter suggestionsAdapter;
    /**
     * Without a receiver, onQueryReceived returns null and no search is started.
     */
    public QueryTokenReceiver hostReceiver;
    public UserInsertListener userInsertListener;

    public RichEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated layouts are wired here; views that build their children in code call
        // attachEditor themselves.
        attachEditor();
    }

    /**
     * Wires the RichEditText and the suggestions list found among the children; once only.
     */
    protected void attachEditor() {
        // editText doubles as the "already attached" marker; if no RichEditText was found it stays
        // null, so a later call searches again and builds a new adapter.
        if (editText != null) {
            return;
        }
        editText = findEditor(this);
        suggestionsList = findViewById(ViewIds.suggestions_list);
        // The adapter is built even when there is no list, so onQueryReceived and onQueryReady
        // still have an adapter to update.
        suggestionsAdapter = new SuggestionsAdapter(getContext(), this, new SuggestionsListBuilder());
        if (suggestionsList != null) {
            suggestionsList.setAdapter(suggestionsAdapter);
            // The list starts hidden and only appears when the editor calls
            // setSuggestionsVisible(true).
            suggestionsList.setVisibility(GONE);
            suggestionsList.setOnItemClickListener((parent, view, position, id) -> {
                Suggestible suggestion = suggestionsAdapter.getItem(position);
                // Suggestions that are not Mentionable are ignored: nothing is inserted and no
                // listener is called.
                if (suggestion instanceof Mentionable && editText != null) {
                    editText.insertMention((Mentionable) suggestion);
                    suggestionsAdapter.clearSuggestions();
                    if (userInsertListener != null) {
                        userInsertListener.onUserInserted();
                    }
                }
            });
        }
        if (editText != null) {
            // The default config makes '@' explicit, space and newline word breaks, and sets
            // threshold 1, so "@j" is the shortest token that counts as a mention.
            editText.setTokenizer(new WordTokenizer(new WordTokenizerConfig.TextConfigBuilder().build()));
            // The editor calls back into this view both for tokens and for list visibility, so
            // both hooks must be set for suggestions to appear.
            editText.setQueryTokenReceiver(this);
            editText.setSuggestionsVisibilityManager(this);
        }
    }

    /**
     * Pre-order depth-first search in child order, so a RichEditText nested in an earlier child
     * wins over a later direct child; returns null when there is none.
     */
    private static RichEditText findEditor(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RichEditText) {
                return (RichEditText) child;
            }
            if (child instanceof ViewGroup) {
                RichEditText found = findEditor((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setQueryTokenReceiver(QueryTokenReceiver queryTokenReceiver) {
        this.hostReceiver = queryTokenReceiver;
    }

    public void setUserInsertListener(UserInsertListener userInsertListener) {
        this.userInsertListener = userInsertListener;
    }

    public void setSuggestionsListBuilder(SuggestionsListBuilder builder) {
        suggestionsAdapter.setRenderer(builder);
    }

    @Override
    public List<String> onQueryReceived(QueryToken queryToken) {
        // Keys are null when there is no receiver or the receiver returns null, and then nothing
        // is marked pending.
        List<String> keys = hostReceiver != null ? hostReceiver.onQueryReceived(queryToken) : null;
        if (keys != null) {
            // Stores the token with its keys so the adapter can match results that later arrive
            // under one of those keys.
            suggestionsAdapter.addPendingKeys(queryToken, keys);
        }
        return keys;
    }

    @Override
    public void onQueryReady(MentionSuggestionsBuilder suggestions, String key) {
        // Results may come from whichever thread calls this, so the update is posted to the view's
        // UI thread; editText is read when the posted code runs.
        post(() -> suggestionsAdapter.updateSuggestions(suggestions, key, editText));
    }

    @Override
    public boolean isSuggestionsVisible() {
        // Only VISIBLE counts; INVISIBLE or GONE both report the list as hidden.
        return suggestionsList != null && suggestionsList.getVisibility() == VISIBLE;
    }

    @Override
    public void setSuggestionsVisible(boolean visible) {
        if (suggestionsList != null) {
            // GONE rather than INVISIBLE, so the hidden list takes no room below the editor.
            suggestionsList.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public interface UserInsertListener {
        void onUserInserted();
    }
}
