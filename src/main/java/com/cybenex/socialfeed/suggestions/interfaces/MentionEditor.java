package com.cybenex.socialfeed.suggestions.interfaces;

import socialfeed.suggestions.ui.MentionSuggestionsBuilder;

/**
 * An editor that receives the suggestions found for a token, under the key they were searched
 * with.
 */
public interface MentionEditor {
    void onQueryReady(MentionSuggestionsBuilder suggestions, String key);
}
