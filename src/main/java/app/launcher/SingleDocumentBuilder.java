/*
 * Opens the album screen in document mode for a single pick; maxFileSize sets the size cap in MB,
 * and 0 allows any size.
 */
package app.launcher;

import android.content.Context;

import com.cybenex.hemediapicker.album.DocFile;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;

import java.util.ArrayList;

/**
 * Picks one document from the device.
 */
public class SingleDocumentBuilder extends ChoiceBuilder<SingleDocumentBuilder, ArrayList<DocFile>, String, ArrayList<DocFile>> {

    public SingleDocumentBuilder(Context context) {
        super(context, MODE_SINGLE);
    }

    /**
     * Every option, including maxFileSize, is copied into the launch at this call.
     */
    public void start() {
        openAlbum(AlbumActivity.FUNCTION_CHOICE_DOCUMENT);
    }
}
