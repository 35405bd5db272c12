/*
 * Media screen callbacks that report progress as an int and signal completion.
 */
package app.mediapicker.view;

import com.cybenex.hemediapicker.album.mvp.BasePresenter;

public interface MediaView extends BasePresenter {

    void showProgress(int progress);
    void onComplete();
}
