package com.cybenex.socialfeed.suggestions.interfaces;

/**
 * The view that shows or hides the list of mention suggestions.
 */
public interface SuggestionsVisibilityHost {
    boolean isSuggestionsVisible();

    void setSuggestionsVisible(boolean visible);
}
