/*
 * Holds one audit-log line: a done flag plus six strings for status, message, photo, user name,
 * completion time and step name, all stored as given.
 */
package koa.android.demo.shouye.workflow.model.requestresult;

/**
 * One line of a form's audit log.
 */
public class WorkflowFormTaskLog {
    /**
     * False until set, so a line built without it reads as not done.
     */
    private boolean done;
    private String status;
    private String message;
    /**
     * Stored as given; nothing checks the value or loads it.
     */
    private String photo;
    private String username;
    /**
     * Text, not a date; there is no parsing, so the format is whatever the source sent.
     */
    private String completeTime;
    private String taskName;

    public boolean isDone() { return done; }
    public void setDone(boolean done) { this.done = done; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getCompleteTime() { return completeTime; }
    public void setCompleteTime(String completeTime) { this.completeTime = completeTime; }
    public String getTaskName() { return taskName; }
    public void setTaskName(String taskName) { this.taskName = taskName; }
}
