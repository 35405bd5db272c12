/*
 * Opens the album screen for videos with multiple choice, up to the select limit, and reports
 * through the builder's callbacks.
 */
package app.launcher;

import android.content.Context;

import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;

import java.util.ArrayList;

/**
 * Picks videos from the album.
 */
public class VideoPickerBuilder extends ChoiceBuilder<VideoPickerBuilder, ArrayList<AlbumFile>, String, ArrayList<AlbumFile>> {

    public VideoPickerBuilder(Context context) {
        super(context, MODE_MULTIPLE);
    }

    /**
     * Each call replaces the static callbacks on AlbumActivity with this builder's callbacks.
     */
    public void start() {
        openAlbum(AlbumActivity.FUNCTION_CHOICE_VIDEO);
    }
}
