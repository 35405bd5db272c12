package com.cybenex.socialfeed.suggestions.interfaces;

/**
 * Told when the list of mention suggestions appears or goes away.
 */
public interface SuggestionsVisibilityManager {
    void onSuggestionsShown();

    void onSuggestionsHidden();
}
