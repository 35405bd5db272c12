/*
 * Opens the album screen in the combined image and video mode for a single pick, using the
 * builder's widget and options.
 */
package app.launcher;

import android.content.Context;

import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;

import java.util.ArrayList;

/**
 * Picks one image or video from the album.
 */
public class PickerBuilder extends ChoiceBuilder<PickerBuilder, ArrayList<AlbumFile>, String, ArrayList<AlbumFile>> {

    public PickerBuilder(Context context) {
        super(context, MODE_SINGLE);
    }

    /**
     * When the context is not an Activity, openAlbum adds FLAG_ACTIVITY_NEW_TASK so the launch can
     * proceed.
     */
    public void start() {
        openAlbum(AlbumActivity.FUNCTION_CHOICE_ALBUM);
    }
}
