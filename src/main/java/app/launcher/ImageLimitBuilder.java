/*
 * Opens the album screen for images with multiple choice; the cap comes from selectLimit, and
 * without it the cap is Integer.MAX_VALUE.
 */
package app.launcher;

import android.content.Context;

import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;

import java.util.ArrayList;

/**
 * Picks images from the album, up to the select limit.
 */
public class ImageLimitBuilder extends ChoiceBuilder<ImageLimitBuilder, ArrayList<AlbumFile>, String, ArrayList<AlbumFile>> {

    public ImageLimitBuilder(Context context) {
        super(context, MODE_MULTIPLE);
    }

    /**
     * Set selectLimit before this call, because the limit is copied into the launch here.
     */
    public void start() {
        openAlbum(AlbumActivity.FUNCTION_CHOICE_IMAGE);
    }
}
