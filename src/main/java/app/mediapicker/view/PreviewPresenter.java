/*
 * Abstract preview presenter that passes the activity, widget and PreviewView to BaseView.
 * Subclasses handle select-all, the widget, playing and loading states, and position changes.
 */
package app.mediapicker.view;

import android.app.Activity;

import com.cybenex.hemediapicker.album.api.widget.Widget;
import com.cybenex.hemediapicker.album.mvp.BaseView;

public abstract class PreviewPresenter extends BaseView<PreviewView> {

    public PreviewPresenter(Activity activity, Widget widget, PreviewView previewView) {
        super(activity, widget, previewView);
    }

    public abstract void setSelectAll(boolean selectAll);

    public abstract void applyWidget(Widget widget);

    public abstract void setPlaying(boolean playing);

    public abstract void onPositionChanged(int position);

    public abstract void setLoading(boolean loading);
}
