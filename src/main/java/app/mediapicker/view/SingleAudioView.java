/*
 * One callback, onAudioPicked, which receives the chosen AudioFile as its only argument.
 */
package app.mediapicker.view;

import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.hemediapicker.album.mvp.BasePresenter;

public interface SingleAudioView extends BasePresenter {

    void onAudioPicked(AudioFile albumFile);
}
