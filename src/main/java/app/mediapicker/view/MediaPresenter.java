/*
 * Abstract media presenter that passes the activity, widget and MediaView to BaseView. Subclasses
 * handle the widget, the loaded AlbumFile list, selection by position, and the select-all and
 * multi-select modes.
 */
package app.mediapicker.view;

import android.app.Activity;

import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.api.widget.Widget;
import com.cybenex.hemediapicker.album.mvp.BaseView;

import java.util.List;

public abstract class MediaPresenter extends BaseView<MediaView> {

    public MediaPresenter(Activity activity, Widget widget, MediaView mediaView) {
        super(activity, widget, mediaView);
    }

    public abstract void applyWidget(Widget widget);

    public abstract void onMediaLoaded(List<AlbumFile> list);
    public abstract void onMediaSelected(int position);
    public abstract void onMediaDeselected(int position);
    public abstract void setSelectAll(boolean selectAll);
    public abstract void setMultiSelect(boolean multiSelect);
}
