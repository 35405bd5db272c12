package callbacks;

/**
 * Translate requests from a comment or post text: translate(position, expanded) after
 * onTranslateClicked().
 */
public interface CommentInteractionListener {
    void onTranslateClicked();

    void translate(int position, boolean expanded);
}
