package com.cybenex.socialfeed.tokenization;

import android.text.Spanned;

/**
 * Finds the mention token around a cursor position.
 */
public interface Tokenizer {
    int findTokenStart(Spanned text, int cursor);

    int findTokenEnd(Spanned text, int cursor);

    boolean isValidMention(Spanned text, int start, int end);

    boolean isExplicitChar(char c);

    boolean isWordBreakingChar(char c);
}
