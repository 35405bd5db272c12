/*
 * Abstract presenter for a single audio item that passes the activity, widget and SingleAudioView
 * to BaseView. Subclasses handle the widget, loaded and cleared audio, and the playing state.
 */
package app.mediapicker.view;

import android.app.Activity;

import com.cybenex.hemediapicker.album.api.widget.Widget;
import com.cybenex.hemediapicker.album.mvp.BaseView;

public abstract class SingleAudioPresenter extends BaseView<SingleAudioView> {

    public SingleAudioPresenter(Activity activity, Widget widget, SingleAudioView singleAudioView) {
        super(activity, widget, singleAudioView);
    }

    public abstract void applyWidget(Widget widget);

    public abstract void onAudioLoaded();

    public abstract void onAudioCleared();

    public abstract void setPlaying(boolean playing);
}
