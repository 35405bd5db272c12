/*
 * Opens the album screen in GIF mode for a single pick, passing the builder's widget, limits and
 * flags along.
 */
package app.launcher;

import android.content.Context;

import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;

import java.util.ArrayList;

/**
 * Picks one GIF from the album.
 */
public class GifOnlyBuilder extends ChoiceBuilder<GifOnlyBuilder, ArrayList<AlbumFile>, String, ArrayList<AlbumFile>> {

    public GifOnlyBuilder(Context context) {
        super(context, MODE_SINGLE);
    }

    /**
     * Call this last, once every option is set; it copies the fields into the launch at this
     * point.
     */
    public void start() {
        openAlbum(AlbumActivity.FUNCTION_CHOICE_GIF);
    }
}
