/*
 * Opens the album screen for images with a single pick; the result and cancel callbacks are stored
 * on AlbumActivity before launch.
 */
package app.launcher;

import android.content.Context;

import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;

import java.util.ArrayList;

/**
 * Picks one image from the album.
 */
public class ImagePickerBuilder extends ChoiceBuilder<ImagePickerBuilder, ArrayList<AlbumFile>, String, ArrayList<AlbumFile>> {

    /**
     * Single mode is only the default; multiSelect(true) changes it before start().
     */
    public ImagePickerBuilder(Context context) {
        super(context, MODE_SINGLE);
    }

    public void start() {
        openAlbum(AlbumActivity.FUNCTION_CHOICE_IMAGE);
    }
}
