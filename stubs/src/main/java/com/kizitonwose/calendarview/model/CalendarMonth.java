/*
 * Stand-in for kizitonwose CalendarView 1.x's CalendarMonth, which no registry serves: one month
 * and its grid of weeks. Each week holds seven days, starting on the calendar's first day of the
 * week; the leading and trailing cells belong to the neighbouring months.
 */
package com.kizitonwose.calendarview.model;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CalendarMonth {
    private final YearMonth yearMonth;
    private final List<List<CalendarDay>> weekDays;

    public CalendarMonth(YearMonth yearMonth, DayOfWeek firstDayOfWeek) {
        this.yearMonth = yearMonth;
        LocalDate first = yearMonth.atDay(1);
        int lead = (first.getDayOfWeek().getValue() - firstDayOfWeek.getValue() + 7) % 7;
        LocalDate day = first.minusDays(lead);
        LocalDate last = yearMonth.atEndOfMonth();
        List<List<CalendarDay>> weeks = new ArrayList<>();
        while (!day.isAfter(last)) {
            List<CalendarDay> week = new ArrayList<>(7);
            for (int i = 0; i < 7; i++) {
                DayOwner owner = day.isBefore(first) ? DayOwner.PREVIOUS_MONTH
                        : day.isAfter(last) ? DayOwner.NEXT_MONTH : DayOwner.THIS_MONTH;
                week.add(new CalendarDay(day, owner));
                day = day.plusDays(1);
            }
            weeks.add(Collections.unmodifiableList(week));
        }
        this.weekDays = Collections.unmodifiableList(weeks);
    }

    public YearMonth getYearMonth() {
        return yearMonth;
    }

    public int getYear() {
        return yearMonth.getYear();
    }

    public int getMonth() {
        return yearMonth.getMonthValue();
    }

    public List<List<CalendarDay>> getWeekDays() {
        return weekDays;
    }

    /** True when one of the grid's cells shows the date. */
    public boolean shows(LocalDate date) {
        return !date.isBefore(weekDays.get(0).get(0).getDate())
                && !date.isAfter(weekDays.get(weekDays.size() - 1).get(6).getDate());
    }
}
