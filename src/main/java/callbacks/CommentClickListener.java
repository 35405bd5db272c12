package callbacks;

import android.view.View;

/**
 * A tap on a media item of a post or comment; type tells the listing ("isListing", "isDeleting"...)
 * and the two ints are the parent/child indexes or the thumbnail size the caller passes on.
 */
public interface CommentClickListener {
    void onMediaClick(int position, View view, String type, int first, int second);

    /** A tap on the media grid tile at index (AsymmetricView reports its "+N" overlay as 4); many listeners ignore it. */
    default void onIndexChanged(int index) {
    }
}
