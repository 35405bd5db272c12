/*
 * Abstract audio presenter that passes the activity, widget and AudioView to BaseView. Subclasses
 * supply the widget handling, the loaded AudioFile list, selection by position, select-all and
 * multi-select modes, and the playing state.
 */
package app.mediapicker.view;

import android.app.Activity;

import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.hemediapicker.album.api.widget.Widget;
import com.cybenex.hemediapicker.album.mvp.BaseView;

import java.util.List;

public abstract class AudioPresenter extends BaseView<AudioView> {

    public AudioPresenter(Activity activity, Widget widget, AudioView audioView) {
        super(activity, widget, audioView);
    }

    public abstract void applyWidget(Widget widget);

    public abstract void onAudioLoaded(List<AudioFile> list);

    public abstract void onAudioSelected(int position);

    public abstract void onAudioDeselected(int position);

    public abstract void setSelectAll(boolean selectAll);

    public abstract void setMultiSelect(boolean multiSelect);

    public abstract void setPlaying(boolean playing);
}
