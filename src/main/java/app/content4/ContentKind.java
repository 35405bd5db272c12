package app.content4;

/**
 * What a flag report is about: a comment, a social feed post or a user. FlagDialog keeps the kind
 * by its name in its arguments.
 */
public enum ContentKind {
    COMMENT,
    SOCIALFEED,
    USER
}
