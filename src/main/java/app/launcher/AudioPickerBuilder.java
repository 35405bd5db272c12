/*
 * Opens the album screen for audio with several items allowed, up to the select limit, which
 * defaults to Integer.MAX_VALUE.
 */
package app.launcher;

import android.content.Context;

import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;

import java.util.ArrayList;

/**
 * Picks audio files from the device.
 */
public class AudioPickerBuilder extends ChoiceBuilder<AudioPickerBuilder, ArrayList<AudioFile>, String, ArrayList<AudioFile>> {

    public AudioPickerBuilder(Context context) {
        super(context, MODE_MULTIPLE);
    }

    /**
     * Setters called after this do not reach a screen that is already open, because openAlbum
     * copies the fields at call time.
     */
    public void start() {
        openAlbum(AlbumActivity.FUNCTION_CHOICE_AUDIO);
    }
}
