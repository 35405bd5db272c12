/*
 * Adds tap detection and an open callback to a SwipeLayout row. onTouchEvent records where a touch
 * went down, and on a release close enough to that point it reports a click to the item listener.
 * Every event still reaches SwipeLayout, so swiping keeps working.
 */
package com.cybenex.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import app.indexing.IndexListener;

import androidx.core.view.MotionEventCompat;

public class CustomSwipeLayout extends SwipeLayout {
    public boolean pressed = false;
    public float downX;
    public float downY;
    public OnClickItemListener itemClickListener;
    /**
     * The row index this layout is bound to; reported to the index listener when the row is
     * swiped fully open.
     */
    public int position;
    public CustomSwipeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The limit is 100 pixels per axis and inclusive: down (10,10) and up (80,150) differ by 140
     * vertically, so that is not a tap, while a move of exactly 100 still is.
     */
    public final boolean isTapGesture(float downX, float upX, float downY, float upY)
    {
        float diffX = Math.abs(downX - upX);
        float diffY = Math.abs(downY - upY);
        if(diffX > 100 || diffY > 100){
            return false;
        }else{
            return true;
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
        int action = MotionEventCompat.getActionMasked(event);

        switch (action)
        {
            // A cancelled touch never counts as a click.
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                break;

            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                // pressed is cleared only on a tap; after a drag it stays true until the next down
                // or cancel.
                if(isTapGesture(downX, upX, downY, upY))
                {
                    if(pressed && itemClickListener!=null)
                        itemClickListener.onClick(this);
                    pressed= false;
                }
                break;

            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                pressed = true;
                break;
        }
        // Events are always forwarded, so a click does not block swipe handling.
        return super.onTouchEvent(event);
    }
    public void setOnClickItemListener(OnClickItemListener itemListener)
    {
        this.itemClickListener = itemListener;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    /**
     * Reports the bound position to the listener each time the row is swiped fully open.
     */
    public void setListener(final IndexListener listener)
    {
        // Each call adds one more swipe listener, so calling this twice reports the position
        // twice.
        addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                if (listener != null) {
                    // position is read when the row opens, so a later setPosition on a reused row
                    // is the value reported.
                    listener.onIndexSelected(position);
                }
            }
        });
    }
    public interface OnClickItemListener  
	{
	        public void onClick(View view);
	}	
}
