package callbacks;

/**
 * Translate requests from a comment or post text: translate(position, expanded) after
 * onTranslateClicked(), which does
 * nothing unless the listener needs it.
 */
public interface CommentInteractionListener {
    default void onTranslateClicked() {
    }

    void translate(int position, boolean expanded);
}
