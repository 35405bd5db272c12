package callbacks;

import android.view.View;

/**
 * A tap on a GIF (Giphy media) shown in a post or comment.
 */
public interface MenuListener {
    void onGiphyClick(String url, int position, int count, View view);
}
