/*
 * Finds the word around the cursor by scanning to space or newline (or, going back, to an existing
 * mention span) and treats it as a mention query only when it starts with an explicit character,
 * is longer than the threshold and holds no mention yet.
 */
package com.cybenex.socialfeed.tokenization;

import android.text.Spanned;

import com.cybenex.socialfeed.mentions.MentionSpan;

/**
 * Tokens are words: a token runs back from the cursor to the last word-breaking character or
 * mention. Only explicit tokens (starting with an explicit character such as '@') are mentions.
 */
public class WordTokenizer implements Tokenizer {
    private final WordTokenizerConfig config;

    public WordTokenizer(WordTokenizerConfig config) {
        this.config = config;
    }

    @Override
    public int findTokenStart(Spanned text, int cursor) {
        int start = cursor;
        // For "hi @jo" with the cursor at 6, start walks back from 6 to 3 because the character at
        // 2 is a space, so the token is "@jo"; a mention span just before start also stops the
        // walk.
        while (start > 0 && !isWordBreakingChar(text.charAt(start - 1))
                && text.getSpans(start - 1, start - 1, MentionSpan.class).length == 0) {
            start--;
        }
        return start;
    }

    @Override
    public int findTokenEnd(Spanned text, int cursor) {
        int end = cursor;
        // Unlike findTokenStart, this forward scan ignores mention spans and stops only at a
        // word-breaking character or the end of the text.
        while (end < text.length() && !isWordBreakingChar(text.charAt(end))) {
            end++;
        }
        return end;
    }

    @Override
    public boolean isValidMention(Spanned text, int start, int end) {
        // The length must exceed the threshold: with threshold 1, "@" alone (length 1) fails and
        // "@j" (length 2) passes.
        if (start < 0 || end > text.length() || end - start <= config.threshold) {
            return false;
        }
        // A range that already contains a MentionSpan is not offered again as a query.
        return isExplicitChar(text.charAt(start))
                && text.getSpans(start, end, MentionSpan.class).length == 0;
    }

    @Override
    public boolean isExplicitChar(char c) {
        return config.explicitChars.indexOf(c) != -1;
    }

    @Override
    public boolean isWordBreakingChar(char c) {
        return config.wordBreakChars.indexOf(c) != -1;
    }
}
