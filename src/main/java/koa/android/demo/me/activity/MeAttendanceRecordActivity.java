/*
 * Shows a month calendar of attendance marks and keeps the toolbar title in step with the date the
 * user views or picks. initView binds the views, wires the toolbar and the calendar callbacks, and
 * seeds mYear. It must run before initData, which uses mCalendarView to set the selectable range
 * and paint one red mark per record from CalendarMarkDataUtil. After that, the listener callbacks
 * rewrite the title, mYear and infoText as the user selects days, pages months or changes year.
 */
package koa.android.demo.me.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.me.extend.model.CalendarMarkDataModel;
import koa.android.demo.me.extend.model.CalendarMarkRecordModel;
import koa.android.demo.me.extend.util.CalendarMarkDataUtil;
import koa.android.demo.ui.custom.CustomToolBar;

/**
 * 考勤记录
 */
public class MeAttendanceRecordActivity extends BaseActivity
        implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnMonthChangeListener,
        CalendarView.OnViewChangeListener,
        CalendarView.OnWeekChangeListener,
        CalendarView.OnYearChangeListener,
        CalendarView.OnCalendarInterceptListener,
        CalendarView.OnYearViewChangeListener {

    private CustomToolBar toolbar;
    private CalendarView mCalendarView;
    private TextView moveToCurrentData;
    /**
     * Year shown in the toolbar title; selection and month paging update it, and a title tap opens
     * the year picker at it.
     */
    private int mYear;
    private TextView infoText;

    @Override
    public int initLayout() {
        return R.layout.me_attendance_record_activity;
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        mCalendarView = findViewById(R.id.calendarView);
        moveToCurrentData = findViewById(R.id.moveToCurrentData);
        infoText = findViewById(R.id.infoText);

        mCalendarView.setFixMode();
        toolbar.getBackImgView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is rebuilt from mYear with getCurMonth, today's month, not the month
                // on screen.
                mCalendarView.showYearSelectLayout(mYear);
                toolbar.getTitleView().setText(mYear + "年" + mCalendarView.getCurMonth() + "月");
            }
        });
        moveToCurrentData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToCurrent();
            }
        });
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnWeekChangeListener(this);
        mCalendarView.setOnYearViewChangeListener(this);
        mCalendarView.setOnCalendarInterceptListener(this);
        mCalendarView.setOnViewChangeListener(this);
        mYear =  mCalendarView.getCurYear();
        toolbar.getTitleView().setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月");
    }

    @Override
    public void initData() {
        Map<String, Calendar> map = new HashMap<>();
        CalendarMarkDataModel calendarMarkDataModel = CalendarMarkDataUtil.getMarkData();
        // Limits the calendar to day 1 of the begin month through day 31 of the end month; a tap
        // outside this reaches onCalendarOutOfRange.
        mCalendarView.setRange(calendarMarkDataModel.getBeginYear(), calendarMarkDataModel.getBeginMonth(), 1, calendarMarkDataModel.getEndYear(), calendarMarkDataModel.getEndMonth(),31);
        // Scrolls after setRange, so the jump to today falls inside the new range.
        mCalendarView.scrollToCurrent();
        List<CalendarMarkRecordModel> calendarMarkRecordModelList = calendarMarkDataModel.getMarkRecordModelList();
        for (int i = 0; i < calendarMarkRecordModelList.size(); i++) {
            CalendarMarkRecordModel calendarMarkRecordModel = calendarMarkRecordModelList.get(i);
            // Each record is built twice, once for the key text and once as the stored value; both
            // carry the same red and the record's list index as scheme text, so the third record
            // shows "2". An empty list leaves the map empty.
            map.put(getSchemeCalendar(calendarMarkRecordModel.getYear(), calendarMarkRecordModel.getMonth(), calendarMarkRecordModel.getDay(), getResources().getColor(R.color.v1_red_color1), i + "").toString(),
                    getSchemeCalendar(calendarMarkRecordModel.getYear(), calendarMarkRecordModel.getMonth(), calendarMarkRecordModel.getDay(), getResources().getColor(R.color.v1_red_color1), i + ""));
        }

        for (int i = 1997; i < 2082; i++) {
            for (int j = 1; j <= 12; j++) {
            }
        }

        // Marks are handed over only once the map is complete.
        mCalendarView.setSchemeDate(map);
    }

    /**
     * Builds a library Calendar for one day whose color and text make the calendar draw a mark on
     * it.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String scheme) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(scheme);
        return calendar;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
        // Shows the rejected day with the suffix "OutOfRange".
        Toast.makeText(this, String.format("%s : OutOfRange", calendar), Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // The title follows the picked day's year and month, and infoText shows the full year,
        // month and day.
        toolbar.getTitleView().setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
        mYear = calendar.getYear();
        infoText.setText(calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日");
    }

    /**
     * Builds six lines: solar date, lunar date, the two festivals, solar term and leap month. Each
     * empty text becomes "无"; a leap month of 0 gives "否", and 4 gives "闰4月".
     */
    private static String getCalendarText(Calendar calendar) {
        return String.format("新历%s \n 农历%s \n 公历节日：%s \n 农历节日：%s \n 节气：%s \n 是否闰月：%s",
                calendar.getMonth() + "月" + calendar.getDay() + "日",
                calendar.getLunarCalendar().getMonth() + "月" + calendar.getLunarCalendar().getDay() + "日",
                TextUtils.isEmpty(calendar.getGregorianFestival()) ? "无" : calendar.getGregorianFestival(),
                TextUtils.isEmpty(calendar.getTraditionFestival()) ? "无" : calendar.getTraditionFestival(),
                TextUtils.isEmpty(calendar.getSolarTerm()) ? "无" : calendar.getSolarTerm(),
                (calendar.getLeapMonth() == 0 ? "否" : String.format("闰%s月", calendar.getLeapMonth()))
        );
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onMonthChange(int year, int month) {
        Log.e("onMonthChange", "  -- " + year + "  --  " + month);
        // The title comes from the selected day, not from the year and month passed in, which are
        // only logged.
        Calendar calendar = mCalendarView.getSelectedCalendar();
        toolbar.getTitleView().setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
        mYear = calendar.getYear();
    }


    @Override
    public void onViewChange(boolean isMonthView) {
        Log.e("onViewChange", "  ---  " + (isMonthView ? "月视图" : "周视图"));
    }

    @Override
    public void onWeekChange(List<Calendar> weekCalendars) {
        for (Calendar calendar : weekCalendars) {
            Log.e("onWeekChange", calendar.toString());
        }
    }

    @Override
    public void onYearViewChange(boolean isClose) {
        Log.e("onYearViewChange", "年视图 -- " + (isClose ? "关闭" : "打开"));
    }

    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        // Returning false for every day marks no day as intercepted.
        return false;
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
        Toast.makeText(this, calendar.toString() + "拦截不可点击", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onYearChange(int year) {
        // The new year is shown with today's month, and mYear is not changed here.
        toolbar.getTitleView().setText(year + "年" + mCalendarView.getCurMonth() + "月");
    }
}
