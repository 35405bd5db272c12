/*
 * Album screen callbacks: a camera click, refreshing, empty and loading states, and progress
 * reported as current out of max.
 */
package app.mediapicker.view;

import android.view.View;

import com.cybenex.hemediapicker.album.mvp.BasePresenter;

public interface AlbumView extends BasePresenter {

    void clickCamera(View view);

    void refreshAlbum();
    void showEmptyView();

    void showLoading();
    void updateProgress(int current, int max);
}
