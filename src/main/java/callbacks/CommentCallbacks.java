package callbacks;

/**
 * Read-more / expand toggle of a text at a list position.
 */
public interface CommentCallbacks {
    void onViewMoreClick(int position, boolean isExpanded);
}
