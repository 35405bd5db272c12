/*
 * Opens the album screen in document mode with multiple choice; the result and cancel callbacks
 * are stored on AlbumActivity before it starts.
 */
package app.launcher;

import android.content.Context;

import com.cybenex.hemediapicker.album.DocFile;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;

import java.util.ArrayList;

/**
 * Picks documents from the device.
 */
public class DocumentPickerBuilder extends ChoiceBuilder<DocumentPickerBuilder, ArrayList<DocFile>, String, ArrayList<DocFile>> {

    public DocumentPickerBuilder(Context context) {
        super(context, MODE_MULTIPLE);
    }

    /**
     * A list given through checkedList goes into the launch under KEY_INPUT_CHECKED_LIST.
     */
    public void start() {
        openAlbum(AlbumActivity.FUNCTION_CHOICE_DOCUMENT);
    }
}
