package callbacks;

import android.view.View;

/**
 * Actions from the comment list: a named action on the comment at a position, or a tap on its GIF.
 */
public interface GiphyListener {
    void onCommentAction(int position, String action);

    void onGiphyAction(int position, String action, View view);
}
