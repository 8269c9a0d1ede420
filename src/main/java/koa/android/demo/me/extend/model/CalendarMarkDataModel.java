/*
 * Describes an attendance calendar: the year and month where its range begins and ends, and the
 * per-day mark records inside that range. Only accessors are shown; nothing here checks that the
 * begin date comes before the end date or that records fall in range.
 */
package koa.android.demo.me.extend.model;

import java.util.List;

/**
 * 考勤日历标记数据: 日历范围和标记记录
 */
public class CalendarMarkDataModel {

    private int beginYear;
    private int beginMonth;
    private int endYear;
    private int endMonth;
    /**
     * One entry per marked day; each entry carries its own date and its list of marks.
     */
    private List<CalendarMarkRecordModel> markRecordModelList;

    public int getBeginYear() {
        return beginYear;
    }

    public void setBeginYear(int beginYear) {
        this.beginYear = beginYear;
    }

    public int getBeginMonth() {
        return beginMonth;
    }

    public void setBeginMonth(int beginMonth) {
        this.beginMonth = beginMonth;
    }

    public int getEndYear() {
        return endYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public int getEndMonth() {
        return endMonth;
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public List<CalendarMarkRecordModel> getMarkRecordModelList() {
        return markRecordModelList;
    }

    public void setMarkRecordModelList(List<CalendarMarkRecordModel> markRecordModelList) {
        this.markRecordModelList = markRecordModelList;
    }
}
