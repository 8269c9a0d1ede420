/*
 * Holds the marks for a single calendar day, identified by its year, month and day ints. The list
 * lets one day carry several marks, each a CalendarMarkPointModel with its own color and type.
 */
package koa.android.demo.me.extend.model;

import java.util.List;

/**
 * 考勤日历某一天的标记记录
 */
public class CalendarMarkRecordModel {

    private int year;
    private int month;
    private int day;
    /**
     * Null until set; a day record may reach callers with no list at all.
     */
    private List<CalendarMarkPointModel> calendarMarkPointModelList;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public List<CalendarMarkPointModel> getCalendarMarkPointModelList() {
        return calendarMarkPointModelList;
    }

    public void setCalendarMarkPointModelList(List<CalendarMarkPointModel> calendarMarkPointModelList) {
        this.calendarMarkPointModelList = calendarMarkPointModelList;
    }
}
