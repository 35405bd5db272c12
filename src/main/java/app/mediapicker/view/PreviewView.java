/*
 * Preview screen callbacks for the loading, ready and closed states.
 */
package app.mediapicker.view;

import com.cybenex.hemediapicker.album.mvp.BasePresenter;

public interface PreviewView extends BasePresenter {

    void showPreviewLoading();

    void onPreviewReady();

    void onPreviewClosed();

}
