/*
 * Opens the album screen in the combined image and video mode with multiple choice, reporting
 * through the builder's callbacks.
 */
package app.launcher;

import android.content.Context;

import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;

import java.util.ArrayList;

/**
 * Picks images and videos from the album.
 */
public class ImageVideoPickerBuilder extends ChoiceBuilder<ImageVideoPickerBuilder, ArrayList<AlbumFile>, String, ArrayList<AlbumFile>> {

    public ImageVideoPickerBuilder(Context context) {
        super(context, MODE_MULTIPLE);
    }

    /**
     * Options such as showCamera and preview are read from the builder only at this call.
     */
    public void start() {
        openAlbum(AlbumActivity.FUNCTION_CHOICE_ALBUM);
    }
}
