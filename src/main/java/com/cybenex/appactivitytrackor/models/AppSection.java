/*
 * Lists app sections, each paired with a lowercase code string read through value or getValue.
 */
package com.cybenex.appactivitytrackor.models;

public enum AppSection {

    FEED(0, "feed"),
    MENU(1,"menu"),
    NOTIFICATION(2, "notification"),
    CHAT(3, "chat"),
    SEARCH(4,"search"),
    LINK(5, "link"),
    SCAN(6, "scan"),
    PROFILE(7, "profile");

    public String value;

    /**
     * The int argument is not kept; only code is stored.
     */
    AppSection(int i, String code) {
        this.value = code;
    }

    public String getValue() {
        return value;
    }
}
