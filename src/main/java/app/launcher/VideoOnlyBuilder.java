/*
 * Opens the album screen for videos with a single pick; the callbacks set on the builder are
 * stored on AlbumActivity first.
 */
package app.launcher;

import android.content.Context;

import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;

import java.util.ArrayList;

/**
 * Picks one video from the album.
 */
public class VideoOnlyBuilder extends ChoiceBuilder<VideoOnlyBuilder, ArrayList<AlbumFile>, String, ArrayList<AlbumFile>> {

    public VideoOnlyBuilder(Context context) {
        super(context, MODE_SINGLE);
    }

    /**
     * Options set after this call have no effect on the screen already opened.
     */
    public void start() {
        openAlbum(AlbumActivity.FUNCTION_CHOICE_VIDEO);
    }
}
