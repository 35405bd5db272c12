/*
 * Opens the album screen in GIF mode with multiple choice; selectLimit caps the count, and with no
 * limit set any number can be picked.
 */
package app.launcher;

import android.content.Context;

import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;

import java.util.ArrayList;

/**
 * Picks GIFs from the album.
 */
public class GifPickerBuilder extends ChoiceBuilder<GifPickerBuilder, ArrayList<AlbumFile>, String, ArrayList<AlbumFile>> {

    public GifPickerBuilder(Context context) {
        super(context, MODE_MULTIPLE);
    }

    /**
     * Each call starts a new screen and overwrites the static callbacks held by AlbumActivity.
     */
    public void start() {
        openAlbum(AlbumActivity.FUNCTION_CHOICE_GIF);
    }
}
