package app.launcher;

import android.content.Context;
import android.content.Intent;

import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.hemediapicker.album.app.album.RecorderActivity;

import java.util.ArrayList;

/**
 * Builder that opens RecorderActivity. openRecorder puts the result and cancel callbacks into the
 * activity's static fields, overwriting any set by an earlier launch, and passes the widget
 * through the Intent.
 */
public class RecorderBuilder extends BaseBuilder<RecorderBuilder, ArrayList<AudioFile>, String, ArrayList<AudioFile>> {
    public RecorderBuilder(Context context) {
        super(context);
    }

    public void openRecorder() {
        RecorderActivity.resultCallback = result;
        RecorderActivity.cancelCallback = cancel;
        Intent intent = new Intent(context, RecorderActivity.class);
        intent.putExtra("KEY_INPUT_WIDGET", widget);
        intent.putExtra("KEY_INPUT_FUNCTION", 3);
        context.startActivity(intent);
    }
}
