/*
 * Stand-in for kizitonwose CalendarView 1.x's DayOwner, which no registry serves: which month a
 * cell of a month grid belongs to.
 */
package com.kizitonwose.calendarview.model;

public enum DayOwner {
    PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH
}
