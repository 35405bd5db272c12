/*
 * Audio screen callbacks for a removed position, an empty list, progress and completion.
 */
package app.mediapicker.view;

import com.cybenex.hemediapicker.album.mvp.BasePresenter;

public interface AudioView extends BasePresenter {

    void onAudioRemoved(int position);

    void showEmptyAudio();

    void showProgress(int progress);

    void onComplete();
}
