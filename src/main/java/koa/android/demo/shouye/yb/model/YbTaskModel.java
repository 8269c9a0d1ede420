/*
 * Carries one page of finished rows with five int cursor fields, all stored unchanged. The model
 * does not advance or check the cursor; each value is only as current as the last reply that set
 * it.
 */
package koa.android.demo.shouye.yb.model;

import java.util.List;

/**
 * Data of the wfcenter/taskFinish reply: the paging cursor (sent back on load-more; dataEnd 1 =
 * last page) and the rows.
 */
public class YbTaskModel {
    /**
     * year, taskYear, yearEnd and pageNow start at 0 and are never computed here.
     */
    private int year;
    private int taskYear;
    private int yearEnd;
    private int pageNow;
    /**
     * Starts at 0, so until a reply sets 1 the page does not count as the last.
     */
    private int dataEnd;
    /**
     * Null until set, not an empty list.
     */
    private List<YbTaskListModel> taskList;

    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getTaskYear() { return taskYear; }
    public void setTaskYear(int taskYear) { this.taskYear = taskYear; }
    public int getYearEnd() { return yearEnd; }
    public void setYearEnd(int yearEnd) { this.yearEnd = yearEnd; }
    public int getPageNow() { return pageNow; }
    public void setPageNow(int pageNow) { this.pageNow = pageNow; }
    public int getDataEnd() { return dataEnd; }
    public void setDataEnd(int dataEnd) { this.dataEnd = dataEnd; }
    public List<YbTaskListModel> getTaskList() { return taskList; }
    public void setTaskList(List<YbTaskListModel> taskList) { this.taskList = taskList; }
}
