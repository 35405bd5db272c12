package com.cybenex.socialfeed.tokenization;

/**
 * Gives the token at the cursor of an editor.
 */
public interface TokenSource {
    String getCurrentTokenString();

    QueryToken getQueryTokenIfValid();
}
