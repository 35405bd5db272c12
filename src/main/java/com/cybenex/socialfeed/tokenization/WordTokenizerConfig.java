package com.cybenex.socialfeed.tokenization;

/**
 * Settings of WordTokenizer: the characters that start an explicit mention, the characters that
 * end a word, and how many characters an explicit token needs before it is searched.
 */
public class WordTokenizerConfig {
    public final String explicitChars;
    public final String wordBreakChars;
    public final int threshold;

    public WordTokenizerConfig(String explicitChars, String wordBreakChars, int threshold) {
        this.explicitChars = explicitChars;
        this.wordBreakChars = wordBreakChars;
        this.threshold = threshold;
    }

    public static class TextConfigBuilder {
        private String explicitChars = "@";
        private String wordBreakChars = " \n";
        private int threshold = 1;

        public WordTokenizerConfig build() {
            return new WordTokenizerConfig(explicitChars, wordBreakChars, threshold);
        }
    }
}
