/*
 * Supplies the regular expression for each AutoLinkMode, one matcher factory per mode, and a
 * parser that turns "[label](item)" rich text into plain text plus parallel lists. getRegex maps a
 * mode to its pattern string and falls back to the caller's pattern for MODE_CUSTOM. Each matcher
 * factory compiles its pattern anew on every call; only the rich-link pattern is compiled once.
 */
package com.cybenex.autolinklibrary;

import android.util.Patterns;

import com.cybenex.dashboard.newmodels.RichTextModelClass;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Patterns for the link kinds and the parser of "[label](item)" rich text.
 */
public final class AutoLinkUtils {
    /** A mention is stored as @{userId}. */
    public static final String MENTION_PATTERN = "(@\\{-?[\\d].*?\\})";
    /**
     * A # must follow the start of the text, whitespace or a dot, and that leading character is
     * part of the match, so " #tag" includes the space. Letters of any script, digits and
     * underscores follow, and since * allows none, a lone "#" also matches.
     */
    public static final String HASHTAG_PATTERN = "(?:^|\\s|$|[.])#[\\p{L}0-9_]*";
    public static final String PHONE_PATTERN = Patterns.PHONE.pattern();
    public static final String EMAIL_PATTERN = Patterns.EMAIL_ADDRESS.pattern();
    public static final String URL_PATTERN = "(^|[\\s.:;?\\-\\]<\\(])"
            + "((https?://|www\\.|pic\\.)[-\\w;/?:@&=+$\\|\\_.!~*\\|'()\\[\\]%#,☺]+[\\w/#](\\(\\))?)"
            + "(?=$|[\\s',\\|\\(\\).:;?\\-\\[\\]>\\)])";
    /**
     * Group 1 is the label up to the first "]" and group 2 the item up to the first ")", so an
     * item that contains ")" is cut short at that point.
     */
    private static final Pattern RICH_LINK = Pattern.compile("\\[([^\\]]+)\\]\\(([^)]+)\\)");

    private AutoLinkUtils() {
    }

    public static String getRegex(AutoLinkMode mode, String customRegex) {
        switch (mode) {
            case MODE_HASHTAG:
                return HASHTAG_PATTERN;
            case MODE_MENTION:
                return MENTION_PATTERN;
            case MODE_URL:
                return URL_PATTERN;
            case MODE_PHONE:
                return PHONE_PATTERN;
            case MODE_EMAIL:
                return EMAIL_PATTERN;
            // MODE_CUSTOM lands here and gets customRegex exactly as passed, null included.
            default:
                return customRegex;
        }
    }

    public static Matcher getMentionMatcher(CharSequence text) {
        return Pattern.compile(MENTION_PATTERN).matcher(text);
    }

    public static Matcher getHashtagMatcher(CharSequence text) {
        return Pattern.compile(HASHTAG_PATTERN).matcher(text);
    }

    public static Matcher getEmailMatcher(CharSequence text) {
        return Pattern.compile(EMAIL_PATTERN).matcher(text);
    }

    public static Matcher getPhoneMatcher(CharSequence text) {
        return Pattern.compile(PHONE_PATTERN).matcher(text);
    }

    public static Matcher getUrlMatcher(CharSequence text) {
        return Pattern.compile(URL_PATTERN, Pattern.CASE_INSENSITIVE).matcher(text);
    }

    /**
     * Replaces every "[label](item)" by its label and returns the text with the labels and items
     * in the order found; null for null input.
     */
    public static RichTextModelClass parseRichText(String text) {
        if (text == null) {
            return null;
        }
        RichTextModelClass model = new RichTextModelClass();
        model.setLabels(new ArrayList<>());
        model.setItems(new ArrayList<>());
        StringBuilder plain = new StringBuilder();
        Matcher matcher = RICH_LINK.matcher(text);
        int last = 0;
        // For "see [Docs](42) now", the loop appends "see " and then "Docs" and records "Docs" and
        // "42"; the tail " now" is added after the loop, giving "see Docs now".
        while (matcher.find()) {
            plain.append(text, last, matcher.start()).append(matcher.group(1));
            model.getLabels().add(matcher.group(1));
            model.getItems().add(matcher.group(2));
            last = matcher.end();
        }
        // Appends the text after the last link, or the whole input when nothing matched, so text
        // without links comes back unchanged with empty lists.
        plain.append(text.substring(last));
        model.setText(plain.toString());
        return model;
    }
}
