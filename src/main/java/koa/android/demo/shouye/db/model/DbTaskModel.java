package koa.android.demo.shouye.db.model;

import java.util.List;

/**
 * Data of the wfcenter/taskList reply: one page of to-do rows, the record count and the unread count.
 */
public class DbTaskModel {
    private List<DbTaskListModel> taskList;
    private int count;
    private int unread;

    public List<DbTaskListModel> getTaskList() { return taskList; }
    public void setTaskList(List<DbTaskListModel> taskList) { this.taskList = taskList; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public int getUnread() { return unread; }
    public void setUnread(int unread) { this.unread = unread; }
}
