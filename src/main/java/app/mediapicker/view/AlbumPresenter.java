/*
 * Abstract album presenter that hands the activity, widget and AlbumView to BaseView. It leaves
 * all eight album callbacks for a concrete subclass to implement: item selection and deselection,
 * select-all and multi-select modes, configuration changes, folder changes, item state changes and
 * preview position.
 */
package app.mediapicker.view;

import android.app.Activity;
import android.content.res.Configuration;

import com.cybenex.hemediapicker.album.AlbumFolder;
import com.cybenex.hemediapicker.album.api.widget.Widget;
import com.cybenex.hemediapicker.album.mvp.BaseView;

public abstract class AlbumPresenter extends BaseView<AlbumView> {

    public AlbumPresenter(Activity activity, Widget widget, AlbumView albumView) {
        super(activity, widget, albumView);
    }

    public abstract void onItemSelected(int position);
    public abstract void onItemDeselected(int position);
    public abstract void setSelectAll(boolean selectAll);
    public abstract void setMultiSelect(boolean multiSelect);
    public abstract void applyConfiguration(Configuration configuration);
    public abstract void onFolderChanged(AlbumFolder albumFolder);
    public abstract void onItemStateChanged(int position, boolean isSelected, int pos);
    public abstract void onPreviewPosition(int position);
}
