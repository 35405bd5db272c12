/*
 * Abstract document presenter that passes the activity, widget and DocView to BaseView. Subclasses
 * handle the widget, the loaded DocFile list, selection by position, and the select-all and
 * multi-select modes.
 */
package app.mediapicker.view;

import android.app.Activity;

import com.cybenex.hemediapicker.album.DocFile;
import com.cybenex.hemediapicker.album.api.widget.Widget;
import com.cybenex.hemediapicker.album.mvp.BaseView;

import java.util.List;

public abstract class DocPresenter extends BaseView<DocView> {

    public DocPresenter(Activity activity, Widget widget, DocView docView) {
        super(activity, widget, docView);
    }

    public abstract void applyWidget(Widget widget);

    public abstract void onDocsLoaded(List<DocFile> list);
    public abstract void onDocSelected(int position);
    public abstract void onDocDeselected(int position);
    public abstract void setSelectAll(boolean selectAll);
    public abstract void setMultiSelect(boolean multiSelect);
}
