/*
 * Checks the calendar on the attendance record screen. It opens on the last month of the sample
 * data's range, follows swipes and the year view's month choice, rings the days the data marks,
 * and moves the title and info line when a day of another month is tapped. find searches the view
 * tree either for a day cell, matched by the Calendar tagged on it, or for a visible text.
 * swipeToPreviousMonth feeds one rightward drag to the CalendarView.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import koa.android.demo.me.activity.MeAttendanceRecordActivity;
import koa.android.demo.ui.custom.CustomToolBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest extends AppTestBase {

    /** The day cell of the shown grid for this date, or the view with this text (year view). */
    private static TextView find(View view, int year, int month, int day, String text) {
        // Children are searched depth-first in child order, and the first match is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), year, month, day, text);
                if (found != null) {
                    return found;
                }
            }
        } else if (view instanceof TextView && view.isShown()) {
            Object tag = view.getTag();
            // When text is given the date is ignored, and callers pass zeros for it. Otherwise the
            // cell matches on the Calendar in its tag, with months counted from 1, so September is
            // 9.
            if (text != null ? text.equals(((TextView) view).getText().toString())
                    : tag instanceof Calendar && ((Calendar) tag).getYear() == year
                    && ((Calendar) tag).getMonth() == month && ((Calendar) tag).getDay() == day) {
                return (TextView) view;
            }
        }
        return null;
    }

    /** A finger moving right over the grid: the previous month. */
    private static void swipeToPreviousMonth(CalendarView calendar) {
        // All three events share the down time t; the move follows 50 ms later and the up 100 ms
        // later.
        long t = SystemClock.uptimeMillis();
        float y = calendar.getHeight() / 2f;
        // The drag runs from 10% to 90% of the width. The test relies on one drag moving exactly
        // one month: twelve calls take December 2021 to December 2020.
        float from = calendar.getWidth() * 0.1f;
        float to = calendar.getWidth() * 0.9f;
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
    }

    @Test
    public void theMonthGridShowsTheMarkedDaysAndFollowsMonthAndDayChanges() {
        MeAttendanceRecordActivity record = Robolectric.buildActivity(MeAttendanceRecordActivity.class).setup().get();
        CalendarView calendar = record.findViewById(R.id.calendarView);
        TextView title = ((CustomToolBar) record.findViewById(R.id.toolbar)).getTitleView();
        TextView info = record.findViewById(R.id.infoText);
        // the sample data's range ends in December 2021, which the grid opens on
        assertEquals("2021年12月1日", info.getText().toString());

        for (int i = 0; i < 12; i++) {
            swipeToPreviousMonth(calendar);
        }
        assertEquals("2020年12月1日", info.getText().toString());
        // Tapping the title opens the year view, where months are plain text that find matches by
        // name.
        title.performClick();
        find(calendar, 0, 0, 0, "9月").performClick();
        assertEquals("2020年9月", title.getText().toString());
        assertEquals("2020年9月1日", info.getText().toString());
        // the marked days of the sample data have their ring, the others none
        for (int day : new int[]{12, 19, 26}) {
            assertNotNull(find(calendar, 2020, 9, day, null).getBackground());
        }
        assertNull(find(calendar, 2020, 9, 13, null).getBackground());
        // August 31 appears in September's grid as a leading day of the previous month and carries
        // its ring there too.
        assertNotNull(find(calendar, 2020, 8, 31, null).getBackground());

        // Tapping that leading day switches the grid, title and info line to August.
        find(calendar, 2020, 8, 31, null).performClick();
        assertEquals("2020年8月", title.getText().toString());
        assertEquals("2020年8月31日", info.getText().toString());
        // today is outside the sample range: "今天" leaves the selection
        record.findViewById(R.id.moveToCurrentData).performClick();
        assertEquals("2020年8月31日", info.getText().toString());
    }
}
