/*
 * Holds one batch reply as an int status, a message and a row list, each reachable through its own
 * getter and setter, with nothing checked or derived.
 */
package koa.android.demo.shouye.db.model;

import java.util.List;

/**
 * Reply of m/mobile/getBatchIndex: result (0 = failure), msg and the batch rows.
 */
public class DbBatchTaskModel {
    /**
     * An unset int reads 0, so a reply whose status was never filled looks the same as a failure.
     */
    private int result;
    private String msg;
    /**
     * Null until set, not an empty list.
     */
    private List<DbBatchTaskListModel> taskList;

    public int getResult() { return result; }
    public void setResult(int result) { this.result = result; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public List<DbBatchTaskListModel> getTaskList() { return taskList; }
    public void setTaskList(List<DbBatchTaskListModel> taskList) { this.taskList = taskList; }
}
