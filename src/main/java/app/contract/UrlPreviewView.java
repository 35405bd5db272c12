package app.contract;

import com.cybenex.socialfeed.newmodels.UrlPreview;

/**
 * The link preview card of a post: its image and its text are drawn from the preview, or the card
 * is hidden when there is nothing to show.
 */
public interface UrlPreviewView {
    void bindPreview(UrlPreview preview) throws Exception;

    void showPreview(UrlPreview preview) throws Exception;

    void hidePreview();
}
