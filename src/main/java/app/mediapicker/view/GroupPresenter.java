/*
 * Abstract presenter for a group screen, generic over the Data type that its MediaPagerAdapter
 * carries. It passes the activity, widget and GroupView to BaseView and leaves the callbacks to
 * subclasses: group details, album lists and single album changes by index, album selection,
 * select-all and multi-select modes, playing state, media type, loading, edit mode and position
 * changes.
 */
package app.mediapicker.view;

import android.app.Activity;

import com.cybenex.chat.new_models.GroupDetails;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.api.widget.Widget;
import com.cybenex.hemediapicker.album.mvp.BaseView;

import java.util.ArrayList;

import album.caption.MediaPagerAdapter;

public abstract class GroupPresenter<Data> extends BaseView<GroupView> {

    public GroupPresenter(Activity activity, Widget widget, GroupView groupView) {
        super(activity, widget, groupView);
    }

    public abstract void applyGroupDetails(GroupDetails groupDetails);

    public abstract void onAlbumsLoaded(int index, MediaPagerAdapter<Data> previewAdapter, ArrayList<AlbumFile> albums);
    public abstract void onAlbumItemChanged(int index, AlbumFile albumFile);

    public abstract void onAlbumSelected(AlbumFile albumFile);
    public abstract void onAlbumDeselected(AlbumFile albumFile);
    public abstract void setSelectAll(boolean selectAll);
    public abstract void setMultiSelect(boolean multiSelect);
    public abstract void setPlaying(boolean playing);
    public abstract void setMediaType(int type);
    public abstract void setLoading(boolean isLoading);
    public abstract void setEditMode(boolean floatTitleView, boolean hidPreview);
    public abstract void onPositionChanged(int position);
}
