// Stand-in for CalendarView (com.haibin.calendarview), not served by any registry: a month grid
// (Sunday first) built from TextViews, marking today, the selected date and the dates of the scheme
// map, greying the days outside the range. Tapping a day selects it (or reports it out of range or
// intercepted); a horizontal swipe moves a month; showYearSelectLayout opens a 12-month year view.
// Selection, week, month, year and year-view changes are reported to the listeners. Only the month
// view is built (no collapsing week view), so OnViewChangeListener is kept but never called.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every selection path ends in select: a tap, a swipe, a month tapped in the year view, and
 * scrollToCurrent. select compares the new date with the old selection and the shown month before
 * overwriting them, calls refresh, and only then fires the listeners. refresh rebuilds all 42
 * cells, hidden rows included, from shownYear, shownMonth, schemes and the range keys. It returns
 * at once while the year view is open, so closeYearView must hide that view before it calls
 * refresh.
 */
public class CalendarView extends LinearLayout {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnYearViewChangeListener {
        void onYearViewChange(boolean isClose);
    }

    private static final int SELECTED_COLOR = 0xFF3F8EF7;
    private OnCalendarSelectListener calendarSelectListener;
    private OnMonthChangeListener monthChangeListener;
    private OnViewChangeListener viewChangeListener;
    private OnWeekChangeListener weekChangeListener;
    private OnYearChangeListener yearChangeListener;
    private OnCalendarInterceptListener interceptListener;
    private OnYearViewChangeListener yearViewChangeListener;

    private final Calendar today;
    private Calendar selected;
    private int shownYear, shownMonth, yearViewYear;
    private int minKey = 19710101, maxKey = 20551231;
    private boolean fixMode;
    private Map<String, Calendar> schemes = new HashMap<>();
    private final List<LinearLayout> weekRows = new ArrayList<>();
    private final LinearLayout weekBar, yearView;
    private final TextView yearTitle;
    private float downX, downY;
    private final int touchSlop;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = date(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        int cellHeight = (int) (44 * getResources().getDisplayMetrics().density);
        weekBar = new LinearLayout(context);
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            weekBar.addView(cell(name), new LayoutParams(0, cellHeight / 2 + cellHeight / 4, 1));
        }
        addView(weekBar);
        for (int r = 0; r < 6; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                TextView day = cell("");
                day.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClick((Calendar) v.getTag());
                    }
                });
                row.addView(day, new LayoutParams(0, cellHeight, 1));
            }
            weekRows.add(row);
            addView(row);
        }
        yearView = new LinearLayout(context);
        yearView.setOrientation(VERTICAL);
        yearView.setVisibility(GONE);
        yearTitle = cell("");
        yearView.addView(yearTitle, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
        for (int r = 0; r < 4; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 3; c++) {
                final int month = r * 3 + c + 1;
                TextView monthView = cell(month + "月");
                monthView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeYearView();
                        moveTo(yearViewYear, month);
                    }
                });
                row.addView(monthView, new LayoutParams(0, cellHeight * 3 / 2, 1));
            }
            yearView.addView(row);
        }
        addView(yearView);
        selected = today;
        shownYear = today.getYear();
        shownMonth = today.getMonth();
        refresh();
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    private static Calendar date(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    private static Calendar date(GregorianCalendar g) {
        return date(g.get(GregorianCalendar.YEAR), g.get(GregorianCalendar.MONTH) + 1, g.get(GregorianCalendar.DAY_OF_MONTH));
    }

    private static int key(Calendar c) {
        return c.getYear() * 10000 + c.getMonth() * 100 + c.getDay();
    }

    private boolean inRange(Calendar c) {
        return key(c) >= minKey && key(c) <= maxKey;
    }

    /** The seven days, Sunday first, of the week holding c. */
    private static List<Calendar> week(Calendar c) {
        GregorianCalendar g = new GregorianCalendar(c.getYear(), c.getMonth() - 1, c.getDay());
        g.add(GregorianCalendar.DAY_OF_MONTH, 1 - g.get(GregorianCalendar.DAY_OF_WEEK));
        List<Calendar> days = new ArrayList<>();
        for (int i = 0; i < 7; i++, g.add(GregorianCalendar.DAY_OF_MONTH, 1)) {
            days.add(date(g));
        }
        return days;
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** Always shows six week rows. */
    public void setFixMode() {
        fixMode = true;
        refresh();
    }

    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        minKey = minYear * 10000 + minYearMonth * 100 + minYearDay;
        maxKey = maxYear * 10000 + maxYearMonth * 100 + maxYearDay;
        int shown = shownYear * 100 + shownMonth;
        if (shown < minKey / 100 || shown > maxKey / 100) {
            moveTo(shown < minKey / 100 ? minYear : maxYear, shown < minKey / 100 ? minYearMonth : maxYearMonth);
        }
        refresh();
    }

    public void setSchemeDate(Map<String, Calendar> schemes) {
        this.schemes = schemes == null ? new HashMap<String, Calendar>() : schemes;
        refresh();
    }

    /** Shows and selects today, when today is in range. */
    public void scrollToCurrent() {
        closeYearView();
        if (inRange(today)) {
            select(today, false);
        }
    }

    /**
     * Only the twelve months of the given year are offered, with no paging to other years. In the
     * library, the year view scrolls across the whole range.
     */
    public void showYearSelectLayout(int year) {
        yearViewYear = year;
        yearTitle.setText(year + "年");
        weekBar.setVisibility(GONE);
        for (LinearLayout row : weekRows) {
            row.setVisibility(GONE);
        }
        yearView.setVisibility(VISIBLE);
        if (yearViewChangeListener != null) {
            yearViewChangeListener.onYearViewChange(false);
        }
    }

    private void closeYearView() {
        if (yearView.getVisibility() == VISIBLE) {
            yearView.setVisibility(GONE);
            weekBar.setVisibility(VISIBLE);
            refresh();
            if (yearViewChangeListener != null) {
                yearViewChangeListener.onYearViewChange(true);
            }
        }
    }

    /** Shows the month and selects today in it, else its first day (kept within the range). */
    private void moveTo(int year, int month) {
        if (year * 100 + month < minKey / 100 || year * 100 + month > maxKey / 100) {
            return;
        }
        Calendar c = year == today.getYear() && month == today.getMonth() ? today : date(year, month, 1);
        if (key(c) < minKey) {
            c = date(year, month, minKey % 100);
        }
        select(c, false);
    }

    private void onDayClick(Calendar c) {
        if (!inRange(c)) {
            if (calendarSelectListener != null) {
                calendarSelectListener.onCalendarOutOfRange(c);
            }
        } else if (interceptListener != null && interceptListener.onCalendarIntercept(c)) {
            interceptListener.onCalendarInterceptClick(c, true);
        } else {
            select(c, true);
        }
    }

    private void select(Calendar c, boolean isClick) {
        boolean weekChanged = !week(selected).contains(c);
        boolean monthChanged = c.getYear() != shownYear || c.getMonth() != shownMonth;
        boolean yearChanged = c.getYear() != shownYear;
        selected = c;
        shownYear = c.getYear();
        shownMonth = c.getMonth();
        refresh();
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(c, isClick);
        }
        if (weekChanged && weekChangeListener != null) {
            weekChangeListener.onWeekChange(week(c));
        }
        if (monthChanged && monthChangeListener != null) {
            monthChangeListener.onMonthChange(shownYear, shownMonth);
        }
        if (yearChanged && yearChangeListener != null) {
            yearChangeListener.onYearChange(shownYear);
        }
    }

    private void refresh() {
        if (yearView.getVisibility() == VISIBLE) {
            return;
        }
        GregorianCalendar g = new GregorianCalendar(shownYear, shownMonth - 1, 1);
        int rows = (g.get(GregorianCalendar.DAY_OF_WEEK) - 1 + g.getActualMaximum(GregorianCalendar.DAY_OF_MONTH) + 6) / 7;
        g.add(GregorianCalendar.DAY_OF_MONTH, 1 - g.get(GregorianCalendar.DAY_OF_WEEK));
        float density = getResources().getDisplayMetrics().density;
        for (int r = 0; r < 6; r++) {
            LinearLayout row = weekRows.get(r);
            row.setVisibility(fixMode || r < rows ? VISIBLE : GONE);
            for (int i = 0; i < 7; i++, g.add(GregorianCalendar.DAY_OF_MONTH, 1)) {
                Calendar c = date(g);
                Calendar scheme = schemes.get(c.toString());
                TextView day = (TextView) row.getChildAt(i);
                day.setTag(c);
                day.setText(String.valueOf(c.getDay()));
                day.setTypeface(null, c.equals(today) ? Typeface.BOLD : Typeface.NORMAL);
                boolean inMonth = c.getMonth() == shownMonth;
                int color = !inRange(c) ? Color.LTGRAY : !inMonth ? Color.GRAY : c.equals(today) ? SELECTED_COLOR : Color.BLACK;
                GradientDrawable mark = new GradientDrawable();
                mark.setShape(GradientDrawable.OVAL);
                if (c.equals(selected)) {
                    mark.setColor(SELECTED_COLOR);
                    color = Color.WHITE;
                } else if (scheme != null) {
                    // A cell shows only its day number, plus a ring in the scheme colour. The
                    // library's default month view also draws each day's lunar text and the scheme
                    // text.
                    mark.setStroke((int) (2 * density), scheme.getSchemeColor());
                }
                LayerDrawable circle = new LayerDrawable(new Drawable[]{mark});
                circle.setLayerGravity(0, Gravity.CENTER);
                circle.setLayerSize(0, (int) (36 * density), (int) (36 * density));
                day.setTextColor(color);
                day.setBackground(c.equals(selected) || scheme != null ? circle : null);
            }
        }
    }

    /** A horizontal swipe over the month grid shows the next or the previous month. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        return yearView.getVisibility() != VISIBLE && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(ev.getX() - downX) > getWidth() / 6f) {
            int months = shownYear * 12 + shownMonth - 1 + (ev.getX() < downX ? 1 : -1);
            moveTo(months / 12, months % 12 + 1);
        }
        return yearView.getVisibility() != VISIBLE;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.calendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        this.viewChangeListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        this.weekChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        this.yearChangeListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        this.interceptListener = listener;
    }

    public void setOnYearViewChangeListener(OnYearViewChangeListener listener) {
        this.yearViewChangeListener = listener;
    }
}
