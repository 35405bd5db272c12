/*
 * Opens the album screen for audio in single-choice mode, with the callbacks set on the builder
 * stored on AlbumActivity before launch.
 */
package app.launcher;

import android.content.Context;

import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;

import java.util.ArrayList;

/**
 * Picks one audio file from the device.
 */
public class AudioOnlyBuilder extends ChoiceBuilder<AudioOnlyBuilder, ArrayList<AudioFile>, String, ArrayList<AudioFile>> {

    public AudioOnlyBuilder(Context context) {
        // Starts in single mode; calling multiSelect(true) before start() still switches it.
        super(context, MODE_SINGLE);
    }

    public void start() {
        openAlbum(AlbumActivity.FUNCTION_CHOICE_AUDIO);
    }
}
