/*
 * A DrawerLayout that listens to its own drawer events so it can hide the soft keyboard whenever a
 * drawer finishes opening. It also tracks where each touch gesture starts horizontally. Opening is
 * logged before being passed to the framework; closing is passed on unchanged.
 */
package com.cybenex.dashboard.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.cybenex.util.Utilities;

public class CustomDrawerLayout extends DrawerLayout implements DrawerLayout.DrawerListener {

    public float touchDownX = 0;

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addDrawerListener(this);
    }

    @Override
    public void openDrawer(int gravity) {
        Utilities.e("drawer", "Open");
        super.openDrawer(gravity);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        try {
            // A failure to hide the keyboard is only logged, so opening is not interrupted.
            Utilities.hideSoftKeyboard(drawerView.getContext());
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The framework handles the event first, and its result is always what this method
        // returns, whatever the tracking below does.
        boolean res = super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getX();
        }else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float delX = ev.getX() - touchDownX;
            float delXA = Math.abs(delX);
            // Lifting the finger more than 100 px to the right of the down point resets the stored
            // start to 0.
            if (delXA > 100) {
                if (delX > 0){
                    touchDownX = 0;
                }
            }
        }
        return res;
    }

    @Override
    public void closeDrawer(int gravity) {
        super.closeDrawer(gravity);
    }
}
