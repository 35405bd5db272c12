/*
 * Stand-in for kizitonwose CalendarView 1.x's ViewContainer, which no registry serves: the holder
 * a DayBinder makes for one day cell's view.
 */
package com.kizitonwose.calendarview.ui;

import android.view.View;

public abstract class ViewContainer {
    public ViewContainer(View view) {
    }
}
