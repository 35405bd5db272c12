/*
 * Sets up a MediaPlayer on a bundled asset track and offers mute and unmute that only change the
 * volume; completion is observed, but nothing happens then.
 */
package app.util2;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.cybenex.util.AppContextHolder;

public class PopMusicPlayer implements MediaPlayer.OnCompletionListener {

    public MediaPlayer mediaPlayer;

    public PopMusicPlayer() {
        mediaPlayer = null;
        // Failures are printed, and because the player is created first, it can remain without a
        // data source.
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            // The descriptor is opened and passed to the player as its data source.
            AssetFileDescriptor descriptor = AppContextHolder.getApplication().getAssets().openFd("HEPopMusic.mp3");
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // Closing right after setDataSource is allowed, since MediaPlayer keeps its own
            // reference to the file.
            descriptor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void mute() {
        if (mediaPlayer != null)
            mediaPlayer.setVolume(0f, 0f);
    }

    public void unmute() {
        if (mediaPlayer != null)
            mediaPlayer.setVolume(1.0f, 1.0f);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }
}
