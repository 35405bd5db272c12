/*
 * Plays one of three bundled celebration tracks through a single MediaPlayer and tells a listener
 * when the track ends. The constructor opens the asset descriptors up front, and they stay open
 * until playback completes. play or resume picks a descriptor by celebration type, pause records
 * the position that resume seeks back to, and mute and unmute only change the volume. Once
 * onCompletion runs, the player and descriptors are released and nulled, so later play, resume,
 * pause, mute and unmute calls do nothing.
 */
package app.util2;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.util.AppContextHolder;

public class BirthdayMusicPlayer implements MediaPlayer.OnCompletionListener {

    public MediaPlayer mediaPlayer;
    /**
     * Milliseconds into the track, taken at the last pause; zero means resume must load and
     * prepare the track from the start.
     */
    public int resumePosition;
    public boolean muted;
    /**
     * Set only by onCompletion; resume checks it and does nothing once the track has finished.
     */
    public boolean completed;
    public AssetFileDescriptor anniversaryFile;
    public AssetFileDescriptor birthdayFile;
    public AssetFileDescriptor newHireFile;
    public CompletionListener listener;

    public BirthdayMusicPlayer(CompletionListener listener) {
        mediaPlayer = null;
        anniversaryFile = null;
        birthdayFile = null;
        newHireFile = null;
        // Any failure here is printed and swallowed, so descriptors after the failing step stay
        // null while the player may already exist.
        try {
            this.listener = listener;
            mediaPlayer = new MediaPlayer();
            // Registers this object so onCompletion below runs when the track ends.
            mediaPlayer.setOnCompletionListener(this);
            // These descriptors stay open until onCompletion closes them; play and resume pass the
            // stored offset and length so only that asset's bytes are read.
            anniversaryFile = AppContextHolder.getApplication().getAssets().openFd("HEAnniversary.mp3");
            birthdayFile = AppContextHolder.getApplication().getAssets().openFd("HEHappyBirthdayInstrumental.mp3");
            newHireFile = AppContextHolder.getApplication().getAssets().openFd("HEAnniversary.mp3");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isMuted() {
        return muted;
    }

    public void mute() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0f, 0f);
            // The flag changes only when a player exists, so muting after completion leaves
            // isMuted unchanged.
            muted = true;
        }
    }

    public void unmute() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(1.0f, 1.0f);
            muted = false;
        }
    }

    public void play(int celebrationType) {
        try {
            if (mediaPlayer != null) {
                // Chooses the descriptor by comparing the type with the enum values; a type
                // matching none sets no data source, so prepare throws and the exception is only
                // printed.
                if (celebrationType == DeepLinkHandler.CelebrationType.Anniversary.getValue()) {
                    mediaPlayer.setDataSource(anniversaryFile.getFileDescriptor(), anniversaryFile.getStartOffset(), anniversaryFile.getLength());
                } else if (celebrationType == DeepLinkHandler.CelebrationType.Birthday.getValue()) {
                    mediaPlayer.setDataSource(birthdayFile.getFileDescriptor(), birthdayFile.getStartOffset(), birthdayFile.getLength());
                } else if(celebrationType == DeepLinkHandler.CelebrationType.NEW_HIRE.getValue()){
                    mediaPlayer.setDataSource(newHireFile.getFileDescriptor(), newHireFile.getStartOffset(), newHireFile.getLength());
                }
                // prepare is synchronous and blocks the calling thread until the player can start.
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resume(int celebrationType) {
        try {
            if (mediaPlayer != null && !completed) {
                // Zero means nothing was paused yet, so the track is loaded as in play; for
                // example, a pause at 12500 ms makes resume start the player and seek to 12500.
                if (resumePosition == 0) {
                    if (celebrationType == DeepLinkHandler.CelebrationType.Anniversary.getValue()) {
                        mediaPlayer.setDataSource(anniversaryFile.getFileDescriptor(), anniversaryFile.getStartOffset(), anniversaryFile.getLength());
                    } else if (celebrationType == DeepLinkHandler.CelebrationType.Birthday.getValue()) {
                        mediaPlayer.setDataSource(birthdayFile.getFileDescriptor(), birthdayFile.getStartOffset(), birthdayFile.getLength());
                    } else if(celebrationType == DeepLinkHandler.CelebrationType.NEW_HIRE.getValue()){
                        mediaPlayer.setDataSource(newHireFile.getFileDescriptor(), newHireFile.getStartOffset(), newHireFile.getLength());
                    }

                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } else {
                    mediaPlayer.start();
                    mediaPlayer.seekTo(resumePosition);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        // Only a playing track is paused, so a second pause keeps the position recorded by the
        // first.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            resumePosition = mediaPlayer.getCurrentPosition();
        }
    }

    /**
     * Called by MediaPlayer when the track ends; it tears everything down so this instance cannot
     * play again, then tells the listener.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        completed = true;
        if (this.mediaPlayer != null) {
            // Release frees the native player; nulling the field is what makes the other methods
            // skip their work.
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        // Each descriptor is closed separately so that a failure closing one does not stop the
        // others.
        closeQuietly(anniversaryFile);
        closeQuietly(birthdayFile);
        closeQuietly(newHireFile);
        anniversaryFile = null;
        birthdayFile = null;
        newHireFile = null;
        if (listener != null)
            listener.onComplete();
    }

    /**
     * Skips null descriptors, such as those a failed constructor never opened, and prints close
     * errors instead of throwing them.
     */
    private static void closeQuietly(AssetFileDescriptor file) {
        if (file == null) return;
        try {
            file.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback fired after the track finishes and the player has been released.
     */
    public interface CompletionListener {
        void onComplete();
    }
}
