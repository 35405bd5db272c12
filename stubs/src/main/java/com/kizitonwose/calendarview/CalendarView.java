/*
 * Stand-in for kizitonwose CalendarView 1.x's CalendarView, which no registry serves. A
 * horizontal RecyclerView that pages month by month (PagerSnapHelper) between the months given to
 * setup(). Each page is a grid of weeks; every day cell is inflated from the layout named by the
 * app:cv_dayViewResource attribute and filled by the app's DayBinder with java.time dates. The
 * month scroll listener hears of each month that settles into view.
 */
package com.kizitonwose.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.CalendarMonth;
import com.kizitonwose.calendarview.ui.DayBinder;
import com.kizitonwose.calendarview.ui.ViewContainer;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CalendarView extends RecyclerView {
    private static final int MAX_WEEKS = 6;

    private int dayViewResource;
    private DayBinder<ViewContainer> dayBinder;
    private Function1<CalendarMonth, Unit> monthScrollListener;
    private final List<CalendarMonth> months = new ArrayList<>();
    private final LinearLayoutManager monthLayoutManager;
    private YearMonth lastReportedMonth;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("cv_dayViewResource".equals(attrs.getAttributeName(i))) {
                    // Only an attribute written on the view's own XML tag is read, because
                    // AttributeSet holds just those. A value given through a style or defStyle is
                    // ignored here, unlike the library, which reads it through its styled
                    // attributes.
                    dayViewResource = attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
        monthLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        setLayoutManager(monthLayoutManager);
        setAdapter(new MonthAdapter());
        // Months always snap one page at a time here, whereas the library snaps only when its
        // scroll mode is set to paged and by default scrolls continuously.
        new PagerSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    reportVisibleMonth();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void setDayBinder(DayBinder<? extends ViewContainer> dayBinder) {
        this.dayBinder = (DayBinder<ViewContainer>) dayBinder;
        getAdapter().notifyDataSetChanged();
    }

    public void setMonthScrollListener(Function1<CalendarMonth, Unit> monthScrollListener) {
        this.monthScrollListener = monthScrollListener;
    }

    /** Shows the months from startMonth to endMonth, weeks starting on firstDayOfWeek. */
    public void setup(YearMonth startMonth, YearMonth endMonth, DayOfWeek firstDayOfWeek) {
        months.clear();
        for (YearMonth month = startMonth; !month.isAfter(endMonth); month = month.plusMonths(1)) {
            months.add(new CalendarMonth(month, firstDayOfWeek));
        }
        lastReportedMonth = null;
        getAdapter().notifyDataSetChanged();
        post(this::reportVisibleMonth);
    }

    public void scrollToMonth(YearMonth month) {
        int index = indexOf(month);
        if (index < 0) {
            return;
        }
        monthLayoutManager.scrollToPositionWithOffset(index, 0);
        post(this::reportVisibleMonth);
    }

    /** The month most in view, or null before setup. */
    public CalendarMonth findFirstVisibleMonth() {
        int index = monthLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (index == NO_POSITION) {
            index = monthLayoutManager.findFirstVisibleItemPosition();
        }
        return index >= 0 && index < months.size() ? months.get(index) : null;
    }

    /** Binds the days of the month again. */
    public void notifyMonthChanged(YearMonth month) {
        int index = indexOf(month);
        if (index >= 0) {
            getAdapter().notifyItemChanged(index);
        }
    }

    /** Binds again the day cells that show the date (in its own month and a neighbour's edge), and no other day. */
    public void notifyDateChanged(LocalDate date) {
        for (int i = 0; i < months.size(); i++) {
            if (months.get(i).shows(date)) {
                MonthHolder holder = (MonthHolder) findViewHolderForAdapterPosition(i);
                if (holder != null) {
                    holder.rebind(date);
                } else {
                    getAdapter().notifyItemChanged(i);
                }
            }
        }
    }

    private int indexOf(YearMonth month) {
        if (months.isEmpty()) {
            return -1;
        }
        long index = ChronoUnit.MONTHS.between(months.get(0).getYearMonth(), month);
        return index >= 0 && index < months.size() ? (int) index : -1;
    }

    private void reportVisibleMonth() {
        if (getScrollState() != SCROLL_STATE_IDLE) {
            return;
        }
        CalendarMonth visible = findFirstVisibleMonth();
        if (visible != null && !visible.getYearMonth().equals(lastReportedMonth)) {
            lastReportedMonth = visible.getYearMonth();
            if (monthScrollListener != null) {
                monthScrollListener.invoke(visible);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getScrollState() == SCROLL_STATE_IDLE) {
            post(this::reportVisibleMonth);
        }
    }

    private final class MonthAdapter extends Adapter<MonthHolder> {
        @NonNull
        @Override
        public MonthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout grid = new LinearLayout(parent.getContext());
            grid.setOrientation(LinearLayout.VERTICAL);
            grid.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MonthHolder(grid);
        }

        @Override
        public void onBindViewHolder(@NonNull MonthHolder holder, int position) {
            holder.bind(months.get(position));
        }

        @Override
        public int getItemCount() {
            return months.size();
        }
    }

    private final class MonthHolder extends ViewHolder {
        private final LinearLayout grid;
        private final List<LinearLayout> weeks = new ArrayList<>();
        private final List<ViewContainer> containers = new ArrayList<>();
        private final List<CalendarDay> days = new ArrayList<>();

        MonthHolder(LinearLayout grid) {
            super(grid);
            this.grid = grid;
        }

        /** Makes the six week rows of day cells the first time a binder and a layout are there. */
        private boolean ensureCells() {
            if (!containers.isEmpty()) {
                return true;
            }
            if (dayBinder == null || dayViewResource == 0) {
                return false;
            }
            LayoutInflater inflater = LayoutInflater.from(grid.getContext());
            for (int w = 0; w < MAX_WEEKS; w++) {
                LinearLayout week = new LinearLayout(grid.getContext());
                week.setOrientation(LinearLayout.HORIZONTAL);
                for (int d = 0; d < 7; d++) {
                    View dayView = inflater.inflate(dayViewResource, week, false);
                    // Cells share the week's width equally and take the layout's own height, or
                    // wrap content. The library instead sizes day cells square by default, at one
                    // seventh of the width.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                            dayView.getLayoutParams() != null && dayView.getLayoutParams().height > 0
                                    ? dayView.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                    week.addView(dayView, params);
                    containers.add(dayBinder.create(dayView));
                }
                weeks.add(week);
                grid.addView(week, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return true;
        }

        void bind(CalendarMonth month) {
            if (!ensureCells()) {
                return;
            }
            List<List<CalendarDay>> weekDays = month.getWeekDays();
            days.clear();
            for (int w = 0; w < MAX_WEEKS; w++) {
                if (w < weekDays.size()) {
                    weeks.get(w).setVisibility(View.VISIBLE);
                    for (int d = 0; d < 7; d++) {
                        days.add(weekDays.get(w).get(d));
                        dayBinder.bind(containers.get(w * 7 + d), weekDays.get(w).get(d));
                    }
                } else {
                    weeks.get(w).setVisibility(View.GONE);
                }
            }
        }

        /** Binds again the cells of the date alone. */
        void rebind(LocalDate date) {
            for (int i = 0; i < days.size(); i++) {
                if (days.get(i).getDate().equals(date)) {
                    dayBinder.bind(containers.get(i), days.get(i));
                }
            }
        }
    }
}
