package app.commentevents;

import com.giphy.sdk.core.models.Media;

/**
 * Receives the GIF picked in a GiphySelectionView (the url of its original rendition and the
 * GIPHY media), or that the picker was closed without a pick.
 */
public interface CommentListener {

    void onGifSelected(String url, Media media);

    void onDismissed();
}
