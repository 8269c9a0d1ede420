/*
 * Holds one to-do row as sixteen plain fields, three ints and thirteen strings, each with a getter
 * and setter. Nothing is validated, converted or derived: every value is returned exactly as it
 * was set. Because the row is Serializable, one instance can be handed between screens whole
 * rather than rebuilt field by field.
 */
package koa.android.demo.shouye.db.model;

import java.io.Serializable;

/**
 * One to-do row of wfcenter/taskList. Serializable: it also travels in the "taskJson" extra
 * between the form and the sub-table editor.
 */
public class DbTaskListModel implements Serializable {
    /**
     * Every field is a String or an int, both serializable, so no field stops Java serialization
     * of the row.
     */
    private int isbl;
    private String wfuuid;
    /**
     * bindId and taskId are separate strings; nothing here ties them together or checks that
     * either is present.
     */
    private String bindId;
    private String taskId;
    private String title;
    /**
     * Unset ints read 0, so a row built without read or status cannot be told apart from one whose
     * value really is 0.
     */
    private int read;
    private int status;
    private String userName;
    /**
     * Kept as text with no date parsing, so whatever format the source sends passes through
     * unchanged.
     */
    private String datetime;
    private String wfname;
    private String userId;
    private String version;
    private String type;
    private String noticeId;
    private String fn;
    /**
     * Stored as given; the model does not resolve or check the address.
     */
    private String imgUrl;

    public int getIsbl() { return isbl; }
    public void setIsbl(int isbl) { this.isbl = isbl; }
    public String getWfuuid() { return wfuuid; }
    public void setWfuuid(String wfuuid) { this.wfuuid = wfuuid; }
    public String getBindId() { return bindId; }
    public void setBindId(String bindId) { this.bindId = bindId; }
    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getRead() { return read; }
    public void setRead(int read) { this.read = read; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getDatetime() { return datetime; }
    public void setDatetime(String datetime) { this.datetime = datetime; }
    public String getWfname() { return wfname; }
    public void setWfname(String wfname) { this.wfname = wfname; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getNoticeId() { return noticeId; }
    public void setNoticeId(String noticeId) { this.noticeId = noticeId; }
    public String getFn() { return fn; }
    public void setFn(String fn) { this.fn = fn; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
}
