package app.launcher;

import android.content.Context;

import com.cybenex.hemediapicker.album.api.widget.Widget;

import imagepicker.ResultCallback;

/**
 * Common part of the picker builders: the context to start from, the look of the screen and the
 * callbacks that receive the result or the reason nothing was picked.
 */
public abstract class BaseBuilder<Returner extends BaseBuilder, Result, Cancel, Checked> {

    public final Context context;
    public Widget widget;
    public ResultCallback<Result> result;
    public ResultCallback<Cancel> cancel;

    public BaseBuilder(Context context) {
        this.context = context;
        this.widget = Widget.newBuilder(context).build();
    }

    public final Returner widget(Widget widget) {
        this.widget = widget;
        return (Returner) this;
    }

    public final Returner resultCallback(ResultCallback<Result> result) {
        this.result = result;
        return (Returner) this;
    }

    public final Returner errorCallback(ResultCallback<Cancel> cancel) {
        this.cancel = cancel;
        return (Returner) this;
    }
}
