package com.cybenex.autolinklibrary;

/**
 * Kinds of links that the rich text views find and colour. Values are walked in declaration
 * order when spans are built, so mentions come before hashtags.
 */
public enum AutoLinkMode {
    MODE_MENTION("Mention"),
    MODE_HASHTAG("Hashtag"),
    MODE_URL("Url"),
    MODE_PHONE("Phone"),
    MODE_EMAIL("Email"),
    MODE_CUSTOM("Custom");

    private final String name;

    AutoLinkMode(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
