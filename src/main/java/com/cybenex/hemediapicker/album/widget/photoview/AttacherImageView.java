/*
 * Image view that works with a PhotoView attacher: it keeps exceptions thrown during touch
 * dispatch from propagating and asks the attacher to refresh whenever a new drawable is set.
 */
package com.cybenex.hemediapicker.album.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.github.chrisbanes.photoview.PhotoViewAttacher;

public class AttacherImageView extends AppCompatImageView {

    private PhotoViewAttacher attacher;

    public AttacherImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any exception from touch handling is printed and the event is reported as consumed
        // (true) instead of propagating.
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void setAttacher(PhotoViewAttacher attacher) {
        this.attacher = attacher;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The attacher is optional; until setAttacher is called, drawables are set without an
        // update.
        if(attacher!=null) {
            attacher.update();
        }
    }
}
