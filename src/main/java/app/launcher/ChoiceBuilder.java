package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.cybenex.chat.new_models.GroupDetails;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;

import java.util.ArrayList;

/**
 * Builder of a picking screen: choice mode, grid columns, limits, the already checked items and
 * the options of the screens that follow the choice (caption, edit, compression).
 */
public abstract class ChoiceBuilder<Returner extends ChoiceBuilder, Result, Cancel, Checked> extends BaseBuilder<Returner, Result, Cancel, Checked> {

    /** Several items may be checked. */
    public static final int MODE_MULTIPLE = 1;
    /** One item is picked. */
    public static final int MODE_SINGLE = 2;

    public Checked checkedList;
    public int choiceMode;
    public int columnCount = 3;
    public int limitCount = Integer.MAX_VALUE;
    public int currentPosition;
    public boolean allowCamera = true;
    public boolean allowCaption;
    public boolean allowEdit;
    public boolean allowCompression;
    public boolean editMode;
    public boolean filterVisibility;
    public boolean recordAudio;
    public double maxFileSize;
    public GroupDetails groupInfo;

    public ChoiceBuilder(Context context, int choiceMode) {
        super(context);
        this.choiceMode = choiceMode;
    }

    public ChoiceBuilder(Context context) {
        this(context, MODE_MULTIPLE);
    }

    public final Returner checkedList(Checked checkedList) {
        this.checkedList = checkedList;
        return (Returner) this;
    }

    public final Returner multiSelect(boolean multiSelect) {
        this.choiceMode = multiSelect ? MODE_MULTIPLE : MODE_SINGLE;
        return (Returner) this;
    }

    /** Columns of the media grid. */
    public final Returner maxCount(int columnCount) {
        this.columnCount = columnCount;
        return (Returner) this;
    }

    /** Most items that can be checked. */
    public final Returner selectLimit(int limitCount) {
        this.limitCount = limitCount;
        return (Returner) this;
    }

    /** Item shown first on the selected-files screen. */
    public final Returner imageCount(int currentPosition) {
        this.currentPosition = currentPosition;
        return (Returner) this;
    }

    public final Returner showCamera(boolean allowCamera) {
        this.allowCamera = allowCamera;
        return (Returner) this;
    }

    /** Shows the picked items on the selected-files screen, with a caption editor, before returning. */
    public final Returner preview(boolean allowCaption) {
        this.allowCaption = allowCaption;
        return (Returner) this;
    }

    public final Returner allowEdit(boolean allowEdit) {
        this.allowEdit = allowEdit;
        return (Returner) this;
    }

    public final Returner enableFilter(boolean filterVisibility) {
        this.filterVisibility = filterVisibility;
        return (Returner) this;
    }

    public final Returner recordAudio(boolean recordAudio) {
        this.recordAudio = recordAudio;
        return (Returner) this;
    }

    /** Largest document size in MB; 0 allows any size. */
    public final Returner maxFileSize(double maxFileSize) {
        this.maxFileSize = maxFileSize;
        return (Returner) this;
    }

    public final Returner groupDetails(GroupDetails groupInfo) {
        this.groupInfo = groupInfo;
        return (Returner) this;
    }

    /**
     * Opens the album screen for the given function (AlbumActivity.FUNCTION_*); the result comes
     * back through the static callbacks set here.
     */
    public final void openAlbum(int function) {
        AlbumActivity.resultCallback = result;
        AlbumActivity.cancelCallback = (imagepicker.ResultCallback) cancel;
        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra("KEY_INPUT_WIDGET", widget);
        if (checkedList instanceof ArrayList) {
            intent.putParcelableArrayListExtra("KEY_INPUT_CHECKED_LIST", (ArrayList<? extends Parcelable>) checkedList);
        }
        intent.putExtra("KEY_INPUT_FUNCTION", function);
        intent.putExtra("KEY_INPUT_CHOICE_MODE", choiceMode);
        intent.putExtra("KEY_INPUT_COLUMN_COUNT", columnCount);
        intent.putExtra("KEY_INPUT_LIMIT_COUNT", limitCount);
        intent.putExtra("KEY_INPUT_ALLOW_CAMERA", allowCamera);
        intent.putExtra("KEY_INPUT_ALLOW_CAPTION", allowCaption);
        intent.putExtra("KEY_INPUT_ALLOW_EDIT", allowEdit);
        intent.putExtra("KEY_INPUT_ALLOW_COMPRESSION", allowCompression);
        intent.putExtra("KEY_INPUT_RECORD_AUDIO", recordAudio);
        intent.putExtra("KEY_INPUT_MAX_FILE_SIZE", maxFileSize);
        intent.putExtra("KEY_INPUT_FILTER_VISIBILITY", filterVisibility);
        intent.putExtra("extra_group_info", groupInfo);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
