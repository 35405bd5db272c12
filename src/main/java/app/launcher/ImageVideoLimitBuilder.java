/*
 * Builder that opens SelcetedListActivity to show an already chosen set of album files. Each
 * setter stores a value in a field inherited from ChoiceBuilder and returns this for chaining.
 * showSelectedList reads those fields only at call time, so all setters must run before it. Result
 * and cancel callbacks are handed to the activity through its static fields, and every other
 * option goes through Intent extras.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;

import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;
import com.cybenex.hemediapicker.album.app.album.SelcetedListActivity;

import java.util.ArrayList;

public class ImageVideoLimitBuilder extends ChoiceBuilder<ImageVideoLimitBuilder, ArrayList<AlbumFile>, String, ArrayList<AlbumFile>> {

    public ImageVideoLimitBuilder(Context context) {
        super(context);
    }

    public final ImageVideoLimitBuilder setCheckedList(ArrayList<AlbumFile> checkedList) {
        this.checkedList = checkedList;
        return this;
    }

    public final ImageVideoLimitBuilder setEditMode(boolean editMode) {
        this.editMode = editMode;
        return this;
    }

    public final ImageVideoLimitBuilder setChoiceMode(int choiceMode) {
        this.choiceMode = choiceMode;
        return this;
    }

    public void showSelectedList() {
        // The callbacks go through static fields rather than the Intent, so each launch overwrites
        // those of the one before.
        SelcetedListActivity.resultCallback = result;
        SelcetedListActivity.cancelCallback = cancel;
        AlbumActivity.selectedFiles = new ArrayList<>();
        // After this line, the activity's static selectedFiles is the same list object as
        // checkedList, which is also sent as a parcelable extra below.
        AlbumActivity.selectedFiles = checkedList;
        Intent intent = new Intent(context, SelcetedListActivity.class);
        intent.putExtra("KEY_INPUT_WIDGET", widget);
        intent.putParcelableArrayListExtra("KEY_INPUT_CHECKED_LIST", checkedList);
        intent.putExtra("KEY_INPUT_FUNCTION", 2);
        intent.putExtra("KEY_INPUT_CHOICE_MODE", choiceMode);
        intent.putExtra("KEY_INPUT_COLUMN_COUNT", columnCount);
        intent.putExtra("KEY_INPUT_ALLOW_CAPTION", allowCaption);
        intent.putExtra("KEY_INPUT_ALLOW_EDIT", allowEdit);
        intent.putExtra("KEY_INPUT_ALLOW_COMPRESSION", allowCompression);
        intent.putExtra("KEY_INPUT_EDIT_MODE", editMode);
        intent.putExtra("KEY_INPUT_CURRENT_POSITION", currentPosition);
        intent.putExtra("extra_group_info", groupInfo);
        intent.putExtra("KEY_INPUT_FILTER_VISIBILITY", filterVisibility);
        context.startActivity(intent);
    }

}
